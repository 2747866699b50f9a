package com.dordevo.grouped.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container of a grouped list. The layouts hold the list inside it and the bindings only look it
 * up, so it lays its children out as a FrameLayout.
 */
open class StickyHeaderLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
