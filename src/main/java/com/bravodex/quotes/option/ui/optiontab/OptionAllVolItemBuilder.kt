/*
 * Defines the columns of one volume ranking row. Each key maps to a label resource, and in
 * pre-market mode four of the seven columns swap to pre-market labels. The change column gets a
 * percent format and becomes the second order key. Last price and change both take their rise or
 * fall state from the change value.
 */
package com.bravodex.quotes.option.ui.optiontab

import com.bravodex.quotes.option.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class OptionAllVolItemBuilder(private val preMarket: Boolean = false) :OptionItemBuilderBase(){
    //总量
    val volume = "volume"
    //买卖比
    val sellToBuyRatio = "sellToBuyRatio"
    //总合约
    val openInterest = "openInterest"
    //看跌看涨
    val openInterestPcr = "openInterestPcr"
    //隐含波动率VIX
    val vix = "vix"
    //最新价
    val lastPrice = "lastPrice"
    //涨跌幅
    val highAndLowLimited = "highAndLowLimited"
    /**
     * linkedMapOf keeps insertion order, so this order is the on-screen column order.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {
        return linkedMapOf(
            volume to if (preMarket) R.string.qo_pre_market_option_total_volume else R.string.qo_option_total_vol,
            sellToBuyRatio to if (preMarket) R.string.qo_pre_market_put_call_ratio else R.string.qo_p_c_ratio,
            openInterest to R.string.qo_option_total_hold1,
            openInterestPcr to R.string.qo_option_hold_ratio,
            vix to R.string.qt_option_vix,
            lastPrice to if (preMarket) R.string.qo_pre_market_latest_price else R.string.last_price,
            highAndLowLimited to if (preMarket) R.string.qo_pre_market_change_ratio else R.string.option_up_down_rate
        )
    }

    override fun getFormatItems(): Map<String, IFormat> {
        val formatItems = super.getFormatItems().toMutableMap()
        // Replaces any base format for the change column with a single percent format.
        formatItems.set(highAndLowLimited, SinglePercentFormat())
        return formatItems;
    }

    override fun getOrderKey2(): String? {
        return highAndLowLimited
    }

    override fun getNeedNotOrderItems(): ArrayList<String> {
       // All seven keys are listed here.
       return arrayListOf(volume, sellToBuyRatio, openInterest, openInterestPcr, vix, lastPrice, highAndLowLimited)
    }

    override fun getRiseFallItems(): Map<String, String> {
        val riseFallItems = super.getRiseFallItems().toMutableMap()
        // Both last price and the change column take their rise or fall state from the change
        // value.
        riseFallItems.set(lastPrice, highAndLowLimited)
        riseFallItems.set(highAndLowLimited, highAndLowLimited)
        return riseFallItems
    }
}
