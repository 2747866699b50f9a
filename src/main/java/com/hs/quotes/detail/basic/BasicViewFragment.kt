/*
 * Stores the rise, fall and flat text colours for quote detail fragments and writes coloured text
 * into a TextView. The three colours stay 0 until loadColors runs, which notifyVisible does each
 * time the fragment becomes visible, so subclasses should read them only after that.
 */
package com.hs.quotes.detail.basic

import android.widget.TextView
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import theme.ThemeUtils

/**
 * 行情页面：基础信息抽象类
 */
abstract class BasicViewFragment : BaseBasicFragment() {

    /** 涨的颜色 */
    protected var riseColor: Int = 0
        private set
    /** 跌的颜色 */
    protected var fallColor: Int = 0
        private set
    /** 平的颜色 */
    protected var primaryColor: Int = 0
        private set

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        loadColors()
    }

    protected fun loadColors() {
        // Rise and fall come from theme attributes resolved against the activity, while the flat
        // colour comes from a fixed colour resource.
        riseColor = ThemeUtils.getAttrColor(activity, R.attr.riseTextColor)
        fallColor = ThemeUtils.getAttrColor(activity, R.attr.fallTextColor)
        primaryColor = ResourceUtils.getColor(R.color.hs_text_primary)
    }

    /**
     * 设置数据到文字框
     * @param textView 目标文字框
     * @param str 文字内容
     * @param color 文字颜色
     */
    protected fun setTextWithColor(textView: TextView?, str: String?, color: Int) {
        // A null textView makes both calls do nothing, and the "--" placeholder stands in when the
        // text is empty.
        textView?.text = TextFormatUtils.fallbackIfEmpty(str, "--")
        textView?.setTextColor(color)
    }
}
