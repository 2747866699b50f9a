package com.dordevo.trade.common.widget.bubble

import android.content.Context
import android.util.AttributeSet
import com.cpiz.android.bubbleview.BubbleTextView

/**
 * The trade screens' tip text drawn as a bubble with an arrow (fill colour set by the screen).
 */
open class BubbleAppCompatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BubbleTextView(context, attrs) {

    /** Redraws the bubble after its text or arrow target changed. */
    fun requestUpdateBubble() {
        requestLayout()
        invalidate()
    }
}
