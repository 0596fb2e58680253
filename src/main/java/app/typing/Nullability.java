/*
 * Three nullability states that TypeQualifiers stores and NullabilitySwitchMappings indexes by
 * ordinal.
 */
package app.typing;

public enum Nullability {
    FORCE_FLEXIBILITY,
    NULLABLE,
    NOT_NULL;

    Nullability() {
    }
}
