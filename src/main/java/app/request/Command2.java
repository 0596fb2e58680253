/*
 * An abstract base that pairs a channel with the kind of command; both fields are set once and
 * final.
 */
package app.request;

import app.channel.BaseChannel2;

public abstract class Command2 {
    public final BaseChannel2 request;
    public final CommandKind kind;

    public Command2(BaseChannel2 request, CommandKind kind) {
        this.request = request;
        this.kind = kind;
    }
}
