package com.sytezo.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.CookieManager;

import com.sytezo.android.offerwall.OfferManager;
import com.sytezo.android.util.AppSettings;
import com.sytezo.stubs.ApiServer;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import shared.api.model.AuthRequest;

/**
 * Runs the app under Robolectric against the API stand-in, started once per test class on
 * 127.0.0.1 before the app boots.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * One server per test class, so users and settings carry over between its tests; each test
     * signs in with a code of its own.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer().start();
        // Set before the first activity is built, so the app's calls reach this server.
        System.setProperty("sytezo.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Android gives each Application a process of its own; here one process runs every test. At a
     * test's end, runs what is queued on the main looper (ButterKnife's click debouncing enables
     * clicks again there, in a static), and drops what the process holds in statics: ACRA, which
     * ignores a second init and would stay bound to the first test's Application (the default
     * exception handler goes back), and the OfferManager with its started offerwalls. The next
     * Application starts them afresh.
     */
    @After
    public void endProcess() throws Exception {
        idle();
        // Must run before errorReporterSingleton is cleared below, while the reporter still holds
        // the handler it replaced.
        Thread.setDefaultUncaughtExceptionHandler((Thread.UncaughtExceptionHandler)
                field(ErrorReporter.class, "mDfltExceptionHandler").get(ACRA.getErrorReporter()));
        for (String name : new String[]{"mApplication", "errorReporterSingleton", "configProxy"})
            field(ACRA.class, name).set(null, null);
        field(OfferManager.class, "instance").set(null, null);
    }

    /**
     * A renamed private field throws NoSuchFieldException here and fails every test's teardown.
     */
    static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper in bounded steps while answers come in from the network threads.
     */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s, before the assertion fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // One last idle runs what the final answer posted before the condition is checked.
        idle();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("conf", Context.MODE_PRIVATE);
    }

    /**
     * Leaves the app as a finished sign-in does: the session cookie and the stored user id and
     * offerwall keys.
     */
    protected static ApiServer.User signIn(String code) {
        String cookie = server.signIn(AuthRequest.VK, code);
        // Set for the server's host, so the app's calls send the session.
        CookieManager.getInstance().setCookie("127.0.0.1", cookie);
        ApiServer.User user = server.userByCode(AuthRequest.VK, code);
        // With the agreement accepted, the loader does not stop at the agreement dialog.
        user.agreementAccepted = true;
        AppSettings.userId.writeString(prefs(), String.valueOf(user.id));
        // LoginTest expects a real sign-in to store these same values.
        AppSettings.tapjoySdkKey.writeString(prefs(), "tapjoy-key");
        AppSettings.fyberSdkKey.writeString(prefs(), "fyber-key");
        AppSettings.adGateSdkKey.writeString(prefs(), "adgate-key");
        AppSettings.adGemSdkKey.writeString(prefs(), "adgem-key");
        return user;
    }
}
