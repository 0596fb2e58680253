/*
 * Gives one typeface to a view and, by walking its subtree depth-first, to every TextView inside
 * it; other views are left unchanged.
 */
package app.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class FontUtil {

    /** Sets the typeface on every text view under view. */
    public static void applyFont(Typeface typeface, View view) {
        // A null typeface or view ends the call with nothing changed.
        if (typeface == null || view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child goes through the same method, so groups nested at any depth are
                // reached.
                applyFont(typeface, group.getChildAt(i));
            }
        }
    }
}
