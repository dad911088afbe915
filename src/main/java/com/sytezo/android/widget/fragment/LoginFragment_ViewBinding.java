package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already cleared.
   */
  private LoginFragment loginFragment;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View vkButton;

  private View fbButton;

  private View okButton;

  public LoginFragment_ViewBinding(final LoginFragment loginFragment, View rootView) {
    super();

    this.loginFragment = loginFragment;

    // A required lookup fails with an exception when the id is absent, and the quoted text names
    // the field in that error.
    loginFragment.copyright = Utils.findRequiredViewAsType(rootView, R.id.info, "field 'copyright'", TextView.class);

    vkButton = Utils.findRequiredView(rootView, R.id.loginVkButton, "method 'onVkClick'");
    vkButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              loginFragment.onVkClick( );
          }
        });

    fbButton = Utils.findRequiredView(rootView, R.id.loginFbButton, "method 'onFbClick'");
    fbButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              loginFragment.onFbClick( );
          }
        });

    okButton = Utils.findRequiredView(rootView, R.id.loginOkButton, "method 'onOkClick'");
    okButton.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
              loginFragment.onOkClick( );
          }
        });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.loginFragment;
    // A null target means unbind has already run, so a second call throws instead of clearing
    // twice.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.loginFragment = null;

    target.copyright = null;

    vkButton.setOnClickListener(null);
    this.vkButton = null;

    fbButton.setOnClickListener(null);
    this.fbButton = null;

    okButton.setOnClickListener(null);
    this.okButton = null;

  }
}
