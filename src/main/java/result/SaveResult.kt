package result

/** What the photo save (chat.ChatHelper kind 2) gives back: success, or an error with its message. */
sealed class SaveResult

object SaveSuccess : SaveResult()

class SaveError(val message: String) : SaveResult()
