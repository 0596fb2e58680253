package app.format

/** A delay for the log: "1500ms (1.5s)". */
fun formatDelay(delayMs: Long): String = "${delayMs}ms (${delayMs / 1000.0}s)"
