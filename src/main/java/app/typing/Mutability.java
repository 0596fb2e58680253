/*
 * Two constants, READ_ONLY and MUTABLE, used as the mutability part of TypeQualifiers.
 */
package app.typing;

public enum Mutability {
    READ_ONLY,
    MUTABLE;

    Mutability() {
    }
}
