package materialize;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The modifier's materializer of an inline layout (Compose's published LayoutKt.materializerOf, out of
 * Kotlin's reach; its node type, ComposeUiNode, is typed by Object).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ListItem {
    public static Function3<SkippableUpdater<Object>, Composer, Integer, Unit> materializerOf(Modifier modifier) {
        return (Function3) LayoutKt.materializerOf(modifier);
    }
}
