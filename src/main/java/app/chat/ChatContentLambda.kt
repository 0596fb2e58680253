/*
 * Supplies small composable slots for the chat screen from one lambda type. They are a placeholder
 * text for message input, a 14 by 10 dp image, and a 16 dp image inside a box laid out by hand.
 * Each branch first checks the change bits and skips when the inputs are unchanged and the
 * composer is skipping. The else branch builds its box node directly through the composer, so its
 * group starts, node creation and property writes must stay in the order shown.
 */
package app.chat

import androidx.compose.runtime.Applier
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp
import com.rendania.rendania.utils.FileExportHelper
import kotlin.jvm.internal.Lambda
import materialize.ListItem
import measure.LayoutMaterializer
import node.NodeDefaults
import resources.ColorResources
import runtime.ComposeRuntime
import runtime.ComposerHelpers
import text.TextKt as z1_2
import update.StringBuilderHelper

/**
 * One lambda class serves several Compose content slots; kind picks the branch in invoke, and any
 * value past 2 falls to the else branch. Kind 0 (a top bar composable no file holds) is in the
 * pending copy, app/chat/pending/ChatContentLambda.kt.
 */
@OptIn(InternalComposeApi::class)
class ChatContentLambda(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?, Any?) -> Any? {

    /**
     * The lambdas capture only kind, so one instance per kind can be shared by every caller.
     */
    companion object {
        @JvmField
        val chatContent = ChatContentLambda(2, 0)

        @JvmField
        val messageInputContent = ChatContentLambda(2, 1)

        @JvmField
        val channelImageContent = ChatContentLambda(2, 2)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The empty base Modifier that each branch builds on.
        val modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
        when (kind) {
            // Kind 0 is in the pending copy.
            0 -> return Unit
            1 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Placeholder text for the message input, meaning "Please enter a message";
                    // color and size come from resources read through the composer.
                    z1_2.Text(
                        "메세지를 입력해 주세요.", null,
                        ColorResources.getColor(2131100069, composer), FileExportHelper.textColor(16, composer), null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131058
                    )
                }
                return Unit
            }
            2 -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Height 10 dp and width 14 dp give the image a fixed box that is not square.
                    val iconModifier: androidx.compose.ui.Modifier = modifier.height(10.dp).width(14.dp)
                    ComposerHelpers.image(
                        ComposerHelpers.painterResource(2131231383, composer), null, iconModifier, null, null, 0.0f, null,
                        composer, 440, 120
                    )
                }
                return Unit
            }
            else -> {
                val composer = p1 as androidx.compose.runtime.Composer
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A weight must be greater than zero; the constant 1.0 passes this check.
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    val weight = ComposerHelpers.weight(1.0f, true)
                    modifier.then(weight)
                    val alignment: androidx.compose.ui.Alignment = ui.Alignment.CENTER
                    // Group keys are fixed integers that Compose uses to match this group across
                    // recompositions, so they must stay constant.
                    composer.startReplaceableGroup(733328855)
                    val measurePolicy = ComposerHelpers.boxMeasurePolicy(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    // Density, layout direction and view configuration come from composition
                    // locals and are then written onto the new node.
                    val density = composer.consume(LocalDensity)
                    val layoutDirection = composer.consume(LocalLayoutDirection)
                    val viewConfiguration = composer.consume(LocalViewConfiguration)
                    val constructor = NodeDefaults.factory
                    val content = ListItem.materializerOf(weight)
                    // Building a node needs an Applier on the composer; without one this branch
                    // ends with an exception.
                    if (composer.applier !is Applier<*>) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startNode()
                    // On first composition the node is created with NodeDefaults.factory; on
                    // recomposition the existing node is reused in place.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    composer.disableReusing()
                    // Each set call writes its value through the matching NodeDefaults setter; the
                    // measure policy centers children using the CENTER alignment.
                    ComposeRuntime.set(composer, measurePolicy, NodeDefaults.setMeasurePolicy)
                    ComposeRuntime.set(composer, density, NodeDefaults.setDensity)
                    ComposeRuntime.set(composer, layoutDirection, NodeDefaults.setLayoutDirection)
                    LayoutMaterializer.apply(0, content, StringBuilderHelper.updateViewConfiguration(composer, viewConfiguration, NodeDefaults.setViewConfiguration, composer), composer, 2058660585)
                    val iconModifier: androidx.compose.ui.Modifier = modifier.size(16.dp)
                    ComposerHelpers.image(
                        ComposerHelpers.painterResource(2131231279, composer), null, iconModifier, null, null, 0.0f, null,
                        composer, 440, 120
                    )
                    // Runs last, after the image, so the groups and node started above close after
                    // their content.
                    StringBuilderHelper.endGroups(composer, false, true, false, false)
                }
                return Unit
            }
        }
    }
}
