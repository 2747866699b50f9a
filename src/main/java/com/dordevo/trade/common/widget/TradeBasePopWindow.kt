package com.dordevo.trade.common.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

/**
 * The trade pages' popup base: a PopupWindow over a content view. Subclasses set the background in
 * [initBackground] (called once, from this constructor) and fit the height in [adjustHeight], which
 * runs before each show.
 */
open class TradeBasePopWindow(contentView: View, width: Int, height: Int, focusable: Boolean) :
    PopupWindow(contentView, width, height, focusable) {

    init {
        initBackground(contentView.context)
    }

    /** Sets the window background; none by default. */
    protected open fun initBackground(context: Context?) {
    }

    /** A translucent window draws no background of its own, so what lies under it shows through its content's gaps. */
    fun setTranslucent(translucent: Boolean) {
        setBackgroundDrawable(ColorDrawable(if (translucent) Color.TRANSPARENT else Color.WHITE))
    }

    /** Whether a touch outside the window closes it. */
    fun setOutsideDismissEnabled(enabled: Boolean) {
        isOutsideTouchable = enabled
    }

    /** Sets the height to the content's, measured at the window's width (unbounded when it wraps). */
    protected open fun adjustHeight() {
        val widthSpec = if (width > 0) {
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        } else {
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }
        contentView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        height = contentView.measuredHeight
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        adjustHeight()
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        adjustHeight()
        super.showAtLocation(parent, gravity, x, y)
    }
}
