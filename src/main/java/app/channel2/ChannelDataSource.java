/*
 * Declares channel storage operations over memory and a database: upserting, reading, checking,
 * deleting, loading and resetting channels, and building channels from JSON of a given
 * ChannelType. Upserts take a Scope that names memory, the database or both, and clearMemoryCache
 * and clearDb empty the two sides separately.
 */
package app.channel2;

import app.channel.BaseChannel2;
import app.channel.ChannelType;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;

public interface ChannelDataSource
{

    BaseChannel2 upsertChannel(BaseChannel2 channel, Scope scope);

    BaseChannel2 getChannel(String channelUrl);

    int deleteChannels(List<String> channelUrls, boolean flag);

    List<BaseChannel2> getGroupChannels();

    List<String> loadChannelUrls(List<String> customTypes);

    void clearMemoryCache();

    boolean clearDb();

    /**
     * The list form of upsertChannel, taking one Scope for every channel in the batch.
     */
    List<BaseChannel2> upsertChannels(List<BaseChannel2> channels, Scope scope);

    void resetLastMessage(LinkedHashMap<String, Long> messagePurgeOffset);

    BaseChannel2 getOrLoadChannel(String channelUrl, boolean flag, boolean flag1);

    BaseChannel2 createOrUpdateChannel(ChannelType channelType, JsonObject json, boolean flag);

    ChannelInfo getChannelInfo(String channelUrl);

    void resetMessageChunk(List<String> channelUrls);

    void updateLastAccessedAt(String channelUrl);

    boolean hasChannel(String channelUrl);

    List<BaseChannel2> getAllChannels();

    List<BaseChannel2> loadAllChannels();

    List<BaseChannel2> createChannels(ChannelType channelType, List<JsonObject> channels);
}
