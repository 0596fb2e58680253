/*
 * Checks the two ways ChannelMuteRequest is built. Given a flag, a channel id and a user id, it
 * targets the channel's mute path and needs auth. Given a timestamp key or a message response, it
 * targets the application settings path with one query parameter and no auth.
 */
package chat.channel.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.units.MessageResponse;
import app.units.TimestampKey;

/** The mute and application-settings GET requests: their paths and query parameters as the REST client sends them. */
public class ChannelMuteRequestTest {
    @Test
    public void muteRequestAsksForTheUserInItsChannel() {
        ChannelMuteRequest request = new ChannelMuteRequest(false, "ch/1", "u1");

        // The slash in "ch/1" comes out as %2F, so the channel id stays one path segment ahead of
        // /mute/.
        assertEquals("/v3/group_channels/ch%2F1/mute/u1", request.getUrl());
        assertEquals("u1", request.currentUserId());
        assertTrue(request.queryParams().isEmpty());
        assertTrue(request.isAuthRequired());
    }

    @Test
    public void settingsRequestSendsItsTimestampOrToken() {
        // A key of 1500.7 is sent as "1500": the fraction is cut off, not rounded up to 1501.
        assertEquals("1500", new ChannelMuteRequest(new TimestampKey(1500.7)).queryParams().get("ts"));
        ChannelMuteRequest byToken = new ChannelMuteRequest(new MessageResponse("tok"));
        assertEquals("tok", byToken.queryParams().get("token"));
        assertEquals("/v3/applications/settings", byToken.getUrl());
        assertFalse(byToken.isAuthRequired());
    }
}
