/*
 * Extends the base order bean with an optional MaxAmountBean that CryptoOrderValidator reads for
 * buy and sell quantity limits.
 */
package com.hs.kmp.trade.execution.order_verification.crypto

import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.model.MaxAmountBean

class CryptoPlaceOrderBean : BasePlaceOrderBean() {
    // 交易额度
    var maxAmount: MaxAmountBean? = null
}
