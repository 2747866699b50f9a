package com.dordevo.hs_design_token.widget.marketstate

import widget.marketstate.MarketStateUtil

/**
 * 市场状态的数据
 */
interface IMarketState {
    /**
     * 取值 1 2 3 4
     * @see State.Opened
     * @see State.PreOpen
     * @see State.Close
     * @see State.Fusing
     */
    val state: Int

    /**
     * - 状态
     */
    val label: String?

    /**
     * - 类型
     * @see Type.Full 全显
     * @see Type.Simple 没有文字
     */
    val type: Type
        get() = MarketStateUtil.resolveType(this)
}
