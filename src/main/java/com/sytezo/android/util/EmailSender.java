/*
 * Builds a support email from an ACRA report and hands it to an email app. The static send stores
 * a header and an intent handler on the singleton, registers it as ACRA's report sender and
 * triggers a report; ACRA then calls the instance send, which formats the report fields, appends a
 * log section, unregisters all senders and sends the email intent. reportException and
 * reportResponseError only attach timestamped custom data that later reports carry.
 */
package com.sytezo.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.sytezo.android.R;
import com.sytezo.android.event.IntentHandler;
import com.sytezo.api.SytezoResponse;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map.Entry;
import java.util.Set;

import org.acra.ACRA;
import org.acra.ReportField;

public class EmailSender implements org.acra.sender.ReportSender {
    private static EmailSender instance;
    private static DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    private static ArrayList<String> logLines;
    private WeakReference<IntentHandler> intentHost;
    private String header;
    private EmailSender() {
    }

    public static void reportException(Throwable t) {
        DateFormat df = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        // The key holds the current time, so errors reported at different times are kept under
        // different keys.
        ACRA.getErrorReporter().putCustomData("Error " + df.format(new Date()), t.toString());
    }

    public static void reportResponseError(SytezoResponse error) {
        // Prefers the server exception message, then the network error text, and falls back to a
        // generic text when neither is set.
        String message = error.isSytezoException() ? error.exception.message :
                error.isNetworkError() ? error.networkError.toString() : "Network error";
        ACRA.getErrorReporter().putCustomData("Error " + dateFormat.format(new Date()), message);
    }

    private static String truncateLog(String log) {
        // Logs over 6000 characters keep only their first and last 3000 with a marker between;
        // e.g. a 10000 character log keeps 0 to 2999 and 7000 to 9999.
        if (log != null && log.length() > 6000) {
            int length = log.length();
            // trim
            return log.substring(0, 3000) + "\n...\n" + log.substring(length - 3000, length);
        } else {
            return log;
        }
    }

    private static StringBuilder appendLog(StringBuilder sb) {
        int logCount = logLines != null ? logLines.size() : 0;
        sb.append("\n\n\n");
        sb.append("TJ LOG (");
        sb.append(logCount);
        sb.append("):");
        if (logCount > 0) {
            sb.append("\n\n");
            // More than 100 lines keeps the first and last 50; e.g. 150 lines prints 0 to 49 and
            // 100 to 149. Lists are appended with their toString, so each part appears in
            // brackets, comma separated.
            if (logCount > 100) {
                sb.append(logLines.subList(0, 50));
                sb.append("\n...\n");
                sb.append(logLines.subList(logCount - 50, logCount));
            } else {
                sb.append(logLines.subList(0, Math.min(logCount, 100)));
            }
        }
        return sb;
    }

    public static EmailSender getInstance() {

        if (instance == null) {
            instance = new EmailSender();
        }
        return instance;
    }

    public static void send(String header, IntentHandler intentHandler) {
        EmailSender es = EmailSender.getInstance();
        es.header = header;
        // Only a weak reference is kept so the singleton does not hold the handler alive;
        // sendEmail falls back to the context once it is cleared.
        es.intentHost = new WeakReference<>(intentHandler);
        ACRA.getErrorReporter().setReportSender(es);
        ACRA.getErrorReporter().reportBuilder().send();
    }

    @Override
    public void send(Context context, org.acra.collector.CrashReportData data) {
        StringBuilder sb = new StringBuilder();
        sb.append(header == null ? "" : header);
        sb.append("\n\n");
        Set<Entry<ReportField, String>> entries = data.entrySet();
        for (Entry<ReportField, String> piece : entries) {
            // A stack trace starting with "Report" is left out; other fields are written one per
            // line as name: value.
            if (piece.getKey() == ReportField.STACK_TRACE && piece.getValue().startsWith("Report")) {
                continue;
            }
            if (piece.getKey() == ReportField.LOGCAT) {
                sb.append(piece.getKey().toString()).append(": ").append(truncateLog(piece.getValue())).append('\n');
            } else {
                sb.append(piece.getKey().toString()).append(": ").append(piece.getValue()).append('\n');
            }
        }
        appendLog(sb);
        // After this, a later ACRA report is not emailed through this sender until the static send
        // registers it again.
        ACRA.getErrorReporter().removeAllReportSenders();
        sendEmail(context, sb.toString());
    }

    private void sendEmail(Context context, String body) {
        SharedPreferences sp = context.getSharedPreferences("conf", Context.MODE_PRIVATE);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setData(Uri.fromParts(
                "mailto", ACRA.getConfig().mailTo(), null));
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ACRA.getConfig().mailTo()});
        String deviceId = SytezoUtils.getDeviceId(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                context.getString(R.string.support_email_subject, AppSettings.userId.readString(sp), androidId, deviceId));
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        IntentHandler h = MapUtils.getReferent(intentHost);
        if (h != null) {
            h.handleIntent(emailIntent);
        } else {
            context.startActivity(emailIntent);
        }
    }
}
