/*
 * Describes the columns of a scrollable margin quote list: getAllItems maps each column key to a
 * string resource title, and getFormatItems, getRiseFallItems and getSpecialWidthItems layer
 * per-key formatters, a key-to-key mapping and pixel widths over the base class's maps. marginType
 * chooses the margin columns and the key returned by getOrderKey2. getTextSize also grows the base
 * text size with the QUOTE font scale.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.margin

import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.draledor.common.tools.UiUtil
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.PercentFormat
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder
import com.draledor.stock.ui.widget.scroll.SingleFormat
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat

import java.util.LinkedHashMap

class USMarginBuilder(private val marginType: Int) : ScrollItemBuilder(){

    val lastPrice = "lastPrice"
    val highAndLowLimited = "highAndLowLimited"
    val highAndLow = "highAndLow"
    val speed = "speed"
    val marginFinance = "marginFinance"
    val initMarginRatio = "initMarginRatio"
    val interestRate = "interestRate"
    val volume = "volume"
    val turnOver = "turnOver"
    val turnOverRatio = "turnOverRatio"
    val PE = "PE"
    val PB= "PB"
    val swing= "swing"
    val totalMarketCap= "totalMarketCap"
    val relativeRatio = "relativeRatio"
    val entrustRatio = "entrustRatio"

    /**
     * Only enlarges: a QUOTE scale above 1.0 multiplies the base size and truncates, so base 13 at
     * scale 1.1 gives 14 (from 14.3). Any scale at or below 1.0 returns the base size unchanged.
     */
    override fun getTextSize(): Int {
        //获取字体大小倍率
        val fontScale = FontManager.getScaleFromSp(FontType.QUOTE)
        return if(fontScale > 1.0f){
            //字体倍率大于1.0f时按倍率再缩放一遍
            (super.getTextSize() * fontScale).toInt()
        }else{
            super.getTextSize()
        }
    }

    /**
     * Always one of the margin keys that getAllItems adds for the same marginType: 0 and 1 both
     * add marginFinance, and any other value adds initMarginRatio.
     */
    private var defaultKey: String? = when (marginType) {
        0 -> marginFinance
        1 -> marginFinance
        else -> initMarginRatio
    }

    override fun getOrderKey2(): String? {
        return defaultKey
    }

    private var defaultChecked: Boolean? = false

    /**
     * Backed by defaultChecked, so it reads false until set, and it accepts null.
     */
    override var visible: Boolean?
        get() = defaultChecked
        set(value) { defaultChecked = value }

    override fun getAllItems(): LinkedHashMap<String, Int> {
        val map = super.getAllItems()
        map[lastPrice] = R.string.last_price
        map[highAndLowLimited] = R.string.option_up_down_rate
        map[highAndLow] = R.string.option_up_down_amount
        map[speed] = R.string.market_up_down_speed

        // Type 0 adds all three margin columns, type 1 adds only marginFinance, and every other
        // value adds initMarginRatio and interestRate.
        when(marginType) {
            0 -> {
                map[marginFinance] = R.string.title_margin_finance
                map[initMarginRatio] = R.string.title_margin_ratio
                map[interestRate] = R.string.title_interest_rate
            }
            1 -> {
                map[marginFinance] = R.string.title_margin_finance
            }
            else -> {
                //显示两项
                map[initMarginRatio] = R.string.title_margin_ratio
                map[interestRate] = R.string.title_interest_rate

            }
        }

        map[volume] = R.string.title_volume
        map[turnOver] = R.string.title_turnOver
        map[turnOverRatio] = R.string.title_turnOverRatio
        map[PE] = R.string.title_PE_jing
        map[PB] = R.string.title_sjl
        map[swing] = R.string.market_zhenfu
        map[totalMarketCap] = R.string.title_totalMarketCap

        map[relativeRatio] = R.string.component_stock_turnover_relative_ratio
        map[entrustRatio] = R.string.component_wb
        return map
    }

    override fun getFormatItems(): MutableMap<String, IFormat> {
        // toMutableMap copies the base map, so the entries below never write into the map the base
        // class returned.
        val map = super.getFormatItems().toMutableMap()
        map[highAndLowLimited] = SinglePercentFormat()
        map[highAndLow] = SingleFormat()
        map[speed] = PercentFormat()
        return map
    }

    override fun getRiseFallItems(): MutableMap<String, String> {
        // lastPrice, highAndLowLimited and highAndLow all map to highAndLowLimited, and the other
        // base entries are kept.
        val map = super.getRiseFallItems().toMutableMap()
        map[lastPrice] = highAndLowLimited
        map[highAndLowLimited] = highAndLowLimited
        map[highAndLow] = highAndLowLimited
        return map
    }

    override fun getSpecialWidthItems(): MutableMap<String, Int> {
        val item = super.getSpecialWidthItems().toMutableMap()

        // 100dp converted to pixels is set for all three margin keys regardless of marginType, so
        // type 1 still carries widths for keys that getAllItems does not add for it.
        val width = UiUtil.dipToPxInt(100)
        item[marginFinance] = width
        item[initMarginRatio] = width
        item[interestRate] = width

        return item
    }
}
