package app.mapping

import naming.ClassKey

/**
 * Groups one platform class key with its read-only and mutable Kotlin counterparts.
 */
public data class PlatformMutabilityMapping(
    val javaClass: ClassKey,
    val kotlinReadOnly: ClassKey,
    val kotlinMutable: ClassKey,
)
