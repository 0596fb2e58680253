package com.dordavel.channel.plugin.android.global

/**
 * A provider of one of the chat SDK's parts (its database, command factory, REST and socket clients),
 * known in the code by this short name; the SDK keeps it with the part it provided.
 */
open class b_2

/** The provider under its other name. */
typealias ComponentProvider = b_2
