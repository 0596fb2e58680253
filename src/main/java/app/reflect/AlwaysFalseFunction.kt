/*
 * A two-descriptor predicate that returns false for every pair of declarations given to it.
 */
package app.reflect

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

object AlwaysFalseFunction : (DeclarationDescriptor, DeclarationDescriptor) -> Boolean
{
    override fun invoke(dd1: DeclarationDescriptor, dd2: DeclarationDescriptor): Boolean
    {
        return false
    }
}
