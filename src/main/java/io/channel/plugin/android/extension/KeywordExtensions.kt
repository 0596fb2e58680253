package io.channel.plugin.android.extension

/**
 * Items whose field contains the keyword (ignoring case), earliest match first, then by the field.
 */
internal fun <T> List<T>.keywordFilterWithFieldSorting(
    keyword: String,
    fieldSelector: (T) -> String,
): List<T> = map { it to fieldSelector(it) }
    .filter { (_, field) -> field.contains(keyword, ignoreCase = true) }
    .sortedWith(compareBy({ (_, field) -> field.indexOf(keyword, ignoreCase = true) }, { (_, field) -> field }))
    .map { (item) -> item }
