/*
 * Binds ChestFragment's view fields from a root view by resource id, and forwards clicks on the
 * chest switcher, the new-chest button and the help button to the fragment's handlers. The
 * constructor does all lookups at once and keeps the clickable views, so unbind can detach their
 * listeners and clear every field it set. One instance binds one fragment, and unbind can succeed
 * only once.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class ChestFragment_ViewBinding implements Unbinder {
  private ChestFragment target;

  private View openNewChestButtonView;

  private View chestSwitcherView;

  private View helpButtonView;

  /**
   * Each required lookup throws if the id is missing from source, and the AsType variant also
   * casts; the quoted text names the field or method in that error.
   */
  public ChestFragment_ViewBinding(final ChestFragment target, View source) {
    this.target = target;

    View view;
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextSwitcher.class);
    target.prizeTextView = Utils.findRequiredViewAsType(source, R.id.prize_text_view, "field 'prizeTextView'", TextView.class);
    target.mainContainer = Utils.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.chestProgressBar = Utils.findRequiredView(source, R.id.chest_progress_bar, "field 'chestProgressBar'");
    target.progressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.jackpotChanceTextView = Utils.findRequiredViewAsType(source, R.id.jackpot_chance_text_view, "field 'jackpotChanceTextView'", TextView.class);
    target.jackpotSumTextView = Utils.findRequiredViewAsType(source, R.id.jackpot_sum_text_view, "field 'jackpotSumTextView'", TextView.class);
    target.cantOpenTodayTextViewBelowChest = Utils.findRequiredViewAsType(source, R.id.cant_open_today_text_below_chest, "field 'cantOpenTodayTextViewBelowChest'", TextView.class);
    target.openPriceTextView = Utils.findRequiredViewAsType(source, R.id.open_price_text_view, "field 'openPriceTextView'", TextView.class);
    target.cantOpenTodayTextView = Utils.findRequiredViewAsType(source, R.id.cant_open_today_text, "field 'cantOpenTodayTextView'", TextView.class);
    // The chest switcher is both a bound field and a click source, so it is looked up once, cast
    // separately and kept for unbind.
    view = Utils.findRequiredView(source, R.id.chest_switcher, "field 'chestSwitcher' and method 'onChestClick'");
    target.chestSwitcher = Utils.castView(view, R.id.chest_switcher, "field 'chestSwitcher'", ViewSwitcher.class);
    chestSwitcherView = view;
    // The debouncing listener suppresses clicks that arrive in quick succession, so a fast double
    // tap reaches onChestClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChestClick();
      }
    });
    target.infoSwitcher = Utils.findRequiredViewAsType(source, R.id.info_switcher, "field 'infoSwitcher'", ViewSwitcher.class);
    target.chestImageView = Utils.findRequiredViewAsType(source, R.id.chest_with_prize_view, "field 'chestImageView'", ImageView.class);
    target.chestClosedView = Utils.findRequiredViewAsType(source, R.id.chest_empty_view, "field 'chestClosedView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.open_new_chest_button, "field 'openNewChestButton' and method 'onOpenNewChestClick'");
    target.openNewChestButton = view;
    openNewChestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOpenNewChestClick();
      }
    });
    // The help button has no field; it is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.help_button, "method 'onHelpClick'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHelpClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChestFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTitle = null;
    target.prizeTextView = null;
    target.mainContainer = null;
    target.chestProgressBar = null;
    target.progressBar = null;
    target.jackpotChanceTextView = null;
    target.jackpotSumTextView = null;
    target.cantOpenTodayTextViewBelowChest = null;
    target.openPriceTextView = null;
    target.cantOpenTodayTextView = null;
    target.chestSwitcher = null;
    target.infoSwitcher = null;
    target.chestImageView = null;
    target.chestClosedView = null;
    target.openNewChestButton = null;

    // Removing the listeners stops these views from holding handlers that call into the fragment.
    chestSwitcherView.setOnClickListener(null);
    chestSwitcherView = null;
    openNewChestButtonView.setOnClickListener(null);
    openNewChestButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
