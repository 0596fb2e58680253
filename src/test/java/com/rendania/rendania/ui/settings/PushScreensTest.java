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
        backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; !(met = condition.getAsBoolean()) && i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", met);
    }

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
        RendaNiaDBAPIHelper.set("push_story", "1");
        SettingsAlarmActivity activity = Robolectric.setupActivity(SettingsAlarmActivity.class);
        activity.binding.agreeSwitch.performClick();
        await(() -> activity.binding.agreeSwitch.isSelected());
        assertEquals("1", RendaNiaDBAPIHelper.get("push_agree", ""));
        assertTrue(backend.calls("/acs3/setup/alarm").get(0).body.contains("\"ad_agree\":1"));
        assertEquals(1, backend.alarm.get("ad_agree"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void noticesArePagedAndEmptyListShowsEmptyState() throws Exception {
        NoticeActivity empty = Robolectric.setupActivity(NoticeActivity.class);
        await(() -> !empty.isLoading);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.push_empty).getVisibility());

        backend.notices.add(item("cno", 2, "subject", "<b>Holiday</b> hours", "contents", "Closed"));
        backend.notices.add(item("cno", 1, "subject", "Welcome", "contents", "Hello"));
        NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
        await(() -> !activity.isLoading);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.push_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("Holiday hours", ((TextView) row.findViewById(R.id.subject_view)).getText().toString());
        // The row's content is parsed off the main thread; a tap opens it.
        TextView content = row.findViewById(R.id.content_view);
        await(() -> "Closed".equals(content.getText().toString()));
        assertEquals(View.GONE, content.getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(activity.notices.get(0).isExpand());
        assertEquals("/acs3/article/list/notice/1/20", backend.calls.get(backend.calls.size() - 1).path);
    }

    @Test
    public void alarmBoxListsThePushesSent() throws Exception {
        backend.pushes.add(item("p_no", 1, "create_date", 1700000000000L,
                "fcm_data", item("data", item("title", "Estimate ready", "body", "Open the app"))));
        AlarmBoxActivity activity = Robolectric.setupActivity(AlarmBoxActivity.class);
        await(() -> !activity.isLoading);
        LinearLayout list = activity.findViewById(R.id.push_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Estimate ready", ((TextView) list.getChildAt(0).findViewById(R.id.push_item_title)).getText().toString());
    }
}
