/*
 * Carries a nullability, a mutability and two boolean flags for a type, all fixed at construction.
 */
package app.typing;

public final class TypeQualifiers {
    /**
     * DEFAULT comes from the two-argument constructor, so its nullability and mutability are null
     * and both flags are false.
     */
    public static final TypeQualifiers DEFAULT = new TypeQualifiers(null, false);
    public final boolean isForWarningOnly;
    public final boolean isNotNull;
    public final Mutability mutability;
    public final Nullability nullability;

    public TypeQualifiers(Nullability nullability, Mutability mutability, boolean isNotNull, boolean isForWarningOnly) {
        this.nullability = nullability;
        this.mutability = mutability;
        this.isNotNull = isNotNull;
        this.isForWarningOnly = isForWarningOnly;
    }

    /**
     * Shorthand constructor that leaves mutability null and isForWarningOnly false.
     */
    public TypeQualifiers(Nullability nullability, boolean isNotNull) {
        this(nullability, null, isNotNull, false);
    }
}
