/*
 * A zero-argument lambda whose invoke runs one of eighteen unrelated bodies, chosen by caseIndex,
 * over the three captured values secondArg, firstArg and thirdArg, each cast to the type that body
 * needs. Cases 0 to 16 each have their own branch and any other index falls to the last branch,
 * which the Density constructor reaches with index 17. The two secondary constructors store their
 * arguments in a different order from their parameter list, so a caller building a case directly
 * must put each value in the slot that case reads. A value of the wrong type in a slot fails with
 * a ClassCastException when invoke runs, not when the lambda is built.
 */
package app.compose

import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.platform.a_2
import androidx.compose.ui.platform.c0_2
import androidx.lifecycle.viewModelScope
import app.album.ui.ToggleSelectCoroutine
import app.channel3.ChannelScope
import app.message.send.MessageDaoImpl
import attach.AttachListener
import bringintoview.BringIntoViewNode
import com.rendania.rendania.model.Content
import com.rendania.rendania.ui.album.AlbumViewModel
import com.dordavel.channel.plugin.android.global.b_2
import container.ChannelTasks
import core.CoroutineLauncher
import core.ReflectionError
import descriptors.ClassDescriptor
import deserialization.DeserializationContext
import events.ListenerEvent
import geometry.Bounds
import geometry.Offset
import http.Address
import http.CertificatePins
import http.Handshake
import layout.Coordinates
import listeners.ListenerSource
import app.log.LogCategory
import logging.Logger2
import node.InnerCoordinator
import node.LayoutNode
import node.LayoutPass
import node.NodeMeasurer
import offsets.isSpecified
import offsets.offsetOf
import poll.MessageExtra
import protobuf.BaseParser
import protobuf.MessageParser
import ranges.ItemRange
import reflection.ReflectedClass
import reflection.ReflectedType
import reflection.ReflectionUtil
import request.RequestOptions
import runtime.ComposerImpl
import runtime.Composers
import runtime.MutableState
import runtime.SlotMarkers
import runtime.State
import saveable.SaveableProvider
import saveable.Saver
import saveable.SaverScope
import sdk.auth.AuthClient
import sdk.auth.SendbirdAuthInitParams as AuthInitParams
import serialization.SerializerProtocol
import socket.ApiClientImpl as ApiClient
import types.KotlinType
import unit.Density
import unit.IntSize
import util.PreferenceUtils
import java.io.ByteArrayInputStream
import java.lang.reflect.Type
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Lambda whose body is selected by [caseIndex]; the captured values are
 * held in [secondArg], [firstArg] and [thirdArg].
 */
class MultiLambda(
    @JvmField val secondArg: Any?,
    @JvmField val firstArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val caseIndex: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Maps sourceCenter to secondArg, density to firstArg and anchor to thirdArg, which is the
     * order the last branch casts them in.
     */
    constructor(density: Density, sourceCenter: MutableState<*>, anchor: MutableState<*>) :
        this(sourceCenter, density, anchor, 17)

    /**
     * Maps content to secondArg, range to firstArg and state to thirdArg for case 0.
     */
    constructor(content: MutableState<*>, state: ListState, range: MutableState<*>) :
        this(content, range, state, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // A fresh scope is made on every call and filled by running the current content
                // lambda, so the provider always reflects the latest content state.
                val scope = ListContentScope()
                ((secondArg as State<*>).value as (ListContentScope) -> Unit).invoke(scope)
                val range = (firstArg as State<*>).value as ItemRange
                val intervals = scope.intervals
                val state = thirdArg as ListState
                return ListItemProvider(intervals, false, state, range)
            }

            1 -> {
                // Listeners run in list order, each with the same source and event; an exception
                // in one stops the ones after it.
                for (listener in secondArg as List<*>) {
                    (listener as (ListenerSource, ListenerEvent) -> Any?).invoke(
                        firstArg as ListenerSource, thirdArg as ListenerEvent
                    )
                }
                return Unit
            }

            2 -> {
                val firstVisibleItem = ((secondArg as () -> Any?).invoke() as Number).toInt()
                val windowSize = ((firstArg as () -> Any?).invoke() as Number).toInt()
                val extraItemCount = ((thirdArg as () -> Any?).invoke() as Number).toInt()
                // Integer division rounds the first visible index down to its window, e.g. first
                // 23, window 10, extra 5 gives start 20 and the range 15 until 35; a window size
                // of 0 throws ArithmeticException.
                val windowStart = firstVisibleItem / windowSize * windowSize
                return PreferenceUtils.rangeUntil(
                    max(windowStart - extraItemCount, 0),
                    windowStart + windowSize + extraItemCount
                )
            }

            3 -> {
                val coordinates = firstArg as Coordinates
                val boundsProvider = thirdArg as () -> Bounds?
                val bringIntoViewNode = secondArg as BringIntoViewNode
                // The requested rectangle in the node's own coordinates; when there is none, the
                // branch returns null.
                val localRect = BringIntoViewNode.localRectOf(bringIntoViewNode, coordinates, boundsProvider)
                var result: Bounds? = null
                if (localRect != null) {
                    val responder = bringIntoViewNode.responder
                    // A zero viewport means the responder has not been placed yet, so no
                    // destination can be computed.
                    if (responder.viewportSize == IntSize(0L)) {
                        throw IllegalStateException(
                            "Expected BringIntoViewRequester to not be used before parents are placed."
                        )
                    }
                    val destination = responder.computeDestination(localRect, responder.viewportSize)
                    // Shifting by the negated destination gives the rectangle's place after
                    // scrolling, e.g. a destination of (0, 40) moves it up 40.
                    result = localRect.translate(offsetOf(-destination.x, -destination.y))
                }
                return result
            }

            4 -> {
                val invocation = Composers.invocation
                val composer = firstArg as ComposerImpl
                val content = secondArg as ((Any?, Any?) -> Any?)?
                if (content != null) {
                    // Case 4 enters group 200 and runs new content when there is some, reruns the
                    // previous content (thirdArg) only on forced recomposition, skips the group
                    // when nothing is invalidated, and otherwise recomposes inside the existing
                    // group.
                    composer.startGroup(200, invocation)
                    Composers.invokeComposable(composer, content)
                    composer.end(false)
                } else if (composer.forceRecompose && thirdArg != null && thirdArg != SlotMarkers.empty) {
                    composer.startGroup(200, invocation)
                    Composers.invokeComposable(composer, thirdArg as (Any?, Any?) -> Any?)
                    composer.end(false)
                } else if (composer.invalidations.isEmpty()) {
                    val nodeCount = composer.groupNodeCount
                    // skipGroup returns the node count of the skipped group, which is added to the
                    // running count so the parent still sees those nodes.
                    composer.groupNodeCount = composer.reader.skipGroup() + nodeCount
                } else {
                    val reader = composer.reader
                    val key = reader.groupKey()
                    // An object key is read only while the reader is still inside the current
                    // group's range.
                    val hasObjectKey = reader.currentGroup < reader.currentEnd
                    val groups = reader.groups
                    val objectKey = if (hasObjectKey) reader.objectKey(groups, reader.currentGroup) else null
                    val aux = reader.groupAux()
                    composer.updateKeyOnEnter(key, objectKey, aux)
                    composer.startReaderGroup(null, Composers.isNode(groups, reader.currentGroup))
                    composer.recomposeToGroupEnd()
                    reader.endGroup()
                    composer.updateKeyOnExit(key, objectKey, aux)
                }
                return Unit
            }

            5 -> {
                val chainCleaner = (secondArg as CertificatePins).certificateChainCleaner
                val certificates = firstArg as List<Certificate>
                // Without a chain cleaner the certificates are returned as given; each must be an
                // X509Certificate or the cast throws.
                val cleaned = chainCleaner?.clean(thirdArg as String, certificates) ?: certificates
                return cleaned.map {
                    it as X509Certificate
                }
            }

            6 -> {
                val saver = (secondArg as State<*>).value as Saver
                val provider = thirdArg as SaveableProvider
                // The saver runs with a scope wrapping the provider, so the provider can check
                // whether the value can be saved.
                val scope = SaverScope(provider)
                val value = (firstArg as State<*>).value
                return saver.save.invoke(scope, value)
            }

            7 -> {
                // Unlike case 5, a missing cleaner throws here; the peer chain is cleaned against
                // the address's host.
                val chainCleaner = (secondArg as CertificatePins).certificateChainCleaner!!
                val peerCertificates = (firstArg as Handshake).peerCertificates()
                return chainCleaner.clean((thirdArg as Address).url.host, peerCertificates)
            }

            8 -> {
                // Rows deleted per URL are added to the shared counter, so the result includes any
                // count it already held, e.g. deletes of 1, 0 and 1 add 2.
                val ref = firstArg as Ref.IntRef
                for (channelUrl in secondArg as List<String>) {
                    val dao = thirdArg as ChannelScope
                    Logger2.log(LogCategory.DB, ">> BaseChannelDaoImpl::delete(), channelUrl=$channelUrl}")
                    val deleted = (dao.database as SQLiteDatabase).delete(
                        "sendbird_channel_table", "channel_url = ?", arrayOf(channelUrl)
                    )
                    ref.element += deleted
                }
                return ref.element
            }

            9 -> {
                val content = secondArg as Content
                val select = content.isSelect
                val model = firstArg as AlbumViewModel
                if (select) {
                    // At most 20 items can be selected.
                    val canSelect = thirdArg as MutableState<Boolean>
                    // With 19 items selection is allowed; with 20 the new content is deselected
                    // and no coroutine is launched.
                    canSelect.value = model.items.size < 20
                    if (!canSelect.value) {
                        content.isSelect = false
                        return Unit
                    }
                }
                // A deselection, or an allowed selection, goes on to the toggle coroutine in the
                // view model's scope.
                CoroutineLauncher.launch(
                    model.viewModelScope, null, null, ToggleSelectCoroutine(content, model, null), 3
                )
                return Unit
            }

            10 -> {
                val composeView = secondArg as a_2
                // Both the attach listener and thirdArg's entry in the view's listener holder are
                // removed.
                composeView.removeOnAttachStateChangeListener(firstArg as AttachListener)
                val listener = thirdArg as c0_2
                ChannelTasks.listenerHolder(composeView).listeners.remove(listener)
                return Unit
            }

            11 -> {
                val extra = thirdArg as MessageExtra
                val messageId = extra.messageId
                val dao = secondArg as MessageDaoImpl
                val channelUrl = firstArg as String
                // Case 11 applies a poll update and case 12 a vote to the stored message; a
                // missing message changes nothing, but a message without a poll is still written
                // back unchanged.
                val message = dao.getMessage2(messageId, channelUrl, false)
                if (message != null) {
                    message.poll()?.applyPollUpdate(extra)
                    dao.upsert2(channelUrl, message)
                }
                return Unit
            }

            12 -> {
                val extra = thirdArg as MessageExtra
                val messageId = extra.messageId
                val dao = secondArg as MessageDaoImpl
                val channelUrl = firstArg as String
                val message = dao.getMessage2(messageId, channelUrl, false)
                if (message != null) {
                    // Same load, apply and write-back order as case 11, with the vote applied
                    // instead of the update.
                    message.poll()?.applyVote(extra)
                    dao.upsert2(channelUrl, message)
                }
                return Unit
            }

            13 -> {
                val appId = (thirdArg as AuthInitParams).appId
                // The API base address is built from the app id, and the client's command queue
                // serves as the stat collector manager.
                val baseUrl = "https://api-" + appId + ".sendbird.com"
                val client = firstArg as AuthClient
                val statCollectorManager = client.getCommandQueue()
                secondArg as b_2
                val context = client.context
                // Request options take only the context's HTTP options.
                val options = RequestOptions(context.httpOptions, null, null, 14)
                return ApiClient(context, baseUrl, statCollectorManager, options)
            }

            14 -> {
                val measurer = secondArg as NodeMeasurer
                val layoutNode = measurer.layoutNode
                // Before placement each child's order is saved as its previous order and set to
                // Int.MAX_VALUE, so after placement any child still at that value was not placed
                // in this pass.
                layoutNode.nextChildPlaceOrder = 0
                val children = layoutNode.children()
                val childCount = children.size
                if (childCount > 0) {
                    val content = children.content
                    var index = 0
                    do {
                        val child = content[index] as LayoutNode
                        child.previousPlaceOrder = child.placeOrder
                        child.placeOrder = Int.MAX_VALUE
                        if (child.usageState == 2) {
                            child.usageState = 3
                        }
                    } while (++index < childCount)
                }
                val pass = firstArg as LayoutPass
                // usedByParent is cleared on every child's alignment lines so that placement marks
                // only the lines read in this pass.
                val owners = pass.owner.layoutNode.childNodes()
                val ownerCount = owners.size
                for (i in 0 until ownerCount) {
                    val alignmentOwner = (owners[i] as LayoutNode).layoutDelegate.alignmentLinesOwner
                    alignmentOwner.alignmentLines()!!.usedByParent = false
                }
                ((thirdArg as LayoutNode).nodes.innerCoordinator as InnerCoordinator).measureResult().placeChildren()
                val parent = measurer.layoutNode
                val placedChildren = parent.children()
                val placedCount = placedChildren.size
                if (placedCount > 0) {
                    val content = placedChildren.content
                    var index = 0
                    do {
                        val child = content[index] as LayoutNode
                        // A changed place order means the drawing order changed, so the parent
                        // re-sorts and its placement is invalidated.
                        if (child.previousPlaceOrder != child.placeOrder) {
                            parent.onZSortChanged()
                            parent.invalidatePlacement()
                            if (child.placeOrder == Int.MAX_VALUE) {
                                child.markNotPlaced()
                            }
                        }
                    } while (++index < placedCount)
                }
                // What placement marked as used is saved as previouslyUsedByParent for comparison
                // in the next pass.
                val updatedOwners = pass.owner.layoutNode.childNodes()
                val updatedCount = updatedOwners.size
                for (i in 0 until updatedCount) {
                    val alignmentOwner = (updatedOwners[i] as LayoutNode).layoutDelegate.alignmentLinesOwner
                    alignmentOwner.alignmentLines().previouslyUsedByParent =
                        alignmentOwner.alignmentLines().usedByParent
                }
                return Unit
            }

            15 -> {
                // The message is parsed from the stream with the extension registry of the
                // deserialization protocol.
                val registry =
                    ((thirdArg as DeserializationContext).components.protocol as SerializerProtocol).extensionRegistry
                val parser = (secondArg as MessageParser) as BaseParser
                return parser.parse(firstArg as ByteArrayInputStream, registry)
            }

            16 -> {
                val descriptor = (secondArg as KotlinType).typeConstructor().declarationDescriptor()
                if (descriptor !is ClassDescriptor) {
                    throw ReflectionError("Supertype not a class: $descriptor", 3)
                }
                // The supertype's class descriptor is turned into a Java class; anything but a
                // class, or a class with no Java form, throws.
                val superClass = ReflectionUtil.toJavaClass(descriptor)
                val type = firstArg as ReflectedType
                if (superClass == null) {
                    throw ReflectionError("Unsupported superclass of $type: $descriptor", 3)
                }
                val jClass = (thirdArg as ReflectedClass).jClass
                // A direct superclass uses genericSuperclass; otherwise the generic interface at
                // the same index as the raw interface is used, and an interface that is not found
                // throws.
                val genericSuperclass: Type = if (jClass.superclass == superClass) {
                    jClass.genericSuperclass
                } else {
                    val index = jClass.interfaces.indexOf(superClass)
                    if (index < 0) {
                        throw ReflectionError("No superclass of $type in Java reflection for $descriptor", 3)
                    }
                    jClass.genericInterfaces[index]
                }
                return genericSuperclass
            }

            else -> {
                // The source center is computed from the density, and the sum is returned only
                // when both it and the anchor are specified; otherwise the result is Unspecified.
                val sourceCenter = ((secondArg as State<*>).value as (Density) -> Offset).invoke(firstArg as Density)
                val anchor = thirdArg as MutableState<Offset>
                return if (anchor.value.isSpecified && sourceCenter.isSpecified) {
                    anchor.value + sourceCenter
                } else {
                    Offset.Unspecified
                }
            }
        }
    }
}
