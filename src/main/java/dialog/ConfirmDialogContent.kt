/*
 * Lays out a dialog as a column on a background color. It holds an optional title box that is 62
 * high and shown only for a non-blank title, a weighted body box that draws text only when the
 * body is a String, and a row of buttons that is 50 high. The cancel button appears only when
 * showCancel is true, while the confirm button always appears. Each button's click action is kept
 * in the composer's remembered slot and rebuilt only when the shared state or that button's own
 * callback changes. The whole layout is skipped when the change bits and the composer allow it.
 */
package dialog

import androidx.compose.ui.platform.V_2
import androidx.compose.ui.platform.y0_2

import callbacks.StateCallback

import com.rendania.rendania.utils.TextSizes

import groups.GroupEnds

import kotlin.jvm.internal.Lambda

import layout.Arrangements
import layout.BoxPolicy
import layout.ColumnPolicy
import layout.Paddings
import layout.RowPolicy
import layout.RowScopeImpl
import layout.Sizing
import layout.WeightElement

import layoututil.Materializer

import material.ButtonStyles
import material.Texts

import node.NodeOps

import runtime.ComposerHelpers
import runtime.GroupComposer
import runtime.NodeApplier
import runtime.NodeUpdater
import runtime.RememberSlot
import runtime.ValueState

import shapes.Shapes

import strings.StringChecks

import textstyle.TextAlignment

import ui.Alignments
import ui.ModifierRoot

import unit.DensityInfo
import unit.Direction

import widgets.ComposeWidgets

class ConfirmDialogContent(
    val title: String,
    val flags: Int,
    val body: Any?,
    val showCancel: Boolean,
    val state: ValueState,
    val onCancel: () -> Any,
    val onConfirm: () -> Any
) : Lambda<Any>(2), (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as GroupComposer
        // With x = p2, the value (x and 0xb) is compared to 2. Content is emitted unless those
        // bits equal 2 and the composer is skipping. For example, x = 2 skips when allowed, while
        // x = 3 gives 3 and always renders.
        if ((p2 as Number).toInt() and 0xb != 2 || !composer.isSkipping()) {
            val modifier = ModifierRoot.INSTANCE
            val backgroundColor = ComposeWidgets.colorOf(2131099690, composer)
            val shape = Shapes.plain
            // The column modifier is built from the root modifier, the background color and the
            // plain shape. The title, body and row below start again from the bare root modifier,
            // not from this one.
            val column = com.bumptech.glide.b_2.k(modifier, backgroundColor, shape)
            val columnAlign = Alignments.columnAlignment
            val columnArrangement = Arrangements.columnArrangement
            // Outer column
            composer.startGroup(-483455358)
            val columnPolicy = ColumnPolicy.measurePolicy(columnArrangement, columnAlign, composer)
            composer.startGroup(-1323940314)
            val densityLocal = V_2.e
            // The same three locals are consumed again for each child node, so each node gets the
            // values current at its own position.
            val localDensity = composer.consume(densityLocal) as DensityInfo
            val layoutDirectionLocal = V_2.k
            val localLayoutDirection = composer.consume(layoutDirectionLocal) as Direction
            val viewConfigurationLocal = V_2.p
            val localViewConfiguration = composer.consume(viewConfigurationLocal) as y0_2
            val constructor = NodeOps.factory
            val columnContent = Materializer.materializerOf(column)
            // The applier check is done once and reused for every node below. If the applier is
            // not a NodeApplier, invalidApplier is called and a NullPointerException is thrown
            // before any node is started.
            val validApplier = composer.applier is NodeApplier
            if (!validApplier) {
                ComposerHelpers.invalidApplier()
                throw NullPointerException()
            }
            composer.startNode()
            // When inserting, a fresh node is built from the factory; otherwise the node already
            // at this position is used. The four updates that follow are applied to that node.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.nodeReusing = false
            val setMeasurePolicy = NodeOps.setMeasurePolicy
            ComposerHelpers.applyUpdate(composer, columnPolicy, setMeasurePolicy)
            val setDensity = NodeOps.setDensity
            ComposerHelpers.applyUpdate(composer, localDensity, setDensity)
            val setLayoutDirection = NodeOps.setLayoutDirection
            ComposerHelpers.applyUpdate(composer, localLayoutDirection, setLayoutDirection)
            val setViewConfiguration = NodeOps.setViewConfiguration
            ComposerHelpers.applyUpdate(composer, localViewConfiguration, setViewConfiguration)
            composer.endNode()
            // The materialized modifier content runs only after endNode, through a NodeUpdater
            // wrapping the same composer, so it works on the node just set up.
            columnContent.invoke(NodeUpdater(composer), composer, 0)
            composer.startGroup(2058660585)
            composer.startGroup(862501373)
            val titleText = this.title
            // When the title is blank, the title box and the call after it are skipped, and the
            // body becomes the first child of the column.
            val blank = StringChecks.isBlank(titleText)
            val boxAlign = Alignments.boxAlignment
            if (!blank) {
                // Title box
                val titleModifier = Sizing.fillMaxSize(Sizing.height(modifier, 62))
                composer.startGroup(733328855)
                // The box measure policy is built from the shared box alignment with its boolean
                // argument false; the body box below is built from the same inputs.
                val titlePolicy = BoxPolicy.measurePolicy(boxAlign, false, composer)
                composer.startGroup(-1323940314)
                val localDensity2 = composer.consume(densityLocal) as DensityInfo
                val localLayoutDirection2 = composer.consume(layoutDirectionLocal) as Direction
                val localViewConfiguration2 = composer.consume(viewConfigurationLocal) as y0_2
                val titleContent = Materializer.materializerOf(titleModifier)
                if (!validApplier) {
                    ComposerHelpers.invalidApplier()
                    throw NullPointerException()
                }
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                composer.nodeReusing = false
                ComposerHelpers.applyUpdate(composer, titlePolicy, setMeasurePolicy)
                ComposerHelpers.applyUpdate(composer, localDensity2, setDensity)
                ComposerHelpers.applyUpdate(composer, localLayoutDirection2, setLayoutDirection)
                ComposerHelpers.applyUpdate(composer, localViewConfiguration2, setViewConfiguration)
                composer.endNode()
                titleContent.invoke(NodeUpdater(composer), composer, 0)
                composer.startGroup(2058660585)
                // The title's changed bits are the caller's flags masked with 0xe, so only those
                // bits reach the text call. For example, flags 0x16 gives 0x6.
                Texts.text(
                    titleText, null, ComposeWidgets.colorOf(2131100066, composer), TextSizes.sp(18, composer), null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, this.flags and 0xe, 0,
                    131058
                )
                GroupEnds.endGroups(composer, false, true, false, false)
                io.channel.com.bumptech.glide.d_2.e(null, 0L, 0.0F, 0.0F, composer, 0, 15)
            }
            // This endGroup runs on both paths of the blank check, so the group opened before it
            // is closed whether or not the title was drawn.
            composer.endGroup(false)
            // Body box, weighted to take the remaining height
            val bodyModifier =
                io.channel.com.bumptech.glide.c_2.x(modifier, 20)
            if (!(1.0F > 0.0)) {
                throw IllegalArgumentException("invalid weight 1.0; must be greater than zero".toString())
            }
            val bodyWeighted =
                bodyModifier.then(WeightElement(false))
            composer.startGroup(733328855)
            val bodyPolicy = BoxPolicy.measurePolicy(boxAlign, false, composer)
            composer.startGroup(-1323940314)
            val localDensity3 = composer.consume(densityLocal) as DensityInfo
            val localLayoutDirection3 = composer.consume(layoutDirectionLocal) as Direction
            val localViewConfiguration3 = composer.consume(viewConfigurationLocal) as y0_2
            val bodyContent = Materializer.materializerOf(bodyWeighted)
            if (!validApplier) {
                ComposerHelpers.invalidApplier()
                throw NullPointerException()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.nodeReusing = false
            ComposerHelpers.applyUpdate(composer, bodyPolicy, setMeasurePolicy)
            ComposerHelpers.applyUpdate(composer, localDensity3, setDensity)
            ComposerHelpers.applyUpdate(composer, localLayoutDirection3, setLayoutDirection)
            ComposerHelpers.applyUpdate(composer, localViewConfiguration3, setViewConfiguration)
            composer.endNode()
            bodyContent.invoke(NodeUpdater(composer), composer, 0)
            composer.startGroup(2058660585)
            composer.startGroup(862502210)
            val bodyValue = this.body
            // Only a String body is drawn. Any other value, including null, leaves the body box
            // empty but still sized by its weight.
            if (bodyValue is String) {
                val bodyColor = ComposeWidgets.colorOf(2131100066, composer)
                val bodySize = TextSizes.sp(16, composer)
                Texts.text(
                    bodyValue, null, bodyColor, bodySize, null, null, null, 0L,
                    null, TextAlignment(3), 0L, 0, false, 0, 0, null,
                    null, composer, 0, 0, 130546
                )
            }
            GroupEnds.endGroups(composer, false, false, true, false)
            composer.endGroup(false)
            io.channel.com.bumptech.glide.d_2.e(
                null,
                ComposeWidgets.colorOf(2131099708, composer), 0.0F, 0.0F, composer, 0, 13
            )
            // Button row
            val buttonModifier = Sizing.fillMaxWidth(Sizing.height(modifier, 50))
            composer.startGroup(693286680)
            val rowPolicy = RowPolicy.measurePolicy(Arrangements.rowArrangement, Alignments.rowAlignment, composer)
            composer.startGroup(-1323940314)
            val localDensity4 = composer.consume(densityLocal) as DensityInfo
            val localLayoutDirection4 = composer.consume(layoutDirectionLocal) as Direction
            val localViewConfiguration4 = composer.consume(viewConfigurationLocal) as y0_2
            val rowContent = Materializer.materializerOf(buttonModifier)
            if (!validApplier) {
                ComposerHelpers.invalidApplier()
                throw NullPointerException()
            }
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            composer.nodeReusing = false
            ComposerHelpers.applyUpdate(composer, rowPolicy, setMeasurePolicy)
            ComposerHelpers.applyUpdate(composer, localDensity4, setDensity)
            ComposerHelpers.applyUpdate(composer, localLayoutDirection4, setLayoutDirection)
            ComposerHelpers.applyUpdate(composer, localViewConfiguration4, setViewConfiguration)
            composer.endNode()
            rowContent.invoke(NodeUpdater(composer), composer, 0)
            composer.startGroup(2058660585)
            val rowScope = RowScopeImpl.INSTANCE
            composer.startGroup(532309849)
            // The EMPTY marker lets a never-written remembered slot be told apart from a stored
            // click action.
            val empty = RememberSlot.EMPTY
            val showCancel = this.showCancel
            val state = this.state
            if (showCancel) {
                // Both buttons get the same weight call. With two buttons they split the row
                // evenly, and when the confirm button is alone it gets the whole row.
                val cancelModifier = Sizing.fillMaxSize(rowScope.weight(modifier, true))
                val contentPadding = ButtonStyles.contentPadding
                val cancelColors = ButtonStyles.colors(ComposeWidgets.colorOf(2131099690, composer), composer, 0, 14)
                val zero = 0f
                val cancelPadding = Paddings(zero, zero, zero, zero)
                composer.startGroup(511388516)
                // The non-short-circuit or checks both the state and the callback on every pass,
                // so the composer records both values, and a change in either one rebuilds the
                // click action.
                val stateChanged = composer.changed(state)
                val onCancel = this.onCancel
                val changed = stateChanged or composer.changed(onCancel)
                var cancelClick = composer.rememberedValue()
                // The action is rebuilt when either input changed or nothing has been stored yet.
                // It is then written back so later passes reuse the same instance.
                if (changed || cancelClick == empty) {
                    cancelClick = StateCallback(onCancel, state, 2)
                    composer.updateRememberedValue(cancelClick)
                }
                composer.endGroup(false)
                ComposeWidgets.button(cancelClick as () -> Any, cancelModifier, false, null, null, shape, null, cancelColors, cancelPadding, ButtonContents.cancel, composer, 906190848, 76)
            }
            // This endGroup runs whether or not the cancel button was shown, which keeps the group
            // opened before the showCancel check balanced.
            composer.endGroup(false)
            val confirmModifier = Sizing.fillMaxSize(rowScope.weight(modifier, true))
            val contentPadding = ButtonStyles.contentPadding
            val confirmColors = ButtonStyles.colors(ComposeWidgets.colorOf(2131099675, composer), composer, 0, 14)
            val zero = 0f
            val confirmPadding = Paddings(zero, zero, zero, zero)
            composer.startGroup(511388516)
            val stateChanged = composer.changed(state)
            val onConfirm = this.onConfirm
            val changed = stateChanged or composer.changed(onConfirm)
            var confirmClick = composer.rememberedValue()
            if (changed || confirmClick == empty) {
                // The confirm action follows the same rebuild rule as the cancel action, keyed on
                // the state and onConfirm, and is built with variant 3.
                confirmClick = StateCallback(onConfirm, state, 3)
                composer.updateRememberedValue(confirmClick)
            }
            composer.endGroup(false)
            // The confirm button is emitted after the optional cancel button, so it always comes
            // last in the row.
            ComposeWidgets.button(confirmClick as () -> Any, confirmModifier, false, null, null, shape, null, confirmColors, confirmPadding, ButtonContents.confirm, composer, 906190848, 76)
            GroupEnds.endGroups(composer, false, true, false, false)
            GroupEnds.endGroups(composer, false, true, false, false)
        } else {
            // When the bits and the composer allow skipping, nothing is emitted and the composer
            // jumps to the end of this group, keeping what was laid out before.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
