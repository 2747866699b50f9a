/*
 * Builds warrant list items whose text and width adapt to the quote font scale: above a scale of 1
 * the text grows with the scale and the item width becomes a fixed 96 dp, otherwise both come
 * straight from the base builder.
 */
package com.draledor.stock.ui.market.allstocks

import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType
import com.draledor.common.tools.UiUtil
import kotlin.math.roundToInt

class FontScaledWarrantBuilder :
    AllStocksBuilder {
    @JvmOverloads
    constructor(
        tradeType: Int = 1,
        isUS: Boolean = false
    ) : super(tradeType, isUS)

    /**
     * Forwards the extra warrant flag to the three-argument base constructor, while the overloaded
     * constructor above uses the two-argument one.
     */
    constructor(tradeType: Int, isUS: Boolean, isUSWarrant: Boolean) : super(tradeType, isUS, isUSWarrant)

    override fun getTextSize(): Int {
        val scale = FontManager.getScaleFromSp(FontType.QUOTE)
        // Unlike the stocks builder this rounds, so 14 × 1.15 = 16.1 gives 16 but 14 × 1.25 = 17.5
        // gives 18.
        return if (scale > 1.0f) {
            (super.getTextSize() * scale).roundToInt()
        } else super.getTextSize()
    }

    override fun getItemWidth(): Int {
        val scale = FontManager.getScaleFromSp(FontType.QUOTE)
        // The width is the same 96 dp for any scale above 1 rather than growing with the scale.
        return if (scale > 1.0f){
            UiUtil.dipToPxInt(96)
        }else super.getItemWidth()
    }
}
