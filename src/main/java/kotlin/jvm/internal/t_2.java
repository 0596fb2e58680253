/*
 * Wraps a Java class as a declaration container for use without full Kotlin reflection. It exposes
 * only the class, throws an error when asked for members, and compares, hashes and prints by the
 * wrapped class.
 */
package kotlin.jvm.internal;

public final class t_2 implements ClassBasedDeclarationContainer {
    public final Class a;

    public t_2(Class jClass, String name) {
        Intrinsics.checkNotNullParameter(jClass, "jClass");
        this.a = jClass;
    }

    @Override
    public Class getJClass() {
        return this.a;
    }

    @Override
    public java.util.Collection<kotlin.reflect.KCallable<?>> getMembers() {
        throw new kotlin.jvm.KotlinReflectionNotSupportedError();
    }

    public boolean equals(Object obj) {
        return (obj instanceof t_2) && Intrinsics.areEqual(this.a, ((t_2) obj).a);
    }

    public int hashCode() {
        return this.a.hashCode();
    }

    public String toString() {
        return this.a.toString() + " (Kotlin reflection is not available)";
    }
}
