package view

/**
 * A list read by index, as [SubListView] reads its source.
 */
interface IndexedList : List<Any?>, RandomAccess
