/*
 * Shows a modal alert telling the user the account is banned, with the expiry time and any public
 * comment as the message. show() gets an instance through FragmentUtils, stores the BanData with
 * setBan, then adds the fragment, so ban is set before onCreateDialog calls buildMessage. The
 * Support button opens SupportActivity. The Exit button finishes the host activity. Any dismissal
 * that happens while the fragment is resumed is also routed to Exit.
 */
package com.sytezo.android.widget.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.sytezo.android.R;
import com.sytezo.android.util.FormatUtils;
import com.sytezo.android.widget.SupportActivity;
import com.sytezo.api.web.session.BanData;

public class BanDialogFragment extends AppCompatDialogFragment
                               implements DialogInterface.OnClickListener,
                                          DialogInterface.OnDismissListener {

    /**
     * Read without a null check by buildMessage, so setBan must run before the dialog is created.
     */
    BanData ban;

    public static BanDialogFragment show(androidx.fragment.app.FragmentManager parent, BanData data) {
        BanDialogFragment fragment = FragmentUtils.getOrCreateFragment(parent, BanDialogFragment.class);
        fragment.setBan(data);
        FragmentUtils.addFragment(parent, fragment);
        return fragment;
    }

    /**
     * Joins the localized expiry line, when expireTime is set, with a newline and the public
     * comment. With only a comment the message starts with a newline, and with neither it is
     * empty.
     */
    public String buildMessage() {
        String message = "";
        if (ban.expireTime != null) {
            message += getString(R.string.banned_expire_message, FormatUtils.dateFormat.format(
                            ban.expireTime));
        }
        if (ban.publicComment != null) {
            message += "\n" + ban.publicComment;
        }
        return message;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // start support activity
                Intent intent = new Intent(getActivity(), SupportActivity.class);
                startActivity(intent);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Other button values, such as a neutral button, fall through and do nothing.
                getActivity().finish();
        }
    }

    public Dialog onCreateDialog(Bundle state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.banned_message);
        builder.setMessage(buildMessage());
        builder.setNegativeButton(R.string.exit_button, this);
        builder.setPositiveButton(R.string.support_button, this);
        builder.setOnDismissListener(this);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Removing the dismiss message detaches onDismiss, so the dismissal that
            // DialogFragment performs while tearing down the view does not count as pressing Exit.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void onDismiss(DialogInterface dialog) {
        // Back or an outside touch while visible is treated as Exit and finishes the activity.
        // Dismissals outside the resumed state skip both that and the base handling.
        if (isResumed()) {
            onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            super.onDismiss(dialog);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void setBan(BanData ban) {
        this.ban = ban;
    }
}
