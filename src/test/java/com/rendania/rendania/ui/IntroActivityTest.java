/*
 * Drives the app's launcher activity, IntroActivity, against AppBackend through every start-up
 * path the tests cover. The paths are: the first-start join, authentication with the saved zid on
 * later starts, a dynamic link passed to the main screen, optional and required updates, the
 * advance notice, re-joining when the zid is unknown, and stopping on a rooted device. The launch,
 * await and awaitStarted helpers are also used by the admin and main-screen tests. Each test gets
 * its own backend, whose URL is stored as admin_url before any launch.
 */
package com.rendania.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import backend.AppBackend;

import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash's jobs against the stand-in backend: sign-up on the first start, authentication on the next, the forced update. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private AppBackend backend;

    @Before
    public void pointAtBackend() throws Exception {
        // A new backend per test keeps call logs and counts separate, so counts such as one join
        // refer to this test alone.
        backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Launches the manifest's launcher activity, as the device does. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launch intent gives the activity the same action and category the device
        // launcher would use.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    /**
     * Checks the condition before each round, so a condition already met returns at once.
     * Otherwise it idles the main looper and sleeps 25 ms, up to 400 times (about 10 s), then
     * fails with "timed out".
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; !(met = condition.getAsBoolean()) && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", met);
    }

    /** Waits for the screen the activity starts next, and gives its class name. */
    static String awaitStarted(Activity activity) throws InterruptedException {
        // The one-element array lets the lambda hand back the intent it read.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not see it again.
        return next[0].getComponent().getClassName();
    }

    @Test
    public void firstStartJoinsThenNextStartAuthenticates() throws Exception {
        Activity first = launch();
        assertEquals("com.rendania.rendania.ui.MainWebviewActivity", awaitStarted(first));
        assertEquals(1, backend.calls("/acs3/join").size());
        // The backend maps the device_id sent with the join to the zid it issued; the app must
        // have stored that same zid.
        String zid = backend.devices.get(backend.calls("/acs3/join").get(0).query.get("device_id"));
        assertEquals(zid, RendaNiaDBAPIHelper.get("zid", ""));

        Activity second = launch();
        assertEquals("com.rendania.rendania.ui.MainWebviewActivity", awaitStarted(second));
        // A second start does not join again. Its authentication, the second recorded call at
        // index 1, carries the stored zid as a header.
        assertEquals(1, backend.calls("/acs3/join").size());
        assertEquals(zid, backend.calls("/acs3/authentication").get(1).header("zid"));
    }

    @Test
    public void dynamicLinkReachesTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The link parameter is URL-encoded. The main screen must receive it decoded as
        // FB_DYNAMIC_LINK, with its channel_url value, ch1, as its own extra.
        Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setData(android.net.Uri.parse("https://rendania.page.link/?link=https%3A%2F%2Fwww.example.com%2Fchat%3Fchannel_url%3Dch1"));
        Activity activity = Robolectric.buildActivity(IntroActivity.class, link).setup().get();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("https://www.example.com/chat?channel_url=ch1", next[0].getParcelableExtra("FB_DYNAMIC_LINK").toString());
        assertEquals("ch1", next[0].getStringExtra("channel_url"));
    }

    @Test
    public void newerVersionOffersTheUpdateAndLaterGoesOn() throws Exception {
        // A server version above the app's shows the optional update dialog.
        backend.appVersion = "1.0.10";
        Activity activity = launch();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.intro_update_optional),
                ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        // The negative button declines the update, and start-up goes on to the main screen.
        dialog.findViewById(R.id.confirm_negative).performClick();
        assertEquals("com.rendania.rendania.ui.MainWebviewActivity", awaitStarted(activity));
    }

    @Test
    public void advanceNoticeHiddenForTodayGoesOnAndStaysHidden() throws Exception {
        // With both notice flags set, the advance notice dialog appears during start-up.
        backend.notice.put("isShow", true);
        backend.notice.put("isPreShow", true);
        Activity activity = launch();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        // Hiding it for today closes the dialog and lets start-up continue. The next launch then
        // shows no notice.
        notice.findViewById(R.id.notice_hide_today).performClick();
        assertEquals("com.rendania.rendania.ui.MainWebviewActivity", awaitStarted(activity));
        assertTrue(!notice.isShowing());

        Activity next = launch();
        assertEquals("com.rendania.rendania.ui.MainWebviewActivity", awaitStarted(next));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void zidTheServerDoesNotKnowJoinsAgain() throws Exception {
        // A zid the fresh backend never issued makes the app join again. The join count of 1
        // counts that re-join, and the following authentication carries the newly stored zid.
        RendaNiaDBAPIHelper.set("zid", "Z-unknown");
        Activity activity = launch();
        assertEquals("com.rendania.rendania.ui.MainWebviewActivity", awaitStarted(activity));
        assertEquals(1, backend.calls("/acs3/join").size());
        assertEquals(RendaNiaDBAPIHelper.get("zid", ""), backend.calls("/acs3/authentication").get(1).header("zid"));
    }

    @Test
    public void rootedDeviceStops() throws Exception {
        // Installing a package with this name makes the app stop as on a rooted device. The dialog
        // appears before any serviceinfo call, and its negative button finishes the activity.
        PackageInfo magisk = new PackageInfo();
        magisk.packageName = "com.topjohnwu.magisk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(magisk);
        Activity activity = launch();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, backend.calls("/acs3/serviceinfo").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_negative).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void outdatedVersionGetsTheUpdateDialog() throws Exception {
        // Authentication answering 406 shows the required-update dialog, and no next screen is
        // started.
        backend.authStatus = 406;
        Activity activity = launch();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.intro_update_required),
                ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
