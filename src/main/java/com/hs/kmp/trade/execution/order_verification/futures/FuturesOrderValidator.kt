/*
 * Checks a futures order one step at a time inside a coroutine started on the injected scope, and
 * stops at the first check that fails. The order is: modify-order, stock code, derivative
 * confirmation, price, quantity, price-tick alignment, then the market-order reminder. A failing
 * check emits a ShowAlert state carrying a ValidationResult and returns false. The derivative and
 * market-order steps instead suspend on a cancellable continuation passed inside the alert, so the
 * chain resumes with whatever boolean the alert's handler supplies. When every check passes,
 * verifySuccess receives the order.
 */
package com.hs.kmp.trade.execution.order_verification.futures

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.ordertype.isFuturesAuctionOrMarket
import com.hs.kmp.trade.execution.order_verification.FuturesValidateType
import com.hs.kmp.trade.execution.order_verification.ValidationResult
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.validator.BaseOrderValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.math.abs
import kotlin.math.pow
import java.lang.Math.rint

/**
 * Futures Transaction
 */
internal class FuturesOrderValidator(coroutineScope: CoroutineScope) :
    BaseOrderValidator(coroutineScope) {

    /**
     * The cast at the top of the coroutine lets every later check take the futures bean, so
     * callers must pass a FuturesPlaceOrderBean.
     */
    override fun validate(order: BasePlaceOrderBean) {
        coroutineScope.launch {
            order as FuturesPlaceOrderBean
            // Change Order Confirmation
            if (!validateChangeOrder(order)) {
                return@launch
            }
            // Stock Code Confirmation
            if (!validateStockCode(order)) {
                return@launch
            }
            // Derivative Confirmation
            if (!confirmDerivative(order)) {
                return@launch
            }
            // Validate Quotation
            if (!validateEntrustPrice(order)) {
                return@launch
            }
            // Validate Quantity
            if (!validateEntrustQuantity(order)) {
                return@launch
            }
            // Validate Quotation Range
            if (!validatePriceExtent(order)) {
                return@launch
            }
            // Market Order Reminder, 注意此类型的提示需要在最后
            if (!remindMarketOrder(order)) {
                return@launch
            }
            // 一切校验通过
            verifySuccess(order)
        }
    }

    /**
     * 场外衍生品说明，买卖方向明确时需要用户确认
     */
    private suspend fun confirmDerivative(order: FuturesPlaceOrderBean): Boolean {
        // Only an explicit BUY or SELL direction triggers the derivative confirmation; any other
        // or null direction passes straight through.
        if (order.isUnknownDirection()) {
            return true
        }
        // Title and message are empty strings, so the DERIVATIVE validate type alone tells the
        // alert what to show.
        val result = ValidationResult("", "", FuturesValidateType.DERIVATIVE)
        // Suspends until the continuation is resumed; true lets validation continue and false ends
        // the chain in validate.
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }

    }

    private fun FuturesPlaceOrderBean.isUnknownDirection(): Boolean {
        return !(this.tradeDirection == TradeDirection.BUY ||
                this.tradeDirection == TradeDirection.SELL)
    }

    /**
     * 修改单校验，数量没有变化，并且非期货竞价或市价时，价格有变化，则通过
     */
    private fun validateChangeOrder(order: FuturesPlaceOrderBean): Boolean {
        // New orders skip this check; it only compares a modification with its original order.
        if (!order.isModifyOrder) {
            return true
        }
        // Missing or non-numeric quantities count as 0, so two missing quantities compare as
        // equal.
        val entrustQuantity = order.entrustQuantity?.toLongOrNull() ?: 0
        val oriEntrustQuantity = order.oriEntrustOrder?.entrustQuantity?.toLongOrNull() ?: 0
        if (entrustQuantity != oriEntrustQuantity) {
            return true
        }

        val entrustPrice = order.entrustPrice?.toDoubleOrNull() ?: 0.0
        val oriEntrustPrice = order.oriEntrustOrder?.entrustPrice?.toDoubleOrNull() ?: 0.0
        // The 1e-9 tolerance keeps floating-point noise from counting as a change; for example,
        // 100.5 against 100.5 counts as unchanged.
        val priceChanged = abs(entrustPrice - oriEntrustPrice) > 0.000000001
        val auction = order.entrustType.isFuturesAuctionOrMarket()

        // With the quantity unchanged, the order passes only when the price changed and the type
        // is not futures auction or market. An unchanged price, or a price-only change on auction
        // or market, blocks it.
        if (priceChanged && !auction) {
            return true
        }
        val result = ValidationResult(
            toLocal(MR.strings.trade_app_7_0),
            toLocal(MR.strings.trade_app_7_1),
            validateType = FuturesValidateType.CHANGE_ORDER,
            returnButtonTxt = toLocal(MR.strings.trade_app_7_42)
        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false
    }

    private fun validateStockCode(order: FuturesPlaceOrderBean): Boolean {
        // Both a null code and an empty code fail.
        if (!order.stockCode.isNullOrEmpty()) {
            return true
        }

        val result = ValidationResult(
            toLocal(MR.strings.trade_app_7_0),
            toLocal(MR.strings.trade_app_7_40),
            validateType = FuturesValidateType.STOCK_CODE,
            returnButtonTxt = toLocal(MR.strings.trade_app_7_42)
        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false
    }

    /**
     * 校验价格，如果价格本身就是 0 或者为空，则需要提示
     */
    private fun validateEntrustPrice(order: FuturesPlaceOrderBean): Boolean {
        // 竞价或市价，就不用请求价格，避免多余的提示
        if (!order.needRealEntrustPrice) {
            // needRealEntrustPrice is false only for futures auction or market types; a null
            // entrustType still requires a price.
            return true
        }
        val entrustPrice = order.entrustPrice?.toDoubleOrNull() ?: 0.0
        // Non-numeric input becomes 0.0, so it fails just like zero or a negative price.
        if (entrustPrice > 0) {
            return true
        }

        val result = ValidationResult(
            toLocal(MR.strings.trade_app_7_0),
            toLocal(MR.strings.trade_app_7_3),
            validateType = FuturesValidateType.ENTRUST_PRICE,
            returnButtonTxt = toLocal(MR.strings.trade_app_7_42)

        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false

    }


    /**
     * 校验数量
     */
    private fun validateEntrustQuantity(order: FuturesPlaceOrderBean): Boolean {
        // The quantity must parse as a Long, so "1.5" becomes 0 and raises the quantity alert.
        val entrustQuantity = order.entrustQuantity?.toLongOrNull() ?: 0
        if (entrustQuantity > 0) {
            return true
        }
        val result = ValidationResult(
            toLocal(MR.strings.trade_app_7_0),
            toLocal(MR.strings.trade_app_7_4),
            validateType = FuturesValidateType.ENTRUST_COUNT,
            returnButtonTxt = toLocal(MR.strings.trade_app_7_42)

        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false

    }

    /**
     * 校验委托价格范围 orderType 为竞价、市价时不提示
     */
    private fun validatePriceExtent(order: FuturesPlaceOrderBean): Boolean {
        val veriPrice = order.futuresInfo?.priceDecimalPoint
        // 如果为空，或是竞价|市价，直接跳过
        if (veriPrice.isNullOrEmpty() || order.entrustType == OrderType.FUTURES_MARKET || order.entrustType == OrderType.FUTURES_AUCTION) {
            return true
        }
        // decInPrice supplies the number of decimal places used to round the price-to-tick ratio.
        val priceNotAligned = isPriceNotAligned(
            order.entrustPrice,
            order.futuresInfo?.priceDecimalPoint,
            order.futuresInfo?.decInPrice
        )
        // 是真实可下单的，直接跳过
        if (!priceNotAligned) {
            return true
        }

        val result = ValidationResult(
            toLocal(MR.strings.trade_app_7_0),
            toLocal(
                MR.strings.trade_app_7_41,
                mapOf("unit" to (order.futuresInfo?.priceDecimalPoint ?: "")),
                true
            ),
            validateType = FuturesValidateType.ENTRUST_PRICE_EXTENT,
            returnButtonTxt = toLocal(MR.strings.trade_app_7_42)
        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false
    }

    /**
     * 判断用户输入的价格是否不是最小报价单位的整数倍
     * @param userInputPrice 用户输入的委托价格
     * @param priceDecimalPoint 最小报价单位
     * @param userInputDigit 接口返回的小数位数
     * @return true：价格不合法，需要提示；false：价格合法，或无法判断
     */
    private fun isPriceNotAligned(
        userInputPrice: String?,
        priceDecimalPoint: String?,
        userInputDigit: String?,
    ): Boolean {
        // Missing inputs count as aligned, so no alert is raised.
        if (userInputPrice == null) return false
        if (priceDecimalPoint == null) return false

        // With the default of 0 digits, the ratio is rounded to a whole number, so the result is
        // always false and a missing or non-numeric decInPrice never flags a price.
        val digitValue = userInputDigit?.toIntOrNull() ?: 0
        return try {
            val userWantBuyPrice = userInputPrice.toDouble()
            val minuteQuotationUnitDouble = priceDecimalPoint.toDouble()
            // Example with tick 0.05 and 2 digits: price 100.25 gives ratio 2005.0, which is
            // aligned. Price 100.27 gives a ratio of about 2005.4, which rounds to 2005.4 and is
            // flagged.
            val priceRatio = userWantBuyPrice / minuteQuotationUnitDouble
            val decimalScale = 10.0.pow(digitValue)
            // Rounding to digitValue places absorbs division error; for example, 0.3 / 0.1 gives
            // 2.9999999999999996, and with 2 digits rint(299.99999999999997) / 100 gives 3.0.
            val roundedRatio = rint(priceRatio * decimalScale) / decimalScale
            roundedRatio % 1.0 != 0.0
        } catch (e: Exception) {
            // A price or tick string that cannot be parsed counts as aligned rather than raising
            // an alert.
            false
        }
    }

    /**
     * 是否为市价单，如果是，需要提示用户
     */
    private suspend fun remindMarketOrder(order: FuturesPlaceOrderBean): Boolean {
        // 如果不需要提示，直接返回
        if (!order.trMarketOrderTradeAlert) {
            // The reminder runs only when the order's trMarketOrderTradeAlert flag is set.
            return true
        }

        val orderType = order.entrustType
        // Only a market order on the FUTURE exchange type prompts; every other combination passes.
        if (order.exchangeType == ExchangeType.FUTURE && orderType == OrderType.FUTURES_MARKET) {
            // 期货, 市价委托, 提示：用户确认是否下单
            val result = ValidationResult(
                validateType = FuturesValidateType.MARKET_ORDER_REMINDER,
                resultCode = "207"
            )
            // As with the derivative step, the boolean the continuation is resumed with decides
            // whether verifySuccess is reached.
            return suspendCancellableCoroutine { continuation ->
                emitValidationState(ValidationState.ShowAlert(result, continuation))
            }
        } else {
            return true
        }
    }
}
