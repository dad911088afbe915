/*
 * Connects ContestFragment's @BindView fields and its start-button click to the views inside a
 * given root view, and undoes it in unbind. The constructor fills each field by resource id;
 * unbind nulls the same fields and removes the click listener, after which the instance cannot be
 * unbound again.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;
import com.sytezo.android.widget.view.ContestItem;

public class ContestFragment_ViewBinding implements Unbinder {
  private ContestFragment target;

  /**
   * Kept so that unbind can detach the listener set on the start button.
   */
  private View contestButtonView;

  public ContestFragment_ViewBinding(final ContestFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from source or the
    // view has another type, naming the field in the message, so a layout without one of these ids
    // fails here rather than later.
    target.timerTextView = Utils.findRequiredViewAsType(source, R.id.timer_text_view, "field 'timerTextView'", TextView.class);
    target.timerBottomText = Utils.findRequiredViewAsType(source, R.id.timer_bottom_text, "field 'timerBottomText'", TextView.class);
    target.topScrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'topScrollView'");
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
    target.timerLayout = Utils.findRequiredView(source, R.id.timer_layout, "field 'timerLayout'");
    target.contestProgressBar = Utils.findRequiredView(source, R.id.contest_progress_bar, "field 'contestProgressBar'");
    target.startLayout = Utils.findRequiredView(source, R.id.start_layout, "field 'startLayout'");
    target.contestTitleTextView = Utils.findRequiredViewAsType(source, R.id.contest_title_text_view, "field 'contestTitleTextView'", TextView.class);
    target.prizesTitleTextView = Utils.findRequiredViewAsType(source, R.id.prizes_title_text_view, "field 'prizesTitleTextView'", TextView.class);
    target.contestDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.contest_description_text_view, "field 'contestDescriptionTextView'", TextView.class);
    target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.divider = Utils.findRequiredView(source, R.id.divider_text_view, "field 'divider'");
    target.myContestItem = Utils.findRequiredViewAsType(source, R.id.my_contest_item, "field 'myContestItem'", ContestItem.class);
    target.prizesLayout = Utils.findRequiredViewAsType(source, R.id.prizes_layout, "field 'prizesLayout'", LinearLayout.class);
    // The start button has no field in the fragment; its only binding is the click handler.
    view = Utils.findRequiredView(source, R.id.contest_button, "method 'onStartClick'");
    contestButtonView = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // quick double tap calls onStartClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field first, so a second unbind throws
    // IllegalStateException.
    ContestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With timerTextView null, CountdownTask's check stops the countdown after the view is gone.
    target.timerTextView = null;
    target.timerBottomText = null;
    target.topScrollView = null;
    target.topLayout = null;
    target.timerLayout = null;
    target.contestProgressBar = null;
    target.startLayout = null;
    target.contestTitleTextView = null;
    target.prizesTitleTextView = null;
    target.contestDescriptionTextView = null;
    target.emptyLayout = null;
    target.divider = null;
    target.myContestItem = null;
    target.prizesLayout = null;

    contestButtonView.setOnClickListener(null);
    contestButtonView = null;
  }
}
