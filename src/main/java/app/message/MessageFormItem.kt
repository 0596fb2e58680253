/*
 * Immutable record of an id plus optional fields; only code inside this module can construct it.
 */
package app.message

public data class MessageFormItem internal constructor(
    val id: Long,
    val name: String?,
    val required: Boolean?,
    val sortOrder: Int?,
    val placeholder: String?,
    val style: MessageFormStyle?,
)
