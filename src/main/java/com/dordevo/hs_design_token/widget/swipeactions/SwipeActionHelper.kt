package com.dordevo.hs_design_token.widget.swipeactions

import android.content.Context
import android.util.AttributeSet

/**
 * Reads the DTSwipeActions attributes. The resources declare no DTSwipeActions attributes, so the
 * SwipeActionAttrs defaults are given.
 */
class SwipeActionHelper {
    fun parseAttrs(context: Context, attrs: AttributeSet?): SwipeActionAttrs = SwipeActionAttrs()
}
