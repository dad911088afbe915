/*
 * Binds PrizeDialogFragment's title and image views from the root view, and routes clicks on the
 * OK button through a debounced listener to the fragment's onOkClick. unbind clears both fields,
 * detaches the listener and drops the references exactly once; a second call throws
 * IllegalStateException.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class PrizeDialogFragment_ViewBinding implements Unbinder {
  private PrizeDialogFragment prizeDialogFragment;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View okButton;

  public PrizeDialogFragment_ViewBinding(final PrizeDialogFragment prizeDialogFragment,
      View rootView) {
    super();

    this.prizeDialogFragment = prizeDialogFragment;

    prizeDialogFragment.prizeTextView = Utils.findRequiredViewAsType(rootView, R.id.prize_title, "field 'prizeTextView'", TextView.class);

    prizeDialogFragment.prizeImageView = Utils.findRequiredViewAsType(rootView, R.id.prize_image_view, "field 'prizeImageView'", ImageView.class);

    // The quoted method name identifies this binding in the error raised when the button id is
    // missing.
    okButton = Utils.findRequiredView(rootView, R.id.ok_button, "method 'onOkClick'");
    okButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              prizeDialogFragment.onOkClick( );
          }
        });
  }

  @Override
  public void unbind() {
    PrizeDialogFragment target = this.prizeDialogFragment;
    // A null target means the bindings were already cleared.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.prizeDialogFragment = null;

    target.prizeTextView = null;

    target.prizeImageView = null;

    okButton.setOnClickListener(null);
    this.okButton = null;

  }
}
