package kotlin.jvm.internal;

public class v_2 extends x_2 implements sd.t_2 {
    public v_2(sd.f_2 container, String name, String signature) {
        // Flag is 1 when the container is not a sd.d_2, else 0; the container must also be an e_2
        // or the cast throws.
        super(d_2.NO_RECEIVER, ((e_2) container).c(), name, signature, !(container instanceof sd.d_2) ? 1 : 0);
    }

    @Override
    public final sd.c_2 computeReflected() {
        return D_2.a.g(this);
    }

    @Override
    public Object get(Object receiver) {
        sd.s_2 getter = getGetter();
        Object[] args = {receiver};
        // The receiver is the only argument passed to the getter.
        return ((vd.r_2) getter).call(args);
    }

    @Override
    public final sd.s_2 getGetter() {
        return ((sd.t_2) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object receiver) {
        return get(receiver);
    }

    /**
     * Lets callers give the receiver and flags directly instead of deriving them.
     */
    public v_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
