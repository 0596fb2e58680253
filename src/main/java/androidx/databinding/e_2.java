package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;

/**
 * The short name the app's bindings use for ViewDataBinding: the members they call under short
 * names, handed on to the runtime's own (databinding-runtime 9.0.0). Field i is the binding that
 * includes this one.
 */
public abstract class e_2 extends ViewDataBinding {
    public e_2 i;
    /** The root view (getRoot()). */
    public final View d;

    protected e_2(View root, int localFieldCount, Object component) {
        super(component, root, localFieldCount);
        d = root;
    }

    public static Object[] i(View root, int numBindings, ViewDataBinding.IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return mapBindings(null, root, numBindings, includes, viewsWithIds);
    }

    /**
     * The included layouts of a binding: one set, the children of the binding's slot-1 layout
     * (the root's one child layout, where the app's layouts place their includes).
     */
    public static class IncludedLayouts extends ViewDataBinding.IncludedLayouts {
        public IncludedLayouts(int bindingCount) {
            super(bindingCount);
        }

        public void setIncludes(String[] layouts, int[] indexes, int[] layoutIds) {
            setIncludes(1, layouts, indexes, layoutIds);
        }
    }

    public abstract void c();

    public abstract boolean f();

    public abstract void g();

    public abstract boolean j(int localFieldId, int fieldId, Object object);

    @Override protected final void executeBindings() { c(); }

    @Override public final boolean hasPendingBindings() { return f(); }

    @Override public final void invalidateAll() { g(); }

    @Override protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return j(localFieldId, fieldId, object);
    }

    @Override public boolean setVariable(int variableId, Object value) { return false; }

    @Override protected void requestRebind() {
        if (i != null) i.requestRebind(); else super.requestRebind();
    }

    public final void d() { executePendingBindings(); }

    public final void l() { requestRebind(); }

    public final void n(View root) { setRootTag(root); }
}
