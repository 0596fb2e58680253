/*
 * Enumerates the two reference kinds: an article or a URL.
 */
package io.channel.plugin.android.model.enumerate

enum class AlfReferenceType {
    Article,
    Url,
}
