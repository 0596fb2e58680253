/*
 * Describes a constructor read back from serialized metadata, holding its proto, name resolver,
 * type table, version requirements and container source. It reports itself as not inline, not
 * external and not suspend. Both copy hooks route into copyWith, which builds a new instance
 * around the same metadata with the owner, original, kind, annotations and source it is given.
 */
package app.descriptors

import Bd.ClassDescriptor
import Bd.DeclarationDescriptor
import Bd.SourceElement
import Cd.Annotations
import Xd.NameResolver
import Xd.VersionRequirementTable
import app.dispatch6.DispatchTarget

/**
 * A deserialized constructor descriptor.
 */
class DeserializedConstructorDescriptor(
    containingDeclaration: ClassDescriptor,
    original: Bd.i?,
    annotations: Annotations,
    isPrimary: Boolean,
    kind: Int,
    override val proto: Vd.l_2,
    override val nameResolver: NameResolver,
    override val typeTable: DispatchTarget,
    val versionRequirementTable: VersionRequirementTable,
    override val containerSource: ContainerSource?,
    source: SourceElement?
) : Ed.l_2(
    containingDeclaration, original, annotations, isPrimary,
    kind, source ?: SourceElement.NO_SOURCE
), DeserializedCallableMember {

    override fun y0(): Boolean = false
    override val isInline: Boolean
        get() = false
    override val isExternal: Boolean
        get() = false
    override val isSuspend: Boolean
        get() = false

    /**
     * newOwner must be a ClassDescriptor and original a Bd.i or null, since both are cast, and the
     * copy keeps the primary status that this instance holds in f0.
     */
    fun copyWith(
        newOwner: DeclarationDescriptor,
        original: Bd.s_2?,
        kind: Int,
        annotations: Annotations,
        source: SourceElement?
    ): DeserializedConstructorDescriptor {
        // A null source passed here falls back to SourceElement.NO_SOURCE in the superclass call.
        return DeserializedConstructorDescriptor(
            containingDeclaration = newOwner as ClassDescriptor,
            original = original as Bd.i?,
            annotations = annotations,
            isPrimary = this.f0,
            kind = kind,
            proto = this.proto,
            nameResolver = this.nameResolver,
            typeTable = this.typeTable,
            versionRequirementTable = this.versionRequirementTable,
            containerSource = this.containerSource,
            source = source
        ).also {
            // X is copied onto the new descriptor only after construction, so it is not a
            // constructor argument.
            it.X = this.X
        }
    }


    override fun q3(
        kind: Int,
        newOwner: DeclarationDescriptor,
        original: Bd.s_2?,
        source: SourceElement?,
        annotations: Annotations,
        configuration: ae.f_2
    ): Ed.x_2 {
        return copyWith(newOwner, original, kind, annotations, source)
    }

    override fun z3_3(
        kind: Int,
        newOwner: DeclarationDescriptor,
        original: Bd.s_2?,
        source: SourceElement?,
        annotations: Annotations,
        configuration: ae.f_2
    ): Ed.l_2 {
        return copyWith(newOwner, original, kind, annotations, source)
    }

}
