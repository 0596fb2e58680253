package app.progress

/** A file message's handler that also wants the upload's progress (the sender then makes it a progress callback). */
interface ProgressHandler
