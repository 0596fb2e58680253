package app.command;

import app.exception.ErrorDetail;
import util.JsonUtils;
import app.protocol.CommandType;

/**
 * [ReceiveSBCommand] with commandType `eror`, indicates error happened.
 */
public final class ErrorCommand extends ReceiveSBCommand {
    /**
     * error detail.
     */
    public final ErrorDetail error;

    /**
     * @param body raw json string.
     */
    public ErrorCommand(String body) {
        super(CommandType.EROR, body, false);
        // Missing fields fall back to code 0 and an empty message, so a malformed error body still
        // yields an ErrorDetail.
        int code = JsonUtils.getInt(json, "code", 0);
        String msg = JsonUtils.getString(json, "message", "");
        this.error = new ErrorDetail(msg, code);
    }
}
