/*
 * Pairs an EntryMap with a list of members; the constructor takes an ArrayList, while the field is
 * typed as List.
 */
package app.typing;

import java.util.ArrayList;
import java.util.List;

public final class TypeMapping {
    public final EntryMap mapping;
    public final List members;

    public TypeMapping(EntryMap mapping, ArrayList members) {
        this.mapping = mapping;
        this.members = members;
    }
}
