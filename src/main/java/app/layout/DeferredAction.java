/*
 * Disposal callback that holds an integer kind and one payload, and does different cleanup for
 * each kind. run() casts the payload to the type that kind expects, so a mismatched pair throws
 * ClassCastException. Kinds 0 through 12 each clear, release, dismiss or dispose a particular
 * object. Any other kind releases the handle stored in a MutableState and empties it. Kind 8
 * throws IllegalStateException when no launcher is set.
 */
package app.layout;

import animation.AnimationState;

import app.selection.SelectionHelpers;
import app.selection.SelectionManager;

import androidx.lifecycle.X_2;

import core.Unit;

import input.InputController;

import java.util.Iterator;
import java.util.LinkedHashMap;

import node.TreeNode;

import popup.PopupDialog;
import popup.PopupLayout;

import results.CallbackRegistry;
import results.LauncherHolder;

import runtime.Composition;
import runtime.DisposeAction;
import runtime.MutableState;
import runtime.State;

import ui.LayoutStateHolder;
import ui.NodeState;
import ui.SubcompositionsState;

import widgets.IncludedLayouts;

/**
 * Clean-up action whose work is chosen by [kind] and applied to [payload].
 */
public final class DeferredAction implements DisposeAction {

    public final int kind;

    public final Object payload;

    public DeferredAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        int index = kind;
        Object thing = payload;
        switch (index) {
            case 0:
                ((LayoutHandle) thing).current = null;
                return;
            case 1: {
                // Calls release() once for each unit getCount() reports. A count of zero or less
                // releases nothing.
                ReleasableHandle handle = (ReleasableHandle) thing;
                int count = handle.getCount();
                int i = 0;
                while (i < count) {
                    handle.release();
                    i++;
                }
                return;
            }
            case 2: {
                SelectionManager manager = (SelectionManager) thing;
                // Clears the selection only when the manager is active.
                if (manager.isActive()) {
                    SelectionHelpers.clear(manager);
                }
                return;
            }
            case 3:
                ((InputController) thing).release();
                return;
            case 4: {
                // The dialog is dismissed before its layout's composition is disposed.
                PopupDialog dialog = (PopupDialog) thing;
                dialog.dismiss();
                dialog.dialogLayout.disposeComposition();
                return;
            }
            case 5: {
                // Disposes the composition, calls X_2.n with null, then removes the view from the
                // window manager immediately.
                PopupLayout popup = (PopupLayout) thing;
                popup.disposeComposition();
                X_2.n(popup, null);
                popup.windowManager.removeViewImmediate(popup);
                return;
            }
            case 6:
                ((IncludedLayouts) thing).dispose();
                return;
            case 7:
                ((androidx.compose.ui.platform.X_2) thing).a.invoke();
                return;
            case 8: {
                LauncherHolder holder = (LauncherHolder) thing;
                androidx.activity.result.d_2 launcher = holder.launcher;
                Unit result;
                // A missing launcher leaves result null, which triggers the exception below.
                if (launcher != null) {
                    launcher.b();
                    result = Unit.INSTANCE;
                } else {
                    result = null;
                }

                if (result == null) {
                    String message = "Launcher has not been initialized";
                    throw new IllegalStateException(message.toString());
                }

                return;
            }
            case 9: {
                CallbackRegistry registry = (CallbackRegistry) thing;
                // Cancels every registered cancellable; the collection itself is not cleared here.
                Iterator iterator = registry.cancellables.iterator();
                while (iterator.hasNext()) {
                    ((androidx.activity.c_2) iterator.next()).cancel();
                }

                return;
            }
            case 10:
                ((Composition) thing).dispose();
                return;
            case 11: {
                State holderState = (State) thing;
                SubcompositionsState state = ((LayoutStateHolder) holderState.getValue()).getState();
                TreeNode root = state.root;
                // Disposes the composition of every slot, then removes all root children while the
                // flag is raised. It then empties every map and zeroes both counters, so the
                // consistency check runs on an empty state.
                root.ignoreChanges = true;
                LinkedHashMap slots = state.slots;
                Iterator it = slots.values().iterator();
                while (it.hasNext()) {
                    NodeState nodeState = (NodeState) it.next();
                    Composition composition = nodeState.composition;
                    if (composition != null) {
                        composition.dispose();
                    }
                }

                root.removeAll();
                root.ignoreChanges = false;
                slots.clear();
                state.slotIds.clear();
                state.precomposedCount = 0;
                state.reusableCount = 0;
                state.precomposed.clear();
                state.checkConsistency();
                return;
            }
            case 12: {
                // Resets the animation. Long.MIN_VALUE is written as the start time, the target
                // value is copied into data.d, the play time is set to 0 and data.g is set to
                // false.
                Long startValue = Long.MIN_VALUE;
                AnimationState animState = (AnimationState) thing;
                animState.startTime.setValue(startValue);
                Object value = animState.target.getValue();
                com.google.android.gms.internal.measurement.u_2 data = animState.data;
                ((MutableState) data.d).setValue(value);
                Long playTime = 0L;
                animState.playTime.setValue(playTime);
                Boolean finished = Boolean.FALSE;
                ((MutableState) data.g).setValue(finished);
                return;
            }
            default: {
                MutableState state = (MutableState) thing;
                // A null handle is skipped, but the state is set to null either way.
                ReleasableHandle handle = (ReleasableHandle) state.getValue();
                if (handle != null) {
                    handle.release();
                }

                state.setValue(null);
                return;
            }
        }
    }
}
