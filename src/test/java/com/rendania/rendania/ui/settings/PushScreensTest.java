/*
 * Tests the alarm settings, notice list and alarm box screens against an AppBackend created before
 * each test and stopped after it. admin_url points at that backend, so each screen's requests land
 * there. The switch tests check the body posted to the alarm setup path and the push_* values
 * stored locally. The notice test covers the empty state, HTML subjects and contents, image sizing
 * and paging. The alarm box test checks a push title reaches its row.
 */
package com.rendania.rendania.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.AppBackend;

import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.ui.notice.NoticeActivity;
import com.rendania.rendania.ui.notification.AlarmBoxActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The push settings, notice list and alarm box screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {
    private AppBackend backend;

    @Before
    public void pointAtBackend() throws Exception {
        // A new backend per test starts with empty lists and no recorded calls, so call indexes
        // like get(0) refer to this test's requests.
        backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 400 times at 25 ms (about 10 s), idling the main looper. The condition is read
     * in the loop test itself, so the last value seen is what gets asserted, and a time-out fails
     * with "timed out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; !(met = condition.getAsBoolean()) && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", met);
    }

    /**
     * Builds an insertion-ordered map from a first pair plus alternating key and value arguments.
     * For example, item("cno", 2, "subject", "x") gives {cno=2, subject=x}. An odd count in more
     * throws ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static Map<String, Object> item(String key, Object value, Object... more) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put(key, value);
        for (int i = 0; i < more.length; i += 2) {
            item.put((String) more[i], more[i + 1]);
        }
        return item;
    }

    @Test
    public void adConsentSwitchIsSentKeptAndTold() throws Exception {
        SettingsAlarmActivity activity = Robolectric.setupActivity(SettingsAlarmActivity.class);
        activity.binding.agreeSwitch.performClick();
        await(() -> activity.binding.agreeSwitch.isSelected());
        // The ad consent is kept locally as the string "1".
        assertEquals("1", RendaNiaDBAPIHelper.get("push_agree", ""));
        assertTrue(backend.calls("/acs3/setup/alarm").get(0).body.contains("\"ad_agree\":1"));
        // the other switches are sent as they stand, not as the content-alerts switch
        assertTrue(backend.calls("/acs3/setup/alarm").get(0).body.contains("\"est_alarm\":0,\"event_alarm\":0"));
        // The backend's stored alarm settings hold the posted ad_agree as 1.
        assertEquals(1, backend.alarm.get("ad_agree"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void eachAlertSwitchTurnsItsOwnSettingOn() throws Exception {
        SettingsAlarmActivity activity = Robolectric.setupActivity(SettingsAlarmActivity.class);
        activity.binding.eventSwitch.performClick();
        await(() -> activity.binding.eventSwitch.isSelected());
        activity.binding.constSwitch.performClick();
        await(() -> activity.binding.constSwitch.isSelected());
        assertEquals("1", RendaNiaDBAPIHelper.get("push_event", ""));
        // Turning on the event and construction switches leaves the ad consent at "0", so each
        // switch touches only its own setting.
        assertEquals("0", RendaNiaDBAPIHelper.get("push_agree", ""));
    }

    @Test
    public void noticesArePagedAndEmptyListShowsEmptyState() throws Exception {
        NoticeActivity empty = Robolectric.setupActivity(NoticeActivity.class);
        // With no notices, loading ends with the empty-state view shown.
        await(() -> !empty.isLoading);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.push_empty).getVisibility());

        backend.notices.add(item("cno", 2, "subject", "<b>Holiday</b> hours", "contents", "Closed"));
        // A 200x100 PNG, so at any drawn width its height is half of it.
        java.io.File image = java.io.File.createTempFile("notice", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(200, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        backend.notices.add(item("cno", 1, "subject", "Welcome", "contents", "Hello<img src=\"" + image.toURI() + "\">"));
        NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
        await(() -> !activity.isLoading);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.push_list);
        // measure(0, 0) is UNSPECIFIED both ways. The 480x800 layout then creates the row views.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        // The subject's HTML tags are dropped: "<b>Holiday</b> hours" reads "Holiday hours".
        assertEquals("Holiday hours", ((TextView) row.findViewById(R.id.subject_view)).getText().toString());
        // The row's content is parsed off the main thread; a tap opens it.
        TextView content = row.findViewById(R.id.content_view);
        await(() -> "Closed".equals(content.getText().toString()));
        assertEquals(View.GONE, content.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(activity.notices.get(0).isExpand());
        // A content image is drawn at the list's width less 40dp, its height in proportion.
        TextView second = list.getChildAt(1).findViewById(R.id.content_view);
        await(() -> second.getText() instanceof android.text.Spanned);
        android.graphics.Rect bounds = ((android.text.Spanned) second.getText())
                .getSpans(0, second.length(), android.text.style.ImageSpan.class)[0].getDrawable().getBounds();
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // 40dp rounded to pixels. At 320 px wide with density 1.0, the image is 280 px wide and
        // 140 high.
        int width = metrics.widthPixels - (int) (40 * metrics.density + 0.5);
        assertEquals(width, bounds.width());
        assertEquals(width / 2, bounds.height());
        // The first load asks for page 1 with 20 per page.
        assertEquals("/acs3/article/list/notice/1/20", backend.calls.get(backend.calls.size() - 1).path);
        // "More" adds the next page; the rows shown so far keep a blank title.
        for (int i = 0; i < 19; i++) {
            backend.notices.add(item("cno", 3 + i, "subject", "Notice " + i, "contents", ""));
        }
        activity.findViewById(R.id.push_more).performClick();
        await(() -> activity.notices.size() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.n_list_title)).getText().toString());
    }

    @Test
    public void alarmBoxListsThePushesSent() throws Exception {
        // The push's title and body sit under fcm_data.data. create_date is epoch milliseconds.
        backend.pushes.add(item("p_no", 1, "create_date", 1700000000000L,
                "fcm_data", item("data", item("title", "Estimate ready", "body", "Open the app"))));
        AlarmBoxActivity activity = Robolectric.setupActivity(AlarmBoxActivity.class);
        await(() -> !activity.isLoading);
        LinearLayout list = activity.findViewById(R.id.push_list);
        // Here push_list is a LinearLayout with one child per push.
        assertEquals(1, list.getChildCount());
        assertEquals("Estimate ready", ((TextView) list.getChildAt(0).findViewById(R.id.push_item_title)).getText().toString());
    }
}
