package runtime;

import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Reaches the runtime's change-flag helper, which Kotlin code outside the runtime cannot call.
 */
public final class ComposerHelpers {
    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
