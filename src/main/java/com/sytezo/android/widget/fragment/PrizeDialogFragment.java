/*
 * Dialog that shows a contest place with the prize title and image, and closes on OK. setPrize
 * must be called before wrapView runs, because wrapView reads the prize's fields to fill the
 * views.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.api.ContestPrize;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PrizeDialogFragment extends BaseDialogFragment {

  @BindView(R.id.prize_title)
  TextView prizeTextView;

  @BindView(R.id.prize_image_view)
  ImageView prizeImageView;

  private ContestPrize prize;
  /**
   * Stays 0 unless setPrize supplies a place.
   */
  private int place = 0;

  @Override
  protected View wrapView(View view) {
    ButterKnife.bind(this, view);
    // The place is formatted into the R.string.place text, and the prize title follows on a new
    // line.
    prizeTextView.setText(String.format(getString(R.string.place), place) + "\n" + prize.title);
    // The image is loaded asynchronously from the prize URL into the ImageView.
    ImageLoader.getInstance().displayImage(prize.imageUrl, prizeImageView);
    return  view;
  }

  @Override
  public int getTheme() {
    return R.style.Base_Theme_AppCompat_Light_Dialog;
  }

  @OnClick(R.id.ok_button)
  void onOkClick() {
    dismiss();
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_prize;
  }

  public void setPrize(int place, ContestPrize prize) {
    this.prize = prize;
    this.place = place;
  }
}
