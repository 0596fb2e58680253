/*
 * Orders values of unrelated types with one Comparator, choosing the rule by the kind fixed at
 * construction. Each branch casts both arguments to the type it expects, so a caller must pair a
 * kind with values of that type or the cast throws. Kinds 1, 4 and 9 use the same rules as the
 * MultiComparator in app/dispatch2/MultiComparator.kt.
 */
package app.dispatch2

import app.channel.GroupChannel
import com.dordavel.channel.plugin.android.activity.chat.model.TypingItem
import com.dordavel.channel.plugin.android.model.etc.Typing
import crash.ReportPersistence
import item.ChannelItem
import layout.DrawNode
import level.LevelMessage
import ranking.ScoredItem
import report.KeyedAttribute
import java.io.File

class MultiComparator(val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (this.kind) {
            0 -> {
                (o1 as KeyedAttribute).key.compareTo((o2 as KeyedAttribute).key)
            }

            // The arguments are swapped, so files sort by name in descending order: "b.log" comes
            // before "a.log".
            1 -> {
                (o2 as File).name.compareTo((o1 as File).name)
            }

            2 -> {
                val o12 = o1 as File
                val o22 = o2 as File
                // Only the first FILE_NAME_PREFIX_LENGTH characters of each name are compared, so
                // two names that differ only after that prefix count as equal.
                val file1Name = o12.name.substring(0, ReportPersistence.FILE_NAME_PREFIX_LENGTH)
                val file2Name = o22.name.substring(0, ReportPersistence.FILE_NAME_PREFIX_LENGTH)
                file1Name.compareTo(file2Name)
            }

            3 -> {
                val firstCh = o1 as ChannelItem
                val secondCh = o2 as ChannelItem
                val firstChannel = firstCh.channel
                // If either item's channel is not a GroupChannel, the pair counts as equal.
                if (firstChannel !is GroupChannel || secondCh.channel !is GroupChannel) {
                    return 0
                }

                val lhs = firstCh.channel as GroupChannel
                val rhs = secondCh.channel as GroupChannel

                // sortOrder decides first, and the last message's createdAt only breaks ties.
                if (lhs.sortOrder != rhs.sortOrder) {
                    return lhs.sortOrder.compareTo(rhs.sortOrder)
                }

                val channelU = lhs.getValidLastMessage()?.createdAt
                val channelU2 = rhs.getValidLastMessage()?.createdAt

                if (channelU != null && channelU2 != null) {
                    return channelU.compareTo(channelU2)
                } else if (channelU == null) {
                    return if (channelU2 != null) -1 else 0
                } else {
                    return 1
                }
            }

            4 -> {
                val key1 = o1 as ByteArray
                val key2 = o2 as ByteArray
                // A shorter array sorts first whatever its content. Arrays of equal length compare
                // byte by byte as signed values, so -1 sorts before 1.
                if (key1.size != key2.size) {
                    return key1.size - key2.size
                }
                for (i in key1.indices) {
                    if (key1[i] != key2[i]) {
                        return key1[i] - key2[i]
                    }
                }
                0
            }

            5 -> {
                TypingItem.a(o1 as Typing, o2 as Typing)
            }

            6 -> {
                (o1 as ScoredItem).index - (o2 as ScoredItem).index
            }

            7 -> {
                (o1 as ScoredItem).score.compareTo((o2 as ScoredItem).score)
            }

            8 -> {
                val o13 = o1 as DrawNode
                val o23 = o2 as DrawNode
                val normalChannelSort = o13.zIndex
                val normalChannelSort2 = o23.zIndex
                // Nodes with the same zIndex fall back to placeOrder, lowest first.
                if (normalChannelSort == normalChannelSort2) {
                    o13.placeOrder.compareTo(o23.placeOrder)
                } else {
                    normalChannelSort.compareTo(normalChannelSort2)
                }
            }

            9 -> {
                (o1 as String).compareTo(o2 as String)
            }

            else -> {
                // Any kind outside 0 to 9 lands here. It orders messages by span length, end minus
                // start, shortest first: a span from 2 to 5 (length 3) sorts before one from 0 to
                // 4 (length 4).
                val level = o1 as LevelMessage
                val other = o2 as LevelMessage
                val otherEnd = other.end
                val first = level.end
                val maxLevel = (first as Number).toInt()
                (maxLevel - (level.start as Number).toInt()) - ((otherEnd as Number).toInt() - (other.start as Number).toInt())
            }
        }
    }
}
