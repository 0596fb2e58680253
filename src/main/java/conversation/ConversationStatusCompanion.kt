/*
 * Converts raw status strings to ConversationStatus by scanning the enum values in order and
 * returning the first match. The private constructor blocks instantiation.
 */
package conversation

class ConversationStatusCompanion private constructor() {

    companion object {

        // Unknown status values fall back to OPEN.
        fun fromValue(value: String) : ConversationStatus {
            for (item in ConversationStatus.values()) {
                if (item.value == value) {
                    return item
                }
            }
            return ConversationStatus.OPEN
        }

    }

}
