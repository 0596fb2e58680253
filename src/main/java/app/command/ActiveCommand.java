/*
 * Builds an outgoing ping command whose JSON body carries a single active flag, written as 1 for
 * true and 0 for false.
 */
package app.command;

import com.google.gson.JsonObject;
import app.protocol.CommandType;

public final class ActiveCommand extends SendSBCommand {
    public final boolean active;

    public ActiveCommand(boolean active) {
        super(CommandType.PING, null);
        this.active = active;
    }

    @Override
    public final JsonObject getBody() {
        JsonObject jsonElement = new JsonObject();
        jsonElement.addProperty("active", this.active ? 1 : 0);
        return jsonElement;
    }
}
