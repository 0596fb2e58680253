/*
 * Reacts to a view being attached to or detached from a window, with kind choosing how target is
 * cast and which listeners or callbacks are added, removed or cancelled. Kinds 0 and 1 register
 * listeners on attach and remove them on detach. Kinds 2 to 5 act only on detach. Any other kind
 * adds target as a draw listener once on attach. Several kinds unregister this listener after
 * acting, so it runs only once.
 */
package view.attach

import accessibility.TouchExplorationListener
import android.view.View
import android.view.ViewParent
import androidx.compose.ui.platform.a_2
import androidx.compose.ui.platform.z_2
import popup.LayoutListenerOwner
import popup.LayoutListenerOwnerB
import render.DrawListener
import tasks.Callback

// kind selects how target is treated on attach and detach.
class AttachStateListener(
    val kind: Int,
    val target: Any,
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                val target = target as AccessibleView

                // The listener is added only when a callback and an accessibility manager are both
                // present and the target is attached.
                target.dispatchCallback?.let { callback ->
                    target.accessibilityManager?.let {
                        if (target.isAttachedToWindow) {
                            it.addTouchExplorationStateChangeListener(TouchExplorationListener(callback))
                        }
                    }
                }
            }

            1 -> {
                val target = target as z_2
                // Kind 1 registers target.g and target.h on target.f here. On detach it removes
                // the same two and drops target.D from target.j.
                target.f.addAccessibilityStateChangeListener(target.g)
                target.f.addTouchExplorationStateChangeListener(target.h)
            }

            2 -> Unit

            3 -> Unit

            4, 5 ->  Unit

            else -> {
                (target as DrawListener).apply {
                    // Kinds outside 0 to 5 add the draw listener on the first attach and then
                    // unregister themselves, so a later reattach does not add it again.
                    view.viewTreeObserver.addOnDrawListener(this)
                }
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {
                val target = target as AccessibleView

                target.dispatchCallback?.let { callback ->
                    target.accessibilityManager?.let {
                        it.removeTouchExplorationStateChangeListener(TouchExplorationListener(callback))
                    }
                }
            }

            1 -> {
                val target = target as z_2
                target.let { accessibility ->
                    accessibility.j.removeCallbacks(accessibility.D)
                    accessibility.f.removeAccessibilityStateChangeListener(accessibility.g)
                    accessibility.f.removeTouchExplorationStateChangeListener(accessibility.h)
                }
            }

            2 -> {
                val target = target as a_2

                // The composition is only disposed when no ancestor view carries a true flag under this tag.
                val inDetachingFocusModeTag = R.id.detaching_in_progress
                // The walk starts at target.parent and climbs to the root. A missing tag or a
                // non-Boolean tag value counts as false.
                val inDetachingFocusMode = generateSequence(target.parent, ViewParent::getParent)
                    .filterIsInstance<View>()
                    .map { it.getTag(inDetachingFocusModeTag) as? Boolean ?: false }
                    .any { it }

                if (!inDetachingFocusMode) {
                    target.c()
                }
            }

            3 -> {
                // Kind 3 unregisters itself before cancelling, so the callback is cancelled on the
                // first detach only.
                view.removeOnAttachStateChangeListener(this)
                (target as Callback).cancel(null)
            }

            4 -> {
                val target = target as LayoutListenerOwner
                // A ViewTreeObserver that is no longer alive throws when used, so a stale observer
                // is replaced with the view's current one before removal. A null observer means
                // nothing is removed.
                if (target.viewTreeObserver?.isAlive == false) {
                    target.viewTreeObserver = view.viewTreeObserver
                }
                target.viewTreeObserver?.removeGlobalOnLayoutListener(target.globalLayoutListener)
                view.removeOnAttachStateChangeListener(this)
            }

            5 -> {
                val target = target as LayoutListenerOwnerB
                if (target.viewTreeObserver?.isAlive == false) {
                    target.viewTreeObserver = view.viewTreeObserver
                }
                target.viewTreeObserver?.removeGlobalOnLayoutListener(target.globalLayoutListener)
                view.removeOnAttachStateChangeListener(this)
            }

            else -> view.removeOnAttachStateChangeListener(this)
        }
    }
}
