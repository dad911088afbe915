/*
 * Hosts MenuFragment and routes its item taps to screens placed in the same container, while
 * keeping the offerwall items in step with the providers that OfferManager runs. onCreate places
 * the menu; onResume refreshes the news count and the purchase item, seeds each offerwall flag
 * from its provider, attaches itself as OfferManager's listener, starts the providers and calls
 * refreshSession. OfferManager then reports back through onReadyChanged, onOfferWallChanged and
 * onContentChanged, and each resolves the affected item through offerItemId. New session data
 * reruns updateMenu through applySession.
 */
package com.sytezo.android.widget;

import android.os.Bundle;
import android.view.View;

import com.sytezo.android.R;
import com.sytezo.android.event.PositionCallback;
import com.sytezo.android.offerwall.OfferEventListener;
import com.sytezo.android.offerwall.OfferManager;
import com.sytezo.android.offerwall.OfferResult;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.widget.fragment.ChestFragment;
import com.sytezo.android.widget.fragment.ContestFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.HelpFragment;
import com.sytezo.android.widget.fragment.InviteFragment;
import com.sytezo.android.widget.fragment.MenuFragment;
import com.sytezo.android.widget.fragment.NewsFragment;
import com.sytezo.android.widget.fragment.StatsFragment;
import com.sytezo.android.widget.purchase.PurchaseRequester;
import com.sytezo.api.web.session.SessionData;

import sytezo.offers.model.OfferwallType;

/**
 * Signed-in hub: the menu opens each screen over itself, and the offerwall items follow the state
 * of their providers.
 */
public class MenuActivity extends BaseActivity implements PositionCallback, OfferEventListener {
    /**
     * Singleton taken from OfferManager.getInstance in onCreate; onResume and the tap handler use
     * it.
     */
    OfferManager offerManager;
    /**
     * The fragment that placeFragment returns; onResume and every callback use its view and flags,
     * so it must be set in onCreate before any of them run.
     */
    MenuFragment menuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        offerManager = OfferManager.getInstance();
        menuFragment = FragmentUtils.placeFragment(getSupportFragmentManager(), MenuFragment.class, R.id.main_container, true);
    }

    /**
     * The menu's view exists by now: its items take their current state, then the providers
     * start from the stored keys and report changes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateMenu();
        // The purchase item is visible only when the running activity also implements
        // PurchaseRequester; MenuActivity itself doesn't, so only a subclass that does shows it.
        menuFragment.getView().findViewById(R.id.menu_item_purchase)
                .setVisibility(this instanceof PurchaseRequester ? View.VISIBLE : View.GONE);
        // Flags are seeded from each provider's current availability before the listener is
        // attached, so the items are right even if no callback follows.
        for (OfferwallType type : OfferwallType.values())
            menuFragment.setFlag(offerItemId(type), offerManager.getProvider(type).isAvailable());
        // The listener is set before startFromPrefs, so events raised while the providers start
        // reach this activity.
        offerManager.setListener(this);
        offerManager.startFromPrefs(this);
        refreshSession();
    }

    @Override
    protected void applySession(SessionData result) {
        super.applySession(result);
        updateMenu();
    }

    private void updateMenu() {
        menuFragment.reset();
        // The news count is read from the stored unreadNewsCount setting, not from the SessionData
        // passed to applySession.
        menuFragment.setLong(R.id.menu_item_news, AppSettings.unreadNewsCount.readLong(prefs));
    }

    @Override
    public void onPosition(int position) {
        switch (position) {
            case R.id.menu_item_news:
                show(NewsFragment.class);
                break;
            case R.id.menu_item_stats:
                show(StatsFragment.class);
                break;
            case R.id.menu_item_chest:
                show(ChestFragment.class);
                break;
            case R.id.menu_item_contest:
                show(ContestFragment.class);
                break;
            case R.id.menu_item_invite:
                show(InviteFragment.class);
                break;
            case R.id.menu_item_help:
                // Of all the menu screens, only Help is opened with its tutorial turned on.
                show(HelpFragment.class).setTutorialEnabled(true);
                break;
            // An id that matches no offerwall item falls through the loop and opens nothing.
            default:
                // the offerwall items: offerItemId is the one mapping between a provider and its item
                for (OfferwallType type : OfferwallType.values())
                    if (offerItemId(type) == position)
                        showOfferWall(offerManager.getProvider(type));
        }
    }

    /**
     * Generic so the caller gets the typed fragment back, as the help case needs in order to call
     * setTutorialEnabled.
     */
    private <T extends androidx.fragment.app.Fragment> T show(Class<T> fragmentClass) {
        return FragmentUtils.showFragment(getSupportFragmentManager(), fragmentClass, R.id.main_container, true);
    }

    /**
     * Only a wall that is loaded is shown: a provider never started (no key) has no SDK to show from.
     */
    private void showOfferWall(OfferResult provider) {
        if (provider.isAvailable())
            provider.showOfferWall(this);
    }

    /**
     * TAPJOY, FYBER and ADGATE each have their own item; any other type maps to the adgem item.
     */
    private static int offerItemId(OfferwallType type) {
        switch (type) {
            case TAPJOY:
                return R.id.menu_item_offers;
            case FYBER:
                return R.id.menu_item_new_offers;
            case ADGATE:
                return R.id.menu_item_adgate_offers;
            default:
                return R.id.menu_item_adgem_offers;
        }
    }

    /**
     * A ready provider loads its wall; one that failed to start is shown inactive.
     */
    @Override
    public void onReadyChanged(OfferResult result, boolean success) {
        if (success)
            result.loadOffers(this);
        else
            menuFragment.setFlag(offerItemId(result.getType()), false);
    }

    @Override
    public void onOfferWallChanged(OfferResult result, boolean success) {
        // The wall's load result becomes the item flag as it is: true on success, false on
        // failure.
        menuFragment.setFlag(offerItemId(result.getType()), success);
    }

    @Override
    public void onContentChanged(OfferResult result, boolean available) {
        // The content's availability becomes the item flag unchanged, just as a wall load does
        // above.
        menuFragment.setFlag(offerItemId(result.getType()), available);
    }
}
