/*
 * Handles sign-in for LoaderActivity, which starts it for a result. LoginFragment comes first;
 * startAuth opens AuthWebFragment for a provider, and handleResult passes that provider's result
 * to ApiClient.finishAuth. A successful finish-auth response stores offer SDK keys and an inviter
 * bonus token, then shows the agreement dialog or moves on through invoke. With a bonus token, a
 * stored or typed inviter code is sent with setInviter. The successful paths end in
 * finishWithResult, which drops the token and returns RESULT_OK.
 */
package com.sytezo.android.widget;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;

import shared.api.model.AuthRequest;
import sytezo.offers.model.OfferwallType;

import butterknife.BindView;

import com.sytezo.android.R;
import com.sytezo.android.event.Callback;
import com.sytezo.android.event.CompositeHandler;
import com.sytezo.android.event.ResponseEvent;
import com.sytezo.android.event.TextObserver;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.util.api.FinishAuthResponse;
import com.sytezo.android.util.api.SetInviterResponse;
import com.sytezo.android.widget.fragment.AgreementDialogFragment;
import com.sytezo.android.widget.fragment.AuthWebFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.LoginFragment;
import com.sytezo.android.widget.fragment.RefCodeFragment;
import com.sytezo.api.web.session.FinishAuthData;
import com.sytezo.api.web.session.OfferProviderData;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends SytezoActivity implements CompositeHandler, ResponseEvent, TextObserver, Callback {
    /**
     * Bound to main_container, the same container the fragments are added to; it also anchors the
     * error snackbars.
     */
    @BindView(R.id.main_container)
    CoordinatorLayout coordinatorLayout;

    private void finishWithResult() {
        SytezoUtils.logEvent("Login Success");
        // Removing the token means a later invoke finds none and goes straight to finishing
        // instead of asking for an inviter.
        AppSettings.inviterBonusToken.removeKey(prefs);
        setResult(RESULT_OK);
        finish();
    }

    private RefCodeFragment showRefCodeFragment() {
        FragmentUtils.popBackStack(getSupportFragmentManager());

        SytezoUtils.logEvent("Show RefCode");
        RefCodeFragment refCodeFragment = new RefCodeFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_container, refCodeFragment, RefCodeFragment.class.getCanonicalName());
        transaction.addToBackStack(null);
        transaction.commit();
        return refCodeFragment;
    }

    @Override
    public void startAuth(AuthRequest provider) {
        AuthWebFragment webFragment = FragmentUtils.showFragment(getSupportFragmentManager(), AuthWebFragment.class, R.id.main_container, true);
        webFragment.loadRequest(provider);
    }

    @Override
    public String getStartUrl(AuthRequest key) {
        // Reads the extra that LoaderActivity.startLogin put under the provider's name, and
        // returns null when no URL was given for that provider.
        return getIntent().getStringExtra(key.name());
    }

    @Override
    public void onBackPressed() {
        // When the ref-code fragment exists, back skips the inviter step and still ends the login
        // as successful.
        if (FragmentUtils.findFragment(getSupportFragmentManager(), RefCodeFragment.class) != null) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordinator);

        FragmentUtils.addFragmentToContainer(getSupportFragmentManager(), LoginFragment.class, R.id.main_container);
    }

    @Subscribe
    public void onFinishAuthResponse(FinishAuthResponse r) {
        if (r.isError()) {
            r.toString();
            SytezoUtils.logEvent("Login Failure");
            // The top back-stack entry is popped before the error snackbar is shown.
            FragmentUtils.popBackStack(getSupportFragmentManager());
            SytezoUtils.showErrorSnackbar(coordinatorLayout, r);
        } else {
            handleFinishAuth(r.result);
        }
    }

    @Subscribe
    public void onSetInviterResponse(SetInviterResponse r) {
        if (r.isError()) {
            handleSetInviterError(r);
        } else {
            SytezoUtils.logEvent("Use RefCode");
            // The code saved as inviter is taken from the request that succeeded.
            saveInviterAndFinish(r.request.refCode);
        }
    }

    private void storeSdkKeys(FinishAuthData result) {
        final Map<OfferwallType, OfferProviderData> providerTypeSettingsMap = result.offerProviders;

        // Each offerwall type read here must have an entry in offerProviders, since the value from
        // get is used directly.
        AppSettings.tapjoySdkKey.writeString(prefs, providerTypeSettingsMap.get(OfferwallType.TAPJOY).appKey);
        AppSettings.fyberSdkKey.writeString(prefs, providerTypeSettingsMap.get(OfferwallType.FYBER).appId);
        AppSettings.adGateSdkKey.writeString(prefs, providerTypeSettingsMap.get(OfferwallType.ADGATE).appId);
        AppSettings.adGemSdkKey.writeString(prefs, providerTypeSettingsMap.get(OfferwallType.ADGEM).appId);
    }

    public void handleFinishAuth(FinishAuthData result) {
        storeSdkKeys(result);

        // Stored before the user check; invoke later reads it to decide whether to ask for an
        // inviter.
        AppSettings.inviterBonusToken.writeString(prefs, result.inviterBonusToken);

        // With no user, only the keys and token are stored and nothing further runs here.
        if (result.user != null) {
            AppSettings.userId.writeString(prefs, String.valueOf(result.user.id));
            AppSettings.contestAvailable.writeBoolean(prefs, result.user.contestAvailable);
            if (!result.user.agreementAccepted) {
                SytezoUtils.logEvent("Show Agreement");
                FragmentUtils.attachFragment(getSupportFragmentManager(), AgreementDialogFragment.class);
            } else
                invoke();
        }
    }

    public void saveInviterAndFinish(String refCode) {
        AppSettings.inviter.writeString(prefs, refCode);
        finishWithResult();
    }

    public void handleSetInviterError(SetInviterResponse r) {
        // There are three cases. If the ref-code screen is not showing, as when a stored inviter
        // code fails, it is opened for manual entry. If it is showing and the error is a client or
        // network error, a snackbar appears and the input is cleared only for client errors, so a
        // network failure keeps the typed code. Any other error ends login as successful.
        if (!FragmentUtils.isFragmentVisible(getSupportFragmentManager(), RefCodeFragment.class)) {
            showRefCodeFragment();
        } else if (SytezoUtils.isClientError(r) || r.isNetworkError()) {
            SytezoUtils.showErrorSnackbar(coordinatorLayout, r);
            if (!r.isNetworkError())
                FragmentUtils.<RefCodeFragment>findFragment(getSupportFragmentManager(), RefCodeFragment.class).clearInput();
        } else {
            finishWithResult();
        }
    }

    @Override
    public void handleResult(AuthRequest provider, String result) {
        ApiClient.finishAuth(provider, result);
    }

    @Override
    public void onText(String code) {
        // A null or empty code means the inviter step is skipped and login completes.
        if (code == null || code.isEmpty())
            finishWithResult();
        else
            ApiClient.setInviter(code, AppSettings.inviterBonusToken.readString(prefs));
    }

    @Override
    public void invoke() {
        // For example, with a token present and inviter abc from a launch link, setInviter is sent
        // for abc. With a token but no inviter, the ref-code screen opens. With no token, login
        // finishes at once.
        if (AppSettings.inviterBonusToken.readString(prefs) != null) {
            final String inviter = AppSettings.inviter.readString(prefs);
            if (inviter != null) {
                onText(inviter);
            } else {
                showRefCodeFragment();
            }
        } else {
            finishWithResult();
        }
    }
}
