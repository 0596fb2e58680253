/*
 * Marks a property reference as mutable and passes all constructor arguments straight to
 * PropertyReference.
 */
package kotlin.jvm.internal;

public abstract class s_2 extends PropertyReference implements kotlin.reflect.KMutableProperty {
    public s_2(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
