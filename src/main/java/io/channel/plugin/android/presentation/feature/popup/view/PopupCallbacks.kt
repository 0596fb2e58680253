package io.channel.plugin.android.presentation.feature.popup.view

import io.channel.plugin.android.model.api.Marketing
import io.channel.plugin.android.model.enumerate.AlertLevel

/** A popup's click, with its chat's id. */
internal typealias ActionCallback = (String) -> Unit

/** A popup's close, with its chat's id and how its message asked for attention. */
internal typealias AppWidgetClickListener = (String, AlertLevel?) -> Unit

/** A link button of a popup's message: the chat, the message's campaign, the message's id and the button's action. */
internal typealias ActionButtonCallback = (String, Marketing?, String, Any?) -> Unit
