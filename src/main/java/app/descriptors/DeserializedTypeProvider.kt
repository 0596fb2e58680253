package app.descriptors

import kotlin.jvm.internal.Lambda

// Index 0 yields the owner's descriptors; any other index yields the class's supertypes.
class DeserializedTypeProvider(val owner: DeserializedClassDescriptor, val index: Int) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (index) {
            // The result is typed Any, so callers must cast to what their index produces.
            0 -> owner.getDescriptors(ke.f_2.m, ke.k_2.d)
            else -> owner.classDescriptor.typeConstructor.supertypes
        }
    }
}
