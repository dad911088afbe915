/*
 * Shows the user's earnings: per-category rows for today, the week and the month, revenue figures,
 * account totals, and a stacked bar chart that switches between 3, 7 and 31 days. onStats starts
 * two AsyncTasks on the same StatsData. StatsCalcTask runs collectTotals in the background and
 * writes the text views. ChartDataTask fills the chart fields and their axis maximums, then shows
 * the month view. computeChartData and the three show methods are synchronized, so a mode button
 * never reads half-replaced chart data. Amounts are shown divided by 1000.
 */
package com.sytezo.android.widget.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.event.StatsListener;
import com.sytezo.api.web.session.StatData;
import com.sytezo.api.web.session.StatsData;
import com.sytezo.api.web.session.TotalStatData;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class StatsFragment extends BaseFragment implements StatsListener {

    /**
     * Null slots mean nothing was added, and formatAmount prints them as "0". totals holds current
     * balance, total incomes and total outcomes. revenues holds today, yesterday and the last
     * week. rowAmounts uses offsets 0, 4 and 8 for the three rows.
     */
    static class StatsTotals {
        Long totals[] = new Long[3];
        Long revenues[] = new Long[3];
        // today, week and month rows: offers, referrers, other, total
        Long rowAmounts[] = new Long[12];
    }


    @BindView(R.id.bar_chart) BarChart barChart;

    /**
     * Written on a background thread by computeChartData and read by the show methods, guarded by
     * the fragment's monitor in both.
     */
    private BarData weekData;
    private BarData monthData;
    private float weekMaxValue;
    private float monthMaxValue;

    @BindViews({R.id.today_offer_balance, R.id.today_referrer_balance, R.id.today_other_balance, R.id.today_total})
    List<TextView> todayStatsRow;

    @BindViews({R.id.week_offer_balance, R.id.week_referrer_balance, R.id.week_other_balance, R.id.week_total})
    List<TextView> weekStatsRow;

    @BindViews({R.id.month_offer_balance, R.id.month_referrer_balance, R.id.month_other_balance, R.id.month_total})
    List<TextView> monthStatsRow;

    @BindViews({R.id.stats_revenue_today, R.id.stats_revenue_yesterday, R.id.stats_revenue_last_week})
    List<TextView> revenueStats;

    @BindViews({R.id.stats_current_balance, R.id.stats_total_balance, R.id.stats_total_withdrawal})
    List<TextView> totalStats;
    private AsyncTask chartTask;
    private BarData daysData;
    private float daysMaxValue;
    private AsyncTask statsTask;
    // Taken on the main thread for the chart task, which may still run after the fragment is
    // detached.
    private Context appContext;

    /**
     * Windows start at local midnight and overlap, so one payment can count in several. For
     * example, a referral payment of 5000 made today adds to rowAmounts 1, 3, 5, 7, 9 and 11 and
     * to revenues 0 and 2. The week window runs from midnight seven days back and so covers eight
     * calendar days.
     */
    private static StatsFragment.StatsTotals collectTotals(StatsData data) {
        StatsTotals totals = new StatsTotals();
        DateTime startDate = DateTime.now().withTimeAtStartOfDay();
        DateTime yesterdayDate = startDate.minusDays(1);
        DateTime oneWeekDate = startDate.minusWeeks(1);
        DateTime oneMonthDate = startDate.minusMonths(1);
        for (StatData stat : data.stat) {
            // Skipping non-payment types guarantees paymentCategory returns 0 to 2 below.
            if (!isPaymentType(stat.type))
                continue;
            int idx = paymentCategory(stat);
            Long amount = stat.value;
            long timestamp = stat.timestamp;
            // Both bounds are strict, so a stat stamped exactly at midnight today counts in
            // neither today nor yesterday, though it still counts in week and month.
            if (startDate.isBefore(timestamp)) {
                addAmount(amount, totals.revenues, 0);
                // today
                addAmount(amount, totals.rowAmounts, idx);
                addAmount(amount, totals.rowAmounts, 3);
            }
            if (yesterdayDate.isBefore(timestamp) && startDate.isAfter(timestamp)) {
                // yesterday
                addAmount(amount, totals.revenues, 1);
            }
            if (oneWeekDate.isBefore(timestamp)) {
                // week
                addAmount(amount, totals.revenues, 2);
                addAmount(amount, totals.rowAmounts, idx + 4);
                addAmount(amount, totals.rowAmounts, 7);
            }
           if (oneMonthDate.isBefore(timestamp)) {
                // month
               idx += 8;
               addAmount(amount, totals.rowAmounts, idx);
               addAmount(amount, totals.rowAmounts, 11);
           }
        }
        // Payment types count as incomes and raise the balance, and every other type counts as an
        // outcome and lowers it. Incomes of 10000 and an outcome of 3000 give totals of 7000,
        // 10000 and 3000.
        for (TotalStatData item : data.statTotal) {
            if (isPaymentType(item.type)) {
                // incomes type
                addAmount(item.value, totals.totals, 1);
                addAmount(item.value, totals.totals, 0);
            } else {
                // outcomes type
                addAmount(item.value, totals.totals, 2);
                addAmount(Long.valueOf(-item.value), totals.totals, 0);
            }
        }
        return totals;
    }

    @Override
    protected void setupViews() {
        // The chart is display only. The left axis starts at 0 and its maximum is set per mode by
        // the show methods.
        barChart.getAxisRight().setEnabled(false);
        barChart.setDescription("");
        barChart.setTouchEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setAutoScaleMinMaxEnabled(true);
        barChart.setNoDataText("");

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.header));
        leftAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.lightBlue));

        Legend legend = barChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        legend.setFormSize(8f);
        legend.setFormToTextSpace(4f);
        legend.setXEntrySpace(6f);
    }

    @Override
    protected void cancelTasks() {
        if (statsTask != null) {
            statsTask.cancel(true);
        }
        if (chartTask != null) {
            chartTask.cancel(true);
        }
    }

    @OnClick(R.id.stats_day_mode)
    public synchronized void showLastDaysStats() {
        barChart.getAxisLeft().setAxisMaxValue(daysMaxValue);
        barChart.setData(daysData);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    @OnClick(R.id.stats_month_mode)
    public synchronized void showLastMonthStats() {
        barChart.getAxisLeft().setAxisMaxValue(monthMaxValue);
        barChart.setData(monthData);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    @OnClick(R.id.stats_week_mode)
    public synchronized void showLastWeekStats() {
        barChart.getAxisLeft().setAxisMaxValue(weekMaxValue);
        barChart.setData(weekData);
        barChart.notifyDataSetChanged();
        barChart.invalidate();
    }

    @Override
    public void onStats(StatsData data) {
        // Taken here on the main thread while the fragment is attached.
        appContext = getContext().getApplicationContext();
        // With the default serial executor of execute, the totals task finishes before the chart
        // task starts.
        statsTask = (new StatsCalcTask()).execute(data);
        chartTask = (new ChartDataTask()).execute(data);
    }

    /**
     * Each row's four views, in binding order offer, referrer, other and total, read rowAmounts at
     * offsets 0, 4 and 8.
     */
    private void displayTotals(StatsFragment.StatsTotals totals)
    {
        for (int i = 0; i < 4; ++i) {
            todayStatsRow.get(i).setText(formatAmount(totals.rowAmounts[i]));
            weekStatsRow.get(i).setText(formatAmount(totals.rowAmounts[i+4]));
            monthStatsRow.get(i).setText(formatAmount(totals.rowAmounts[i+8]));
        }
        for (int i = 0; i < 3; ++i) {
            revenueStats.get(i).setText(formatAmount(totals.revenues[i]));
            totalStats.get(i).setText(formatAmount(totals.totals[i]));
        }
    }

    /**
     * The index is used both as the stack slot in chart bars and as the column in rowAmounts; -1
     * marks a type that is not charted.
     */
    private static int paymentCategory(StatData item) {
        switch (item.type) {
            case COMPLETION_PAYMENT:
                return 0;
            case REFERRAL_PAYMENT:
            case SECOND_LEVEL_PAYMENT:
                return 1;
            case REWARD_PAYMENT:
            case OTHER_PAYMENT:
                return 2;
            default:
                return -1;
        }
    }

    private static boolean isPaymentType(api.model.types.PaymentType type) {
        switch (type) {
            case COMPLETION_PAYMENT:
            case REFERRAL_PAYMENT:
            case SECOND_LEVEL_PAYMENT:
            case REWARD_PAYMENT:
            case OTHER_PAYMENT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Integer division truncates toward zero: 2999 shows as "2" and -1500 as "-1".
     */
    private static String formatAmount(Long amount)
    {
        if (amount == null)
            return "0";
        return String.valueOf(amount / 1000);
    }

    /**
     * The first addition stores the amount itself; later additions unbox and sum.
     */
    private static void addAmount(Long amount, Long amounts[], int index) {
        Long total = amounts[index];
        if (total == null)
            amounts[index] = amount;
        else
            amounts[index] = amount+total;
    }

    /**
     * Builds one stacked bar per day, oldest first, ending today, with "MM.dd" labels. With
     * daysPeriod 7, a stat from two days ago lands in bar index 7 - 2 - 1 = 4. Bars then hold
     * running totals, so daily offer amounts of 1, 2 and 3 become bars of 1, 3 and 6.
     */
    private BarData buildChartData(List<StatData> statData, int daysPeriod) {
        DateTime endDate = DateTime.now().withTimeAtStartOfDay();
        ArrayList<String> xData = new ArrayList<>();
        DateTimeFormatter formatter = DateTimeFormat.forPattern("MM.dd");
        for (int i = 0; i < daysPeriod; ++i) {
            xData.add(formatter.print(endDate.minusDays(daysPeriod - i - 1)));
        }

        ArrayList<BarEntry> yData = new ArrayList<>();
        for (int i = 0; i < daysPeriod; i++) {
            yData.add(new BarEntry(new float[] {0f, 0f, 0f}, i));
        }

        for (int i = 0; i < statData.size(); i++) {
            DateTime date = new DateTime(statData.get(i).timestamp).withTimeAtStartOfDay();
            // Days back from today; a later day (a clock ahead of the device's) counts as today, as
            // in the totals.
            int daysInterval = Math.max(0, Days.daysBetween(date, endDate).getDays());
            int category = paymentCategory(statData.get(i));
            // Types outside the charted categories and days older than the window are dropped.
            if (category == -1 || daysInterval >= daysPeriod)
                continue;
            // Each stat is divided by 1000 before it is added, so fractions are lost per stat: two
            // stats of 1999 add 2, not 3.
            yData.get(daysPeriod - daysInterval - 1).getVals()[category] += statData.get(i).value/1000;
        }
        // Running sum from the oldest bar forward, category by category.
        for (int i = 1; i < daysPeriod; i++) {
            // calculate summary stack values
            BarEntry prevEntry = yData.get(i-1);
            BarEntry currentEntry = yData.get(i);
            for (int k = 0; k < 3; ++k)
                currentEntry.getVals()[k] += prevEntry.getVals()[k];
        }

        BarDataSet dataSet = new BarDataSet(yData, "");
        dataSet.setDrawValues(false);
        dataSet.setColors(new int[] {
                ContextCompat.getColor(appContext, R.color.header),
                ContextCompat.getColor(appContext, R.color.lightBlue),
                ContextCompat.getColor(appContext, R.color.odk)
        });
        dataSet.setStackLabels(new String[] {
                appContext.getString(R.string.stats_from_offers),
                appContext.getString(R.string.stats_from_referrers),
                appContext.getString(R.string.stats_from_other)
        });

        ArrayList<IBarDataSet> iBarDataSets = new ArrayList<>();
        iBarDataSets.add(dataSet);

        BarData barData = new BarData(xData, iBarDataSets);
        barData.setHighlightEnabled(false);
        return barData;
    }

    /**
     * Highest bar height, taken as the sum of the three stack parts of each entry.
     */
    private float maxStackValue(BarData barData) {
        float maxValue = 0f;
        BarDataSet ds = (BarDataSet) barData.getDataSetByIndex(0);
        for (int i = 0; i < ds.getEntryCount(); ++i) {
            BarEntry entry = ds.getEntryForIndex(i);
            float stackValue = entry.getVals()[0] + entry.getVals()[1] + entry.getVals()[2];
            maxValue = Math.max(stackValue, maxValue);
        }
        return maxValue;
    }

    /**
     * Runs on the chart task's thread. A null list yields all-zero bars with a maximum of 0. The
     * 1.2 factor leaves 20% headroom: a tallest bar of 50 gives an axis maximum of 60.
     */
    private synchronized void computeChartData(List<StatData> statData) {
        if (statData == null)
            statData = new ArrayList<>();
        daysData = buildChartData(statData, 3);
        weekData = buildChartData(statData, 7);
        monthData = buildChartData(statData, 31);
        daysMaxValue = maxStackValue(daysData) * 1.2f;
        weekMaxValue = maxStackValue(weekData) * 1.2f;
        monthMaxValue = maxStackValue(monthData) * 1.2f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stats;
    }

    /**
     * Computes totals off the main thread. The result is dropped if the view is gone, since the
     * bound lists are null after unbinding.
     */
    class StatsCalcTask extends AsyncTask<StatsData, Void, StatsFragment.StatsTotals> {

        @Override
        protected StatsFragment.StatsTotals doInBackground(StatsData... statsData) {
            return StatsFragment.collectTotals(statsData[0]);
        }

        @Override
        protected void onPostExecute(StatsFragment.StatsTotals totals) {
            if (getView() == null)
                return;
            StatsFragment.this.displayTotals(totals);
        }
    }

    /**
     * Fills the chart fields in the background, then shows the month view by default if the view
     * still exists.
     */
    class ChartDataTask extends AsyncTask<StatsData, Void, Void> {

        @Override
        protected Void doInBackground(StatsData... statsData) {
            StatsFragment.this.computeChartData(statsData[0].stat);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getView() == null)
                return;
            showLastMonthStats();
        }
    }
}
