/*
 * Binds PromoOfferFragment's five display views from the root view and attaches debounced click
 * listeners. The cancel button calls onCancel and the start button calls onClick. unbind runs
 * once: it clears the fragment's fields, detaches both listeners and drops all references, and a
 * repeated call throws IllegalStateException.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class PromoOfferFragment_ViewBinding implements Unbinder {
  private PromoOfferFragment promoOfferFragment;

  /**
   * The button views are held so that unbind can detach their listeners.
   */
  private View cancelButton;

  private View startButton;

  public PromoOfferFragment_ViewBinding(final PromoOfferFragment promoOfferFragment, View rootView) {
    super();

    this.promoOfferFragment = promoOfferFragment;

    promoOfferFragment.award = Utils.findRequiredViewAsType(rootView, R.id.award, "field 'award'", TextView.class);

    promoOfferFragment.title = Utils.findRequiredViewAsType(rootView, R.id.title, "field 'title'", TextView.class);

    promoOfferFragment.description = Utils.findRequiredViewAsType(rootView, R.id.description, "field 'description'", TextView.class);

    promoOfferFragment.disclaimer = Utils.findRequiredViewAsType(rootView, R.id.disclaimer, "field 'disclaimer'", TextView.class);

    promoOfferFragment.logo = Utils.findRequiredViewAsType(rootView, R.id.logo, "field 'logo'", ImageView.class);

    // The cancel button is bound to onCancel, which goes back through the activity.
    cancelButton = Utils.findRequiredView(rootView, R.id.cancelBtn, "method 'onCancel'");
    cancelButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              promoOfferFragment.onCancel( );
          }
        });

    // The start button is bound to the fragment's onClick, which opens the offer when one is
    // present.
    startButton = Utils.findRequiredView(rootView, R.id.startOffer, "method 'onClick'");
    startButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              promoOfferFragment.onClick( );
          }
        });
  }

  @Override
  public void unbind() {
    PromoOfferFragment target = this.promoOfferFragment;
    // A null target shows the bindings were already cleared, so unbinding twice fails here.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.promoOfferFragment = null;

    target.award = null;

    target.title = null;

    target.description = null;

    target.disclaimer = null;

    target.logo = null;

    // Each listener is removed before its reference is dropped, so the view no longer calls into
    // the fragment.
    cancelButton.setOnClickListener(null);
    this.cancelButton = null;

    startButton.setOnClickListener(null);
    this.startButton = null;

  }
}
