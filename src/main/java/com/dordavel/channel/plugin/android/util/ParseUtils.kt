package com.dordavel.channel.plugin.android.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import io.channel.plugin.android.deserializer.AppCommandRuntimeTypeAdapterFactory

object ParseUtils {
    /** The plugin's Gson: app actions, triggers and wam events are read by their "type". */
    private val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createActionAdapterFactory())
            .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createTriggerAdapterFactory())
            .registerTypeAdapterFactory(AppCommandRuntimeTypeAdapterFactory.createWamEventAdapterFactory())
            .create()
    }

    @JvmStatic
    fun getCustomGson(): Gson = gson

    /** The object the JSON text holds, or null when it isn't one. */
    @JvmStatic
    fun <T> parseJson(json: String?, cls: Class<T>): T? = try {
        gson.fromJson(json, cls)
    } catch (e: JsonParseException) {
        null
    }
}
