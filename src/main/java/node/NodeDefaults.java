package node;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The layout node's constructor and property setters that an inline layout's emitted node takes
 * (Compose's ComposeUiNode, whose type Kotlin code outside Compose cannot name: typed by Object here).
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class NodeDefaults {
    public static final Function0<Object> factory = (Function0) ComposeUiNode.Companion.getConstructor();

    public static final Function2<Object, Object, Unit> setMeasurePolicy =
            (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();

    public static final Function2<Object, Object, Unit> setDensity = (Function2) ComposeUiNode.Companion.getSetDensity();

    public static final Function2<Object, Object, Unit> setLayoutDirection =
            (Function2) ComposeUiNode.Companion.getSetLayoutDirection();

    public static final Function2<Object, Object, Unit> setViewConfiguration =
            (Function2) ComposeUiNode.Companion.getSetViewConfiguration();
}
