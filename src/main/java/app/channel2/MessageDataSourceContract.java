package app.channel2;

import app.channel.BaseChannel2;
import app.message.BaseMessage;
import app.message.SendingStatus;
import app.message.NotificationStatus;
import app.message.PollEvent;
import common.LevelMessage;
import com.sendbird.android.params.MessageListParams;
import poll.MessageExtra;
import requests.MessageRequest;

import java.util.List;

/**
 * Message storage operations; countByStatus takes a channel URL and a SendingStatus.
 */
public interface MessageDataSourceContract
{
    int countByStatus(String channelUrl, SendingStatus filter);

    List listAll();

    void updateBatch(String str, List list);

    void setFlag(boolean flag);

    BaseMessage findById(long l, String str, boolean flag);

    boolean isOpen();

    /**
     * Returns a LevelMessage rather than a List, as observeQuery does.
     */
    LevelMessage observeByStatus(List list, SendingStatus filter);

    int deleteBatch(String str, List list);

    int countList(List list);

    LevelMessage observeQuery(BaseChannel2 basechannel2, List list);

    /**
     * The long, channel, params and flag are passed through to pick one page.
     */
    List queryPage(long l, BaseChannel2 basechannel2, MessageListParams params, boolean flag);

    void clear();

    boolean isEmpty();

    boolean updateState(String str, long l, NotificationStatus status);

    void updateItem(String str, MessageExtra messageextra);

    BaseMessage findByInfo(String str, PollEvent pollevent);

    BaseMessage findByRequest(String str, MessageRequest request);

    void insert(BaseMessage basemessage);

    List sortList(List list);

    void saveItem(String str, MessageExtra messageextra);
}
