package com.draledor.stock.ui.market.optionchain

/**
 * 盘前状态变化监听回调
 */
public fun interface PreMarketStateListener {

    /**
     * 盘前状态变化回调。
     *
     * @param preMarket 当前是否选中盘前
     */
    public fun onPreMarketChanged(preMarket: Boolean)
}
