/*
 * A fragment that shows an agreement page in a WebView, either as a dialog or as an embedded view.
 * Accept sends the agreement through ApiClient. The reply arrives at a @Subscribe method, which
 * runs only while registered between onStart and onStop. On success it invokes the activity's
 * Callback and removes the fragment. Deny, or a dismissal while resumed, finishes the activity.
 * The back key first steps back through web history.
 */
package com.sytezo.android.widget.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.event.Callback;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.util.api.SetAgreementResponse;
import com.sytezo.android.widget.view.ScrollingWebView;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("all")
public class AgreementDialogFragment
        extends AppCompatDialogFragment
        implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {

    /**
     * Created in setupWebView, then destroyed and set to null in onDestroyView.
     */
    ScrollingWebView webView;
    /**
     * Created once in onCreate, so rebuilt views reuse the same client.
     */
    WebViewClient webViewClient;

    private View createView(final LayoutInflater inflater, final ViewGroup container) {

        return inflater.inflate(R.layout.fragment_agreement, container, false);

    }

    /**
     * Only sends the request; the result is handled in onAgreementResponse.
     */
    @OnClick(R.id.button_agree)
    void onAccept() {
        ApiClient.setAgreement(true);
    }

    /**
     * On an error response, or when the activity is not a Callback, nothing happens and the dialog
     * stays open.
     */
    @Subscribe
    public void onAgreementResponse(SetAgreementResponse response) {

        if (! response.isError() && getActivity() instanceof Callback) {

            ((Callback) getActivity()).invoke();
            FragmentUtils.removeFragment(getFragmentManager(), this);
        }

    }

    @Override public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        webViewClient = new WebViewClient();
    }

    /**
     * Inflates with a null parent because the dialog does not exist yet. This fragment serves as
     * both the dismiss listener and the key listener.
     */
    @Override public Dialog onCreateDialog(final Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AgreementDialogStyle);

        builder.setTitle(R.string.agreement_title);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = createView(inflater, null);

        setupWebView(view);

        builder.setView(view);
        builder.setOnDismissListener(this);
        builder.setOnKeyListener(this);

        return builder.create();

    }

    /**
     * In dialog mode the content comes from onCreateDialog, so the superclass result is returned;
     * otherwise the layout is inflated and set up here.
     */
    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        if (getShowsDialog()) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View rootView = createView(inflater, container);
        setupWebView(rootView);
        return rootView;
    }

    @OnClick(R.id.button_deny)
    void onDeny() {
        getActivity().finish();
    }

    @Override public void onDestroy() {

        super.onDestroy();
    }

    @Override public void onDestroyView() {

        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        // Child views are removed and the WebView destroyed before the view hierarchy goes away,
        // and the field is cleared so onKey sees no WebView.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    /**
     * Dismissals while the fragment is not resumed are ignored and do not finish the activity.
     */
    @Override public void onDismiss(final DialogInterface dialog) {

        if (isResumed()) {
            super.onDismiss(dialog);
            getActivity().finish();
        }
    }

    /**
     * Returns true only when back was consumed by going back in web history; otherwise the
     * dialog's default key handling proceeds.
     */
    @Override public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Registration is paired with onStop, so responses are delivered only while started.
     */
    @Override public void onStart() {
        super.onStart();
        ApiClient.register(this);
    }

    @Override public void onStop() {
        super.onStop();
        ApiClient.unregister(this);
    }

    @Override public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
    }

    @Override public void setupDialog(final Dialog dialog, final int style) {

        // The window flag is added before the superclass sets up the dialog.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.setupDialog(dialog, style);
    }

    /**
     * A new WebView is created only when the container exists and is empty; otherwise the existing
     * field is reused. Binding here attaches the button click handlers to this root view.
     */
    private View setupWebView(View rootView) {

        ViewGroup container = rootView.findViewById(R.id.web_container);
        if (container != null && container.getChildCount() == 0) {
            webView = new ScrollingWebView(getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(webView);
        }
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("https://app.example/agreement");
        ButterKnife.bind(this, rootView);
        return rootView;
    }

}
