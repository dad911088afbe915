/*
 * Drives the menu's chest lottery screen end to end against ApiServer. Each test signs a user in
 * with 5 coins, seeds the server's random draw and opens the chest fragment, then steps the main
 * looper by hand in 15 ms frames. The tests check how the opening animation and the server's
 * answer meet in either order. They also check what the title, prize, balance header and snackbar
 * show, and that refused attempts send nothing. Some steps run while holding the server's monitor,
 * the same lock fees() takes, and their assertions expect the answer still to be pending.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import api.model.types.PaymentType;
import com.sytezo.android.util.AppSettings;
import com.sytezo.android.widget.MenuActivity;
import com.sytezo.android.widget.fragment.ChestFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.stubs.ApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The fields are set by openChest and read by every helper and test, so each test opens its own
 * chest.
 */
public class ChestTest extends AppTest {
    private MenuActivity menu;
    private ApiServer.User user;
    /**
     * These are the chest switcher, prize text and progress bar, looked up once the chest fragment
     * is visible.
     */
    private View chest, prize, spinner;

    /** A user with 5 coins opens the chest from the menu once the session is in. */
    private void openChest(String code, long seed) throws Exception {
        user = signIn(code);
        // The server records the 5 coins as a completion payment, and the same 5000 goes into the
        // stored balance. With a cost of 1 coin and a win of 2, the balance ends at 6000, which
        // the header shows as 6.
        server.addTransaction(user, PaymentType.COMPLETION_PAYMENT, 5000, System.currentTimeMillis());
        AppSettings.userBalance.writeLong(prefs(), 5000);
        // In these tests seed 1 draws a 2-coin prize and seed 2 draws nothing, as their assertions
        // expect.
        server.setRandomSeed(seed);
        menu = start(MenuActivity.class, null);
        // The user's name in the menu header shows that the session answer has arrived, so the
        // chest item can be used.
        idleUntil(() -> user.name.equals(text(menu.findViewById(R.id.userName))));
        menu.findViewById(R.id.menu_item_chest).performClick();
        // Runs the fragment transaction the click queued before polling for the container.
        idle();
        idleUntil(() -> view(R.id.main_container).getVisibility() == View.VISIBLE);
        chest = view(R.id.chest_switcher);
        prize = view(R.id.prize_text_view);
        spinner = view(R.id.chest_progress_bar);
        // From here a frame (and so an animation step) comes only as the clock advances.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Looks the fragment up on each call, so views come from whichever ChestFragment instance the
     * manager holds now.
     */
    private View view(int id) {
        return FragmentUtils.findFragment(menu.getSupportFragmentManager(), ChestFragment.class).getView().findViewById(id);
    }

    private static String text(View v) {
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Robolectric's ViewAnimator keeps its own displayed child, so setText always writes the "next" view. */
    private String title() {
        return text(((TextSwitcher) view(R.id.main_title)).getNextView());
    }

    private String header() {
        return text(menu.findViewById(R.id.userBalanceHeader));
    }

    private String snackbar() {
        return text(menu.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    /**
     * Counts the lottery fees the server recorded for the user, one per accepted attempt;
     * user.stats is read under the server's monitor.
     */
    private long fees() {
        synchronized (server) {
            return user.stats.stream().filter(s -> s.type == PaymentType.LOTTERY_FEE).count();
        }
    }

    /**
     * Rounds millis up to whole 15 ms frames: advance(1000) runs 67 steps, or 1005 ms, and
     * advance(15) runs one.
     */
    private static void advance(int millis) {
        for (int t = 0; t < millis; t += 15)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
    }

    /** A frame at a time: answers wait behind the pending frame's traversal. */
    private static void framesUntil(BooleanSupplier done) throws InterruptedException {
        // Each poll of idleUntil advances one frame, so up to 250 frames run before the condition
        // is declared unreached.
        idleUntil(() -> {
            advance(15);
            return done.getAsBoolean();
        });
    }

    /** The answer comes while the opening (300 ms) runs; the prize waits for its end. */
    private void resultBeforeAnimationEnd(String balance) throws Exception {
        long paid = fees();
        chest.performClick();
        // A fee rising by one shows the server accepted the attempt. The header then updates
        // within the opening, while the prize stays hidden until the animation ends.
        idleUntil(() -> fees() == paid + 1);
        framesUntil(() -> balance.equals(header()));
        assertEquals(View.INVISIBLE, prize.getVisibility());
        // A second of frames lets the opening finish, after which the prize shows and the spinner
        // is gone.
        advance(1000);
        assertEquals(View.VISIBLE, prize.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void attemptShowsThePrizeAndTheBalance() throws Exception {
        openChest("chest-job", 1);
        // The price of 1, the jackpot of 100 and the 1.0% chance come from the server's lottery
        // settings; they show in the info panel before any attempt.
        assertEquals("Open the chest and win up to 100 coins!", title());
        assertTrue(text(view(R.id.open_price_text_view)).startsWith("1 "));
        assertTrue(text(view(R.id.jackpot_sum_text_view)).startsWith("100 "));
        assertEquals("1.0%", text(view(R.id.jackpot_chance_text_view)));

        // 5 coins, less the 1-coin fee, plus the 2-coin prize give a header of 6 and a stored
        // 6000.
        resultBeforeAnimationEnd("6");
        assertEquals(6000, AppSettings.userBalance.readLong(prefs()));
        assertTrue(text(prize).startsWith("+2 "));
        // Child 1 of each switcher is the opened state. The new-chest button below turns both back
        // to child 0 and empties the title.
        assertEquals(1, ((ViewSwitcher) chest).getDisplayedChild());
        assertEquals("Congratulations! You won 2 coins!", title());
        ViewSwitcher info = (ViewSwitcher) view(R.id.info_switcher);
        assertEquals(1, info.getDisplayedChild());

        view(R.id.open_new_chest_button).performClick();
        advance(1000);
        assertEquals(0, ((ViewSwitcher) chest).getDisplayedChild());
        assertEquals(0, info.getDisplayedChild());
        assertEquals(View.INVISIBLE, prize.getVisibility());
        assertEquals("", title());
        assertTrue(chest.isClickable());
    }

    @Test
    public void animationBeforeTheResultWaitsWithASpinner() throws Exception {
        openChest("chest-late", 2);
        // The click and a full second of frames run inside the server's monitor. The assertions
        // expect the animation to have ended with no answer yet: spinner up, prize hidden.
        synchronized (server) {
            chest.performClick();
            advance(1000);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            assertEquals(View.INVISIBLE, prize.getVisibility());
        }
        // Once the lock is released, the answer is taken in frame by frame; the prize appears and
        // the spinner goes.
        framesUntil(() -> prize.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, spinner.getVisibility());
        advance(1000);
        assertEquals("Don't be sad, better luck next time!", title());
        // Seed 2 wins nothing, so 5 coins less the fee leaves 4.
        assertEquals("4", header());
    }

    @Test
    public void anUnknownPrizeShowsAsASmallPrize() throws Exception {
        openChest("chest-unknown", 1);
        // Seed 1 draws index 2 of the prize list, and an unknown name there still pays 2 coins but
        // shows the small-prize picture. The finally block puts the name back because the server
        // lives for the whole class.
        server.prizes[2] = "MYSTERY_PRIZE";
        try {
            resultBeforeAnimationEnd("6");
        } finally {
            server.prizes[2] = "MEDIUM_PRIZE";
        }
        assertEquals(R.drawable.bad_chest_some_money,
                shadowOf(((ImageView) view(R.id.chest_with_prize_view)).getDrawable()).getCreatedFromResId());
        assertEquals("Congratulations! You won 2 coins!", title());
    }

    @Test
    public void noStoredBalanceOrNoNetworkSendsNothing() throws Exception {
        openChest("chest-refused", 1);
        // 999 is under the 1000 one attempt costs, so the click is refused without a request and a
        // snackbar shows.
        AppSettings.userBalance.writeLong(prefs(), 999);
        chest.performClick();
        idle();
        assertEquals("Not enough coins to open the chest", snackbar());
        // Five seconds of frames let the snackbar time out, so the next check sees a fresh one.
        advance(5000);
        assertNull(snackbar());

        AppSettings.userBalance.writeLong(prefs(), 5000);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        // A disconnected active network makes the click stop at the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        chest.performClick();
        idle();
        assertEquals("No network connection", snackbar());
        advance(5000);

        // Back online, the one attempt that goes out is the first the server sees.
        shadowOf(cm).setActiveNetworkInfo(active);
        resultBeforeAnimationEnd("6");
        // Only the last attempt reached the server, so exactly one fee is recorded.
        assertEquals(1, fees());
    }

    @Test
    public void errorAfterTheAnimationClosesTheChestAndTheNextAttemptWaitsAgain() throws Exception {
        openChest("chest-error", 1);
        // The server refuses attempts until the finally block sets them back, whatever the
        // outcome.
        server.lottery.canAttempt = false;
        try {
            synchronized (server) {
                chest.performClick();
                advance(1000);
                assertEquals(View.VISIBLE, spinner.getVisibility());
            }
            framesUntil(() -> snackbar() != null);
        } finally {
            server.lottery.canAttempt = true;
        }
        // The error arrives after the animation: the chest closes again, its click works again and
        // no fee is taken.
        assertEquals("Server error: The chest cannot be opened now", snackbar());
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(chest.isClickable());
        advance(5000);
        assertEquals(View.INVISIBLE, prize.getVisibility());
        assertEquals(0, ((ViewSwitcher) chest).getDisplayedChild());
        assertEquals(0, fees());

        // A normal attempt from the closed chest then goes through the same path as in the first
        // test.
        resultBeforeAnimationEnd("6");
    }
}
