package extensions

import io.channel.plugin.android.model.api.Choice

/**
 * The text a choice is shown by: its name in the user's language.
 */
val Choice.textAlias: String?
    get() = name
