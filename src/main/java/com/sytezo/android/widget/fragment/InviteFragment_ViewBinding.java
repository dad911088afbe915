/*
 * Sets InviteFragment's code field and tip label from a root view and wires the copy, SMS and
 * email buttons to their handlers, then undoes all of it in unbind. The button views are kept only
 * so their listeners can be removed later.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class InviteFragment_ViewBinding implements Unbinder {
  private InviteFragment target;

  private View copyBtnView;
  private View sendSmsBtnView;
  private View sendEmailBtnView;

  public InviteFragment_ViewBinding(final InviteFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // fails here with the field named.
    target.inviteRefCode = Utils.findRequiredViewAsType(source, R.id.inviteRefCode, "field 'inviteRefCode'", EditText.class);
    target.inviteTip = Utils.findRequiredViewAsType(source, R.id.tipLabel, "field 'inviteTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copyBtn, "method 'onCopy'");
    copyBtnView = view;
    // Debounced: a click that follows the previous one too closely is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.sendSMSBtn, "method 'onSendSms'");
    sendSmsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.sendEmailBtn, "method 'onSendEmail'");
    sendEmailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendEmail();
      }
    });
  }

  @Override
  public void unbind() {
    InviteFragment target = this.target;
    // Clearing target first makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteRefCode = null;
    target.inviteTip = null;

    // The anonymous listeners hold the fragment, so removing them stops the buttons from calling
    // into it after unbind.
    copyBtnView.setOnClickListener(null);
    copyBtnView = null;
    sendSmsBtnView.setOnClickListener(null);
    sendSmsBtnView = null;
    sendEmailBtnView.setOnClickListener(null);
    sendEmailBtnView = null;
  }
}
