/*
 * Runs the app's start-up sequence. onCreate records an inviter code from a launch link and places
 * LoaderFragment; once that fragment reports creation, the public status is fetched, and its
 * response stores the app URL and registers the device. An Android session response then leads to
 * the ban dialog, to LoginActivity for a result, to the agreement dialog, or straight to the promo
 * offer request. An offer shows PromoOfferFragment, while a failed request or an empty result
 * opens the menu and finishes this activity.
 */
package com.sytezo.android.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.sytezo.android.R;
import com.sytezo.android.event.Callback;
import com.sytezo.android.event.Event;
import com.sytezo.android.event.OfferListener;
import com.sytezo.android.event.ProgressListener;
import com.sytezo.android.event.ToggleCallback;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.api.AndroidSessionResponse;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.util.api.PromoOfferResponse;
import com.sytezo.android.util.api.PublicStatusResponse;
import com.sytezo.android.widget.fragment.AgreementDialogFragment;
import com.sytezo.android.widget.fragment.BanDialogFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.LoaderFragment;
import com.sytezo.android.widget.fragment.PromoOfferFragment;
import com.sytezo.api.web.pub.StatusData;
import com.sytezo.api.web.session.AndroidSessionData;
import com.sytezo.api.web.session.OfferData;

import shared.api.model.AuthRequest;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LoaderActivity extends SytezoActivity implements ToggleCallback, Callback {
    /**
     * Set in onCreate to the placed LoaderFragment. It shows progress and errors for the start-up
     * requests.
     */
    ProgressListener loaderPresenter;

    private void applyStatus(StatusData result) {
        // The playReferrer value kept in preferences is passed to registerAndroidDevice.
        ApiClient.registerAndroidDevice(AppSettings.playReferrer.readString(prefs));

        AppSettings.androidAppUrl.writeString(prefs, result.androidAppUrl);
    }

    private void requestPromoOffer() {
        ApiClient.fetchPromoOffer();
    }

    @Override
    public void showSupport() {
        Intent intent = new Intent(LoaderActivity.this, SupportActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFragmentCreated(Event event) {
        // Only the progress fragment's creation starts loading, so the status request goes out
        // once there is a view to report progress and errors.
        if (event instanceof ProgressListener)
            loadStatus();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Shows the spinner only when the loader fragment exists, then requests the public status.
     */
    @Override
    public void loadStatus() {
        if (loaderPresenter != null)
            loaderPresenter.showProgress();
        ApiClient.fetchPublicStatus();
    }

    void openMenu() {
        loaderPresenter.hideProgress();
        Intent intentHome = new Intent(LoaderActivity.this, MenuActivity.class);
        startActivity(intentHome);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one startLogin uses. A successful login continues to the promo
        // offer, and any other result, including a cancelled login, finishes the loader.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestPromoOffer();
        } else {
            finish();
        }
    }

    @Subscribe
    public void onAdroidSessionDataResponse(AndroidSessionResponse r) {
        if (r.isError()) {
            SytezoUtils.logEvent("Android Session Request Failure");
            loaderPresenter.showError(SytezoUtils.getErrorMessage(this, r));
        } else {
            applyAndroidSession(r.result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the promo offer is visible moves on to the menu instead of the default back
        // handling.
        if (FragmentUtils.isFragmentVisible(getSupportFragmentManager(), PromoOfferFragment.class)) {
            openMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator);

        Uri link = getIntent().getData();
        // For a link whose path ends in /abc, the string abc is stored as the inviter, which
        // LoginActivity.invoke later submits without asking.
        if (link != null)
            AppSettings.inviter.writeString(prefs, link.getLastPathSegment());

        loaderPresenter = FragmentUtils.placeFragment(getSupportFragmentManager(), LoaderFragment.class, R.id.main_container, true);
    }

    @Subscribe
    public void onOfferDataResponse(PromoOfferResponse r) {
        // A missing result is treated like an error: with nothing to show, the menu opens.
        if (r.isError() || r.result == null)
            openMenu();
        else
            showPromoOffer(r.result);
    }

    @Subscribe
    public void onStatusResponse(PublicStatusResponse r) {
        if (r.isError()) {
            SytezoUtils.logEvent("Android Session Request Failure");
            loaderPresenter.showError(SytezoUtils.getErrorMessage(this, r));
        } else {
            applyStatus(r.result);
        }
    }

    private void applyAndroidSession(AndroidSessionData result) {
        // For example, a server version of 42 against a client versionCode of 41 sets the flag,
        // while equal versions clear it.
        boolean updateAvailable = result.currentClientVersion > ApiClient.versionCode;
        AppSettings.updateAvailable.writeBoolean(prefs, updateAvailable);

        // The ban is checked before the account, so a banned user is shown the dialog and never
        // reaches login.
        if (result.activeBan != null) {
            SytezoUtils.logEvent("Show Ban dialog");
            BanDialogFragment.show(getSupportFragmentManager(), result.activeBan);
        } else if (result.activeAccount == null || result.user == null) {
            startLogin(result.startAuthUrls);
        } else {
            AppSettings.userId.writeString(prefs, String.valueOf(result.user.id));
            AppSettings.contestAvailable.writeBoolean(prefs, result.user.contestAvailable);
            if (!result.user.agreementAccepted) {
                SytezoUtils.logEvent("Show Agreement");
                FragmentUtils.attachFragment(getSupportFragmentManager(), AgreementDialogFragment.class);
            } else
                invoke();
        }
    }

    private void showPromoOffer(OfferData offer) {
        OfferListener promoOfferFragment = FragmentUtils.showFragment(getSupportFragmentManager(), PromoOfferFragment.class, R.id.main_container, true);
        promoOfferFragment.onOffer(offer);
    }

    /**
     * Each AuthRequest name becomes an extra key, and LoginActivity.getStartUrl reads it back by the
     * same name.
     */
    private void startLogin(Map<AuthRequest, String> urls) {
        Intent intent = new Intent(LoaderActivity.this, LoginActivity.class);
        for (AuthRequest key : urls.keySet())
            intent.putExtra(key.name(), urls.get(key));
        // The outcome returns to onActivityResult under request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    public void invoke() {
        // The response is handled by onOfferDataResponse, which shows the offer or opens the menu.
        ApiClient.fetchPromoOffer();
    }
}
