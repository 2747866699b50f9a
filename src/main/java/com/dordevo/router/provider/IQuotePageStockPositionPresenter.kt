/*
 * Declares quote-page stock position data. positionFlow exposes the current list as a StateFlow,
 * refreshOnce is a suspend call for one refresh, and getStockPosition returns one entry or null.
 */
package com.dordevo.router.provider

import com.dordevo.bean.QuotePageStockPositionBean
import kotlinx.coroutines.flow.StateFlow

interface IQuotePageStockPositionPresenter {

    /**
     * 行情页个股持仓数据flow
     */
    val positionFlow: StateFlow<List<QuotePageStockPositionBean>>

    /**
     * 按股票代码和数据类型取对象，取不到返回null
     */
    fun getStockPosition(stockCode: String?, dataType: String?): QuotePageStockPositionBean?

    /**
     * 设置业务类型
     */
    fun setBizTypes(bizTypes:List<Int>?)

    /**
     * 刷一次接口
     */
    suspend fun refreshOnce()

    /**
     * 关闭
     */
    fun close()
}
