/*
 * Fills the top of a note-detail screen (security name, code, price, change and change percentage)
 * from string values. init stores the five views and resolves the rise and fall colors from theme
 * attributes and the flat color from resources, so it must run before updateValue. updateValue
 * sets the change first, because that step parses it into rateHighLow and picks colorText. The
 * change percentage and price then reuse that shared color, so all three are colored by the sign
 * of the change.
 */
package com.dordevo.notes.helper

import com.hs.kmp.baselib.utils.appendUnit
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.dordevo.notes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.getDefault
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.tool.FormatUtil
import theme.ThemeUtils

/**
 * 笔记详情里的 顶部区域（标的、标的代码、笔记时的涨跌、价格） Helper
 */
class NotesDetailTopHelper {

    private var tvNotesDetailName: CustomTextView? = null
    private var tvNotesDetailCode: CustomTextView? = null
    private var tvNotesDetailPrice: CustomTextView? = null
    private var tvNotesDetailHighLow: CustomTextView? = null
    private var tvNotesDetailHighLowLimited: CustomTextView? = null

    /**
     * Resolved once in init; updateTextColor picks one of them into colorText.
     */
    private var colorRising = 0
    private var colorFalling = 0
    private var colorEven = 0

    private var colorText = 0
    /**
     * Holds the last parsed change; only its sign is used, to choose the color.
     */
    private var rateHighLow = 0f

    fun init(
        tvName: CustomTextView,
        tvCode: CustomTextView,
        tvPrice: CustomTextView,
        tvHighLow: CustomTextView,
        tvHighLowLimited: CustomTextView,
    ) {
        this.tvNotesDetailName = tvName
        this.tvNotesDetailCode = tvCode
        this.tvNotesDetailPrice = tvPrice
        this.tvNotesDetailHighLow = tvHighLow
        this.tvNotesDetailHighLowLimited = tvHighLowLimited

        colorRising =
            ThemeUtils.getAttrColor(tvName.context, R.attr.riseTextColor)
        colorFalling =
            ThemeUtils.getAttrColor(tvName.context, R.attr.fallTextColor)
        colorEven = ResourceUtils.getColor(R.color.hszq_text_normal_dark)
    }

    /**
     * 更新 笔记时的各个标的数值
     */
    fun updateValue(
        dataType: Int,
        name: String,
        code: String,
        price: String,
        highLow: String,
        highLowLimited: String
    ) {
        // 涨跌
        setHighLow(highLow, dataType, code)
        // 涨跌幅
        setHighLowLimited(highLowLimited)
        // 标的名称
        setName(name)
        // 标的代码
        setCode(code, dataType)
        // 标的价格
        setPrice(price, code, dataType)
    }

    /**
     * 更新涨跌的颜色
     * 涨、跌、平分别使用对应的颜色
     */
    private fun updateTextColor() {
        // For example, a change of "1.2" parses to 1.2 > 0 and gives colorRising, "-0.35" gives
        // colorFalling, and a value parsed as 0 gives colorEven.
        colorText = when {
            rateHighLow == 0.0f -> {
                colorEven
            }

            rateHighLow > 0.0f -> {
                colorRising
            }

            else -> {
                colorFalling
            }
        }
    }

    /**
     * 设置涨跌
     */
    private fun setHighLow(highLow: String, dataType: Int, code: String) {
        // setHighLow must run before setHighLowLimited and setPrice, since they read the colorText
        // chosen here; before the first call colorText is still 0.
        this.rateHighLow = StringUtils2.parseFloatOrZero(highLow)
        tvNotesDetailHighLow?.setText(
            prefixPositiveSign(
                FormatUtil.formatPrice(
                    highLow,
                    dataType,
                    code
                )
            ).getDefault()
        )
        updateTextColor()
        tvNotesDetailHighLow?.setTextColor(colorText)
    }

    /**
     * 设置涨跌幅
     */
    private fun setHighLowLimited(highLowLimited: String) {
        // The percentage gets "%" appended and a positive sign prefixed. Its color follows the
        // change value, not the sign of the percentage itself.
        tvNotesDetailHighLowLimited?.setText(
            prefixPositiveSign(
                appendUnit(
                    highLowLimited,
                    "%",
                    ""
                )
            ).getDefault()
        )

        tvNotesDetailHighLowLimited?.setTextColor(colorText)
    }

    /**
     * 设置代码
     */
    private fun setCode(code: String, dataType: Int) {
        // The numeric dataType is passed as a string, as formatSecurityCode takes it.
        tvNotesDetailCode?.setText(formatSecurityCode(code, dataType.toString()))
    }

    /**
     * 设置名称
     */
    private fun setName(name: String) {
        tvNotesDetailName?.setText(StringUtils2.orDoubleDash(name))
    }

    /**
     * 设置价格
     */
    private fun setPrice(price: String, code: String, dataType: Int) {

        tvNotesDetailPrice?.setText(priceShow(price, dataType.toString(), code))


        // The price shares the change color, so a rising change also colors the price.
        tvNotesDetailPrice?.setTextColor(colorText)
    }
}
