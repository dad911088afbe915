/*
 * Robolectric tests for the invite screen, the support mail and the tutorial; most of them drive
 * activities by clicks and then read what those activities start or show. A test signs in a user
 * (an ApiServer.User), opens MenuActivity or SupportActivity, and checks the clipboard, snackbar
 * text and started intents through Robolectric shadows. The mail tests read the body that
 * EmailSender builds from the user's text, the report fields, a shortened logcat and a closing TJ
 * LOG section. Two helpers find a snackbar by walking the view tree and fake horizontal swipes on
 * the tutorial's ImageSwitcher.
 */
package com.sytezo.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.EmailSender;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.util.api.ApiClient;
import com.sytezo.android.widget.MenuActivity;
import com.sytezo.android.widget.SupportActivity;
import com.sytezo.stubs.ApiServer;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Invite, support mail and tutorial.
 */
public class SupportTest extends AppTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static MenuActivity menu(ApiServer.User user) throws Exception {
        MenuActivity menu = start(MenuActivity.class, null);
        // The test waits until the signed-in user's ref code is stored under
        // AppSettings.userRefCode, so the screens opened next can show it.
        idleUntil(() -> user.refCode.equals(AppSettings.userRefCode.readString(prefs())));
        return menu;
    }

    /** Whether a snackbar with this text is on screen. */
    static boolean snackbar(View view, String text) {
        // Searches depth first from the given root: the first view with the Material snackbar text
        // id decides the result by exact text match, and views that are not groups end the search
        // down their branch.
        if (view.getId() == com.google.android.material.R.id.snackbar_text)
            return text.equals(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (snackbar(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }

    /**
     * Fakes a drag by sending a down event at fromX and an up event at toX, both at y 50 and 10 ms
     * apart. It returns the drawable resource id of the image now shown, so 100 to 300 is a 200 px
     * drag to the right.
     */
    static int swipe(ImageSwitcher switcher, int fromX, int toX) {
        switcher.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 50, 0));
        return shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void inviteShowsCopiesAndSendsTheRefCode() throws Exception {
        ApiServer.User user = signIn("inviter");
        MenuActivity menu = menu(user);
        menu.findViewById(R.id.menu_item_invite).performClick();
        idle();
        assertEquals(user.refCode, ((EditText) menu.findViewById(R.id.inviteRefCode)).getText().toString());
        // The invitation text holds the ref code, and both the mail and the SMS must carry exactly
        // this string.
        String text = app().getString(R.string.invitation_text, user.refCode);

        menu.findViewById(R.id.copyBtn).performClick();
        idle();
        // Only the ref code goes to the clipboard, not the whole invitation text.
        assertEquals(user.refCode, app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertTrue(snackbar(menu.getWindow().getDecorView(), app().getString(R.string.refcode_copied)));

        menu.findViewById(R.id.sendEmailBtn).performClick();
        idle();
        // The mail intent arrives wrapped in the EXTRA_INTENT of the activity actually started,
        // not started directly.
        Intent email = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.sendSMSBtn).performClick();
        // No idle() runs before this read, so the test expects the SMS intent to be started by the
        // click itself.
        Intent sms = shadowOf(menu).getNextStartedActivity();
        assertEquals("smsto", sms.getData().getScheme());
        assertEquals(text, sms.getStringExtra("sms_body"));
    }

    @Test
    public void supportSendsTheReportByMailThroughAChooser() throws Exception {
        // Fixes ANDROID_ID so the expected subject, built from user id, this id and getDeviceId,
        // can be compared exactly.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1d2");
        ApiServer.User user = signIn("support");
        SupportActivity support = start(SupportActivity.class, null);
        // Opened directly, support hides the tutorial button; opened through the menu's help item,
        // the last test expects it to be visible.
        assertEquals(View.GONE, support.findViewById(R.id.tutButton).getVisibility());
        ((EditText) support.findViewById(R.id.logcatText)).setText("My coins are missing");
        support.findViewById(R.id.helpButton).performClick();
        // The chooser is polled for rather than read after one idle, because the mail is sent only
        // after the report has been gathered.
        idleUntil(() -> shadowOf(support).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app().getString(R.string.support_email_subject, String.valueOf(user.id), "a1d2",
                SytezoUtils.getDeviceId(app())), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("My coins are missing\n\n"));
        assertTrue(body, body.contains("\nAPP_VERSION_CODE: " + ApiClient.versionCode + "\n"));
        // the report's own "Report requested by developer" trace is left out
        assertFalse(body, body.contains("STACK_TRACE"));
        // The body closes with three blank lines and an empty TJ LOG header with a count of 0.
        assertTrue(body, body.endsWith("\n\n\nTJ LOG (0):"));

        // no mail app: the chooser cannot start, the snackbar tells so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        support.findViewById(R.id.helpButton).performClick();
        idleUntil(() -> snackbar(support.getWindow().getDecorView(), app().getString(R.string.email_no_client)));
    }

    @Test
    public void mailLeavesOutTheRequestTraceCutsTheLogAndTakesNoHeader() throws Exception {
        // A CopyOnWriteArrayList serves as the sink so intents can be added from whatever thread
        // sends the mail while the test thread polls it.
        List<Intent> mails = new CopyOnWriteArrayList<>();
        EmailSender.reportException(new IllegalStateException("boom"));
        EmailSender.send(null, mails::add);
        idleUntil(() -> !mails.isEmpty());
        String body = mails.get(0).getStringExtra(Intent.EXTRA_TEXT);
        // With null user text, the body begins straight with the two separating newlines and then
        // the report fields.
        assertTrue(body, body.startsWith("\n\nAPP_VERSION_CODE: "));
        // The reported exception shows up as a CUSTOM_DATA entry of the form "Error ... =
        // java.lang.IllegalStateException: boom".
        assertTrue(body, body.matches("(?s).*\nCUSTOM_DATA: Error [^\n]* = java.lang.IllegalStateException: boom\n.*"));

        CrashReportData data = new CrashReportData();
        data.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");
        // The logcat is 10000 characters long: 3000 a, then 4000 b, then 3000 c.
        data.put(ReportField.LOGCAT, "a".repeat(3000) + "b".repeat(4000) + "c".repeat(3000));
        EmailSender.getInstance().send(app(), data);
        // The first 3000 and the last 3000 characters are kept and the 4000 in between become
        // "\n...\n". This STACK_TRACE is not the request trace, so it stays in. The second intent
        // reaches the same sink at once, with no waiting.
        assertEquals("\n\nSTACK_TRACE: java.lang.IllegalStateException: boom\nLOGCAT: " + "a".repeat(3000) + "\n...\n"
                + "c".repeat(3000) + "\n\n\n\nTJ LOG (0):", mails.get(1).getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Robolectric's own ViewAnimator shadow keeps a child index of its own, which ImageSwitcher
     * never reads: the framework's code runs instead.
     */
    @Implements(ViewAnimator.class)
    public static class FrameworkViewAnimator extends ShadowViewGroup {
    }

    /**
     * Swaps in the shadow above so the ImageSwitcher's own child switching decides which image is
     * shown.
     */
    @Test
    @Config(shadows = FrameworkViewAnimator.class)
    public void helpFromTheMenuOpensTheTutorialWhoseSwipesWrap() throws Exception {
        MenuActivity menu = menu(signIn("learner"));
        menu.findViewById(R.id.menu_item_help).performClick();
        idle();
        View button = menu.findViewById(R.id.tutButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        idle();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The help screen's tutorial button must start TutorialActivity; that intent is then used
        // to launch it.
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());

        Activity tutorial = start(TutorialActivity.class, intent);
        ImageSwitcher switcher = tutorial.findViewById(R.id.tutView);
        // From the first image a rightward swipe wraps back to tut8, and leftward swipes move
        // forward from tut8 to tut1 to tut2. A rightward swipe returns to tut1, and a 50 px drag
        // (100 to 150) leaves tut1 in place.
        assertEquals(R.drawable.tut8, swipe(switcher, 100, 300));
        assertEquals(R.drawable.tut1, swipe(switcher, 300, 100));
        assertEquals(R.drawable.tut2, swipe(switcher, 300, 100));
        assertEquals(R.drawable.tut1, swipe(switcher, 100, 300));
        assertEquals(R.drawable.tut1, swipe(switcher, 100, 150));
    }
}
