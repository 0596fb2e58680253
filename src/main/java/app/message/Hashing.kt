package app.message

/** The hash of several fields together, as equals compares them (Objects.hash). */
internal fun hashOf(vararg values: Any?): Int = java.util.Objects.hash(*values)
