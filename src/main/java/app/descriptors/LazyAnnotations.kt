/*
 * Exposes a list of annotation descriptors that is computed on demand through the storage
 * manager's lazy value. Emptiness and iteration read that value, and lookup by name goes to the
 * interface's default implementations.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

open class LazyAnnotations(
    storageManager: StorageManager,
    compute: () -> List<AnnotationDescriptor>
) : Annotations {
    /**
     * Both isEmpty and iterator read annotations through this lazy value, built from storageManager
     * and compute.
     */
    private val annotations = storageManager.createLazyValue(compute)

    /**
     * Both lookups pass this instance to the interface defaults, so they see the same lazily
     * computed list that isEmpty and iterator use.
     */
    override fun hasAnnotation(fqName: FqName): Boolean {
        return Annotations.DefaultImpls.hasAnnotation(this, fqName)
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return Annotations.DefaultImpls.findAnnotation(this, fqName)
    }

    override fun isEmpty(): Boolean = annotations().isEmpty()

    override fun iterator(): MutableIterator<AnnotationDescriptor> = annotations().iterator() as MutableIterator<AnnotationDescriptor>
}
