/*
 * Checks the stats screen's totals and its stacked bar chart against transactions dated relative
 * to local midnight on the device. texts joins several TextView texts with spaces, and bar returns
 * one bar's stack, so a single assertion covers a whole row or bar. An amount of 3000 shows as 3,
 * and fractions are dropped. Fees and withdrawals stay out of the rows and bars but lower the
 * current balance.
 */
package com.sytezo.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.sytezo.android.widget.MenuActivity;
import com.sytezo.stubs.ApiServer;

import org.joda.time.DateTime;
import org.junit.Test;

import api.model.types.PaymentType;

public class StatsTest extends AppTest {

    static String texts(Activity screen, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids)
            sb.append(((TextView) screen.findViewById(id)).getText()).append(' ');
        return sb.toString().trim();
    }

    /** Bar i's stack: offers, referrers, other. */
    static float[] bar(BarData data, int i) {
        // Index 0 is the oldest day of the period shown, and the last index is today.
        return data.getDataSetByIndex(0).getEntryForIndex(i).getVals();
    }

    @Test
    public void transactionsFillTheRowsTotalsAndTheRunningChart() throws Exception {
        ApiServer.User user = signIn("stats");
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        // One millisecond past midnight puts these on today; the one at midnight minus a
        // millisecond falls on yesterday.
        server.addTransaction(user, PaymentType.COMPLETION_PAYMENT, 3000, today.getMillis() + 1);
        server.addTransaction(user, PaymentType.REFERRAL_PAYMENT, 2500, today.getMillis() + 1);
        // The lottery fee counts as an outcome: it adds to withdrawals and lowers the balance but
        // appears in no row.
        server.addTransaction(user, PaymentType.LOTTERY_FEE, 4000, today.getMillis() + 1);
        server.addTransaction(user, PaymentType.OTHER_PAYMENT, 5000, today.getMillis() - 1);
        server.addTransaction(user, PaymentType.COMPLETION_PAYMENT, 7000, today.minusDays(3).getMillis() + 1);
        server.addTransaction(user, PaymentType.SECOND_LEVEL_PAYMENT, 1000, today.minusDays(6).getMillis() + 1);
        server.addTransaction(user, PaymentType.REWARD_PAYMENT, 11000, today.minusDays(20).getMillis());
        // Forty days back lies outside the 31-day month, so this payment and the withdrawal count
        // only in the all-time totals.
        server.addTransaction(user, PaymentType.COMPLETION_PAYMENT, 13000, today.minusDays(40).getMillis());
        server.addTransaction(user, PaymentType.WITHDRAWAL, 6000, today.minusDays(40).getMillis());

        MenuActivity menu = start(MenuActivity.class, null);
        menu.findViewById(R.id.menu_item_stats).performClick();
        idle();
        BarChart chart = menu.findViewById(R.id.bar_chart);
        // Waits until the chart has data and today's total is filled in.
        idleUntil(() -> chart.getData() != null && !texts(menu, R.id.today_total).equals(""));

        // offers, referrers, other, total; outcomes count in no row
        assertEquals("3 2 0 5", texts(menu, R.id.today_offer_balance, R.id.today_referrer_balance,
                R.id.today_other_balance, R.id.today_total));
        // Today is 3, 2.5, 0, total 5.5, shown as 3 2 0 5. The week adds 7 and 1 from three and
        // six days back plus yesterday's 5: 10, 3.5, 5, total 18.5, each truncated.
        assertEquals("10 3 5 18", texts(menu, R.id.week_offer_balance, R.id.week_referrer_balance,
                R.id.week_other_balance, R.id.week_total));
        // The month adds the 11 reward from twenty days back as other: 5 + 11 = 16, total 29.5,
        // shown as 29.
        assertEquals("10 3 16 29", texts(menu, R.id.month_offer_balance, R.id.month_referrer_balance,
                R.id.month_other_balance, R.id.month_total));
        // Revenue is 5.5 today, 5 yesterday and 18.5 over the last week, each truncated.
        assertEquals("5 5 18", texts(menu, R.id.stats_revenue_today, R.id.stats_revenue_yesterday,
                R.id.stats_revenue_last_week));
        // balance: incomes 42.5 - outcomes 10; incomes; outcomes
        assertEquals("32 42 10", texts(menu, R.id.stats_current_balance, R.id.stats_total_balance,
                R.id.stats_total_withdrawal));

        // month first: 31 days to today, each bar the running total
        assertEquals(31, chart.getData().getDataSetByIndex(0).getEntryCount());
        // 31 bars end on today at index 30, so index i is 30 − i days back: index 10 is the reward
        // day and index 9 the day before it.
        assertArrayEquals(new float[]{0, 0, 0}, bar(chart.getData(), 9), 0);
        assertArrayEquals(new float[]{0, 0, 11}, bar(chart.getData(), 10), 0);
        // Index 24 is six days back, where the referrer 1 joins the running totals.
        assertArrayEquals(new float[]{0, 1, 11}, bar(chart.getData(), 24), 0);
        assertArrayEquals(new float[]{7, 1, 16}, bar(chart.getData(), 29), 0);
        // Today's bar carries the month's running totals: 10, 3.5 shown as 3, and 16.
        assertArrayEquals(new float[]{10, 3, 16}, bar(chart.getData(), 30), 0);
        // The axis top is 1.2 times the month total of 29.
        assertEquals(29 * 1.2f, chart.getAxisLeft().getAxisMaximum(), 0.001);

        menu.findViewById(R.id.stats_week_mode).performClick();
        idle();
        // The week chart starts its running totals six days back, at index 0, where only the
        // referrer 1 has come in.
        assertEquals(7, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertArrayEquals(new float[]{0, 1, 0}, bar(chart.getData(), 0), 0);
        assertArrayEquals(new float[]{10, 3, 5}, bar(chart.getData(), 6), 0);
        assertEquals(18 * 1.2f, chart.getAxisLeft().getAxisMaximum(), 0.001);

        // No idle follows this click, so the day view must be rebuilt at once from data that has
        // already loaded.
        menu.findViewById(R.id.stats_day_mode).performClick();
        // Three bars: two days back, then yesterday with the other 5, then today adding 3 and 2.5;
        // the axis top is 1.2 times 10.
        assertEquals(3, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertArrayEquals(new float[]{0, 0, 0}, bar(chart.getData(), 0), 0);
        assertArrayEquals(new float[]{0, 0, 5}, bar(chart.getData(), 1), 0);
        assertArrayEquals(new float[]{3, 2, 5}, bar(chart.getData(), 2), 0);
        assertEquals(10 * 1.2f, chart.getAxisLeft().getAxisMaximum(), 0.001);
    }

    /** The server's clock runs ahead of the device's: its day is tomorrow here. */
    @Test
    public void aTransactionOnALaterDayCountsAsToday() throws Exception {
        ApiServer.User user = signIn("stats-ahead");
        // Tomorrow on the device clock lies beyond the last bar, yet the payment must land in
        // today's total and at index 30 instead of being dropped.
        server.addTransaction(user, PaymentType.COMPLETION_PAYMENT, 4000, DateTime.now().plusDays(1).getMillis());
        MenuActivity menu = start(MenuActivity.class, null);
        menu.findViewById(R.id.menu_item_stats).performClick();
        idle();
        BarChart chart = menu.findViewById(R.id.bar_chart);
        idleUntil(() -> chart.getData() != null && !texts(menu, R.id.today_total).equals(""));
        assertEquals("4", texts(menu, R.id.today_total));
        assertArrayEquals(new float[]{4, 0, 0}, bar(chart.getData(), 30), 0);
    }
}
