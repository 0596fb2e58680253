package app.channel.callbacks

import android.content.ContentValues
import androidx.compose.ui.platform.X_2
import androidx.compose.ui.platform.t0_2
import androidx.compose.ui.platform.z_2
import app.channel.ChannelTimestamps
import app.channel.GroupChannel
import logging.LogTag
import logging.Logger2 as UserInfo
import app.dialog.LoadingDialog
import app.fragment.FragmentUtils
import app.net.cache.ByteConstants
import app.net.cache.Holder
import app.payload.Payload
import app.request.CreateMessageChunkSync as MessageChunkCreateSync
import app.request.ExtendMessageChunkSync as MessageChunkExtendSync
import app.request.TaskState
import app.handler.ChannelSender
import app.session.ConnectionState
import app.user.UserInfo2
import buffer.ItemBuffer
import builtins.PrimitiveKind
import chat.init.SendbirdChat
import classutil.ClassDescriptors
import com.google.android.gms.internal.measurement.j1_2
import com.rendania.rendania.utils.CallbackTriple
import core.AnnotationLoader
import core.ListenerHub
import coroutines.PendingResult
import descriptorimpl.ValueParameterItem
import descriptors.CallableMember
import descriptors.ModuleHandle
import disk.JournalHolder
import draw.CanvasScope
import effects.DisposeAction
import enhancement.SignatureParts
import enhancement.TypeWithQualifiers
import focus.FocusController
import focus.FocusNode
import input.FocusActions
import io.channel.com.bumptech.glide.e_2
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Lambda
import layer.LayerModifier
import layer.LayerScope
import names.Identifier
import names.ReservedNames
import node.NodeTraversal
import observer.StateObserver
import paint.DrawNode
import reflection.AnnotationOrigin
import reflection.ReflectedClass
import resolver.ResolverComponents
import runtime.EffectState
import saveable.SaveableHolder
import scopes.ScopeMap
import signatures.AnnotationStorage
import signatures.MemberKey
import types.TypeRef
import util.JsonUtils
import vector.ItemVector
import visitor.MemberVisitor

/**
 * One lambda class serves many call sites: kind picks the branch and fixes the runtime type of
 * captured and p1, so a kind paired with the wrong captured type fails with ClassCastException.
 */
class SwitchLambda(@JvmField val kind: Int, @JvmField val captured: Any?) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val triple = p1 as CallbackTriple
                val items = (this.captured as FileItem2).items
                if (items != null) {
                    triple.onResult.invoke(items)
                }
                return Unit
            }
            1 -> {
                val emptyBytes = ByteConstants.emptyByteArray
                (this.captured as Holder).hasErrors = true
                return Unit
            }
            2 -> {
                val registry = (this.captured as SaveableHolder).registry
                return if (registry != null) registry.canBeSaved(p1) else true
            }
            3 -> {
                val pair = p1 as TypeWithQualifiers
                val parts = this.captured as SignatureParts
                val skip = parts.skipTypeParameters
                val type = pair.type
                // With skipTypeParameters set, a type whose flexible bound resolves to a parameter
                // marker yields null, and no argument list is built for it.
                if (skip) {
                    val parameterMarker = if (type != null) e_2.i(type)?.let { e_2.j(it) } else null
                    if (parameterMarker != null) {
                        return null
                    }
                }
                // The result stays null when type is null or no constructor is found, and callers
                // must handle that.
                var result: Any? = null
                if (type != null) {
                    var simpleType = e_2.k(type)
                    if (simpleType == null) {
                        val flexible = e_2.i(type)
                        if (flexible != null) {
                            simpleType = e_2.x0(flexible)
                            if (simpleType == null) {
                                simpleType = e_2.k(type)!!
                            }
                        } else {
                            simpleType = e_2.k(type)!!
                        }
                    }
                    val constructor = e_2.Z0(simpleType)
                    if (constructor != null) {
                        val parameters = e_2.N(constructor)
                        val arguments = e_2.J(type)
                        // zip stops at the shorter list, so extra parameters or extra arguments
                        // are dropped silently.
                        result = parameters.zip(arguments) { parameter, argument ->
                            val isStar = e_2.r0(argument)
                            val qualifiers = pair.qualifiers
                            // A star projection has no type of its own, so it keeps only the outer
                            // qualifiers and has a null type.
                            if (isStar) {
                                TypeWithQualifiers(null, qualifiers, parameter)
                            } else {
                                val argumentType = e_2.T(argument)
                                TypeWithQualifiers(
                                    argumentType,
                                    (parts.context.components as ResolverComponents).qualifierResolver
                                        .mergeQualifiers(qualifiers, argumentType.annotations),
                                    parameter
                                )
                            }
                        }
                    }
                }
                return result
            }
            4 -> {
                val callable = p1 as CallableMember
                val type = callable.valueParameters[(this.captured as ValueParameterItem).index].type
                return type
            }
            5 -> {
                val observer = this.captured as StateObserver
                if (!observer.isPaused) {
                    synchronized(observer.lock as ItemVector<*>) {
                        val scopeMap = observer.currentMap as ScopeMap?
                        scopeMap!!.recordRead(p1)
                    }
                }
                return Unit
            }
            6 -> {
                val kotlinClass = p1 as ReflectedClass
                val loader = this.captured as AnnotationLoader
                val memberAnnotations = HashMap<MemberKey, MutableList<Any>>()
                val constants = HashMap<MemberKey, Any>()
                val propertyConstants = HashMap<MemberKey, Any>()
                val visitor = MemberVisitor(loader, memberAnnotations, constants)
                val klass = kotlinClass.klass
                val declaredMethods = klass.declaredMethods
                for (method in declaredMethods) {
                    val methodName = Identifier.of(method.name)
                    // The descriptor is built as "(" + parameter descriptors + ")" + return
                    // descriptor. Example: a method taking an int and returning void gives "(I)V".
                    val builder = StringBuilder("(")
                    val parameterTypes = method.parameterTypes
                    for (parameterType in parameterTypes) {
                        builder.append(ClassDescriptors.descriptor(parameterType))
                    }
                    val closed = builder.append(")")
                    val returnType = method.returnType
                    val desc = closed.append(ClassDescriptors.descriptor(returnType)).toString()
                    val methodVisitor = visitor.visitMethod(methodName, desc)
                    val declaredAnnotations = method.declaredAnnotations
                    for (annotation in declaredAnnotations) {
                        val annotationClass = annotation.annotationClass.java
                        val classId = ClassDescriptors.classId(annotationClass)
                        val origin = AnnotationOrigin(annotation)
                        val argumentVisitor = ((methodVisitor.owner as MemberVisitor).loader as AnnotationLoader)
                            .loadAnnotation(classId, origin, methodVisitor.annotations)
                        if (argumentVisitor != null) {
                            e_2.F0(argumentVisitor, annotation, annotationClass)
                        }
                    }
                    val parameterAnnotations = method.parameterAnnotations
                    val annotations = parameterAnnotations
                    val length = annotations.size
                    // Parameter annotation indices here are used as given, without the offset used
                    // for constructors.
                    for (index in 0 until length) {
                        val parameterAnnotationList = annotations[index]
                        for (annotation in parameterAnnotationList) {
                            val annotationClass = annotation.annotationClass.java
                            val argumentVisitor = methodVisitor.visitParameterAnnotation(
                                index,
                                ClassDescriptors.classId(annotationClass),
                                AnnotationOrigin(annotation)
                            )
                            if (argumentVisitor != null) {
                                e_2.F0(argumentVisitor, annotation, annotationClass)
                            }
                        }
                    }
                    methodVisitor.visitEnd()
                }
                val declaredConstructors = klass.declaredConstructors
                for (constructor in declaredConstructors) {
                    val constructorName = ReservedNames.constructorName
                    val builder = StringBuilder("(")
                    val parameterTypes = constructor.parameterTypes
                    for (parameterType in parameterTypes) {
                        builder.append(ClassDescriptors.descriptor(parameterType))
                    }
                    // Constructor descriptors always end in V, since a constructor's return type
                    // is void whatever the class is.
                    val desc = builder.append(")V").toString()
                    val methodVisitor = visitor.visitMethod(constructorName, desc)
                    val declaredAnnotations = constructor.declaredAnnotations
                    for (annotation in declaredAnnotations) {
                        val annotationClass = annotation.annotationClass.java
                        val classId = ClassDescriptors.classId(annotationClass)
                        val origin = AnnotationOrigin(annotation)
                        val argumentVisitor = ((methodVisitor.owner as MemberVisitor).loader as AnnotationLoader)
                            .loadAnnotation(classId, origin, methodVisitor.annotations)
                        if (argumentVisitor != null) {
                            e_2.F0(argumentVisitor, annotation, annotationClass)
                        }
                    }
                    val parameterAnnotations = constructor.parameterAnnotations
                    // An empty annotation array skips the offset step entirely, and only visitEnd
                    // is called for this constructor.
                    if (parameterAnnotations.isNotEmpty()) {
                        // synthetic leading parameters carry no annotations, so indices are shifted
                        val offset = constructor.parameterTypes.size - parameterAnnotations.size
                        // Annotation index i maps to parameter i + offset. Example: 3 parameter
                        // types with 2 annotation arrays gives offset 1, so array 0 is reported
                        // for parameter 1.
                        val length = parameterAnnotations.size
                        for (index in 0 until length) {
                            val annotations = parameterAnnotations[index]
                            for (annotation in annotations) {
                                val annotationClass = annotation.annotationClass.java
                                val argumentVisitor = methodVisitor.visitParameterAnnotation(
                                    index + offset,
                                    ClassDescriptors.classId(annotationClass),
                                    AnnotationOrigin(annotation)
                                )
                                if (argumentVisitor != null) {
                                    e_2.F0(argumentVisitor, annotation, annotationClass)
                                }
                            }
                        }
                    }
                    methodVisitor.visitEnd()
                }
                val declaredFields = klass.declaredFields
                for (field in declaredFields) {
                    val fieldName = Identifier.of(field.name)
                    val type = field.type
                    val desc = ClassDescriptors.descriptor(type)
                    val nameString = fieldName.asString()
                    // Field keys join name and type descriptor with '#', so two fields with the
                    // same name but different types get separate keys.
                    val key = MemberKey(nameString + "#" + desc)
                    val list = ArrayList<Any>()
                    val declaredAnnotations = field.declaredAnnotations
                    for (annotation in declaredAnnotations) {
                        val annotationClass = annotation.annotationClass.java
                        val classId = ClassDescriptors.classId(annotationClass)
                        val origin = AnnotationOrigin(annotation)
                        val argumentVisitor = (visitor.loader as AnnotationLoader).loadAnnotation(classId, origin, list)
                        if (argumentVisitor != null) {
                            e_2.F0(argumentVisitor, annotation, annotationClass)
                        }
                    }
                    // Only fields that carry at least one loaded annotation get an entry, so an
                    // absent key means no annotations, never an empty list.
                    if (!list.isEmpty()) {
                        visitor.memberAnnotations.put(key, list)
                    }
                }
                // propertyConstants is never filled in this branch, so the returned storage always
                // holds an empty map for it.
                return AnnotationStorage(memberAnnotations, constants, propertyConstants)
            }
            7 -> {
                val channel = p1 as GroupChannel
                val customType = channel.customType
                val valuesByType = this.captured as Map<String?, Long?>
                // A per-type value wins. The "global" entry is used only when the channel's custom
                // type has no non-null value, and if neither exists the timestamps are left alone.
                var value = valuesByType[customType]
                if (value == null) {
                    value = valuesByType["global"]
                }
                if (value != null) {
                    val longValue: Long = value
                    val timestamps = channel.timestamps
                    val start = timestamps.startTs
                    val end = timestamps.endTs
                    // Start and end are carried over unchanged, and only the third field is
                    // replaced.
                    channel.updateTimestamps(ChannelTimestamps(start, end, longValue), false)
                }
                return Unit
            }
            8 -> {
                val channel = p1 as GroupChannel
                val url = channel.url
                val values = this.captured as ContentValues
                values.put("channel_url", url)
                values.put("created_at", channel.createdAt)
                values.put("has_last_message", if (channel.lastMessage == null) 0 else 1)
                // refreshState runs after has_last_message is written but before the flag columns,
                // so the flags reflect the refreshed state.
                channel.refreshState()
                values.put("is_frozen", if (channel.isFrozen) 1 else 0)
                values.put("is_super", if (channel.isSuper) 1 else 0)
                values.put("is_broadcast", if (channel.isBroadcast) 1 else 0)
                values.put("is_exclusive", if (channel.isExclusive) 1 else 0)
                values.put("is_public", if (channel.isPublic) 1 else 0)
                values.put("custom_type", channel.customType)
                values.put("member_count", channel.memberCount)
                values.put("member_state", channel.myMemberState.value)
                values.put("channel_name", channel.name)
                val lastMessage = channel.lastMessage
                // A real last message gives its createdAt as stored. Without one, the channel's
                // createdAt is converted from milliseconds to seconds. Example: 1500000 ms becomes
                // 1500.
                val lastMessageTs: Long
                if (lastMessage != null) {
                    lastMessageTs = lastMessage.createdAt
                } else {
                    val createdAt = channel.createdAt
                    lastMessageTs = TimeUnit.MILLISECONDS.toSeconds(createdAt)
                }
                values.put("last_message_ts", lastMessageTs)
                // The reset flag is read only when local caching is on. With caching off, the
                // current chunk is always written.
                val reset = if ((channel.context.localCacheEnabled as AtomicBoolean).get()) channel.chunkReset else false
                if (reset) {
                    // A reset writes an empty synced range: both bounds are 0 and prev-sync is
                    // marked not done.
                    values.put("synced_range_oldest", 0)
                    values.put("synced_range_latest", 0)
                    values.put("synced_range_prev_done", 0)
                } else {
                    // Without a chunk the branch returns null instead of Unit, and the
                    // synced_range columns are left unset while the other columns are already
                    // written.
                    val chunk = channel.messageChunk ?: return null
                    values.put("synced_range_oldest", chunk.oldestTs)
                    values.put("synced_range_latest", chunk.latestTs)
                    values.put("synced_range_prev_done", if (chunk.prevSyncDone) 1 else 0)
                }
                return Unit
            }
            9 -> {
                val channel = p1 as GroupChannel
                val handlers = UserInfo.handlers
                val tag = LogTag.MESSAGE_SYNC
                val sync = this.captured as MessageChunkCreateSync
                UserInfo.tagged(
                    tag,
                    "MessageChunkCreateSync:run. " + sync.channel.summary() + ". chunk: " + channel.messageChunk +
                        ", super: " + channel.isSuper + ", startingTs: " + sync.startingTs
                )
                return channel.messageChunk
            }
            10 -> {
                val channel = p1 as GroupChannel
                val handlers = UserInfo.handlers
                val tag = LogTag.MESSAGE_SYNC
                val sync = this.captured as MessageChunkExtendSync
                UserInfo.tagged(
                    tag,
                    "MessageChunkExtendSync:run. " + sync.channel.summary() + ". chunk: " + channel.messageChunk +
                        ", super: " + channel.isSuper
                )
                // Only the extend sync marks itself RUNNING here. The create sync in the previous
                // branch only logs.
                sync.updateState(TaskState.RUNNING)
                return channel.messageChunk
            }
            11 -> {
                val hide = p1 as Boolean
                val loadingDialog = this.captured as LoadingDialog
                if (hide) {
                    // Both paths check isShowing first, so repeated calls with the same flag do
                    // nothing.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss()
                    }
                } else if (!loadingDialog.isShowing()) {
                    loadingDialog.show()
                }
                return Unit
            }
            12 -> {
                val state = p1 as ChatUiState
                val userId = (this.captured as UserInfo2).data.userId
                // The result is true when the state belongs to someone other than the captured
                // user's profile.
                return state.userId != userId
            }
            13 -> {
                val sender = p1 as ChannelSender
                val utils = this.captured as FragmentUtils
                sender.deliver(utils.event, utils.data)
                return Unit
            }
            14 -> {
                val channel = p1 as GroupChannel
                val payload = this.captured as Payload
                val silent = JsonUtils.getBoolean(payload.json, "silent", false)
                val json = payload.json
                val senderId = JsonUtils.getStringOrNull(json, "sender_id")
                val isMine: Boolean
                // A missing sender_id counts as not mine, so such messages can still lower the
                // unread count.
                if (senderId != null) {
                    val currentUser = SendbirdChat.sessionOrNull
                    isMine = senderId == currentUser?.data?.userId
                } else {
                    isMine = false
                }
                UserInfo.debug("silent: $silent, senderId: $senderId")
                if (!silent && !isMine) {
                    // A missing timestamp defaults to -1, and the check for a value greater than 0
                    // rejects it as well as 0.
                    val messageCreatedAt = JsonUtils.getLong(json, "message_created_at", -1L)
                    if (messageCreatedAt > 0L) {
                        UserInfo.dev("hasReadBeyondTs: " + messageCreatedAt + ", myLastRead: " + channel.myLastRead)
                        if (channel.myLastRead < messageCreatedAt) {
                            // The count drops by one only for a message newer than the last read,
                            // and it is clamped at 0, so 0 stays 0.
                            channel.updateUnreadMessageCount(Math.max(channel.unreadMessageCount - 1, 0))
                        }
                    }
                }
                return Unit
            }
            15 -> {
                val destination = p1 as FocusNode
                val result: Boolean
                // Landing on the captured node itself ends the search with false.
                if (destination == this.captured as FocusNode) {
                    result = false
                } else {
                    // The ancestor lookup uses mask 1024. If it finds no FocusNode, the search has
                    // reached the root, which is treated as an error rather than a result.
                    val ancestor = NodeTraversal.nearestAncestor(destination, 1024)
                    if ((ancestor as? FocusNode) == null) {
                        throw IllegalStateException("Focus search landed at the root.")
                    }
                    result = j1_2.K(destination)
                }
                return result
            }
            16 -> {
                val scope = p1 as LayerScope
                val modifier = this.captured as LayerModifier
                scope.scaleX = modifier.scaleX
                scope.scaleY = modifier.scaleY
                scope.alpha = modifier.alpha
                scope.translationX = modifier.translationX
                scope.translationY = modifier.translationY
                scope.shadowElevation = modifier.shadowElevation
                scope.rotationX = modifier.rotationX
                scope.rotationY = modifier.rotationY
                scope.rotationZ = modifier.rotationZ
                scope.cameraDistance = modifier.cameraDistance
                scope.transformOrigin = modifier.transformOrigin
                val shape = modifier.shape
                scope.shape = shape
                scope.clip = modifier.clip
                scope.ambientShadowColor = modifier.ambientShadowColor
                scope.spotShadowColor = modifier.spotShadowColor
                scope.compositingStrategy = modifier.compositingStrategy
                return Unit
            }
            17 -> {
                // An identity check prints a collection that contains itself as a placeholder,
                // which avoids endless recursion in toString.
                return if (p1 === this.captured as AbstractCollection<*>) "(this Collection)" else p1.toString()
            }
            18 -> {
                val entry = p1 as Map.Entry<*, *>
                val map = this.captured as AbstractMap<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Keys and values that are the map itself print as "(this Map)" for the same
                // reason, and a null key or value prints as "null".
                val withKey = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return withKey.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            19 -> {
                val layer = p1 as t0_2
                val owner = this.captured as z_2
                // Reads are observed only while the layer is still in its own set, so a layer
                // already removed is not re-observed.
                if (layer.d.contains(layer)) {
                    val snapshotObserver = owner.d.snapshotObserver
                    val observeAction = androidx.compose.ui.platform.q(1, layer, owner)
                    snapshotObserver.observeReads(layer, owner.F, observeAction)
                }
                return Unit
            }
            20 -> {
                return DisposeAction(7, this.captured as X_2)
            }
            21 -> {
                val result = Unit
                (this.captured as PendingResult).complete(result)
                return result
            }
            22 -> {
                (this.captured as ItemBuffer).add(p1)
                return Unit
            }
            23 -> {
                val scope = p1 as CanvasScope
                (this.captured as DrawNode).drawer.draw(scope)
                return Unit
            }
            24 -> {
                return DisposeAction(10, this.captured as EffectState)
            }
            25 -> {
                (this.captured as JournalHolder).hasErrors = true
                return Unit
            }
            26 -> {
                val listener = p1 as (Any?) -> Any?
                listener.invoke(((this.captured as ListenerHub).state.current as ConnectionState).value)
                return Unit
            }
            27 -> {
                val module = p1 as ModuleHandle
                return module.builtIns().primitiveType(this.captured as PrimitiveKind)
            }
            28 -> {
                return this.captured as TypeRef
            }
            else -> {
                FocusActions.clear(this.captured as FocusController)
                return Unit
            }
        }
    }
}
