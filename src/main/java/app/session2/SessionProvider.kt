package app.session2

import android.content.Context

/**
 * The merged initializer the code hands to kotlin.lazy, chosen by kind (only the kinds that build so
 * far): kind 6 opens the app's preference store.
 */
class SessionProvider(val context: Context, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        6 -> context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
