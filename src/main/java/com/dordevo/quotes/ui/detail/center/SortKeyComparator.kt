/*
 * Orders by sort key; equal keys return 0, so stable sorts keep input order.
 */
package com.dordevo.quotes.ui.detail.center

/**
 * 按 [DetailCenterVM.sortKeyOf] 的结果升序比较。
 */
class SortKeyComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(DetailCenterVM.sortKeyOf(a), DetailCenterVM.sortKeyOf(b))
    }
}
