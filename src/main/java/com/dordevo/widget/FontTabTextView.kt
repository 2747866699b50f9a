/*
 * An open TabTextView subclass whose font sizing uses a FontSizeRecord set up from the
 * FontTextView styleable and the platform textView style. The record is applied on each attach to
 * a window. It is also reset and applied again whenever the selected state is set.
 */
package com.dordevo.widget

import android.content.Context
import android.util.AttributeSet
import com.dordevo.common.R
import com.dordevo.widget.fontchange.IFontChangeTextView
import com.dordevo.widget.manager.FontSizeRecord
import com.dordevo.ark.view.TabTextView

/**
 * 适配字号调整的[TabTextView]对象
 */
open class FontTabTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TabTextView(context, attrs, defStyleAttr),
    IFontChangeTextView {

    /**
     * Built before init, because it comes first in declaration order.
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

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // 选中状态变化后重置记录，再重新调整字号
        fontSizeRecord.reset()
        // Without the reset before this call, the record would start from its earlier state rather
        // than from the state after selection.
        fontSizeRecord.changeFontSize(this)
    }
}
