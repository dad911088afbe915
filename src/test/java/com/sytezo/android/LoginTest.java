/*
 * Tests sign-in through LoginActivity. An intent carries the start-auth URL as its VK extra, the
 * VK button loads it in a WebView, and the test feeds the web client a finish URL with a code or
 * an error. After the finish, the app stores the session data, asks a new user to agree or a
 * returning one for a referral code, and returns RESULT_OK. The tests also cover an invite link,
 * an error at the finish URL, typing a referral code on the screen's keyboard, and the promo offer
 * the loader shows before the menu.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sytezo.android.util.AppSettings;
import com.sytezo.android.widget.LoaderActivity;
import com.sytezo.android.widget.LoginActivity;
import com.sytezo.android.widget.MenuActivity;
import com.sytezo.android.widget.fragment.AgreementDialogFragment;
import com.sytezo.android.widget.fragment.AuthWebFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.LoginFragment;
import com.sytezo.android.widget.fragment.PromoOfferFragment;
import com.sytezo.android.widget.fragment.RefCodeFragment;
import com.sytezo.api.web.session.OfferData;
import com.sytezo.stubs.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shared.api.model.AuthRequest;

public class LoginTest extends AppTest {
    static final OfferData OFFER = new OfferData();

    @BeforeClass
    public static void addOffer() {
        OFFER.title = "Install and play";
        OFFER.payment = "500 coins";
        OFFER.url = "https://offer.example/play";
        server.addPromoOffer(OFFER);
    }

    /**
     * The raw Class cast lets one helper look up any fragment type; the result is cast back
     * unchecked.
     */
    static <T> T find(FragmentActivity a, Class<T> type) {
        return (T) FragmentUtils.findFragment(a.getSupportFragmentManager(), (Class) type);
    }

    static String snackbar(Activity a) {
        TextView text = a.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Signs in on the VK page; the provider redirects to the finish URL. */
    static ActivityController<LoginActivity> login(Intent intent, String finishQuery) {
        // setup runs the activity up to resumed, which shows the provider list.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        c.get().findViewById(R.id.loginVkButton).performClick();
        idle();
        WebView web = (WebView) find(c.get(), AuthWebFragment.class).getView();
        // The web view must have loaded exactly the URL the intent carried for VK.
        assertEquals(intent.getStringExtra("VK"), shadowOf(web).getLastLoadedUrl());
        // Returning true means the client takes over the finish URL instead of loading it; the app
        // reads the code from this query.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://app.example/auth/finish?" + finishQuery));
        return c;
    }

    static Intent loginIntent() {
        // Built the way the loader builds it, pointing VK at the server's start-auth path.
        return new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("VK", server.url() + "auth/start/VK");
    }

    /** A returning user who accepted the agreement; the login stops at the referral screen. */
    static RefCodeFragment refCodeScreen(ActivityController<LoginActivity> c) throws InterruptedException {
        // Waits for the referral screen, then idles so its views are ready.
        idleUntil(() -> find(c.get(), RefCodeFragment.class) != null);
        idle();
        return find(c.get(), RefCodeFragment.class);
    }

    /**
     * Registers a user on the server with the agreement already accepted, so the login skips the
     * agreement dialog. Unlike signIn, it sets no cookie and writes no preferences.
     */
    static ApiServer.User user(AuthRequest provider, String code) {
        server.signIn(provider, code);
        ApiServer.User user = server.userByCode(provider, code);
        user.agreementAccepted = true;
        return user;
    }

    @Test
    public void newUserSignsInAgreesAndTheInviteLinkIsApplied() throws Exception {
        ApiServer.User friend = user(AuthRequest.OK, "friend");
        // The invite link stores the friend's code as the inviter before the loader moves on to
        // sign-in.
        LoaderActivity loader = start(LoaderActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/invite/" + friend.refCode)));
        assertEquals(friend.refCode, AppSettings.inviter.readString(prefs()));
        // With no session, the loader starts the login screen for a result.
        idleUntil(() -> shadowOf(loader).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(loader).getNextStartedActivityForResult().intent;

        try (ActivityController<LoginActivity> c = login(intent, "code=new1")) {
            LoginActivity login = c.get();
            // A new user is asked to agree; by then the finish has already stored the user id, the
            // offerwall keys and the bonus token.
            idleUntil(() -> find(login, AgreementDialogFragment.class) != null);
            ApiServer.User user = server.userByCode(AuthRequest.VK, "new1");
            assertEquals(String.valueOf(user.id), AppSettings.userId.readString(prefs()));
            assertEquals("tapjoy-key", AppSettings.tapjoySdkKey.readString(prefs()));
            assertEquals("adgem-key", AppSettings.adGemSdkKey.readString(prefs()));
            assertEquals(user.bonusToken, AppSettings.inviterBonusToken.readString(prefs()));
            idle();

            // Agreeing applies the stored inviter to the user and clears the bonus token.
            find(login, AgreementDialogFragment.class).getDialog().findViewById(R.id.button_agree).performClick();
            idleUntil(login::isFinishing);
            assertTrue(user.agreementAccepted);
            assertEquals(friend.refCode, user.inviterRefCode);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertNull(AppSettings.inviterBonusToken.readString(prefs()));
        }
        // The loader's next call carries the new user's cookie: the promo offer is only given to a user.
        shadowOf(loader).receiveResult(intent, Activity.RESULT_OK, null);
        idleUntil(() -> FragmentUtils.isFragmentVisible(loader.getSupportFragmentManager(), PromoOfferFragment.class));
    }

    @Test
    public void finishUrlWithoutCodeShowsTheErrorAtTheProviderList() throws Exception {
        // An error query has no code, so the app reports it and goes back to the provider list
        // without finishing.
        LoginActivity login = login(loginIntent(), "error=denied").get();
        idleUntil(() -> snackbar(login) != null);
        assertEquals(login.getString(R.string.error_server, "The sign-in did not finish: no code"), snackbar(login));
        assertFalse(find(login, AuthWebFragment.class).isVisible());
        assertTrue(find(login, LoginFragment.class).isVisible());
        assertFalse(login.isFinishing());
    }

    @Test
    public void refCodeIsTypedCheckedAndSent() throws Exception {
        // Both the cancel button and the back key leave the referral screen with RESULT_OK and no
        // inviter.
        for (String skip : new String[]{"cancel", "back"}) {
            ApiServer.User skipping = user(AuthRequest.VK, skip);
            try (ActivityController<LoginActivity> c = login(loginIntent(), "code=" + skip)) {
                refCodeScreen(c);
                if (skip.equals("cancel"))
                    c.get().findViewById(R.id.refCodeCancelBtn).performClick();
                else
                    c.get().onBackPressed();
                assertTrue(c.get().isFinishing());
                assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
                assertNull(skipping.inviterRefCode);
            }
        }
        String code = user(AuthRequest.OK, "inviter").refCode;
        ApiServer.User user = user(AuthRequest.VK, "ref1");
        try (ActivityController<LoginActivity> c = login(loginIntent(), "code=ref1")) {
            LoginActivity login = c.get();
            RefCodeFragment ref = refCodeScreen(c);
            TextView input = login.findViewById(R.id.refCode);
            login.findViewById(R.id.refCodeBtn).performClick();
            idle();
            // The keys go through the screen's keyboard listener; a delete after ZZ9 leaves ZZ.
            for (char k : "ZZ9".toCharArray())
                ref.onKey(k, new int[]{k});
            ref.onKey(Keyboard.KEYCODE_DELETE, new int[]{Keyboard.KEYCODE_DELETE});
            assertEquals("ZZ", input.getText().toString());

            // ZZ matches no user, so the server refuses it; the field is emptied and the screen
            // stays open.
            login.findViewById(R.id.refCodeBtn).performClick();
            idleUntil(() -> snackbar(login) != null);
            assertEquals(login.getString(R.string.error_server, "No other user has this code"), snackbar(login));
            assertEquals("", input.getText().toString());
            assertFalse(login.isFinishing());

            // The inviter's real code is then accepted and stored on the server for this user.
            for (char k : code.toCharArray())
                ref.onKey(k, new int[]{k});
            login.findViewById(R.id.refCodeBtn).performClick();
            idleUntil(login::isFinishing);
            assertEquals(code, user.inviterRefCode);
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        }
    }

    @Test
    public void promoOfferIsShownAndStartOrCancelGoesOnToTheMenu() throws Exception {
        signIn("promo");
        // Runs once for each button, each time with a new loader.
        for (int button : new int[]{R.id.startOffer, R.id.cancelBtn}) {
            try (ActivityController<LoaderActivity> c = Robolectric.buildActivity(LoaderActivity.class).setup()) {
                LoaderActivity loader = c.get();
                idleUntil(() -> FragmentUtils.isFragmentVisible(loader.getSupportFragmentManager(), PromoOfferFragment.class));
                assertEquals(OFFER.title, ((TextView) loader.findViewById(R.id.title)).getText().toString());
                assertEquals(OFFER.payment, ((TextView) loader.findViewById(R.id.award)).getText().toString());
                loader.findViewById(button).performClick();
                Intent next = shadowOf(loader).getNextStartedActivity();
                // Starting the offer first opens its URL in a VIEW intent and then the menu;
                // cancelling opens only the menu.
                if (button == R.id.startOffer) {
                    assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse(OFFER.url)).toUri(0), next.toUri(0));
                    next = shadowOf(loader).getNextStartedActivity();
                }
                assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
                // Either way, the loader finishes.
                assertTrue(loader.isFinishing());
            }
        }
    }
}
