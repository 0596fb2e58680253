/*
 * Builds an outgoing login command whose JSON body carries the auth token and the expiring-session
 * flag, with the flag written as 1 or 0.
 */
package app.command;

import com.google.gson.JsonObject;
import app.protocol.CommandType;

public final class TokenCommand extends SendSBCommand {
    public final String token;

    public final boolean expiringSession;

    public final boolean persistent;

    public TokenCommand(String authToken, boolean isExpiring) {
        super(CommandType.LOGI, null);
        this.token = authToken;
        this.expiringSession = isExpiring;
        this.persistent = true;
    }

    @Override
    public final JsonObject getBody() {
        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("token", this.token);
        jsonElement.addProperty("expiring_session", this.expiringSession ? 1 : 0);
        return jsonElement;
    }

    /**
     * persistent is always set to true, so this command always reports that it is cancelled when
     * the socket disconnects.
     */
    @Override
    public final boolean isCancelOnSocketDisconnection() {
        return this.persistent;
    }
}
