/*
 * Forwards every LazyGrid argument unchanged to LazyVerticalGrid, including the Composer and the
 * changed and defaults masks. This lets Java code that holds an explicit composer emit a vertical
 * lazy grid. Nothing is checked or altered on the way.
 */
package grid;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.foundation.lazy.grid.LazyGridDslKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

/**
 * Calls the served LazyVerticalGrid with an explicit composer, which Kotlin code cannot do.
 */
public final class GridComposables {
    public static void LazyGrid(GridCells columns, Modifier modifier, LazyGridState state, PaddingValues contentPadding,
            boolean reverseLayout, Arrangement.Vertical verticalArrangement, Arrangement.Horizontal horizontalArrangement,
            FlingBehavior flingBehavior, boolean userScrollEnabled, Function1 content, Composer composer, int changed,
            int defaults) {
        // Order must match LazyVerticalGrid's own parameter order. The two booleans, the two
        // Arrangements and the two int masks could be swapped without a type error.
        LazyGridDslKt.LazyVerticalGrid(columns, modifier, state, contentPadding, reverseLayout, verticalArrangement,
                horizontalArrangement, flingBehavior, userScrollEnabled, content, composer, changed, defaults);
    }
}
