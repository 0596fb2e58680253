package reflection

import org.jetbrains.kotlin.descriptors.runtime.components.RuntimeModuleData

internal abstract class ModuleDataHolder(module: ModuleDescriptor) {
    /**
     * The soft reference lets the data be reclaimed under memory pressure and rebuilt on the next
     * access.
     */
    protected val moduleData: RuntimeModuleData by SoftLazyProperties.lazySoft { module.createModuleData() }
}
