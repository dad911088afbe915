/*
 * Runs the app's JSON API as fire-and-forget calls over a Volley queue, with results delivered as
 * events on a private EventBus. Each public call builds its own SytezoResponse subclass, stores
 * the request in it where there is one, and hands it to send; send serializes the body with
 * Jackson, and the queued request later fills result, exception or networkError on that same
 * object and posts it. Subscribers tell calls apart by the response class they receive and must
 * register through register, since responses go only to this bus. init must run once before
 * anything else, because it sets the context, base URL, bus, queue and versionCode that every
 * other method reads.
 */
package com.sytezo.android.util.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.CookieSyncManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.sytezo.android.R;
import com.sytezo.android.event.SubscriberIndex;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.WebViewCookieManager;
import com.sytezo.api.ContestUserData;
import com.sytezo.api.FinishAuthRequest;
import com.sytezo.api.NewsDataRequest;
import com.sytezo.api.SetInviterRequest;
import com.sytezo.api.StartContestRequest;
import com.sytezo.api.SytezoException;
import com.sytezo.api.SytezoResponse;
import com.sytezo.api.web.auth.AndroidDeviceData;
import com.sytezo.api.web.lottery.LotteryInfoData;
import com.sytezo.api.web.lottery.LotteryResultData;
import com.sytezo.api.web.pub.StatusData;
import com.sytezo.api.web.session.AndroidSessionData;
import com.sytezo.api.web.session.FinishAuthData;
import com.sytezo.api.web.session.NewsData;
import com.sytezo.api.web.session.OfferData;
import com.sytezo.api.web.session.SessionData;
import com.sytezo.api.web.session.StatsData;

import java.net.CookieHandler;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import shared.api.model.AuthRequest;

/**
 * Talks to the API over HTTP/JSON. Every call posts its *Response on the bus, carrying the
 * request, the result, or the server's exception or the network error.
 */
public class ApiClient {
    /**
     * Filled by init from the package info, or 0 when the package lookup fails; collectDeviceData
     * sends it as clientAppVersion.
     */
    public static int versionCode;

    /**
     * One mapper for request bodies, results and error bodies; unknown JSON properties are ignored
     * so added server fields don't fail parsing, and the Joda module lets Joda date-time types be
     * read and written.
     */
    static ObjectMapper mapper = new ObjectMapper().registerModule(new JodaModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Holds the application context, so keeping it in a static field does not keep an activity
     * alive.
     */
    private static Context context;
    private static RequestQueue queue;
    private static EventBus bus;
    private static String baseUrl;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        // The JVM property lets a start or test point the app at another server.
        baseUrl = System.getProperty("sytezo.api.url", context.getString(R.string.api_url));
        // A private bus built with the SubscriberIndex rather than the default EventBus; every
        // response is posted here, so a subscriber registered elsewhere never sees them.
        bus = EventBus.builder().addIndex(new SubscriberIndex()).build();
        queue = Volley.newRequestQueue(context);
        // API calls share the WebView's session cookie.
        CookieSyncManager.createInstance(context);
        CookieHandler.setDefault(new WebViewCookieManager());
        // A failed lookup leaves versionCode at 0 instead of failing init.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }

    public static void register(Object subscriber) {
        // Guarded because EventBus throws when the same subscriber registers twice, so calling
        // this again, for example on every resume, is harmless.
        if (!bus.isRegistered(subscriber))
            bus.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public static void post(Object event) {
        bus.post(event);
    }

    public static void cancelRequests() {
        // The filter accepts every request, so this cancels all pending calls from every screen;
        // Volley delivers neither result nor error for a cancelled request, so no response is
        // posted for them.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which reads as
        // unavailable here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void fetchPublicStatus() {
        send(Request.Method.GET, "pub/status", null, StatusData.class, new PublicStatusResponse());
    }

    public static void registerAndroidDevice(String playReferrer) {
        AndroidSessionResponse response = new AndroidSessionResponse();
        response.request = collectDeviceData();
        String path = "session/android";
        // The Play install referrer is added as a query parameter only when present, URL-encoded
        // so characters such as & and = stay inside the value.
        if (playReferrer != null)
            path += "?referrer=" + Uri.encode(playReferrer);
        // The device data serves both as the POST body and as response.request, so a subscriber
        // sees what was sent.
        send(Request.Method.POST, path, response.request, AndroidSessionData.class, response);
    }

    public static void fetchPromoOffer() {
        send(Request.Method.GET, "session/promo-offer", null, OfferData.class, new PromoOfferResponse());
    }

    public static void finishAuth(AuthRequest provider, String finishUrl) {
        FinishAuthResponse response = new FinishAuthResponse();
        response.request = new FinishAuthRequest(provider, finishUrl);
        send(Request.Method.POST, "session/finish-auth", response.request,
                FinishAuthData.class, response);
    }

    public static void setInviter(String refCode, String token) {
        SetInviterResponse response = new SetInviterResponse();
        response.request = new SetInviterRequest(refCode, token);
        // A null result class makes send skip parsing, so on success result stays null and only
        // the request is filled.
        send(Request.Method.POST, "session/inviter", response.request, (Class<?>) null, response);
    }

    public static void setAgreement(boolean accepted) {
        SetAgreementResponse response = new SetAgreementResponse();
        response.request = accepted;
        // The bare boolean is serialized as the JSON literal true or false and is also kept as
        // response.request.
        send(Request.Method.POST, "session/agreement", accepted, (Class<?>) null, response);
    }

    public static void fetchSession() {
        send(Request.Method.GET, "session", null, SessionData.class, new SessionResponse());
    }

    /**
     * Ten news items older than before; 0 asks for the newest.
     */
    public static void fetchNews(long before) {
        NewsResponse response = new NewsResponse();
        response.request = new NewsDataRequest(before);
        // before goes both into the query string and into response.request; the type is built as
        // List of NewsData because a plain Class cannot carry the element type of the list.
        send(Request.Method.GET, "session/news?before=" + before, null,
                mapper.getTypeFactory().constructCollectionType(List.class, NewsData.class), response);
    }

    public static void fetchSessionStats() {
        send(Request.Method.GET, "session/stats", null, StatsData.class, new SessionStatsResponse());
    }

    public static void fetchLotteryInfo() {
        send(Request.Method.GET, "lottery/info", null, LotteryInfoData.class, new LotteryInfoResponse());
    }

    public static void fetchLotteryAttempt() {
        // A POST with no body: getBody returns null, so no content is sent.
        send(Request.Method.POST, "lottery/attempt", null, LotteryResultData.class, new LotteryResultResponse());
    }

    public static void fetchContestInfo() {
        send(Request.Method.GET, "contest", null, ContestUserData.class, new ContestInfoResponse());
    }

    public static void startContest(long contestId) {
        StartContestResponse response = new StartContestResponse();
        response.request = new StartContestRequest(contestId);
        send(Request.Method.POST, "contest/start", response.request, ContestUserData.class, response);
    }

    static void send(int method, String path, Object body, Class<?> resultClass, SytezoResponse response) {
        // Converts the Class to a JavaType, keeping null as null so that the request leaves result
        // unparsed.
        send(method, path, body, resultClass == null ? null : mapper.constructType(resultClass), response);
    }

    /**
     * An error body that the server wrote as a SytezoException becomes response.exception; any
     * other failure is kept as the network error.
     */
    @SuppressWarnings("unchecked")
    static void send(int method, String path, Object body, final JavaType resultType, final SytezoResponse response) {
        // Serialized once, before queuing, so a body Jackson can't write throws
        // IllegalArgumentException at the caller instead of being posted as a response.
        final byte[] json;
        try {
            json = body == null ? null : mapper.writeValueAsBytes(body);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // Paths are given without a leading slash, so baseUrl must end with one for the joined URL
        // to be valid.
        queue.add(new Request<Object>(method, baseUrl + path, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SytezoException exception = null;
                // Volley calls this for HTTP error statuses, connection failures and failed
                // parsing alike; only an error that carries a response body is tried as a server
                // exception.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        // Because unknown properties are ignored, any JSON object body, even {},
                        // yields an exception object; a body that is not JSON, such as an HTML
                        // page, throws and is only logged.
                        exception = mapper.readValue(error.networkResponse.data, SytezoException.class);
                    } catch (Exception e) {
                        SytezoUtils.logEvent("Unreadable error body: " + e);
                    }
                }
                // On this path exactly one of exception and networkError is set, so subscribers
                // can branch on which one is non-null.
                if (exception != null)
                    response.exception = exception;
                else
                    response.networkError = error;
                // The same response object is posted for failure as for success, so a subscriber
                // gets the same event type either way.
                bus.post(response);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json;
            }

            @Override
            protected Response<Object> parseNetworkResponse(NetworkResponse networkResponse) {
                try {
                    // An empty body, or a call made with no result type, gives a null result
                    // instead of a parse error.
                    Object result = resultType == null || networkResponse.data == null || networkResponse.data.length == 0
                            ? null : mapper.readValue(networkResponse.data, resultType);
                    return Response.success(result, HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (Exception e) {
                    // A body that doesn't fit resultType becomes a VolleyError with no
                    // networkResponse, so the error listener records it as networkError.
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            protected void deliverResponse(Object result) {
                // Volley delivers responses on the main thread, so the bus receives this post
                // there and subscribers run on it unless their thread mode says otherwise.
                response.result = result;
                bus.post(response);
            }
        }.setShouldCache(false));
    }

    /**
     * Gathers the device description sent on registration from Build constants, display metrics,
     * the installation id kept by SytezoUtils and the system ANDROID_ID; it reads context and
     * versionCode, so init must have run.
     */
    private static AndroidDeviceData collectDeviceData() {
        AndroidDeviceData data = new AndroidDeviceData();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        data.clientAppVersion = versionCode;
        data.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        data.deviceSoftwareVersion = Build.VERSION.RELEASE;
        data.deviceId = SytezoUtils.getDeviceId(context);
        data.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        data.model = Build.MODEL;
        data.manufacturer = Build.MANUFACTURER;
        data.brand = Build.BRAND;
        data.board = Build.BOARD;
        // Only the first, most preferred ABI is sent; an empty array gives null.
        data.cpuAbi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
        data.device = Build.DEVICE;
        data.fingerprint = Build.FINGERPRINT;
        data.hardware = Build.HARDWARE;
        data.product = Build.PRODUCT;
        data.displayWidth = metrics.widthPixels;
        data.displayHeight = metrics.heightPixels;
        data.isDebuggerConnected = android.os.Debug.isDebuggerConnected();
        return data;
    }
}
