/*
 * Launches the app as the launcher would, with no user signed in, and follows it to the social
 * login screen.
 */
package com.sytezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sytezo.android.widget.LoaderActivity;
import com.sytezo.android.widget.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartUpTest extends AppTest {

    @Test
    public void newUserIsSentFromTheLoaderToTheSocialLogin() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoaderActivity loader = start(LoaderActivity.class, launcher);
        // The loader registers this device with the server once, then opens the login screen for a
        // result.
        idleUntil(() -> shadowOf(loader).peekNextStartedActivityForResult() != null);

        assertEquals(1, server.devices.size());
        Intent login = shadowOf(loader).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The VK extra must be the server's own auth start address for that network.
        assertEquals(server.url() + "auth/start/VK", login.getStringExtra("VK"));

        LoginActivity activity = start(LoginActivity.class, login);
        // Each of the three login buttons must be visible, and the info view must be present.
        for (int id : new int[]{R.id.loginVkButton, R.id.loginFbButton, R.id.loginOkButton})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        assertNotNull(activity.findViewById(R.id.info));
    }
}
