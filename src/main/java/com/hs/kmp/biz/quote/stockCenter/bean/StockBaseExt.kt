/*
 * Helpers that turn a stock bean's raw fields into display text: a code formatted by its data
 * type, and a name chosen by the configured language with fallbacks.
 */
package com.hs.kmp.biz.quote.stockCenter.bean

import com.hs.kmp.baselib.config.HSConfig
import com.hs.kmp.baselib.config.HSLang
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * 根据 dataType 格式化证券代码：
 * - null / 空白：原样返回
 * - 加密货币：交由 [CryptoCurrencyInfo.codeToPair] 转换
 * - 其他：交由 [MarketTypeChecker.stripExchangeSuffix] 处理
 */
fun String?.formatSecurityCode(dataType: String?): String? {
    if (this.isNullOrBlank()) return this
    return when {
        MarketTypeChecker.isCrypto(dataType) -> CryptoCurrencyInfo.codeToPair(this)
        else -> MarketTypeChecker.stripExchangeSuffix(this)
    }
}

/**
 * JvmName avoids a JVM signature clash with the extension above, which also compiles to a static
 * method taking two strings.
 */
@JvmName("formatSecurityCodeOf")
fun formatSecurityCode(code: String?, dataType: String?): String? = code.formatSecurityCode(dataType)

/**
 * 根据当前语言返回股票/标的名称，降级顺序：**当前语言对应名 → name → 未知股票**。
 *
 * 语言优先级：
 * - [HSLang.EN]：英文名（enName）
 * - [HSLang.ZH_CN]：中文名（cnName）
 * - [HSLang.ZH_HK]：繁体名（ftName）
 * - 其他：name
 *
 * 当对应语言名称为 null / 空白时，回退到 name；
 * 若 name 也为空，返回「未知股票」占位文本。
 */
fun StockBaseBean?.nameShow(): String {
    val primary = when (HSConfig.lang) {
        HSLang.EN -> this?.enName
        HSLang.ZH_CN -> this?.cnName
        HSLang.ZH_HK -> this?.ftName
        else -> this?.name
    }
    // Blank counts as missing: with EN and enName " ", name is used; for other languages primary
    // already is name, so a blank name goes straight to the placeholder.
    return primary?.takeIf { it.isNotBlank() }
        ?: this?.name?.takeIf { it.isNotBlank() }
        ?: MR.strings.qt_unknown_stock.toLocal()

}
