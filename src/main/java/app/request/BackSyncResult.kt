package app.request

/** A page a back sync (channel, message or changelog sync) hands its observer. */
interface BackSyncResult
