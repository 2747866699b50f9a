/*
 * Defines the five option ranking columns and their formatting. Each column key maps to a title
 * string, and the pre-market flag chooses pre-market titles for every column except mid price. The
 * change ratio column is formatted as a single percentage and serves as the secondary order key.
 * Last price and change ratio are both linked to the change ratio key in the rise/fall map.
 */
package com.bravodex.quotes.option.ui.optiontab

import com.bravodex.quotes.option.R
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

class OptionVolItemBuilder(
    private val isPreMarket: Boolean = false, // 标记是否为盘前数据
) : OptionItemBuilderBase() {

    private val volumeKey = "volume"
    private val openInterestKey = "openInterest"
    private val lastPriceKey = "lastPrice"
    private val highAndLowLimitedKey = "highAndLowLimited"
    private val midPriceKey = "midPrice"

    /**
     * LinkedHashMap keeps insertion order, so the columns appear as volume, open interest, last
     * price, change ratio, then mid price.
     */
    override fun getAllItems(): LinkedHashMap<String, Int> {
        return LinkedHashMap<String, Int>().apply {
            put(volumeKey, if (isPreMarket) R.string.qo_pre_market_volume else R.string.volume)
            put(openInterestKey, if (isPreMarket) R.string.qo_open_interest else R.string.qo_option_open_int)
            put(lastPriceKey, if (isPreMarket) R.string.qo_pre_market_latest_price else R.string.last_price)
            put(highAndLowLimitedKey, if (isPreMarket) R.string.qo_pre_market_change_ratio else R.string.option_up_down_rate)
            put(midPriceKey, R.string.qt_mid_price)
        }
    }

    override fun getOrderKey2(): String? = highAndLowLimitedKey


    /**
     * Copies the base formats and sets only the change ratio entry. All other entries stay as the
     * base returns them.
     */
    override fun getFormatItems(): Map<String, IFormat> =
        super.getFormatItems().toMutableMap().apply { put(highAndLowLimitedKey, SinglePercentFormat()) }

    val volume: String
        get() = volumeKey

    val openInterest: String
        get() = openInterestKey

    val lastPrice: String
        get() = lastPriceKey

    val midPrice: String
        get() = midPriceKey

    val highAndLowLimited: String
        get() = highAndLowLimitedKey


    /**
     * Lists all five column keys.
     */
    override fun getNeedNotOrderItems(): ArrayList<String> =
        arrayListOf(
            volumeKey,
            openInterestKey,
            lastPriceKey,
            midPriceKey,
            highAndLowLimitedKey
        )

    /**
     * Starts from the base map and adds last price and change ratio, both mapped to the change
     * ratio key.
     */
    override fun getRiseFallItems(): Map<String, String> =
        super.getRiseFallItems().toMutableMap().apply {
                put(lastPriceKey, highAndLowLimitedKey)
                put(highAndLowLimitedKey, highAndLowLimitedKey)
            }

}
