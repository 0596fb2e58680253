package app.progress

/** A multiple-files message's handler that also wants each file's upload progress. */
interface MultiProgressHandler
