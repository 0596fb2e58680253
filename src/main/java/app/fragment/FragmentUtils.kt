/*
 * Top-level helpers with no shared state: each function stands alone and takes everything it needs
 * as arguments. Most of them turn small 1-based integer codes into names, OAuth error strings,
 * severity flags or log prefixes, and throw or fall back on codes outside their range.
 * applyVisibility turns a visibility code into a change on an Android view. The rest are thin
 * wrappers around StringBuilder, Parcel, Path2, Combinable, Cancellable and OperationQueue.
 */
package app.fragment

import a0.Operation
import a0.OperationQueue
import a0.Path2
import V.Combinable
import V.CombinedChain
import V.DefaultCombinable
import V.ListItem
import Y.Animation2
import Y.Cancellable
import Z.Offset
import android.net.Uri
import android.os.Parcel
import android.util.Log
import android.util.Log.VERBOSE
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import v.ArrayFactory

/**
 * Multiplies before dividing, so integer division truncates only the product: value 7, scale 3,
 * divisor 2, offset 1 gives 21 / 2 = 10, then 11. The product can overflow Int, and a zero divisor
 * throws ArithmeticException.
 */
fun scaleAndOffset(value: Int, scale: Int, divisor: Int, offset: Int): Int =
    value * scale / divisor + offset

/**
 * Codes 1 to 21 follow the same numbering as oauthErrorCode and errorCode, so 15 here is
 * CLIENT_ERROR_CONNECTION_ERROR and errorCode(15) is "connection_error"; any other code throws
 * NullPointerException.
 */
fun errorCodeName(code: Int): String {
    return when (code) {
        1 -> "NONE"
        2 -> "SERVER_ERROR_INVALID_REQUEST"
        3 -> "SERVER_ERROR_UNAUTHORIZED_CLIENT"
        4 -> "SERVER_ERROR_ACCESS_DENIED"
        5 -> "SERVER_ERROR_UNSUPPORTED_RESPONSE_TYPE"
        6 -> "SERVER_ERROR_INVALID_SCOPE"
        7 -> "SERVER_ERROR_SERVER_ERROR"
        8 -> "SERVER_ERROR_TEMPORARILY_UNAVAILABLE"
        9 -> "ERROR_NO_CATAGORIZED"
        10 -> "CLIENT_ERROR_PARSING_FAIL"
        11 -> "CLIENT_ERROR_NO_CLIENTID"
        12 -> "CLIENT_ERROR_NO_CLIENTSECRET"
        13 -> "CLIENT_ERROR_NO_CLIENTNAME"
        14 -> "CLIENT_ERROR_NO_CALLBACKURL"
        15 -> "CLIENT_ERROR_CONNECTION_ERROR"
        16 -> "CLIENT_ERROR_CERTIFICATION_ERROR"
        17 -> "CLIENT_USER_CANCEL"
        18 -> "ACTIVITY_IS_SINGLE_TASK"
        19 -> "WEB_VIEW_IS_DEPRECATED"
        20 -> "NO_APP_FOR_AUTHENTICATION"
        21 -> "SDK_IS_NOT_INITIALIZED"
        else -> throw NullPointerException()
    }
}

/**
 * Unknown statuses return the four-letter string "null", not a Kotlin null, so callers never have
 * to handle a null result.
 */
fun registrationStatusName(status: Int): String {
    return when (status) {
        1 -> "ATTEMPT_MIGRATION"
        2 -> "NOT_GENERATED"
        3 -> "UNREGISTERED"
        4 -> "REGISTERED"
        5 -> "REGISTER_ERROR"
        else -> "null"
    }
}

fun configStatusName(status: Int): String {
    return when (status) {
        1 -> "OK"
        2 -> "BAD_CONFIG"
        else -> "null"
    }
}

/**
 * Shares codes 1 and 2 with configStatusName and adds 3.
 */
fun authStatusName(status: Int): String {
    return when (status) {
        1 -> "OK"
        2 -> "BAD_CONFIG"
        3 -> "AUTH_ERROR"
        else -> "null"
    }
}

fun lifecycleImpactName(impact: Int): String {
    return when (impact) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }
}

/**
 * The four branches of applyVisibility act in this same order: remove, visible, gone, invisible.
 */
fun visibilityStateName(state: Int): String {
    return when (state) {
        1 -> "REMOVED"
        2 -> "VISIBLE"
        3 -> "GONE"
        4 -> "INVISIBLE"
        else -> "null"
    }
}

/**
 * Being inline, the lambda is not allocated; the result is just the predicate applied to the
 * receiver.
 */
inline fun ListItem.testElement(predicate: (ListItem) -> Boolean): Boolean =
    predicate(this)

/**
 * The check is by identity, so only the DefaultCombinable object itself is absorbed;
 * a.combineWith(b).combineWith(c) nests to the left as CombinedChain(CombinedChain(a, b), c).
 */
infix fun Combinable.combineWith(next: Combinable): Combinable =
    if (next === DefaultCombinable) this else CombinedChain(this, next)

fun applyVisibility(visibility: Int, view: View) {
    // The state is stored as a 1-based value; switch on its zero-based position.
    when (ArrayFactory.ordinal(visibility)) {
        // A view whose parent is null or not a ViewGroup is left in place, and nothing is logged.
        0 -> {
            val parent = view.parent
            val container = parent as? ViewGroup
            if (container != null) {
                // Checking the tag first means the message string is only built when verbose
                // logging is on for "FragmentManager".
                if (Log.isLoggable("FragmentManager", VERBOSE)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $container")
                }
                container.removeView(view)
            }
        }

        1 -> {
            if (Log.isLoggable("FragmentManager", VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
            }
            view.visibility = View.VISIBLE
        }

        2 -> {
            if (Log.isLoggable("FragmentManager", VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
            }
            view.visibility = View.GONE
        }

        3 -> {
            if (Log.isLoggable("FragmentManager", VERBOSE)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
            }
            view.visibility = View.INVISIBLE
        }
    }
}

/**
 * Appends the other path onto this one, translated by the x and y unpacked from Offset.zero.
 */
fun addPathTo(path: Path2, other: Path2) {
    val packedOffset = Offset.zero
    val dx = Offset.x(packedOffset)
    val dy = Offset.y(packedOffset)
    path.androidPath.addPath(other.androidPath, dx, dy)
}

/**
 * Throws ClassCastException when the receiver is not an Animation2.
 */
fun Cancellable.finishImmediately() {
    (this as Animation2).finish(false, true)
}

fun OperationQueue.runOperation(operation: Operation) {
    execute(operation, 1)
}

/**
 * Unlike errorCode, several client-side codes collapse onto shared strings, and 1 maps to an empty
 * string; any code outside 1 to 21 throws NullPointerException.
 */
fun oauthErrorCode(reason: Int): String {
    return when (reason) {
        1 -> {
            ""
        }
        2 -> {
            "invalid_request"
        }
        3 -> {
            "unauthorized_client"
        }
        4 -> {
            "access_denied"
        }
        5 -> {
            "unsupported_response_type"
        }
        6 -> {
            "invalid_scope"
        }
        // Connection and certification failures are both reported as a server error.
        7,
        15,
        16,
            -> {
            "server_error"
        }
        8 -> {
            "temporarily_unavailable"
        }
        9 -> {
            "no_catagorized_error"
        }
        10 -> {
            "parsing_fail"
        }
        // A missing client id, secret, name or callback URL all come out the same as code 2.
        11,
        12,
        13,
        14,
            -> {
            "invalid_request"
        }
        17 -> {
            "user_cancel"
        }
        18 -> {
            "activity_is_single_task"
        }
        19 -> {
            "web_view_is_deprecated"
        }
        20 -> {
            "no_app_for_authentication"
        }
        21 -> {
            "sdk_is_not_initialized"
        }
        else -> throw NullPointerException()
    }
}

/**
 * Each code from 2 to 21 gets its own lowercase string, and 1 gets an empty one, so none of the
 * detail that oauthErrorCode merges is lost.
 */
fun errorCode(reason: Int): String {
    return when (reason) {
        1 -> {
            ""
        }
        2 -> {
            "invalid_request"
        }
        3 -> {
            "unauthorized_client"
        }
        4 -> {
            "access_denied"
        }
        5 -> {
            "unsupported_response_type"
        }
        6 -> {
            "invalid_scope"
        }
        7 -> {
            "server_error"
        }
        8 -> {
            "temporarily_unavailable"
        }
        9 -> {
            "no_catagorized_error"
        }
        10 -> {
            "parsing_fail"
        }
        11 -> {
            "no_clientid"
        }
        12 -> {
            "no_clientsecret"
        }
        13 -> {
            "no_clientname"
        }
        14 -> {
            "no_callbackurl"
        }
        15 -> {
            "connection_error"
        }
        16 -> {
            "certification_error"
        }
        17 -> {
            "user_cancel"
        }
        18 -> {
            "activity_is_single_task"
        }
        19 -> {
            "web_view_is_deprecated"
        }
        20 -> {
            "no_app_for_authentication"
        }
        21 -> {
            "sdk_is_not_initialized"
        }
        else -> throw NullPointerException()
    }
}

/**
 * Levels 1 to 3 are not severe and 4 and 5 are; any other level throws. isSevereLevel below gives
 * the same answer for every input.
 */
fun isSevere(reason: Int): Boolean {
    return when (reason) {
        1,
        2,
        3,
            -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }
}

fun isSevereLevel(reason: Int): Boolean {
    return when (reason) {
        1,
        2,
        3,
            -> false
        4 -> true
        5 -> true
        else -> throw NullPointerException()
    }
}

/**
 * Accepts the same five levels as isSevere, so a level that passes one also passes the other.
 */
fun logPrefix(reason: Int): String {
    return when (reason) {
        1 -> {
            "[\uD83D\uDCAC]"
        }
        2 -> {
            "[\u2139\uFE0F]"
        }
        3 -> {
            "[\uD83D\uDD2C]"
        }
        4 -> {
            "[\u26A0\uFE0F]"
        }
        5 -> {
            "[\u203C\uFE0F]"
        }
        else -> throw NullPointerException()
    }
}

/**
 * Sums with ordinary Int arithmetic, so an overflow wraps around without an error.
 */
fun computeSizeSum(value: Int, first: Int, second: Int, third: Int): Int =
    androidx.datastore.preferences.protobuf.i.M(value) + first + second + third

fun appendUri(uri: Uri, prefix: String): String =
    StringBuilder(prefix).append(uri).toString()

/**
 * The label is appended to the caller's builder, which keeps it; the returned string is the
 * builder's whole contents, not only the label.
 */
fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
    builder.append(view.exceptionLabel())
    return builder.toString()
}

fun appendClass(type: Class<*>, prefix: String): String =
    StringBuilder(prefix).append(type).toString()

fun appendObject(value: Any?, prefix: String): String =
    StringBuilder(prefix).append(value).toString()

fun wrapFragment(prefix: String, fragment: Fragment, suffix: String): String =
    StringBuilder(prefix).append(fragment).append(suffix).toString()

fun concat(prefix: String, suffix: String): String =
    StringBuilder(prefix).append(suffix).toString()

fun appendIntAndChar(builder: StringBuilder, value: Int, suffix: Char): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String): String {
    builder.append(value)
    builder.append(suffix)
    return builder.toString()
}

/**
 * Returns the builder rather than a string, so the caller can keep appending to it.
 */
fun builderWithInt(prefix: String, value: Int, suffix: String): StringBuilder =
    StringBuilder(prefix).append(value).append(suffix)

fun builderWithStrings(prefix: String, middle: String, suffix: String): StringBuilder =
    StringBuilder(prefix).append(middle).append(suffix)

/**
 * The header int is written first, so a null value throws NullPointerException from the !! after
 * the header is already in the parcel.
 */
fun writeBooleanField(parcel: Parcel, header: Int, value: Boolean?) {
    parcel.writeInt(header)
    parcel.writeInt(if (value!!) 1 else 0)
}

fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String) {
    builder.append(type.name)
    builder.append(suffix)
}

/**
 * Ignores its argument and never returns normally.
 */
fun throwClassCast(value: Any?) {
    throw ClassCastException()
}

fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
}
