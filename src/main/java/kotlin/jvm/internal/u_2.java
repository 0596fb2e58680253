/*
 * computeReflected asks Reflection for a property0 view. get takes that view's getter and calls it
 * with an empty argument array, and invoke performs the same read.
 */
package kotlin.jvm.internal;

/**
 * Reference read with no arguments; the reflected object must implement kotlin.reflect.KProperty0.
 */
public class u_2 extends PropertyReference0 implements kotlin.reflect.KProperty0 {
    public u_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public final kotlin.reflect.KCallable computeReflected() {
        return Reflection.property0(this);
    }

    @Override
    public Object get() {
        kotlin.reflect.KProperty0.Getter getter = getGetter();
        Object[] args = new Object[0];
        // A getter that is not also a KCallable fails this cast with a ClassCastException.
        return ((kotlin.reflect.KCallable) getter).call(args);
    }

    @Override
    public final kotlin.reflect.KProperty0.Getter getGetter() {
        return ((kotlin.reflect.KProperty0) getReflected()).getGetter();
    }

    @Override
    public final Object invoke() {
        return get();
    }
}
