package kotlin.jvm.internal;

public class q extends p_2 {
    public q(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object get() {
        sd.q getter = getGetter();
        Object[] args = new Object[0];
        // An empty argument array is passed, so the getter must take no arguments; a non vd.r_2
        // getter fails the cast.
        return ((vd.r_2) getter).call(args);
    }

    @Override
    public void set(Object value) {
        sd.i setter = getSetter();
        // The new value is the only argument.
        Object[] args = {value};
        ((vd.r_2) setter).call(args);
    }
}
