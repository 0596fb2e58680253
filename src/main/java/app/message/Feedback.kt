/*
 * Holds one feedback entry: its id, a rating string and an optional comment.
 */
package app.message

data class Feedback(
    val id: Long,
    val rating: String,
    val comment: String?
)
