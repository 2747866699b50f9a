package com.hs.kmp.trade.execution.order_verification

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.validator.DefaultOrderValidator
import com.hs.kmp.trade.execution.order_verification.crypto.CryptoOrderValidator
import com.hs.kmp.trade.execution.order_verification.futures.FuturesOrderValidator
import com.hs.kmp.trade.execution.order_verification.stock.StockOrderValidator
import com.hs.kmp.trade.execution.order_verification.stock.StockPlaceOrderBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

object OrderValidatorFactory {

    fun startValidate(
        order: BasePlaceOrderBean,
        coroutineScope: CoroutineScope,
    ): StateFlow<ValidationState> {
        // Any other exchange type, including a new one, falls back to DefaultOrderValidator unless the
        // order is a stock order.
        val validator = when (order.exchangeType) {
            ExchangeType.HK,
            ExchangeType.US,
            ExchangeType.A,
            -> StockOrderValidator(coroutineScope)

            ExchangeType.CRYPTO_HBL -> CryptoOrderValidator(coroutineScope)
            ExchangeType.FUTURE -> FuturesOrderValidator(coroutineScope)
            // A stock order whose exchange the page could not name (no stock picked yet, or an A-share
            // without its exchange, "v,t") still gets the stock checks.
            else -> if (order is StockPlaceOrderBean) StockOrderValidator(coroutineScope) else DefaultOrderValidator(coroutineScope)
        }

        // launch returns at once, so the flow is handed back before validation ends. Cancelling
        // coroutineScope stops validation.
        coroutineScope.launch {
            validator.validate(order)
        }

        return validator.validationFlow
    }
}
