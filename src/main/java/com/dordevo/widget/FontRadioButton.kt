/*
 * A skinnable RadioButton whose font size is handled by a FontSizeRecord. The record is set up in
 * init from the FontRadioButton styleable, its two flag indices and the skin library's radioButton
 * style. changeFontSize runs again on every attach to a window. setForbidFontChange passes a flag
 * from code to the same record.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import skin.support.widget.SkinCompatRadioButton

/**
 * 支持字号调整的 RadioButton
 */
class FontRadioButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = skin.support.R.attr.radioButtonStyle
) : SkinCompatRadioButton(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * Property initializers run before the init block that follows them, so this is ready when
     * init uses it.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(
            this,
            attrs,
            com.dordevo.common.R.styleable.FontRadioButton,
            com.dordevo.common.R.styleable.FontRadioButton_fontChangeWithSetting,
            com.dordevo.common.R.styleable.FontRadioButton_forbidFontChange,
            defStyleAttr
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        fontSizeRecord.changeFontSize(this)
    }

    /**
     * 设置禁用字号调整
     * 字号调整的方法是：
     * 1.在xml中配置 [R.styleable].[FontRadioButton]_[forbidFontChange] 属性
     * 2.通过代码调用 [FontSizeRecord.setForbidFontChange] 方法
     */
    fun setForbidFontChange(isForbidFontChange: Boolean) {
        // This only stores the flag on the record; it does not call changeFontSize, so the view
        // itself triggers no resize here.
        fontSizeRecord.setForbidFontChange(isForbidFontChange)
    }
}
