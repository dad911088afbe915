/*
 * Binds RefCodeFragment's keyboard view and code text from the root view, and attaches debounced
 * click listeners to the OK and cancel buttons. OK calls onOkClick and cancel calls onCancelClick.
 * unbind clears both fields, detaches both listeners and drops the button references exactly once;
 * a repeated call throws IllegalStateException.
 */
package com.sytezo.android.widget.fragment;

import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class RefCodeFragment_ViewBinding implements Unbinder {
  private RefCodeFragment refCodeFragment;

  /**
   * Both button views are held so that unbind can remove their listeners.
   */
  private View okButton;

  private View cancelButton;

  public RefCodeFragment_ViewBinding(final RefCodeFragment refCodeFragment, View rootView) {
    super();

    this.refCodeFragment = refCodeFragment;

    refCodeFragment.keyboardView = Utils.findRequiredViewAsType(rootView, R.id.keyboardView, "field 'keyboardView'", KeyboardView.class);

    refCodeFragment.refCodeText = Utils.findRequiredViewAsType(rootView, R.id.refCode, "field 'refCodeText'", TextView.class);

    // The OK button submits the typed code through the fragment's onOkClick.
    okButton = Utils.findRequiredView(rootView, R.id.refCodeBtn, "method 'onOkClick'");
    okButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              refCodeFragment.onOkClick( );
          }
        });

    // The cancel button reaches onCancelClick, which sends null to the observer.
    cancelButton = Utils.findRequiredView(rootView, R.id.refCodeCancelBtn, "method 'onCancelClick'");
    cancelButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              refCodeFragment.onCancelClick( );
          }
        });
  }

  @Override
  public void unbind() {
    RefCodeFragment target = this.refCodeFragment;
    // A null target means the bindings were already cleared.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.refCodeFragment = null;

    target.keyboardView = null;

    target.refCodeText = null;

    // The listener is detached before the reference is dropped, so a later click cannot reach the
    // fragment.
    okButton.setOnClickListener(null);
    this.okButton = null;

    cancelButton.setOnClickListener(null);
    this.cancelButton = null;

  }
}
