/*
 * View model for the embedded A-share order list that fixes the exchange code to A and the
 * business type to the securities account code.
 */
package com.dordevo.trade.order.order.security.stock

import android.app.Application
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.base.BaseStockOrderViewModel

/**
 * A股市场 - 嵌入式订单列表
 */
class AStockOrderListEmbeddedVM(app: Application) : BaseStockOrderViewModel(app) {

    override val exchangeType: String get() = ExchangeType.A.code

    /**
     * The HK view model uses the same securities code, so only the exchange code differs between
     * them.
     */
    override val businessType: String get() = AccountType.SECURITY.code
}
