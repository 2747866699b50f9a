/*
 * Builds the searchStockKeyword request. Plain securities pass through unchanged. An
 * option-combination code is decoded with OptionComboCodecUtil and rewritten into a readable code,
 * plus a name made of the parent code and the localized strategy name. If any decoding step fails,
 * the result is null rather than a partial request.
 */
package com.dordevo.post.model

import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil

object StockKeywordRequestConverter {

    /**
     * 构造 searchStockKeyword 的请求；stockCode 为空或组合解析失败时返回 null。
     *
     * 1. dataType != 组合 → 直接传 stockCode + stockName
     * 2. dataType == 组合 → stockCode 传组合标识，stockName 传 "标的 策略名"
     */
    fun createRequest(stockCode: String?, stockName: String?, dataType: Int): StockKeywordRequest? {
        // Null, empty or whitespace-only codes stop here, whatever the dataType.
        if (stockCode.isNullOrBlank()) return null
        // 20005：期权组合
        if (dataType != 20005) {
            return StockKeywordRequest(stockCode, stockName, dataType)
        }
        // The combination is parsed inside combinationCode and again on the next line. Either
        // parse failing, or a missing or blank strategy name, returns null.
        val code = combinationCode(stockCode) ?: return null
        val combination = OptionComboCodecUtil.parseCombo(stockCode) ?: return null
        val name = combination.strategy?.localizedName?.takeIf { it.isNotBlank() } ?: return null
        val fullName = "${combination.parentCode} $name"
        return StockKeywordRequest(code, fullName, dataType)
    }

    /**
     * 将期权组合 stockCode 转为 "标的 行权价 到期日 Call/Put"（各腿取值去重后以 "/" 连接）；解析失败时返回 null。
     */
    internal fun combinationCode(stockCode: String): String? {
        val decoded = OptionComboCodecUtil.parseCombo(stockCode) ?: return null
        decoded.datatype ?: return null
        decoded.strategy ?: return null
        val parentCode = decoded.parentCode
        val legs = decoded.legs
        val legContracts = legs.map { it.securityCode }
        val strikeSet = linkedSetOf<String>()
        val expirySet = linkedSetOf<String?>()
        val optionTypeSet = linkedSetOf<String>()
        for (legCode in legContracts) {
            // Legs equal to the parent code are skipped, so only the other legs feed the sets. A
            // single unparsable leg or non-numeric strike makes the whole code null.
            if (legCode == parentCode) continue
            val parsed = OptionCodeParser.parse(legCode) ?: return null
            val strikeInt = parsed.strikePrice.toBigDecimalOrNull() ?: return null
            // Example: strikes "32500" and "35000" become "3.25" and "3.5". The linked sets drop
            // repeats and keep first-seen order.
            val normalizedStrike = strikeInt.movePointLeft(4).stripTrailingZeros().toPlainString()
            strikeSet.add(normalizedStrike)
            expirySet.add(parsed.expireDate)
            // Any option type other than "C" is written as Put.
            val typeCn = if (parsed.optionType == "C") "Call" else "Put"
            optionTypeSet.add(typeCn)
        }
        // A combination whose legs all equal the parent code collects no strikes and so yields
        // null.
        if (strikeSet.isEmpty()) return null
        return buildString {
            append(parentCode)
            append(' ')
            append(strikeSet.joinToString("/"))
            append(' ')
            append(expirySet.joinToString("/"))
            append(' ')
            append(optionTypeSet.joinToString("/"))
        }
    }
}
