/*
 * Embedded A-share order list that plugs an A-specific view model and the A exchange code into
 * BaseStockOrderFragment, with sorting switched on.
 */
package com.dordevo.trade.order.order.security.stock

import androidx.fragment.app.viewModels
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.base.BaseStockOrderFragment

/**
 * A股市场 - 嵌入式订单列表
 */
class AStockOrderListEmbeddedFragment : BaseStockOrderFragment() {

    /**
     * viewModels creates the instance lazily on first access and scopes it to this fragment, so it
     * survives configuration changes.
     */
    private val viewModelDelegate by viewModels<AStockOrderListEmbeddedVM>()

    override val viewModel: AStockOrderListEmbeddedVM get() = viewModelDelegate

    override val exchangeType: String get() = ExchangeType.A.code

    /**
     * Always true here, so sorting is enabled.
     */
    override fun isSortEnabled(): Boolean = true
}
