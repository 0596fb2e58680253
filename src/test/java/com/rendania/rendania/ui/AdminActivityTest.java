/*
 * Runs two test backends to check the admin screen's server switch. A first start against one
 * backend stores its state, the admin screen takes the second backend's URL, and the restart it
 * requests is launched. That restart must reach the main screen after joining the new server,
 * while the old one saw only the first start's join.
 */
package com.rendania.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.AppBackend;

import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The admin server switch: the next start talks to the server typed in. */
@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {

    @Test
    public void switchSendsTheNextStartToTheNewServer() throws Exception {
        AppBackend before = new AppBackend();
        AppBackend after = new AppBackend();
        // admin_url points the first start at the first backend; awaitStarted waits until that
        // start has moved on to its next screen.
        RendaNiaDBAPIHelper.set("admin_url", before.url());
        IntroActivityTest.awaitStarted(IntroActivityTest.launch());

        Activity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        ((EditText) admin.findViewById(R.id.admin_url_input)).setText(after.url());
        // Applying the URL requests a restart of IntroActivity, which is read from the admin
        // activity's started-activity queue.
        admin.findViewById(R.id.admin_apply).performClick();
        Intent restart = shadowOf(admin).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), restart.getComponent().getClassName());

        // Builds the splash from the restart intent itself, as the device would relaunch it.
        Activity next = Robolectric.buildActivity(IntroActivity.class, restart).setup().get();
        assertEquals("com.rendania.rendania.ui.MainWebviewActivity", IntroActivityTest.awaitStarted(next));
        // One join per backend: the second backend got the join from the restart, and the first
        // backend's single join is the initial start's. This shows the restart used the new URL
        // and did not call the old server again.
        assertEquals(1, after.calls("/acs3/join").size());
        assertEquals(1, before.calls("/acs3/join").size());
        before.stop();
        after.stop();
    }
}
