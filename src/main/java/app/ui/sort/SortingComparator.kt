/*
 * Provides one Comparator that switches on an integer kind to order several unrelated element
 * types. It can compare keys pulled by an extractor, message ranges, toggle-group buttons,
 * threads, messages by creation time, and sortable items by a callback's string. What the second
 * constructor argument must be depends on the kind, and compare casts both it and the elements to
 * match. A kind paired with the wrong argument or elements therefore fails with a
 * ClassCastException at the first comparison.
 */
package app.ui.sort

import app.message.BaseMessage
import callback.ActionCallback
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import extractor.KeyExtractor
import io.channel.com.bumptech.glide.e_2
import options.SortOptions
import queue.OperationQueue
import range.MessageRange
import sortable.SortableItem

/** Comparator whose comparison is chosen by [sortingKind]; [arg] holds what that kind needs. */
class SortingComparator(
    private val sortingKind: Int,
    private val arg: Any?,
) : Comparator<Any> {

    /**
     * Each branch reads arg and both elements as the types its kind expects, so the kind, the
     * argument and the element type must match.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        when (sortingKind) {
            // Both extracted keys are treated as mutually comparable; a key that is not Comparable
            // fails the cast.
            SORT_BY_KEY -> {
                val extractor = arg as KeyExtractor
                @Suppress("UNCHECKED_CAST")
                val k1 = extractor.apply(o1) as Comparable<Any>
                @Suppress("UNCHECKED_CAST")
                val k2 = extractor.apply(o2) as Comparable<Any>
                return k1.compareTo(k2)
            }

            // The fallback comparator in arg decides first. Only when it reports a tie are both
            // items read as MessageRange and their positions passed to e_2.w.
            SORT_BY_MESSAGE_RANGE_DIRECTION -> {
                @Suppress("UNCHECKED_CAST")
                val fallbackComparator = arg as Comparator<Any?>
                val result = fallbackComparator.compare(o1, o2)
                if (result == 0) {
                    val p1 = (o1 as MessageRange).position
                    val p2 = (o2 as MessageRange).position
                    return e_2.w(p1, p2)
                }
                return result
            }

            // Buttons are ordered by O, then by isPressed, where false sorts before true. A tie on
            // both falls back to each button's child index in the toggle group held in arg, which
            // is layout order.
            SORT_BY_TOGGLE_GROUP -> {
                val b1 = o1 as MaterialButton
                val b2 = o2 as MaterialButton
                var result = b1.O.compareTo(b2.O)
                if (result == 0) {
                    result = b1.isPressed.compareTo(b2.isPressed)
                    if (result == 0) {
                        val group = arg as MaterialButtonToggleGroup
                        val t1 = group.indexOfChild(b1)
                        val t2 = group.indexOfChild(b2)
                        return t1.compareTo(t2)
                    }
                }
                return result
            }

            SORT_BY_THREAD_INTERRUPTED -> {
                val a: Thread = o1 as Thread
                val b: Thread = o2 as Thread

                // the thread held in arg sorts last; the others by name, descending
                if (a === b) {
                    return 0
                } else {
                    val currentThread = arg as Thread
                    if (a === currentThread) {
                        return 1
                    } else if (b === currentThread) {
                        return -1
                    } else {
                        return b.name.compareTo(a.name)
                    }
                }
            }

            // DESC flips the sign: for createdAt 5 against 3 it returns -1, so the newer message
            // comes first. Any other order sorts oldest first, and equal times give 0.
            SORT_BY_CREATED_AT -> {
                val m1 = o1 as BaseMessage
                val m2 = o2 as BaseMessage
                val options = arg as SortOptions
                return when {
                    m1.createdAt > m2.createdAt -> when (options.order) {
                        OperationQueue.DESC -> {
                            -1
                        }

                        else -> {
                            1
                        }
                    }

                    m1.createdAt < m2.createdAt -> when (options.order) {
                        OperationQueue.DESC -> {
                            1
                        }

                        else -> {
                            -1
                        }
                    }

                    else -> {
                        0
                    }
                }
            }

            else -> {
                // Every kind not named in the companion lands here, negative values included. Each
                // item's callback result is turned into a string before the two strings go to
                // e_2.w.
                val keyExtractor = arg as ActionCallback
                val k1 = keyExtractor.invoke(o1 as SortableItem).toString()
                val k2 = keyExtractor.invoke(o2 as SortableItem).toString()
                return e_2.w(k1, k2)
            }
        }
    }

    /**
     * Kind codes 0 to 4; they are private, so callers outside the class pass the raw integers.
     */
    companion object {
        private const val SORT_BY_KEY = 0
        private const val SORT_BY_TOGGLE_GROUP = 1
        private const val SORT_BY_THREAD_INTERRUPTED = 2
        private const val SORT_BY_MESSAGE_RANGE_DIRECTION = 3
        private const val SORT_BY_CREATED_AT = 4
    }
}
