/*
 * Picks one of three orderings by mode. The two-argument constructor, which
 * ReversibleComparator.thenComparing calls, always builds mode 0.
 */
package app.ui.sort;

import com.google.android.gms.internal.measurement.i;
import com.google.android.gms.internal.measurement.o_2;
import com.google.android.gms.internal.measurement.s_2;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import app.cache.CacheConfigHolder;

import app.log.AppLog;

import app.message.MessageRange;

/**
 * Comparator whose behaviour depends on {@link #mode}: 0 chains two comparators, 1 compares with one
 * comparator and breaks ties on {@link MessageRange#key}, any other value orders measurement values.
 */
public final class MessageComparator implements Comparator {
    public final int mode;
    public final Object secondaryComparator;
    public final Object primaryComparator;

    public MessageComparator(int mode, Object secondaryComparator, Object primaryComparator) {
        this.mode = mode;
        this.secondaryComparator = secondaryComparator;
        this.primaryComparator = primaryComparator;
    }

    @Override
    public final int compare(Object leftValue, Object rightValue) {
        int result = 0;
        Object primaryComparator = this.primaryComparator;
        Object secondaryComparator = this.secondaryComparator;
        switch (mode) {
            case 0: {
                ReversibleComparator comparator = (ReversibleComparator) primaryComparator;
                // Mode 0 calls the primary's inner comparator directly, and the secondary decides
                // only on a tie. For example, if the primary returns 0 and the secondary returns
                // -3, the result is -3.
                int i = comparator.comparator.compare(leftValue, rightValue);
                return i == 0 ? ((Comparator) secondaryComparator).compare(leftValue, rightValue) : i;
            }
            case 1: {
                // In mode 1 the fields swap roles. secondaryComparator orders the values, and
                // primaryComparator only compares the two MessageRange keys on a tie, so both
                // values must be MessageRange.
                int i = ((Comparator) secondaryComparator).compare(leftValue, rightValue);
                if (i == 0) {
                    CacheConfigHolder leftKey = ((MessageRange) leftValue).key;
                    CacheConfigHolder rightKey = ((MessageRange) rightValue).key;
                    i = ((Comparator) primaryComparator).compare(leftKey, rightKey);
                }
                return i;
            }
            default: {
                o_2 left = (o_2) leftValue;
                boolean leftIsSpecial = left instanceof s_2;
                o_2 right = (o_2) rightValue;
                // Values that are s_2 instances sort after all others. s_2 against non-s_2 gives
                // 1, non-s_2 against s_2 gives -1, and two s_2 values leave result at 0.
                if (leftIsSpecial) {
                    if (!(right instanceof s_2)) {
                        result = 1;
                    }
                } else if (right instanceof s_2) {
                    result = -1;
                } else {
                    i evaluator = (i) secondaryComparator;
                    // With no evaluator, the values compare by their zzi() results. Otherwise the
                    // evaluator receives primaryComparator and the pair as a list, and the unboxed
                    // result is cast to int.
                    if (evaluator == null) {
                        result = left.zzi().compareTo(right.zzi());
                    } else {
                        List list = Arrays.asList(new o_2[]{left, right});
                        result = (int) AppLog.unbox(evaluator.b((com.google.firebase.messaging.o_2) primaryComparator, list).f());
                    }
                }
                return result;
            }
        }
    }

    /**
     * The parameter order here is primary then secondary, the reverse of the field order in the
     * three-argument constructor.
     */
    public MessageComparator(ReversibleComparator primary, Comparator secondary) {
        mode = 0;
        primaryComparator = primary;
        secondaryComparator = secondary;
    }
}
