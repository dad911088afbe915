/*
 * Tests in-app purchases from the loader through to crediting. The market loader hands over to the
 * market menu, which credits owned purchases through the API server and consumes them in the bound
 * billing service; the purchase dialog lists the offer walls. In the second test the session ends
 * first, so crediting fails: the purchase stays owned, an error dialog offers support, the support
 * mail carries the error, and the dialog survives recreation. onList collects purchase-list events
 * once the test registers through ApiClient.register, so the test can wait for the list request to
 * end even when it fails.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.widget.MarketLoaderActivity;
import com.sytezo.android.widget.MarketMenuActivity;
import com.sytezo.android.widget.SupportActivity;
import com.sytezo.android.widget.fragment.ErrorDialogFragment;
import com.sytezo.android.widget.purchase.PurchaseListEvent;
import com.sytezo.api.web.session.StatData;
import com.sytezo.stubs.ApiServer;
import com.sytezo.stubs.BillingStandIn;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app purchases in the market edition, with the Play billing stand-in bound.
 */
public class PurchaseTest extends AppTest {
    /**
     * The test adds purchases to this object and reads its owned purchases; a consumed purchase
     * leaves getOwnedPurchases, which is what the waits below watch for.
     */
    final BillingStandIn billing = new BillingStandIn();
    /**
     * Copy-on-write because EventBus may call onList on the thread that posts, while idleUntil
     * reads the list from the test thread.
     */
    final List<PurchaseListEvent> lists = new CopyOnWriteArrayList<>();

    @Before
    public void bindBilling() {
        // Any bind to this component name receives the billing object; it is set before each test,
        // ahead of any activity asking for the billing service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"), billing);
    }

    @Subscribe
    public void onList(PurchaseListEvent event) {
        lists.add(event);
    }

    static long credited(ApiServer.User user) {
        // Sums every stat value of the user while holding the server object's monitor, the same
        // lock that any code synchronizing on server takes.
        synchronized (server) {
            return user.stats.stream().mapToLong((StatData s) -> s.value).sum();
        }
    }

    /** Delivers Play's answer to the purchase flow, as the activity gets it. */
    void purchaseResult(Activity menu) {
        // Delivers a result for request code 1001 with RESULT_OK, response code 0 and the data of
        // the first owned purchase; with no owned purchase, get(0) throws.
        shadowOf(menu).callOnActivityResult(1001, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", billing.getOwnedPurchases().get(0)));
    }

    static DialogFragment errorDialog(MarketMenuActivity menu) {
        // Looks the dialog up by ErrorDialogFragment's canonical name used as the tag; the result
        // is null while no error dialog is added.
        return (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.class.getCanonicalName());
    }

    @Test
    public void ownedPurchaseIsCreditedAndConsumedAndTheDialogOpensTheWalls() throws Exception {
        ApiServer.User user = signIn("buyer");
        billing.addOwnedPurchase("o1", "coins_100", "t1");
        // The loader must hand over to the market menu, and its intent is then used to start the
        // menu exactly as the loader asked.
        MarketLoaderActivity loader = start(MarketLoaderActivity.class, null);
        idleUntil(() -> shadowOf(loader).peekNextStartedActivity() != null);
        Intent next = shadowOf(loader).getNextStartedActivity();
        assertEquals(MarketMenuActivity.class.getName(), next.getComponent().getClassName());
        MarketMenuActivity menu = start(MarketMenuActivity.class, next);
        // The menu credits and consumes the owned purchase without any click; the emptied list
        // marks the consume, and 100000 is what the user's stats then sum to.
        idleUntil(() -> billing.getOwnedPurchases().isEmpty());
        assertEquals(100000, credited(user));

        // Play still lists it (say the consume was lost): the API refuses the token again with a
        // 400, and the purchase is consumed all the same, without an error
        billing.addOwnedPurchase("o1", "coins_100", "t1");
        purchaseResult(menu);
        idleUntil(() -> billing.getOwnedPurchases().isEmpty());
        assertEquals(100000, credited(user));
        assertNull(errorDialog(menu));

        // Waits until the menu reports itself active before the purchase item is clicked.
        idleUntil(menu::isActive);
        menu.findViewById(R.id.menu_item_purchase).performClick();
        idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        int[] titles = {R.string.offers_button_text, R.string.new_offers_button_text,
                R.string.adgate_offers_button_text, R.string.adgem_offers_button_text};
        // Four rows, one per offer wall, each titled with that wall's button text and drawn in the
        // emphasis color.
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(menu.getString(titles[i]), ((TextView) rows.getChildAt(i).findViewById(R.id.product_title)).getText().toString());
            assertEquals(menu.getColor(R.color.emphasis), ((TextView) rows.getChildAt(i).findViewById(R.id.product_icon)).getCurrentTextColor());
        }
        // Clicking the first row must start the wall whose action is asserted next.
        rows.getChildAt(0).performClick();
        assertEquals("com.tapjoy.OFFERWALL", shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void errorsShowTheProvisionDialogAndStillEndTheListWait() throws Exception {
        ApiServer.User user = signIn("unlucky");
        ActivityController<MarketMenuActivity> controller = Robolectric.buildActivity(MarketMenuActivity.class).setup();
        MarketMenuActivity menu = controller.get();
        // Waiting for the ref code in preferences ensures the session has loaded before the
        // cookies are removed.
        idleUntil(() -> user.refCode.equals(AppSettings.userRefCode.readString(prefs())));
        // From here on, posted PurchaseListEvents reach onList.
        ApiClient.register(this);
        // the session ends: every call is refused with a 401
        CookieManager.getInstance().removeAllCookies(null);

        menu.findViewById(R.id.menu_item_purchase).performClick();
        // Even with every call refused, the list request must still post its event.
        idleUntil(() -> !lists.isEmpty());

        billing.addOwnedPurchase("o2", "coins_500", "t2");
        purchaseResult(menu);
        // Crediting now fails: the dialog shows the provision message, the purchase stays owned
        // and nothing is credited.
        idleUntil(() -> errorDialog(menu) != null);
        assertEquals(menu.getString(R.string.purchase_error_provision),
                ((TextView) errorDialog(menu).getDialog().findViewById(R.id.message)).getText().toString());
        assertEquals(1, billing.getOwnedPurchases().size());
        assertEquals(0, credited(user));

        // The dialog's support button must start SupportActivity, and the mail that screen builds
        // afterwards must contain the error.
        errorDialog(menu).getDialog().findViewById(R.id.support_button).performClick();
        Intent support = shadowOf(menu).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
        // the next support mail carries the error
        SupportActivity screen = start(SupportActivity.class, support);
        ((EditText) screen.findViewById(R.id.logcatText)).setText("Coins not delivered");
        screen.findViewById(R.id.helpButton).performClick();
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does, and the
        // mail text must hold the " = Not signed in" line.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(" = Not signed in\n"));

        // turned, the screen shows the dialog again, without its listeners; back closes it
        controller.recreate();
        // After recreation, the fragment manager restores the error dialog under the same tag.
        DialogFragment shown = errorDialog(controller.get());
        // Cancelling, as back does, must remove the fragment once the looper idles.
        shown.getDialog().cancel();
        idle();
        assertFalse(shown.isAdded());
    }
}
