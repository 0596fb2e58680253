/*
 * Implements many one-argument callbacks as a single Function1 whose integer kind picks a branch
 * and whose target is the object that branch acts on. Each branch casts the argument p and the
 * target to the types it needs, so a kind paired with the wrong target or argument fails with a
 * cast exception. Branches return either Unit or a computed value such as a class, a type, a color
 * or a counter value. The secondary constructor always builds a kind-2 callback. Any kind without
 * its own branch falls through to the final counter branch.
 */
package app.viewer

import androidx.lifecycle.viewModelScope

import animation.AnimationHandle
import animation.LabColor

import callbacks.DisposeCallbacks

import colormath.ColorMatrix

import colorspace.ColorSpaceBase
import colorspace.ColorSpaceSet

import com.rendania.rendania.ui.viewer.PhotoListFragment

import datastore.FileStore
import datastore.FinalState

import deserialization.PackageFragmentSource

import deserialized.DeserializedClass
import deserialized.DeserializedScope

import deserializer.ClassKey
import deserializer.ClassResolver

import descriptors.SourceOrigin
import descriptors.TypeParameter

import erasure.UpperBoundEraser

import factories.ClassFactory

import focus.FocusSettings

import frames.FrameAwaiter

import geometry.SizeValues

import graphics.ColorBuilder
import graphics.ColorValue

import handlers.ItemSink

import input.InputModeHolder
import input.InputModeSource
import input.InputModeValue

import items.Item

import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.pow

import kotlinx.coroutines.launch

import layout.AlignmentOwner
import layout.AlignmentTracker

import metadata.VersionRequirements

import model.Status

import naming.QualifiedName

import overscroll.EdgeGlowEffect

import packages.DeserializedPackage

import positioning.AlignmentLineKey
import positioning.LayoutPosition

import projection.ProjectionComputer

import refinement.TypeRefiner

import resolution.ClassContext
import resolution.PackageFragments

import semantics.SemanticsReceiver
import semantics.SemanticsSetters
import semantics.SemanticsValue

import source.StatusSource

import state.ViewStatus

import tables.TypeTable

import tracking.PositionHolder

import types.ConstructorSubstitution
import types.EraseKey
import types.Projections
import types.RefinableType
import types.Substitutor
import types.SupertypeHolder
import types.TypeConstructorBase
import types.TypeValue

import unit.PackedSize

class ViewerCallbacks(@JvmField val kind: Int, @JvmField val target: Any?) :
    kotlin.jvm.internal.Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds a kind-2 callback whose target is the status; the source argument is not stored
     * anywhere.
     */
    constructor(status: Status, source: StatusSource) : this(2, status)

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            // The tapped position becomes the view model's current index before the show-photo
            // event is launched in the view model's scope; launch returns at once, so the
            // navigation step does not wait for that event.
            0 -> {
                val index = (p as Number).toInt()
                val f = target as PhotoListFragment
                val vm = f.viewModel
                vm.setCurrentIndex(index)
                vm.viewModelScope.launch(block = SendViewerEvent(vm, ShowPhotoEvent))
                io.channel.com.bumptech.glide.d_2.s(f).h(2131361883, null)
                Unit
            }
            // Cancels the pending continuation with the given cause, which may be null, and clears
            // it, so a second call finds nothing left to cancel.
            1 -> {
                val cause = p as Throwable?
                val t = target as FrameAwaiter
                t.continuation?.cancel(cause)
                t.continuation = null
                Unit
            }
            2 -> {
                val handler = target as Status
                // Every status is mapped to the same view status
                val viewStatus = when (handler) {
                    Status.SUCCESS -> ViewStatus.SUCCESS
                    Status.PENDING -> ViewStatus.SUCCESS
                    Status.ERROR -> ViewStatus.SUCCESS
                }
                Unit
            }
            3 -> {
                (target as kotlinx.coroutines.sync.k_2).b()
                Unit
            }
            // Returns the package found for the name after initializing it with the source's
            // components, since apply yields its receiver; an unknown name yields null and nothing
            // is initialized.
            4 -> {
                val tk = p as QualifiedName
                val mz = target as PackageFragmentSource
                mz.findPackage(tk)?.apply { initialize(mz.components) }
            }
            // Resolves a class in stages: the first class factory returning a non-null class wins;
            // otherwise excluded ids give null, and class data comes from the key or the finder,
            // with null at either stage giving null.
            5 -> {
                val params = p as ClassKey
                val x = target as ClassResolver
                val components = x.components
                for (factory in components.classFactories) {
                    val created = (factory as ClassFactory).createClass(params.classId)
                    if (created != null) return created
                }
                val classId = params.classId
                if (ClassResolver.EXCLUDED_IDS.contains(classId)) return null
                val classData = params.classData
                    ?: components.classDataFinder.findClassData(classId)
                    ?: return null
                val outerClassId = classId.outerClassId()
                val nameResolver = classData.nameResolver
                val classProto = classData.classProto
                val metadataVersion = classData.metadataVersion
                val outerContext: ClassContext
                // A top-level class needs a fresh context built from its declaring package
                // fragment, its type table and its version requirements.
                if (outerClassId == null) {
                    // The package fragment that declares this top-level class
                    val fragment = PackageFragments.find(components.packageFragmentProvider, classId.packageFqName())
                        .firstOrNull {
                            // A fragment that is not a deserialized package is accepted as it is;
                            // a deserialized one only if its member scope lists the class's short
                            // name.
                            it !is DeserializedPackage ||
                                (it.memberScope() as DeserializedScope).classNames().contains(classId.shortClassName())
                        } ?: return null
                    val typeTable = TypeTable(classProto.typeTable)
                    val requirementTable = classProto.versionRequirementTable
                    // An empty requirement list maps to the shared EMPTY instance instead of a new
                    // VersionRequirements object.
                    val versionRequirements = if (requirementTable.requirementList.size == 0) {
                        VersionRequirements.EMPTY
                    } else {
                        VersionRequirements(requirementTable.requirementList)
                    }
                    outerContext = x.components.createContext(
                        fragment, nameResolver, typeTable, versionRequirements, metadataVersion, null
                    )
                } else {
                    // A nested class reuses its outer class's context; the outer class is resolved
                    // first through the same resolver, and a missing outer class, or one whose
                    // scope lacks this short name, gives null.
                    val outerClass = x.deserialize(outerClassId, null) as? DeserializedClass ?: return null
                    if (!outerClass.memberScope().classNames().contains(classId.shortClassName())) return null
                    outerContext = outerClass.context
                }
                DeserializedClass(outerContext, classProto, nameResolver, metadataVersion, classData.sourceElement)
            }
            // Falls back to SourceOrigin.NONE when the package has no container source.
            6 -> {
                (target as DeserializedPackage).containerSource ?: SourceOrigin.NONE
            }
            7 -> {
                val path = p as AlignmentOwner
                // Only placed children contribute lines; dirty alignment lines are recomputed by
                // laying out the child first, so the map read below is up to date.
                if (path.isPlaced()) {
                    if (path.alignmentLines().dirty) {
                        path.layoutChildren()
                    }
                    val self = target as AlignmentTracker
                    // Each line the child reports is added at its position, measured against the
                    // child's inner coordinator.
                    for (entry in path.alignmentLines().lineMap.entries) {
                        AlignmentTracker.addLine(
                            self,
                            entry.key as AlignmentLineKey,
                            (entry.value as Number).toInt(),
                            path.innerCoordinator()
                        )
                    }
                    // Walk up from the child to the owner, collecting lines on each coordinator
                    var coordinator = path.innerCoordinator().wrappedBy!!
                    // The walk ends at the owner's inner coordinator; because wrappedBy is forced
                    // non-null, a chain that never reaches it throws a NullPointerException.
                    while (coordinator != self.owner.innerCoordinator()) {
                        for (line in self.linesOf(coordinator).keys) {
                            AlignmentTracker.addLine(
                                self,
                                line as AlignmentLineKey,
                                self.positionOf(coordinator, line),
                                coordinator
                            )
                        }
                        coordinator = coordinator.wrappedBy!!
                    }
                }
                Unit
            }
            // Hands the item to the sink and always returns true.
            8 -> {
                (target as ItemSink).accept(p as Item)
                true
            }
            9 -> {
                val e = p as SupertypeHolder
                val sp = target as TypeConstructorBase
                var superTypes: Collection<*> = e.allSupertypes
                // With no supertypes computed, falls back to the constructor's default supertype,
                // or to an empty list when there is none; for example, no supertypes and a default
                // D give [D].
                if (superTypes.isEmpty()) {
                    val defaultType = sp.defaultSupertype()
                    val single: Collection<*>? = if (defaultType != null) listOf(defaultType) else null
                    superTypes = single ?: emptyList<Any?>()
                }
                // Reuses the collection when it is already a list and copies it otherwise, then
                // stores the cycle-free result back on the holder.
                val list = superTypes as? List<*> ?: superTypes.toList()
                e.supertypes = sp.removeCycles(list)
                Unit
            }
            10 -> {
                // Refines the type with the given refiner and returns the unwrapped result.
                val initProps = p as TypeRefiner
                val lookupTable = target as RefinableType
                lookupTable.refine(initProps).unwrap()
            }
            11 -> {
                val param = p as EraseKey
                val symbol = param.typeParameter
                val lookup = target as UpperBoundEraser
                val attributes = param.attributes
                val visited = attributes.visited
                // A parameter whose original is already in the visited set is being erased further
                // up, so the default type is returned and recursion through its bounds stops.
                if (visited != null && visited.contains(symbol.original())) {
                    lookup.defaultTypeFor(attributes)
                } else {
                    val defaultType = symbol.defaultType()
                    // Insertion-ordered set filled by the next call, so the substitution below
                    // follows a stable order.
                    val found = LinkedHashSet<TypeParameter>()
                    android.support.v4.media.session.a_2.n(defaultType, defaultType, found, visited)
                    // Each found parameter maps to a star projection if already visited, otherwise
                    // to a projection computed from its erasure with this symbol added to visited;
                    // for example, erasing U with visited {T} stars T and erases V with visited
                    // {T, U}.
                    val substitution = found.associate { s ->
                        val projection = if (visited != null && visited.contains(s)) {
                            Projections.star(s, attributes)
                        } else {
                            val visitedNow = attributes.visited
                            val erased = lookup.erase(
                                s,
                                attributes.copy(
                                    visited = if (visitedNow != null) visitedNow + symbol else setOf(symbol)
                                )
                            )
                            ProjectionComputer.compute(s, attributes, lookup, erased)
                        }
                        s.typeConstructor() to projection
                    }
                    val substitutor = Substitutor.create(ConstructorSubstitution(substitution, false))
                    val upperBounds = symbol.upperBounds
                    val erasedBounds = lookup.eraseBounds(substitutor, upperBounds, attributes)
                    // More than one erased bound fails the require; no erased bound falls back to
                    // the default type for the attributes.
                    if (erasedBounds.isNotEmpty()) {
                        require(erasedBounds.size == 1) {
                            "Should only be one computed upper bound if no need to intersect all bounds"
                        }
                        erasedBounds.single() as TypeValue
                    } else {
                        lookup.defaultTypeFor(attributes)
                    }
                }
            }
            12 -> {
                // A non-null cause publishes a final state before the path is released; a null
                // cause only releases the path.
                val cause = p as Throwable?
                if (cause != null) {
                    (target as FileStore).stateFlow.publish(FinalState(cause))
                }
                val lock = FileStore.LOCK
                val store = target as FileStore
                // Removal from the shared active-files collection happens while holding
                // FileStore.LOCK.
                synchronized(lock) {
                    FileStore.ACTIVE_FILES.remove(store.file().absolutePath)
                }
                Unit
            }
            13 -> {
                val ctx = p as SemanticsReceiver
                val callback = target as SemanticsValue
                // Copies the value held by the target onto the semantics receiver.
                SemanticsSetters.set(ctx, callback.value)
                Unit
            }
            14 -> {
                val box = p as LabColor
                // The three components are cubed, each XYZ value comes from one matrix row (0, 1,
                // 2) applied to the cubed values, XYZ is clamped to [-2, 2] and alpha to [0, 1];
                // for example, components (1, 0, 0) stay (1, 0, 0) after cubing and an alpha of
                // 1.4 becomes 1.0.
                val l = box.lightness.pow(3.0f)
                val m = box.aAxis.pow(3.0f)
                val s = box.bAxis.pow(3.0f)
                val matrix = ColorMatrix.MATRIX
                val x = ColorMatrix.rowProduct(0, l, m, s, matrix)
                val y = ColorMatrix.rowProduct(1, l, m, s, matrix)
                val z = ColorMatrix.rowProduct(2, l, m, s, matrix)
                val alpha = box.alpha.coerceIn(0.0f, 1.0f)
                val handler = target as ColorSpaceBase
                // The clamped color is built in the XYZ space, then converted into the target
                // color space and wrapped.
                val converted = ColorValue.convert(
                    ColorBuilder.color(
                        x.coerceIn(-2.0f, 2.0f),
                        y.coerceIn(-2.0f, 2.0f),
                        z.coerceIn(-2.0f, 2.0f),
                        alpha,
                        ColorSpaceSet.XYZ
                    ),
                    handler
                )
                ColorValue(converted)
            }
            // Returns a new kind-12 DisposeCallbacks for the animation handle without calling it.
            15 -> DisposeCallbacks(12, target as AnimationHandle)
            16 -> {
                // The packed size holds the width in its high 32 bits and the height in its low
                // 32; for example, 0x0000020000000100 gives width 512 and height 256.
                val packed = (p as PackedSize).packed
                val size = com.bumptech.glide.b_2.H(packed)
                val effect = target as EdgeGlowEffect
                val sizeChanged = !SizeValues.equal(size, effect.containerSize)
                // The container size is stored on every call, whether or not it changed.
                effect.containerSize = com.bumptech.glide.b_2.H(packed)
                if (sizeChanged) {
                    val width = (packed shr 32).toInt()
                    val height = (packed and 0xffffffffL).toInt()
                    effect.topGlow.setSize(width, height)
                    effect.bottomGlow.setSize(width, height)
                    // Left and right glows, including their negation counterparts, take the two
                    // dimensions swapped, height first.
                    effect.leftGlow.setSize(height, width)
                    effect.rightGlow.setSize(height, width)
                    effect.topGlowNegation.setSize(width, height)
                    effect.bottomGlowNegation.setSize(width, height)
                    effect.leftGlowNegation.setSize(height, width)
                    effect.rightGlowNegation.setSize(height, width)
                }
                // Only a changed size invalidates and releases the glows; an equal size leaves
                // them untouched.
                if (sizeChanged) {
                    effect.invalidateGlow()
                    effect.releaseGlow()
                }
                Unit
            }
            17 -> {
                val settings = p as FocusSettings
                val mode = ((target as InputModeSource) as InputModeHolder).mode.value as InputModeValue
                // Focus is allowed unless the current input mode's code is 1.
                settings.setCanFocus(!(mode.code == 1))
                Unit
            }
            18 -> {
                (target as kotlinx.coroutines.flow.H_2).c(Unit)
                Unit
            }
            19 -> {
                (target as PositionHolder).coordinates = p as LayoutPosition
                Unit
            }
            else -> {
                // Every kind without its own branch, negatives included, increments the counter
                // and returns its value from before the increment.
                val id = target as androidx.recyclerview.widget.E_2
                (id.g as AtomicInteger).getAndIncrement()
            }
        }
    }
}
