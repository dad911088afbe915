/*
 * Drives the main menu screen against the API server that AppTest provides through server, signIn,
 * prefs and the idle helpers. The first test checks that the header shows the name and balance
 * cached in preferences until the session loads and replaces them. It then checks that each menu
 * item opens its fragment and that back returns to the menu alone. The second test checks that a
 * session cookie the server rejects sends the user back to the loader, with the cached name and
 * the cookie cleared.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.sytezo.android.util.AppSettings;
import com.sytezo.android.widget.LoaderActivity;
import com.sytezo.android.widget.MenuActivity;
import com.sytezo.android.widget.fragment.ChestFragment;
import com.sytezo.android.widget.fragment.ContestFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.HelpFragment;
import com.sytezo.android.widget.fragment.InviteFragment;
import com.sytezo.android.widget.fragment.MenuFragment;
import com.sytezo.android.widget.fragment.NewsFragment;
import com.sytezo.android.widget.fragment.StatsFragment;
import com.sytezo.api.ContestUserData;
import com.sytezo.stubs.ApiServer;

import api.model.types.PaymentType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MenuTest extends AppTest {

    /**
     * Reads the text of a TextView under parent; a missing id or a view that is not a TextView
     * throws instead of failing an assertion.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsPrefsThenTheSessionAndItemsOpenTheirScreens() throws Exception {
        ApiServer.User user = signIn("menu");
        // Once the session loads, this 12500 payment shows as "12" in the header, just as the
        // cached 3000 below shows as "3": the header shows whole thousands and drops the rest.
        server.addTransaction(user, PaymentType.COMPLETION_PAYMENT, 12500, System.currentTimeMillis());
        AppSettings.userName.writeString(prefs(), "Cached name");
        AppSettings.userBalance.writeLong(prefs(), 3000);
        // Set on the server's user before the activity exists, so the first session fetch already
        // carries the free chest.
        user.freeLotteryAttempt = true;

        // Only create and start run here, so the header is read while it still holds the
        // preference values; postCreate and resume come after that check and let the session load.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).create().start();
        MenuActivity menu = controller.get();
        View header = menu.findViewById(R.id.main_coordinator), contest = menu.findViewById(R.id.menu_item_contest);
        assertEquals("Cached name", text(header, R.id.userName));
        assertEquals("3", text(header, R.id.userBalanceHeader));
        controller.postCreate(null).resume().visible();

        // The session replacing the cached name is the signal that the balance and contest
        // visibility asserted next have arrived as well.
        idleUntil(() -> text(header, R.id.userName).equals(user.name));
        assertEquals("12", text(header, R.id.userBalanceHeader));
        assertEquals(View.VISIBLE, contest.getVisibility());
        // the welcome news is unread
        assertEquals("1", text(menu.findViewById(R.id.menu_item_news), R.id.item_arrow));
        // a free chest animates the chest item's background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms of looper time, the chest item's background is shown, while the news item,
        // which has an unread count but no chest, keeps its background gone.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_item_chest).findViewById(R.id.background_view).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_item_news).findViewById(R.id.background_view).getVisibility());

        // Parallel arrays: the fragment class at index i is the one the menu item at index i must
        // open.
        int[] items = {R.id.menu_item_news, R.id.menu_item_stats, R.id.menu_item_chest, R.id.menu_item_contest,
                R.id.menu_item_invite, R.id.menu_item_help};
        Class<?>[] screens = {NewsFragment.class, StatsFragment.class, ChestFragment.class, ContestFragment.class,
                InviteFragment.class, HelpFragment.class};
        for (int i = 0; i < items.length; i++) {
            Class screen = screens[i];
            // Each pass clicks and then idles so the fragment transaction commits, checks that the
            // screen replaced the menu, then presses back and idles again so the pop is committed
            // before visibility is read.
            menu.findViewById(items[i]).performClick();
            idle();
            assertTrue(FragmentUtils.isFragmentVisible(menu.getSupportFragmentManager(), screen));
            assertFalse(FragmentUtils.isFragmentVisible(menu.getSupportFragmentManager(), MenuFragment.class));
            menu.onBackPressed();
            idle();
            // a pop shows only the menu again, not a screen left earlier
            for (Class left : screens)
                assertFalse(FragmentUtils.isFragmentVisible(menu.getSupportFragmentManager(), left));
            assertTrue(FragmentUtils.isFragmentVisible(menu.getSupportFragmentManager(), MenuFragment.class));
        }

        // A contest object carrying only a title is set after the first session; refreshSession
        // fetches it, and the contest item must end up hidden.
        ContestUserData over = new ContestUserData();
        over.title = "Over";
        server.setContest(over);
        menu.refreshSession();
        idleUntil(() -> contest.getVisibility() == View.GONE);
    }

    @Test
    public void aSessionWithoutAccountLogsOut() throws Exception {
        // a session the server no longer knows
        CookieManager.getInstance().setCookie("127.0.0.1", "SID=expired");
        AppSettings.userName.writeString(prefs(), "Signed out");
        // No signIn runs here and no intent is passed, so the only session the menu has is the
        // rejected cookie set above.
        MenuActivity menu = start(MenuActivity.class, null);
        // peek leaves the started intent queued, so getNextStartedActivity below can still read
        // it.
        idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(LoaderActivity.class.getName(), next.getComponent().getClassName());
        // After logging out, the menu has finished itself, removed the cached name from
        // preferences and dropped the cookie for the API host.
        assertTrue(menu.isFinishing());
        assertFalse(prefs().contains("user_name"));
        assertNull(CookieManager.getInstance().getCookie("127.0.0.1"));
    }
}
