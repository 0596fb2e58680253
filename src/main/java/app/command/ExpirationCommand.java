package app.command;

import util.JsonUtils;
import app.protocol.CommandType;

/**
 * [ReceiveSBCommand] with commandType `expr`, indicates this expiring session expires.
 */
public final class ExpirationCommand extends ReceiveSBCommand {
    public final int reason;

    /**
     * @param body raw json string.
     */
    public ExpirationCommand(String body) {
        super(CommandType.EXPR, body, false);
        // The result is discarded, so expires_in is read but never stored.
        JsonUtils.getLong(this.json, "expires_in", 0L);
        // A body without a reason gets 400309 as its default.
        this.reason = JsonUtils.getInt(this.json, "reason", 400309);
    }
}
