package androidx.databinding;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The bindings' short name for the data-binding ktx helpers (databinding-ktx isn't served): the
 * StateFlow registration. The bindings read the flow's value on every rebind; a flow change is not
 * observed here, the screen that changes it rebinds.
 */
public final class h_2 {
    public static boolean b(ViewDataBinding binding, int localFieldId, StateFlow<?> flow) {
        return false;
    }
}
