package kotlin.jvm.internal;

/**
 * Equality and hash use only the wrapped class; the name argument is never stored.
 */
public final class t_2 implements e_2 {
    public final Class a;

    public t_2(Class jClass, String name) {
        n_2.f(jClass, "jClass");
        this.a = jClass;
    }

    @Override
    public Class c() {
        return this.a;
    }

    public boolean equals(Object obj) {
        return (obj instanceof t_2) && n_2.a(this.a, ((t_2) obj).a);
    }

    public int hashCode() {
        return this.a.hashCode();
    }

    public String toString() {
        return this.a.toString() + " (Kotlin reflection is not available)";
    }
}
