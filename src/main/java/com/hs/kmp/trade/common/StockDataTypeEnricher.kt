/*
 * Picks a dataType for a stock by trying sources in priority order and returning the first one
 * that answers. The option checks and the final lookup are separate stages, and a private helper
 * strips whitespace for option parsing only.
 */
package com.hs.kmp.trade.common

import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.util.SecurityTypeChecker

/**
 * 默认查询：交给 [ApplicationConfig] 注入的查询函数，未注入时返回 null。
 */
private fun lookupDefaultDataType(stockCode: String?): String? =
    ApplicationConfig.urlRewriter?.invoke(stockCode ?: "")

/**
 * 补全 [dataType]：
 *  - 已有非空 [dataType] 时保持原值不动；
 *  - [isOptionCombo] 为 true 时返回 [US.OPTION_COMPOSE_US]；
 *  - securityType 或去空白后的代码判定为期权时返回 [US.OPTION_US]；
 *  - 否则按 [lookupDataType] 查询，查不到时返回 [fallbackDataType]。
 */
fun fillDataType(
    dataType: String?,
    stockCode: String?,
    securityType: String? = null,
    isOptionCombo: Boolean = false,
    fallbackDataType: String? = null,
    lookupDataType: (String?) -> String? = ::lookupDefaultDataType,
): String? {
    // A whitespace-only dataType such as "  " counts as missing and falls through to the next
    // checks.
    dataType?.takeIf(String::isNotBlank)?.let { return it }
    if (isOptionCombo) return US.OPTION_COMPOSE_US.dataType
    when {
        SecurityTypeChecker.isOptionType(StringParsers.parseLong(securityType)) -> return US.OPTION_US.dataType
        OptionCodeParser.parse(stockCode.removeAllWhitespaces()) != null -> return US.OPTION_US.dataType
    }
    // The lookup gets the original, unstripped stockCode.
    return lookupDataType(stockCode) ?: fallbackDataType
}

/**
 * Null stays null, and the builder is pre-sized to the input length.
 */
private fun String?.removeAllWhitespaces(): String? =
    this?.let { code -> buildString(code.length) { code.forEach { if (!it.isWhitespace()) append(it) } } }
