/*
 * Runs a fixed chain of pre-submission checks on a stock order inside a coroutine and reports
 * every prompt through emitValidationState. Checks that only inspect the order emit a ShowAlert
 * with no continuation and return false, which ends the chain at once. Suspend checks send a
 * continuation with the alert and wait; the Boolean it is resumed with decides whether the chain
 * goes on. Most checks parse the same order fields (entrustQuantity, stockLotSize, maxAmount,
 * tradeDirection, exchangeType, dataType), using 0 as the fallback, and later steps rely on
 * guarantees from earlier ones. verifySuccess is called only after every step returns true.
 */
package com.hs.kmp.trade.execution.order_verification.stock

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.constant.TradeDirection
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.platform.agreement.AgreementSignHelper
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.ordertype.isStockMarketOrder
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.hs.kmp.trade.execution.order_verification.StockValidatorType
import com.hs.kmp.trade.execution.order_verification.ValidationResult
import com.hs.kmp.trade.execution.order_verification.ValidationState
import com.hs.kmp.trade.execution.order_verification.base.model.BasePlaceOrderBean
import com.hs.kmp.trade.execution.order_verification.base.validator.BaseOrderValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.math.abs
import kotlin.math.max

/**
 * 股票订单校验实现（证券分支）。
 *
 * 按固定顺序执行校验链，任一校验返回 false 即终止；全部通过后调用 verifySuccess。
 *
 * ### 设计要点
 * - **可取消交互模式**：`suspendCancellableCoroutine` 等待用户确认/取消，
 *   返回 true/false 驱动校验链继续/终止。
 */
class StockOrderValidator(coroutineScope: CoroutineScope) : BaseOrderValidator(coroutineScope) {

    /**
     * Returns at once; results arrive only as emitted validation states or the final verifySuccess
     * call.
     */
    override fun validate(order: BasePlaceOrderBean) {
        coroutineScope.launch {
            // Precondition: the order must be a StockPlaceOrderBean. Any other type makes this
            // cast throw inside the launched job, so no check runs and nothing is emitted.
            val stockOrder = order as StockPlaceOrderBean
            HSKLog.d("securitiesOrder", "validate order: $stockOrder")
            // Each step runs only if all earlier steps returned true, so a later step can rely on
            // what earlier ones ensured. For example, checkOddLotCount and checkLotSize run after
            // checkEntrustCount has rejected non-positive quantities.
            if (!checkChangeOrder(stockOrder)) return@launch
            if (!checkStockCode(stockOrder)) return@launch
            if (!checkOptionTradePermission(stockOrder)) return@launch
            if (!checkDerivativeTrade(stockOrder)) return@launch
            if (!checkVirtualCurrencyEtfLearn(stockOrder)) return@launch
            if (!checkGreyMarketRisk(stockOrder)) return@launch
            if (!checkEntrustPrice(stockOrder)) return@launch
            // This comes after several confirmation prompts (derivative, ETF, grey market), so a
            // user can confirm those and still have a zero or invalid quantity rejected here.
            if (!checkEntrustCount(stockOrder)) return@launch
            if (!checkFirstOptionTrading(stockOrder)) return@launch
            if (!checkFirstOtcTrading(stockOrder)) return@launch
            if (!checkOddLotCount(stockOrder)) return@launch
            if (!checkCurrencyCode(stockOrder)) return@launch
            if (!checkEntrustSize(stockOrder)) return@launch
            if (!checkHkShortEntrustPermission(stockOrder)) return@launch
            if (!checkHkShortEntrustType(stockOrder)) return@launch
            if (!checkHkShortEntrustTypeClose(stockOrder)) return@launch
            if (!checkShortOpenRiskWarning(stockOrder)) return@launch
            if (!checkLotSize(stockOrder)) return@launch
            if (!checkSellPositionCount(stockOrder)) return@launch
            if (!checkOddLotPriceLimit(stockOrder)) return@launch
            if (!checkMarketOrderReminder(stockOrder)) return@launch
            if (!checkNewUsStockMarketOrderTip(stockOrder)) return@launch
            // Placed before checkFirstOptionPreMarketTrade, so the one-time tip and its cache
            // write are reached only after the agreement is already signed or the user has
            // confirmed it.
            if (!checkOptionPreMarketAgreement(stockOrder)) return@launch
            if (!checkFirstOptionPreMarketTrade(stockOrder)) return@launch
            if (!checkNightOderRiskAgreement(stockOrder)) return@launch
            if (!checkCashCouponsNotAvailable(stockOrder)) return@launch
            // Reached only when every step returned true. A continuation resumed with false, or
            // cancellation while suspended, means this is never called for that order.
            verifySuccess(stockOrder)
        }
    }

    // -------------------- 数量/盘中条件校验 --------------------

    /** 改单时数量或价格必须与原单不同（市价单的价格变化不计）。 */
    private fun checkChangeOrder(order: StockPlaceOrderBean): Boolean {
        // 非改单模式跳过
        if (!order.isModifyOrder) {
            return true
        }
        // Null or non-numeric quantities parse to 0, so an empty new quantity and an empty
        // original quantity count as unchanged.
        val entrustCount = order.entrustQuantity?.toLongOrNull() ?: 0L
        val originEntrustCount = order.oriEntrustOrder?.entrustQuantity?.toLongOrNull() ?: 0L
        if (entrustCount != originEntrustCount) {
            return true
        }
        // Two prices count as different only when they are more than 1e-9 apart. For example,
        // "10.50" and "10.5" parse to the same Double and count as unchanged.
        val entrustPrice = order.entrustPrice?.toDoubleOrNull() ?: 0.0
        val originEntrustPrice = order.oriEntrustOrder?.entrustPrice?.toDoubleOrNull() ?: 0.0
        // A price change on a market order type is not accepted. With a null entrustType the
        // comparison `null == false` is false, so a price change does not count then either.
        if (abs(entrustPrice - originEntrustPrice) > 1e-9 && order.entrustType?.isStockMarketOrder() == false) {
            return true
        }
        // Reached when neither the quantity nor an accepted price has changed. The alert carries
        // no continuation, so the chain stops without waiting for the user.
        val result = ValidationResult(
            message = toLocal(MR.strings.trade_app_7_0),
            content = toLocal(MR.strings.trade_app_7_1),
            validatorType = StockValidatorType.CHANGE_ORDER,
            buttonText = toLocal(MR.strings.trade_app_7_42),
        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false
    }

    /** 衍生品交易风险提示。卖出类订单跳过，其余弹窗，用户确认后继续。 */
    private suspend fun checkDerivativeTrade(order: StockPlaceOrderBean): Boolean {
        // 卖出类订单不弹窗
        if (order.isSellOrder()) {
            return true
        }
        // Message and content are empty strings; only validatorType DERIVATIVE identifies this
        // alert.
        val result = ValidationResult(
            message = "",
            content = "",
            validatorType = StockValidatorType.DERIVATIVE
        )
        // Suspends until the continuation passed with the alert is resumed, and returns the value
        // it is resumed with. If the coroutine is cancelled while waiting, the resulting
        // CancellationException ends the launched job and verifySuccess is never called.
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 判断是否为卖出类订单（非美股期权组合，且既非买入也非融券卖出），此类订单无需衍生品风险弹窗。 */
    private fun StockPlaceOrderBean.isSellOrder(): Boolean {
        // True when the order is not a US option combination and its direction is neither BUY nor
        // SHORT_SELL. SELL and SHORT_BUY therefore skip the derivative prompt, and every
        // option-combination order gets it whatever its direction.
        return this.dataType != US.OPTION_COMPOSE_US.dataType &&
            this.tradeDirection != TradeDirection.BUY &&
            this.tradeDirection != TradeDirection.SHORT_SELL
    }

    /** 下单数量必须为正整数。 */
    private fun checkEntrustCount(order: StockPlaceOrderBean): Boolean {
        // 非法数量直接拦截，避免后续比较逻辑出现无效输入。
        val entrustCount = order.entrustQuantity?.toLongOrNull() ?: 0L
        HSKLog.d("checkEntrustCount", "entrustCount: $entrustCount")
        // Empty, "0", "-5" and "1.5" all fail: toLongOrNull returns null for "1.5", which falls
        // back to 0.
        if (entrustCount > 0) {
            return true
        }
        val result = ValidationResult(
            message = toLocal(MR.strings.trade_app_7_0),
            content = toLocal(MR.strings.trade_app_7_4),
            validatorType = StockValidatorType.ENTRUST_COUNT,
            buttonText = toLocal(MR.strings.trade_app_7_42),
        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false
    }

    /**
     * 卖出持仓可用数量校验（弹窗确认后才推进）。
     * 美股期权组合：跳过校验直接通过。
     */
    private suspend fun checkSellPositionCount(order: StockPlaceOrderBean): Boolean {
        // 美股期权组合跳过此校验
        if (MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }
        // Only plain SELL is checked here; SHORT_SELL, SHORT_BUY and BUY pass straight through.
        if (order.tradeDirection != TradeDirection.SELL) {
            return true
        }
        // Product type "1" selects which optionProductPosition entry is compared. A non-null
        // result is the shortfall as a decimal string.
        var entrustMsg = getPositionShortfall(order, "1")
        if (entrustMsg != null) {
            // The shortfall string fills the "quantity" placeholder of the message.
            val message = toLocal(MR.strings.trade_app_7_18, mapOf("quantity" to entrustMsg), false)
            val result = ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = message,
                validatorType = StockValidatorType.ENTRUST_COUNT_FRTREASURER_VALID,
                buttonText = toLocal(MR.strings.trade_app_7_20),
                cancelButtonText = toLocal(MR.strings.trade_app_7_19),
            )
            // This check asks rather than blocks. Resuming with true lets the sell continue even
            // though it exceeds the amount computed by getPositionShortfall.
            return suspendCancellableCoroutine { continuation ->
                emitValidationState(ValidationState.ShowAlert(result, continuation))
            }
        }
        return true
    }

    /** 港股零股委托数量必须小于一手。 */
    private fun checkOddLotCount(order: StockPlaceOrderBean): Boolean {
        // 港股零股
        if (order.entrustType != OrderType.HK_ODD_LOT) {
            return true
        }
        val entrustCount = order.entrustQuantity?.toLongOrNull() ?: 0L
        // A missing or non-numeric lot size becomes 0, which the following test uses to skip the
        // check instead of dividing by zero.
        val stockLotSize = order.stockLotSize?.toLongOrNull() ?: 0L
        HSKLog.d(
            "checkEntrustCountForOddLotEntrust",
            "entrustCount: $entrustCount, stockLotSize: $stockLotSize"
        )
        // 港股零股委托数量不能达到一手；每手股数未知时不校验
        if (stockLotSize == 0L || entrustCount / stockLotSize < 1L) {
            return true
        }

        // Reached when integer division gives at least one lot. With 500 shares per lot, 300 gives
        // 0 and passes, while 500 or 700 give 1 and land here, so an odd-lot order must stay
        // strictly below one lot.
        val result = ValidationResult(
            message = toLocal(MR.strings.trade_app_7_0),
            content = toLocal(MR.strings.trade_app_7_15),
            validatorType = StockValidatorType.ODD_LOT_COUNT,
            buttonText = toLocal(MR.strings.trade_app_2_9),
        )
        emitValidationState(ValidationState.ShowAlert(result))
        return false
    }

    // -------------------- 数量/持仓校验 --------------------

    /** 下单数量必须为整手的倍数。 */
    private fun checkLotSize(order: StockPlaceOrderBean): Boolean {
        // 港股零股跳过（零股无整手限制）
        if (order.entrustType == OrderType.HK_ODD_LOT) {
            return true
        }

        // 美股期权跳过整手校验
        if (MarketTypeChecker.isUsOption(order.dataType) || MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }

        // A lot size of 0 (missing or unparsable) skips the check, which also keeps the %
        // operations below from dividing by zero.
        val entrustCount = order.entrustQuantity?.toLongOrNull() ?: 0L
        val stockLotSize = order.stockLotSize?.toLongOrNull() ?: 0L
        if (stockLotSize == 0L) {
            return true
        }
        // Example with a lot size of 100: 300 leaves 0 and passes, while 250 leaves 50 and falls
        // through to the alert.
        if (entrustCount % stockLotSize == 0L) {
            return true
        }
        val maxAmountBean = order.maxAmount
        // For sells, the message depends on whether longCloseAvailable is itself a whole number of
        // lots. A null or non-numeric value reads as 0, which counts as a whole number of lots.
        val availableQuantity = maxAmountBean?.longCloseAvailable?.toLongOrNull() ?: 0L
        val entrustMsg = if (order.tradeDirection == TradeDirection.SELL || order.tradeDirection == TradeDirection.SHORT_SELL) {
            // Example with a lot size of 100: an available 1030 leaves 30, so text 7_13 is used
            // (on exchange A the order passes with no prompt). An available 1000 leaves 0, so text
            // 7_14 with quantity 100 is used.
            if (availableQuantity % stockLotSize != 0L) {
                // 可用数量非整手倍数（含零股）
                if (order.exchangeType == ExchangeType.A) {
                    // 沪深市场卖出不弹窗
                    return true
                }
                toLocal(MR.strings.trade_app_7_13)
            } else {
                toLocal(MR.strings.trade_app_7_14, mapOf("quantity" to stockLotSize), false)
            }
        } else {
            // Buys and every other non-sell direction always get text 7_14 with the lot size as
            // the "quantity" placeholder.
            toLocal(MR.strings.trade_app_7_14, mapOf("quantity" to stockLotSize), false)
        }
        val result = ValidationResult(
            message = toLocal(MR.strings.trade_app_7_0),
            content = entrustMsg,
            validatorType = StockValidatorType.ENTRUST_COUNT_LOTSIZE_VALID,
            buttonText = toLocal(MR.strings.trade_app_7_42),
        )
        // A hard stop: no continuation is sent, so the user cannot override a non-multiple
        // quantity.
        emitValidationState(ValidationState.ShowAlert(result))
        return false
    }

    /**
     * 卖出/买入数量不能大于持仓，融券卖出须标的支持融券。
     */
    private fun checkEntrustSize(order: StockPlaceOrderBean): Boolean {
        // 美股期权组合跳过持仓/仓位校验
        if (MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }

        // A missing maxAmount or an empty positionStatus skips this whole check, so without that
        // data no direction is limited here.
        val maxAmountBean = order.maxAmount ?: return true
        val positionStatus = maxAmountBean.positionStatus
        if (positionStatus.isNullOrEmpty()) {
            return true
        }

        val entrustCount = order.entrustQuantity?.toLongOrNull() ?: 0L
        // The SHORT_BUY limit below is taken from shortCloseAvailable, stored in the local named
        // longCloseAvailable. A missing or non-numeric value reads as 0, so any positive quantity
        // then fails.
        val longCloseAvailable = maxAmountBean.shortCloseAvailable?.toLongOrNull() ?: 0L
        val longOpenAvailable = maxAmountBean.shortOpenAvailable?.toLongOrNull() ?: 0L

        return when (order.tradeDirection) {
            TradeDirection.SELL -> {
                // SELL reads longCloseAvailable again from the order. Empty or "--" means unknown
                // and passes, while any other non-numeric text parses to 0 and makes every
                // positive quantity exceed it.
                var sellableQuantity = order.maxAmount?.longCloseAvailable ?: ""
                // Example: with "200" available, a quantity of 300 triggers alert 7_17 and a
                // quantity of 200 passes.
                if (sellableQuantity.isNotEmpty() && sellableQuantity != "--" && entrustCount > (sellableQuantity.toLongOrNull() ?: 0L)) {
                    val result = ValidationResult(
                        message = toLocal(MR.strings.trade_app_7_0),
                        content = toLocal(MR.strings.trade_app_7_17),
                        validatorType = StockValidatorType.ENTRUST_COUNT_SIZE_VALID,
                        buttonText = toLocal(MR.strings.trade_app_7_42),
                    )
                    emitValidationState(ValidationState.ShowAlert(result))
                    return false
                }
                true
            }

            TradeDirection.SHORT_BUY -> {
                if (entrustCount > longCloseAvailable) {
                    val result = ValidationResult(
                        message = toLocal(MR.strings.trade_app_7_0),
                        content = toLocal(MR.strings.trade_app_7_16),
                        validatorType = StockValidatorType.ENTRUST_COUNT_SIZE_VALID,
                        buttonText = toLocal(MR.strings.trade_app_7_42),
                    )
                    emitValidationState(ValidationState.ShowAlert(result))
                    return false
                }
                true
            }

            TradeDirection.SHORT_SELL -> {
                // 是否支持融券
                if (order.stockShort?.supportShort == false) {
                    val result = ValidationResult(
                        message = toLocal(MR.strings.trade_app_7_0),
                        content = toLocal(MR.strings.trade_app_7_43),
                        validatorType = StockValidatorType.STOCK_NOTSUPPORTED_SHORT,
                        buttonText = toLocal(MR.strings.trade_app_7_42),
                        cancelButtonText = toLocal(MR.strings.trade_app_7_48),
                    )
                    emitValidationState(ValidationState.ShowAlert(result))
                    return false
                }
                true
            }

            else -> true
        }

    }

    // -------------------- 合规/风险校验 --------------------

    /** 委托价格不能为 0 或空。 */
    private fun checkEntrustPrice(order: StockPlaceOrderBean): Boolean {
        // 无需真实委托价时跳过
        if (!order.needRealEntrustPrice) {
            return true
        }
        // Null, empty, non-numeric, "0" and "0.00" all become 0.0 and are rejected unless the
        // exception below applies.
        val entrustPrice = order.entrustPrice?.toDoubleOrNull() ?: 0.0
        if (entrustPrice == 0.0) {
            // 美股期权组合除外
            if (order.dataType == US.OPTION_COMPOSE_US.dataType && !order.entrustPrice.isNullOrEmpty()) {
                return true
            }
            val result = ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = toLocal(MR.strings.trade_app_7_3),
                validatorType = StockValidatorType.ENTRUST_PRICE,
                buttonText = toLocal(MR.strings.trade_app_7_42),
            )
            emitValidationState(ValidationState.ShowAlert(result))
            return false
        }
        return true
    }

    /** 港股零股委托价格偏离现价不能超过阈值（远程可配置，默认 5%）。 */
    private fun checkOddLotPriceLimit(order: StockPlaceOrderBean): Boolean {
        // 港股零股
        if (order.exchangeType != ExchangeType.HK) {
            return true
        }
        if (order.entrustType != OrderType.HK_ODD_LOT) {
            return true
        }
        if (order.lastPrice.isNullOrEmpty()) {
            return true
        }
        // 从远程配置获取百分比阈值，默认 5
        var remoteCfg = RemoteConfigService.remoteConfigFlow.value
        // The threshold is read from the commons map as a percent string. A missing config or a
        // missing key falls back to "5".
        var oddLotEntrustPriceLimit = remoteCfg?.commons?.get("oddLotEntrustPriceLimit") ?: "5"
        var entrustPrice = order.entrustPrice?.toDoubleOrNull() ?: 0.0
        var lastPrice = order.lastPrice?.toDoubleOrNull() ?: 0.0
        // Non-numeric config text gives a percent of 0, which narrows the allowed band to exactly
        // lastPrice. A non-numeric lastPrice parses to 0.0, which shrinks the band to 0.
        var percent = oddLotEntrustPriceLimit.toDoubleOrNull()?.div(100.0) ?: 0.0
        // 现价*(1-阈值%) <= 委托价 <= 现价*(1+阈值%)
        val minPrice = lastPrice * (1.0 - percent)
        // Example: lastPrice 10.00 with "5" gives a band of 9.50 to 10.50. An entrust price of
        // 10.60 or 9.40 is rejected, and 10.50 passes because both bounds are inclusive.
        val maxPrice = lastPrice * (1.0 + percent)
        if (entrustPrice < minPrice || entrustPrice > maxPrice) {
            // The raw config string, not the fraction, fills the "percent" placeholder, so the
            // text shows 5 rather than 0.05.
            val result = ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = toLocal(MR.strings.trade_app_7_5, mapOf("percent" to oddLotEntrustPriceLimit), false),
                validatorType = StockValidatorType.ODD_LOT_ENTRUST_PRICE_VALID,
                buttonText = toLocal(MR.strings.trade_app_2_9),
            )
            emitValidationState(ValidationState.ShowAlert(result))
            return false
        }
        return true
    }

    /** 首次场外交易提示（弹窗确认后才推进）。 */
    private suspend fun checkFirstOtcTrading(order: StockPlaceOrderBean): Boolean {
        // No shown-before flag is read or written here, so every order whose dataType is OTC_US
        // gets this prompt each time it reaches this step.
        if (order.dataType != US.OTC_US.dataType) {
            return true
        }
        val result = ValidationResult(
            message = toLocal(MR.strings.trade_app_7_10),
            content = toLocal(MR.strings.trade_app_7_11),
            validatorType = StockValidatorType.FIRST_OTC_TRADING,
            buttonText = toLocal(MR.strings.trade_app_2_9),
        )
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /**
     * 首次期权盘前交易提示（弹窗确认后才推进）。
     *
     * 仅在期权盘前协议订单且本地缓存标记未显示过时触发。
     */
    private suspend fun checkFirstOptionPreMarketTrade(order: StockPlaceOrderBean): Boolean {
        if (!order.isOptionPreMarketAgreementOrder) {
            return true
        }

        // 已显示过则放行，不影响后续正常校验
        val section = "first_option_pre_market_trade"
        // The flag defaults to false, so the prompt appears until putBoolean has stored true under
        // this key.
        if (UserCache.getBoolean(section, false)) {
            return true
        }

        val result = ValidationResult(
            content = toLocal(MR.strings.trade_app_2_57),
            validatorType = StockValidatorType.FIRST_OPTION_PRE_MARKET_TRADE_TIP,
            buttonText = toLocal(MR.strings.trade_app_2_55),
        )
        // 标记已显示（先写缓存再弹窗，避免重复弹窗）
        UserCache.putBoolean(section, true)
        // The flag is written before waiting, so a user who cancels this prompt is not shown it
        // again and passes this step on later orders.
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 首次期权交易提示（弹窗确认后才推进）。 */
    private suspend fun checkFirstOptionTrading(order: StockPlaceOrderBean): Boolean {
        // Keyed on dataType.isOptionOrderType only, with no stored flag, so every option order
        // reaching this step is prompted. The cancel button lets the user end the chain.
        if (!order.dataType.isOptionOrderType) {
            return true
        }
        val result = ValidationResult(
            message = toLocal(MR.strings.trade_app_7_6),
            content = toLocal(MR.strings.trade_app_7_7),
            validatorType = StockValidatorType.FIRST_OPTION_TRADING,
            dialogId = "85",
            buttonText = toLocal(MR.strings.trade_app_2_9),
            cancelButtonText = toLocal(MR.strings.trade_app_7_8),
        )
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 港股灰市风险提示。 */
    private suspend fun checkGreyMarketRisk(order: StockPlaceOrderBean): Boolean {
        if (order.exchangeType != ExchangeType.HK) {
            return true
        }
        // Only validatorType is set. Every HK order reaching this step waits on this prompt,
        // whatever its direction and whether or not it is a modification.
        val result = ValidationResult(
            validatorType = StockValidatorType.GREY_MARKET_RISK_TIP,
        )
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 港股融券权限校验。 */
    private fun checkHkShortEntrustPermission(order: StockPlaceOrderBean): Boolean {
        // 改单不校验
        if (order.isModifyOrder) {
            return true
        }
        // Applies only to new orders that are HK short sells.
        if (order.exchangeType != ExchangeType.HK || order.tradeDirection != TradeDirection.SHORT_SELL) {
            return true
        }
        // 持仓了就不校验
        val haveStockPosition = order.maxAmount?.positionStatus ?: "0" != "0"
        // The elvis operator binds tighter than !=, so a null positionStatus becomes "0" and
        // counts as no position. Any other value, such as "1", skips the check.
        if (haveStockPosition) {
            return true
        }
        // A null permission is treated as granted; only an explicit false blocks the order.
        val hkShortSellCondition = order.hkShortEntrustPermission ?: true
        if (!hkShortSellCondition) {
            val result = ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = toLocal(MR.strings.trade_app_7_28),
                validatorType = StockValidatorType.HK_SHORT_ENTRUST_PERMISSION,
                buttonText = toLocal(MR.strings.trade_app_7_29),
                cancelButtonText = toLocal(MR.strings.trade_app_7_26),
            )
            // The alert has two buttons but no continuation, so the chain ends whichever button
            // the user presses.
            emitValidationState(ValidationState.ShowAlert(result))
            return false
        }
        return true
    }

    /** 港股融券委托类型（卖出）校验。 */
    private fun checkHkShortEntrustType(order: StockPlaceOrderBean): Boolean {
        // 改单不校验
        if (order.isModifyOrder) {
            return true
        }
        if (order.exchangeType != ExchangeType.HK || order.tradeDirection != TradeDirection.SHORT_SELL) {
            return true
        }

        // Opening a short on HK accepts only HK_STRENGTHEN_LIMIT and HK_AUCTION_LIMIT. Any other
        // type, including null, is blocked.
        if (order.entrustType != OrderType.HK_STRENGTHEN_LIMIT &&
            order.entrustType != OrderType.HK_AUCTION_LIMIT
        ) {
            val result = ValidationResult(
                content = toLocal(MR.strings.trade_app_7_30),
                validatorType = StockValidatorType.HK_SHORT_ENTRUST_TYPE,
                dialogId = "156",
                buttonText = toLocal(MR.strings.trade_app_2_9),
                content2 = toLocal(MR.strings.trade_app_7_31),
            )
            emitValidationState(ValidationState.ShowAlert(result))
            return false
        }
        return true
    }

    /** 港股融券委托类型（买入平仓）校验。 */
    private fun checkHkShortEntrustTypeClose(order: StockPlaceOrderBean): Boolean {
        // 改单不校验
        if (order.isModifyOrder) {
            return true
        }
        if (order.exchangeType != ExchangeType.HK || order.tradeDirection != TradeDirection.SHORT_BUY) {
            return true
        }

        // Closing a short (SHORT_BUY) additionally accepts HK_MARKET; every other type, including
        // null, is blocked.
        if (order.entrustType != OrderType.HK_AUCTION_LIMIT
            && order.entrustType != OrderType.HK_STRENGTHEN_LIMIT
            && order.entrustType != OrderType.HK_MARKET
        ) {
            val result = ValidationResult(
                content = toLocal(MR.strings.trade_app_7_32),
                validatorType = StockValidatorType.HK_SHORT_ENTRUST_TYPE_CLOSE,
                dialogId = "156",
                buttonText = toLocal(MR.strings.trade_app_2_9),
                content2 = toLocal(MR.strings.trade_app_7_31)
            )
            emitValidationState(ValidationState.ShowAlert(result))
            return false
        }
        return true
    }

    /** 港股/美股市价单提醒（弹窗确认后才推进）。 */
    private suspend fun checkMarketOrderReminder(order: StockPlaceOrderBean): Boolean {
        // When the order's trMarketOrderTradeAlert is false, no market-order reminder is shown for
        // any exchange.
        if (!order.trMarketOrderTradeAlert) {
            return true
        }
        val isHkMarketOrder = order.exchangeType == ExchangeType.HK && order.entrustType == OrderType.HK_MARKET
        val isUsMarketOrder = order.exchangeType == ExchangeType.US &&
            (order.entrustType == OrderType.US_MARKET || order.entrustType == OrderType.US_COMBINED_OPTION_MARKET)
        // On US both US_MARKET and US_COMBINED_OPTION_MARKET count as market orders; on HK only
        // HK_MARKET does.
        if (!isHkMarketOrder && !isUsMarketOrder) {
            return true
        }
        var result = ValidationResult(
            validatorType = StockValidatorType.MARKET_ORDER_REMINDER,
        )
        // Past the guard the exchange is HK or US, so one of these branches always replaces the
        // initial result: HK uses dialogId "205" and US uses "206".
        if (order.exchangeType == ExchangeType.HK) {
            result = ValidationResult(
                validatorType = StockValidatorType.MARKET_ORDER_REMINDER,
                dialogId = "205",
            )
        } else if (order.exchangeType == ExchangeType.US) {
            result = ValidationResult(
                validatorType = StockValidatorType.MARKET_ORDER_REMINDER,
                dialogId = "206",
            )
        }
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 美股市价单提示（弹窗确认后才推进），美股期权组合跳过。 */
    private suspend fun checkNewUsStockMarketOrderTip(order: StockPlaceOrderBean): Boolean {
        if (MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }
        // A US_MARKET order can also have passed checkMarketOrderReminder just before this step,
        // so the user may confirm two market-order prompts in a row.
        if (order.entrustType != OrderType.US_MARKET) {
            return true
        }
        val result = ValidationResult(
            message = toLocal(MR.strings.trade_app_7_24),
            content = toLocal(MR.strings.trade_app_7_25),
            validatorType = StockValidatorType.NEW_US_STOCK_MKT_ORDER_TIP,
            buttonText = toLocal(MR.strings.trade_app_7_27),
            cancelButtonText = toLocal(MR.strings.trade_app_7_26),
        )
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 美股夜盘交易风险协议：未签署时弹窗，等待用户确认/取消。 */
    private suspend fun checkNightOderRiskAgreement(order: StockPlaceOrderBean): Boolean {
        if (order.exchangeType != ExchangeType.US) {
            return true
        }
        // 美股期权跳过
        if (MarketTypeChecker.isUsOption(order.dataType) || MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }
        if (order.tradePeriodType != TradePeriodType.NIGHT) {
            return true
        }
        // Reached only for US orders that are not options in the NIGHT trade period; an already
        // signed "NIGHT_TRADE" agreement lets them pass without a prompt.
        val isSigned = AgreementSignHelper.checkSignAgreement("NIGHT_TRADE")
        if (isSigned) {
            return true
        }
        val result = ValidationResult(
            message = "",
            content = "",
            validatorType = StockValidatorType.NIGHT_ORDER_RISK,
        )
        // Sent with empty message and content; validatorType NIGHT_ORDER_RISK identifies the
        // alert.
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 期权盘前交易协议：未签署时查询协议内容并弹窗，等待用户确认/取消。 */
    private suspend fun checkOptionPreMarketAgreement(order: StockPlaceOrderBean): Boolean {
        if (!order.isOptionPreMarketAgreementOrder) {
            return true
        }
        if (AgreementSignHelper.checkSignAgreement("OPTION_PREMARKET")) {
            return true
        }
        // The query is awaited before the alert is built. A null result leaves both message and
        // content null in the ValidationResult.
        val agreement = AgreementSignHelper.queryAgreementContent("2026043039588")
        val result = ValidationResult(
            message = agreement?.agreementTitle,
            content = agreement?.agreementContent,
            validatorType = StockValidatorType.OPTION_PRE_MARKET_AGREEMENT,
        )
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /** 虚拟货币 ETF 学习提示：非改单的开仓委托弹窗，等待用户确认/取消。 */
    private suspend fun checkVirtualCurrencyEtfLearn(order: StockPlaceOrderBean): Boolean {
        if (MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }
        if (order.isModifyOrder) {
            return true
        }
        if (!order.isOpenPositionEntrust()) {
            return true
        }
        // The only checks here are not being an option combination, not being a modification and
        // isOpenPositionEntrust, so every such order reaching this step waits on this prompt.
        val result = ValidationResult(
            message = "",
            content = "",
            validatorType = StockValidatorType.VIRTUAL_CURRENCY_ETF_LEARN,
        )
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    /**
     * 融券开仓风险提示（弹窗确认后才推进）。
     *
     * 仅非改单、支持融券、融券卖出且无持仓时触发；美股期权与其他标的提示内容不同。
     */
    private suspend fun checkShortOpenRiskWarning(order: StockPlaceOrderBean): Boolean {
        if (MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }
        if (order.isModifyOrder) {
            return true
        }
        // Five guards must all fail for the warning to show: not an option combination, a new
        // order, short selling supported, a SHORT_SELL direction and no position.
        if (!order.isSupportShortEntrust()) {
            return true
        }
        if (order.tradeDirection != TradeDirection.SHORT_SELL) {
            return true
        }
        // As in checkHkShortEntrustPermission, a null positionStatus counts as "0", meaning no
        // position.
        val stockPosition = order.maxAmount?.positionStatus ?: "0"
        if (stockPosition != "0") {
            return true
        }
        // US options get content 7_21 only; every other instrument gets 7_22 plus content2 7_23.
        val result = if (MarketTypeChecker.isUsOption(order.dataType)) {
            ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = toLocal(MR.strings.trade_app_7_21),
                validatorType = StockValidatorType.SHORT_OPEN_RISK_WARNING,
                buttonText = toLocal(MR.strings.trade_app_7_42),
                cancelButtonText = toLocal(MR.strings.trade_app_7_26),
            )
        } else {
            ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = toLocal(MR.strings.trade_app_7_22),
                validatorType = StockValidatorType.SHORT_OPEN_RISK_WARNING,
                buttonText = toLocal(MR.strings.trade_app_7_42),
                cancelButtonText = toLocal(MR.strings.trade_app_7_26),
                content2 = toLocal(MR.strings.trade_app_7_23),
            )
        }
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }

    // -------------------- 系统校验 --------------------
    
    /** 证券代码不能为空。 */
    private fun checkStockCode(order: StockPlaceOrderBean): Boolean {
        val stockCode = order.stockCode
        // Only null or "" blocks the order. isNullOrEmpty does not trim, so a whitespace-only code
        // passes.
        if (stockCode.isNullOrEmpty()) {
            val result = ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = toLocal(MR.strings.trade_app_7_2),
                validatorType = StockValidatorType.STOCK_CODE,
                buttonText = toLocal(MR.strings.trade_app_7_42),
            )
            emitValidationState(ValidationState.ShowAlert(result))
            return false
        }
        return true
    }

    /** 原单币种交易开关（弹窗型拦截）。 */
    private fun checkCurrencyCode(order: StockPlaceOrderBean): Boolean {
        // 美股期权组合跳过
        if (MarketTypeChecker.isUsOptionCompose(order.dataType)) {
            return true
        }

        // A-share orders and the SELL and SHORT_BUY directions skip this check, so it only judges
        // the remaining directions on other exchanges.
        if (order.exchangeType == ExchangeType.A) {
            return true
        }
        if (order.tradeDirection == TradeDirection.SELL) {
            return true
        }
        if (order.tradeDirection == TradeDirection.SHORT_BUY) {
            return true
        }
        // A null isSupportTrade is treated as supported; only an explicit false blocks the order.
        val isSupportTrade = order.isSupportTrade ?: true
        if (!isSupportTrade) {
            // Exchanges other than HK and US still get the blocking alert, but with empty content.
            val entrustMsg = when (order.exchangeType) {
                ExchangeType.HK -> toLocal(MR.strings.trade_app_7_44)
                ExchangeType.US -> toLocal(MR.strings.trade_app_7_45)
                else -> ""
            }

            val result = ValidationResult(
                message = toLocal(MR.strings.trade_app_7_0),
                content = entrustMsg,
                validatorType = StockValidatorType.CURRENCY_CODE,
                buttonText = toLocal(MR.strings.trade_app_7_42),
            )
            emitValidationState(ValidationState.ShowAlert(result))
            return false
        }
        return true
    }

    // -------------------- 私有工具 --------------------

    /**
     * 仓位不足检测：当卖出数量超过持仓可用数量时，返回短缺数量；否则返回 null。
     */
    private fun getPositionShortfall(order: StockPlaceOrderBean, productType: String): String? {
        // Each missing piece of data returns null, which checkSellPositionCount reads as "no
        // shortfall, continue".
        val maxAmountBean = order.maxAmount ?: return null
        val optionProductPosition = maxAmountBean.optionProductPosition ?: return null
        // find takes the first entry with the given product type; any later duplicates are
        // ignored.
        val positionCntBean = optionProductPosition.find { it.productType == productType } ?: return null
        val positionCount = positionCntBean.positionCount ?: return null
        if (positionCount.isEmpty()) {
            return null
        }
        val positionAskVol = order.maxAmount?.longCloseAvailable?.toLongOrNull() ?: 0L
        val toClosePositionCnt = positionCount.toLongOrNull() ?: 0L
        val entrustCnt = order.entrustQuantity?.toLongOrNull() ?: 0L
        // Example: longCloseAvailable 1000, positionCount 300 and quantity 800 give max(0, 700) -
        // 800 = -100, returned as "100". When positionCount exceeds the available amount, max
        // clamps to 0 and the shortfall equals the whole quantity.
        val shortfall = (max(0L, positionAskVol - toClosePositionCnt) - entrustCnt)
        // Zero or a positive remainder means the quantity fits, so no shortfall is reported.
        if (shortfall >= 0L) {
            return null
        }
        return abs(shortfall).toString()
    }

    // -------------------- 美股期权校验 --------------------

    /**
     * 美股期权交易权限校验（阻塞性拦截）。
     *
     * 需要权限时由 [OptionTradePermissionChecker] 检查，未通过则把 H5 跳转地址推给 UI 层并终止校验链。
     *
     * @return `true` 继续，`false` 阻断链
     */
    private suspend fun checkOptionTradePermission(order: StockPlaceOrderBean): Boolean {
        // Orders for which requiresOptionTradePermission is false pass without creating a checker.
        if (!requiresOptionTradePermission(order)) return true

        val checker = OptionTradePermissionChecker()
        // check suspends for the given dataType. Passed continues the chain; NavigateH5 emits an
        // alert carrying only validatorType and the returned url, then stops the chain with no
        // continuation.
        return when (val result = checker.check(order.dataType)) {
            OptionTradePermissionResult.Passed -> true
            is OptionTradePermissionResult.NavigateH5 -> {
                // 通过 ValidationState.ShowAlert 把 H5 URL 推给 UI 层处理跳转。
                val alert = ValidationResult(
                    validatorType = StockValidatorType.OPTION_TRADE_PERMISSION,
                    url = result.url
                )
                emitValidationState(ValidationState.ShowAlert(alert))
                false
            }
        }
    }

    /**
     * 零钱券不可用提示。
     *
     * 非改单时弹窗，等待用户确认/取消；改单跳过。
     */
    private suspend fun checkCashCouponsNotAvailable(order: StockPlaceOrderBean): Boolean {

        val isModifyOrder = order.isModifyOrder

        // 改单跳过
        if (isModifyOrder) {
            return true
        }

        // Every new order that reaches this last step waits on this prompt, so resuming with true
        // leads directly to verifySuccess and false ends the chain.
        val result = ValidationResult(
            message = "",
            content = "",
            validatorType = StockValidatorType.CASH_COUPONS_NOT_AVAILABLE,
        )
        return suspendCancellableCoroutine { continuation ->
            emitValidationState(ValidationState.ShowAlert(result, continuation))
        }
    }
}
