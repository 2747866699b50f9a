/*
 * Sorts by tip order; compareValues ranks a null key before any non-null key.
 */
package com.dordevo.quotes.ui.detail.center

/**
 * 按 [DetailCenterVM.tipOrderOf] 的结果升序比较。
 */
class SecondKeyComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(DetailCenterVM.tipOrderOf(a), DetailCenterVM.tipOrderOf(b))
    }
}
