/*
 * Read-only property reference that takes one receiver argument. It is built either from a
 * declaration container, whose Java class is unwrapped, or from an explicit receiver, owner and
 * flags. Either way, reads go through the getter of the property1 view that Reflection supplies,
 * called with the receiver as its only argument.
 */
package kotlin.jvm.internal;

public class v_2 extends PropertyReference1 implements kotlin.reflect.KProperty1 {
    public v_2(kotlin.reflect.KDeclarationContainer container, String name, String signature) {
        // Flag is 1 when the container is not a kotlin.reflect.KClass, else 0; the container must also be an e_2
        // or the cast throws.
        super(CallableReference.NO_RECEIVER, ((ClassBasedDeclarationContainer) container).getJClass(), name, signature, !(container instanceof kotlin.reflect.KClass) ? 1 : 0);
    }

    @Override
    public final kotlin.reflect.KCallable computeReflected() {
        return Reflection.property1(this);
    }

    @Override
    public Object get(Object receiver) {
        kotlin.reflect.KProperty1.Getter getter = getGetter();
        Object[] args = {receiver};
        return ((kotlin.reflect.KCallable) getter).call(args);
    }

    @Override
    public final kotlin.reflect.KProperty1.Getter getGetter() {
        return ((kotlin.reflect.KProperty1) getReflected()).getGetter();
    }

    @Override
    public final Object invoke(Object receiver) {
        // Invoking the reference with a receiver reads that receiver's property.
        return get(receiver);
    }

    public v_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
