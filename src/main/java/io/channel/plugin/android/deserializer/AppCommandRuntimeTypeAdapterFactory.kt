/*
 * Builds Gson type adapter factories that pick the concrete subclass of Action, Trigger or
 * WamEvent from the string in each JSON object's "type" field. Each call returns a fresh factory,
 * which callers such as ButtonListDeserializer register on a GsonBuilder before create().
 */
package io.channel.plugin.android.deserializer

import io.channel.libs.gson.RuntimeTypeAdapterFactory
import io.channel.plugin.android.model.api.Action
import io.channel.plugin.android.model.event.Trigger
import io.channel.plugin.android.model.web_view.WamEvent

internal object AppCommandRuntimeTypeAdapterFactory {
    @JvmStatic
    fun createActionAdapterFactory(): RuntimeTypeAdapterFactory<Action> {
        // For example, {"type":"web"} is read as Action.Web and {"type":"command"} as
        // Action.Command.
        return RuntimeTypeAdapterFactory.of(Action::class.java, "type", true)
            .registerSubtype(Action.Command::class.java, "command")
            .registerSubtype(Action.Wam::class.java, "wam")
            .registerSubtype(Action.Web::class.java, "web")
    }

    @JvmStatic
    fun createTriggerAdapterFactory(): RuntimeTypeAdapterFactory<Trigger> {
        return RuntimeTypeAdapterFactory.of(Trigger::class.java, "type", true)
            .registerSubtype(Trigger.Wam::class.java, "wam")
            .registerSubtype(Trigger.Message::class.java, "message")
            .registerSubtype(Trigger.Manual::class.java, "manual")
    }

    @JvmStatic
    fun createWamEventAdapterFactory(): RuntimeTypeAdapterFactory<WamEvent> {
        return RuntimeTypeAdapterFactory.of(WamEvent::class.java, "type", true)
            .registerSubtype(WamEvent.Command::class.java, "command")
            .registerSubtype(WamEvent.Close::class.java, "close")
            .registerSubtype(WamEvent.AuthTokenUpdated::class.java, "onAuthTokenUpdated")
    }
}
