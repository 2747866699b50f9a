package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.utils.OptionFourElement
import com.dordevo.trade.common.utils.S_SEPARATOR_ANALYSIS

// ==================== UI 转换扩展 ====================
private fun String?.orDashIfBlank(): String = this?.takeIf { it.isNotBlank() } ?: "--"

/**
 * Matching ignores case, so "b" and "B" get the same label; null or any other value shows "--".
 */
private fun String?.toSideLabel(): String = when (this?.uppercase()) {
    "B" -> toLocal(MR.strings.trade_app_18_7)
    "S" -> toLocal(MR.strings.trade_app_18_8)
    else -> "--"
}

private fun ComboOptionLegQuote.toLegUiModel(): ComboLegQuoteUiModel {
    // Option parsing runs only when legCode validates; other legs get an empty title and use
    // displayName as strike.
    val isOptionSideLeg =  MarketTypeChecker.isValidOptionCode(legCode)
    val optionCodeFourElement =
        if (isOptionSideLeg) OptionFourElement(optionCode, S_SEPARATOR_ANALYSIS) else null
    val code = this.displayName
    val side = this.side
    // 仅当解析结果为认购或认沽时使用解析出的标题，否则回退为原始期权代码
    val title = if (!isOptionSideLeg) {
        ""
    } else {
        optionCodeFourElement?.underlyingWithType?.let { base ->
            base.takeIf { optionCodeFourElement.isCall || optionCodeFourElement.isPut }
        } ?: optionCode.orDashIfBlank()
    }
    val strike = if (!isOptionSideLeg) {
        displayName.orEmpty()
    } else {
        // Strike stays empty unless the parsed code is a call or put with an expiry-strike part.
        optionCodeFourElement?.let { oe ->
            oe.expiryStrike?.let { es ->
                when {
                    oe.isCall -> es
                    oe.isPut -> es
                    else -> null
                }
            }
        }.orEmpty()
    }
    val side2 = side.toSideLabel()
    // isDelay is true only when delayFlag is exactly "0"; null gives false.
    return ComboLegQuoteUiModel(
        code = code,
        sell = side,
        isValidOptionCode = !isOptionSideLeg,
        optionTitle = title,
        contractStrike = strike,
        sideLabel = side2,
        lastPrice = lastPrice.orDashIfBlank(),
        bidPrice = bidPrice.orDashIfBlank(),
        askPrice = askPrice.orDashIfBlank(),
        tradePrice = tradePrice.orDashIfBlank(),
        priceCompareWithBid = comparePrices(compareP = bidPrice,preClosePrice),
        priceCompareWithAsk = comparePrices(compareP = askPrice,preClosePrice),
        priceCompareWithTrade = comparePrices(compareP = tradePrice,preClosePrice),
        isDelay = delayFlag == ("0")
    )
}

// 与昨收价比较：高于返回 1，低于返回 -1，相等或无法解析返回 0
private fun comparePrices(compareP: String?,preClosePrice: String?): Int {
    // A missing or unparsable price on either side yields 0, e.g. bid "10.50" against previous
    // close "10.2" gives 1.
    val currentPrice = DecimalStrings.toBigDecimalOrNull(compareP) ?: return 0
    val preClosePrice = DecimalStrings.toBigDecimalOrNull(preClosePrice) ?: return 0
    return when {
        currentPrice > preClosePrice -> +1
        currentPrice < preClosePrice -> -1
        else -> 0
    }
}

fun List<ComboOptionLegQuote>.toLegUiModels(): List<ComboLegQuoteUiModel> {
    return this.map { it.toLegUiModel() }
}
