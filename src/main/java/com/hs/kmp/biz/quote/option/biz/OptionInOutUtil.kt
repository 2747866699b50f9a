package com.hs.kmp.biz.quote.option.biz

import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.quote.option.ParsedOptionLeg

/**
 * 判断代表腿是否 ITM（In-The-Money）
 *
 * - 返回 `true` → ITM
 * - 返回 `false` → 非 ITM（OTM / ATM），或行权价 / 期权方向 / underlyingPrice 无法解析
 * - 返回 `null` → legCodes 为空，或没有可解析的腿
 *
 * 代表腿选择规则见 [pickRepresentativeLeg]。
 *
 * @param legCodes 各腿期权代码列表
 * @param underlyingPrice 标的现价，用于和代表腿行权价比较
 * @return ITM（true）/ 非 ITM（false）/ 无代表腿（null）
 */
fun isLegInTheMoney(
    legCodes: List<String>?,
    underlyingPrice: String?,
): Boolean? {
    val rep = pickRepresentativeLeg(legCodes) ?: return null
    // Leg codes carry the strike scaled by 10000, so it is rescaled before comparing with the
    // underlying price, e.g. "1250000" becomes "125".
    val normalizedStrike = normalizeStrike(rep.strikePrice)
    return isOptionInTheMoney(normalizedStrike, rep.optionType, underlyingPrice)
}

/**
 * 将行权价的小数点左移 4 位（即 /10000）。
 *
 * 解析失败时返回原始字符串；输出使用 `toStringExpanded()`（普通十进制表示，不用科学计数法）。
 */
private fun normalizeStrike(rawStrike: String): String {
    val bd = DecimalStrings.toBigDecimalOrNull(rawStrike) ?: return rawStrike
    return bd.moveDecimalPoint(-4).toStringExpanded()
}

/**
 * 根据已提取的行权价 + 期权方向判断是否 ITM
 *
 * - call：`strikePrice <= underlyingPrice` 时为 ITM
 * - put：`strikePrice > underlyingPrice` 时为 ITM
 * - optionType 为 null、行权价或 underlyingPrice 无法解析、其他方向 → 返回 `false`
 */
fun isOptionInTheMoney(
    strikePrice: String?,
    optionType: String?,
    underlyingPrice: String?,
): Boolean {
    if (optionType == null) return false
    // 统一去空格并转大写后再比较方向
    val normalizedOptionType = optionType.trim().uppercase()
    val strike = DecimalStrings.toBigDecimalOrNull(strikePrice) ?: return false
    val underlying = DecimalStrings.toBigDecimalOrNull(underlyingPrice) ?: return false
    // At equal prices a call counts as ITM while a put does not.
    return when (normalizedOptionType) {
        "C" -> strike <= underlying
        "P" -> strike > underlying
        else -> false
    }
}

/**
 * 从 `legCodes` 中挑代表腿
 *
 * 规则：
 * - 只有一条可解析的腿时直接返回该腿；
 * - 否则取 strike 最小的腿（strike 无法解析的腿不参与比较，全部无法解析时返回第一条）；
 * - strike 最小的腿有多条时取到期日最早的腿；
 * - 仍有多条时优先 Call，否则取第一条。
 *
 * 没有可解析的腿时返回 `null`。
 */
fun pickRepresentativeLeg(legCodes: List<String>?): ParsedOptionLeg? {
    val parsedLegs = legCodes
        ?.mapNotNull { OptionCodeParser.parse(it) }
        .orEmpty()
    if (parsedLegs.isEmpty()) return null
    if (parsedLegs.size == 1) return parsedLegs.first()
    // strike 最小腿
    val minStrike = parsedLegs
        .mapNotNull { DecimalStrings.toBigDecimalOrNull(it.strikePrice) }
        .minOrNull() ?: return parsedLegs.first()
    // compareTo ignores scale, so "100" and "100.0" both count as the minimum strike.
    val minLegs = parsedLegs.filter {
        DecimalStrings.toBigDecimalOrNull(it.strikePrice)?.compareTo(minStrike) == 0
    }
    if (minLegs.size <= 1) return minLegs.firstOrNull() ?: parsedLegs.first()
    // strike 相同：取到期日最早的腿
    val minExpireDate = minLegs.minOf { it.expireDate }
    val shortLegs = minLegs.filter { it.expireDate == minExpireDate }
    if (shortLegs.size == 1) return shortLegs.first()
    // strike 和到期日都相同：优先 Call
    return shortLegs.firstOrNull { it.optionType == "C" } ?: shortLegs.first()
}

/**
 * 从组合的期权腿（`option` 为 true）中按 [pickRepresentativeLeg] 的规则选代表腿，
 * 返回其归一化后的行权价（见 [normalizeStrike]）。
 *
 * @param legs 组合的原始腿列表（可能含非期权腿）
 * @return 代表腿的行权价；无法选出代表腿时返回 null
 */
fun pickBaselineStrikeForCombo(legs: List<OptionComboLeg>): String? {
    val optionCodes = legs
        .filter { it.option }
        .mapNotNull { it.securityCode }
    // Non-option legs and codes the parser rejects are dropped before picking.
    val rep = pickRepresentativeLeg(optionCodes) ?: return null
    return normalizeStrike(rep.strikePrice)
}
