/*
 * Holds a fixed table of strategy-wizard presets keyed by idea strings. Each preset gives a
 * strategy id from OptionComboStrategy, an optional call/put direction, and whether the
 * price-spread and expiry-interval controls start at their default setting. findDefault is a plain
 * lookup in that table and returns null for a null or unknown key. eduIdFor passes the key to a
 * replaceable function, which callers may assign before use.
 */
package com.hs.kmp.biz.quote.option

/**
 * 期权策略向导的默认预填值：按想法 key（'bullish_diagonal' / 'covered_call' / …）
 * 给出 strategy、方向，以及价差间隔 / 到期间隔的默认档。
 */
object WizardComboDefaults {

    /**
     * In DEFAULTS, only the strangle and straddle entries leave this direction null. Every other
     * entry fixes CALL or PUT.
     */
    enum class WizardOptionDirection { CALL, PUT }

    /** interval 的一档："无"或"默认"。 */
    enum class IntervalDefault { NONE, DEFAULT }

    /**
     * Across DEFAULTS, only the two diagonal entries set both intervals to DEFAULT.
     * bearish_calendar keeps only the expiry interval, and the vertical and strangle entries keep
     * only the price spread. covered_call, naked_put and straddle set both to NONE.
     */
    data class WizardComboDefault(
        val strategyId: Int,
        /** null = 不指定 CALL/PUT */
        val direction: WizardOptionDirection?,
        /** 价差间隔默认档 */
        val priceSpread: IntervalDefault,
        /** 到期间隔默认档 */
        val expireInterval: IntervalDefault,
    )

    /** 想法 key → 默认预填值。 */
    val DEFAULTS: Map<String, WizardComboDefault> = mapOf(
        "bullish_diagonal" to WizardComboDefault(
            strategyId = OptionComboStrategy.Diagonal.strategyId,
            direction = WizardOptionDirection.CALL,
            priceSpread = IntervalDefault.DEFAULT,
            expireInterval = IntervalDefault.DEFAULT,
        ),
        "bearish_diagonal" to WizardComboDefault(
            strategyId = OptionComboStrategy.Diagonal.strategyId,
            direction = WizardOptionDirection.PUT,
            priceSpread = IntervalDefault.DEFAULT,
            expireInterval = IntervalDefault.DEFAULT,
        ),
        "bearish_calendar" to WizardComboDefault(
            strategyId = OptionComboStrategy.Calendar.strategyId,
            direction = WizardOptionDirection.PUT,
            priceSpread = IntervalDefault.NONE,
            expireInterval = IntervalDefault.DEFAULT,
        ),
        "bull_vertical" to WizardComboDefault(
            strategyId = OptionComboStrategy.Vertical.strategyId,
            direction = WizardOptionDirection.CALL,
            priceSpread = IntervalDefault.DEFAULT,
            expireInterval = IntervalDefault.NONE,
        ),
        "bear_vertical" to WizardComboDefault(
            strategyId = OptionComboStrategy.Vertical.strategyId,
            direction = WizardOptionDirection.PUT,
            priceSpread = IntervalDefault.DEFAULT,
            expireInterval = IntervalDefault.NONE,
        ),
        "covered_call" to WizardComboDefault(
            strategyId = OptionComboStrategy.CoveredStock.strategyId,
            direction = WizardOptionDirection.CALL,
            priceSpread = IntervalDefault.NONE,
            expireInterval = IntervalDefault.NONE,
        ),
        "naked_put" to WizardComboDefault(
            strategyId = OptionComboStrategy.OneLeg.strategyId,
            direction = WizardOptionDirection.PUT,
            priceSpread = IntervalDefault.NONE,
            expireInterval = IntervalDefault.NONE,
        ),
        "strangle" to WizardComboDefault(
            strategyId = OptionComboStrategy.Strangle.strategyId,
            direction = null,
            priceSpread = IntervalDefault.DEFAULT,
            expireInterval = IntervalDefault.NONE,
        ),
        "straddle" to WizardComboDefault(
            strategyId = OptionComboStrategy.Straddle.strategyId,
            direction = null,
            priceSpread = IntervalDefault.NONE,
            expireInterval = IntervalDefault.NONE,
        ),
    )

    /** key 未知 / null → null（不预填）。 */
    fun findDefault(wizardKey: String?): WizardComboDefault? =
        wizardKey?.let { DEFAULTS[it] }

    /** edu_id 解析 hook：默认恒 null，可替换成 key→edu_id 映射。 */
    var eduIdProvider: (String) -> String? = { null }

    /**
     * eduIdProvider is read on every call, so a provider assigned later takes effect on the next
     * call. With the initial lambda this returns null for any key, including keys that are not in
     * DEFAULTS, because no lookup against the table happens here.
     */
    fun eduIdFor(wizardKey: String): String? = eduIdProvider(wizardKey)
}
