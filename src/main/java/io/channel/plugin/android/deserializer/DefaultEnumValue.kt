package io.channel.plugin.android.deserializer

/**
 * Marks the enum constant that unknown values read as.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultEnumValue
