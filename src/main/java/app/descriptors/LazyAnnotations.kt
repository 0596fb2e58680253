package app.descriptors

import Cd.AnnotationDescriptor
import Cd.Annotations
import ae.FqName
import app.lazy.StorageManager

open class LazyAnnotations(
    storageManager: StorageManager,
    compute: () -> List<AnnotationDescriptor>
) : Annotations {
    /**
     * Both isEmpty and iterator read annotations through this delegate, built from storageManager
     * and compute.
     */
    private val annotations by qe.i(storageManager as qe.l_2, compute)

    override fun hasAnnotation(fqName: FqName): Boolean {
        return io.channel.com.bumptech.glide.e_2.Z(this, fqName)
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return io.channel.com.bumptech.glide.e_2.E(this, fqName)
    }

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()
}
