/*
 * Feeds built RemoteMessage data maps to FPushReceiver, the service the manifest registers for the
 * push service's messaging event. It checks the resulting notifications, stored push count,
 * broadcasts and token registration. A general push must show a notification opening
 * IntroActivity, count one stored push, send a badge update and a local "c0" broadcast. Chat and
 * chat SDK pushes must open their channel without counting. A new token must reach the AppBackend
 * stored as admin_url. Notifications are read back through Robolectric's NotificationManager
 * shadow and the intents saved in their PendingIntents.
 */
package com.rendania.rendania.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.AppBackend;

import com.google.firebase.messaging.RemoteMessage;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;
import com.rendania.rendania.db.TBL_PUSH;
import com.rendania.rendania.ui.IntroActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes as the push service hands them to the manifest's messaging service, and its new token. */
@RunWith(RobolectricTestRunner.class)
public class FPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Arguments are alternating key and value pairs. message("a", "1", "b", "2") adds two entries;
     * an odd count throws on data[i + 1].
     */
    private static RemoteMessage message(String... data) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            builder.addData(data[i], data[i + 1]);
        }
        return builder.build();
    }

    /** What tapping the only notification shown, or the one of this id, opens. */
    private Intent notificationIntent(Integer id) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // A null id takes the first shown notification. Otherwise the notification posted under
        // that id is used.
        Notification notification = id == null ? shown.get(0) : shadowOf(manager).getNotification(id);
        // The notification's channel must have been created, since one posted to an unregistered
        // channel is not shown on newer Android.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // The saved intent is the one wrapped in the notification's PendingIntent, i.e. what a tap
        // would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void generalPushNotifiesStoresCountsAndBroadcasts() {
        List<Intent> local = new ArrayList<>();
        // Registered before the push so the receiver's "c0" local broadcast is captured.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, new IntentFilter("c0"));

        // The service the manifest names for the push service's MESSAGING_EVENT.
        String name = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()), 0).serviceInfo.name;
        assertEquals(FPushReceiver.class.getName(), name);
        // The "<BR/>" in the body is expected back as a newline in the opened intent's body extra.
        Robolectric.setupService(FPushReceiver.class).onMessageReceived(message("msg_type", "notice",
                "title", "Sale", "body", "Up to<BR/>30%", "landing_menu", "3", "click_url", "https://x.example/e"));
        // Idling the main looper delivers the local broadcast, which LocalBroadcastManager
        // dispatches through the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = notificationIntent(null);
        assertEquals(IntroActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("landing_menu"));
        assertEquals("Up to\n30%", open.getStringExtra("body"));
        assertEquals(1, TBL_PUSH.getReceivedPushCount());
        // The badge update is the last global broadcast. Its count of 1 matches the one stored
        // push.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals(1, local.size());
        assertTrue(local.get(0).getBooleanExtra("recv_push", false));
    }

    @Test
    public void chatAndChatSdkPushesOpenTheChannel() throws Exception {
        FPushReceiver service = Robolectric.setupService(FPushReceiver.class);
        service.onMessageReceived(message("msg_type", "chat", "channel_url", "ch_1", "title", "Kim", "body", "hi"));
        assertEquals("ch_1", notificationIntent(null).getStringExtra("channel_url"));
        // Kept so its PendingIntent can be sent after the second push posts a notification.
        Notification chat = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);

        // a message id past the chat push's ids (below 1000), so the two notifications can't share one
        service.onMessageReceived(message("sendbird", "{\"custom_type\":\"00\",\"message\":\"\",\"message_id\":1007,"
                + "\"channel\":{\"channel_url\":\"ch_2\"},\"sender\":{\"name\":\"Lee\"}}"));
        assertEquals("ch_2", notificationIntent(1007).getStringExtra("channel_url"));
        // Neither chat push adds to the received-push count.
        assertEquals(0, TBL_PUSH.getReceivedPushCount());
        // the older notification still opens its own channel: the newer one didn't cancel its intent
        chat.contentIntent.send();
        // Sending the old PendingIntent starts an activity whose channel extra must still be the
        // first push's.
        assertEquals("ch_1", shadowOf(app).getNextStartedActivity().getStringExtra("channel_url"));
    }

    @Test
    public void newTokenIsRegistered() throws Exception {
        AppBackend backend = new AppBackend();
        try {
            // Points the app at the test backend so the registration request lands there.
            RendaNiaDBAPIHelper.set("admin_url", backend.url());
            Robolectric.setupService(FPushReceiver.class).onNewToken("tok-1");
            // Polls up to 200 times at 25 ms, about 5 seconds, until the backend records a token.
            for (int i = 0; i < 200 && backend.pushTokens.isEmpty(); i++) {
                Thread.sleep(25);
            }
            assertEquals("[tok-1]", backend.pushTokens.toString());
            // The token travels in the request path of a POST.
            assertEquals("POST", backend.calls("/acs3/push/tok-1").get(0).method);
        } finally {
            backend.stop();
        }
    }
}
