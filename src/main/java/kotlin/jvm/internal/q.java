package kotlin.jvm.internal;

public class q extends p_2 {
    public q(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public Object get() {
        kotlin.reflect.KProperty0.Getter getter = getGetter();
        Object[] args = new Object[0];
        // An empty argument array is passed, so the getter must take no arguments; a non kotlin.reflect.KCallable
        // getter fails the cast.
        return ((kotlin.reflect.KCallable) getter).call(args);
    }

    @Override
    public void set(Object value) {
        kotlin.reflect.KMutableProperty0.Setter setter = getSetter();
        // The new value is the only argument.
        Object[] args = {value};
        ((kotlin.reflect.KCallable) setter).call(args);
    }
}
