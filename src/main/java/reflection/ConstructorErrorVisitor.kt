package reflection

import descriptors.Descriptor

private class ConstructorErrorVisitor(module: ModuleDescriptor) : androidx.appcompat.widget.m_2<Unit, Nothing?>(module) {
    override fun Q(descriptor: Descriptor, data: Unit?) {
        // Any constructor descriptor reaching this visitor throws IllegalStateException naming
        // that descriptor.
        error("No constructors should appear here: $descriptor")
    }
}
