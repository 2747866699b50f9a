package com.hs.kmp.biz.quote.option

/**
 *<pre>
 *期权腿解析结果
 *</pre>
 */
data class ParsedOptionLeg(
    val baseSymbol: String,
    val expireDate: String,
    val amPmMark: String?,
    val optionType: String,
    val strikePrice: String,
)
