/*
 * Classifies reflection descriptors and types by their value-class representation. Type checks go
 * from the type constructor's declaration descriptor to a class descriptor, then read its
 * valueClassRepresentation: InlineClassRepresentation marks single-field inline classes, and
 * MultiFieldValueClassRepresentation marks multi-field ones. Accessor checks go from the accessor
 * to its property and then to the containing class. A missing declaration descriptor or a
 * container that is not a class yields false or null.
 */
package app.reflect

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyAccessorDescriptor as PropertyAccessor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertyAccessorDescriptorImpl as PropertyAccessorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.InlineClassRepresentation
import kotlin.reflect.jvm.internal.impl.descriptors.MultiFieldValueClassRepresentation
import kotlin.reflect.jvm.internal.impl.descriptors.VariableDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId as ClassRef
import kotlin.reflect.jvm.internal.impl.name.FqName as QualifiedName
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/**
 * Class id built from the qualified name kotlin.jvm.JvmInline; no function in this file reads it.
 */
private val jvmInlineClassId = ClassRef.topLevel(QualifiedName("kotlin.jvm.JvmInline"))

fun CallableDescriptor.isInlineClassPropertyAccessor(): Boolean
{
    return this is PropertyAccessor && (this as PropertyAccessorImpl).correspondingProperty.isUnderlyingPropertyOfInlineClass()
}

fun DeclarationDescriptor.isInlineClassDescriptor(): Boolean
{
    return this is ClassDescriptor && valueClassRepresentation is InlineClassRepresentation
}

fun KotlinType.isInlineClassType(): Boolean
{
    // A type whose constructor has no declaration descriptor counts as not inline.
    return constructor.declarationDescriptor?.isInlineClassDescriptor() ?: false
}

fun VariableDescriptor.isUnderlyingPropertyOfInlineClass(): Boolean
{
    // For value class Id(val raw: Int), property raw inside Id matches the underlying name raw and
    // gives true. An extension property with that name is excluded by the receiver check.
    return extensionReceiverParameter == null
            && ((containingDeclaration as? ClassDescriptor)?.valueClassRepresentation as? InlineClassRepresentation)?.underlyingPropertyName == name // 포함하는 인라인 클래스의 기반 프로퍼티 이름이 이 프로퍼티의 이름과 같은지
}

fun DeclarationDescriptor.isValueClassDescriptor(): Boolean
{
    return isInlineClassDescriptor() || (this is ClassDescriptor && valueClassRepresentation is MultiFieldValueClassRepresentation)
}

fun KotlinType.getInlineClassUnderlyingType(): SimpleType?
{
    return ((constructor.declarationDescriptor as? ClassDescriptor)?.valueClassRepresentation as? InlineClassRepresentation)?.underlyingType as SimpleType?
}
