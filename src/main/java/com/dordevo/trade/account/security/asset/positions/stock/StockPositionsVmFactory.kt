/*
 * Builds StockPositionsVM from the fragment's trade mode and exchange type argument, ignoring the
 * requested class.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.account.security.asset.positions.stock.vm.StockPositionsVM

/**
 * StockPositionsFragment 的 ViewModel 工厂类
 *
 * 用于创建携带必要参数的 StockPositionsVM。
 */
internal class StockPositionsVmFactory(
    private val fragment: StockPositionsFragment
) : ViewModelProvider.Factory {
    /**
     * Every call returns a StockPositionsVM regardless of modelClass; arguments are read at call
     * time, so they must be set before the first request.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 从 Fragment 参数中提取 exchangeType，如果缺失则默认使用港股
        val exchangeType = fragment.arguments?.getString("exchange_type") ?: ExchangeType.HK.code
        
        // 创建并返回 StockPositionsVM 实例
        return StockPositionsVM(
            fragment.isTradeMode(),
            exchangeType
        ) as T
    }
}
