/*
 * Drives the shared header of signed-in screens: it shows the user's name, balance and avatar,
 * first from values cached in SharedPreferences at onStart and then from session responses, which
 * it also writes back to that cache. A session carrying a ban opens the ban dialog, and one
 * missing the account or user logs out and restarts at LoaderActivity. News and stats presenters
 * attach through onBegin and leave through onEnd. In between, news and stats responses are
 * forwarded to them, and any response error is shown as a snackbar on the coordinator layout.
 */
package com.sytezo.android.widget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.sytezo.android.R;
import com.sytezo.android.event.ConfigObserver;
import com.sytezo.android.event.Event;
import com.sytezo.android.event.NewsListener;
import com.sytezo.android.event.SessionObserver;
import com.sytezo.android.event.StatsListener;
import com.sytezo.android.event.UpdateObserver;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.util.api.NewsResponse;
import com.sytezo.android.util.api.SessionResponse;
import com.sytezo.android.util.api.SessionStatsResponse;
import com.sytezo.android.widget.fragment.BanDialogFragment;
import com.sytezo.api.web.session.NewsData;
import com.sytezo.api.web.session.SessionData;
import com.sytezo.api.web.session.StatsData;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class BaseActivity extends SytezoActivity implements ConfigObserver, SessionObserver, UpdateObserver {
    /**
     * Set between onBegin and onEnd and null otherwise, so every use of either presenter is
     * null-checked.
     */
    NewsListener newsPresenter;
    StatsListener statsPresenter;
    @BindView(R.id.main_coordinator)
    CoordinatorLayout coordinatorLayout;
    /**
     * The name, balance and avatar views are optional bindings and may be null on layouts without
     * them, which is why text and images go through setTextIfPresent and loadAvatar.
     */
    @BindView(R.id.userName)
    TextView userNameView;
    @BindView(R.id.userBalanceHeader)
    TextView userBalanceView;
    @BindView(R.id.avatar)
    ImageView userAvatar;

    protected void applySession(SessionData result) {
        // A ban takes priority: the dialog is shown even when account and user are present, and
        // nothing is displayed or cached in that case.
        if (result.activeBan != null) {
            BanDialogFragment.show(getSupportFragmentManager(), result.activeBan);
        } else if (result.activeAccount == null || result.user == null) {
            logout();
        } else {
            String userNameString = result.activeAccount.fullName;
            long availableBalance = result.user.availableMc;

            setTextIfPresent(userNameView, userNameString);
            setTextIfPresent(userBalanceView, SytezoUtils.formatBalance(availableBalance));
            loadAvatar(userAvatar, result.activeAccount.iconUrl, null);

            // All fields go through one editor and a single apply(), which writes them together
            // without blocking the UI thread. The cached unread count later decides whether
            // onBegin starts a news load.
            SharedPreferences.Editor editor = prefs.edit();

            AppSettings.unreadNewsCount.putLong(editor, result.user.unreadNewsCount);
            AppSettings.userName.putString(editor, userNameString);
            AppSettings.userBalance.putLong(editor, availableBalance);
            AppSettings.userRefCode.putString(editor, result.user.refCode);
            AppSettings.userIconUrl.putString(editor, result.activeAccount.iconUrl);
            AppSettings.hasFreeChest.putBoolean(editor, result.user.freeLotteryAttempt);
            AppSettings.contestAvailable.putBoolean(editor, result.user.contestAvailable);

            editor.apply();
        }
    }

    /**
     * A presenter that is ending is dropped, so responses arriving after its onEnd are not sent
     * to it.
     */
    @Override
    public void onEnd(Event event) {
        if (event instanceof StatsListener)
            statsPresenter = null;
        if (event instanceof NewsListener)
            newsPresenter = null;
    }

    /**
     * Presenters are kept from onBegin until onEnd. The news presenter starts loading only when
     * the cached unread count is non-zero; attaching a stats presenter triggers a stats fetch at
     * once.
     */
    @Override
    public void onBegin(Event event) {
        if (event instanceof NewsListener) {
            newsPresenter = (NewsListener) event;
            if (AppSettings.unreadNewsCount.readLong(prefs) != 0)
                newsPresenter.onRefresh();
        }

        if (event instanceof StatsListener) {
            statsPresenter = (StatsListener) event;
            refreshStats();
        }
    }

    protected void logout() {
        // Cookies and every stored setting are cleared before restarting at the loader, so the
        // next start has no cached session or header values.
        CookieManager.getInstance().removeAllCookie();
        AppSettings.clearAll(prefs);
        Intent intentHome = new Intent(getApplicationContext(), LoaderActivity.class);
        startActivity(intentHome);
        // Finishing removes this activity, so back from the loader does not return to it.
        finish();
    }

    protected void cancelNewsRequest() {
        // Tells the attached news presenter, if any, that the request is over. It is called when a
        // news response fails.
        if (newsPresenter != null)
            newsPresenter.onComplete();
    }

    public void refreshSession() {
        ApiClient.fetchSession();
    }

    public void refreshStats() {
        ApiClient.fetchSessionStats();
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending avatar display for this view before the activity is torn down, so
        // the image loader stops working on it.
        ImageLoader.getInstance().cancelDisplayTask(userAvatar);
        super.onDestroy();
    }

    @Subscribe
    public void onNewsDataResponse(NewsResponse r) {
        if (r.isError()) {
            SytezoUtils.showErrorSnackbar(coordinatorLayout, r);
            cancelNewsRequest();
        } else {
            // The page cursor comes from the original request.
            showNews(r.result, r.request.before);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onSessionDataResponse(SessionResponse r) {
        if (r.isError()) {
            SytezoUtils.showErrorSnackbar(coordinatorLayout, r);
        } else {
            applySession(r.result);
        }
    }

    @Override
    protected void onStart() {
        // super.onStart registers with ApiClient. The cached text shown below stays until a
        // session response is applied over it.
        super.onStart();

        final String userName = AppSettings.userName.readString(prefs);
        final String userBalance = SytezoUtils.formatBalance(AppSettings.userBalance.readLong(prefs));

        setTextIfPresent(userBalanceView, userBalance);
        setTextIfPresent(userNameView, userName);
    }

    @Subscribe
    public void onStatsDataResponse(SessionStatsResponse r) {
        if (r.isError()) {
            SytezoUtils.showErrorSnackbar(coordinatorLayout, r);
        } else {
            applyStats(r.result);
        }
    }

    /**
     * A before value of 0 means the first page, so the unread count is reset to 0 and the next
     * onBegin will not start a news load.
     */
    protected void showNews(List<NewsData> news, long before) {
        // The first page marks all news as read
        if (before == 0)
            AppSettings.unreadNewsCount.writeLong(prefs, 0L);
        // A presenter that has already ended gets nothing, but the unread reset above has still
        // been written.
        if (newsPresenter != null)
            newsPresenter.onNewsLoaded(news, before);
    }

    protected void applyStats(StatsData result) {
        // Stats that arrive after the stats presenter's onEnd are dropped.
        if (statsPresenter != null)
            statsPresenter.onStats(result);
    }

    private static void setTextIfPresent(TextView textView, String text) {
        if (textView != null)
            textView.setText(text);
    }

    private static void loadAvatar(ImageView iv, String url, ImageLoadingListener l) {
        if (iv != null && url != null) {
            // applySession passes a null listener, so it takes the two-argument displayImage call.
            // A null view or null url loads nothing.
            if (l != null)
                ImageLoader.getInstance().displayImage(url, iv, l);
            else
                ImageLoader.getInstance().displayImage(url, iv);
        }
    }

    public void updateBalance(long availableBalance) {
        // Written straight to preferences, so the next onStart shows this balance even before a
        // session refresh.
        AppSettings.userBalance.writeLong(prefs, availableBalance);
        setTextIfPresent(userBalanceView, SytezoUtils.formatBalance(availableBalance));
    }
}
