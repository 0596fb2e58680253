/*
 * A visitor that creates reflection callables for a module as its base class does, but throws an
 * error naming the descriptor whenever it is given a constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package reflection

import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor as Descriptor
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl as ModuleDescriptor

private class ConstructorErrorVisitor(module: ModuleDescriptor) : kotlin.reflect.jvm.internal.CreateKCallableVisitor(module) {
    override fun visitConstructorDescriptor(descriptor: Descriptor, data: Unit?): kotlin.reflect.jvm.internal.KCallableImpl<*> {
        error("No constructors should appear here: $descriptor")
    }
}
