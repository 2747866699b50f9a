/*
 * Holds a fixed table of one config per strategy, indexed by id once at initialization, and
 * answers lookups from it. It also decides whether a set of legs permits a direction filter.
 * idsAvailableForIndex keeps the order of OptionComboStrategy.orderedIds and drops any id that has
 * no config or is marked unavailable for index. configFor throws for a strategy without an entry,
 * while findById returns null.
 */
package com.hs.kmp.biz.quote.option

object OptionComboStrategyConfigs {

    /**
     * In this table only CoveredStock is unavailable for index and only OneLeg supports
     * pre-market. Straddle and Strangle hide the direction control and use only the type-2 layout.
     * Every entry sorts ascending by default.
     */
    private val configs: List<OptionComboStrategyConfig> = listOf(
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.OneLeg.strategyId,
            directionForm = StrategyDirectionForm.DROPDOWN,
            supportPriceSpread = false,
            supportExpireInterval = false,
            onlyType2Layout = false,
            supportPreMarket = true,
            availableForIndex = true,
            defaultAscending = true,
        ),
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.Custom.strategyId,
            directionForm = StrategyDirectionForm.DROPDOWN,
            supportPriceSpread = false,
            supportExpireInterval = false,
            onlyType2Layout = false,
            supportPreMarket = false,
            availableForIndex = true,
            defaultAscending = true,
        ),
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.CoveredStock.strategyId,
            directionForm = StrategyDirectionForm.DROPDOWN,
            supportPriceSpread = false,
            supportExpireInterval = false,
            onlyType2Layout = false,
            supportPreMarket = false,
            availableForIndex = false,
            defaultAscending = true,
        ),
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.Vertical.strategyId,
            directionForm = StrategyDirectionForm.DROPDOWN,
            supportPriceSpread = true,
            supportExpireInterval = false,
            onlyType2Layout = false,
            supportPreMarket = false,
            availableForIndex = true,
            defaultAscending = true,
        ),
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.Calendar.strategyId,
            directionForm = StrategyDirectionForm.DROPDOWN,
            supportPriceSpread = false,
            supportExpireInterval = true,
            onlyType2Layout = false,
            supportPreMarket = false,
            availableForIndex = true,
            defaultAscending = true,
        ),
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.Diagonal.strategyId,
            directionForm = StrategyDirectionForm.DROPDOWN,
            supportPriceSpread = true,
            supportExpireInterval = true,
            onlyType2Layout = false,
            supportPreMarket = false,
            availableForIndex = true,
            defaultAscending = true,
        ),
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.Straddle.strategyId,
            directionForm = StrategyDirectionForm.HIDDEN,
            supportPriceSpread = false,
            supportExpireInterval = false,
            onlyType2Layout = true,
            supportPreMarket = false,
            availableForIndex = true,
            defaultAscending = true,
        ),
        OptionComboStrategyConfig(
            strategyId = OptionComboStrategy.Strangle.strategyId,
            directionForm = StrategyDirectionForm.HIDDEN,
            supportPriceSpread = true,
            supportExpireInterval = false,
            onlyType2Layout = true,
            supportPreMarket = false,
            availableForIndex = true,
            defaultAscending = true,
        ),
    )

    /**
     * associateBy keeps the last entry for a duplicated id; each id appears once in this table.
     */
    private val byId: Map<Int, OptionComboStrategyConfig> =
        configs.associateBy { it.strategyId }

    /**
     * Computed once at object initialization; an ordered id with no config is left out because the
     * safe call yields null, not true.
     */
    val idsAvailableForIndex: List<Int> = OptionComboStrategy.orderedIds.filter { id ->
        byId[id]?.availableForIndex == true
    }

    /**
     * A null argument and an unknown id both give null.
     */
    fun findById(strategyId: Int?): OptionComboStrategyConfig? =
        strategyId?.let(byId::get)

    /**
     * getValue throws NoSuchElementException when the strategy has no config.
     */
    fun configFor(strategy: OptionComboStrategy): OptionComboStrategyConfig =
        byId.getValue(strategy.strategyId)

    /**
     * True only when at least one option leg has a parsed type and all parsed types are "C", or
     * all are "P". Stock legs and codes that do not parse are ignored; e.g. [C, C] gives true, [C,
     * P] false, and no option legs false.
     */
    fun supportsDirectionFilter(legs: List<OptionComboLeg>): Boolean {
        val optionTypes = legs
            .filter { it.option }
            .mapNotNull { OptionCodeParser.optionTypeOf(it.securityCode) }
        if (optionTypes.isEmpty()) return false
        return optionTypes.all { it == "C" } || optionTypes.all { it == "P" }
    }
}
