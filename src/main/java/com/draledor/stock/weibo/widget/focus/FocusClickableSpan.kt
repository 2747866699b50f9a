package com.draledor.stock.weibo.widget.focus

import android.text.TextPaint
import android.text.style.ClickableSpan
import com.draledor.common.tools.ResourceUtils

/**
 * A tappable part of a focus feed item's tips line, drawn in the colour colorId without an
 * underline; subclasses say what a tap does.
 */
abstract class FocusClickableSpan(private val colorId: Int) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ResourceUtils.getColor(colorId)
        ds.isUnderlineText = false
    }
}
