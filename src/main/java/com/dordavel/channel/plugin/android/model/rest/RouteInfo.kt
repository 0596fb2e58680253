/*
 * Carries a single route URL as an immutable, module-internal value.
 */
package com.dordavel.channel.plugin.android.model.rest

internal data class RouteInfo(val url: String)
