/*
 * Wires the agreement layout's two buttons to the fragment's onAccept and onDeny through
 * debouncing click listeners, and holds the fragment and buttons until unbind clears them. Calling
 * unbind a second time throws.
 */
package com.sytezo.android.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytezo.android.R;

@SuppressWarnings("all")
public class AgreementDialogFragment_ViewBinding implements Unbinder {

	private AgreementDialogFragment target;

	private View acceptButton;
	private View denyButton;

	public AgreementDialogFragment_ViewBinding(final AgreementDialogFragment target, View source) {

		this.target = target;
		// findRequiredView throws if the id is absent from source; the description names the
		// handler in that error.
		acceptButton = Utils.findRequiredView(source, R.id.button_agree, "method 'onAccept'");
		acceptButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAccept();
			}
		});
		denyButton = Utils.findRequiredView(source, R.id.button_deny, "method 'onDeny'");
		denyButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onDeny();
			}
		});
	}

	@Override
	public void unbind() {
		// The target is cleared first, so a second unbind fails with IllegalStateException instead
		// of touching cleared buttons.
		AgreementDialogFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		acceptButton.setOnClickListener(null);
		acceptButton = null;
		denyButton.setOnClickListener(null);
		denyButton = null;
	}
	
}
