package com.sytezo.android.widget.fragment;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.android.R;
import com.sytezo.android.event.CompositeHandler;

import java.util.Calendar;
import java.util.Date;

import shared.api.model.AuthRequest;

public class LoginFragment extends BaseFragment {

  @BindView(R.id.info)
  TextView copyright;

  CompositeHandler socialListener;

  @Override
  protected void setupViews() {
    // The year comes from a fresh Calendar set to now, so the text shows the year at the moment
    // the views are built.
    Calendar cal = Calendar.getInstance();
    cal.setTime(new Date());
    String year = String.valueOf(cal.get(Calendar.YEAR));
    copyright.setText(getString(R.string.copyright_text, "2.0.20", year));
  }

  @Override
  protected void cancelTasks() {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_login;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that is not a CompositeHandler is not kept, and socialListener stays null.
    if(context instanceof CompositeHandler) {
      socialListener = (CompositeHandler) context;
    }
  }

  @OnClick(R.id.loginVkButton)
  void onVkClick() {
    socialListener.startAuth(AuthRequest.VK);
  }

  @OnClick(R.id.loginFbButton)
  void onFbClick() {
    socialListener.startAuth(AuthRequest.FB);
  }

  @OnClick(R.id.loginOkButton)
  void onOkClick() {
    socialListener.startAuth(AuthRequest.OK);
  }
}
