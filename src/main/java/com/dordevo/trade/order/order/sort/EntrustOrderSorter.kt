/*
 * Sorts entrust orders through the shared code-then-time comparator, using the original entrust
 * time as the tiebreak.
 */
package com.dordevo.trade.order.order.sort

import com.hs.kmp.baselib.utils.stripStockSuffix
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean

object EntrustOrderSorter {
    private fun codeOf(it: EntrustOrderNewBean): String? = it.sortCodeOf()
    private fun timeOf(it: EntrustOrderNewBean): String? = it.originalEntrustTime

    fun sort(source: List<EntrustOrderNewBean>, state: Boolean?): List<EntrustOrderNewBean> =
        OrderSortComparator.sortByCodeThenTimeDesc(
            source = source,
            state = state,
            codeSelector = ::codeOf,
            timeSelector = ::timeOf
        )

    private fun EntrustOrderNewBean.sortCodeOf(): String? {
        return if (isOptionCombine) {
            // Combos group under the parent code parsed from the combo stock code; a failed parse
            // yields null and puts the order in the uncoded tail.
            OptionComboCodecUtil.parseCombo(stockCode)?.parentCode
        } else {
            stockCode.stripStockSuffix()?.toString()
        }
    }
}
