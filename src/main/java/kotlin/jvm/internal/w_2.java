package kotlin.jvm.internal;

/**
 * Reference read with two arguments; the reflected object must implement sd.v_2.
 */
public final class w_2 extends x_2 implements sd.v_2 {
    public w_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final sd.c_2 computeReflected() {
        return D_2.a.h(this);
    }

    @Override
    public final sd.u_2 getGetter() {
        return ((sd.v_2) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object first, Object second) {
        sd.u_2 getter = getGetter();
        Object[] args = {first, second};
        // Arguments keep their order, first before second.
        return ((vd.r_2) getter).call(args);
    }
}
