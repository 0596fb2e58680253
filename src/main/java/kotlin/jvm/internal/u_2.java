package kotlin.jvm.internal;

/**
 * Reference read with no arguments; the reflected object must implement sd.r_2.
 */
public class u_2 extends x_2 implements sd.r_2 {
    public u_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final sd.c_2 computeReflected() {
        return D_2.a.f(this);
    }

    @Override
    public Object get() {
        sd.q getter = getGetter();
        Object[] args = new Object[0];
        // Empty argument array, so the getter must take none.
        return ((vd.r_2) getter).call(args);
    }

    @Override
    public final sd.q getGetter() {
        return ((sd.r_2) getReflected()).getGetter();
    }

    @Override
    public final Object invoke() {
        return get();
    }
}
