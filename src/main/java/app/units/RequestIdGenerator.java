package app.units;

import tasks.ChannelTasks;

import net.OldestChannelData;

import common.LazyRef;

import json.JsonUtils;

import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Holds shared constants created once, when the class is first loaded.
 */
public abstract class RequestIdGenerator {
    public static final OldestChannelData jsonMediaType;
    public static final LazyRef jsonConverter;
    public static final AtomicLong lastTimestamp;

    static {
        Pattern pattern = OldestChannelData.PATTERN;
        jsonMediaType = ChannelTasks.parse("application/json; charset=utf-8");
        jsonConverter = JsonUtils.lazyOf(PresenterIndexCallback.INSTANCE);
        // Starts from wall-clock time at class load, not from zero.
        lastTimestamp = new AtomicLong(System.currentTimeMillis());
    }
}
