/*
 * Checks the menu's contest screen against ApiServer. setContest puts a contest with the given
 * prize titles on the server, a signed-in user opens the menu, and the contest item leads either
 * to the start layout or to the ranking. One test joins from the start layout and sees the top
 * list with a prize for each place. The other ends the contest after the menu has loaded and sees
 * the user ranked below the top ten. Clicking a row opens a prize dialog only when that place has
 * a prize.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytezo.android.widget.MenuActivity;
import com.sytezo.android.widget.fragment.ContestFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.PrizeDialogFragment;
import com.sytezo.api.ContestPrize;
import com.sytezo.api.ContestUserData;
import com.sytezo.stubs.ApiServer;

import java.util.ArrayList;
import org.joda.time.DateTime;
import org.junit.Test;

/**
 * Holds the activity and the contest object. The second test changes that object after setContest
 * and expects the server's answer to change with it.
 */
public class ContestTest extends AppTest {
    private MenuActivity menu;
    private ContestUserData contest;

    /**
     * Each title becomes one prize in order, so the first title is the prize for place 1. The
     * contest ends two days from now and is open to join.
     */
    private void setContest(String... prizes) {
        contest = new ContestUserData();
        contest.id = 2;
        contest.title = "Spring contest";
        contest.html = "<b>Most coins wins</b>";
        contest.prizes = new ArrayList<>();
        for (String title : prizes) {
            ContestPrize p = new ContestPrize();
            p.title = title;
            contest.prizes.add(p);
        }
        contest.expireTime = DateTime.now().plusDays(2);
        contest.available = true;
        server.setContest(contest);
    }

    /** The user opens the menu; the contest item shows once the session says a contest is on. */
    private void openMenu(ApiServer.User user) throws Exception {
        menu = start(MenuActivity.class, null);
        // The user's name in the header shows the session answer has been applied; only then is
        // the contest item's visibility settled.
        idleUntil(() -> user.name.equals(text(menu.getWindow().getDecorView(), R.id.userName)));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_item_contest).getVisibility());
    }

    /**
     * layoutId picks the layout that should become visible: the start layout for a contest not yet
     * joined, or the ranking's scroll view otherwise.
     */
    private void openContest(int layoutId) throws Exception {
        menu.findViewById(R.id.menu_item_contest).performClick();
        idle();
        idleUntil(() -> view(layoutId).getVisibility() == View.VISIBLE);
    }

    private View view(int id) {
        return FragmentUtils.findFragment(menu.getSupportFragmentManager(), ContestFragment.class).getView().findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * View.findViewById returns the view itself when the id matches, so this reads a text view of
     * the contest fragment by its own id.
     */
    private String text(int id) {
        return text(view(id), id);
    }

    /**
     * Returns null while no prize dialog has been added.
     */
    private Dialog prizeDialog() {
        PrizeDialogFragment f = FragmentUtils.findFragment(menu.getSupportFragmentManager(), PrizeDialogFragment.class);
        return f == null ? null : f.getDialog();
    }

    @Test
    public void startJoinsAndARankedRowShowsItsPrize() throws Exception {
        setContest("Phone", "Headphones");
        server.addContestant("AAA111", 9000);
        server.addContestant("BBB222", 4000);
        ApiServer.User user = signIn("contest-job");
        openMenu(user);
        openContest(R.id.start_layout);
        assertEquals("Spring contest", text(R.id.contest_title_text_view));
        assertEquals("Most coins wins", text(R.id.contest_description_text_view));
        ViewGroup prizes = (ViewGroup) view(R.id.prizes_layout);
        // Each prize adds two views, a place label and then its title. Two prizes give 4 children,
        // with place 2's title at index 3.
        assertEquals(4, prizes.getChildCount());
        assertEquals("Place 2", ((TextView) prizes.getChildAt(2)).getText().toString());
        assertEquals("Headphones", ((TextView) prizes.getChildAt(3)).getText().toString());

        // Joining switches from the start layout to the ranking.
        view(R.id.contest_button).performClick();
        idleUntil(() -> view(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.start_layout).getVisibility());
        ViewGroup top = (ViewGroup) view(R.id.top_layout);
        // The list holds the two contestants and the user who just joined, ordered by coins; 9000
        // shows as 9.
        assertEquals(3, top.getChildCount());
        assertEquals("AAA111", text(top.getChildAt(0), R.id.nickname_text_view));
        assertEquals("9", text(top.getChildAt(0), R.id.coins_count_text_view));
        assertEquals("3.", text(top.getChildAt(2), R.id.number_text_view));
        assertEquals(user.refCode + " (you)", text(top.getChildAt(2), R.id.nickname_text_view));
        // With the user inside the top list, no separate own row or divider is shown.
        assertEquals(View.GONE, view(R.id.divider_text_view).getVisibility());
        assertEquals(View.GONE, view(R.id.my_contest_item).getVisibility());
        String timer = text(R.id.timer_text_view);
        // Two days ahead reads as 01 or 02 days, depending on how much time has passed since
        // setContest.
        assertTrue(timer, timer.matches("0[12]:\\d\\d:\\d\\d:\\d\\d"));

        // With only two titles, third place has no prize and no dialog opens; place 2 does have
        // one.
        top.getChildAt(2).performClick();
        idle();
        assertNull(prizeDialog());
        top.getChildAt(1).performClick();
        idle();
        Dialog dialog = prizeDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Place 2\nHeadphones", ((TextView) dialog.findViewById(R.id.prize_title)).getText().toString());
        dialog.findViewById(R.id.ok_button).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishedContestShowsTheUserBelowTheTopList() throws Exception {
        setContest("Phone");
        // Ten contestants with 10000 to 10009 coins fill the top list, highest first, so TOP9
        // leads.
        for (int i = 0; i < 10; i++)
            server.addContestant("TOP" + i, 10000 + i);
        ApiServer.User user = signIn("contest-late");
        // 500 coins puts the user 11th, outside the top ten.
        server.addContestant(user.refCode, 500);
        openMenu(user);
        // The contest ends while the menu still offers it, and its answer carries no prize list.
        synchronized (server) {
            contest.available = false;
            contest.prizes = null;
        }
        openContest(R.id.scroll_view);
        ViewGroup top = (ViewGroup) view(R.id.top_layout);
        assertEquals(10, top.getChildCount());
        assertEquals("TOP9", text(top.getChildAt(0), R.id.nickname_text_view));
        // The user's own row below the divider carries rank 11.
        assertEquals(View.VISIBLE, view(R.id.divider_text_view).getVisibility());
        View mine = view(R.id.my_contest_item);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals("11.", text(mine, R.id.number_text_view));
        assertEquals(user.refCode + " (you)", text(mine, R.id.nickname_text_view));
        // An unavailable contest shows the over message, with no countdown caption and no way to
        // join.
        assertEquals("The contest is over", text(R.id.timer_text_view));
        assertEquals(View.GONE, view(R.id.timer_bottom_text).getVisibility());
        assertEquals(View.GONE, view(R.id.start_layout).getVisibility());

        // With no prize list no place has a prize, so clicking the leader opens nothing.
        top.getChildAt(0).performClick();
        idle();
        assertNull(prizeDialog());
    }
}
