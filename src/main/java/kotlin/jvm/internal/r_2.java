package kotlin.jvm.internal;

/**
 * Reference with no bound receiver; the receiver is supplied on every get or invoke call.
 */
public final class r_2 extends s_2 implements sd.l_2 {
    public r_2(Class owner, String name, String signature, int flags) {
        super(d_2.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public final sd.c_2 computeReflected() {
        return D_2.a.e(this);
    }

    @Override
    public final Object get(Object receiver) {
        sd.s_2 getter = getGetter();
        Object[] args = {receiver};
        return ((vd.r_2) getter).call(args);
    }

    @Override
    public final sd.s_2 getGetter() {
        return ((sd.l_2) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object receiver) {
        return get(receiver);
    }

    public r_2(sd.d_2 kClass, String name, String signature) {
        // kClass is already typed sd.d_2, so the flag is 0 whenever construction succeeds; a null
        // kClass fails at the cast first.
        super(d_2.NO_RECEIVER, ((e_2) kClass).c(), name, signature, !(kClass instanceof sd.d_2) ? 1 : 0);
    }

    @Override
    public final sd.k_2 getSetter() {
        return ((sd.l_2) getReflected()).getSetter();
    }
}
