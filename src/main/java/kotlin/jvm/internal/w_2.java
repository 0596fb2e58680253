package kotlin.jvm.internal;

/**
 * Reference read with two arguments; the reflected object must implement kotlin.reflect.KProperty2.
 */
public final class w_2 extends PropertyReference2 implements kotlin.reflect.KProperty2 {
    public w_2(Object receiver, Class owner, String name, String signature, int flags) {
        // Property references with two receivers are never bound, so the receiver is not kept.
        super(owner, name, signature, flags);
    }

    @Override
    public final kotlin.reflect.KCallable computeReflected() {
        return Reflection.property2(this);
    }

    @Override
    public final kotlin.reflect.KProperty2.Getter getGetter() {
        return ((kotlin.reflect.KProperty2) getReflected()).getGetter();
    }

    @Override
    public final Object get(Object first, Object second) {
        return invoke(first, second);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        kotlin.reflect.KProperty2.Getter getter = getGetter();
        Object[] args = {first, second};
        // Arguments keep their order, first before second.
        return ((kotlin.reflect.KCallable) getter).call(args);
    }
}
