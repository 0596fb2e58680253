/*
 * The address an app messenger opens; it may be absent.
 */
package com.dordavel.channel.plugin.android.model.rest

data class AppMessengerUri(val uri: String?)
