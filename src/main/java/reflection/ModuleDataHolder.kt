/*
 * A base class that gives subclasses the runtime module data for the container's Java class. The
 * data is computed on first access and soft-cached, so it is recomputed if collected.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package reflection

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.RuntimeModuleData
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl as ModuleDescriptor
import kotlin.reflect.jvm.internal.ReflectProperties as SoftLazyProperties
import kotlin.reflect.jvm.internal.getOrCreateModule

internal abstract class ModuleDataHolder(module: ModuleDescriptor) {
    protected val moduleData: RuntimeModuleData by SoftLazyProperties.lazySoft { module.jClass.getOrCreateModule() }
}
