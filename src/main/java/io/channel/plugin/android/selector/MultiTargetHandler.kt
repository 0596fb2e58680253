/*
 * One class serves as the callback object for several unrelated call sites: it implements six
 * callback interfaces and holds two untyped captured values, primary and secondary. Each entry
 * point casts those values, and its own arguments, to the types one branch expects, then hands off
 * to a selector, task, dispatcher or tracer. For call(first, second), onTimeout, call(value) and
 * g, kind picks one branch and every other value takes the else branch. Only then and onEvent
 * ignore kind. Built with a kind whose captured types do not match the branch it reaches, an entry
 * point throws ClassCastException at the first cast.
 */
package io.channel.plugin.android.selector

import android.content.Context
import android.os.Trace

import com.dordavel.channel.plugin.android.global.ContextValueReader
import com.dordavel.channel.plugin.android.model.rest.User
import com.dordavel.channel.plugin.android.model.rest.UserChat
import com.dordavel.channel.plugin.android.selector.TranslationSelector

import io.channel.plugin.android.model.api.Channel
import io.channel.plugin.android.open.model.Appearance

import java.util.Date

import logging.Logger2

import realtime.ErrorResponse
import realtime.ResponseHandler

import task.RepeatingTask

import socket.Ack
import socket.AckDispatcher

import callback.BiCallback
import callback.Callback

import errors.InvalidArgumentException

import event.Event
import event.EventListener

import x4.h_2

// Shared callback implementation; [kind] selects which captured action an entry point runs.
class MultiTargetHandler(@JvmField val kind: Int, @JvmField val primary: Any?, @JvmField val secondary: Any?) : BiCallback, Callback, ResponseHandler, u5.d_2, x4.a_2, EventListener {
    // Stores the fetch time when the task succeeded, otherwise records the failure.
    override fun then(task: h_2): Any? {
        // Whatever kind is set, primary must be an r6.d_2 and secondary a Date when this runs.
        val handler = primary as r6.d_2
        val fetchTime = secondary as Date
        if (task.j()) {
            val metadata = handler.h
            // Both keys go through one editor and one apply while the lock on metadata.b is held,
            // so writers using that lock never see half of the pair.
            synchronized(metadata.b) {
                metadata.a.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", fetchTime.time).apply()
            }
        } else {
            val exception = task.g()
            // A failed task with a null exception records nothing.
            if (exception != null) {
                // q6.e_2 failures go to d(); every other exception goes to c().
                if (exception is q6.e_2) {
                    handler.h.d()
                } else {
                    handler.h.c()
                }
            }
        }
        // The task is handed back unchanged rather than a new result.
        return task
    }

    override fun call(first: Any?, second: Any?) {
        val kindValue = kind
        val target = primary
        val argument = secondary
        // Kind 0 binds chat data; any other kind, not just 1, takes the color path and needs
        // primary to be a Context.
        when (kindValue) {
            0 -> {
                val chat = target as UserChat
                val callback = argument as md.k_2
                // These generic casts are unchecked, so wrong inner map types surface only later,
                // when values are read.
                val chat1 = first as Map<String, Map<String, Any>>
                val templateDataMap = second as Map<String, Map<String, Any>>
                bindChatOperation2(chat, callback, chat1, templateDataMap)
            }
            else -> {
                val context = target as Context
                val callback = argument as md.k_2
                val channel = first as Channel
                val currentAppearance = second as Appearance
                ColorSelector.bindColor(context, callback, channel, currentAppearance)
            }
        }
    }

    override fun onTimeout() {
        val kindValue = kind
        val target = primary
        val argument = secondary
        when (kindValue) {
            3 -> {
                val context = argument as Context
                // When stopped, any pending operation is cancelled and the reference cleared, and
                // the task is not scheduled again.
                if ((target as RepeatingTask).stopped) {
                    target.operation?.cancel(true)
                    target.operation = null
                } else {
                    // Each timeout adds step to delay before rescheduling; delay 1000 with step
                    // 500 gives 1500, then 2000 on the next timeout.
                    val plus = target.delay + target.step
                    target.delay = plus
                    target.schedule(context)
                }
            }
            else -> {
                val it = target as Ack
                val dispatcher = argument as AckDispatcher
                Logger2.logFormatted(">> AckDispatcher::onTimeout(${it.id})")
                // The ack is removed by id before it is resolved; if no entry is left, res is null
                // and nothing is resolved.
                val res = dispatcher.pendingAcks.remove(it.id)
                val responseHandler = res as Ack?
                responseHandler?.resolve(
                    ErrorResponse(
                        InvalidArgumentException(
                            "ack timeout[${it.event}]", 0
                        ), false
                    ), false
                )
            }
        }
    }

    override fun call(value: Any?) {
        val kindValue = kind
        val target = primary
        val argument = secondary
        // Kind 2 treats primary as a list and secondary as a Callback; any other kind swaps roles,
        // with primary as the Callback.
        when (kindValue) {
            2 -> {
                val callback = argument as Callback
                val user = value as User
                SettingsScreenSelector.bindUserSettings2(target as List<*>, callback, user)
            }
            else -> {
                // The cast to String? lets a null parameter pass through to bindTranslation.
                val param = argument as String?
                val callback = target as Callback
                val responseMap = value as Map<String, Any>
                TranslationSelector.bindTranslation(callback, param, responseMap)
            }
        }
    }

    // Forwards the event to both wrapped listeners.
    override fun onEvent(event: Event) {
        (primary as EventListener).onEvent(event)
        (secondary as EventListener).onEvent(event)
    }

    override fun g(container: v0.k_2): Any? {
        val kindValue = kind
        // Kind 4 builds a p6.a_2 from the primary string and a value read for the container's
        // Context; any other kind runs monitor.f.g inside a trace section.
        return when (kindValue) {
            4 -> {
                val userScope = container.a<Context>(Context::class.java)
                // The Context obtained from the container is the scope the ContextValueReader
                // reads from.
                val cachedChannelPluginContext = (secondary as ContextValueReader).read(userScope)

                p6.a_2(primary as String, cachedChannelPluginContext)
            }
            else -> {
                val sectionName = primary as String
                val monitor = secondary as u5.b_2
                try {
                    // The finally block ends the section even when monitor.f.g throws, keeping
                    // begin and end paired on this thread.
                    Trace.beginSection(sectionName)
                    monitor.f.g(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

}
