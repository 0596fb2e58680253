package app.filter

/**
 * Which optional parts of a message the server puts in a message list or changelog answer;
 * the request sends each as its include_ flag.
 */
data class SyncTokenData(
    val includeMetaArray: Boolean = false,
    val includeReactions: Boolean = false,
    val includeParentMessageInfo: Boolean = false,
    val includeThreadInfo: Boolean = false,
)
