/*
 * Holds many small composable bodies in one two-argument function object, with caseId choosing the
 * body; each case casts receiver and content to the types it expects. Cases 0 to 22 take a
 * Composer and an int of changed flags. Some of them forward to a render function with forced
 * flags from updateChangedFlags, and the others first check whether the group can be skipped. The
 * remaining case runs as a measure block: it subcomposes case 22, measures the result and is the
 * only branch that returns something other than Unit. LazyListItemContent creates case 0 and
 * passes an interval-relative index in changedFlags.
 */
package app.dispatch

import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ProvideAndroidCompositionLocals
import app.cards.ChatCards
import app.channel.ChannelView
import app.channel.Padding
import chat.ui.ChatComposables
import app.chat.ChatUiState
import app.components.ContentLambda
import app.components.LocalBinding
import app.components.Row
import app.components.State
import app.components.Surfaces
import app.compose.ComposableLambda
import app.compose.ComposableLambdas
import app.composables.Composables
import app.content.ContentView
import app.foundation.Arrangement
import app.foundation.Layouts
import app.foundation.Modifiers
import app.foundation.SubcomposeScopeHolder
import app.image.ImageLoader
import app.items.RowEntry
import app.items.RowEntryState
import app.layout.Dispatcher
import app.layout.MeasurePolicy
import app.layout.SubcomposeMeasureScope
import app.layout.IndexedRange
import app.lazy.Target
import app.material.ItemsDelegateFallback
import app.material.Scope
import app.material.ThemeColors
import app.node.NodeDefaults
import app.resources.Resources
import app.runtime.Applier
import app.runtime.ComposeRuntime
import app.runtime.Composer
import app.runtime.ProvidedValue
import app.saveable.Holder
import app.saveable.HolderDefaults
import app.saveable.LocalScope
import app.semantics.ItemListSemantics
import app.state.Saveables
import app.style.ScopeState
import app.text.Style
import app.ui.Alignment
import app.ui.DefaultCombinable
import app.ui.Modifier
import app.unit.Constraints
import com.rendania.rendania.model.Channel
import com.rendania.rendania.model.Chat
import com.rendania.rendania.model.Content
import com.rendania.rendania.model.EstimateInfo
import com.rendania.rendania.model.PartnerInfo
import kotlin.jvm.internal.Lambda

/**
 * receiver, content and changedFlags hold whatever the chosen case needs; a wrong type for that
 * case fails with ClassCastException at invoke time.
 */
class LazyLayoutLambda(
    val receiver: Any?,
    val content: Any?,
    val changedFlags: Int,
    val caseId: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseId) {
            0 -> {
                val composer = p1 as Composer
                // (p2 and 0xb) == 2 holds when bit 1 is set and bits 0 and 3 are clear, e.g. 2 or
                // 6 but not 3 or 10. Only then, and only with the composer skipping, is the body
                // skipped. The same test guards cases 3, 4, 6, 7, 8, 14, 16 and 22.
                if ((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // In case 0, changedFlags carries the index inside the interval, set by
                    // LazyListItemContent, and it is handed to the interval's item function as its
                    // second argument.
                    val function = ((receiver as IndexedRange).key as IntervalContent).item
                    function.invoke(content as ItemScope, changedFlags, composer, 0)
                }
            }
            1 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // Case 1 and the other forwarding cases read p2 but never skip. They set bit 0 of
                // changedFlags and pass it through updateChangedFlags, so the callee gets forced
                // flags.
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(1 or changedFlags)
                ItemListSemantics.render(receiver as ComposeRuntimeKey, content as LazyListState, composer, updateChangedFlags)
            }
            2 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(1 or changedFlags)
                ChatComposables.render(receiver as RowEntry, content as RowEntryState, composer, updateChangedFlags)
            }
            3 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    composer.startReplaceableGroup(15454635)
                    // The holder is remembered with no keys inside its own replaceable group. It
                    // is then refreshed from LocalScope on every run before being emitted to the
                    // target's events.
                    val holder = Saveables.rememberHolder(arrayOf<Any>(), Holder.factory, HolderDefaults.init, composer, 4)
                    holder.value = composer.consume(LocalScope)
                    composer.end(false)
                    val target = receiver as Target
                    target.events.emit(holder)
                    val content2 = content as (Target, Composer, Int) -> Unit
                    // Bits 1 to 3 of changedFlags move to bits 4 to 6 and bit 3 is set; e.g.
                    // changedFlags 6 gives 48 or 8 = 56.
                    content2.invoke(target, composer, (changedFlags shl 3) and 112 or 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    // A null block falls back to ItemsDelegateFallback, with content as its
                    // Modifier. Each branch has its own group key, so the composer keeps their
                    // slots apart.
                    val block = receiver as ((Composer, Int) -> Unit)?
                    if (block == null) {
                        composer.startReplaceableGroup(1275643833)
                        ItemsDelegateFallback.render(content as Modifier, composer, (changedFlags shr 3) and 14)
                        composer.end(false)
                    } else {
                        composer.startReplaceableGroup(1275643903)
                        block.invoke(composer, (changedFlags shr 6) and 14)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                Scope.render(receiver as ScopeState, content as (Composer, Int) -> Unit, composer, updateChangedFlags)
            }
            6 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    // Case 6 wraps content in a ContentLambda of case 3 under a fixed group key
                    // and renders it inside Surfaces with the state's indicator.
                    Surfaces.render((receiver as State).indicator, ComposableLambdas.create(composer, 181426554, ContentLambda(content as (Composer, Int) -> Unit, changedFlags, 3)), composer, 48)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    val rowScope = (content as Row).scope
                    // Bits 13 to 15 of changedFlags become bits 4 to 6, e.g. 24576 shr 9 = 48, and
                    // 48 and 112 = 48.
                    val i = (changedFlags shr 9) and 112
                    (receiver as (Any?, Composer?, Int) -> Unit).invoke(rowScope, composer, i)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    // Case 8 provides receiver as LocalBinding around content; bits 19 to 21 of
                    // changedFlags move down to bits 4 to 6 and bit 3 is set.
                    ComposeRuntime.provide(arrayOf(LocalBinding.provides(receiver as ThemeColors)), content as (Composer, Int) -> Unit, composer, (changedFlags shr 15) and 112 or 8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                Surfaces.render(receiver as Style, content as (Composer, Int) -> Unit, composer, updateChangedFlags)
            }
            10 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // A copy of the array goes to provide, so provide gets a different array instance
                // from the one held in receiver.
                val copyOf = (receiver as Array<ProvidedValue>).copyOf()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(1 or changedFlags)
                ComposeRuntime.provide(copyOf, content as (Composer, Int) -> Unit, composer, updateChangedFlags)
            }
            11 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                (receiver as ComposableLambda).invoke(content, composer, 1 or changedFlags)
            }
            12 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(1 or changedFlags)
                ContentView.render(receiver as Content, content as () -> Unit, composer, updateChangedFlags)
            }
            13 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(1 or changedFlags)
                ChannelView.render(receiver as Channel, content as (Any?) -> Unit, composer, updateChangedFlags)
            }
            14 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    val channelUiState = receiver as ChatUiState
                    val channelType = channelUiState.channel.channelType
                    val channel = channelUiState.channel
                    // Channel type 1 builds a column node by hand; any other type renders only a
                    // name row with the channel name. Each branch sits in its own replaceable
                    // group.
                    if (channelType == 1) {
                        composer.startReplaceableGroup(-230881712)
                        composer.startReplaceableGroup(-483455358)
                        val combinable = DefaultCombinable
                        val rememberBoxMeasurePolicy = Layouts.columnMeasurePolicy(Arrangement.top, Alignment.topStart, composer)
                        composer.startReplaceableGroup(-1323940314)
                        val density = composer.consume(LocalDensity)
                        val layoutDirection = composer.consume(LocalLayoutDirection)
                        val viewConfiguration = composer.consume(LocalViewConfiguration)
                        val node = NodeDefaults.constructor
                        val composable = ChatComposables.create(combinable)
                        // The applier check comes before startNode. After it, a new node is
                        // created while inserting and the existing one is reused otherwise.
                        if (composer.applier !is Applier) {
                            ComposeRuntime.invalidApplier()
                        }
                        composer.startNode()
                        if (composer.inserting) {
                            composer.createNode(node)
                        } else {
                            composer.useNode()
                        }
                        composer.nodeExpected = false
                        // The measure policy, density, layout direction and view configuration are
                        // written onto the node before its children are composed.
                        ComposeRuntime.set(composer, rememberBoxMeasurePolicy, NodeDefaults.setMeasurePolicy)
                        ComposeRuntime.set(composer, density, NodeDefaults.setDensity)
                        ComposeRuntime.set(composer, layoutDirection, NodeDefaults.setLayoutDirection)
                        Dispatcher.invoke(0, composable, Composables.consume(composer, viewConfiguration, NodeDefaults.setViewConfiguration, composer), composer, 2058660585)
                        // Bits 4 to 6 of changedFlags move to bits 16 to 18 and 24576 is or-ed in;
                        // e.g. 16 gives 65536 or 24576 = 90112. The branch for channel type 14
                        // uses the same flags.
                        ChatComposables.createNameRow(null, channel.partnerInfo.partnerName, 0, false, true, content as () -> Unit, composer, (changedFlags shl 12) and 458752 or 24576, 13)
                        ChannelView.divider(null, Resources.get(2131099708, composer), 0.0f, 0.0f, composer, 0, 13)
                        val modifier = Modifiers.padding(combinable)
                        val h = 16f
                        val v = 12f
                        // The avatar row for the channel sits between the two dividers, padded
                        // with the h and v values above.
                        ChatComposables.avatarRow(Padding.padding(modifier, h, v, h, v), channel, composer, 64, 0)
                        ChannelView.divider(null, Resources.get(2131099708, composer), 0.0f, 0.0f, composer, 0, 13)
                        Composables.endRow(composer, false, true, false, false)
                        composer.end(false)
                    } else {
                        composer.startReplaceableGroup(-230880819)
                        ChatComposables.createNameRow(null, channel.channelName, 0, false, true, content as () -> Unit, composer, (changedFlags shl 12) and 458752 or 24576, 13)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            15 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                ChatCards.doubleBlock(receiver as Modifier, content as () -> Unit, composer, updateChangedFlags)
            }
            16 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    // Bits 1 to 3 are kept and bits 10 to 12 move to bits 4 to 6; e.g. 2052 gives
                    // 4 or 32 = 36.
                    val integer = (changedFlags and 14) or ((changedFlags shr 6) and 112)
                    (receiver as (Chat?, Composer?, Int) -> Unit).invoke(content as Chat?, composer, integer)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            17 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                ChatCards.EstimateCard(receiver as EstimateInfo, content as (Any?, Any?) -> Unit, composer, updateChangedFlags)
            }
            18 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                ChatCards.PartnerCard(receiver as PartnerInfo, content as (Any?) -> Unit, composer, updateChangedFlags)
            }
            19 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                ProvideAndroidCompositionLocals(receiver as AndroidComposeView, content as (Composer, Int) -> Unit, composer, updateChangedFlags)
            }
            20 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                ChatComposables.createFileItem(receiver as String, content as (Any?) -> Unit, composer, updateChangedFlags)
            }
            21 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val updateChangedFlags = ComposeRuntime.updateChangedFlags(changedFlags or 1)
                ImageLoader.render(receiver as Modifier, content as (Any?) -> Unit, composer, updateChangedFlags)
            }
            22 -> {
                val composer = p1 as Composer
                if (!((((p2 as Number).toInt() and 0xb) == 2) && composer.skipping())) {
                    // Bits 10 to 12 of changedFlags become bits 4 to 6 for the call to the
                    // subcomposed content.
                    val flags = (changedFlags shr 6) and 112
                    (receiver as (SubcomposeScopeHolder, Composer?, Int) -> Unit).invoke(content as SubcomposeScopeHolder, composer, flags)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any other caseId is the measure pass: here p1 and p2 are the subcompose scope
                // and the constraints, not a Composer and flags.
                val subcomposeScope = p1 as SubcomposeMeasureScope
                val constraints = p2 as Constraints
                val layout = SubcomposeScopeHolder(constraints, subcomposeScope)
                // content is subcomposed through a case 22 instance that gets the
                // SubcomposeScopeHolder as its argument, and receiver then measures the resulting
                // list.
                val list = subcomposeScope.subcompose(Unit,
                    ComposableLambdas.createInstance(-1945019079, true, LazyLayoutLambda(
                        content, layout, changedFlags, 22
                    ))
                )
                val layoutResult = (receiver as MeasurePolicy).measure(subcomposeScope, list, constraints)
                // Only this branch returns a measure result; every other case falls through to
                // Unit.
                return layoutResult
            }
        }
        return Unit
    }
}
