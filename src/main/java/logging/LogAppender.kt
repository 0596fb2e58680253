package logging

/** The one output [Logger2] writes each line to (Logcat); it holds no state of its own. */
class LogAppender
