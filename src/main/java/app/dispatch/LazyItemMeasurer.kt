/*
 * Tracks where each placeable of a lazy list item sits along one main axis, and animates a
 * placeable when that position changes. measureItem builds a fresh BaseMessage from a
 * PositionedItem. placeItems later reconciles an existing BaseMessage with the same provider: it
 * resizes the entry list to the placeable count, refreshes every entry's main size and retargets
 * entries whose position moved. Animations are launched in coroutineScope, so placeItems does not
 * wait for them.
 */
package app.dispatch

import app.coroutines.CoroutineScope
import app.coroutines.launch
import app.unit.IntOffset

import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * isVertical picks y as the main axis when true and x when false, both here in measureItem and in
 * mainAxisValue.
 */
class LazyItemMeasurer(val coroutineScope: CoroutineScope, val isVertical: Boolean) {
    var placeholders: Map<Int, List<Placeholder?>> = emptyMap()
    val keyToItem = LinkedHashMap<Int, BaseMessage>()
    val visibleKeys = LinkedHashSet<Int>()
    var measuredCount = 0
    val measuredItems = ArrayList<BaseMessage?>()
    val placeableItems = ArrayList<BaseMessage?>()
    val pendingAnimations = ArrayList<MessageUpsertType>()
    val itemSizes = ArrayList<Long>()

    fun measureItem(itemProvider: PositionedItem, index: Int): BaseMessage {
        val placeholder = BaseMessage()
        val firstOffset = itemProvider.getOffset(0)
        // the first placeable is moved onto the given main axis position, the others keep their distance to it
        val maxOffset = if (isVertical) firstOffset.copy(y = index) else firstOffset.copy(x = index)
        val items = itemProvider.placeables
        val size = items.size
        // Example, vertical, index 100, placeables at (0,10) and (0,40): firstOffset is (0,10) and
        // maxOffset is (0,100), so the stored targets become (0,100) and (0,130).
        for (i in 0 until size) {
            val itemOffset = itemProvider.getOffset(i)
            val delta = IntOffset(itemOffset.x - firstOffset.x, itemOffset.y - firstOffset.y)
            val list = placeholder.items
            val targetOffset = IntOffset(maxOffset.x + delta.x, maxOffset.y + delta.y)
            // Every placeable must be a Placeholder, otherwise this cast throws.
            val pos = (items[i] as Placeholder).box
            // The stored main size is the box height when isReversed is true and its width
            // otherwise, whatever isVertical says; placeItems uses the same rule.
            val height = if (itemProvider.isReversed) pos.height else pos.width
            list.add(MessageUpsertType(targetOffset, height))
        }
        return placeholder
    }

    fun mainAxisValue(offset: IntOffset): Int {
        return if (isVertical) {
            offset.y
        } else {
            offset.x
        }
    }

    fun placeItems(itemProvider: PositionedItem, result: BaseMessage) {
        while (result.items.size > itemProvider.placeables.size) {
            result.items.removeLast()
        }
        // Appended entries store their offset relative to result.origin, e.g. origin (0,50) and
        // target (0,80) give (0,30). An entry added here matches its target in the loop below, so
        // it never animates on this pass.
        while (result.items.size < itemProvider.placeables.size) {
            val index = result.items.size
            val itemOffset = itemProvider.getOffset(index)
            val origin = result.origin
            val delta = IntOffset(itemOffset.x - origin.x, itemOffset.y - origin.y)
            val listItems = result.items
            val pos = (itemProvider.placeables[index] as Placeholder).box
            val height = if (itemProvider.isReversed) pos.height else pos.width
            listItems.add(MessageUpsertType(delta, height))
        }
        val size = result.items.size
        for (i in 0 until size) {
            val listItem = result.items[i]
            val offset = listItem.offset
            val origin = result.origin
            val currentTarget = IntOffset(offset.x + origin.x, offset.y + origin.y)
            val newTarget = itemProvider.getOffset(i)
            val pos = (itemProvider.placeables[i] as Placeholder).box
            listItem.mainSize = if (itemProvider.isReversed) pos.height else pos.width
            val animationSpec = itemProvider.getAnimationSpec(i)
            // only a placeable whose target moved gets a new offset and, with a spec, an animation
            if (currentTarget != newTarget) {
                val origin2 = result.origin
                listItem.offset = IntOffset(newTarget.x - origin2.x, newTarget.y - origin2.y)
                if (animationSpec != null) {
                    // The flag is set synchronously here, while animateTo only runs inside the
                    // coroutine started in coroutineScope.
                    listItem.animating.setValue(true)
                    this.coroutineScope.launch {
                        listItem.animateTo(animationSpec)
                    }
                }
            }
        }
    }
}
