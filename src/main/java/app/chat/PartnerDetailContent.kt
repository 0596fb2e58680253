/*
 * Builds a partner detail section in Compose from one PartnerInfo, with caseIndex choosing one of
 * three bodies that nest inside each other. The default body is a padded column holding a title
 * and a card whose content is a new instance with caseIndex 1. That body is a column: first a card
 * holding a new instance with caseIndex 0 (the thumbnail), then a padded inner column with the
 * partner name, a counters row and a rating row. Every body takes the Composer and an int of
 * change flags, and may skip itself. Group and node start calls must be closed in reverse order
 * within the same body.
 */
package app.chat

import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import com.rendania.rendania.model.PartnerInfo
import com.rendania.rendania.utils.FileExportHelper
import kotlin.jvm.internal.Lambda
import card.CardDefaults
import draw.ImageKt
import androidx.compose.ui.text.font.FontWeight
import graphics.ColorKt
import layout.ColumnLayout
import androidx.compose.ui.unit.Dp
import layout.RowLayout
import layout.Sizing
import layout.Spacers
import materialize.ListItem
import measure.LayoutMaterializer
import measure.ObjectFormatter
import node.NodeDefaults
import resources.ColorResources
import androidx.compose.runtime.Applier
import androidx.compose.runtime.InternalComposeApi
import runtime.ComposeRuntime
import androidx.compose.runtime.Composer
import shape.Corner
import androidx.compose.foundation.shape.RoundedCornerShape
import shape.RoundedCornerShapes
import text.TextKt
import ui.Alignment
import androidx.compose.ui.Modifier
import update.StringBuilderHelper
import widgets.WidgetSupport

/**
 * Extends Lambda with arity 2, so the Compose helpers can treat it as a composable function taking
 * the Composer and the change flags.
 */
@OptIn(InternalComposeApi::class)
class PartnerDetailContent : Lambda<Any>, Function2<Any?, Any?, Any> {

    /**
     * Every branch casts o to Composer and o1 to Number, so any other argument types fail with
     * ClassCastException.
     */
    override fun invoke(
        o: Any?,
        o1: Any?
    ): Any {
        // a1 is the empty Modifier companion; every modifier in this method is built up from it.
        val a1 = Modifier
        val a2 = Unit
        val d1: PartnerInfo = partnerInfo
        // Case 0 is the thumbnail and case 1 is the card body. Any other value, including
        // negatives, falls to the outer section.
        when (caseIndex) {
            0 -> {
                val z = o as Composer
                // nothing changed: skip this group
                if (((o1 as Number).toInt() and 0xB) == 2 && z.skipping) {
                    // Skipping leaves the previously emitted thumbnail in place without re-reading
                    // thumbnailUrl.
                    z.skipToGroupEnd()
                } else {
                    // The thumbnail spans the full width at a fixed height of 139.
                    val modifier = Sizing.height(Sizing.fillMaxWidth(a1), 139f)
                    // Receives d1.thumbnailUrl, the modifier above, ObjectFormatter.defaultScale
                    // and the composer; every other argument is null or zero.
                    io.channel.com.bumptech.glide.c_2.a(
                        d1.thumbnailUrl,
                        null,
                        modifier,
                        null,
                        null,
                        null,
                        ObjectFormatter.defaultScale,
                        0.0f,
                        null,
                        0,
                        z,
                        0x001801B0,
                        0x000003B8
                    )
                }
            }
            1 -> {
                val z = o as Composer
                // Same skip rule as case 0. Flags of 2 give 2 and 0xB = 2, so the body is skipped
                // while the composer is skipping; flags of 6 give 2 as well, but flags of 3 give 3
                // and the body runs.
                if (((o1 as Number).toInt() and 0xB) == 2 && z.skipping) {
                    z.skipToGroupEnd()
                } else {
                    // The value 8 does three jobs here: the spacing of the outer column, the
                    // radius of the card's two top corners, and an argument to the padding
                    // modifier at 245.
                    val f = 8f
                    val d = Dp(f)
                    // Opens the outer column. Its groups and node stay open until the final
                    // endGroups call at 400, so everything emitted in between becomes its child.
                    z.startReplaceableGroup(-483455358)
                    val start = Alignment.START
                    val a4 = ColumnLayout.measurePolicy(d, start, z)
                    z.startReplaceableGroup(-1323940314)
                    // Density, layout direction and view configuration are read from composition
                    // locals and written onto the new node below. Each nested container reads them
                    // again for its own node.
                    val b = z.consume(LocalDensity)
                    val j = z.consume(LocalLayoutDirection)
                    val y0 = z.consume(LocalViewConfiguration)
                    val m = NodeDefaults.factory
                    val c = ListItem.materializerOf(a1)
                    // The applier check is done once and reused for every nested node in this
                    // branch. If the applier is not an Applier, invalidApplier runs and a
                    // NullPointerException is thrown.
                    val z1 = z.applier is Applier<*>
                    if (!z1) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    // On first composition (inserting) a node is made from NodeDefaults.factory;
                    // on recomposition the existing node is reused instead.
                    z.startNode()
                    if (z.inserting) {
                        z.createNode(m)
                    } else {
                        z.useNode()
                    }
                    z.disableReusing()
                    // The setters come after startNode and createNode/useNode, because they apply
                    // to the node that was just started or reused.
                    ComposeRuntime.set(z, a4, NodeDefaults.setMeasurePolicy)
                    ComposeRuntime.set(z, b, NodeDefaults.setDensity)
                    ComposeRuntime.set(z, j, NodeDefaults.setLayoutDirection)
                    // The same key 2058660585 is passed for every container node in this file.
                    LayoutMaterializer.apply(
                        0,
                        c,
                        StringBuilderHelper.updateViewConfiguration(z, y0, NodeDefaults.setViewConfiguration, z),
                        z,
                        2058660585
                    )
                    // Top corners get 8 and bottom corners 0, so only the card's upper edge uses
                    // the rounded shape.
                    val f0 = 0f
                    // The content argument is built from the key -430701195 and a new
                    // PartnerDetailContent(d1, 0), so the thumbnail body runs inside this card.
                    CardDefaults.Card(
                        null,
                        RoundedCornerShape(Corner(f), Corner(f), Corner(f0), Corner(f0)),
                        0L,
                        0L,
                        null,
                        0.0f,
                        com.bumptech.glide.b_2.o(z, -430701195, PartnerDetailContent(d1, 0)),
                        z,
                        0x00180000,
                        0x0000003D
                    )
                    // 16 is later reused as the name's text size, and 12 as the text size of the
                    // rating row.
                    val x1 = 16f
                    val y1 = 12f
                    val modifier1 = io.channel.com.bumptech.glide.c_2.y(a1, y1, f, y1, x1)
                    val f2 = 4f
                    val d2 = Dp(f2)
                    // The inner column uses 4 spacing, versus 8 for the outer column. It is a
                    // sibling that follows the card.
                    z.startReplaceableGroup(-483455358)
                    val a5 = ColumnLayout.measurePolicy(d2, start, z)
                    z.startReplaceableGroup(-1323940314)
                    val b1 = z.consume(LocalDensity)
                    val j1 = z.consume(LocalLayoutDirection)
                    val y01 = z.consume(LocalViewConfiguration)
                    val c1 = ListItem.materializerOf(modifier1)
                    // Reuses the applier check from 208 rather than checking again.
                    if (!z1) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    z.startNode()
                    if (z.inserting) {
                        z.createNode(m)
                    } else {
                        z.useNode()
                    }
                    z.disableReusing()
                    ComposeRuntime.set(z, a5, NodeDefaults.setMeasurePolicy)
                    ComposeRuntime.set(z, b1, NodeDefaults.setDensity)
                    ComposeRuntime.set(z, j1, NodeDefaults.setLayoutDirection)
                    LayoutMaterializer.apply(
                        0,
                        c1,
                        StringBuilderHelper.updateViewConfiguration(z, y01, NodeDefaults.setViewConfiguration, z),
                        z,
                        2058660585
                    )
                    // This single color value is shared by the name, both counter rows and the
                    // dot. The rating row uses a different one.
                    val x3 = 2131100066
                    // The partner name is drawn at text size 16.
                    TextKt.Text(
                        d1.partnerName, null, ColorResources.getColor(x3, z), FileExportHelper.textSize(x1, z),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 0, 0, 131058
                    )
                    // The counters row uses 4 spacing and centers its children vertically, so the
                    // 2-size dot lines up with the text.
                    val a6 = Alignment.CENTER_VERTICALLY
                    val f4 = Dp(f2)
                    z.startReplaceableGroup(693286680)
                    val a7 = RowLayout.measurePolicy(f4, a6, z)
                    z.startReplaceableGroup(-1323940314)
                    val b2 = z.consume(LocalDensity)
                    val j2 = z.consume(LocalLayoutDirection)
                    val y02 = z.consume(LocalViewConfiguration)
                    val c2 = ListItem.materializerOf(a1)
                    if (!z1) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    z.startNode()
                    if (z.inserting) {
                        z.createNode(m)
                    } else {
                        z.useNode()
                    }
                    z.disableReusing()
                    ComposeRuntime.set(z, a7, NodeDefaults.setMeasurePolicy)
                    ComposeRuntime.set(z, b2, NodeDefaults.setDensity)
                    ComposeRuntime.set(z, j2, NodeDefaults.setLayoutDirection)
                    LayoutMaterializer.apply(
                        0,
                        c2,
                        StringBuilderHelper.updateViewConfiguration(z, y02, NodeDefaults.setViewConfiguration, z),
                        z,
                        2058660585
                    )
                    // The counters are label and value pairs at size 14, with each value set in
                    // SemiBold.
                    val f5 = ColorResources.getColor(x3, z)
                    val f6 = 14f
                    TextKt.Text(
                        "총 공사", null, f5, FileExportHelper.textSize(f6, z),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 6, 0, 131058
                    )
                    // contractCount is shown as a plain number; 12 becomes "12".
                    val x9 = d1.contractCount.toString()
                    val f7 = ColorResources.getColor(x3, z)
                    val l1 = FileExportHelper.textSize(f6, z)
                    val b3 = FontWeight.SemiBold
                    TextKt.Text(
                        x9, null, f7, l1,
                        null, b3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 196608, 0, 131026
                    )
                    // small dot between the two counters
                    Spacers.Spacer(
                        Sizing.size(
                            com.bumptech.glide.b_2.k(
                                ImageKt.clip(a1, RoundedCornerShapes.circle),
                                ColorResources.getColor(x3, z),
                                ColorKt.rectangle
                            ),
                            2f
                        ),
                        z,
                        0
                    )
                    TextKt.Text(
                        "최근 상담", null, ColorResources.getColor(x3, z), FileExportHelper.textSize(f6, z),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 6, 0, 131058
                    )
                    // A monthAcceptCount of 3 is shown as "3건".
                    TextKt.Text(
                        "${d1.monthAcceptCount}건", null, ColorResources.getColor(x3, z),
                        FileExportHelper.textSize(f6, z),
                        null, b3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 196608, 0, 131026
                    )
                    // These four calls close the counters row: one group, the node, then two
                    // groups. The rating row that follows is therefore a sibling of the counters
                    // row inside the inner column. Dropping or moving any of them would shift the
                    // structure of everything that comes after.
                    z.endReplaceableGroup()
                    z.endNode()
                    z.endReplaceableGroup()
                    z.endReplaceableGroup()
                    val a11 = Dp(f2)
                    // The rating row uses 4 spacing with Alignment.CENTER.
                    z.startReplaceableGroup(693286680)
                    val a8 = RowLayout.measurePolicy(a11, Alignment.CENTER, z)
                    z.startReplaceableGroup(-1323940314)
                    val b7 = z.consume(LocalDensity)
                    val j11 = z.consume(LocalLayoutDirection)
                    val y11 = z.consume(LocalViewConfiguration)
                    val c7 = ListItem.materializerOf(a1)
                    if (!z1) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    z.startNode()
                    if (z.inserting) {
                        z.createNode(m)
                    } else {
                        z.useNode()
                    }
                    z.disableReusing()
                    ComposeRuntime.set(z, a8, NodeDefaults.setMeasurePolicy)
                    ComposeRuntime.set(z, b7, NodeDefaults.setDensity)
                    ComposeRuntime.set(z, j11, NodeDefaults.setLayoutDirection)
                    LayoutMaterializer.apply(
                        0,
                        c7,
                        StringBuilderHelper.updateViewConfiguration(z, y11, NodeDefaults.setViewConfiguration, z),
                        z,
                        2058660585
                    )
                    // avgScore is printed with its default toString, for example 4.5 becomes
                    // "4.5", in SemiBold at size 12.
                    TextKt.Text(
                        d1.avgScore.toString(), null, ColorResources.getColor(2131099675, z),
                        FileExportHelper.textSize(y1, z),
                        null, b3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 196608, 0, 131026
                    )
                    // The same avgScore value also drives the star display placed between the
                    // score and the review count.
                    WidgetSupport.RatingStars(d1.avgScore, z, 0)
                    // The text comes from a_2.k applied to postscriptCount and the string "후기 ".
                    TextKt.Text(
                        com.google.android.gms.internal.gtm.a_2.k(d1.postscriptCount, "후기 "), null,
                        ColorResources.getColor(2131099675, z), FileExportHelper.textSize(y1, z),
                        null, b3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 196608, 0, 131026
                    )
                    // These three identical calls pair with the three containers still open, in
                    // this order: the rating row, the inner column, then the outer column opened
                    // at 199.
                    StringBuilderHelper.endGroups(z, false, true, false, false)
                    StringBuilderHelper.endGroups(z, false, true, false, false)
                    StringBuilderHelper.endGroups(z, false, true, false, false)
                }
            }
            else -> {
                // Reached for every caseIndex except 0 and 1. The constructor calls in this file
                // pass only 0 and 1, so this default body is the entry point.
                val z = o as Composer
                if (((o1 as Number).toInt() and 0xB) == 2 && z.skipping) {
                    z.skipToGroupEnd()
                } else {
                    val f = 8f
                    // The outer section's modifier is derived from a1 with 8. Its column places
                    // the title and the card 16 apart.
                    val modifier = io.channel.com.bumptech.glide.c_2.x(a1, f)
                    val d = Dp(16f)
                    z.startReplaceableGroup(-483455358)
                    val a3 = ColumnLayout.measurePolicy(d, Alignment.START, z)
                    z.startReplaceableGroup(-1323940314)
                    val b = z.consume(LocalDensity)
                    val j = z.consume(LocalLayoutDirection)
                    val y0 = z.consume(LocalViewConfiguration)
                    val b1m = NodeDefaults.factory
                    val c = ListItem.materializerOf(modifier)
                    // This branch checks the applier directly instead of caching the result, since
                    // it starts only one node.
                    if (z.applier !is Applier<*>) {
                        ComposeRuntime.invalidApplier()
                        throw NullPointerException()
                    }
                    z.startNode()
                    if (z.inserting) {
                        z.createNode(b1m)
                    } else {
                        z.useNode()
                    }
                    z.disableReusing()
                    ComposeRuntime.set(z, a3, NodeDefaults.setMeasurePolicy)
                    ComposeRuntime.set(z, b, NodeDefaults.setDensity)
                    ComposeRuntime.set(z, j, NodeDefaults.setLayoutDirection)
                    LayoutMaterializer.apply(
                        0,
                        c,
                        StringBuilderHelper.updateViewConfiguration(z, y0, NodeDefaults.setViewConfiguration, z),
                        z,
                        2058660585
                    )
                    // The section title is drawn at size 14 in SemiBold, with its own modifier
                    // built from a1 and 4.
                    TextKt.Text(
                        "파트너 매칭",
                        io.channel.com.bumptech.glide.c_2.z(a1, 4f, 0.0f, 0.0f, 0.0f, 14),
                        ColorResources.getColor(2131100066, z),
                        FileExportHelper.textSize(14f, z),
                        null, FontWeight.SemiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        z, 196662, 0, 131024
                    )
                    // The shape comes from RoundedCornerShapes.rounded(8f), not the per-corner
                    // shape used in case 1. The content is a new PartnerDetailContent(d1, 1) under
                    // the key -1209448473.
                    CardDefaults.Card(
                        null,
                        RoundedCornerShapes.rounded(f),
                        0L,
                        0L,
                        null,
                        0.0f,
                        com.bumptech.glide.b_2.o(z, -1209448473, PartnerDetailContent(d1, 1)),
                        z,
                        0x00180000,
                        0x0000003D
                    )
                    // A single endGroups call closes the one column this branch opened.
                    StringBuilderHelper.endGroups(z, false, true, false, false)
                }
            }
        }
        // Every branch returns Unit, including the skipped paths.
        return a2
    }

    /**
     * caseIndex is not validated; values other than 0 and 1 pick the default body.
     */
    constructor(
        partnerInfo: PartnerInfo,
        caseIndex: Int
    ) : super(2) {
        this.caseIndex = caseIndex
        this.partnerInfo = partnerInfo
    }

    val caseIndex: Int
    val partnerInfo: PartnerInfo
}
