package com.hs.kmp.biz.quote.biz.trade

import kotlinx.serialization.Serializable
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.utils.OptionFourElement
import com.dordevo.trade.common.utils.S_SEPARATOR_ANALYSIS

/**
 * 组合合约-单腿行情展示模型（UI层）。
 */
@Serializable
data class ComboLegQuoteUiModel(
    val securityCode: String? = null,
    val direction: String? = null,
    /** 是否为标的（Underlying）腿 */
    val isUnderlying: Boolean = false,
    val displayName: String = "--",
    val displayCode: String = "",
    val directionText: String = "--",
    val ratioText: String = "--",
    val bidPrice: String = "--",
    val askPrice: String = "--",
    val lastPrice: String = "--",
    val bidPriceTrend: Int = 0,
    val askPriceTrend: Int = 0,
    val lastPriceTrend: Int = 0,
    val delayTag: Boolean = false,
)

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
    // Option parsing runs only when securityCode validates; other legs get an empty title and
    // use securityCode as strike.
    val isOptionSideLeg =  MarketTypeChecker.isValidOptionCode(securityCode)
    val optionCodeFourElement =
        if (isOptionSideLeg) OptionFourElement(contractName, S_SEPARATOR_ANALYSIS) else null
    val code = this.securityCode
    val side = this.direction
    // 仅当解析结果为认购或认沽时使用解析出的标题，否则回退为原始期权代码
    val title = if (!isOptionSideLeg) {
        ""
    } else {
        optionCodeFourElement?.getUnderlyingWithType()?.let { base ->
            base.takeIf { optionCodeFourElement.isCall() || optionCodeFourElement.isPut() }
        } ?: contractName.orDashIfBlank()
    }
    val strike = if (!isOptionSideLeg) {
        securityCode.orEmpty()
    } else {
        // Strike stays empty unless the parsed code is a call or put with an expiry-strike part.
        optionCodeFourElement?.let { oe ->
            oe.getExpiryStrike()?.let { es ->
                when {
                    oe.isCall() -> es
                    oe.isPut() -> es
                    else -> null
                }
            }
        }.orEmpty()
    }
    val side2 = side.toSideLabel()
    // delayTag is true only when realtime is exactly "0"; null gives false.
    return ComboLegQuoteUiModel(
        securityCode = code,
        direction = side,
        isUnderlying = !isOptionSideLeg,
        displayName = title,
        displayCode = strike,
        directionText = side2,
        lastPrice = lastPrice.orDashIfBlank(),
        bidPrice = bidPrice.orDashIfBlank(),
        askPrice = askPrice.orDashIfBlank(),
        bidPriceTrend = comparePrices(compareP = bidPrice,preClosePrice),
        askPriceTrend = comparePrices(compareP = askPrice,preClosePrice),
        lastPriceTrend = comparePrices(compareP = lastPrice,preClosePrice),
        delayTag = realtime == ("0")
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
