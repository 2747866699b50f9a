/*
 * Runs a new or modified crypto order through a fixed chain of checks inside a coroutine and
 * reports the outcome as validation states. Each check returns true to continue, or emits a
 * ShowAlert describing the problem and returns false, which ends the chain. The permission and
 * cash coupon checks instead suspend, handing a cancellable continuation to the alert, so the
 * chain resumes with whatever Boolean the alert's consumer supplies. Only when every check passes
 * is verifySuccess called.
 */
package com.hs.kmp.trade.execution.order_verification.crypto

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.order_verification.CryptoValidateType
import com.hs.kmp.trade.execution.order_verification.ValidationResult
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.validator.BaseOrderValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.math.abs

/**
 * Each validate call starts its own coroutine in the scope given to the base validator, so
 * cancelling that scope also abandons any check still suspended on a user choice.
 */
class CryptoOrderValidator(coroutineScope: CoroutineScope) : BaseOrderValidator(coroutineScope) {
    override fun validate(order: BasePlaceOrderBean) {
        coroutineScope.launch {
            // The cast throws ClassCastException inside the coroutine if any other
            // BasePlaceOrderBean subtype is passed.
            val cryptoOrder = order as CryptoPlaceOrderBean
            HSKLog.d("cryptoOrder", "validate order: $cryptoOrder")

            // The first failing check ends the coroutine, so later checks never run, and price and
            // quantity are rejected before the user is asked to confirm anything.
            if (!checkGrayScale(cryptoOrder)) return@launch
            if (!checkModifyChanged(cryptoOrder)) return@launch
            if (!checkEntrustPrice(cryptoOrder)) return@launch
            if (!checkEntrustQuantity(cryptoOrder)) return@launch
            if (!checkTradePermission(cryptoOrder)) return@launch
            if (!checkMaxAmount(cryptoOrder)) return@launch
            if (!checkCashCoupons(cryptoOrder)) return@launch

            verifySuccess(cryptoOrder)
        }
    }

    // 1. 改单时数量和价格是否都没变化
    private fun checkModifyChanged(order: CryptoPlaceOrderBean): Boolean {
        if (!order.isModifyOrder) return true
        // Null or unparsable quantities count as 0.0 on both sides, so "1.50" against "1.5", or
        // null against "0", count as unchanged and fall through to the price test.
        if ((order.entrustQuantity?.toDoubleOrNull() ?: 0.0) != (order.oriEntrustOrder?.entrustQuantity?.toDoubleOrNull() ?: 0.0)) return true
        val price = order.entrustPrice?.toDoubleOrNull() ?: 0.0
        val oriPrice = order.oriEntrustOrder?.entrustPrice?.toDoubleOrNull() ?: 0.0
        // Prices use a 1e-9 tolerance instead of exact equality: 10.0000000001 against 10 differs
        // by 1e-10, counts as unchanged and reaches the alert.
        if (abs(price - oriPrice) > 1e-9) return true

        emitValidationState(
            ValidationState.ShowAlert(
                ValidationResult(
                    title = MR.strings.trade_app_7_0.toLocal(),
                    message = MR.strings.trade_app_7_1.toLocal(),
                    validateType = CryptoValidateType.CHANGE_ORDER,
                    confirmBtnName = MR.strings.trade_app_7_42.toLocal(),
                )
            )
        )

        return false
    }

    // 2. 委托数量数量为0
    private fun checkEntrustQuantity(order: CryptoPlaceOrderBean): Boolean {
        // Null, blank, unparsable, zero and negative quantities all fail, since each maps to a
        // value not above 0.
        if ((order.entrustQuantity?.toDoubleOrNull() ?: 0.0) > 0) return true
        emitValidationState(
            ValidationState.ShowAlert(
                ValidationResult(
                    title = MR.strings.trade_app_7_0.toLocal(),
                    message = MR.strings.trade_app_7_4.toLocal(),
                    validateType = CryptoValidateType.ENTRUST_COUNT,
                    confirmBtnName = MR.strings.trade_app_7_42.toLocal()
                )
            )
        )
        return false
    }

    // 3. 非市价委托，用户未输入价格
    private fun checkEntrustPrice(order: CryptoPlaceOrderBean): Boolean {
        if (order.entrustType == OrderType.CRYPTO_MARKET) return true

        // A missing or unparsable price becomes 0.0 and is rejected like an explicit zero; only a
        // value equal to 0.0 fails here.
        val price = order.entrustPrice?.toDoubleOrNull() ?: 0.0
        if (price == 0.0) {
            emitValidationState(
                ValidationState.ShowAlert(
                    ValidationResult(
                        title = MR.strings.trade_app_7_0.toLocal(),
                        message = MR.strings.trade_app_7_3.toLocal(),
                        validateType = CryptoValidateType.ENTRUST_PRICE,
                        confirmBtnName = MR.strings.trade_app_7_42.toLocal()
                    )
                )
            )
            return false
        }

        return true
    }

    // 4. 委托数量大于最大可购或最大可卖
    private fun checkMaxAmount(order: CryptoPlaceOrderBean): Boolean {
        // Buy-side directions are compared with longOpenAvailable and sell-side ones with
        // longCloseAvailable; any other direction skips the limit and returns true.
        if (order.tradeDirection == TradeDirection.BUY || order.tradeDirection == TradeDirection.SHORT_BUY) {
            val longOpenAvailable = order.maxAmount?.longOpenAvailable
            // A null, empty or "--" limit means no limit is known, so the check passes rather than
            // blocking the order.
            if (longOpenAvailable.isNullOrEmpty() || longOpenAvailable == "--") return true
            val entrustQuantity = order.entrustQuantity?.toDoubleOrNull() ?: 0.0
            // A limit that is present but unparsable becomes 0.0, so any positive quantity exceeds
            // it. Example: quantity "2.5" against "2" gives 2.5 > 2 and shows the alert, while "2"
            // against "2" passes.
            val longOpenAvailableDouble = longOpenAvailable.toDoubleOrNull() ?: 0.0
            if (entrustQuantity > longOpenAvailableDouble) {
                emitValidationState(
                    ValidationState.ShowAlert(
                        ValidationResult(
                            title = MR.strings.trade_app_2_17.toLocal(),
                            message = MR.strings.trade_app_2_18.toLocal(),
                            validateType = CryptoValidateType.ENTRUST_COUNT_SIZE_VALID,
                            cancelBtnName = MR.strings.trade_app_2_9.toLocal(),
                            confirmBtnName = MR.strings.trade_app_2_21.toLocal()
                        )
                    )
                )
                return false
            }
        } else if (order.tradeDirection == TradeDirection.SELL || order.tradeDirection == TradeDirection.SHORT_SELL) {
            val longCloseAvailable = order.maxAmount?.longCloseAvailable
            if (longCloseAvailable.isNullOrEmpty() || longCloseAvailable == "--") return true
            val entrustQuantity = order.entrustQuantity?.toDoubleOrNull() ?: 0.0
            val longCloseAvailableDouble = longCloseAvailable.toDoubleOrNull() ?: 0.0
            // The sell alert offers only a confirm button, while the buy alert also has a cancel
            // button.
            if (entrustQuantity > longCloseAvailableDouble) {
                emitValidationState(
                    ValidationState.ShowAlert(
                        ValidationResult(
                            title = MR.strings.trade_app_2_19.toLocal(),
                            message = MR.strings.trade_app_2_20.toLocal(),
                            validateType = CryptoValidateType.ENTRUST_COUNT_SIZE_VALID,
                            confirmBtnName = MR.strings.trade_app_7_42.toLocal(),
                        )
                    )
                )

                return false
            }
        }
        return true
    }

    // 5. 现金券不可用提示
    private suspend fun checkCashCoupons(order: CryptoPlaceOrderBean): Boolean {
        // Modified orders skip the coupon prompt; new orders always suspend here, even though the
        // result carries an empty title and message.
        if (order.isModifyOrder) return true
        val state = ValidationResult(
            title = "",
            message = "",
            validateType = CryptoValidateType.CASH_COUPONS_NOT_AVAILABLE,
        )
        // Suspends until the alert's consumer resumes the continuation with a Boolean; the chain
        // proceeds on true and stops on false, so the outcome is decided outside this class.
        return suspendCancellableCoroutine { cont ->
            emitValidationState(ValidationState.ShowAlert(state, cont))
        }
    }

    // 交易权限与风险等级确认，挂起直到用户选择
    private suspend fun checkTradePermission(order: CryptoPlaceOrderBean): Boolean {
        // Only new buy-side orders need this confirmation; modifications and sell directions pass
        // without suspending.
        if (order.isModifyOrder || order.tradeDirection == TradeDirection.SELL || order.tradeDirection == TradeDirection.SHORT_SELL) {
            return true
        }
        val state = ValidationResult(
            title = MR.strings.trade_app_2_14.toLocal(),
            message = MR.strings.trade_app_2_15.toLocal(),
            validateType = CryptoValidateType.TRADE_PERMISSION_AND_RISK_LEVEL,
            cancelBtnName = MR.strings.trade_app_1000_1_39.toLocal(),
            confirmBtnName = MR.strings.trade_app_2_16.toLocal()
        )
        // The validation coroutine stays parked here until the user answers or the scope is
        // cancelled.
        return suspendCancellableCoroutine { cont ->
            emitValidationState(ValidationState.ShowAlert(state, cont))
        }
    }

    // 6. 是否可用灰度
    private fun checkGrayScale(order: CryptoPlaceOrderBean): Boolean {
        // Modified orders bypass the gray-scale gate; new orders pass only when GrayScaleManager
        // reports the key enabled.
        if (order.isModifyOrder) return true
        if (GrayScaleManager.checkGrayScale("83")) return true
        val state = ValidationResult(
            title = MR.strings.trade_app_7_0.toLocal(),
            message = MR.strings.trade_app_2_26.toLocal(),
            validateType = CryptoValidateType.USER_GRAY,
            confirmBtnName = MR.strings.trade_app_2_9.toLocal()
        )
        // This alert carries no continuation, so nothing resumes the chain and validation simply
        // ends.
        emitValidationState(ValidationState.ShowAlert(state))
        return false
    }
}
