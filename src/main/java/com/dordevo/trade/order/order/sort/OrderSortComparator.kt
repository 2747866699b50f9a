/*
 * Splits items by whether they have a non-blank code, sorts the coded ones by code and then by
 * newest time, and appends the rest.
 */
package com.dordevo.trade.order.order.sort

internal object OrderSortComparator {

    fun <T> sortByCodeThenTimeDesc(
        source: List<T>,
        state: Boolean?,
        codeSelector: (T) -> String?,
        timeSelector: (T) -> String?
    ): List<T> {
        // Null means default order, so the input list is returned unchanged.
        if (state == null) return source
        if (source.size <= 1) return source
        val withCode = mutableListOf<T>()
        val withoutCode = mutableListOf<T>()
        source.forEach { item ->
            if (!codeSelector(item).isNullOrBlank()) withCode.add(item) else withoutCode.add(item)
        }
        // Codes compare as strings: false sorts ascending and true descending.
        val byCode = if (!state) {
            Comparator<T> { a, b -> compareValues(codeSelector(a).orEmpty(), codeSelector(b).orEmpty()) }
        } else {
            Comparator<T> { a, b -> compareValues(codeSelector(b).orEmpty(), codeSelector(a).orEmpty()) }
        }
        val comparator = Comparator<T> { a, b ->
            val codeCompare = byCode.compare(a, b)
            if (codeCompare != 0) {
                codeCompare
            } else {
                // Newer times come first whatever the direction, and unparseable times count as
                // Long.MIN_VALUE and sink. Example with state false: A(t=5), A(t=9), B(t=1) gives
                // A9, A5, B1.
                compareValues(timeSelector(b)?.toLongOrNull() ?: Long.MIN_VALUE, timeSelector(a)?.toLongOrNull() ?: Long.MIN_VALUE)
            }
        }
        // Uncoded items keep their original relative order at the end.
        return withCode.sortedWith(comparator) + withoutCode
    }
}
