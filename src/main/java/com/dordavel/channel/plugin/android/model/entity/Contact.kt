package com.dordavel.channel.plugin.android.model.entity

/**
 * Something the home screen offers to reach the channel through: a messenger app or a phone call.
 */
interface Contact
