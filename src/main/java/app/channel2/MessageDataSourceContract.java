/*
 * Declares message storage operations, mostly keyed by channel URL: counting, loading, upserting,
 * deleting, cancelling and failing messages, and applying poll, reaction, thread-info and
 * notification-status updates to stored messages. clearMemoryCache and clearDb empty memory and
 * the database separately, and isCacheEmpty reports on the cache.
 */
package app.channel2;

import app.channel.BaseChannel2;
import app.dispatch.ThreadInfoUpdateEvent;
import app.message.BaseMessage;
import app.message.SendingStatus;
import app.message.NotificationStatus;
import app.message.ReactionEvent;
import com.sendbird.android.params.MessageListParams;
import kotlin.Pair;
import poll.MessageExtra;
import poll.Poll;

import java.util.List;

/**
 * Message storage operations; getMessageCount takes a channel URL and a SendingStatus.
 */
public interface MessageDataSourceContract
{
    int getMessageCount(String channelUrl, SendingStatus filter);

    List<BaseMessage> loadAllPendingMessages();

    void updatePollToMessage(String channelUrl, List<Poll> polls);

    void loadAllLocalMessages(boolean flag);

    BaseMessage getMessage(long messageId, String channelUrl, boolean flag);

    boolean clearDb();

    /**
     * Returns a pair (the count deleted and a timestamp) rather than a List, as upsertMessages does.
     */
    Pair<Integer, Long> deleteMessagesOfChannels(List<String> channelUrls, SendingStatus filter);

    int deleteAllByIds(String channelUrl, List<String> ids);

    /**
     * Takes a list of plain Objects, so the element type is not checked at compile time.
     */
    int deleteMessagesBefore(List<Object> channelUrlsToOffset);

    /**
     * Returns a Kotlin Pair whose first part is a Boolean and whose second is a list of
     * OldestChannelData.
     */
    Pair<Boolean, List<OldestChannelData>> upsertMessages(BaseChannel2 channel, List<BaseMessage> messages);

    List<BaseMessage> loadMessages(long ts, BaseChannel2 channel, MessageListParams params, boolean flag);

    void clearMemoryCache();

    boolean isCacheEmpty();

    boolean updateNotificationMessageStatusBefore(String channelUrl, long ts, NotificationStatus status);

    void updatePollUpdateEventToMessage(String channelUrl, MessageExtra event);

    BaseMessage updateReaction(String channelUrl, ReactionEvent event);

    BaseMessage updateThreadInfo(String channelUrl, ThreadInfoUpdateEvent event);

    void cancelMessage(BaseMessage message);

    /**
     * Gives back the same OldestChannelData list type that upsertMessages returns in its second
     * part.
     */
    List<OldestChannelData> markMessagesFailed(List<BaseMessage> messages);

    void updatePollVoteEventToMessage(String channelUrl, MessageExtra event);
}
