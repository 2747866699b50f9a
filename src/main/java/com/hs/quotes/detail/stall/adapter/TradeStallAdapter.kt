/*
 * Configures the shared stall adapter so that its first row is neither highlighted nor drawn
 * larger, and passes every constructor argument on to StallAdapter.
 */
package com.hs.quotes.detail.stall.adapter

import android.content.Context
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean

class TradeStallAdapter(context: Context, data: List<StallDetailBean?>?, layoutResId: Int, stockType: Int, type: Boolean)
    : StallAdapter(context, data, layoutResId, stockType, type) {
    override fun isHighlightFirst(): Boolean = false

    override fun useLargeFirstRow(): Boolean = false
}
