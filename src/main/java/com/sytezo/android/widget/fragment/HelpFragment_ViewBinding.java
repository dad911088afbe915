/*
 * Links HelpFragment's text field, tutorial button and two click handlers to views inside a root
 * view, and reverses it in unbind. The tutorial button serves as both a field and a click target,
 * so it is found once and then cast.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  private View tutButtonView;
  private View helpButtonView;

  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    target.logcatText = Utils.findRequiredViewAsType(source, R.id.logcatText, "field 'logcatText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tutButton, "field 'tutorialButton' and method 'onTutorialClick'");
    // castView throws when the found view is not a Button, naming the field in the message.
    target.tutorialButton = Utils.castView(view, R.id.tutButton, "field 'tutorialButton'", Button.class);
    tutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTutorialClick();
      }
    });
    // The help button is looked up only for its click; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.helpButton, "method 'onSendEmailClick'");
    helpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendEmailClick();
      }
    });
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logcatText = null;
    target.tutorialButton = null;

    tutButtonView.setOnClickListener(null);
    tutButtonView = null;
    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
  }
}
