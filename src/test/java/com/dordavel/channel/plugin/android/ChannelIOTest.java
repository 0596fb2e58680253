/*
 * Drives the plugin's public entry points under Robolectric against the server that
 * PluginServerTest provides. Boot is checked through its callback and then through the stores it
 * fills: the JWT, the socket URL and the user. showMessenger is checked by the lounge intent it
 * starts. That intent then builds the lounge, whose data state is polled until it settles to Idle
 * with the chat the server was given.
 */
package com.dordavel.channel.plugin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dordavel.channel.plugin.android.model.bundle.LoungeBundleState;

import io.channel.plugin.android.feature.lounge.LoungeActivity;
import io.channel.plugin.android.store.GlobalStore;
import io.channel.plugin.android.store.UserStore;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The messenger plugin's jobs against the stand-in plugin server: boot and the messenger home. */
@RunWith(RobolectricTestRunner.class)
public class ChannelIOTest extends PluginServerTest {
    @Test
    public void bootStartsASessionWithThePluginServer() throws Exception {
        // A one-element array, because a Java lambda can't assign a captured local. The callback
        // may run after boot returns, so the flag is polled with await.
        boolean[] booted = {false};
        ChannelIO.boot(RuntimeEnvironment.getApplication(), (repo, error) -> {
            booted[0] = repo != null;
            // Returns null to satisfy the callback's Kotlin return type when it is written as a
            // Java lambda.
            return null;
        });
        await(() -> booted[0]);

        assertTrue(ChannelIO.isBooted());
        assertNotNull(GlobalStore.get().getJwt().get());
        // Only the ports are compared, so the socket URL from boot must use the same port as the
        // api_endpoint string resource.
        assertEquals(URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_endpoint)).getPort(),
            URI.create(GlobalStore.get().getSocketUrl().get()).getPort());
        assertNotNull(UserStore.Companion.get().getUser().get());
    }

    @Test
    public void showMessengerOpensTheLoungeWithTheUsersChats() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelIO.showMessenger(host);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LoungeActivity.class.getName(), intent.getComponent().getClassName());

        String userId = UserStore.Companion.get().getUser().get().getId();
        // The chat is added after the intent is captured but before the lounge is built from it,
        // so the lounge's own load is expected to include it.
        String chatId = server.addChat(userId, "Hello from the channel", 2);
        ActivityController<LoungeActivity> lounge = Robolectric.buildActivity(LoungeActivity.class, intent).setup();
        // Loading ends asynchronously, so the state is polled until it is Idle before it is cast
        // and read.
        await(() -> lounge.get().getLoungeDataState() instanceof LoungeBundleState.Idle);

        LoungeBundleState.Idle state = (LoungeBundleState.Idle) lounge.get().getLoungeDataState();
        assertEquals(chatId, state.getUserChats().get(0).getId());
        // The 2 here is the unread count passed to addChat above.
        assertEquals(2, state.getSessions().get(0).getUnread());
        assertEquals("Hello from the channel", state.getMessages().get(0).getPlainText());
    }
}
