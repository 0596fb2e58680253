/*
 * Runs one of several small behaviours chosen by the kind value given at construction, casting
 * target and payload to the types that kind expects. onResponse handles kind 1, and resolve runs
 * message database tasks for kinds 6 to 12 against a MessageDaoImpl. If the kind and argument
 * types do not match, the casts throw a ClassCastException.
 */
package app.session2

import app.channel2.Task as DaoOperation
import app.dispatch.ThreadInfoUpdateEvent as MessageUpdateEvent
import app.message.ReactionEvent as PollEvent
import app.message.send.MessageDaoImpl
import app.message.BaseMessage
import app.message.SendingStatus
import app.channel.BaseChannel
import app.log.Logger2
import app.units.ApiResponse
import app.units.ErrorResponse
import app.units.SuccessResponse
import dao.MessageDao
import poll.MessageExtra
import prefs.PreferenceUtils
import push.PushDeviceInfo
import push.PushManager
import response.ResponseHandler
import sdk.auth.GsonHolder
import sync.SyncPreferences

// The branches of the merged handler that the SDK constructs: kind 1 (the push device info's
// answer) and kinds 6 to 12 (the message database tasks); the whole class is in
// app/session2/pending/DispatchingHandler.kt until its other branches' classes build.
// One shared implementation for many small callbacks; [kind] selects which callback an instance performs.
class DispatchingHandler(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : ResponseHandler, DaoOperation {
    /**
     * Only kind 1 has a branch, so a response for any other kind is ignored.
     */
    override fun onResponse(response: ApiResponse) {
        when (kind) {
            1 -> {
                val pushManager = target as PushManager
                val pushDeviceInfo = payload as PushDeviceInfo

                // The manager and the preference are updated only on success, so a failed request
                // leaves the saved device info as it was. A response that is neither a success nor
                // an error does nothing.
                if (response is SuccessResponse) {
                    Logger2.debug("updating device push info succeeded " + response.value)
                    pushManager.pushDeviceInfo = pushDeviceInfo

                    val jsonStr = GsonHolder.gson.toJson(pushDeviceInfo)
                    PreferenceUtils.putString(
                        SyncPreferences.PUSH,
                        "KEY_PUSH_DEVICE_INFO",
                        jsonStr
                    )
                } else if (response is ErrorResponse) {
                    Logger2.debug("updating device push info failed " + response.exception)
                }
            }
        }
    }

    /**
     * The cast needs the concrete MessageDaoImpl. Kinds 6 and 11 return Unit, kinds 7, 8 and 10
     * return the DAO result, and kind 9 and any unlisted kind return the updated message or null.
     */
    override fun resolve(dao: MessageDao): Any? {
        val messageDao = dao as MessageDaoImpl

        when (kind) {
            6 -> {
                messageDao.updatePollInfo(
                    target as String,
                    payload as MessageExtra
                )
                return Unit
            }

            7 -> {
                return messageDao.upsertAll2(
                    (target as BaseChannel).url,
                    payload as List<BaseMessage>
                )
            }

            8 -> {
                return messageDao.countMessages(target as String, payload as SendingStatus?)
            }

            9 -> {
                val channelUrl = target as String
                val pollEvent = payload as PollEvent
                // A message that is not stored makes allowed false, so nothing is written and null
                // is returned.
                val unsafe = messageDao.getMessage2(pollEvent.messageId, channelUrl, false)
                val allowed = (unsafe?.applyReactionEvent(pollEvent) ?: false)

                // The message is written back only when applyReactionEvent reports true, so an
                // event the message rejects leaves the stored copy unchanged.
                return if (allowed) {
                    unsafe?.let {
                        messageDao.upsert2(channelUrl, it)
                        unsafe
                    }
                } else {
                    null
                }
            }

            10 -> {
                return messageDao.deleteByChannelUrls(target as List<String>, payload as SendingStatus?)
            }

            11 -> {
                messageDao.updateReactionInfo(
                    target as String,
                    payload as MessageExtra
                )
                return Unit
            }

            else -> {
                // Any kind outside 6 to 11 lands here and expects a channel URL and a thread info
                // update event. It follows the same load, apply and upsert path as kind 9.
                val channelUrl = target as String
                val messageUpdateEvent = payload as MessageUpdateEvent
                val unsafe = messageDao.getMessage2(messageUpdateEvent.messageId, channelUrl, false)
                val allowed = (unsafe?.applyThreadInfoUpdate(messageUpdateEvent) ?: false)

                return if (allowed) {
                    unsafe?.let {
                        messageDao.upsert2(channelUrl, it)
                        unsafe
                    }
                } else {
                    null
                }
            }
        }
    }
}
