/*
 * Holds a received JSON object as a command payload and prints that raw JSON from toString.
 */
package app.command;

import com.google.gson.JsonObject;
import app.protocol.CommandPayload;

/**
 * Command payload carrying unread count data.
 */
public final class UnreadCountCommand implements CommandPayload {
    public final JsonObject json;

    public UnreadCountCommand(JsonObject json) {
        this.json = json;
    }

    @Override
    public final String toString() {
        return "ReceiveUnreadCountCommand(json=" + this.json + ")";
    }
}
