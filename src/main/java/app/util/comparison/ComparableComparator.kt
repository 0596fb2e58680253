/*
 * Compares values through their own compareTo, in natural order for kind 0 and swapped for any
 * other kind, so compare(1, 2) is negative for NATURAL and positive for REVERSE.
 */
package app.util.comparison

class ComparableComparator<T>(val kind: Int): java.util.Comparator<T> {

	companion object
	{
		val NATURAL=ComparableComparator<Comparable<Any>>(0)
		val REVERSE=ComparableComparator<Comparable<Any>>(1)
	}

	override fun compare(o1: T, o2: T): Int {
		return when(kind)
		{
			0 ->  (o1 as Comparable<Any>).compareTo(o2 as Comparable<Any>)

			else -> (o2 as Comparable<Any>).compareTo(o1 as Comparable<Any>)
		}
	}

	/**
	 * Returns the shared opposite instance instead of wrapping this one.
	 */
	override fun reversed(): java.util.Comparator<T> {
		return when(kind)
		{
			0 -> REVERSE
			else -> NATURAL
		} as java.util.Comparator<T>
	}
}
