/*
 * Holds the full adapter class: a few abstract member hooks plus a companion object of unrelated
 * static helpers, each working on its own inputs. The event helpers share one private file.
 * Loading reads it and then deletes it, and persisting loads, merges the new events and writes the
 * merged result back, so callers never combine load and save themselves. The composable helpers
 * open and close composer groups in matching pairs and use defaults and change bit masks to pick
 * parameter values or skip work. Other helpers search focus trees, format parse trees and bytes,
 * delete directories, block on a channel request and keep a process-wide anonymous id.
 */
package app.events2

import android.content.Context
import android.net.Uri
import android.text.Spanned
import android.util.Log
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.ui.platform.V_2
import androidx.compose.ui.platform.o_2
import androidx.compose.ui.platform.y0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.animation.DurationBasedSpec
import app.animation.Easing
import app.animation.Easings
import app.animation.KeyframesConfig
import app.animation.KeyframesSpec
import app.animation.RepeatableSpec
import app.animation.SpringSpec
import app.animation.TweenSpec
import app.builtins.BuiltInSets
import app.channel.ExceptionLatchCallback
import app.channel.OpenChannel
import app.collections.NodeVector
import app.collectionutils.CollectionUtils
import fensatix.CrashTracker
import app.descriptors.ClassDescriptor
import app.descriptors.MemberDescriptor
import app.dialog.DialogBody
import app.dialog.DialogDefaults
import app.dialog.DialogRestart
import app.errors.BranchException
import app.exceptions.RequestException
import app.extras.EmptyModelExtras
import app.factories.ModelFactory
import app.focus.FocusTargetNode
import app.folding.ComposedFold
import app.functions.Callback0
import app.functions.Callback1
import app.functions.Callback2
import app.functions.Callback3
import app.geometry.Bounds
import app.gestures.ClickableFactory
import app.gestures.SimpleClickableFactory
import app.handlers.ResponseHandler
import app.holders.EffectRestart
import app.holders.HolderRestore
import app.holders.HolderSave
import app.holders.KeyPressCleanup
import app.holders.ProviderRestart
import app.holders.StateHolder
import app.image.UiHelpers
import app.indication.Indication
import app.initializers.StateInit
import app.interaction.InteractionSource
import app.io.CloseUtils
import app.json.JsonUtils
import app.layout.Arrangements
import app.layout.ColumnLayout
import app.layout.SizeModifiers
import logging.Logger2
import app.measure.MeasureHelpers
import app.message.IconMessageRestart
import app.modifier.Alignments
import app.modifier.ComposedModifier
import app.modifier.EmptyModifier
import app.modifier.Modifier
import app.modifier.ModifierNode
import app.modifier.NotComposed
import app.names.NameUtils
import app.network.ApiClient
import sdk.auth.GsonHolder
import app.node.NodeChildren
import app.node.NodeSetters
import app.paths.FilePath
import app.providers.ProviderContent
import app.requests.ChannelRequest
import app.resolve.ResolveUtils
import app.resources.ColorResources
import app.runtime.ComposerConstants
import app.runtime.ComposerImpl
import app.runtime.EqualityPolicies
import app.runtime.MutableValue
import app.runtime.NodeApplier
import app.runtime.RuntimeHelpers
import app.saveable.SaveableLocals
import app.saveable.SaveableRegistry
import app.saveable.Saver
import app.saveable.SaverAdapter
import app.sdk.SdkSettings
import app.semantics.Role
import app.session2.ErrorNode
import app.session2.TerminalNode
import app.session2.TerminalNodeImpl
import app.session2.TreeNode
import app.stats.LocalCacheStat
import app.stats.StatEventType
import app.steps.ComposeSteps
import app.storage.FileSystemHelper
import app.text.TextHelpers
import app.ui.UiFactories
import app.unit.Density
import app.unit.LayoutDirection
import app.viewmodel.ModelProvider
import app.window.DialogProperties
import com.google.crypto.tink.shaded.protobuf.h_2
import com.rendania.rendania.utils.UnitUtils
import com.dordavel.org.antlr.v4.runtime.RuleContext
import com.dordavel.org.antlr.v4.runtime.Token
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.UUID
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

abstract class TextBindingAdapter {
    /**
     * Open hook that passes the overridden collection straight to the member; subclasses may
     * replace it.
     */
    open fun setOverridden(member: MemberDescriptor, overridden: Collection<*>) {
        member.setOverriddenMembers(overridden)
    }

    /**
     * Subclasses decide what visiting a single member does.
     */
    abstract fun visitMember(member: MemberDescriptor)

    /**
     * Subclasses decide how the first member is replaced by the second.
     */
    abstract fun replaceMember(first: MemberDescriptor, second: MemberDescriptor)

    companion object {
        // The one file name that the load, persist and save helpers share, so all of them touch
        // the same file in app-private storage.
        private const val PERSISTED_EVENTS_FILENAME = "AppEventsLogger.persistedevents"

        // A null uri makes the !! throw; the catch prints it and the method returns null. A uri
        // without a slash also gives null, and "a/b/c" gives "c". A trailing slash gives "",
        // because the substring starts one past the last slash.
        @JvmStatic
        fun getLastPathSegment(uri: String?): String? {
            var segment: String? = null
            try {
                val index = uri!!.lastIndexOf("/")
                if (index != -1) {
                    segment = uri.substring(index + 1, uri.length)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return segment
        }

        // Merges the given events into the events file.
        @JvmStatic
        @Synchronized
        fun persistEvents(eventsToPersist: com.bumptech.glide.f_2) {
            // Once the crash tracker has flagged this class, all event persistence turns into a
            // no-op.
            if (CrashTracker.isCrashing(TextBindingAdapter::class.java)) {
                return
            }

            try {
                // Loading also deletes the file, so the save below is the only copy of the merged
                // events. If the save fails, both the old events and the new ones are lost.
                val persistedEvents = loadPersistedEvents()
                for (accessTokenAppId in eventsToPersist.e()) {
                    val sessionEvents = eventsToPersist.b(accessTokenAppId)
                    checkNotNull(sessionEvents)
                    // Events are merged per access token and app id key, in the order the source
                    // yields the keys.
                    persistedEvents!!.addEvents(accessTokenAppId, sessionEvents.events())
                }
                // The whole merged set is rewritten, not just the new events.
                savePersistedEvents(persistedEvents)
            } catch (throwable: Throwable) {
                // Any failure, including the checkNotNull above, goes to the crash tracker instead
                // of reaching the caller.
                CrashTracker.handleThrowable(TextBindingAdapter::class.java, throwable)
            }
        }

        // Merges the events of one access token and app id into the events file.
        @JvmStatic
        @Synchronized
        fun persistEvent(
            accessTokenAppIdPair: AccessTokenAppIdPair,
            appEvents: SessionEvents
        ) {
            if (CrashTracker.isCrashing(TextBindingAdapter::class.java)) {
                return
            }

            try {
                val persistedEvents = loadPersistedEvents()
                // Same load, merge and save cycle as persistEvents, but for a single key.
                persistedEvents!!.addEvents(accessTokenAppIdPair, appEvents.events())
                savePersistedEvents(persistedEvents)
            } catch (throwable: Throwable) {
                CrashTracker.handleThrowable(TextBindingAdapter::class.java, throwable)
            }
        }

        // Reads the events file and deletes it afterwards.
        @JvmStatic
        @Synchronized
        fun loadPersistedEvents(): PersistedEvents? {
            // A null result here only means the crash tracker flagged this class. On every other
            // path the method returns a non-null object.
            if (CrashTracker.isCrashing(TextBindingAdapter::class.java)) {
                return null
            }

            return try {
                var events: PersistedEvents? = null
                val context = SdkSettings.getApplicationContext()
                var ois: ObjectInputStream? = null
                try {
                    // openFileInput throws FileNotFoundException when nothing was persisted yet,
                    // and the first catch below handles that.
                    ois = ObjectInputStreamWrapper(BufferedInputStream(context.openFileInput(PERSISTED_EVENTS_FILENAME)))
                    // A stored object of another type fails the cast; the generic catch logs it
                    // and events stays null.
                    events = ois.readObject() as PersistedEvents
                } catch (e: FileNotFoundException) {
                    // no events file yet
                } catch (e: Exception) {
                    Log.w("g3.k", "Got unexpected exception while reading events: ", e)
                } finally {
                    // Closing happens before the delete. The delete runs on every path, so a file
                    // that can't be read is also discarded.
                    CloseUtils.closeQuietly(ois)
                    try {
                        context.getFileStreamPath(PERSISTED_EVENTS_FILENAME).delete()
                    } catch (e: Exception) {
                        Log.w("g3.k", "Got unexpected exception when removing events file: ", e)
                    }
                }
                // A missing or unreadable file yields an empty container, so callers can add
                // events to it directly.
                events ?: PersistedEvents()
            } catch (throwable: Throwable) {
                CrashTracker.handleThrowable(TextBindingAdapter::class.java, throwable)
                // Reached only when an unexpected throwable escapes the steps above.
                null
            }
        }

        @JvmStatic
        fun removeCachedChannel(channelUrl: String) {
            // The remove happens while holding the cache object's own monitor.
            val cache = OpenChannel.cachedChannels
            synchronized(cache) { cache.remove(channelUrl) }
        }

        // Writes the container to the events file with openFileOutput in MODE_PRIVATE, which
        // replaces any earlier content. A null container is written as a null object.
        @JvmStatic
        fun savePersistedEvents(persistedEvents: PersistedEvents?) {
            if (CrashTracker.isCrashing(TextBindingAdapter::class.java)) {
                return
            }

            try {
                val context = SdkSettings.getApplicationContext()
                var oos: ObjectOutputStream? = null
                try {
                    oos = ObjectOutputStream(
                        BufferedOutputStream(
                            context.openFileOutput(
                                PERSISTED_EVENTS_FILENAME, Context.MODE_PRIVATE
                            )
                        )
                    )
                    // The whole container is serialized in one writeObject call, so every stored
                    // type has to be serializable.
                    oos.writeObject(persistedEvents)
                } catch (e: Throwable) {
                    Log.w("g3.k", "Got unexpected exception while persisting events: ", e)
                    try {
                        // A failed write deletes the file so a partial object is not read later,
                        // and loadPersistedEvents then sees no file.
                        context.getFileStreamPath(PERSISTED_EVENTS_FILENAME).delete()
                    } catch (ex: Exception) {
                        // a failed delete is ignored
                    }
                } finally {
                    // The stream is closed on success and on failure; a null stream is passed when
                    // opening failed.
                    CloseUtils.closeQuietly(oos)
                }
            } catch (throwable: Throwable) {
                CrashTracker.handleThrowable(TextBindingAdapter::class.java, throwable)
            }
        }

        // Avoids redundant text sets. Spanned values compare with equals, and plain strings
        // compare by length first and then character by character. Example: "abc" over "abd" has
        // equal length, differs at index 2 and is set; "abc" over "abc" is skipped.
        @JvmStatic
        fun setTextIfChanged(textView: AppCompatTextView, value: String?) {
            // The current text is read once, and every comparison below uses this snapshot.
            val oldValue = textView.text

            // nothing to do for the same instance, or for null while the text is already empty
            if (value !== oldValue && (value != null || oldValue.length != 0)) {
                // spanned text is compared with equals
                if ((value as Any?) is Spanned) {
                    // Span-aware equality, so the same characters with different spans still count
                    // as a change.
                    if (!(value as Any).equals(oldValue)) {
                        textView.text = value
                    }
                } else if ((value == null) == (oldValue == null)) {
                    // both null or both non-null: compare character by character
                    if (value != null) {
                        // The length is compared first, so strings of different size are set
                        // without a character loop.
                        val length = value.length
                        if (length == oldValue.length) {
                            for (i in 0 until length) {
                                // The first differing character triggers the set, and the return
                                // stops further checks.
                                if (value[i] != oldValue[i]) {
                                    textView.text = value
                                    return
                                }
                            }
                        } else {
                            // Different lengths always mean different text.
                            textView.text = value
                        }
                    }
                } else {
                    // Exactly one side is null, so the text is set to the new value.
                    textView.text = value
                }
            }
        }

        // Bit 2 of defaultsMask selects a stiffness of 1500f and bit 4 drops the visibility
        // threshold. Example: a mask of 6 ignores both passed values.
        @JvmStatic
        fun createSpring(stiffness: Float, defaultsMask: Int, visibilityThreshold: Any?): SpringSpec {
            val resolvedStiffness = if ((defaultsMask and 2) != 0) 1500.0f else stiffness
            val resolvedThreshold = if ((defaultsMask and 4) != 0) null else visibilityThreshold
            // The first constructor argument is always 1.0f; only stiffness and threshold vary.
            return SpringSpec(1.0f, resolvedStiffness, resolvedThreshold)
        }

        // Gives null for JSON that can't be parsed, for an unknown type and for every type except
        // FEATURE_LOCAL_CACHE.
        @JvmStatic
        fun parseFeatureEvent(jsonString: String?): LocalCacheStat? {
            // A null or malformed string should make parseObject yield null, which the check below
            // turns into a null result.
            val json = JsonUtils.parseObject(jsonString)
            if (json != null) {
                var localCacheEvent: LocalCacheStat? = null
                // Determine the type of the event
                val type = JsonUtils.getString(json, "type")
                // The type string is mapped to an enum; a value that maps to nothing is treated as
                // unknown.
                val eventType = StatEventType.fromValue(type)
                // Unknown event types are ignored
                if (eventType == null) return null
                try {
                    when (eventType) {
                        StatEventType.WS_CONNECT -> {
                        }

                        StatEventType.WS_DISCONNECT -> {
                        }

                        StatEventType.FEATURE_LOCAL_CACHE_EVENT -> {
                        }

                        StatEventType.FEATURE_LOCAL_CACHE -> {
                            // The original string is parsed a second time, this time into the stat
                            // class, with the shared Gson instance.
                            localCacheEvent =
                                GsonHolder.instance.fromJson(LocalCacheStat::class.java, jsonString) as LocalCacheStat?
                        }

                        StatEventType.API_RESULT -> {
                        }

                        StatEventType.NOTIFICATION_STATS -> {
                        }
                    }
                } catch (e: Exception) {
                    // A failed Gson parse is only logged, and localCacheEvent stays null.
                    Logger2.log(e)
                }
                // only local cache events are parsed, other types give null
                return localCacheEvent
            }
            return null
        }

        // Renders a parse tree as nested parenthesized lists. A leaf gives just its text, and an
        // inner node gives "(" + its text + " " + its children's renderings separated by spaces +
        // ")". Example: a node with three leaf children yields "(node a b c)", with each text
        // passed through the same helper.
        @JvmStatic
        fun buildTreeString(t: TreeNode, ruleNames: List<String>?): String {
            // Used only for leaves; inner nodes compute their text again below.
            val s = io.channel.com.bumptech.glide.d_2.q(getNodeText(t, ruleNames))

            // A node with no children is a leaf and is not wrapped in parentheses.
            if (t.getChildCount() == 0) return s
            val sb = StringBuilder("(")
            sb.append(io.channel.com.bumptech.glide.d_2.q(getNodeText(t, ruleNames)))
            sb.append(' ')
            for (i in 0 until t.getChildCount()) {
                if (i > 0) sb.append(' ')
                // Recursion goes as deep as the tree, so very deep trees use equally deep call
                // stacks.
                sb.append(buildTreeString(t.getChild(i), ruleNames))
            }
            sb.append(")")
            return sb.toString()
        }

        // With rule names, a rule node gives its name, and an alternative number is added when it
        // is nonzero. Example: rule "expr" with alternative 2 gives "expr:2". Error nodes use
        // toString and terminals use their token text. Other cases fall back to the payload.
        @JvmStatic
        fun getNodeText(t: TreeNode, ruleNames: List<String>?): String {
            if (ruleNames != null) {
                if (t is RuleContext) {
                    // The rule index must be within ruleNames, or the list access throws.
                    val ruleName = ruleNames[t.ruleContext.ruleIndex]
                    val altNumber: Int = t.altNumber
                    return if (altNumber != 0) {
                        "$ruleName:$altNumber"
                    } else {
                        ruleName
                    }
                } else if (t is ErrorNode) {
                    return t.toString()
                } else if (t is TerminalNode) {
                    // The cast assumes that every terminal node here is the Impl class.
                    val symbol: Token? = (t as TerminalNodeImpl).symbol
                    if (symbol != null) {
                        // A terminal without a symbol falls through to the payload branch below.
                        return symbol.text
                    }
                }
            }

            // no rule names available
            val o: Any = t.getPayload()
            // Without rule names, a token payload gives its text and any other payload gives its
            // toString.
            return if (o is Token) {
                o.text
            } else {
                t.getPayload().toString()
            }
        }

        // Bit 4 of defaultsMask replaces the easing with fastOutSlowIn. Without that bit, easing
        // must not be null, or the !! below throws.
        @JvmStatic
        fun createTween(durationMillis: Int, defaultsMask: Int, easing: Easing?): TweenSpec {
            var resolvedEasing = easing
            if ((defaultsMask and 4) != 0) {
                resolvedEasing = Easings.fastOutSlowIn
            }
            // The second argument is always 0.
            return TweenSpec(durationMillis, 0, resolvedEasing!!)
        }

        // Gets a ViewModel inside a replaceable group. An explicit factory wins, then the owner's
        // default factory, then the owner-only provider. Creation extras come from the owner when
        // it offers defaults and are empty otherwise.
        @JvmStatic
        fun obtainViewModel(
            modelClass: Class<*>,
            owner: ViewModelStoreOwner,
            factory: ModelFactory?,
            composer: ComposerImpl
        ): ViewModel {
            // This group is closed by composer.end(false) before returning, so the group stays
            // balanced.
            composer.startReplaceableGroup(1324836815)
            val hasDefaults = owner is HasDefaultViewModelProviderFactory
            val extras = if (hasDefaults) {
                (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            } else {
                EmptyModelExtras.INSTANCE
            }
            // Every branch fetches through the owner's store, so the store keeps the instance for
            // repeated calls with the same class.
            val model = (if (factory != null) {
                ModelProvider(owner.viewModelStore, factory, extras)
            } else if (hasDefaults) {
                ModelProvider(
                    owner.viewModelStore,
                    (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory,
                    extras
                )
            } else {
                ModelProvider(owner)
            }).get(modelClass)
            composer.end(false)
            return model
        }

        @JvmStatic
        fun messageDialog(
            title: String?,
            content: Any,
            cancelable: Boolean,
            onAction: Callback0?,
            onDismiss: Callback0?,
            composer: ComposerImpl,
            changed: Int,
            defaultsMask: Int
        ) {
            // A restart group lets this dialog recompose on its own. Default bits: 1 empties the
            // title, 4 forces cancelable, 8 and 0x10 take the DialogDefaults callbacks. Bit 2 is
            // never checked, so content is always used as passed.
            composer.startRestartGroup(935179840)
            val resolvedTitle = if ((defaultsMask and 1) != 0) "" else title
            val resolvedCancelable = if ((defaultsMask and 4) != 0) true else cancelable
            val resolvedAction = if ((defaultsMask and 8) != 0) DialogDefaults.onAction else onAction
            val resolvedDismiss = if ((defaultsMask and 0x10) != 0) DialogDefaults.onDismiss else onDismiss
            // The visibility flag is remembered in its own replaceable group and created once with
            // the value true. Later recompositions reuse the same state.
            composer.startReplaceableGroup(-492369756)
            var remembered = composer.rememberedValue()
            if (remembered === ComposerConstants.EMPTY) {
                remembered = RuntimeHelpers.mutableStateOf(true, EqualityPolicies.structural)
                composer.updateRememberedValue(remembered)
            }
            composer.end(false)
            val visible = remembered as MutableValue
            // The dialog is emitted only while the flag is true. DialogBody gets the flag, so it
            // can change it and remove the dialog on the next pass.
            if (visible.value as Boolean) {
                // The flags shift changed right by 12 and keep bits 1 to 3, then set the constant
                // bits 0x1b0. Example: changed bits 13 to 15 become bits 1 to 3.
                UiFactories.dialog(
                    resolvedDismiss,
                    DialogProperties(),
                    com.bumptech.glide.b_2.o(
                        composer,
                        -769344910,
                        DialogBody(resolvedTitle, changed, content, resolvedCancelable, visible, resolvedDismiss, resolvedAction)
                    ),
                    composer,
                    ((changed shr 12) and 0xe) or 0x1b0,
                    0
                )
            }
            // A non-null scope gets a restart lambda that calls this again with the resolved
            // values and the original masks.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope = DialogRestart(
                    resolvedTitle, content, resolvedCancelable, resolvedAction, resolvedDismiss, changed, defaultsMask
                )
            }
        }

        // Provides a saveable state holder to content. It skips when content is unchanged and the
        // composer allows skipping, otherwise it builds the holder and installs it in the saveable
        // registry local.
        @JvmStatic
        fun saveableStateProvider(content: Callback3, composer: ComposerImpl, changed: Int) {
            composer.startRestartGroup(674185128)
            // With no caller-supplied bits for content, dirty records 4 if content changed and 2
            // if it is the same.
            val dirty = if ((changed and 0xe) == 0) {
                (if (composer.changed(content)) 4 else 2) or changed
            } else {
                changed
            }
            // A value of 2 in the masked bits means "same and not forced", and only then is the
            // group skipped. Example: changed = 0 with unchanged content gives dirty 2, which
            // skips.
            if ((dirty and 0xb) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                val registryLocal = SaveableLocals.registry
                // The holder is keyed on the current registry, so a different registry gives a
                // different saved holder.
                val registry = composer.consume(registryLocal) as SaveableRegistry?
                val inputs = arrayOf<Any?>(registry)
                val holder = RememberHelper.rememberSaveable(
                    inputs,
                    Saver(HolderSave.INSTANCE, HolderRestore(registry, 1)),
                    StateInit(7, registry),
                    composer,
                    4
                ) as StateHolder
                // The holder replaces the registry local for content, so nested saveable state
                // goes through it.
                RuntimeHelpers.provideLocals(
                    arrayOf(registryLocal.provides(holder)),
                    com.bumptech.glide.b_2.o(composer, 1863926504, ProviderContent(holder, content, dirty, 3)),
                    composer,
                    56
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // Restarting calls this again with the original changed bits, not the computed
                // dirty ones.
                scope.updateScope = ProviderRestart(content, changed, 0)
            }
        }

        // Draws a centered column holding an icon image and a message text below it. Default bit 2
        // replaces iconRes with a fixed value. Bit 1 only marks message as already handled in
        // dirty, so the passed message is still the one drawn.
        @JvmStatic
        fun iconMessage(message: String, iconRes: Int, composer: ComposerImpl, changed: Int, defaultsMask: Int) {
            composer.startRestartGroup(729451263)
            var icon = iconRes
            var dirty: Int
            if ((defaultsMask and 1) != 0) {
                dirty = changed or 6
            } else if ((changed and 0xe) == 0) {
                // Bits 1 to 3 describe message: 4 means changed, 2 means the same.
                dirty = (if (composer.changedValue(message)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                // Bits 4 to 6 describe icon: 32 means changed, 16 means the same. A defaulted icon
                // always counts as the same.
                dirty = dirty or if ((defaultsMask and 2) == 0 && composer.changedInt(icon)) 32 else 16
            }
            // Masked value 18 means both parameters are the same (2 plus 16), so the group is
            // skipped when allowed. Example: message same and icon same gives 2|16 = 18 and skips.
            if ((dirty and 0x5b) == 18 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                composer.startDefaults()
                // Bit 1 of changed with valid defaults means the defaults were already applied, so
                // they are not computed again.
                if ((changed and 1) != 0 && !composer.isDefaultsInvalid()) {
                    composer.skipToGroupEnd()
                    if ((defaultsMask and 2) != 0) {
                        dirty = dirty and 0x70.inv()
                    }
                } else if ((defaultsMask and 2) != 0) {
                    dirty = dirty and 0x70.inv()
                    // The default icon is set only on this path. On the skipped path above, icon
                    // keeps the passed iconRes, and the restart lambda receives that value.
                    icon = 2131231289
                }
                composer.endDefaults()
                val modifier = EmptyModifier.INSTANCE
                val fillModifier = SizeModifiers.fillMaxSize(modifier)
                val alignment = Alignments.centerHorizontally
                val arrangement = Arrangements.center
                // A column group opened here: fill size, horizontally centered, vertically
                // centered arrangement.
                composer.startReplaceableGroup(-483455358)
                val measurePolicy = ColumnLayout.columnMeasurePolicy(arrangement, alignment, composer)
                composer.startReplaceableGroup(-1323940314)
                val density = composer.consume(V_2.e) as Density
                val layoutDirection = composer.consume(V_2.k) as LayoutDirection
                val viewConfiguration = composer.consume(V_2.p) as y0_2
                val factory = NodeSetters.nodeConstructor
                val skippableContent = UiFactories.materializerOf(fillModifier)
                // Layout nodes can only be emitted by a node applier, so any other applier is
                // reported.
                if (composer.applier !is NodeApplier) {
                    RuntimeHelpers.invalidApplier()
                }
                composer.startReusableNode()
                // A new node is created when inserting, and the existing one is reused otherwise.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                composer.reusing = false
                // Each updateNode call applies its value to the node through the given setter.
                RuntimeHelpers.updateNode(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                RuntimeHelpers.updateNode(composer, density, NodeSetters.setDensity)
                RuntimeHelpers.updateNode(composer, layoutDirection, NodeSetters.setLayoutDirection)
                MeasureHelpers.startContent(
                    0,
                    skippableContent,
                    ComposeSteps.applyViewConfiguration(composer, viewConfiguration, NodeSetters.setViewConfiguration, composer),
                    composer,
                    2058660585
                )
                // The image comes first, so the text sits under it in the column.
                UiHelpers.image(
                    io.channel.com.bumptech.glide.c_2.A(icon, composer),
                    null, null, null, null, 0.0f, null, composer, 56, 124
                )
                // Only message's dirty bits are forwarded, plus the fixed 0x30, so the text
                // restarts only when message changes.
                TextHelpers.text(
                    message,
                    io.channel.com.bumptech.glide.c_2.z(modifier, 0.0f, 20, 0.0f, 0.0f, 13),
                    ColorResources.colorResource(2131100132, composer),
                    UnitUtils.textUnit(17, composer),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer,
                    (dirty and 0xe) or 0x30,
                    0,
                    131056
                )
                // Closes the groups opened for the column before the restart group ends.
                ComposeSteps.closeGroups(composer, false, true, false, false)
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope = IconMessageRestart(message, icon, changed, defaultsMask)
            }
        }

        // Registers a disposable effect keyed on interactionSource. The effect is disposed and set
        // up again only when the source changes, and it gets the pressed state and the key press
        // map.
        @JvmStatic
        fun keyPressCleanupEffect(
            interactionSource: InteractionSource,
            pressedInteraction: MutableValue,
            currentKeyPressInteractions: Map<*, *>,
            composer: ComposerImpl,
            changed: Int
        ) {
            // The restart lambda repeats the call with the same arguments and changed bits.
            composer.startRestartGroup(1297229208)
            RuntimeHelpers.disposableEffect(
                interactionSource,
                KeyPressCleanup(pressedInteraction, currentKeyPressInteractions, interactionSource, 26),
                composer
            )
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope = EffectRestart(interactionSource, pressedInteraction, currentKeyPressInteractions, changed, 11)
            }
        }

        // Bit 4 of defaultsMask forces enabled to true and bit 0x10 drops the role. The clickable
        // is then built lazily through composed, so the factory runs during composition.
        @JvmStatic
        fun clickableWithDefaults(
            modifier: Modifier,
            interactionSource: InteractionSource,
            indication: Indication?,
            enabled: Boolean,
            role: Role?,
            onClick: Callback0,
            defaultsMask: Int
        ): Modifier {
            val resolvedEnabled = if ((defaultsMask and 4) != 0) true else enabled
            val resolvedRole = if ((defaultsMask and 0x10) != 0) null else role
            return composed(
                modifier,
                o_2.P,
                ClickableFactory(onClick, resolvedEnabled, interactionSource, indication, null, resolvedRole)
            )
        }

        @JvmStatic
        fun clickable(modifier: Modifier, onClick: Callback0): Modifier {
            // The shorter variant passes enabled as true and null for the other optional values.
            return composed(modifier, o_2.P, SimpleClickableFactory(null, onClick, null, true))
        }

        // Appends a composed element after modifier. The factory runs when the chain is
        // materialized, not when it is built.
        @JvmStatic
        fun composed(modifier: Modifier, inspectorInfo: Callback1, factory: Callback3): Modifier {
            return modifier.then(ComposedModifier(inspectorInfo, factory))
        }

        // Deletes everything below the directory; the first failure is thrown after all children were tried.
        @JvmStatic
        @Throws(IOException::class)
        fun deleteRecursively(fileSystem: FileSystemHelper, directory: FilePath) {
            // A directory that is already missing counts as deleted, and the method returns
            // without error.
            val children = try {
                fileSystem.list(directory)
            } catch (e: FileNotFoundException) {
                return
            }
            var firstError: IOException? = null
            // Subdirectories are emptied first, because delete is applied to the directory itself
            // afterwards.
            for (child in children) {
                try {
                    if (fileSystem.metadata(child).isDirectory) {
                        deleteRecursively(fileSystem, child)
                    }
                    fileSystem.delete(child)
                } catch (e: IOException) {
                    // Only the first failure is kept and later ones are dropped. Example: if two
                    // children fail, the first IOException is thrown after the loop.
                    if (firstError == null) {
                        firstError = e
                    }
                }
            }
            if (firstError != null) {
                throw firstError
            }
        }

        // Joins the entries as key=value pairs separated by "&", in the map's iteration order.
        // Keys and values both go through the same helper, and an empty map gives "".
        @JvmStatic
        fun buildQueryString(params: Map<String, String>): String {
            val builder = StringBuilder()
            for (entry in params.entries) {
                // A separator goes before every entry except the first.
                if (builder.length > 0) {
                    builder.append("&")
                }
                builder.append(io.channel.com.bumptech.glide.c_2.j(entry.key))
                builder.append("=")
                builder.append(io.channel.com.bumptech.glide.c_2.j(entry.value))
            }
            return builder.toString()
        }

        // Sends the channel request and waits for its result; a reported error is thrown.
        @JvmStatic
        fun fetchChannelBlocking(channel: OpenChannel) {
            // The latch is counted down by the callback, and the error slot is filled by the
            // callback as well.
            val latch = CountDownLatch(1)
            val errorRef = Ref.ObjectRef<RequestException?>()
            val callback = ExceptionLatchCallback(errorRef, latch)
            // Both the request and the handler are built from the channel's url and the channel
            // itself.
            val request = ChannelRequest(channel.url, 0)
            (channel.context.apiClient as ApiClient).requestQueue()
                .send(false, request, ResponseHandler(2, channel, callback))
            // await has no timeout, so the calling thread blocks until the callback counts the
            // latch down.
            latch.await()
            val error = errorRef.element
            // The callback's error is thrown on the calling thread, so callers see the failure as
            // a normal exception.
            if (error != null) {
                throw error
            }
        }

        // Plain value equality of two Ints.
        @JvmStatic
        fun areEqual(first: Int, second: Int) = first == second

        // Escapes bytes as C-style text; other non-printable bytes become octal escapes.
        @JvmStatic
        fun escapeBytes(input: h_2): String {
            // Named escapes are used for the control characters, backslash and both quotes.
            // Printable ASCII 0x20 to 0x7e is copied as is.
            val builder = StringBuilder(input.size())
            for (i in 0 until input.size()) {
                val b: Byte = input.a(i)
                when (b) {
                    '\n'.code.toByte() -> builder.append("\\n")
                    '\r'.code.toByte() -> builder.append("\\r")
                    '\t'.code.toByte() -> builder.append("\\t")
                    0x0b.toByte() -> builder.append("\\v")
                    0x08.toByte() -> builder.append("\\b")
                    '\u000C'.code.toByte() -> builder.append("\\f")
                    0x07.toByte() -> builder.append("\\a")
                    '\\'.code.toByte() -> builder.append("\\\\")
                    '\''.code.toByte() -> builder.append("\\\'")
                    '"'.code.toByte() -> builder.append("\\\"")
                    else -> if (b >= 0x20 && b <= 0x7e) {
                        // Bytes are signed, so 0x80 to 0xff are negative, fail this range check
                        // and take the octal branch.
                        builder.append(b.toInt().toChar())
                    } else {
                        builder.append('\\')
                        // Writes three octal digits from bits 7-6, 5-3 and 2-0 of the low byte.
                        // Example: byte 0x80 gives "\200", and byte 0x01 gives "\001".
                        builder.append(((b.toInt() ushr 6 and 0x3) + '0'.code).toChar())
                        builder.append(((b.toInt() ushr 3 and 0x7) + '0'.code).toChar())
                        builder.append(((b.toInt() and 0x7) + '0'.code).toChar())
                    }
                }
            }
            return builder.toString()
        }

        // Searches by focus state ordinal: 1 looks through the child focus targets, 3 yields null.
        @JvmStatic
        fun findFocusTarget(focusNode: FocusTargetNode): FocusTargetNode? {
            // Ordinals 0 and 2 return the node itself, and any ordinal beyond 3 throws.
            when (focusNode.focusState.ordinal) {
                0, 2 -> return focusNode
                1 -> {
                    val root = focusNode.node
                    // The search only runs on an attached node; a detached one fails this check.
                    check(root.isAttached)
                    val stack = NodeVector()
                    // The stack starts with room for 16 nodes and grows as needed.
                    stack.content = arrayOfNulls<ModifierNode>(16)
                    stack.size = 0
                    val child = root.child
                    // With no direct child, the root's children are pushed through the helper;
                    // otherwise the single child is the starting point.
                    if (child == null) {
                        NodeChildren.addChildren(stack, root)
                    } else {
                        stack.add(child)
                    }
                    // The stack is last-in first-out, so the most recently pushed branch is
                    // searched first.
                    while (stack.isNotEmpty()) {
                        var current: ModifierNode? = stack.removeAt(stack.size - 1) as ModifierNode
                        // A node whose aggregate set lacks bit 0x400 has its children pushed, and
                        // its own chain is not walked.
                        if ((current!!.aggregateChildKindSet and 0x400) == 0) {
                            NodeChildren.addChildren(stack, current)
                            continue
                        }
                        while (current != null) {
                            // Walking down the child chain stops at the first node that has bit
                            // 0x400, whether or not it is a focus target.
                            if ((current.kindSet and 0x400) != 0) {
                                if (current is FocusTargetNode) {
                                    // A child focus target with ordinal 1 starts the same search
                                    // again inside its own subtree.
                                    val result = findFocusTarget(current)
                                    if (result != null) {
                                        return result
                                    }
                                }
                                break
                            }
                            current = current.child
                        }
                    }
                    return null
                }

                // Ordinal 3 never yields a target.
                3 -> return null
                else -> throw BranchException(12)
            }
        }

        @JvmStatic
        fun getInsets(focusNode: FocusTargetNode): Bounds {
            // Without a coordinator the result is Bounds.ZERO. Otherwise it is the coordinator's
            // bounds relative to the root coordinates.
            val coordinator = focusNode.coordinator
            return if (coordinator != null) {
                UiHelpers.findRootCoordinates(coordinator).boundsOf(coordinator, false)
            } else {
                Bounds.ZERO
            }
        }

        // Returns the first child focus target whose state ordinal is 0, 1 or 2.
        @JvmStatic
        fun findModifierNode(focusNode: FocusTargetNode): FocusTargetNode? {
            // A detached node gives null at once, so the check below always passes.
            val root = focusNode.node
            val attached = root.isAttached
            if (!attached) return null
            check(attached)
            val stack = NodeVector()
            stack.content = arrayOfNulls<ModifierNode>(16)
            stack.size = 0
            val child = root.child
            if (child == null) {
                NodeChildren.addChildren(stack, root)
            } else {
                stack.add(child)
            }
            while (stack.isNotEmpty()) {
                // The stack traversal matches findFocusTarget, but it returns the first match
                // without searching its subtree.
                var current: ModifierNode? = stack.removeAt(stack.size - 1) as ModifierNode
                if ((current!!.aggregateChildKindSet and 0x400) == 0) {
                    NodeChildren.addChildren(stack, current)
                    continue
                }
                while (current != null) {
                    if ((current.kindSet and 0x400) != 0) {
                        if (current is FocusTargetNode) {
                            val ordinal = current.focusState.ordinal
                            // Ordinal 3 nodes are skipped, and the search goes on with the next
                            // stacked node.
                            if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                                return current
                            }
                        }
                        break
                    }
                    current = current.child
                }
            }
            return null
        }

        // Reads the anonymous id from shared preferences once per process. If none is stored, a
        // new one is generated: a fixed prefix plus a random UUID. Double-checked locking on the
        // id's lock object keeps the read and the generation from running twice at once.
        @JvmStatic
        fun getAnonymousDeviceId(context: Context): String {
            if (AnonymousId.current() == null) {
                synchronized(AnonymousId.lock()) {
                    // The second check inside the lock stops a thread that waited from overwriting
                    // a value set meanwhile.
                    if (AnonymousId.current() == null) {
                        val preferences = context.getSharedPreferences(
                            "com.facebook.sdk.appEventPreferences",
                            Context.MODE_PRIVATE
                        )
                        val storedValue = preferences.getString("anonymousAppDeviceGUID", null)
                        // When the crash tracker flags the id class, the value isn't assigned. It
                        // then stays null, and the final checkNotNull throws.
                        if (!CrashTracker.isCrashing(AnonymousId::class.java)) {
                            try {
                                AnonymousId.value = storedValue
                            } catch (throwable: Throwable) {
                                CrashTracker.handleThrowable(AnonymousId::class.java, throwable)
                            }
                        }
                        if (AnonymousId.current() == null) {
                            // Generate a value if none was stored
                            val newValue: String = "XZ" + UUID.randomUUID().toString()
                            if (!CrashTracker.isCrashing(AnonymousId::class.java)) {
                                try {
                                    AnonymousId.value = newValue
                                } catch (throwable: Throwable) {
                                    CrashTracker.handleThrowable(AnonymousId::class.java, throwable)
                                }
                            }
                            // apply writes the preference asynchronously, and the in-memory value
                            // is what this call returns.
                            preferences.edit()
                                .putString("anonymousAppDeviceGUID", AnonymousId.current()).apply()
                        }
                    }
                }
            }
            return checkNotNull(AnonymousId.current())
        }

        @JvmStatic
        fun createRepeatable(animation: DurationBasedSpec): RepeatableSpec {
            // Wraps the duration-based animation with the fixed arguments 1 and 0.
            return RepeatableSpec(animation, 1, 0)
        }

        @JvmStatic
        fun isEditableFocused(focusNode: FocusTargetNode): Boolean {
            // Returns true only when there is a coordinator whose layout node is placed and
            // attached; every other case gives false.
            val coordinator = focusNode.coordinator
            if (coordinator != null) {
                val layoutNode = coordinator.layoutNode
                if (layoutNode != null && layoutNode.isPlaced && layoutNode.isAttached()) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isSpecialBuiltIn(descriptor: ClassDescriptor): Boolean {
            // The name lookup runs only for candidates. A missing fully qualified name passes null
            // to the set check.
            if (ResolveUtils.isCandidate(descriptor)) {
                val specialNames = BuiltInSets.specialNames
                val fqName = NameUtils.fqNameOf(descriptor)
                if (CollectionUtils.containsElement(specialNames, fqName?.asString())) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        // init fills the config before the spec is created, so later changes to the config object
        // reach the spec as well.
        @JvmStatic
        fun keyframes(init: Callback1): KeyframesSpec {
            val config = KeyframesConfig()
            init.invoke(config)
            return KeyframesSpec(config)
        }

        @JvmStatic
        fun createSaver(save: Callback2, restore: Callback1): Saver {
            // The save callback is wrapped in an adapter with the fixed tag 0, and restore is
            // passed through unchanged.
            val adapter = SaverAdapter(save, 0)
            return Saver(adapter, restore)
        }

        // Returns the modifier itself when no element needs composing.
        @JvmStatic
        fun materializeModifier(composer: ComposerImpl, modifier: Modifier): Modifier {
            // A fast path that skips the group and the fold when no element is composed.
            if (modifier.all(NotComposed.INSTANCE)) {
                return modifier
            }
            // The fold runs in a replaceable group, and each composed element is expanded into its
            // modifiers, starting from an empty modifier.
            composer.startReplaceableGroup(1219399079)
            val result = modifier.foldIn(EmptyModifier.INSTANCE, ComposedFold(5, composer)) as Modifier
            composer.end(false)
            return result
        }
    }
}
