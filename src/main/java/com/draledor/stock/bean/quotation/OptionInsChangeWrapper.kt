/*
 * Pairs nullable bull and bear InsChangeItemBean entries; the properties are private, so getBull
 * and getBear are how callers read them.
 */
package com.draledor.stock.bean.quotation

import com.hs.kmp.biz.quote.options.bean.InsChangeItemBean

data class OptionInsChangeWrapper(
    private val bull: InsChangeItemBean?,
    private val bear: InsChangeItemBean?,
) {
    fun getBull(): InsChangeItemBean? {
        return bull
    }
    fun getBear(): InsChangeItemBean? {
        return bear
    }
}
