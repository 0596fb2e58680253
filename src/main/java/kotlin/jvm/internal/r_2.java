/*
 * Mutable property reference that is read and written with one receiver argument and holds no
 * receiver of its own. computeReflected asks Reflection for a mutable property1 view. get and set
 * take the getter or setter from that view and call it with the receiver first.
 */
package kotlin.jvm.internal;

public final class r_2 extends MutablePropertyReference1 implements kotlin.reflect.KMutableProperty1 {
    public r_2(Class owner, String name, String signature, int flags) {
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @Override
    public final kotlin.reflect.KCallable computeReflected() {
        return Reflection.mutableProperty1(this);
    }

    @Override
    public final Object get(Object receiver) {
        kotlin.reflect.KProperty1.Getter getter = getGetter();
        Object[] args = {receiver};
        return ((kotlin.reflect.KCallable) getter).call(args);
    }

    @Override
    public final kotlin.reflect.KProperty1.Getter getGetter() {
        return ((kotlin.reflect.KMutableProperty1) getReflected()).getGetter();
    }

    @Override
    public final void set(Object receiver, Object value) {
        // Order matters: the receiver goes first and the new value second, so set(obj, 5) becomes
        // call(obj, 5).
        Object[] args = {receiver, value};
        ((kotlin.reflect.KCallable) getSetter()).call(args);
    }

    @Override
    public final Object invoke(Object receiver) {
        // Invoking the reference with a receiver reads that receiver's property.
        return get(receiver);
    }

    /**
     * Takes the owner as a KClass and unwraps its Java class through
     * ClassBasedDeclarationContainer, so the KClass must also implement that interface.
     */
    public r_2(kotlin.reflect.KClass kClass, String name, String signature) {
        // kClass is already typed kotlin.reflect.KClass, so the flag is 0 whenever construction succeeds; a null
        // kClass fails at the cast first.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) kClass).getJClass(), name, signature, !(kClass instanceof kotlin.reflect.KClass) ? 1 : 0);
    }

    @Override
    public final kotlin.reflect.KMutableProperty1.Setter getSetter() {
        return ((kotlin.reflect.KMutableProperty1) getReflected()).getSetter();
    }
}
