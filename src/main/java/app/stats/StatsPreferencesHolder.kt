/*
 * Gives lazy access to a private SharedPreferences file named after this class's simple name.
 */
package app.stats

import android.content.Context
import android.content.SharedPreferences

internal class StatsPreferencesHolder(context: Context) {
    val preferences: SharedPreferences by lazy {
        context.getSharedPreferences(StatsPreferencesHolder::class.java.simpleName, Context.MODE_PRIVATE)
    }
}
