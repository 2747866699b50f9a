/*
 * Sorts conditional orders through the shared code-then-time comparator. It supplies a per-type
 * sort code and the order time string as the tiebreak.
 */
package com.dordevo.trade.order.order.sort

import com.hs.kmp.baselib.utils.stripStockSuffix
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean

object CondOrderSorter {
    private fun codeOf(it: CondInfoBean): String? = it.sortCodeOf()
    private fun timeOf(it: CondInfoBean): String? = it.orderTime

    fun sort(source: List<CondInfoBean>, state: Boolean?): List<CondInfoBean> =
        OrderSortComparator.sortByCodeThenTimeDesc(
            source = source,
            state = state,
            codeSelector = ::codeOf,
            timeSelector = ::timeOf
        )

    private fun CondInfoBean.sortCodeOf(): String? {
        // 类型 16 从 orderCombinationBean 取首个非空代码；其他类型使用 securityCode。
        return when (condOrderType) {
            // Flattens all groups into one list of legs and takes the first non-empty code; with
            // none, the result is null and the order joins the uncoded tail.
            16 -> orderCombinationBean.flatGroup()
                .toList()
                .flatMap { it.array.toList() }
                .firstOrNull { it.code.isNotEmpty() }
                ?.code
            else -> securityCode.stripStockSuffix()?.toString()
        }
    }
}
