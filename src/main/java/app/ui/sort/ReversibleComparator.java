/*
 * Wraps a comparator so that reversed and thenComparing return a ReversibleComparator again, which
 * lets further calls keep chaining on this type.
 */
package app.ui.sort;

import java.util.Collections;
import java.util.Comparator;

public final class ReversibleComparator implements Comparator {
    public final Comparator comparator;

    static {
        Collections.reverseOrder();
    }

    public ReversibleComparator(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object left, Object right) {
        return this.comparator.compare(left, right);
    }

    @Override
    public final Comparator reversed() {
        return new ReversibleComparator(Collections.reverseOrder(this.comparator));
    }

    @Override
    public final Comparator thenComparing(Comparator comparator2) {
        comparator2.getClass();
        // Chains through a mode-0 MessageComparator, which calls this wrapper's inner comparator
        // first and consults comparator2 only on ties.
        return new ReversibleComparator(new MessageComparator(this, comparator2));
    }
}
