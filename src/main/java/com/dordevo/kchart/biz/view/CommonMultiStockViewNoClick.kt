/*
 * Subclass of CommonMultiStockView that keeps its formatting overrides but supplies a
 * NoClickListener as its own click listener.
 */
package com.dordevo.kchart.biz.view

import android.content.Context
import android.util.AttributeSet
import app.ui.click.SingleClickListener

/**
 * 不响应点击的 CommonMultiStockView
 */
class CommonMultiStockViewNoClick : CommonMultiStockView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * A new listener instance is created on every call.
     */
    override fun getSelfClickListener(): SingleClickListener {
        return NoClickListener()
    }
}
