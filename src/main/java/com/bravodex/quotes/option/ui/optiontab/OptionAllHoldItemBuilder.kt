/*
 * Defines the seven columns of the open-interest ranking. Each column is named by a string key,
 * and the same keys are reused across the label, format, non-sortable and rise/fall maps.
 */
package com.bravodex.quotes.option.ui.optiontab

import com.bravodex.quotes.option.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class OptionAllHoldItemBuilder : OptionItemBuilderBase() {
    /**
     * Each key is shared by every override below, so renaming a key changes it in all the maps at
     * once.
     */
    val sellToBuyRatio = "sellToBuyRatio"
    val openInterestPcr = "openInterestPcr"
    val volume = "volume"
    val openInterest = "openInterest"
    val vix = "vix"
    val lastPrice = "lastPrice"
    val highAndLowLimited = "highAndLowLimited"


    override fun getOrderKey2(): String? = highAndLowLimited

    /**
     * linkedMapOf keeps insertion order, so columns appear with open interest first and the change
     * rate last.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> = linkedMapOf<String, Int>().apply {
        put(openInterest, R.string.qo_option_total_hold1)
        put(openInterestPcr, R.string.qo_option_hold_ratio)
        put(volume, R.string.qo_option_all_volume)
        put(sellToBuyRatio, R.string.qo_p_c_ratio)
        put(vix, R.string.qt_option_vix)
        put(lastPrice, R.string.last_price)
        put(highAndLowLimited, R.string.option_up_down_rate)
    }

    /**
     * Starts from a copy of the base formats and shows the change rate as a single percent value.
     */
    override fun getFormatItems(): Map<String, IFormat> = super.getFormatItems().toMutableMap().apply {
        put(highAndLowLimited, SinglePercentFormat())
    }

    /**
     * All seven keys are listed here.
     */
    override fun getNeedNotOrderItems(): ArrayList<String> =
        arrayListOf(volume, sellToBuyRatio, openInterest, openInterestPcr, vix, lastPrice, highAndLowLimited)

    override fun getRiseFallItems(): Map<String, String> =
        super.getRiseFallItems().toMutableMap().apply {
            put(lastPrice, highAndLowLimited)
            put(highAndLowLimited, highAndLowLimited)
        }
}
