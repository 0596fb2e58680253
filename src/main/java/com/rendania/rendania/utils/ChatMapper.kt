/*
 * Turns chat SDK messages into the app's Chat models and sets the flags a chat list uses for
 * display. toChat maps one BaseMessage to a UserChat or a FileChat. groupChats then changes those
 * same objects in place: it marks which chat shows the day header and which chats open or close a
 * bubble run within one minute. It returns the chats sorted by ChatCreatedAtComparator.
 * isPartnerOrEstimateInfo tests whether a message text parses as either of two JSON payload types,
 * and init2 starts a message collection with the cache-then-API sync strategy.
 */
package com.rendania.rendania.utils

import sdk.auth.AuthClient
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.SyncStrategy
import com.google.gson.Gson
import com.rendania.rendania.db.RendaNiaDBAPIHelper
import com.rendania.rendania.model.Chat
import com.rendania.rendania.model.EstimateInfo
import com.rendania.rendania.model.PartnerInfo
import io.channel.com.bumptech.glide.d_2
import app.message.BaseMessage
import app.message.FileMessage2
import app.message.UserMessage
import app.chat.ChatViewModelCallbacks

object ChatMapper {
    @JvmStatic
    fun groupChats(chats: List<Chat>): List<Chat> {
        // The day pass changes isShowDate on the chat objects themselves. groupBy keeps input
        // order for keys and within each group, so "last" means the last chat of that day in the
        // incoming list, which is not the latest by time unless the input is already sorted.
        val groupedByDate = chats
            .groupBy {
                // The key is the day as yyyyMMdd, so chats at 23:59 and 00:01 land in different
                // groups.
                val date = FileExportHelper.formatDate(it.createdAt, "yyyyMMdd")
                date
            }
            .mapValues { (_, chatsOnDate) ->
                if (chatsOnDate.size == 1) {
                    // A day with one chat shows the date on it. With several, only the last one in
                    // the group gets the flag, and nothing here resets the others to false.
                    chatsOnDate.first().isShowDate = true
                } else {
                    chatsOnDate.last().isShowDate = true
                }

                chatsOnDate
            }

        // Flattening gives one list ordered day group by day group, and this list is regrouped by
        // createdAt truncated to the minute. The chats are the same objects, so flags set in the
        // day pass carry over.
        val groupedByMinutes = groupedByDate.values
            .flatten()
            .groupBy {
                val date = FileExportHelper.truncateToMinute(it.createdAt).toString()
                date
            }
            .mapValues { (_, chatsInMinute) ->
                if (chatsInMinute.size == 1) {
                    // A chat alone in its minute is both the start and the end of its bubble run.
                    chatsInMinute.first().apply {
                        isFirst = true
                        isLast = true
                    }
                } else {
                    // Marks the first and last bubble of each run of messages by the same user
                    chatsInMinute.reduceIndexed { index, prev, curr ->
                        if (index == 0) {
                            if (prev.userId == curr.userId) {
                                prev.isLast = true
                                curr.isFirst = true
                            } else {
                                prev.isFirst = true
                                prev.isLast = true
                                curr.isFirst = true
                                curr.isLast = true
                            }
                        } else {
                            // Same sender as the chat before: curr is marked as a run start and
                            // prev loses isFirst. prev.isLast is set only when prev was not
                            // already marked first.
                            if (prev.userId == curr.userId) {
                                if (!prev.isFirst) {
                                    prev.isLast = true
                                }
                                prev.isFirst = false
                                curr.isFirst = true
                            } else {
                                // Different sender: curr becomes a one-chat run (first and last),
                                // and prev is also closed off as a single run if it was not
                                // already marked first.
                                if (!prev.isFirst) {
                                    prev.isFirst = true
                                    prev.isLast = true
                                }
                                curr.isFirst = true
                                curr.isLast = true
                            }
                        }

                        // Returning curr makes it the prev of the next pair, so each adjacent pair
                        // in the minute is visited once, in list order.
                        curr
                    }
                }

                chatsInMinute
            }

        // Regrouping loses chronological order across groups, so the final sort by
        // ChatCreatedAtComparator decides the order that is returned.
        return groupedByMinutes
            .values
            .flatten()
            .sortedWith(ChatCreatedAtComparator())
    }

    @JvmStatic
    fun String.isPartnerOrEstimateInfo(): Boolean {
        // Both parses run on every call. The result is true when either yields a non-null object.
        // Any exception from Gson, such as for malformed JSON, gives false instead of propagating.
        return try {
            val partnerInfo = Gson().fromJson(this, PartnerInfo::class.java)
            val estimateInfo = Gson().fromJson(this, EstimateInfo::class.java)
            partnerInfo != null || estimateInfo != null
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun toChat(message: BaseMessage): Chat {
        // Only FileMessage2 becomes a FileChat. UserMessage and every other BaseMessage subtype
        // become a UserChat with the same fields.
        val chat = when (message) {
            is UserMessage -> {
                // Missing sender data becomes empty strings. The boolean argument compares the
                // sender id with the stored sendbird_id value after it passes through d_2.d, and
                // any exception from that lookup is caught, so mapping does not fail on it.
                Chat.UserChat(
                    message.messageId,
                    message.sender?.data?.userId ?: "",
                    message.sender?.data?.nickname ?: "",
                    message.sender?.plainProfileUrl ?: "",
                    message.customType,
                    message.createdAt,
                    (message.sender?.data?.userId ?: "") == try {
                        d_2.d(RendaNiaDBAPIHelper.get("sendbird_id", ""))
                    } catch (e: Exception) {
                        ""
                    },
                    message.message,
                    baseMessage = message
                )
            }
            is FileMessage2 -> {
                // With requireAuth, the URL gets the session token of the message's client
                // appended as an auth query parameter. The cast to AuthClient throws
                // ClassCastException when that client is of another type.
                Chat.FileChat(
                    message.messageId,
                    message.sender?.data?.userId ?: "",
                    message.sender?.data?.nickname ?: "",
                    message.sender?.plainProfileUrl ?: "",
                    message.customType,
                    message.createdAt,
                    (message.sender?.data?.userId ?: "") == try {
                        d_2.d(RendaNiaDBAPIHelper.get("sendbird_id", ""))
                    } catch (e: Exception) {
                        ""
                    },
                    message.message,
                    fileUrl = if (message.requireAuth) message.fileUrl + "?auth=" + (message.context().client as AuthClient).session.authToken else message.fileUrl ?: "",
                    fileName = message.fileName,
                    baseMessage = message
                )
            }
            else -> {
                Chat.UserChat(
                    message.messageId,
                    message.sender?.data?.userId ?: "",
                    message.sender?.data?.nickname ?: "",
                    message.sender?.plainProfileUrl ?: "",
                    message.customType,
                    message.createdAt,
                    (message.sender?.data?.userId ?: "") == try {
                        d_2.d(RendaNiaDBAPIHelper.get("sendbird_id", ""))
                    } catch (e: Exception) {
                        ""
                    },
                    message.message,
                    baseMessage = message
                )
            }
        }

        return chat
    }

    @JvmStatic
    fun init2(
        collection: BaseCollection,
        successHandler: (Any?) -> Unit,
        errorHandler: (Any?) -> Unit
    ) {
        // The success and error callbacks are wrapped, together with MessageTypes.noOpHandler2, in
        // one CollectionInitHandler, and the collection is started with CACHE_AND_REPLACE_BY_API.
        collection.init(
            SyncStrategy.CACHE_AND_REPLACE_BY_API,
            CollectionInitHandler(MessageTypes.noOpHandler2, successHandler, errorHandler)
        )
    }
}
