/*
 * A skinnable CheckBox whose font size is handled by a FontSizeRecord. The record is set up in
 * init from the FontCheckBox styleable, its two flag indices and the skin library's checkbox
 * style. changeFontSize is called on it whenever the view attaches to a window.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import skin.support.widget.SkinCompatCheckBox

/**
 * 支持字号调整的 CheckBox
 */
class FontCheckBox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = skin.support.R.attr.checkboxStyle
) : SkinCompatCheckBox(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * This is declared above init, so it is built before init calls it.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(
            this,
            attrs,
            com.dordevo.common.R.styleable.FontCheckBox,
            com.dordevo.common.R.styleable.FontCheckBox_fontChangeWithSetting,
            com.dordevo.common.R.styleable.FontCheckBox_forbidFontChange,
            defStyleAttr
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
    }
}
