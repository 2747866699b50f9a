/*
 * Enlarges the constituent row text by the quote font scale only when the scale exceeds 1;
 * otherwise the base size stays.
 */
package com.dordevo.valuation.detail

import com.dordevo.widget.manager.FontManager
import com.dordevo.widget.manager.FontType

class FontScaledConstituentItemBuilder(position: Int) : ConstituentDetailItemBuilder(position) {

    override fun getTextSize(): Int {
        val scale = FontManager.getScaleFromSp(FontType.QUOTE)
        // For example, base 14 at scale 1.3 gives 18, truncated.
        return if (scale > 1.0f) {
            (super.getTextSize() * scale).toInt()
        } else {
            super.getTextSize()
        }
    }
}
