/*
 * Chooses the body drawn for one chat message from its runtime type and custom type. For a
 * UserChat, the two info custom types are decoded with Gson into PartnerInfo or EstimateInfo; any
 * other custom type is shown as a text message. For a FileChat, "00" becomes an image with a
 * resolution parsed from its data, "01" becomes a file message, and other types draw nothing. Each
 * branch opens and closes its own replaceable group with a distinct key, so switching branches
 * between compositions replaces the old slots instead of reusing them.
 */
package app.chat

import com.google.gson.Gson
import com.rendania.rendania.model.Chat
import com.rendania.rendania.model.EstimateInfo
import com.rendania.rendania.model.PartnerInfo
import com.rendania.rendania.model.Resolution
import app.ui.ChatComposables
import androidx.compose.runtime.Composer

class ChatMessageContent : (Chat, Composer, Int) -> Unit {

    val chat: Chat
    val partnerSlot: Function1<*, *>
    val changed: Int
    val estimateSlot: Function2<*, *, *>
    val userSlot: Function1<*, *>
    val userActions: Function1<*, *>
    val resolutionSlot: Function1<*, *>
    val documentSlot: Function1<*, *>

    constructor(
        chat: Chat,
        partnerSlot: Function1<*, *>,
        changed: Int,
        estimateSlot: Function2<*, *, *>,
        userSlot: Function1<*, *>,
        userActions: Function1<*, *>,
        resolutionSlot: Function1<*, *>,
        documentSlot: Function1<*, *>
    ) {
        this.chat = chat
        this.partnerSlot = partnerSlot
        this.changed = changed
        this.estimateSlot = estimateSlot
        this.userSlot = userSlot
        this.userActions = userActions
        this.resolutionSlot = resolutionSlot
        this.documentSlot = documentSlot
    }

    override fun invoke(chat: Chat, composer: Composer, flags: Int) {
        var flags = flags
        // When the chat bits are unset, they become 4 if composer.changed(chat) reports a change
        // and 2 otherwise.
        if ((flags and 0xE) == 0) {
            flags = flags or if (composer.changed(chat)) 4 else 2
        }
        // 18 is 0x12: the chat bits read 2 (unchanged), bit 0x10 is set, and no other bit under
        // 0x5B is set.
        if ((flags and 0x5B) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (chat is Chat.UserChat) {
            composer.startReplaceableGroup(-1711269654)
            val customType = this.chat.customType
            when {
                customType == "partner_info" -> {
                    composer.startReplaceableGroup(-1711269539)
                    val message = chat.message
                    // message must hold JSON for PartnerInfo; malformed JSON makes fromJson throw
                    // JsonSyntaxException while composing.
                    val info = Gson().fromJson(message, PartnerInfo::class.java)
                    // Moves bits 22 to 24 of changed into bits 4 to 6. For example, changed =
                    // 0x400000 gives (0x400000 shr 18) and 0x70 = 0x10.
                    ChatComposables.partnerInfoMessage(info, partnerSlot, composer, (changed shr 18) and 0x70)
                    composer.endReplaceableGroup()
                }
                customType == "estimate_info" -> {
                    composer.startReplaceableGroup(-1711269215)
                    val message = chat.message
                    // Same rule as above: message must be valid JSON for EstimateInfo.
                    val info = Gson().fromJson(message, EstimateInfo::class.java)
                    ChatComposables.estimateInfoMessage(info, estimateSlot, composer, (changed shr 21) and 0x70)
                    composer.endReplaceableGroup()
                }
                else -> {
                    composer.startReplaceableGroup(-1711268912)
                    val isMe = chat.isMe
                    val message = chat.message
                    val base = (changed shr 3)
                    // Both masks together keep base and 0x1F80, that is bits 10 to 15 of changed.
                    // For example, changed = 0x2000 gives base 0x400 and flags 0x400.
                    ChatComposables.textMessage(isMe, message, userSlot, userActions, composer, (base and 0x380) or (base and 0x1C00))
                    composer.endReplaceableGroup()
                }
            }
            composer.endReplaceableGroup()
            return
        }
        if (chat is Chat.FileChat) {
            composer.startReplaceableGroup(-1711268500)
            val customType = chat.customType
            when (customType) {
                "00" -> {
                    composer.startReplaceableGroup(-1711268394)
                    // The message data holds "width,height".
                    val params = chat.baseMessage.data.split(",")
                    val fileUrl = (chat as Chat.FileChat).fileUrl
                    // Two or more parts give Resolution(first, second) and ignore any extra parts,
                    // while fewer parts fall back to Resolution(). For example, "1080,720" gives
                    // 1080 and 720. parseInt throws NumberFormatException for a part such as "
                    // 720" that has a space.
                    val resolution = if (params.isNotEmpty() && params.size >= 2) {
                        Resolution(Integer.parseInt(params[0]), Integer.parseInt(params[1]))
                    } else {
                        Resolution()
                    }
                    // Passes bits 24 to 26 of changed down into bits 3 to 5 of the flags.
                    ChatComposables.imageMessage(fileUrl, resolution, resolutionSlot, composer, (changed shr 21) and 0x380)
                    composer.endReplaceableGroup()
                }
                "01" -> {
                    composer.startReplaceableGroup(-1711267491)
                    val isMe = chat.isMe
                    val fileChat = chat as Chat.FileChat
                    val fileUrl = fileChat.fileUrl
                    val fileName = fileChat.fileName
                    val fileSlot = documentSlot
                    val base = (changed shr 6)
                    // Bits 16 to 18 of changed land in bits 10 to 12. For example, changed =
                    // 0x10000 gives 0x400.
                    ChatComposables.fileMessage(isMe, fileName, fileUrl, fileSlot, composer, base and 0x1C00)
                    composer.endReplaceableGroup()
                }
                "02" -> {
                    // An empty group keeps the group structure consistent while nothing is drawn
                    // for "02"; the unknown-type branch below does the same.
                    composer.startReplaceableGroup(-1711267095)
                    composer.endReplaceableGroup()
                }
                else -> {
                    composer.startReplaceableGroup(-1711267038)
                    composer.endReplaceableGroup()
                }
            }
            composer.endReplaceableGroup()
            return
        }
        // Chats that are neither UserChat nor FileChat also get an empty group and draw nothing.
        composer.startReplaceableGroup(-1711266998)
        composer.endReplaceableGroup()
    }
}
