/*
 * Works out whether a two-leg option combo order counts as BUY or SELL from its combo unique code.
 * resolveDirection decodes the code and rejects unusable input. parseLegs then tells stock legs
 * from option legs, and toLegRoles turns each leg into a kind, a strike role, an expiry role and a
 * buy/sell label. matchDirection searches the fixed rules table, keyed by strategy id, with the
 * legs in either order. A recognised strategy whose legs match no rule falls back to BUY, while
 * input that cannot be decoded gives null.
 */
package com.hs.kmp.trade.execution.component.combodirection

import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.hs.kmp.biz.quote.option.ParsedOptionLeg
import java.util.Locale

/**
 * 组合单买卖方向解析器.
 *
 * 解析组合单唯一码，得到策略与两条腿；按每条腿的
 * 类型（看涨/看跌/正股）、行权价高低、到期日远近与买卖方向推导出「腿角色」，
 * 再以策略 + 两腿角色（不分先后）匹配规则表，得出组合单方向 BUY / SELL.
 */
object ComboDirectionResolver {

    /**
     * 股票腿的 datatype（美股正股、ETF、OTC）.
     */
    private val STOCK_DATA_TYPES: Set<Int> = setOf(
        US.STOCK_US.dataType.toInt(),
        US.ETF_US.dataType.toInt(),
        US.OTC_US.dataType.toInt(),
    )

    // ==================== 规则表 ====================

    /**
     * 腿类型：看涨期权、看跌期权或正股.
     */
    private enum class LegKind { CALL, PUT, STOCK }

    /**
     * 行权价角色（由两腿 strike 数值大小推导）.
     * 规则中 [LegPattern.strike] 为 null 表示不约束.
     */
    private enum class StrikeRole { HIGHER, LOWER }

    /**
     * 到期日角色（由两腿到期日比较推导）.
     * 规则中 [LegPattern.expiry] 为 null 表示不约束.
     */
    private enum class ExpiryRole { FARTHER, NEARER }

    /**
     * 腿级匹配模式：类型 + 买卖方向 + strike/expiry 角色（null = 不约束）.
     *
     * @param kind      腿类型
     * @param strike    行权价角色；null = 不约束
     * @param expiry    到期日角色；null = 不约束
     * @param direction 买卖标签（"buy"/"sell"）
     */
    private data class LegPattern(
        val kind: LegKind,
        val strike: StrikeRole? = null,
        val expiry: ExpiryRole? = null,
        val direction: String,
    )

    /**
     * 一条规则：指定策略 + 两腿模式（两腿不分先后）→ 组合单方向 [direction].
     */
    private data class ComboRule(
        val strategyId: Int,
        val legs: List<LegPattern>,
        val direction: ComboDirection,
    )

    /**
     * Searched in order by firstOrNull, so the first matching rule wins. A role set to null in a
     * pattern accepts any actual role, including a missing one. To support a new strategy or leg
     * combination, add a rule here; the strategyId must equal the id that
     * OptionComboCodecUtil.parseCombo reports.
     */
    private val rules: List<ComboRule> = listOf(

        // ==================== Vertical ====================
        ComboRule(
            strategyId = OptionComboStrategy.Vertical.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.LOWER, expiry = null, direction = "buy"),
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.HIGHER, expiry = null, direction = "sell"),
            ),
            direction = ComboDirection.BUY,
        ), // 看涨:下买上卖→BUY
        ComboRule(
            strategyId = OptionComboStrategy.Vertical.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.LOWER, expiry = null, direction = "sell"),
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.HIGHER, expiry = null, direction = "buy"),
            ),
            direction = ComboDirection.SELL,
        ), // 看涨:下卖上买→SELL
        ComboRule(
            strategyId = OptionComboStrategy.Vertical.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.HIGHER, expiry = null, direction = "buy"),
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.LOWER, expiry = null, direction = "sell"),
            ),
            direction = ComboDirection.BUY,
        ), // 看跌:上买下卖→BUY
        ComboRule(
            strategyId = OptionComboStrategy.Vertical.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.HIGHER, expiry = null, direction = "sell"),
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.LOWER, expiry = null, direction = "buy"),
            ),
            direction = ComboDirection.SELL,
        ), // 看跌:上卖下买→SELL

        // ==================== CoveredStock ====================
        ComboRule(
            strategyId = OptionComboStrategy.CoveredStock.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.STOCK, strike = null, expiry = null, direction = "buy"),
                LegPattern(kind = LegKind.CALL, strike = null, expiry = null, direction = "sell"),
            ),
            direction = ComboDirection.BUY,
        ), // 正股买+看涨卖→BUY
        ComboRule(
            strategyId = OptionComboStrategy.CoveredStock.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.STOCK, strike = null, expiry = null, direction = "sell"),
                LegPattern(kind = LegKind.CALL, strike = null, expiry = null, direction = "buy"),
            ),
            direction = ComboDirection.SELL,
        ), // 正股卖+看涨买→SELL
        ComboRule(
            strategyId = OptionComboStrategy.CoveredStock.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.STOCK, strike = null, expiry = null, direction = "buy"),
                LegPattern(kind = LegKind.PUT, strike = null, expiry = null, direction = "buy"),
            ),
            direction = ComboDirection.BUY,
        ), // 正股买+看跌买→BUY
        ComboRule(
            strategyId = OptionComboStrategy.CoveredStock.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.STOCK, strike = null, expiry = null, direction = "sell"),
                LegPattern(kind = LegKind.PUT, strike = null, expiry = null, direction = "sell"),
            ),
            direction = ComboDirection.SELL,
        ), // 正股卖+看跌卖→SELL

        // ==================== Straddle ====================
        ComboRule(
            strategyId = OptionComboStrategy.Straddle.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = null, expiry = null, direction = "buy"),
                LegPattern(kind = LegKind.PUT, strike = null, expiry = null, direction = "buy"),
            ),
            direction = ComboDirection.BUY,
        ), // 买涨+买跌 → BUY
        ComboRule(
            strategyId = OptionComboStrategy.Straddle.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = null, expiry = null, direction = "sell"),
                LegPattern(kind = LegKind.PUT, strike = null, expiry = null, direction = "sell"),
            ),
            direction = ComboDirection.SELL,
        ), // 卖涨+卖跌 → SELL

        // ==================== Strangle ====================
        ComboRule(
            strategyId = OptionComboStrategy.Strangle.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.LOWER, expiry = null, direction = "buy"),
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.HIGHER, expiry = null, direction = "buy"),
            ),
            direction = ComboDirection.BUY,
        ), // 低行权买跌+高行权买涨 → BUY
        ComboRule(
            strategyId = OptionComboStrategy.Strangle.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.LOWER, expiry = null, direction = "sell"),
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.HIGHER, expiry = null, direction = "sell"),
            ),
            direction = ComboDirection.SELL,
        ), // 低行权卖跌+高行权卖涨 → SELL

        // ==================== Calendar ====================
        ComboRule(
            strategyId = OptionComboStrategy.Calendar.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = null, expiry = ExpiryRole.FARTHER, direction = "buy"),
                LegPattern(kind = LegKind.CALL, strike = null, expiry = ExpiryRole.NEARER, direction = "sell"),
            ),
            direction = ComboDirection.BUY,
        ), // 看涨:远期买,近期卖→BUY
        ComboRule(
            strategyId = OptionComboStrategy.Calendar.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = null, expiry = ExpiryRole.FARTHER, direction = "sell"),
                LegPattern(kind = LegKind.CALL, strike = null, expiry = ExpiryRole.NEARER, direction = "buy"),
            ),
            direction = ComboDirection.SELL,
        ), // 看涨:远期卖,近期买→SELL
        ComboRule(
            strategyId = OptionComboStrategy.Calendar.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = null, expiry = ExpiryRole.FARTHER, direction = "buy"),
                LegPattern(kind = LegKind.PUT, strike = null, expiry = ExpiryRole.NEARER, direction = "sell"),
            ),
            direction = ComboDirection.BUY,
        ), // 看跌:远期买,近期卖→BUY
        ComboRule(
            strategyId = OptionComboStrategy.Calendar.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = null, expiry = ExpiryRole.FARTHER, direction = "sell"),
                LegPattern(kind = LegKind.PUT, strike = null, expiry = ExpiryRole.NEARER, direction = "buy"),
            ),
            direction = ComboDirection.SELL,
        ), // 看跌:远期卖,近期买→SELL

        // ==================== Diagonal ====================
        ComboRule(
            strategyId = OptionComboStrategy.Diagonal.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.LOWER, expiry = ExpiryRole.FARTHER, direction = "buy"),
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.HIGHER, expiry = ExpiryRole.NEARER, direction = "sell"),
            ),
            direction = ComboDirection.BUY,
        ), // 看涨:远期买,近期卖,下买上卖→BUY
        ComboRule(
            strategyId = OptionComboStrategy.Diagonal.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.LOWER, expiry = ExpiryRole.FARTHER, direction = "sell"),
                LegPattern(kind = LegKind.CALL, strike = StrikeRole.HIGHER, expiry = ExpiryRole.NEARER, direction = "buy"),
            ),
            direction = ComboDirection.SELL,
        ), // 看涨:远期卖,近期买,下卖上买→SELL
        ComboRule(
            strategyId = OptionComboStrategy.Diagonal.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.HIGHER, expiry = ExpiryRole.FARTHER, direction = "buy"),
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.LOWER, expiry = ExpiryRole.NEARER, direction = "sell"),
            ),
            direction = ComboDirection.BUY,
        ), // 看跌:远期买,近期卖,上买下卖→BUY
        ComboRule(
            strategyId = OptionComboStrategy.Diagonal.strategyId,
            legs = listOf(
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.HIGHER, expiry = ExpiryRole.FARTHER, direction = "sell"),
                LegPattern(kind = LegKind.PUT, strike = StrikeRole.LOWER, expiry = ExpiryRole.NEARER, direction = "buy"),
            ),
            direction = ComboDirection.SELL,
        ), // 看跌:远期卖,近期买,上卖下买→SELL
    )

    // ==================== 入口 ====================

    /**
     * 解析组合单的买卖方向.
     *
     * 解析顺序：
     * 1) 唯一码无法解析 / 策略无法识别 → null
     * 2) Custom 策略 → BUY
     * 3) 腿数不为 2 / 无 datatype / 腿无法解析 / 腿方向非 buy、sell / strike 无法解析 → null
     * 4) 命中规则表 → 规则方向；未命中 → BUY
     */
    fun resolveDirection(combUniqueCode: String?): ComboDirection? {
        // Null here covers any combo code that parseCombo cannot decode, so callers get null
        // rather than an exception.
        val parsed = OptionComboCodecUtil.parseCombo(combUniqueCode) ?: return null
        // A strategy id that is missing from OptionComboStrategy stops resolution with null, even
        // though the rules table is keyed by raw ids.
        val strategy = OptionComboStrategy.fromStrategyId(parsed.strategyId) ?: return null
        // Custom combos skip the leg checks entirely, so they never reach the rules table and do
        // not need two legs.
        if (strategy == OptionComboStrategy.Custom) {
            return ComboDirection.BUY
        }
        // From here on, every step indexes legs 0 and 1 directly, so the size check below is what
        // keeps those accesses in range.
        val legs = parsed.legs
        // Combos with one leg or with three or more legs give null instead of BUY, which makes
        // them different from a two-leg combo that simply matches no rule.
        if (legs.size != 2) {
            return null
        }

        // A missing combo-level datatype rejects the combo before any leg code is parsed.
        if (parsed.datatype == null) return null
        // The result lines up with legs by index: null for a stock leg, and the parsed option for
        // an option leg.
        val parsedLegs = parseLegs(legs) ?: return null

        // Null when a leg direction is not buy/sell or when an option strike is not a decimal
        // value.
        val legRoles = toLegRoles(legs, parsedLegs) ?: return null
        // The BUY fallback also applies when the legs are recognised but their roles fit no rule.
        // For example, a Vertical with two call legs both marked buy, or two call legs with equal
        // strikes that therefore get no strike role.
        return matchDirection(parsed.strategyId, legRoles)
            ?: ComboDirection.BUY
    }

    // ==================== 腿角色 + 匹配逻辑 ====================

    /**
     * 一条腿的实际角色：类型 + strike/expiry 角色（无法比较时为 null）+ 买卖方向.
     */
    private data class LegRole(
        val kind: LegKind,
        val strike: StrikeRole?,
        val expiry: ExpiryRole?,
        val direction: String,
    )

    /**
     * 在规则表中查找该策略下两腿匹配的规则（正序或逆序均可命中），返回其方向；无匹配返回 null.
     */
    private fun matchDirection(strategyId: Int, legRoles: List<LegRole>): ComboDirection? {
        /**
         * Each rule is tried in both orders, so legs written as (sell 110C, buy 100C) match the
         * same rule as (buy 100C, sell 110C). Indexing legRoles[0] and legRoles[1] relies on
         * resolveDirection having already limited the combo to two legs.
         */
        val matched = rules.firstOrNull { rule ->
            rule.strategyId == strategyId &&
                (
                    (matches(rule.legs[0], legRoles[0]) && matches(rule.legs[1], legRoles[1])) ||
                        (matches(rule.legs[0], legRoles[1]) && matches(rule.legs[1], legRoles[0]))
                    )
        }
        /**
         * Null means no rule matched, not an error; resolveDirection turns it into BUY.
         */
        return matched?.direction
    }

    /**
     * 腿级匹配：类型、买卖方向须相同；strike/expiry 在模式中非 null 时须相同.
     */
    private fun matches(pattern: LegPattern, role: LegRole): Boolean {
        // Kind and direction must always be equal. Direction is compared as a string, which is why
        // toLegRoles lowercases it first.
        if (pattern.kind != role.kind) return false
        if (pattern.direction != role.direction) return false
        // When the pattern requires a strike role, a role of null fails this check. So legs with
        // equal strikes, or a stock leg, can never satisfy a strike-constrained pattern.
        if (pattern.strike != null && pattern.strike != role.strike) return false
        // The same rule as for strike: a constrained expiry needs an actual role, and null means
        // the pattern does not care.
        return pattern.expiry == null || pattern.expiry == role.expiry
    }

    /**
     * 逐腿解析证券代码.
     *
     * - 股票腿（datatype ∈ [STOCK_DATA_TYPES]）→ 结果为 null；若其代码却能解析为期权，整体返回 null.
     * - 其它腿 → [OptionCodeParser.parse] 的结果；无法解析时整体返回 null.
     */
    private fun parseLegs(legs: List<OptionComboLeg>): List<ParsedOptionLeg?>? {
        // Pre-sized to the number of legs. Output index i always corresponds to input leg i, which
        // toLegRoles relies on.
        val parsed = ArrayList<ParsedOptionLeg?>(legs.size)
        for (leg in legs) {
            // Stock-ness comes only from the leg datatype, not from the shape of the security
            // code.
            val isStock = leg.datatype in STOCK_DATA_TYPES
            // Every leg is parsed, stock legs included, so that the two consistency checks below
            // can use the result.
            val p = OptionCodeParser.parse(leg.securityCode)
            // A leg labelled as stock whose code still parses as an option is treated as
            // contradictory, and the whole combo is rejected.
            if (isStock && p != null) return null
            // A leg labelled as non-stock must have an option code that parses; otherwise there is
            // no kind, strike or expiry to build a role from.
            if (!isStock && p == null) return null
            // Stock legs are stored as null on purpose. toLegKind maps null to STOCK, and null
            // also gives that leg no strike or expiry role.
            parsed.add(if (isStock) null else p)
        }
        return parsed
    }

    /**
     * 由两腿推导腿角色.
     * 腿方向不是 buy/sell，或期权腿的 strike 无法解析时返回 null.
     * strike / 到期日只有两腿都有且不相等时才给出角色.
     */
    private fun toLegRoles(
        legs: List<OptionComboLeg>,
        parsedLegs: List<ParsedOptionLeg?>,
    ): List<LegRole>? {
        // The list named kinds actually holds the normalised "buy"/"sell" labels. Because map is
        // inline, the return null inside it exits toLegRoles itself. Locale.ROOT keeps lowercasing
        // independent of the device locale, so "BUY" or "Sell" still match.
        val kinds = legs.map {
            when (it.direction?.lowercase(Locale.ROOT)) {
                "buy" -> "buy"
                "sell" -> "sell"
                else -> return null
            }
        }
        // A stock leg has a null parsed entry, so its strike is null here without being an error.
        val strike0 = parsedLegs[0]?.strikePrice?.let { DecimalStrings.toBigDecimalOrNull(it) }
        val strike1 = parsedLegs[1]?.strikePrice?.let { DecimalStrings.toBigDecimalOrNull(it) }

        // An option leg whose strike text is not a decimal rejects the combo, rather than quietly
        // leaving that leg without a strike role.
        if (parsedLegs[0] != null && strike0 == null) return null
        if (parsedLegs[1] != null && strike1 == null) return null

        // A role is given only when both legs have strikes. With one stock leg, neither leg gets a
        // strike role.
        val strikeCompare = if (strike0 != null && strike1 != null) strike0.compareTo(strike1) else null
        // Worked example: strikes 100 and 110 give a negative comparison, so leg 0 is LOWER and
        // leg 1 is HIGHER. Equal strikes give no role to either leg.
        val strikeRole0 = when {
            strikeCompare == null -> null
            strikeCompare > 0 -> StrikeRole.HIGHER
            strikeCompare < 0 -> StrikeRole.LOWER
            else -> null
        }
        // Always the mirror image of strikeRole0, so the two legs never share a strike role.
        val strikeRole1 = when {
            strikeCompare == null -> null
            strikeCompare > 0 -> StrikeRole.LOWER
            strikeCompare < 0 -> StrikeRole.HIGHER
            else -> null
        }

        // Expiry comes only from parsed option legs and is compared with the value's own
        // compareTo. A stock leg, or a leg without a date, leaves both expiry roles null.
        val expiry0 = parsedLegs[0]?.expireDate
        val expiry1 = parsedLegs[1]?.expireDate
        val expiryCompare = if (expiry0 != null && expiry1 != null) expiry0.compareTo(expiry1) else null
        // A later-sorting expiry on leg 0 makes it FARTHER and leg 1 NEARER. Equal expiries give
        // neither leg a role, so Calendar and Diagonal patterns cannot match and the result falls
        // back to BUY.
        val expiryRole0 = when {
            expiryCompare == null -> null
            expiryCompare > 0 -> ExpiryRole.FARTHER
            expiryCompare < 0 -> ExpiryRole.NEARER
            else -> null
        }
        // The mirror image of expiryRole0, built the same way as strikeRole1.
        val expiryRole1 = when {
            expiryCompare == null -> null
            expiryCompare > 0 -> ExpiryRole.NEARER
            expiryCompare < 0 -> ExpiryRole.FARTHER
            else -> null
        }

        // The order of the roles follows the input legs. matchDirection, not this method, is what
        // makes leg order irrelevant.
        return listOf(
            LegRole(parsedLegs[0].toLegKind(), strikeRole0, expiryRole0, kinds[0]),
            LegRole(parsedLegs[1].toLegKind(), strikeRole1, expiryRole1, kinds[1]),
        )
    }

    /**
     * 腿类型：无解析结果为正股，期权类型 "C" 为看涨，其余为看跌.
     */
    private fun ParsedOptionLeg?.toLegKind(): LegKind {
        // A null parse result stands for a stock leg, because parseLegs stores null only for stock
        // legs.
        if (this == null) return LegKind.STOCK
        // The comparison is exact and case-sensitive: only "C" counts as a call.
        if (optionType == "C") return LegKind.CALL
        // Any option type other than "C", including unexpected values, is treated as a put.
        return LegKind.PUT
    }
}
