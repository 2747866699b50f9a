/*
 * A `NestedScrollView` that grows with its content only up to a maximum height, read from the
 * `maxHeight` XML attribute or set with `setMaxHeight`. `onMeasure` rewrites the parent's height
 * constraint to AT_MOST the cap whenever that constraint is unspecified or larger than the cap.
 * With no attribute and no setter call, the cap is `Int.MAX_VALUE` and measuring is unchanged.
 */
package com.dordevo.post.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.dordevo.post.R
import app.log.Logger

class MaxHeightNestedScrollView @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyle: Int = 0) :
        NestedScrollView(context, attr, defStyle) {

    private var maxHeight: Int = Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.info(MaxHeightNestedScrollView::class.java.simpleName,
                "measuredHeight -> $measuredHeight" +
                        "  currentHeight -> $height" +
                        "  maxHeight $maxHeight"
        )
        // The cap is taken from the incoming spec, so it applies on every pass, the first included.
        val newHeight: Int = if (maxHeight == Int.MAX_VALUE ||
                (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED &&
                        MeasureSpec.getSize(heightMeasureSpec) <= maxHeight)) {
            // For example, with a cap of 300, a parent AT_MOST 200 passes through unchanged, while
            // AT_MOST 800 or UNSPECIFIED becomes AT_MOST 300.
            heightMeasureSpec
        } else {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, newHeight)
    }

    fun setMaxHeight(maxH: Int) {
        // Takes effect on the next measure pass.
        maxHeight = maxH
    }

    init {
        if (attr != null) {
            val typeArray = context.obtainStyledAttributes(attr,
                    R.styleable.MaxHeightNestedScrollView)
            maxHeight = typeArray.getDimension(
                    R.styleable.MaxHeightNestedScrollView_maxHeight, Float.MAX_VALUE).toInt()
            typeArray.recycle()
        } else {
            maxHeight = Int.MAX_VALUE
        }
    }
}
