/*
 * Checks the news list inside the menu. Fifteen offers plus the welcome item load newest first, in
 * pages of ten behind a footer. Opening the list clears the unread count both in preferences and
 * on the server, and a new unread item makes the next showing of the list reload from the top.
 * Rows are bound only after the explicit measure and layout in layout(), so row() is always read
 * after it; drag() is what requests the next page.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.android.util.AppSettings;
import com.sytezo.android.widget.MenuActivity;
import com.sytezo.api.web.session.NewsData;
import com.sytezo.stubs.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.api.model.NewsType;

public class NewsTest extends AppTest {

    /** A layout pass binds the rows (and the footer spinner) that fit. */
    static RecyclerView layout(MenuActivity menu) {
        RecyclerView list = menu.findViewById(R.id.recycler);
        // An exact, fixed size means the same rows fit, and so get bound, on every run.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A slow drag up the list, ending still (no fling). */
    static void drag(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 700, a move to y 100 after 100 ms, then the lift 900 ms later at the same
        // point: the finger has stopped when it lifts, so the velocity gives no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 240, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 240, 100, 0));
    }

    static String row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so callers
        // lay the list out, and scroll first where needed, before reading a row.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static long unread() {
        // The device's copy of the unread count, as stored in preferences.
        return AppSettings.unreadNewsCount.readLong(prefs());
    }

    @Test
    public void newsComesInPagesOfTenAndAnUnreadCountRefreshesTheList() throws Exception {
        ApiServer.User user = signIn("news");
        for (int i = 1; i <= 15; i++) {
            NewsData n = new NewsData();
            n.title = "News " + i;
            n.text = "Text " + i;
            n.newsType = NewsType.OFFER;
            n.localizedType = "Offer";
            server.addNews(user, n);
        }
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
        // Fifteen added items plus the welcome item make 16 unread once the menu's session loads.
        idleUntil(() -> unread() == 16);
        controller.get().findViewById(R.id.menu_item_news).performClick();
        idle();

        // the footer asks for the first page, which clears the unread count
        RecyclerView list = layout(controller.get());
        // 11 items means the first page of ten plus the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(0, unread());
        assertEquals(0, user.unreadNewsCount);
        // Laid out again so the rows of the page that just loaded get bound.
        layout(controller.get());
        assertEquals("News 15", row(list, 0, R.id.newsCaption));
        assertEquals("Text 15", row(list, 0, R.id.newsText));
        // The type text begins with the enum name; the localized "Offer" alone would not match
        // this case-sensitive check.
        assertTrue(row(list, 0, R.id.newsType).startsWith("OFFER"));

        // dragged to the footer: the page before the last item; under 10 items ends paging
        drag(list);
        // The second page holds the six remaining items, fewer than ten, so the footer goes away:
        // 10 + 6 = 16 items.
        idleUntil(() -> list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        layout(controller.get());
        assertEquals("Welcome", row(list, 15, R.id.newsCaption));

        NewsData fresh = new NewsData();
        fresh.title = "Fresh";
        fresh.newsType = NewsType.SYSTEM;
        fresh.localizedType = "System";
        server.addNews(user, fresh);
        controller.get().refreshSession();
        // The refresh raises the unread count to 1 for the one new item.
        idleUntil(() -> unread() == 1);
        // the list shown again with an unread count starts over from the newest
        controller.recreate();
        RecyclerView again = layout(controller.get());
        idleUntil(() -> again.getAdapter().getItemCount() == 11);
        layout(controller.get());
        assertEquals("Fresh", row(again, 0, R.id.newsCaption));
    }
}
