/*
 * A skinnable CheckedTextView that passes font sizing to a FontSizeRecord. In init, the record
 * gets the view, attrs, the FontCheckedTextView styleable with its fontChangeWithSetting and
 * forbidFontChange indices, and the default checkedTextView style. Every attach to a window calls
 * changeFontSize on it again.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import skin.support.widget.SkinCompatCheckedTextView

/**
 * 支持字号调整的 CheckedTextView
 */
class FontCheckedTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        skin.support.R.attr.checkedTextViewStyle
) : SkinCompatCheckedTextView(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * It must be declared before init, because initializers run in declaration order.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(
            this,
            attrs,
            com.dordevo.common.R.styleable.FontCheckedTextView,
            com.dordevo.common.R.styleable.FontCheckedTextView_fontChangeWithSetting,
            com.dordevo.common.R.styleable.FontCheckedTextView_forbidFontChange,
            defStyleAttr
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
    }
}
