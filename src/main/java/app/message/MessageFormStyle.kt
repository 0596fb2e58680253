/*
 * Groups a form's layout, option lists and result count, each nullable.
 */
package app.message

data class MessageFormStyle(
    val layout: MessageFormLayout?,
    val options: List<MessageFormOption>?,
    val defaultOptions: List<MessageFormOption>?,
    val resultCount: ResultCount?,

)
