package kotlin.jvm.internal;

/**
 * Reference whose getter, setter and delegate all come from the reflected object, which must
 * implement sd.j_2 or the casts throw.
 */
public abstract class p_2 extends s_2 implements sd.j_2 {
    public p_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public sd.c_2 computeReflected() {
        return D_2.a.d(this);
    }

    @Override
    public Object getDelegate() {
        return ((sd.j_2) getReflected()).getDelegate();
    }

    @Override
    public sd.i getSetter() {
        return ((sd.j_2) getReflected()).getSetter();
    }

    @Override
    public sd.q getGetter() {
        return ((sd.j_2) getReflected()).getGetter();
    }

    @Override
    public Object invoke() {
        // Invoking with no arguments reads the value.
        return get();
    }
}
