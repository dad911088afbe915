/*
 * Shows idle, loading or error state for work that other code reports through ProgressListener
 * calls. Each call records the state even when there is no view, and setupViews replays that state
 * when the view is created, so the display catches up after a rebuild. Retry and support clicks
 * reach eventListener only when it implements ToggleCallback.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.event.ProgressListener;
import com.sytezo.android.event.ToggleCallback;

public class LoaderFragment extends BaseFragment implements ProgressListener {

    @BindView(R.id.loader)
    View loaderView;

    @BindView(R.id.status_text)
    TextView statusView;

    @BindView(R.id.button_report)
    TextView supportButton;

    @BindView(R.id.button_retry)
    TextView retryButton;

    @BindView(R.id.main_container)
    ViewGroup mainContainer;

    enum  LoaderState {
        Idle,
        Loading,
        Error
    }

    /**
     * The last error text, kept so renderError can show it again from setupViews.
     */
    String      errorMessage = null;
    LoaderState state        = LoaderState.Idle;
    /**
     * retryCount counts errors since the last hideProgress, which resets it to zero.
     */
    int         retryCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loader;
    }

    @Override
    protected void cancelTasks() {

    }

    private void renderError() {
        // Without a view the error is only recorded; setupViews shows it later.
        if (getView() == null) return;
        loaderView.setVisibility(View.INVISIBLE);
        statusView.setText(errorMessage);
        statusView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        supportButton.setVisibility(View.VISIBLE);
    }
    @Override
    public void showError(String err) {
        state        = LoaderState.Error;
        errorMessage = err;
        // Each error adds one: two failures with no hideProgress between them leave retryCount at
        // 2.
        retryCount++;
        renderError();
    }

    @Override
    public void hideProgress() {
        state = LoaderState.Idle;
        retryCount = 0;
        // State and counter are reset before the view check, so the reset holds even when no view
        // exists.
        if (getView() == null) return;
        loaderView.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.INVISIBLE);
        // The support button is GONE and takes no space, while the others are INVISIBLE and keep
        // theirs.
        supportButton.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Enters the Loading state and makes the loader visible.
        state = LoaderState.Loading;
        if (getView() == null) return;
        loaderView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        statusView.setVisibility(View.INVISIBLE);
        supportButton.setVisibility(View.GONE);
    }

    @Override
    protected void setupViews() {
        // Each case calls the same method that set the state, so a new view looks as it would have
        // had it existed at that call.
        switch (state) {
            case Idle:
                hideProgress();
                break;
            case Loading:
                showProgress();
                break;
            case Error:
                renderError();
                break;
        }
    }


    @OnClick(R.id.button_retry)
    void onRetryClick() {
        // If eventListener is not a ToggleCallback, the click does nothing.
        if (this.eventListener instanceof ToggleCallback) {
            ((ToggleCallback) this.eventListener).loadStatus();
        }
    }

    @OnClick(R.id.button_report)
    void onSupportClick() {
        if (this.eventListener instanceof ToggleCallback) {
            ((ToggleCallback) this.eventListener).showSupport();
        }
    }
}
