/*
 * Wraps an optional no-argument function and, depending on an integer tag fixed at construction,
 * runs it once. It then returns Unit, true, the raw result, or a cast, checked or converted form
 * of that result. Every tag except 25 requires a non-null delegate.
 */
package app.session

import java.io.File
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.WrappedType

/**
 * Invokes [delegate] and adapts its result according to [tag].
 */
class SwitchedAction(private val delegate: (() -> Any?)?, private val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when(tag) {
            0 -> {
                // The delegate's result is discarded and Unit is returned; a null delegate throws
                // a NullPointerException here.
                delegate!!()
                Unit
            }
            1 -> {
                delegate!!()
                Unit
            }
            2 -> {
                delegate!!()
                Unit
            }
            3 -> {
                delegate!!()
                Unit
            }
            4 -> {
                delegate!!()
                Unit
            }
            5 -> {
                delegate!!()
                Unit
            }
            6 -> {
                delegate!!()
                Unit
            }
            // The delegate's result is returned as is.
            7 -> delegate!!()
            8 -> {
                // The result is discarded, and true is returned.
                delegate!!()
                true
            }
            9 -> delegate!!()
            // Only SSLPeerUnverifiedException is turned into an empty list; other exceptions, and
            // a ClassCastException for a non-List result, propagate.
            10 -> try {
                    delegate!!() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any>()
                }
            // A result that is not a ViewModelStoreOwner throws a ClassCastException.
            11 -> delegate!!() as androidx.lifecycle.ViewModelStoreOwner
            12 -> {
                delegate!!()
                Unit
            }
            13 -> {
                delegate!!()
                Unit
            }
            14 -> {
                delegate!!()
                Unit
            }
            15 -> {
                delegate!!()
                Unit
            }
            16 -> {
                delegate!!()
                Unit
            }
            17 -> {
                delegate!!()
                Unit
            }
            18 -> {
                delegate!!()
                Unit
            }
            19 -> {
                delegate!!()
                Unit
            }
            20 -> delegate!!()
            21 -> {
                (delegate!!() as KotlinType).let { action ->
                    if (action is WrappedType) {
                        // A WrappedType is replaced by its unwrapped type; any other KotlinType is
                        // returned unchanged.
                        action.unwrap()
                    } else action
                }
            }
            22 -> {
                delegate!!()
                Unit
            }
            23 -> delegate!!()
            // Any Iterable is copied into a new List.
            24 -> (delegate!!() as Iterable<*>).toList()
            25 -> {
                // This is the only branch that tolerates a null delegate: it then skips the call
                // and still returns Unit.
                delegate?.invoke()
                Unit
            }
            26 -> {
                (delegate!!() as File).let { action ->
                    val extension = action.getName().substringAfterLast('.', "")
                    // A name without a dot gives an empty extension: "settings.preferences_pb"
                    // passes, while "settings" throws IllegalStateException.
                    check(extension == "preferences_pb") {
                        "File extension for file: $action does not match required extension for Preferences file: preferences_pb"
                    }
                    action
                }
            }
            27 -> {
                delegate!!()
                true
            }
            else -> {
                // Any tag outside 0 to 27 behaves like tags 8 and 27.
                delegate!!()
                true
            }
        }
    }

}
