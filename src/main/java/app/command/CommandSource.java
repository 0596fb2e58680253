package app.command;

import app.exception.ErrorDetail;

/**
 * Implementations turn raw input into a receive command or throw an ErrorDetail; callers may get a
 * subclass, so check the concrete type.
 */
public interface CommandSource {
    /**
     * Parse the data and decode it to a [ReceiveSBCommand].
     *
     * @return The decoded [ReceiveSBCommand] or some sub-classes of the [ReceiveSBCommand].
     * @throws ErrorDetail If parsing fails.
     */
    ReceiveSBCommand parse() throws ErrorDetail;
}
