/*
 * Extends MarqueeText only to report itself as focused at all times, whatever its real input
 * focus; the JvmOverloads constructor lets layouts inflate it.
 */
package com.hs.quotes.common.exchange

import android.content.Context
import android.util.AttributeSet
import com.draledor.stock.ui.widget.MarqueeText

class OverSeaMarqueeText @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyle: Int = 0,
) : MarqueeText(context, attrs, defStyle) {

    override fun isFocused(): Boolean {
        return true
    }
}
