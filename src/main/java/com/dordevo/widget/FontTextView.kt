/*
 * An open, skinnable TextView that passes font sizing to a FontSizeRecord. The record is set up in
 * init from the FontTextView styleable, its two flag indices and the platform textView style. It
 * is applied again on each attach to a window. Subclasses inherit this behaviour, and
 * setForbidFontChange lets code change the forbid flag.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.common.R
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import skin.support.widget.SkinCompatTextView

/**
 * 适配字号调整的[TextView]对象
 */
open class FontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : SkinCompatTextView(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * It is declared ahead of init so that it is built before init uses it.
     */
    override val fontSizeRecord = FontSizeRecord()

    init {
        fontSizeRecord.init(
            this,
            attrs,
            R.styleable.FontTextView,
            R.styleable.FontTextView_fontChangeWithSetting,
            R.styleable.FontTextView_forbidFontChange,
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
     * 1.在xml中配置 [R.styleable].[FontTextView]_[forbidFontChange] 属性
     * 2.通过代码调用 [FontSizeRecord.setForbidFontChange] 方法
     */
    fun setForbidFontChange(isForbidFontChange: Boolean) {
        // This only forwards the flag; this view calls changeFontSize again only on its next
        // attach.
        fontSizeRecord.setForbidFontChange(isForbidFontChange)
    }
}
