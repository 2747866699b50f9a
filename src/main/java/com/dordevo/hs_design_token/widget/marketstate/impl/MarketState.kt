package com.dordevo.hs_design_token.widget.marketstate.impl

import com.dordevo.hs_design_token.widget.marketstate.DtMarketState
import com.dordevo.hs_design_token.widget.marketstate.IMarketState
import com.dordevo.hs_design_token.widget.marketstate.Type

import widget.marketstate.MarketStateUtil

/**
 * 市场状态数据对象实现类
 *
 * @property state 市场状态值
 * @property stateDesc 市场状态描述
 */
data class MarketState(
    override val state: Int = DtMarketState.State.Opened.value,
    private val stateDesc: String? = null
) :
    IMarketState {
    /**
     * 描述语
     *
     */
    override val label: String?
        // Returns the description exactly as given, null when none was passed, with nothing
        // derived from state.
        get() = this.stateDesc

    /**
     * 类型
     *
     */
    override val type: Type
        get() = MarketStateUtil.fullStateType(this)

}
