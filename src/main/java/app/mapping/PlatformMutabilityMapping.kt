/*
 * Data class pairing a Java class key with its Kotlin read-only and mutable keys.
 */
package app.mapping

import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassKey

public data class PlatformMutabilityMapping(
    val javaClass: ClassKey,
    val kotlinReadOnly: ClassKey,
    val kotlinMutable: ClassKey,
)
