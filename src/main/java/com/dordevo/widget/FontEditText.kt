/*
 * A skinnable EditText whose font size is handled by a FontSizeRecord. The record is set up in
 * init from the FontEditText styleable, its fontChangeWithSetting and forbidFontChange indices and
 * the appcompat editText style. It is applied again each time the view is attached to a window.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import skin.support.widget.SkinCompatEditText

/**
 * 适配字号调整的[EditText]对象
 */
class FontEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : SkinCompatEditText(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * Built before init because it comes first in declaration order.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(
            this,
            attrs,
            com.dordevo.common.R.styleable.FontEditText,
            com.dordevo.common.R.styleable.FontEditText_fontChangeWithSetting,
            com.dordevo.common.R.styleable.FontEditText_forbidFontChange,
            defStyleAttr
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
    }
}
