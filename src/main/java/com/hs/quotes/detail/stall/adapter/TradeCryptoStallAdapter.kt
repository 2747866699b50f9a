/*
 * A crypto trade variant of StallAdapter that turns off the first-row highlight and enlarged first
 * row, and hides the level number on every bind.
 */
package com.hs.quotes.detail.stall.adapter

import android.content.Context
import android.widget.TextView
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.draledor.stock.ext.setVisible

class TradeCryptoStallAdapter(
    context: Context,
    data: List<StallDetailBean?>?,
    layoutResId: Int,
    stockType: Int,
    isBidSide: Boolean,
) : StallAdapter(context, data, layoutResId, stockType, isBidSide) {
    override fun isHighlightFirst(): Boolean {
        return false
    }

    override fun onBindCurrentNumber(currentNumber: TextView?) {
        currentNumber?.setVisible(false)
    }

    override fun useLargeFirstRow(): Boolean {
        return false
    }
}
