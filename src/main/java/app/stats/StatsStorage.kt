/*
 * Keeps notification stats as a set of JSON strings in a private SharedPreferences file, along
 * with a last-sent timestamp. loadStats parses the strings back, keeping only NOTIFICATION_STATS
 * entries. saveStats overwrites the whole set, and clearDisallowedStats rewrites the set through
 * both. Writes use apply(), and the mutating methods lock the instance, which updateLastSentAt
 * locks as well.
 */
package app.stats

import android.content.Context
import android.content.SharedPreferences
import sdk.auth.GsonHolder
import logging.Logger2.logDebugMessage
import logging.Logger2.logException
import util.JsonUtils

internal class StatsStorage(context: Context, appId: String) {
    val preferences: SharedPreferences by lazy { context.getSharedPreferences(StatsStorage::class.java.simpleName, Context.MODE_PRIVATE) }

    init {
        // Reading preferences during construction opens the lazy file here rather than on first
        // use.
        resetOnAppIdChange(preferences, appId)
    }

    @Synchronized
    fun clearAll() {
        logDebugMessage("clearAll()")

        preferences.edit().clear().apply()
    }

    @Synchronized
    fun clearDisallowedStats(allowedStatTypes: Set<StatEventType>?) {
        logDebugMessage("clearDisallowedStats(allowedStatTypes: $allowedStatTypes)")

        val statEvents = mutableListOf<ReceiveMessage>()
        // A stat is dropped only when a non-null set lacks its type; a null set keeps every stat.
        // loadStats already skips other entry types, so the rewrite removes those too.
        loadStats().forEach { stat ->
            if (allowedStatTypes?.contains(stat.type) == false) return@forEach
            statEvents.add(stat)
        }
        saveStats(statEvents)
    }

    @Synchronized
    fun clearStats() {
        logDebugMessage("clearStats()")

        val editor = preferences.edit()
        editor.remove("PREFERENCE_KEY_STATS")
        editor.apply()
    }

    /**
     * Not synchronized. Bad JSON, a missing or unknown type, other stat types and Gson failures
     * each yield no entry, and a missing key gives an empty list.
     */
    fun loadStats(): MutableList<ReceiveMessage> {
        return preferences.getStringSet("PREFERENCE_KEY_STATS", mutableSetOf())
            ?.toMutableSet()
            ?.mapNotNull {
                val json = JsonUtils.asJsonObjectOrNull(it) ?: return@mapNotNull null
                val statType = StatEventType.fromValue(JsonUtils.getStringOrNull(json, "type")) ?: return@mapNotNull null

                return@mapNotNull try {
                    when (statType) {
                        StatEventType.NOTIFICATION_STATS -> GsonHolder.gson.fromJson(it, ReceiveMessage::class.java)
                        StatEventType.API_RESULT,
                        StatEventType.WS_CONNECT,
                        StatEventType.WS_DISCONNECT,
                        StatEventType.FEATURE_LOCAL_CACHE,
                        StatEventType.FEATURE_LOCAL_CACHE_EVENT -> null
                    }
                } catch (e: Exception) {
                    logException(e)
                    null
                }
            }
            ?.toMutableList() ?: mutableListOf()
    }

    @Synchronized
    fun saveStats(statEvents: List<ReceiveMessage>) {
        val editor = preferences.edit()
        // Identical JSON strings collapse in the set, so equal stats are stored only once.
        editor.putStringSet("PREFERENCE_KEY_STATS", statEvents.map {
            GsonHolder.gson.toJson(it)
        }.toSet())

        editor.apply()
    }

    companion object {
        @JvmStatic
        fun updateLastSentAt(storage: StatsStorage) {
            val currentTime = System.currentTimeMillis()

            synchronized(storage) {
                logDebugMessage("updateLastSentAt()")

                // With no stored value the default is 0, so it is below currentTime and the first
                // call writes the timestamp.
                val lastSentAt = storage.preferences.getLong("PREFERENCE_KEY_LAST_SENT_AT", 0L)
                // Only moves the timestamp forward; if the clock has gone back, the later stored
                // time is kept.
                if (lastSentAt < currentTime) {
                    storage.preferences.edit().putLong("PREFERENCE_KEY_LAST_SENT_AT", currentTime).apply()
                }
            }
        }
    }
}
