/*
 * Adds FontSizeRecord sizing to OrderIconTextView, using the OrderIconTextView styleable and its
 * two flag indices. defStyleAttr defaults to 0, so no theme style attribute is passed unless a
 * caller supplies one. The record is applied on every attach to a window.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.common.R
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import com.draledor.controls.text.OrderIconTextView

/**
 * 适配字号调整的 OrderIconTextView
 */
class FontOrderIconTextView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : OrderIconTextView(context, attrs, defStyleAttr),
    IFontChangeTextView {
    /**
     * It is declared above init, so it exists before init uses it.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(this, attrs, R.styleable.OrderIconTextView, R.styleable.OrderIconTextView_fontChangeWithSetting, R.styleable.OrderIconTextView_forbidFontChange, defStyleAttr)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
    }
}
