/*
 * Colors and formats one price cell in a scrolling option list. format reads the field named by
 * priceTag from the row by reflection, compares it with the row's preClosePrice when the row is an
 * OptionItemBean, and sets the rise, fall or primary color before writing the text. The rise and
 * fall colors swap according to ThemeUtils.isRedUp.
 */
package com.draledor.stock.ui.market.optionchain.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dordevo.common.utils.ReflectUtils
import com.dordevo.lib.basekit.utils.StringUtils
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.net.bean.OptionItemBean
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig
import theme.ThemeUtils

/**
 * 价格格式化（单字段），按与前收价比较的涨跌显示颜色。
 */
class PreCloseRiseFallFormat(val priceTag: String) : IFormat {
    /**
     * Both colors are resolved once at construction, so a formatter created before a change of the
     * red-up setting keeps its old mapping.
     */
    private val riseColor = if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_red) else ResourceUtils.getColor(R.color.hs_green)
    private val fallColor = if (ThemeUtils.isRedUp()) ResourceUtils.getColor(R.color.hs_green) else ResourceUtils.getColor(R.color.hs_red)
    private val defaultColor = ResourceUtils.getColor(R.color.hs_text_primary)

    override fun format(data: Any?, view: View, mConfig: ScrollConfig) {
        if (view !is TextView) return
        val priceStr = ReflectUtils.getFieldValue(priceTag, data) as? String
        val bean = data as? OptionItemBean

        val targetColor = if (bean == null) {
            defaultColor
        } else {
            val preClosePrice = bean.preClosePrice
            // Without a price or a previous close there is nothing to compare, so the default
            // color is used.
            if (TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(preClosePrice)) {
                defaultColor
            } else {
                // Example: a previous close of "1.20" with price "1.35" gives the rise color, with
                // "1.10" the fall color, and with equal values the primary color.
                val preCloseValue = StringUtils2.parseFloatOrZero(preClosePrice)
                val priceValue = StringUtils2.parseFloatOrZero(priceStr)

                when {
                    priceValue > preCloseValue -> riseColor
                    priceValue < preCloseValue -> fallColor
                    else -> defaultColor
                }
            }
        }

        // 设置文本颜色
        view.setTextColor(
            targetColor
        )

        // 按 dataType 决定显示格式
        val dataType = bean?.dataType ?: 0
        // Rows with dataType 20000 show the raw string through orPlaceholder; all other rows,
        // including data that is not an OptionItemBean and so reads as dataType 0, get grouped
        // two-decimal text, or "--" when the price is empty.
        if (dataType == 20000) {
            // dataType=20000 时直接显示 priceStr
            view.text = StringUtils.orPlaceholder(priceStr)
            return
        } else {
            // 默认情况：使用两位小数格式化（StringUtils2.formatGroupedTwoDecimalsString）
            view.text = if (TextUtils.isEmpty(priceStr)) "--" else StringUtils2.formatGroupedTwoDecimalsString(priceStr.toString())
        }
    }

    override fun formatHead(tv: View, config: ScrollConfig) {
        super.formatHead(tv, config)
    }
}
