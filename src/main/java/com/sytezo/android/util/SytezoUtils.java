/*
 * Static helpers the screens share, all stateless except the installation id kept in preferences.
 * Failed API calls reach the user through getErrorMessage, which turns a SytezoResponse into one
 * localized string that showErrorSnackbar then displays. The other helpers wrap single platform
 * calls: log lines, toasts, the error dialog fragment, the clipboard, and share intents that build
 * invitation text around a referral code.
 */
package com.sytezo.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.sytezo.android.R;
import com.sytezo.android.widget.fragment.ErrorDialogFragment;
import com.sytezo.api.SytezoResponse;

import java.util.UUID;

public class SytezoUtils {

    public static void logEvent(String event) {
        Log.i(SytezoUtils.class.getName(), event);
    }

    public static boolean isBlank(String s) {
        // Null short-circuits before trim is called, and whitespace-only text such as "  " also
        // counts as blank.
        return s == null || s.trim().isEmpty();
    }

    /**
     * Amounts are kept in thousandths; they show as whole units, e.g. 12999 gives "12".
     */
    public static String formatBalance(long amount) {
        // Integer division truncates toward zero, so a negative amount such as -1500 shows as
        // "-1", not "-2".
        return String.valueOf(amount / 1000);
    }

    /**
     * A 4xx answer that the server explained with an exception.
     */
    public static boolean isClientError(SytezoResponse r) {
        // Each link of the chain is null-checked, so a response with no exception or no status
        // gives false; 400 and 499 give true, 500 gives false.
        return r.exception != null && r.exception.status != null
                && r.exception.status.code >= 400 && r.exception.status.code < 500;
    }

    public static String getErrorMessage(Context context, SytezoResponse r) {
        // The checks run in order: a server exception that carries a message, then a network
        // error, then the generic text; a server exception with a null message falls through to
        // the later checks.
        if (r.isSytezoException() && r.exception.message != null)
            return context.getString(R.string.error_server, r.exception.message);
        if (r.isNetworkError())
            return context.getString(R.string.error_network);
        return context.getString(R.string.error_unknown);
    }

    public static void showErrorSnackbar(View view, SytezoResponse r) {
        // The text is chosen by getErrorMessage against the view's own context, so it follows that
        // context's resources.
        Snackbar.make(view, getErrorMessage(view.getContext(), r), Snackbar.LENGTH_LONG).show();
    }

    public static void showSnackbar(View view, int textId) {
        Snackbar.make(view, textId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorDialog(FragmentManager fragmentManager, String title, String message, String buttonText,
                                       DialogInterface.OnClickListener confirmListener,
                                       DialogInterface.OnCancelListener cancelListener) {
        // The dialog's canonical class name is used as the fragment tag.
        ErrorDialogFragment.newInstance(title, message, buttonText, confirmListener, cancelListener)
                .show(fragmentManager, ErrorDialogFragment.class.getCanonicalName());
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The app name is the clip's label; the given text is the clip's only item.
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.app_name), text));
    }

    public static void sendInvitationEmail(Context context, String refCode) {
        // The mailto URI has an empty address, so the mail app opens with no recipient, and the
        // chooser lets the user pick which app sends it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.invitation_subject));
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.invitation_text, refCode));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_email)));
    }

    public static void sendInvitationSms(Context context, String refCode) {
        // An smsto: URI with no number leaves the recipient to the user; the invitation text
        // travels in the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", context.getString(R.string.invitation_text, refCode));
        context.startActivity(intent);
    }

    /**
     * An id made once for this installation and kept in its own preferences.
     */
    public static String getDeviceId(Context context) {
        // Kept under key device_id in a private file named device; the first call makes a random
        // UUID, and apply() updates the in-memory preferences at once, so later calls in the same
        // process read the same id even before the disk write ends.
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
