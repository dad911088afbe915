/*
 * Shows a single promo offer that reaches the fragment through OfferListener.onOffer. setupViews
 * fills the award, title, description, disclaimer and logo views, or goes back at once if no offer
 * was stored. The start button logs an event, goes back and opens the offer's URL with
 * ACTION_VIEW. The cancel button only goes back, and cancelTasks stops a pending logo load.
 */
package com.sytezo.android.widget.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.event.OfferListener;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.api.web.session.OfferData;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PromoOfferFragment extends BaseFragment implements OfferListener {

  @BindView(R.id.award)
  TextView award;

  @BindView(R.id.title)
  TextView title;

  @BindView(R.id.description)
  TextView description;

  @BindView(R.id.disclaimer)
  TextView disclaimer;

  @BindView(R.id.logo)
  ImageView logo;

  /**
   * Only setupViews and onClick read this field, so an offer that arrives after setupViews is not
   * displayed, though the start button still uses it.
   */
  private OfferData offer;

  @Override
  public void onOffer(OfferData offer) {
    this.offer = offer;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_promo_offer;
  }

  void showOffer(OfferData offer) {
    ImageLoader.getInstance().displayImage(offer.iconUrl, logo);
    award.setText(offer.payment);
    title.setText(offer.title);
    description.setText(offer.description);
    disclaimer.setText(offer.disclaimer);
  }

  @Override
  protected void setupViews() {
    if(offer != null) {
      showOffer(offer);
    } else {
      // Without an offer, the screen closes itself through the activity's back handling.
      onCancel();
    }
  }

  @Override
  protected void cancelTasks() {
    // Cancels the image load for the logo view so that it does not finish after teardown.
    ImageLoader.getInstance().cancelDisplayTask(logo);
  }

  @OnClick(R.id.cancelBtn)
  void onCancel() {
    getActivity().onBackPressed();
  }

  @OnClick(R.id.startOffer)
  void onClick() {
    if(offer != null) {
      // The intent and the activity are taken before going back, because onBackPressed may
      // remove this fragment.
      Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(offer.url));
      Activity activity = getActivity();
      SytezoUtils.logEvent("Promo Offer Click");
      activity.onBackPressed();
      // The saved activity is used because the fragment may already have been removed by the back
      // press.
      activity.startActivity(intent);
    }
  }
}
