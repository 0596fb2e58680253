/*
 * Backs a mutable property reference that takes no arguments. computeReflected asks Reflection for
 * a mutable property0 view of this reference, and the delegate, getter and setter accessors read
 * from that view. invoke reads the value through get().
 */
package kotlin.jvm.internal;

/**
 * Reference whose getter, setter and delegate all come from the reflected object, which must
 * implement kotlin.reflect.KMutableProperty0 or the casts throw.
 */
public abstract class p_2 extends MutablePropertyReference0 implements kotlin.reflect.KMutableProperty0 {
    public p_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public kotlin.reflect.KCallable computeReflected() {
        return Reflection.mutableProperty0(this);
    }

    @Override
    public Object getDelegate() {
        return ((kotlin.reflect.KMutableProperty0) getReflected()).getDelegate();
    }

    @Override
    public kotlin.reflect.KMutableProperty0.Setter getSetter() {
        return ((kotlin.reflect.KMutableProperty0) getReflected()).getSetter();
    }

    @Override
    public kotlin.reflect.KProperty0.Getter getGetter() {
        return ((kotlin.reflect.KMutableProperty0) getReflected()).getGetter();
    }

    @Override
    public Object invoke() {
        // Calling the reference with no arguments is the same as reading it.
        return get();
    }
}
