/*
 * Holds the currently chosen option-chain combination strategy and forwards every chain query to
 * it. setStrategyId builds the BaseChainStrategy subclass for an id and carries over the previous
 * strategy's stock code and scale. Until that first call the strategy is null, and each getter
 * returns its fallback: -1, null, false, an empty string or an empty list. The companion
 * classifies ids as multi-leg without needing an instance.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/**
 * 期权链组合策略管理
 */
class OptionChainStrategy(
    val stockCode: String,

) {

    /**
     * Returns -1 while no strategy is set, which keeps "unset" apart from a real leg count.
     */
    fun getLegCount() = strategy?.getDefaultCount() ?: -1

    fun getInterval() = strategy?.scale

    fun isSameDirection() = strategy?.isSameDirection ?: false

    /**
     * Mirrors isSupported, which in the shown classes is true for VerticalStrategy and
     * WideStraddleStrategy and false for SingleLegStrategy and StraddleStrategy.
     */
    fun isSpread() = strategy?.isSupported() ?: false

    fun setInterval(interval: Float) {
        strategy?.scale = interval
    }

    private var strategyId: Int = OptionComboStrategy.OneLeg.strategyId

    /**
     * Ignores null or empty codes, and has no effect before setStrategyId has created a strategy.
     */
    fun setStockCode(stockCode: String?) {
        if (stockCode.isNullOrEmpty()) return
        strategy?.stockCode = stockCode
    }

    private var strategy: BaseChainStrategy? = null

    /**
     * 创建对应的实现类
     */
    fun setStrategyId(strategyId: Int) {
        this.strategyId = strategyId

        // 更换策略时保留原有的 interval
        val contractCount = strategy?.scale

        // Prefers the code already on the old strategy, which setStockCode may have changed, so
        // the constructor value only seeds the first strategy.
        val code = strategy?.stockCode ?: stockCode

        // Straddle and Strangle are built with sameDirectionInit false, and any unlisted id,
        // including Diagonal, gets SingleLegStrategy.
        strategy = when {
            strategyId == OptionComboStrategy.OneLeg.strategyId -> {
                SingleLegStrategy(code)
            }
            strategyId == OptionComboStrategy.CoveredStock.strategyId -> {
                CoverageStrategy(code)
            }
            strategyId == OptionComboStrategy.Vertical.strategyId -> {
                VerticalStrategy(code)
            }
            strategyId == OptionComboStrategy.Straddle.strategyId -> {
                StraddleStrategy(code, false)
            }
            strategyId == OptionComboStrategy.Strangle.strategyId -> {
                WideStraddleStrategy(code, false)
            }
            strategyId == OptionComboStrategy.Calendar.strategyId -> {
                CalendarStrategy(code)
            }
            else -> {
                SingleLegStrategy(code)
            }
        }

        // 同步 interval
        contractCount?.let {
            strategy?.scale = it.toFloat()
        }

    }




    fun getCallPutCombination(isCall: Boolean): String =
        strategy?.getCallPutCombination(isCall) ?: ""

    fun getCodes(chainItem: OptionChainItem): List<String> =
        strategy?.getCodes(chainItem) ?: listOf()

    /**
     * 获取组合完成后的新数据
     */
    fun getCombineCallPullList(data: List<OptionChainItem>): List<OptionChainItem>? =
        strategy?.getCombineCallPullList(data)

    /**
     * 获取组合的方向
     */
    fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> =
        strategy?.getOptionDirections(isCall) ?: listOf()

    /**
     * Only Vertical, Calendar, Diagonal, Straddle and Strangle count as multi-leg, so OneLeg,
     * CoveredStock and any other id give false.
     */
    companion object {

        /**
         * 是否是多腿策略(包含同向的)
         */
        @JvmStatic
        fun isMultiLegStrategy(strategyId: Int) = strategyId == OptionComboStrategy.Vertical.strategyId
                || strategyId == OptionComboStrategy.Calendar.strategyId
                || strategyId == OptionComboStrategy.Diagonal.strategyId
                || strategyId == OptionComboStrategy.Straddle.strategyId
                || strategyId == OptionComboStrategy.Strangle.strategyId

    }
}
