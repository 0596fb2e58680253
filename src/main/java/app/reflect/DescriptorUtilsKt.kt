package app.reflect

import descriptorimpl.PropertyAccessor
import descriptorimpl.PropertyAccessorImpl
import descriptors.CallableDescriptor
import descriptors.ClassDescriptor
import descriptors.DeclarationDescriptor
import descriptors.InlineClassRepresentation
import descriptors.MultiFieldValueClassRepresentation
import descriptors.VariableDescriptor
import names.ClassRef
import names.QualifiedName
import types.KotlinType
import types.SimpleType

private val jvmInlineClassId = ClassRef.topLevel(QualifiedName("kotlin.jvm.JvmInline"))

fun CallableDescriptor.isInlineClassPropertyAccessor(): Boolean
{
    // The cast assumes every PropertyAccessor here is a PropertyAccessorImpl.
    return this is PropertyAccessor && (this as PropertyAccessorImpl).correspondingProperty.isUnderlyingPropertyOfInlineClass()
}

fun DeclarationDescriptor.isInlineClassDescriptor(): Boolean
{
    return this is ClassDescriptor && valueClassRepresentation is InlineClassRepresentation
}

fun KotlinType.isInlineClassType(): Boolean
{
    return typeConstructor.declarationDescriptor?.isInlineClassDescriptor() ?: false
}

fun VariableDescriptor.isUnderlyingPropertyOfInlineClass(): Boolean
{
    // Extension properties never count, even when their name matches the underlying property.
    return extensionReceiverParameter == null
            && ((containingDeclaration as? ClassDescriptor)?.valueClassRepresentation as? InlineClassRepresentation)?.underlyingPropertyName == name // 포함하는 인라인 클래스의 기반 프로퍼티 이름이 이 프로퍼티의 이름과 같은지
}

fun DeclarationDescriptor.isValueClassDescriptor(): Boolean
{
    // Covers both single-field inline classes and multi-field value classes.
    return isInlineClassDescriptor() || (this is ClassDescriptor && valueClassRepresentation is MultiFieldValueClassRepresentation)
}

fun KotlinType.getInlineClassUnderlyingType(): SimpleType?
{
    // Null unless the type's class is a single-field inline class. The result is cast to
    // SimpleType.
    return ((typeConstructor.declarationDescriptor as? ClassDescriptor)?.valueClassRepresentation as? InlineClassRepresentation)?.underlyingType as SimpleType?
}
