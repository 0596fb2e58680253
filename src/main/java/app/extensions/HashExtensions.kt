package app.extensions

/** The hash the SDK's models use: Objects.hash of the value (0 for null). */
fun Any?.computeHash(): Int = java.util.Objects.hash(this)
