package app.layout

import android.content.Context
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.AccessibilityDelegate
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.action.ScopedAction
import app.actor.ActorCompletionHandler
import app.album.ui.AlbumItemsLambda
import app.channel.BaseChannel2
import app.channel.GroupChannel
import app.channel.HiddenState
import app.channel.MemberLookup
import app.channel.callbacks.BaseCollection
import app.channel.callbacks.FeedEvent
import app.channel3.ChannelEvent
import app.channel3.ChannelManager
import app.chat.AlbumFinishAction
import app.chat.AlbumResultAction
import app.chat.ChannelListUiState
import chat.ui.ChatComposables
import app.core.AppConstants
import app.datastore.UndeliveredMessageHandler
import app.dispatch2.Callback
import app.exception.SendbirdException
import app.foundation.ScrollUtils
import app.foundation.layout.OffsetNode
import app.gestures.BringIntoViewNode
import app.gestures.Scroller
import app.grid.LazyGridContent
import app.grid.LazyGridItem
import app.compose.LazyGridItemKeys
import app.handler.ConnectHandler
import app.handler.GroupChannelHandler
import app.image.ViewSizeResolver
import app.log.LogCategory
import app.log.Logger2
import app.material.AnchoredState
import app.layout.LayoutSpec
import app.material.PanelValue
import app.message.chunk.ChunkMerger
import app.message.chunk.MessageChunk
import app.navigation.LifecycleObserverFactory
import app.navigation.fragment.LifecycleHolder
import app.node.LayoutNode
import app.node.Owner
import app.request.ChunkSyncResult
import app.request.MessageSync
import app.saveable.DisposableEffectResult
import app.saveable.DisposableState
import app.saveable.Holder
import app.sort.ChunkComparator
import app.text.AnnotatedText
import app.text.ParagraphLine
import app.text.TextRange
import app.text.field.DensityHolder
import app.text.input.TextFieldValueState
import app.text.input.TextState
import app.request.Command2
import app.user.MemberState
import app.user.MuteState
import app.user.User
import app.util.BitmapUtils
import app.viewinterop.ViewHolder
import com.google.android.gms.internal.measurement.EditProcessor
import com.google.firebase.messaging.SimpleActor
import com.rendania.rendania.model.Channel
import com.rendania.rendania.ui.album.AlbumViewModel
import com.rendania.rendania.ui.chat.ChannelListViewModel
import com.rendania.rendania.utils.ActionCallbackPair
import com.rendania.rendania.utils.AlbumResultLambda
import io.channel.com.bumptech.glide.ListUtils
import io.channel.com.bumptech.glide.TextPainter
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException
import kotlinx.coroutines.launch

// Several small lambda bodies share this class; [kind] selects which one runs.
class SwitchLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Reorders its arguments for kind 18: resultAction becomes first, scope second and
     * finishAction third, matching the casts in that branch, which launch on second and hand first
     * and third to AlbumResultLambda.
     */
    constructor(scope: CoroutineScope, resultAction: AlbumResultAction, finishAction: AlbumFinishAction) :
        this(resultAction, scope, finishAction, 18)

    /**
     * Kind 25 drains the actor's queue after completion, and the fixed third value,
     * UndeliveredMessageHandler, is invoked once for each message still queued, together with the
     * completion cause.
     */
    constructor(onComplete: ActorCompletionHandler, actor: SimpleActor) :
        this(onComplete, actor, UndeliveredMessageHandler, 25)

    /**
     * Stored order is title, scope, drawerState for kind 4, so the branch reads the pane title
     * from first, launches the dismiss action on second and checks the panel state on third.
     */
    constructor(title: String, drawerState: LayoutSpec, scope: CoroutineScope) :
        this(title, scope, drawerState, 4)

    /**
     * Each branch casts first, second and third to the types it expects, so a value of the wrong
     * type throws ClassCastException. Most branches return Unit. Kinds 27, 26, 20 and 11 return a
     * result object, 15 returns a member or command, and 0 returns true.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            28 -> {
                val delta = (p1 as Number).toFloat()
                // Example: delta 10 with reverseDirection false gives direction -1 and scrollDelta
                // -10. If scrollBy consumes -4, then consumed is -4 × -1 = 4, which is below 10,
                // so the job is cancelled.
                val direction = if ((first as BringIntoViewNode).reverseDirection) 1.0f else -1.0f
                val scrollDelta = direction * delta
                val consumed = (second as Scroller).scrollBy(scrollDelta) * direction
                // A shortfall means the scroller could not take the whole step, so the job driving
                // the animation is cancelled rather than left feeding deltas that go nowhere.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val job = third as Job
                    val cancel = CancellationException("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)")
                    // Sets the cause explicitly to null. Because initCause may be called only
                    // once, no cause can be attached to this exception later.
                    cancel.initCause(null)
                    job.cancel(cancel)
                }
                Unit
            }
            27 -> {
                val handleState = third as MutableState<Any?>
                // The ticket is acquired and stored only while scrolling; otherwise handleState
                // keeps its previous value. A null ticket still writes null into the state.
                if (ScrollUtils.isScrolling(second as MutableState<Any?>)) {
                    val ticket = first as Ticket?
                    ticket?.acquire()
                    handleState.value = ticket
                }
                // The returned ObserverRemover wraps handleState; what it does on disposal depends
                // on its kind, 13.
                ObserverRemover(13, handleState)
            }
            26 -> {
                // Bundles the state, the map and the interaction source into a kind-1
                // DisposableEffectResult, which is returned as this effect's result.
                DisposableEffectResult(
                    first as MutableState<Any?>,
                    second as Map<*, *>,
                    third as MutableInteractionSource,
                    1
                )
            }
            25 -> {
                // Order matters: the completion handler sees the cause first. The queue is then
                // closed with the same cause so nothing new is accepted, and only then are
                // leftovers drained.
                val cause = p1 as Throwable?
                (first as (Any?) -> Any?).invoke(cause)
                val actor = second as SimpleActor
                val queue = actor.messageQueue
                queue.close(cause)
                var next: Any?
                do {
                    // getOrNull turns both an empty queue and a closed, drained queue into null,
                    // which ends the loop. Each non-null message goes to third along with the
                    // cause.
                    next = queue.tryReceive().getOrNull()
                    if (next != null) {
                        (third as (Any?, Any?) -> Any?).invoke(next, cause)
                    }
                } while (next != null)
                Unit
            }
            24 -> {
                val observer = second as ViewTreeObserver
                val listener = third as ViewTreeObserver.OnPreDrawListener
                // A ViewTreeObserver that is no longer alive throws if it is used, so the listener
                // is then removed from the view's current observer instead of the one captured at
                // registration.
                if (observer.isAlive) observer.removeOnPreDrawListener(listener)
                else (first as ViewSizeResolver).view.viewTreeObserver.removeOnPreDrawListener(listener)
                Unit
            }
            23 -> {
                // Runs the undelivered-element callback for element second. An exception thrown by
                // that callback is caught and returned rather than thrown, then reported through
                // the coroutine exception handler of context third.
                val undelivered = (first as (Any?) -> Unit).callUndeliveredElementCatchingException(second, null)
                if (undelivered != null) {
                    handleCoroutineException(third as CoroutineContext, undelivered)
                }
                Unit
            }
            22 -> {
                // Logs the tag, user and error, then passes the same user and error to
                // handler.onConnected unchanged; either may be null.
                val handler = p1 as ConnectHandler
                val tag = first as String
                val user = second as User?
                val error = third as SendbirdException?
                Logger2.dev("[$tag] handler is called $user $error")
                handler.onConnected(user, error)
                Unit
            }
            21 -> {
                val groupChannel = p1 as GroupChannel
                val chunkList = (first as ChunkSyncResult).chunkList
                val context = groupChannel.context
                Logger2.dev(
                    "useLocalCaching: ${context.useLocalCaching.get()}, isMessageCacheSupported: " +
                        "${groupChannel.isMessageCacheSupported()}, chunkList : $chunkList"
                )
                var merged = false
                if (context.useLocalCaching.get() && groupChannel.isMessageCacheSupported()) {
                    // With no current chunk, the bounds default to Long.MAX_VALUE and 0. Example:
                    // with a current chunk of 100..200, a chunk 50..150 is only older, 180..300 is
                    // only newer, and 20..400 is in both lists and offered to mergeChunk twice.
                    val oldestTs = groupChannel.messageChunk?.oldestTs ?: Long.MAX_VALUE
                    val latestTs = groupChannel.messageChunk?.latestTs ?: 0L
                    // The two lists are sorted with different ChunkComparator kinds, 8 and 7,
                    // before merging, so the order in which chunks are offered differs between
                    // them.
                    val olderChunks = chunkList.filter { it.oldestTs < oldestTs }.sortedWith(ChunkComparator(8))
                    val newerChunks = chunkList.filter { it.latestTs > latestTs }.sortedWith(ChunkComparator(7))
                    // Newer chunks are merged before older ones; both are always tried.
                    val newerMerged = newerChunks.count { groupChannel.mergeChunk(it) } > 0
                    val olderMerged = olderChunks.count { groupChannel.mergeChunk(it) } > 0
                    if (newerMerged || olderMerged) {
                        merged = true
                    }
                }
                // When local caching is off, when cache support is missing, or when no chunk
                // merged, merged stays false and the channel is not upserted.
                if (merged) {
                    ChannelManager.upsertChannel((second as ChunkMerger).channelManager, third as BaseChannel2)
                }
                Unit
            }
            20 -> {
                val dispatcher = first as OnBackPressedDispatcher
                val owner = second as LifecycleOwner
                val callback = third as OnBackPressedCallback
                // Registering with a LifecycleOwner ties the callback to that owner's lifecycle.
                // The returned ObserverRemover of kind 9 holds the callback for removal on
                // disposal.
                dispatcher.addCallback(owner, callback)
                ObserverRemover(9, callback)
            }
            19 -> {
                // A null uri does nothing and reports nothing to either callback.
                val uri = p1 as Uri?
                if (uri != null) {
                    // ImageDecoder exists only from API 28, so older devices fall back to
                    // MediaStore.Images.Media.getBitmap. Both read through the context's content
                    // resolver.
                    val bitmap = if (Build.VERSION.SDK_INT < 28) MediaStore.Images.Media.getBitmap((first as Context).contentResolver, uri) else ImageDecoder.decodeBitmap(ImageDecoder.createSource((first as Context).contentResolver, uri))
                    val imagePath = try {
                        // A null imagePath, or an exception from reading it, leaves the empty
                        // string as the directory.
                        AppConstants.imagePath ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    val imageFile = ChatComposables.createImageFile(imagePath)
                    // A null file from createImageFile is passed on as an empty path.
                    val savedFile = ChatComposables.saveBitmapAsJpeg(bitmap, imageFile?.path ?: "")
                    // When saving fails and returns null, the branch ends without calling either
                    // callback.
                    if (savedFile != null) {
                        val createContent = ChatComposables.createContent(savedFile, "00")
                        val resizePath = createContent.resizePath
                        // Decodes the file at resizePath and writes it back as JPEG to the same
                        // path, so the resized copy is stored in place.
                        ChatComposables.saveBitmapAsJpeg(
                            BitmapUtils.decodeFile(File(resizePath)),
                            createContent.resizePath
                        )
                        val toContractFile = ChatComposables.toContractFile(createContent)
                        // The size check runs over a one-element list. Within the limit, third
                        // receives the converted file; over it, second receives an error message
                        // string instead.
                        if (!ChatComposables.exceedsTotalSizeLimit(listOf(toContractFile))) (third as (Any?) -> Any?).invoke(toContractFile)
                        else (second as (Any?) -> Any?).invoke("첨부파일의 크기가 서버에서 허용하는 크기(10MB)보다 큽니다.")
                    }
                }
                Unit
            }
            18 -> {
                // The result is handled by AlbumResultLambda on Dispatchers.Default. This call
                // returns at once without waiting for that work.
                val result = p1 as ActivityResult
                (second as CoroutineScope).launch(
                    Dispatchers.Default,
                    block = AlbumResultLambda(result, first as (Any?) -> Any?, third as (Any?) -> Any?, null)
                )
                Unit
            }
            16 -> {
                // Adds one interval covering every item, with keys from LazyGridItemKeys kind 9
                // and each cell drawn by AlbumItemsLambda. An empty list adds an interval of count
                // 0.
                val gridContent = p1 as LazyGridContent
                val items = first as List<*>
                val count = items.size
                val lazyGridItemKeys = LazyGridItemKeys(9, items)
                val itemContent = composableLambdaInstance(
                    699646206,
                    true,
                    AlbumItemsLambda(items, second as AlbumViewModel, third as MutableState<Any?>)
                )
                val item = LazyGridItem(gridContent.defaultSpan, lazyGridItemKeys, itemContent)
                gridContent.intervals.addInterval(count, item)
                Unit
            }
            17 -> {
                val groupChannel = p1 as GroupChannel
                val unreadCount = groupChannel.unreadMessageCount
                val channelUnreadCount = (first as Channel).unreadCount
                // Nothing changes when both the unread count and the last message text match. A
                // missing last message compares as the empty string.
                if (channelUnreadCount == unreadCount) {
                    val channelLastMessage = (first as Channel).lastMessage
                    val messageText = groupChannel.lastMessage?.message ?: ""
                    if (channelLastMessage == messageText) {
                        return Unit
                    }
                }
                val state = (second as ChannelListViewModel).uiState
                val uiState = state.value as ChannelListUiState
                val lastMessage = groupChannel.lastMessage
                // The updated copy has its unread count reset to 0 and is inserted at index 0 of
                // the list in third. That same list instance is then put into a new ui state.
                val updatedChannel = (first as Channel).copy(unreadCount = 0, lastMessage = lastMessage?.message ?: "")
                val channels = third as MutableList<Channel>
                channels.add(0, updatedChannel)
                state.value = uiState.copy(channels = channels)
                Unit
            }
            15 -> {
                val groupChannel = p1 as GroupChannel
                // When the event's user is the current user, the channel is unhidden, its own
                // state becomes INVITED unless already JOINED, and invitedAt is copied only when
                // the event carries one.
                val userId = (first as Command2).userInfo.userId
                val currentUser = (second as ChannelManager).context.currentUser
                if (currentUser?.data?.userId == userId) {
                    groupChannel.updateHiddenState(HiddenState.UNHIDDEN)
                    if (groupChannel.myMemberState != MemberState.JOINED) groupChannel.updateMemberState(MemberState.INVITED)
                    val invitedAt = (third as ChannelEvent).invitedAt.value as Long?
                    if (invitedAt != null) groupChannel.invitedAt = invitedAt
                }
                var contains = false
                // The member lookup runs while holding the channel's monitor, so the member list
                // is read under that lock.
                synchronized(groupChannel) {
                    contains = Callback.evaluate(groupChannel.members, MemberLookup(userId, groupChannel, 1)) as Boolean
                }
                val found = contains
                // An existing member, or any member of a super channel, is only raised from NONE
                // to INVITED. Otherwise the command is added as a member with the event timestamp.
                if (found || groupChannel.isSuper) {
                    val member = groupChannel.getMember(userId)
                    if (member != null && member.state == MemberState.NONE) member.state = MemberState.INVITED
                } else {
                    groupChannel.addMember(first as Command2, (third as ChannelEvent).timestamp)
                }
                val member = groupChannel.getMember(userId)
                // Returns the channel's member for userId when one exists, or falls back to the
                // command itself.
                member ?: (first as Command2)
            }
            14 -> {
                val handler = p1 as GroupChannelHandler
                // Forwards the channel, user and member list to the handler unchanged.
                handler.onMembersChanged(first as GroupChannel, second as User?, third as List<*>)
                Unit
            }
            13 -> {
                val handler = p1 as GroupChannelHandler
                // Forwards the channel, user and single member to the handler unchanged.
                handler.onMemberChanged(first as GroupChannel, second as User?, third as Command2?)
                Unit
            }
            12 -> {
                val groupChannel = p1 as GroupChannel
                // Both the chunk before the merge and the chunk after it are logged, so the effect
                // of the merge can be compared in the sync log.
                val current = groupChannel.messageChunk.toString()
                val newChunk = first as MessageChunk
                Logger2.devTagged(LogCategory.MESSAGE_SYNC, "currentChunk: $current, newMessageChunk: $newChunk")
                // On a successful merge the shared BooleanRef is set to true so the caller can see
                // that a merge happened, and the sync's channel is upserted. A failed merge
                // changes neither.
                if (groupChannel.mergeChunk(newChunk)) {
                    (second as Ref.BooleanRef).element = true
                    val merged = groupChannel.messageChunk.toString()
                    Logger2.devTagged(LogCategory.MESSAGE_SYNC, "mergedChunk: $merged")
                    val sync = third as MessageSync
                    val manager = sync.channelManager as ChannelManager
                    ChannelManager.upsertChannel(manager, sync.channel)
                }
                Unit
            }
            11 -> {
                val dispose = first as DisposableState
                val key = second
                // Registering the same key twice throws. On a first registration, any saved state
                // for the key is dropped before the holder is stored.
                if (dispose.registryHolders.containsKey(key)) throw IllegalArgumentException("Key $key was used multiple times ")
                dispose.savedStates.remove(key)
                val holder = third as Holder
                dispose.registryHolders[key] = holder
                // The kind-0 result carries the holder, registry and key so the registration can
                // be undone on disposal.
                DisposableEffectResult(holder, dispose, key, 0)
            }
            10 -> {
                val event = p1 as ActionCallbackPair
                if (event is ActionCallbackPair) {
                    val channel = first as BaseChannel2
                    // The action runs only when the channel in first is a GroupChannel; for any
                    // other channel the event is ignored.
                    if (channel is GroupChannel) {
                        event.action.invoke()
                    }
                }
                Unit
            }
            9 -> {
                val groupChannel = p1 as GroupChannel
                val collection = first as BaseCollection
                val source = second as FeedEvent
                val detail = third as Callback
                // A channel whose own member state is NONE is removed from the collection by url.
                // Otherwise it is updated, and updateMuteState is called only when the channel is
                // MUTED.
                if (groupChannel.myMemberState == MemberState.NONE) {
                    collection.removeChannel(source, detail, groupChannel.url)
                } else {
                    collection.updateChannel(source, detail)
                    if (groupChannel.myMuteState == MuteState.MUTED) collection.updateMuteState(MuteState.MUTED)
                }
                Unit
            }
            // Kind 8 does nothing and returns Unit.
            8 -> Unit
            7 -> {
                // A null argument is ignored, as is a fragment whose tag has been popped. The
                // observer is added only when the view lifecycle is at least CREATED, that is
                // CREATED, STARTED or RESUMED.
                if (p1 != null) {
                    val holder = first as LifecycleHolder
                    if (!holder.poppedTags().contains((second as Fragment).tag)) {
                        val lifecycle = (second as Fragment).viewLifecycleOwner.lifecycle
                        if (lifecycle.currentState.compareTo(Lifecycle.State.CREATED) >= 0) {
                            lifecycle.addObserver(holder.viewObserverFactory.invoke(third as LifecycleObserverFactory) as LifecycleObserver)
                        }
                    }
                }
                Unit
            }
            6 -> {
                val owner = p1 as Owner
                var composeView: AndroidComposeView? = null
                // Only an AndroidComposeView owner gets the holder attached. Both maps, holder to
                // node and node to holder, are filled so the view can be found from either side.
                if (owner is AndroidComposeView) {
                    composeView = owner
                }
                val holderAndroid = first as ViewHolder
                if (composeView != null) {
                    val layoutNode = second as LayoutNode
                    composeView.androidViewsHandler.holderToLayoutNode[holderAndroid] = layoutNode
                    composeView.androidViewsHandler.addView(holderAndroid)
                    composeView.androidViewsHandler.layoutNodeToHolder[layoutNode] = holderAndroid
                    // 1 is View.IMPORTANT_FOR_ACCESSIBILITY_YES. The delegate links the holder's
                    // accessibility to the layout node inside the compose view.
                    holderAndroid.importantForAccessibility = 1
                    val delegate = AccessibilityDelegate(layoutNode, composeView, composeView)
                    ViewCompat.setAccessibilityDelegate(holderAndroid, delegate)
                }
                (third as Ref.ObjectRef<*>).element?.let { holderAndroid.view = it as View }
                Unit
            }
            5 -> {
                val size = p1 as IntSize
                val anchoredState = first as AnchoredState
                val previousAnchors = anchoredState.anchors()
                val newAnchors = LinkedHashMap<Any?, Any?>()
                // Anchors are recomputed for the new size, and keys whose function returns null
                // are left out. Example: with Closed → 0f and Open → -300f, both keys are kept.
                for (key in second as Set<*>) {
                    val calculate = third as (Any?, Any?) -> Any?
                    val anchor = calculate.invoke(key, size) as Float?
                    if (anchor != null) {
                        newAnchors[key] = anchor
                    }
                }
                if (previousAnchors != newAnchors) {
                    val previousTarget = anchoredState.animationTarget.value
                    // Emptiness is checked before the new anchors are stored. When there were none
                    // before, the offset snaps to the anchor of the current value; if that value
                    // has no anchor, the offset is left unchanged.
                    val empty = anchoredState.anchors().isEmpty()
                    anchoredState.anchorsState.value = newAnchors
                    if (empty) {
                        val offset = anchoredState.anchors()[anchoredState.currentValue.value] as Float?
                        if (offset != null) {
                            anchoredState.offsetState.value = offset
                        }
                    }
                }
                Unit
            }
            4 -> {
                val receiver = p1 as SemanticsPropertyReceiver
                // The pane title is always set, but the Dismiss action is exposed only while the
                // panel is Open. It runs ScopedAction kind 10 on the scope.
                receiver.paneTitle = first as String
                val drawerState = third as LayoutSpec
                if (drawerState.anchoredState.currentValue.value == PanelValue.Open) {
                    val dismiss = ScopedAction(10, drawerState, second as CoroutineScope)
                    receiver[SemanticsActions.Dismiss] = AccessibilityAction(null, dismiss)
                }
                Unit
            }
            3 -> {
                val ops = p1 as List<*>
                val processor = first as EditProcessor
                val onValueChange = second as (Any?) -> Any?
                val session = (third as Ref.ObjectRef<*>).element as TextState?
                val newValue = processor.apply(ops)
                session?.update(null, newValue)
                onValueChange.invoke(newValue)
                Unit
            }
            2 -> {
                val draw = p1 as DrawScope
                val textState = first as DensityHolder
                // Without a layout result nothing is drawn, neither selection nor text.
                val layoutHolder = textState.layoutResult() ?: return Unit
                val canvas = draw.drawContext.canvas
                val value = second as TextFieldValueState
                val offsetMapping = third as OffsetMapping
                val layoutResult = layoutHolder.value
                val paint = textState.selectionPaint
                // The selection is drawn only when the range is not collapsed and its transformed
                // ends differ. Offsets are mapped from original to transformed text before use.
                if (!TextRange.isCollapsed(value.selection)) {
                    val start = offsetMapping.originalToTransformed(TextRange.start(value.selection))
                    val end = offsetMapping.originalToTransformed(TextRange.end(value.selection))
                    if (start != end) {
                        val paragraphs = layoutResult.multiParagraph
                        val text = (paragraphs.intrinsics.annotatedString as AnnotatedText).text
                        if (start < 0 || start > end || end > text.length) {
                            throw IllegalArgumentException("Start($start) or End($end) is out of range [0..${text.length}), or start > end!")
                        }
                        val path = if (start == end) Path()
                        else {
                            val lines = paragraphs.lines
                            // Drawing starts at the line found for start by binary search. The
                            // loop stops at the first line beginning at or after end, and skips
                            // empty lines.
                            var i = ListUtils.binarySearch(start, lines)
                            val selectionPath = Path()
                            while (i < lines.size) {
                                val line = lines[i] as ParagraphLine
                                if (line.startOffset >= end) break
                                if (line.startOffset != line.endOffset) {
                                    val localStart = line.toLocalOffset(start)
                                    val localEnd = line.toLocalOffset(end)
                                    val paragraph = line.paragraph
                                    val paragraphText = paragraph.text
                                    if (localStart < 0 || localStart > localEnd || localEnd > paragraphText.length) {
                                        throw AssertionError("Start($localStart) or End($localEnd) is out of Range(0..${paragraphText.length}), or start > end!")
                                    }
                                    val androidPath = android.graphics.Path()
                                    val textLayout = paragraph.layout
                                    textLayout.layout.getSelectionPath(localStart, localEnd, androidPath)
                                    val topPadding = textLayout.topPadding
                                    // The platform path is shifted down by the layout's top
                                    // padding, then moved to the line's top so each line's piece
                                    // sits at its place in the whole text.
                                    if (topPadding != 0 && !androidPath.isEmpty) androidPath.offset(0f, topPadding.toFloat())
                                    val linePath = AndroidPath(androidPath)
                                    val lineOffset = Offset(0.0f, line.top)
                                    linePath.translate(lineOffset)
                                    selectionPath.addPath(linePath)
                                }
                                i++
                            }
                            selectionPath
                        }
                        canvas.drawPath(path, paint)
                    }
                }
                // Text is painted after the selection path, so the glyphs appear above the
                // highlight.
                TextPainter.paint(canvas, layoutResult)
                Unit
            }
            1 -> {
                val newValue = p1 as TextFieldValueState
                (second as MutableState<Any?>).value = newValue
                val lastText = third as MutableState<Any?>
                val last = lastText.value as String
                val match = newValue.text
                val diff = last != match.text
                val newText = match.text
                lastText.value = newText
                if (diff) {
                    (first as (Any?) -> Any?).invoke(newText)
                }
                Unit
            }
            0 -> {
                val item = (p1 as Number).toInt()
                val provider = first as ItemsProvider
                // Example: with 5 items, index 4 launches the scroll and returns true, while index
                // 5 throws "out of bounds [0, 5)".
                if (item >= 0 && item < provider.getItemCount()) {
                    (second as CoroutineScope).launch(block = LayoutSpecScroll(third as ScrollSemanticsState, item, null))
                    true
                } else {
                    val size = provider.getItemCount()
                    throw IllegalArgumentException("Can't scroll to index $item, it is out of bounds [0, $size)")
                }
            }
            else -> {
                // Any kind not listed above places the placeable at the offset that the OffsetNode
                // computes from the MeasureScope in second.
                val scope = p1 as Placeable.PlacementScope
                val offset = (first as OffsetNode).offset.invoke(second as MeasureScope) as IntOffset
                val placeable = third as Placeable
                with(scope) {
                    placeable.place(offset.x, offset.y)
                }
                Unit
            }
        }
    }
}
