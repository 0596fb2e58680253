package app.log;

/** The (empty) companion object of {@link LogLevel}. */
public final class LogLevelCompanion {
}
