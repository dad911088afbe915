/*
 * Base for dialogs whose body is the layout from getLayoutId, passed through the subclass's
 * wrapView. Shown as a dialog, onCreateDialog builds an AppCompatDialog around the wrapped content
 * and registers this fragment as its dismiss and key listener. Embedded in a container,
 * onCreateView returns the same wrapped content instead. setupDialog adds the
 * hardware-acceleration window flag before the standard dialog setup.
 */
package com.sytezo.android.widget.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements DialogInterface.OnDismissListener,
                                                             DialogInterface.OnKeyListener {

    protected abstract View wrapView(View contentView);
    public abstract int getLayoutId();
    private View inflateContent(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning false leaves every key, Back included, to the dialog's default handling.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dg = new AppCompatDialog(getContext(), getTheme());
        final LayoutInflater li = LayoutInflater.from(getContext());
        // Inflated with a null parent because the dialog window, not a container, holds the root
        // view.
        final View rootView = wrapView(inflateContent(li, null));
        dg.setContentView(rootView);
        dg.setOnDismissListener(this);
        dg.setOnKeyListener(this);
        return dg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getShowsDialog()) {
            // In dialog mode the content already goes into the dialog in onCreateDialog, so it is
            // not inflated again here.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return wrapView(inflateContent(inflater, container));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Clearing the dismiss message stops the dismissal done during view teardown from
            // reaching onDismiss.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // DialogFragment's dismiss handling runs only while resumed, so dismissals at other
        // lifecycle stages skip it.
        if (isResumed()) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Assumes the dialog already has a window. The flag is added before the base setup applies
        // the style.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        super.setupDialog(dialog, style);
    }
}
