package app.channel2;

import app.channel.BaseChannel2;
import app.channel.ChannelType;
import app.channel3.SyncConfig;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Channel storage operations; methods taking a Scope receive MEMORY, DB or MEMORY_AND_DB.
 */
public interface ChannelDataSource
{

    BaseChannel2 applyScope(BaseChannel2 basechannel2, Scope scope);

    BaseChannel2 findByName(String s);

    int countMatching(List list, boolean flag);

    List listAll();

    List filterList(List list);

    void clear();

    boolean isReady();

    List filterByScope(List list, Scope scope);

    /**
     * Takes a LinkedHashMap, so entries arrive in their insertion order.
     */
    void putAll(LinkedHashMap linkedhashmap);

    BaseChannel2 findOrCreate(String s, boolean flag, boolean flag1);

    BaseChannel2 buildEntry(ChannelType channeltype, com.google.gson.q json, boolean flag);

    SyncConfig findThread(String s);

    void deleteAll(List list);

    void removeByKey(String s);

    boolean containsKey(String s);

    List listKeys();

    List listPending();

    List filterByType(ChannelType channeltype, List list);
}
