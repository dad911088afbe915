/*
 * Binds LoaderFragment's loader, status text, buttons and container to views in a root view, and
 * routes report and retry clicks to onSupportClick and onRetryClick. unbind nulls those fields and
 * detaches both listeners; a second call throws.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

public class LoaderFragment_ViewBinding implements Unbinder {
  private LoaderFragment target;

  private View buttonReportView;
  private View buttonRetryView;

  public LoaderFragment_ViewBinding(final LoaderFragment target, View source) {
    this.target = target;

    View view;
    // A missing id throws here, with the field name in the message.
    target.loaderView = Utils.findRequiredView(source, R.id.loader, "field 'loaderView'");
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusView'", TextView.class);
    // Report and retry buttons are each found once, cast to TextView for the field, and kept so
    // unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.button_report, "field 'supportButton' and method 'onSupportClick'");
    target.supportButton = Utils.castView(view, R.id.button_report, "field 'supportButton'", TextView.class);
    buttonReportView = view;
    // Debounced: rapid repeated taps call onSupportClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSupportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_retry, "field 'retryButton' and method 'onRetryClick'");
    target.retryButton = Utils.castView(view, R.id.button_retry, "field 'retryButton'", TextView.class);
    buttonRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetryClick();
      }
    });
    // Bound only as a field; it has no click handler.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LoaderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loaderView = null;
    target.statusView = null;
    target.supportButton = null;
    target.retryButton = null;
    target.mainContainer = null;

    // The listeners capture target, so detaching them keeps the buttons from calling the fragment
    // after unbind.
    buttonReportView.setOnClickListener(null);
    buttonReportView = null;
    buttonRetryView.setOnClickListener(null);
    buttonRetryView = null;
  }
}
