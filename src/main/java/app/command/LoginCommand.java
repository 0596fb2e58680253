/*
 * Abstract base for received commands that always carry the logi type.
 */
package app.command;

import app.protocol.CommandType;

public abstract class LoginCommand extends ReceiveSBCommand {
    public LoginCommand(String str) {
        super(CommandType.LOGI, str, false);
    }
}
