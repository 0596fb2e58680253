/*
 * Exposes the BinderCollection that holds and stops a controller's binders.
 */
package com.dordavel.channel.plugin.android.bind

interface BinderController {
    val binderCollection: BinderCollection
}
