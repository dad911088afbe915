/*
 * Tests the start screen, which checks the session with ApiServer and then moves on or stops. The
 * helpers work as follows: started waits for the next activity the loader starts, loader builds a
 * fresh LoaderActivity controller, and dialog waits for a dialog fragment to be added. The tests
 * cover a retry after the server was unreachable, the install referrer sent with the device
 * registration, the ban notice and the user agreement.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sytezo.android.util.AppSettings;
import com.sytezo.android.util.FormatUtils;
import com.sytezo.android.util.SytezoUtils;
import com.sytezo.android.widget.LoaderActivity;
import com.sytezo.android.widget.MenuActivity;
import com.sytezo.android.widget.SupportActivity;
import com.sytezo.android.widget.fragment.AgreementDialogFragment;
import com.sytezo.android.widget.fragment.BanDialogFragment;
import com.sytezo.android.widget.fragment.FragmentUtils;
import com.sytezo.android.widget.fragment.HelpFragment;
import com.sytezo.stubs.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.Date;

public class LoaderTest extends AppTest {

    /**
     * Polls until the loader has started another activity, then takes that intent off the queue
     * and returns its class name.
     */
    static String started(LoaderActivity loader) throws InterruptedException {
        idleUntil(() -> shadowOf(loader).peekNextStartedActivity() != null);
        return shadowOf(loader).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returned unclosed so each test can use it in try-with-resources and get a new activity for
     * each scenario.
     */
    static ActivityController<LoaderActivity> loader() {
        ActivityController<LoaderActivity> c = Robolectric.buildActivity(LoaderActivity.class).setup();
        idle();
        return c;
    }

    /**
     * Waits for the fragment to be added, then idles once more so its dialog is built before the
     * caller reads it.
     */
    static <T extends DialogFragment> T dialog(ActivityController<LoaderActivity> c, Class<T> type) throws InterruptedException {
        idleUntil(() -> FragmentUtils.findFragment(c.get().getSupportFragmentManager(), type) != null);
        idle();
        return FragmentUtils.findFragment(c.get().getSupportFragmentManager(), type);
    }

    @Test
    public void signedInUserReachesTheMenuAfterRetryingAnUnreachableServer() throws Exception {
        signIn("start");
        // The port is kept so the server can come back at the same URL, which was put into the
        // sytezo.api.url property at class start.
        int port = URI.create(server.url()).getPort();
        // With the server down, the loader's session call fails, and it shows the network error
        // and a retry button.
        server.stop();
        LoaderActivity loader = start(LoaderActivity.class, null);
        TextView status = loader.findViewById(R.id.status_text);
        idleUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals(loader.getString(R.string.error_network), status.getText().toString());
        assertEquals(View.VISIBLE, loader.findViewById(R.id.button_retry).getVisibility());

        // The report button opens SupportActivity, whose first screen is the help fragment.
        loader.findViewById(R.id.button_report).performClick();
        Intent support = shadowOf(loader).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
        assertNotNull(FragmentUtils.findFragment(start(SupportActivity.class, support).getSupportFragmentManager(), HelpFragment.class));

        // Back on the same port, a retry completes the session check, and the loader hands over to
        // the menu and finishes.
        server.start(port);
        loader.findViewById(R.id.button_retry).performClick();
        assertEquals(MenuActivity.class.getName(), started(loader));
        assertTrue(loader.isFinishing());
    }

    @Test
    public void installReferrerIsSentWithTheDeviceRegistration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app receives the Play install-referrer broadcast and stores the referrer before any
        // activity starts.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));
        idle();
        assertEquals("utm_source=ad", AppSettings.playReferrer.readString(prefs()));

        start(LoaderActivity.class, null);
        String device = SytezoUtils.getDeviceId(app);
        // The device registration reaches the server keyed by the device id and carries the stored
        // referrer.
        idleUntil(() -> server.devices.containsKey(device));
        assertEquals("utm_source=ad", server.referrers.get(device));
    }

    @Test
    public void banNoticeShowsExpiryAndCommentThenExitsOrOpensSupport() throws Exception {
        ApiServer.User user = signIn("banned");
        // The ban ends one day ahead, so it is still in force.
        Date until = new Date(System.currentTimeMillis() + 86400000L);
        server.ban(user, until, "Too many accounts");

        try (ActivityController<LoaderActivity> c = loader()) {
            AlertDialog d = (AlertDialog) dialog(c, BanDialogFragment.class).getDialog();
            // The message is the expiry string with the formatted date, followed by the ban
            // comment on its own line.
            assertEquals(c.get().getString(R.string.banned_expire_message, FormatUtils.dateFormat.format(until)) + "\nToo many accounts",
                    ((TextView) d.findViewById(android.R.id.message)).getText().toString());
            // The negative button closes the app; a second loader checks that the positive one
            // opens support.
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertTrue(c.get().isFinishing());
        }
        try (ActivityController<LoaderActivity> c = loader()) {
            ((AlertDialog) dialog(c, BanDialogFragment.class).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(SupportActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void agreementDeniedFinishesAndAcceptedGoesOnToTheMenu() throws Exception {
        ApiServer.User user = signIn("agree");
        // Set after sign-in so that the loader asks for the agreement.
        user.agreementAccepted = false;

        try (ActivityController<LoaderActivity> c = loader()) {
            // Denying finishes the loader, and the server's flag stays false.
            dialog(c, AgreementDialogFragment.class).getDialog().findViewById(R.id.button_deny).performClick();
            assertTrue(c.get().isFinishing());
            assertFalse(user.agreementAccepted);
        }
        try (ActivityController<LoaderActivity> c = loader()) {
            // Agreeing sets the flag on the server, removes the dialog and starts the menu.
            AgreementDialogFragment agreement = dialog(c, AgreementDialogFragment.class);
            agreement.getDialog().findViewById(R.id.button_agree).performClick();
            assertEquals(MenuActivity.class.getName(), started(c.get()));
            assertTrue(user.agreementAccepted);
            assertFalse(agreement.isAdded());
        }
    }
}
