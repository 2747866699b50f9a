/*
 * TextView helpers that either mask a value with asterisks or show it as is; the second helper
 * also colors a shown number by its sign. Masked text always uses the default color. Positive and
 * negative values get red or green according to the theme's red-up setting, and zero keeps the
 * default color.
 */
@file:JvmName("ViewExtKt")

package com.dordevo.trade.account.common

import android.widget.TextView
import androidx.annotation.ColorRes
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.normalizeValue
import com.draledor.common.tools.parseAmount
import com.draledor.common.tools.toResColor
import theme.ThemeUtils

/**
 * 设置文本是否脱敏，格式为 "*****"
 * @param isDesensitized 是否脱敏
 * @param actualValue 实际值
 * @param shortDesensitizedString 脱敏显示的*号长度，true 3个*，false 5个*
 */
fun TextView.setTextWithDesensitize(isDesensitized: Boolean, actualValue: String?, shortDesensitizedString: Boolean = true) {

    // When masked, actualValue is ignored entirely, so the real value never reaches the view.
    text = if (isDesensitized) {
        if (shortDesensitizedString) "***" else "*****"
    } else {
        actualValue
    }
}

/**
 * 设置文本是否脱敏，格式为 "*****"
 * @param isDesensitized 是否脱敏
 * @param actualValue 实际值
 * @param defaultColor 正常情况下的文本颜色资源 ID，默认为 R.color.hs_text_primary
 * @param shortDesensitizedString 脱敏显示的*号长度，true 3个*，false 5个*
 */
fun TextView.setTextWithRedGreen(
    isDesensitized: Boolean,
    actualValue: String?,
    @ColorRes defaultColor: Int = R.color.hs_text_primary,
    shortDesensitizedString: Boolean = true
) {
    if (isDesensitized) {
        // 脱敏状态：显示 ****，使用默认颜色
        text = if (shortDesensitizedString) "***" else "*****"
        setTextColor(defaultColor.toResColor())
    } else {
        // 非脱敏状态：显示实际值，根据数值正负设置颜色
        text = actualValue
        // The color is taken from a normalized copy with "%" removed, while the shown text keeps
        // the original string.
        val valueStr = actualValue.normalizeValue()?.replace("%", "")
        val amount = valueStr.parseAmount()
        
        // With red-up themes, gains are red and losses green; otherwise the two colors swap.
        val colorResId = when {
            amount > 0.0 -> {
                if (ThemeUtils.isRedUp()) R.color.hs_red else R.color.hs_green
            }
            amount < 0.0 -> {
                if (ThemeUtils.isRedUp()) R.color.hs_green else R.color.hs_red
            }
            else -> defaultColor // 0 保持默认颜色
        }
        setTextColor(colorResId.toResColor())
    }
}
