/*
 * Cancellation handle for one slot request. The first cancel() marks it cancelled and, if a
 * request is still attached, moves that request's precomposed node into the root's reusable block.
 * Later calls do nothing.
 */
package app.layout;

import node.TreeNode;

import ui.SubcompositionsState;

/**
 * The [Cancellable] used when providing updates to a layout.
 */
public final class CancellableRequest implements Cancellable {

    public final int slot;
    public final long id;

    public com.google.android.gms.internal.measurement.u_2 request;
    public boolean cancelled;

    /**
     * Note the parameter order: id comes first, slot second.
     */
    public CancellableRequest(long id, int slot) {
        this.slot = slot;
        this.id = id;
    }

   @Override
    public void cancel() {
        // The cancelled flag makes repeated calls no-ops.
        if (!cancelled) {
            cancelled = true;
            com.google.android.gms.internal.measurement.u_2 request = this.request;
            if (request != null) {
                SubcompositionsState state = (SubcompositionsState) request.d;
                com.google.android.gms.internal.measurement.u_2 request2 = this.request;
                state.checkConsistency();
                // Removes the precomposed entry keyed by the request; if nothing was registered,
                // only the request is detached.
                TreeNode remove = (TreeNode)state.precomposed.remove(request2.g);
                if (remove != null) {
                    if (state.precomposedCount > 0) {
                        TreeNode owner = state.root;
                        int indexOf = state.root.getChildren().indexOf(remove);
                        // The node must sit in the trailing precomposed block of the root's
                        // children. Otherwise the check fails and throws.
                        if (indexOf < state.root.getChildren().size() - state.precomposedCount) {
                            throw new IllegalStateException("Check failed.".toString());
                        } else {
                            state.reusableCount = state.reusableCount + 1;
                            state.precomposedCount--;
                            // Example: 10 children, 3 precomposed and 2 reusable. After the counts
                            // change to 2 and 3, the target index is 10 - 2 - 3 = 5, the start of
                            // the reusable block.
                            int iSize = ((state.root.getChildren().size() - state.precomposedCount) - state.reusableCount);
                            // The flag is raised only while the single child moves.
                            owner.ignoreChanges = true;
                            owner.move(indexOf, iSize, 1);
                            owner.ignoreChanges = false;
                            state.trimFrom(iSize);
                        }
                    } else {
                        throw new IllegalStateException("Check failed.".toString());
                    }
                }
                // Detaching the request also releases its reference.
                this.request = null;
            }
        }
    }
}
