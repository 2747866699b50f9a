/*
 * A skinnable Button whose font size is handled by a FontSizeRecord. In init, the record gets this
 * view, the attrs, the FontButton styleable and its fontChangeWithSetting and forbidFontChange
 * indices, and defStyleAttr. The record is applied again each time the view is attached to a
 * window.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import skin.support.widget.SkinCompatButton

/**
 * 支持字号调整的 Button
 */
class FontButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.buttonStyle
) : SkinCompatButton(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * A property initializer runs before the init block below it, so the record exists when init
     * uses it.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(
            this,
            attrs,
            com.dordevo.common.R.styleable.FontButton,
            com.dordevo.common.R.styleable.FontButton_fontChangeWithSetting,
            com.dordevo.common.R.styleable.FontButton_forbidFontChange,
            defStyleAttr
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
    }
}
