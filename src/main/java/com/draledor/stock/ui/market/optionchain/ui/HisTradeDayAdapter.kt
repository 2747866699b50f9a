/*
 * Binds one trade-day row: the item's year, month and day go into three text views, each passed
 * through fallbackIfEmpty with an empty fallback. HisTradeDayDialog creates this adapter, and
 * HisTradeDayItemDecoration repaints the selected row's date on top of it.
 */
package com.draledor.stock.ui.market.optionchain.ui

import android.content.Context

import com.dordevo.quotes.R
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.market.option.TradeDayItemBean

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.draledor.common.tools.TextFormatUtils

class HisTradeDayAdapter(context: Context, layoutId: Int) :
    HeaderFooterAdapter<TradeDayItemBean>(context, layoutId) {

    override fun convert(helper: ItemViewHolder?, item: TradeDayItemBean?) {
        val year = helper?.findView<CustomTextView>(R.id.tv_his_trade_day_year)
        val month = helper?.findView<CustomTextView>(R.id.tv_his_trade_day_month)
        val day = helper?.findView<CustomTextView>(R.id.tv_his_trade_day_day)
        // A null item skips all three writes.
        if (item != null){
            year?.text = TextFormatUtils.fallbackIfEmpty(item.year, "")
            month?.text = TextFormatUtils.fallbackIfEmpty(item.month, "")
            day?.text = TextFormatUtils.fallbackIfEmpty(item.day, "")
        }
    }
}
