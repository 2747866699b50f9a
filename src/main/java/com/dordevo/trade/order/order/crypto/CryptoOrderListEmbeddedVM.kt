/*
 * View model for the embedded crypto order list; it sets the business type to the CRYPTO account
 * code and the exchange to CRYPTO_HBL for BaseStockOrderViewModel.
 */
package com.dordevo.trade.order.order.crypto

import android.app.Application
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.order.order.base.BaseStockOrderViewModel

class CryptoOrderListEmbeddedVM(app: Application) : BaseStockOrderViewModel(app) {

    override val businessType: String
        get() = AccountType.CRYPTO.code

    override val exchangeType: String
        get() = ExchangeType.CRYPTO_HBL.code
}
