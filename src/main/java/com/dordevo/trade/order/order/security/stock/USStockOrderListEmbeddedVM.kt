/*
 * Specialises the shared stock order view model with the US exchange code and the security account
 * type as its business type.
 */
package com.dordevo.trade.order.order.security.stock

import android.app.Application
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.base.BaseStockOrderViewModel

/**
 * 美股订单列表 ViewModel（嵌入模块）。
 */
class USStockOrderListEmbeddedVM(app: Application) :
    BaseStockOrderViewModel(app) {

    override val exchangeType: String
        get() = ExchangeType.US.code

    override val businessType: String
        get() = AccountType.SECURITY.code
}
