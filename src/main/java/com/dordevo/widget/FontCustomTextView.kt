/*
 * Adds FontSizeRecord-driven font sizing to CustomTextView. init sets the record up from the
 * FontCustomTextView styleable, its two flag indices and the platform textView style.
 * onAttachedToWindow applies it on each attach, and setForbidFontChange lets code change the
 * forbid flag after construction.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.common.R
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import com.draledor.controls.text.CustomTextView

/**
 * 适配字号调整的 [CustomTextView]
 */
class FontCustomTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int =
        android.R.attr.textViewStyle
) : CustomTextView(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * It is declared ahead of init so that it is already built when init runs.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(
            this,
            attrs,
            R.styleable.FontCustomTextView,
            R.styleable.FontCustomTextView_fontChangeWithSetting,
            R.styleable.FontCustomTextView_forbidFontChange,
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
     * 1.在xml中配置 [R.styleable].[FontCustomTextView]_[forbidFontChange] 属性
     * 2.通过代码调用 [FontSizeRecord.setForbidFontChange] 方法
     */
    fun setForbidFontChange(isForbidFontChange: Boolean) {
        // The flag only goes to the record; this view does not call changeFontSize here, so any
        // new size comes from the record or from the next attach.
        fontSizeRecord.setForbidFontChange(isForbidFontChange)
    }
}
