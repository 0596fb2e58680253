/*
 * Wraps an insertion-ordered LinkedHashMap and exposes it through a field typed as a plain Map.
 */
package app.typing;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EntryMap {
    public final Map entries;

    public EntryMap(LinkedHashMap entries) {
        this.entries = entries;
    }
}
