/*
 * Shows an error dialog with a title, a message, a support button that opens SupportActivity and a
 * confirm button with custom text. Texts and listeners are plain fields set only by newInstance,
 * so only the instance that factory built has them. wrapView fills in the layout view it receives,
 * and getLayoutId and getTheme choose that layout and the dialog style. Pressing confirm sets a
 * flag, calls the confirm listener with BUTTON_POSITIVE and then dismisses; onDismiss calls the
 * cancel listener only while that flag is unset.
 */
package com.sytezo.android.widget.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sytezo.android.R;
import com.sytezo.android.widget.SupportActivity;

public class ErrorDialogFragment extends BaseDialogFragment {
	String title;
	String message;
	String buttonText;
	DialogInterface.OnClickListener confirmListener;
	DialogInterface.OnCancelListener cancelListener;
	/**
	 * Set by the confirm button and read in onDismiss to tell a confirm apart from any other
	 * dismissal.
	 */
	private boolean confirmed = false;

	@Override
	public Dialog onCreateDialog(Bundle args) {
		Dialog dialog = super.onCreateDialog(args);
		dialog.setTitle(title);
		return dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs on every dismissal, including the one the confirm button triggers, so the flag is
		// what keeps confirm from also firing cancel. A recreated instance has no listeners.
		if (!confirmed && cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	public static ErrorDialogFragment newInstance(String title, String message, String buttonText,
																								DialogInterface.OnClickListener confirmListener, DialogInterface.OnCancelListener cancelListener) {
		ErrorDialogFragment instance = new ErrorDialogFragment();
		instance.title = title;
		instance.message = message;
		instance.buttonText = buttonText;
		instance.cancelListener = cancelListener;
		instance.confirmListener = confirmListener;
		return instance;
	}

	@Override
	protected View wrapView(View view) {
		TextView messageText = view.findViewById(R.id.message);
		messageText.setText(message);
		Button supportButton = view.findViewById(R.id.support_button);
		supportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), SupportActivity.class);
				startActivity(intent);
			}
		});
		Button customButton = view.findViewById(R.id.custom_button);
		customButton.setText(buttonText);
		// Reset each time the view is wired, so a view built again for the same instance starts
		// unconfirmed.
		confirmed = false;
		customButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before dismiss() so the onDismiss it triggers already sees the confirmation.
				confirmed = true;
				if (confirmListener != null) confirmListener.onClick(getDialog(), Dialog.BUTTON_POSITIVE);
				dismiss();
			}
		});
		return view;
	}

	@Override
	public int getLayoutId() {
		return R.layout.error_dialog;
	}

	@Override
	public int getTheme() {
		return R.style.Base_Theme_AppCompat_Light_Dialog;
	}
}
