/*
 * Enlarges the base builder's text size by the quote font scale, but only when that scale is above
 * 1.
 */
package com.draledor.stock.ui.market.allstocks

import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType

/**
 * 用于大字号情况优化显示效果的ItemBuilder
 */
class FontScaledStocksBuilder @JvmOverloads constructor(
    tradeType: Int = 1,
    isUS: Boolean = false
) :
    AllStocksBuilder(tradeType, isUS) {
    override fun getTextSize(): Int {
        val scale = FontManager.getScaleFromSp(FontType.QUOTE)

        // Scales at or below 1 keep the base size, so smaller fonts never shrink text; toInt
        // truncates, e.g. 14 × 1.15 = 16.1 becomes 16.
        return if (scale > 1.0f) {
            (super.getTextSize() * scale).toInt()
        } else super.getTextSize()
    }
}
