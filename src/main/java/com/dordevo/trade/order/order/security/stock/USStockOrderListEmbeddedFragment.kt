/*
 * Ties the shared stock order fragment to the US exchange. It uses a US view model from the
 * fragment-scoped viewModels delegate, so the instance survives configuration changes.
 */
package com.dordevo.trade.order.order.security.stock

import androidx.fragment.app.viewModels
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.base.BaseStockOrderFragment

/**
 * 美股订单列表嵌入模块。
 */
class USStockOrderListEmbeddedFragment : BaseStockOrderFragment() {
    private val viewModelDelegate by viewModels<USStockOrderListEmbeddedVM>()

    // 以嵌入模式展示
    fun isEmbedded(): Boolean = true

    override val exchangeType: String
        get() = ExchangeType.US.code
    /**
     * Returns the delegate so every read gets the same fragment-scoped instance.
     */
    override val viewModel: USStockOrderListEmbeddedVM
        get() = viewModelDelegate
}
