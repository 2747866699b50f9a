/*
 * Adds FontSizeRecord sizing to RiseFallTextView, using the RiseFallTextView styleable and its
 * fontChangeWithSetting and forbidFontChange indices. defStyleAttr defaults to 0. The record is
 * applied again whenever the view attaches to a window.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.common.R
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import com.draledor.controls.text.RiseFallTextView

/**
 * 适配字号调整的 RiseFallTextView
 */
class FontRiseFallTextView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RiseFallTextView(context, attrs, defStyleAttr),
    IFontChangeTextView {
    /**
     * It is declared before init so that init can use it.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(this, attrs, R.styleable.RiseFallTextView, R.styleable.RiseFallTextView_fontChangeWithSetting, R.styleable.RiseFallTextView_forbidFontChange, defStyleAttr)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
    }
}
