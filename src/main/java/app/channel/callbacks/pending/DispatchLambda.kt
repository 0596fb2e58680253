/*
 * Dispatches one argument to one of thirty behaviours chosen by caseIndex. Each behaviour casts
 * the argument and the two captures, first and second, to the types its branch expects. The
 * branches cover channel chunk merging, handler forwarding, a web view reload, chat error
 * handling, touch events, and animation and drawing calls. A capture or argument of the wrong type
 * makes the branch's cast throw, so whoever creates the object must pair each caseIndex with
 * matching captures. Most branches return Unit, but cases 2, 3, 6, 14, 24, 26 and 28 return a
 * computed value.
 */
package app.channel.callbacks

import Q7.U_2
import Q7.x_2
import android.view.MotionEvent
import app.chat.ChatUiState
import app.chat.ChatViewModelCallbacks
import app.chat.IndexedLambda
import com.rendania.rendania.http.json.JSCoreWebviewRecv
import com.rendania.rendania.ui.MainWebViewFragment
import com.rendania.rendania.ui.chat.ChatViewModel
import com.rendania.rendania.ui.settings.DevSettingViewModel
import com.rendania.rendania.utils.MessageTypes
import com.rendania.rendania.utils.ReadStatusHelper
import java.io.IOException
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback whose behaviour is selected by [caseIndex].
 */
class DispatchLambda(val caseIndex: Int, val first: Any?, val second: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // The argument and first are only type-checked here; the real input is the d field of
            // the captured b_2, which is passed to U_2.o.
            0 -> {
                p1 as U_2
                val source = (second as fb.b_2).d as x_2
                first as U_2
                U_2.o(source)
                return Unit
            }
            // The IOException argument is not read further. call.f() runs while holding the
            // monitor of the captured lock object, so it cannot interleave with other code that
            // synchronizes on that same object.
            1 -> {
                p1 as IOException
                val lock = first as Re.g_2
                val call = second as A3.b_2
                synchronized(lock) {
                    call.f()
                }
                return Unit
            }
            // An entry for the index in the optional overrides map wins; otherwise the default
            // array element at that index is used; otherwise the result is Sd.e_2.e. Example:
            // index 2 with no override and a three-element defaults array returns defaults[2],
            // while index 3 or -1 falls through to Sd.e_2.e.
            2 -> {
                val index = (p1 as Number).toInt()
                val overrides = first as Sd.o_2?
                if (overrides != null) {
                    val map = overrides.a as Map<Any?, Any?>?
                    if (map != null) {
                        val qualifier = map[index] as Sd.e_2?
                        if (qualifier != null) {
                            return qualifier
                        }
                    }
                }
                if (index >= 0) {
                    val defaults = second as Array<Sd.e_2>
                    if (index <= defaults.lastIndex) {
                        return defaults[index]
                    }
                }
                return Sd.e_2.e
            }
            // Returns true for an Od.g_2 descriptor whose g is set, or whose owner's d is
            // TYPE_PARAMETER_BOUNDS. Otherwise it returns true only when the annotation's
            // classifier is found by yd.h_2.r and the target argument lists the string TYPE. Each
            // !! throws if its field is null.
            3 -> {
                val annotation = (second as Sd.a_2).a
                val owner = first as Sd.n_2
                val descriptor = p1 as Cd.c_2
                val components = owner.c
                if (descriptor is Od.g_2) {
                    (components.d as Nd.a_2).t!!
                    if (descriptor.g) return true
                    if (owner.d == Kd.a_2.TYPE_PARAMETER_BOUNDS) return true
                }
                if (annotation != null) {
                    val classifier = (annotation as re.v_2).n().a()
                    if (classifier != null && yd.h_2.r(classifier) != null) {
                        (components.d as Nd.a_2).q!!
                        val targetArgument = Kd.c_2.c(descriptor, yd.l_2.t)
                        if (targetArgument != null) {
                            val targets = Kd.c_2.a(targetArgument, false)
                            // An empty target list and a list without TYPE both end in false.
                            if (!targets.isEmpty()) {
                                for (target in targets) {
                                    if (target as String == "TYPE") {
                                        (components.d as Nd.a_2).t!!
                                        return true
                                    }
                                }
                                return false
                            }
                        }
                    }
                }
                return false
            }
            // Passes a new l_2 built from second and 1 to the a of first's w, and then calls
            // I(null) on the argument channel.
            4 -> {
                val channel = p1 as O7.D_2
                (first as U7.m_2).w.a(U7.l_2(second as O7.g_2, 1))
                channel.I(null)
                return Unit
            }
            // The argument is only type-checked. N_2.b receives the captured O_2, zero for the two
            // middle arguments, and the d of second.
            5 -> {
                p1 as n0.N_2
                val zIndex = (second as V.n_2).d
                n0.N_2.b(first as n0.O_2, 0, 0, zIndex)
                return Unit
            }
            // channel.D() is read before R for the log and again after a successful merge to log
            // the merged state. Only a merge triggers t_2.n with the handler's g and x and returns
            // true; otherwise the branch returns false with no further call.
            6 -> {
                val channel = p1 as O7.D_2
                val category = d8.h_2.MESSAGE_SYNC
                val currentChunk = channel.D().toString()
                val newChunk = first as f8.l_2
                d8.g_2.e(category, "tryMergeWithCurrentChunk. currentChunk: $currentChunk, newChunk: $newChunk")
                if (channel.R(newChunk)) {
                    d8.g_2.e(category, "merged with existing chunk. " + channel.D())
                    val handler = second as W7.h_2
                    X7.t_2.n(handler.g as X7.t_2, handler.x)
                    return true
                }
                return false
            }
            // Reload sequence: the cache is cleared including disk files, then the captured URL is
            // loaded, with an empty string passed when the URL is null, and finally
            // ReadStatusHelper is cleared. The string argument is ignored.
            7 -> {
                p1 as String?
                val mainWebViewFragment = first as MainWebViewFragment
                mainWebViewFragment.binding.webView.clearCache(true)
                val mainBinding = mainWebViewFragment.binding
                val url = (second as JSCoreWebviewRecv).url
                mainBinding.webView.loadUrl(url ?: "")
                ReadStatusHelper.clear()
                return Unit
            }
            // Only when the channel's S is neither ALL nor UNREAD_MENTION_COUNT_ONLY does this
            // call N(0) and then t_2.n with first and second; for those two values the branch does
            // nothing.
            8 -> {
                val channel = p1 as O7.D_2
                val countPreference = channel.S
                if (countPreference != O7.k_2.ALL && countPreference != O7.k_2.UNREAD_MENTION_COUNT_ONLY) {
                    channel.N(0)
                    X7.t_2.n(first as X7.t_2, second as O7.g_2)
                }
                return Unit
            }
            // Cases 9 to 13 forward to the handler passed as the argument, giving it first and
            // second. Cases 12 and 13 pass second's g instead of second itself.
            9 -> {
                val handler = p1 as S7.e_2
                handler.I(first as O7.D_2, second as B8.c_2)
                return Unit
            }
            10 -> {
                val handler = p1 as S7.e_2
                handler.C(first as O7.D_2, second as y8.f_2)
                return Unit
            }
            11 -> {
                val handler = p1 as S7.e_2
                handler.D(first as O7.D_2, second as y8.f_2)
                return Unit
            }
            12 -> {
                val handler = p1 as S7.a_2
                val value = (second as o8.k_2).g
                handler.s(first as O7.g_2, value)
                return Unit
            }
            13 -> {
                val handler = p1 as S7.a_2
                val value = (second as o8.q).g
                handler.t(first as O7.g_2, value)
                return Unit
            }
            14 -> {
                val channel = p1 as O7.D_2
                val urls = (first as X7.y_2).I.get(second as P7.f_2) as Set<Any?>?
                return urls?.contains(channel.e) ?: false
            }
            // If the one-argument function throws, the no-argument function is never called.
            15 -> {
                val message = p1 as String
                (first as (Any?) -> Any?).invoke(message)
                (second as () -> Any?).invoke()
                return Unit
            }
            // Calls first's a with the offset as its first and third arguments and "URL" between
            // them. The captured callback runs only when a first result exists, and it receives
            // that result's a.
            16 -> {
                val offset = (p1 as Number).toInt()
                val range = (first as v0.e_2).a(offset, "URL", offset).firstOrNull() as v0.d_2?
                if (range != null) {
                    (second as (Any?) -> Any?).invoke(range.a)
                }
                return Unit
            }
            // Code 800101 goes down the reconnect path; any other code is copied into the chat UI
            // state through copy(error.a) and uiState.c.
            17 -> {
                val error = p1 as R7.b_2
                val code = error.a
                val chatViewModel = second as ChatViewModel
                if (code == 800101) {
                    // Try to reconnect when the current connection state allows it.
                    var reconnecting = false
                    val manager = (k7.m_2.e(true).a.g as m7.s_2).e().p
                    if (manager != null) {
                        val state = manager.j.get() as C7.m_2
                        // d_2 decides through its own a, f_2 and h_2 never allow a reconnect, the
                        // four listed states always do, and any other state throws B2.a_2(12).
                        val reconnectAllowed = when (state) {
                            is C7.d_2 -> state.a
                            is C7.f_2, is C7.h_2 -> false
                            is C7.b_2, is C7.g_2, is C7.e_2, is C7.l_2 -> true
                            else -> throw B2.a_2(12)
                        }
                        r7.g_2.c("fromPublic: true, reconnectAllowed=$reconnectAllowed, currentState=$state")
                        if (reconnectAllowed) {
                            C5.h0_2.q(manager.k, B7.h_2(manager))
                        }
                        reconnecting = reconnectAllowed
                    }
                    // ReadStatusHelper.handle is retried only when the manager exists and allowed
                    // the reconnect; a null manager leaves the branch with no effect.
                    if (reconnecting) {
                        val chatViewModelCallbacks = ChatViewModelCallbacks(chatViewModel, 4)
                        ReadStatusHelper.handle(first as String, chatViewModelCallbacks, MessageTypes.DEFAULT)
                    }
                } else {
                    val uiState = chatViewModel.uiState
                    uiState.c((uiState.value as ChatUiState).copy(error.a))
                }
                return Unit
            }
            // Cases 18 and 19 both call N_2.i with first, zeros, second's layer block and 4; they
            // differ only in second's type and the field that supplies the block.
            18 -> {
                val scope = p1 as n0.N_2
                val layerBlock = (second as a0.l_2).K
                n0.N_2.i(scope, first as n0.O_2, 0, 0, layerBlock, 4)
                return Unit
            }
            19 -> {
                val scope = p1 as n0.N_2
                val layerBlock = (second as a0.D_2).a0_3
                n0.N_2.i(scope, first as n0.O_2, 0, 0, layerBlock, 4)
                return Unit
            }
            20 -> {
                val displayName = p1 as String
                val viewModel = first as DevSettingViewModel
                viewModel.preferences.displayName = displayName
                (second as K.e0_2).c(true)
                return Unit
            }
            // Every event reaches the filter's a, but its Boolean result is used only for
            // ACTION_DOWN. Example: a returning true there sets first's g to 2, and false sets it
            // to 3.
            21 -> {
                val motionEvent = p1 as MotionEvent
                val actionMasked = motionEvent.actionMasked
                val filter = second as k0.t_2
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    // Remember whether the touch handler consumed the down event.
                    val pointerState = if (!(filter.a.invoke(motionEvent) as Boolean)) 3 else 2
                    (first as k0.s_2).g = pointerState
                } else {
                    filter.a.invoke(motionEvent)
                }
                return Unit
            }
            // Cases 22 and 23 ignore the Throwable and call c on the captured h_2. Case 22 passes
            // the h of the captured d_2, and case 23 passes second itself.
            22 -> {
                p1 as Throwable?
                (first as kotlinx.coroutines.sync.h_2).c((second as kotlinx.coroutines.sync.d_2).h)
                return Unit
            }
            23 -> {
                p1 as Throwable?
                (first as kotlinx.coroutines.sync.h_2).c(second)
                return Unit
            }
            // A name that is absent from the scope's d map yields null. A name that is present
            // builds a u_2 whose pe.a_2 wraps an IndexedLambda of index 9 capturing the class
            // descriptor and the member.
            24 -> {
                val name = p1 as ae.f_2
                val scope = first as fb.b_2
                val member = (scope.d as LinkedHashMap<Any?, Any?>)[name] as Vd.t_2?
                var result: Ed.u_2? = null
                if (member != null) {
                    val classDescriptor = second as pe.g_2
                    result = Ed.u_2.j(
                        (classDescriptor.L.a as ne.i).a,
                        classDescriptor,
                        name,
                        scope.h as qe.i,
                        pe.a_2((classDescriptor.L.a as ne.i).a, IndexedLambda(9, classDescriptor, member)),
                        Bd.O_2.a
                    )
                }
                return result
            }
            25 -> {
                val block = p1 as (Any?) -> Any?
                try {
                    block.invoke(first)
                } catch (th: Throwable) {
                    // Append the captured stack trace to the one of the thrown exception.
                    val stackTraceElementArr = th.stackTrace
                    // Example: a 5-frame trace plus 3 captured frames becomes 8 frames, with the
                    // captured ones last. If second is not an Array<StackTraceElement>, this cast
                    // throws and replaces the original error.
                    val stackTraceElementArr2 = second as Array<StackTraceElement>
                    th.stackTrace = stackTraceElementArr + stackTraceElementArr2
                    throw th
                }
                return Unit
            }
            // Cases 26 and 28 register the captured animation with the transition and return a new
            // C.L_2 holding both captures; they pass 3 and 4 respectively as its first argument.
            26 -> {
                p1 as K.O_2
                val transition = first as v.G_2
                val animation = second as v.D_2
                transition.a.b(animation)
                transition.b.c(true)
                return C.L_2(3, transition, animation)
            }
            // The value comes from the scope's e, and the velocity from applying second's b to the
            // scope's f; both are then passed to the two-argument callback.
            27 -> {
                val animationScope = p1 as v.i
                val value = animationScope.e.value
                val velocity = (second as v.e0_2).b.invoke(animationScope.f)
                (first as (Any?, Any?) -> Any?).invoke(value, velocity)
                return Unit
            }
            28 -> {
                p1 as K.O_2
                val transition = first as v.c0_2
                val animation = second as v.Z_2
                transition.g.add(animation)
                return C.L_2(4, transition, animation)
            }
            else -> {
                val drawScope = p1 as p0.D_2
                drawScope.b()
                c0.d_2.e(drawScope, first as a0.w_2, second as a0.m_2, 0.0f, null, 60)
                return Unit
            }
        }
    }
}
