/*
 * Wraps an accessibility range info object.
 */
package compat.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public final class RangeInfoCompat {
    public final Object info;

    public RangeInfoCompat(Object info) {
        this.info = info;
    }

    public static RangeInfoCompat createRangeInfo(float min, float max) {
        // Builds range info of range type 1 with the given bounds and a current value of 0.
        return new RangeInfoCompat(AccessibilityNodeInfo.RangeInfo.obtain(1, min, max, 0.0f));
    }
}
