package app.command;

import app.exception.ErrorDetail;

/**
 * [LoginCommand] with commandType `logi`, indicates login failed.
 */
public final class LoginFailureCommand extends LoginCommand {
    /**
     * error detail.
     */
    public final ErrorDetail error;

    /**
     * @param error The error detail, see [ErrorDetail].
     * @param str raw json string.
     */
    public LoginFailureCommand(ErrorDetail error, String str) {
        // The error detail is kept apart from the raw json, so it need not match the body.
        super(str);
        this.error = error;
    }
}
