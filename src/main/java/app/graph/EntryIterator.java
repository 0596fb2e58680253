/*
 * Iterates a SnapshotStateMap through an underlying entry iterator and yields entries, keys or
 * values depending on mode. It keeps one entry of lookahead in nextEntry and the entry most
 * recently yielded in lastEntry, and remove deletes that entry's key through the map. The map's
 * modification count is captured at construction and checked on each remove.
 */
package app.graph;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class EntryIterator implements Iterator, KMappedMarker {
    // 0 yields entries, 1 yields keys, anything else yields values
    public final int mode;
    public final SnapshotStateMap map;
    public int expectedModCount;
    public Map.Entry lastEntry;
    public Map.Entry nextEntry;
    public final Iterator source;

    public EntryIterator(SnapshotStateMap map, Iterator source, int mode) {
        this.mode = mode;
        this.map = map;
        this.source = source;
        this.expectedModCount = map.getModification$runtime_release();
        // Fetching ahead here lets hasNext be a plain null check on nextEntry; an empty source
        // leaves nextEntry null straight away.
        advance();
    }

    /**
     * Shifts the lookahead by one: the old nextEntry becomes lastEntry, and the source supplies
     * the new one, or null once it is exhausted.
     */
    public final void advance() {
        this.lastEntry = this.nextEntry;
        Iterator it = this.source;
        this.nextEntry = it.hasNext() ? (Map.Entry) it.next() : null;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.nextEntry != null;
    }

    @Override // java.util.Iterator
    public final Object next() {
        switch (this.mode) {
            case 0:
                // Advancing first moves the current entry into lastEntry; if that is null, the
                // iterator was already exhausted.
                advance();
                if (this.lastEntry != null) {
                    return new IteratorEntry(this);
                }
                throw new IllegalStateException();
            case 1: {
                Map.Entry entry = this.nextEntry;
                if (entry == null) {
                    throw new IllegalStateException();
                }
                // advance also records this entry as lastEntry, so a following remove can delete
                // its key.
                advance();
                return entry.getKey();
            }
            default: {
                Map.Entry entry = this.nextEntry;
                if (entry == null) {
                    throw new IllegalStateException();
                }
                advance();
                return entry.getValue();
            }
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        SnapshotStateMap trackedMap = this.map;
        // Rejects any change made to the map outside this iterator since construction or since the
        // last remove.
        if (trackedMap.getModification$runtime_release() != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
        Map.Entry entry = this.lastEntry;
        if (entry == null) {
            throw new IllegalStateException();
        }
        trackedMap.remove(entry.getKey());
        // Clearing lastEntry makes a second remove without a next in between throw
        // IllegalStateException.
        this.lastEntry = null;
        // Resyncing the count stops this iterator's own removal from tripping the check on the
        // next remove.
        this.expectedModCount = trackedMap.getModification$runtime_release();
    }
}
