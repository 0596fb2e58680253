package app.protocol.status;

/** The (empty) companion object of {@link SendStatus}. */
public final class Companion {
}
