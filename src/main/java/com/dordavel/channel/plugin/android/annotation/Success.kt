package com.dordavel.channel.plugin.android.annotation

/**
 * Marks a request whose answer is only checked for success.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Success
