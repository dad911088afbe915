/*
 * Binds StatsFragment's views: the constructor looks up each required view in source, sets
 * barChart and the five TextView lists in the order their @BindViews declare, and wires the day,
 * week and month buttons to the matching show methods. ButterKnife.bind in
 * BaseFragment.onViewCreated creates the binding, and onDestroyView unbinds it. unbind clears the
 * fragment's fields and the three click listeners. A null target marks a binding that is already
 * cleared, and a second unbind throws.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;
import com.github.mikephil.charting.charts.BarChart;

public class StatsFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a repeated call.
   */
  private StatsFragment target;

  /**
   * The three mode views are kept only so unbind can remove their click listeners.
   */
  private View dayModeView;

  private View monthModeView;

  private View weekModeView;

  public StatsFragment_ViewBinding(final StatsFragment target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws, and the quoted text names the field or method in the
    // error.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'barChart'", BarChart.class);
    view = Utils.findRequiredView(source, R.id.stats_day_mode, "method 'showLastDaysStats'");
    dayModeView = view;
    // The debouncing listener ignores further clicks until the current click has been handled, so
    // a quick double tap runs the show method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLastDaysStats();
      }
    });
    view = Utils.findRequiredView(source, R.id.stats_week_mode, "method 'showLastWeekStats'");
    weekModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLastWeekStats();
      }
    });
    view = Utils.findRequiredView(source, R.id.stats_month_mode, "method 'showLastMonthStats'");
    monthModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLastMonthStats();
      }
    });
    // Every view is required, so each list has all its elements. Their order fixes the indexes
    // displayTotals uses: offer, referrer, other, then total.
    target.todayStatsRow = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.today_offer_balance, "field 'todayStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.today_referrer_balance, "field 'todayStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.today_other_balance, "field 'todayStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.today_total, "field 'todayStatsRow'", TextView.class));
    target.weekStatsRow = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.week_offer_balance, "field 'weekStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_referrer_balance, "field 'weekStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_other_balance, "field 'weekStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.week_total, "field 'weekStatsRow'", TextView.class));
    target.monthStatsRow = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.month_offer_balance, "field 'monthStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.month_referrer_balance, "field 'monthStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.month_other_balance, "field 'monthStatsRow'", TextView.class), Utils.findRequiredViewAsType(source, R.id.month_total, "field 'monthStatsRow'", TextView.class));
    // Order today, yesterday, last week matches revenues 0 to 2.
    target.revenueStats = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.stats_revenue_today, "field 'revenueStats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.stats_revenue_yesterday, "field 'revenueStats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.stats_revenue_last_week, "field 'revenueStats'", TextView.class));
    // Order current balance, total balance, total withdrawal matches totals 0 to 2.
    target.totalStats = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.stats_current_balance, "field 'totalStats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.stats_total_balance, "field 'totalStats'", TextView.class), Utils.findRequiredViewAsType(source, R.id.stats_total_withdrawal, "field 'totalStats'", TextView.class));
  }

  @Override
  public void unbind() {
    StatsFragment target = this.target;
    // A second unbind throws, which is why BaseFragment nulls its unbinder after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code that touches these fields before the next bind gets a NullPointerException,
    // so the stats tasks check getView first.
    target.barChart = null;
    target.todayStatsRow = null;
    target.weekStatsRow = null;
    target.monthStatsRow = null;
    target.revenueStats = null;
    target.totalStats = null;

    // Removing the listeners stops the views from holding on to the fragment through the click
    // callbacks.
    dayModeView.setOnClickListener(null);
    dayModeView = null;
    weekModeView.setOnClickListener(null);
    weekModeView = null;
    monthModeView.setOnClickListener(null);
    monthModeView = null;
  }
}
