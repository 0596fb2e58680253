package com.rendania.rendania.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.web.JsBridge;

import backend.AppBackend;

import com.dordavel.channel.plugin.android.ChannelIO;
import com.dordavel.channel.plugin.android.PluginStubServer;
import com.dordavel.channel.plugin.android.enumerate.SocketStatus;
import com.rendania.rendania.R;
import com.rendania.rendania.db.RendaNiaDBAPIHelper;

import io.channel.plugin.android.feature.lounge.LoungeActivity;
import io.channel.plugin.android.store.GlobalStore;
import io.channel.plugin.android.store.SocketStore;
import io.channel.plugin.android.store.UserStore;

import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messenger button on the main screen: its badge shows the plugin's alert count from the stand-in plugin server, a tap opens the messenger. */
@RunWith(RobolectricTestRunner.class)
public class MessengerBadgeTest {
    private AppBackend backend;

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void unreadCountReachesTheBadgeAndATapOpensTheMessenger() throws Exception {
        backend = new AppBackend();
        RendaNiaDBAPIHelper.set("admin_url", backend.url());
        Activity intro = IntroActivityTest.launch();
        Intent[] next = new Intent[1];
        IntroActivityTest.await(() -> (next[0] = shadowOf(intro).getNextStartedActivity()) != null);
        MainWebviewActivity activity = Robolectric.buildActivity(MainWebviewActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JsBridge bridge = (JsBridge) shadowOf((android.webkit.WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("JsBridge");
        PluginStubServer server = PluginStubServer.shared(URI.create(activity.getString(R.string.api_endpoint)).getPort());

        // As at a fresh start (other tests of the run leave the plugin booted): not booted, the messenger closed
        GlobalStore.get().getBootState().set(false);
        GlobalStore.get().getMessengerState().set(false);
        // The page shows the button: the plugin boots and its socket gets ready
        bridge.sendNative("{\"requestType\":\"channel_talk\",\"event\":\"show\"}");
        IntroActivityTest.await(() -> ChannelIO.isBooted() && SocketStore.get().getSocketState().get() == SocketStatus.READY);

        String userId = UserStore.Companion.get().getUser().get().getId();
        String chatId = server.addChat(userId, "A reply from the channel", 2);
        String alert = String.valueOf(server.user(userId).get("alert"));
        TextView badge = activity.findViewById(R.id.badge);
        IntroActivityTest.await(() -> alert.equals(badge.getText().toString()));
        assertEquals(Integer.parseInt(alert), activity.appPreferences.getChannelTalkBadgeCount());

        // The channel's reply pops up over the main screen that booted the plugin
        server.addMessage(userId, chatId, "Your visit is at 10");
        IntroActivityTest.await(() -> {
            TextView popup = activity.findViewById(com.dordavel.channel.plugin.android.R.id.ch_view_bubble_message);
            return popup != null && "Your visit is at 10".contentEquals(popup.getText());
        });

        // A tap on the button opens the messenger
        activity.findViewById(R.id.channel_talk_view).performClick();
        IntroActivityTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoungeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
