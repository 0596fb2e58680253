/*
 * Keeps a bounded, in-memory list of recent timestamped debug lines. The list and the date format
 * are created lazily, and a line is stored only when logging is enabled and its level passes the
 * threshold check.
 */
package app.logging;

import app.animation.ArrayFactory;
import common.LazyValue;
import labels.LodIndexCallback;
import utils.Lazies;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public final class DebugLog
{
    public static final CacheFlag holder = new CacheFlag();
    public static final LazyValue lazyFormatter = Lazies.lazy(PresenterIndexCallback.formatterSupplier);
    public final boolean enabled = com.bumptech.glide.c_2.c;
    public final LazyValue entries = Lazies.lazy(PresenterIndexCallback.entriesSupplier);
    public final LazyValue dateFormat = Lazies.lazy(PresenterIndexCallback.dateFormatSupplier);

    public static final void log(DebugLog debugLog, Object obj, int i)
    {
        // The line is built before the check, so the label lookup and obj's toString run even when
        // nothing is stored.
        String s = LodIndexCallback.toEmojiLabel(i) + " " + obj;
        // Stores only when enabled and compareLevel ranks level i at or above 3; lower levels are
        // dropped.
        if (debugLog.enabled && ArrayFactory.compareLevel(i, 3) >= 0) {
            LazyValue lazyvalue = debugLog.entries;
            ((LinkedList)lazyvalue.getValue()).add(((SimpleDateFormat)debugLog.dateFormat.getValue()).format(new Date()) + " " + s);
            // keep only the most recent 100 entries
            if (((LinkedList)lazyvalue.getValue()).size() > 100) {
                ((LinkedList)lazyvalue.getValue()).poll();
            }
        }
    }
}
