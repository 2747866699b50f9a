/*
 * Checks a conditional-order form before submission and builds the submit payload from it. verify
 * runs a fixed chain of checks on the UI coroutine scope; each check that shows a blocking dialog
 * ends the chain, and some of those dialogs restart it via the stored callback. If the chain
 * completes, verifyParamLegalContinue gathers non-blocking warnings into errorMessages, shows
 * them, and lets the user continue to the callback. Subclasses plug in extra rules, warnings and
 * condition data through the open hook methods, and buildSubmitParam turns the same condParamBean
 * into a CondSubmitParamBean.
 */
package com.dordevo.trade.condorder.createcond.common.base

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.router.ads.bean.ADImgesBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.dordevo.trade.condorder.createcond.utils.ConvertCondParamUtil
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.DerivativesStudyUtil
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil
import com.dordevo.trade.placeorder.entrust.WebBottomDialogFragment
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.KeyPointHelper
import com.draledor.stock.tool.UserPrefStore
import api2.TradeApiFactory
import app.invest.InvestTipProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.JvmField
import kotlin.math.max

@Instrumented
open class BaseValidator<T : CondParamBean>(
    protected val activity: Activity,
    protected val condParamBean: T
) {
    /**
     * Kept after verify so that dialog handlers can later report success or re-run the whole chain
     * with the same callback.
     */
    private var callback: VerifyCallback? = null
    /**
     * Collects warnings the user may override. Unlike the blocking checks, these do not stop the
     * flow; they are shown together once the chain finishes.
     */
    @JvmField protected var errorMessages = ArrayList<String>()

    /**
     * Each check returns true when it has taken over the flow, usually by showing a dialog, and
     * the chain stops there. The order matters: agreement and risk prompts come before input
     * checks, so a first-time user sees them before any input error.
     */
    fun verify(verifyParam: VerifyCallback) {
        this.callback = verifyParam
        ScopeConfig.launchOnUI {
            // The sense is inverted here: ensureAgreementSigned returns false when the agreement
            // was not accepted.
            if (!ensureAgreementSigned()) return@launchOnUI
            if (checkOtcRiskStatement()) return@launchOnUI
            if (checkShortFirstTimeHint()) return@launchOnUI
            if (checkCurrencySupport()) return@launchOnUI
            if (checkBasicInput()) return@launchOnUI
            if (checkCustomRule()) return@launchOnUI
            if (checkReserved()) return@launchOnUI
            if (checkNoChangeInput()) return@launchOnUI
            if (runDerivativesStudyCheck()) return@launchOnUI
            if (checkLotSizeMultiple()) return@launchOnUI
            if (checkMainStockMarket()) return@launchOnUI
            if (checkExtraWarnings()) return@launchOnUI
            if (checkProIpoRestrictions()) return@launchOnUI
            if (runVirtualCurrencyStudyCheck()) return@launchOnUI
            // Condition types 12 and 15 skip the market-order hint. For the rest, a false result
            // (the user backed out of the hint) ends the chain.
            if (condParamBean.condType != 12 && condParamBean.condType != 15
                && !checkMarketOrderHint(
                    activity, condParamBean.isMarketOrder, condParamBean.stockBean
                )
            ) {
                return@launchOnUI
            }
            verifyParamLegalContinue()
        }
    }

    /**
     * Returns true to proceed and false to stop. It only suspends when a market order is placed on
     * a futures, HK or US instrument and the stored flag under key 129 (default true) has not been
     * turned off.
     */
    suspend fun checkMarketOrderHint(activity: Activity, isMarketOrder: Boolean, stockBean: StockBean?) : Boolean {
        if (!isMarketOrder || UserPrefStore.getInstance().getBooleanOrDefault(129, true).not()) {
            return true
        }
        // Futures is tested first, so a futures instrument gets the futures tip code even if its
        // other market flags are set.
        val stockCode : Int? = when {
            stockBean != null && stockBean.isFuturesStock() -> InvestTipProvider.CODE_FUTURES
            stockBean != null && stockBean.isHKStock -> InvestTipProvider.CODE_HK
            stockBean != null && stockBean.isUSStock -> InvestTipProvider.CODE_US
            else -> null
        }
        if (stockCode == null) {
            return true
        }
        // Bridges the callback-based tip query into this coroutine. MarketOrderHintCallback
        // resumes the continuation with the user's choice.
        return suspendCancellableCoroutine { continuation ->
            InvestTipProvider.getInstance().queryTip(stockCode, MarketOrderHintCallback(continuation, activity))
        }
    }

    /**
     * Runs after all blocking checks pass. If the position check fails, it adds its own message
     * and the amount check is skipped. With 0 messages the callback succeeds at once; with 1 a
     * single-message dialog is shown, with 2 or more a list dialog. Either dialog's continue
     * action also reports success.
     */
    protected suspend fun verifyParamLegalContinue() {
        val extraMessages = getExtraMessages()
        if (!CollectionUtils2.isEmptyCollection(extraMessages)) {
            errorMessages.addAll(extraMessages!!)
        }
        val verifyPosition = checkPositionStatus() // 验证仓位状态
        if (verifyPosition) {
            verifyAmount()
        }
        if (CollectionUtils2.isEmptyCollection(errorMessages)) {
            callback?.onSuccess()
        } else if (errorMessages.size == 1) {
            CondDialogUtil.showMessageNeedContinue(
                activity,
                errorMessages[0],
                condParamBean
            ) { v -> 
                onContinueClick(v)
            }
        } else {
             CondDialogUtil.showMultipleMessageNeedContinue(
                 activity,
                 errorMessages,
                 condParamBean
             ) { v ->
                 onContinueAllClick(v)
             }
        }
    }

    /**
     * Picks one quantity rule by instrument kind. Futures that are not combination children go
     * through the futures short-selling path. A combination child is skipped if its type is 12 or
     * 15, or if it is in neither the first stage nor the wait-trigger stage. Other stocks use the
     * US dispatch path, or the long buy or long sell check chosen by the buy/sell code.
     */
    protected open suspend fun verifyAmount() {
        if (condParamBean.isFutures) {
            if (!condParamBean.combinationChildCond) {
                FuturesAmountVerifyInterfaceImpl().shortSellingEntrust(
                    condParamBean.entrustBS ?: 0,
                    condParamBean.positionStatus.toInt()
                )
            }
        } else if (condParamBean.combinationChildCond && (condParamBean.condType == 15 || condParamBean.condType == 12)) {
            // 组合子条件单类型为12或15时不校验数量
        } else if (condParamBean.combinationChildCond && !(condParamBean.firstStage || condParamBean.waitTriggerStage)) {
            // 组合子条件单仅在第一阶段或等待触发阶段校验数量
        } else if (condParamBean.stockBean != null) {
            val impl = AmountVerifyInterfaceImpl()
            val stockBean = condParamBean.stockBean!!
            if (stockBean.isUSStock) {
                // US stocks go through the interface's default dispatchEntrust with the direction
                // and position status, rather than picking a long side here.
                impl.dispatchEntrust(condParamBean.entrustBS ?: 0, condParamBean.positionStatus.toInt())
            } else if (SubmitButtonUtils.isBuyType(condParamBean.entrustBS ?: 0)) {
                impl.takeLongBuy()
            } else {
                impl.takeLongSell()
            }
        }
    }

    /**
     * Reaching this dialog means the user accepted the single warning, so the order proceeds.
     */
    private fun onContinueClick(v: View) {
        callback?.onSuccess()
    }

    private fun onContinueAllClick(v: View) {
        callback?.onSuccess()
    }

    /**
     * The flag is committed before the chain restarts, so the restarted checkShortFirstTimeHint
     * sees it as true and does not show the dialog again.
     */
    private fun onShortFirstTimeClick(v: View) {
        UserTrackPreferences.putValueCommit(activity, "condition_short_first_time", true)
        callback?.let { verify(it) }
    }

    interface VerifyCallback {
        fun onSuccess()
    }

    /**
     * Amount rules for stock orders. Every failure appends a message to the outer errorMessages
     * instead of stopping, because it is an inner class sharing the validator's state.
     */
    inner class AmountVerifyInterfaceImpl : AmountVerifyInterface {
        /**
         * A missing quantity counts as 0, which passes every comparison below.
         */
        private val entrustCount = condParamBean.entrustCount ?: 0L

        override suspend fun dispatchEntrust(orderDirection: Int, optimizationPosition: Int) {
             super.dispatchEntrust(orderDirection, optimizationPosition)
        }

        override suspend fun shortSellingEntrust(orderDirection: Int, optimizationPosition: Int) {
             super.shortSellingEntrust(orderDirection, optimizationPosition)
        }

        /**
         * Orders flagged isNotFollowNone skip the funds check. The funds limit is tested before
         * the cash limit and only one of the two messages is added. Example: count 500,
         * maxBuyCount 1000, enableCashBuyCount 300 gives only the insufficient-cash message.
         */
        override suspend fun takeLongBuy() {
            if (condParamBean.isNotFollowNone) return
            if (entrustCount > condParamBean.maxBuyCount) {
                 errorMessages.add(ResourceToolExt.toResStr(R.string.ts_alert_condition_insufficient_funds))
            } else if (entrustCount > condParamBean.enableCashBuyCount) {
                 errorMessages.add(ResourceToolExt.toResStr(R.string.ts_alert_condition_insufficient_cash))
            }
        }

        /**
         * Options whose condition type is not 10 also report how much of the financial-treasure
         * holding the sale would use. This can be added on top of the insufficient-position
         * message.
         */
        override suspend fun takeLongSell() {
            if (entrustCount > condParamBean.maxSellCount) {
                errorMessages.add(ResourceToolExt.toResStr(R.string.ts_alert_condition_insufficient_position))
            }
            val entrustCountVar = condParamBean.entrustCount ?: 0L
            // The sellable amount excluding the treasure holding, floored at 0. Example:
            // maxSellCount 10 and treasure 4 give 6.
            val maxSellCountVar = max(condParamBean.maxSellCount - condParamBean.financialTreasurePositionCount, 0.0)
            if (condParamBean.condType != 10 && condParamBean.isOption) {
                // 期权交易需考虑理财宝数量
                if (entrustCountVar > maxSellCountVar) {
                    // The excess over the non-treasure amount, capped at the treasure holding.
                    // With 6 sellable and treasure 4, a count of 8 reports 2, and a count of 12
                    // reports 4.
                    var verifyFinancialTreasureCount = entrustCountVar - maxSellCountVar
                    if (verifyFinancialTreasureCount > condParamBean.financialTreasurePositionCount) {
                        verifyFinancialTreasureCount = condParamBean.financialTreasurePositionCount
                    }
                    errorMessages.add(ResourceToolExt.toResStr(R.string.ts_use_financial_treasure_count_termination_hint, verifyFinancialTreasureCount.toLong()))
                }
            }
        }

        /**
         * Unparsable or missing availability strings become 0, so any positive count then adds the
         * message.
         */
        override suspend fun takeShortBuy() {
             if (entrustCount > TextFormatUtils.parseLongOrZero(condParamBean.shortCloseAvailable)) {
                 errorMessages.add(ResourceToolExt.toResStr(R.string.ts_cond_short_close_insufficient))
             }
        }

        override suspend fun takeShortSell(positionStatus: Int) {
            if (entrustCount > TextFormatUtils.parseLongOrZero(condParamBean.shortOpenAvailable)) {
                errorMessages.add(ResourceToolExt.toResStr(R.string.ts_cond_short_selling_power_is_insufficient))
            }
        }
    }

    /**
     * Same shape as the stock rules but with futures-specific message texts, and the long buy
     * check has no isNotFollowNone or cash-limit branch.
     */
    inner class FuturesAmountVerifyInterfaceImpl : AmountVerifyInterface {
        private val entrustCount = condParamBean.entrustCount ?: 0L
        override suspend fun dispatchEntrust(orderDirection: Int, optimizationPosition: Int) {
            super.dispatchEntrust(orderDirection, optimizationPosition)
        }

        override suspend fun shortSellingEntrust(orderDirection: Int, optimizationPosition: Int) {
            super.shortSellingEntrust(orderDirection, optimizationPosition)
        }

        override suspend fun takeLongBuy() {
            if (entrustCount > condParamBean.maxBuyCount) {
                 errorMessages.add(ResourceUtils.getStringById(R.string.ts_alert_condition_insufficient_funds))
            }
        }

        override suspend fun takeLongSell() {
             if (entrustCount > condParamBean.maxSellCount) {
                 errorMessages.add(ResourceToolExt.toResStr(R.string.ts_cond_order_verify_4_1_3))
             }
        }

        override suspend fun takeShortBuy() {
            if (entrustCount > TextFormatUtils.parseLongOrZero(condParamBean.shortCloseAvailable)) {
                 errorMessages.add(ResourceToolExt.toResStr(R.string.ts_cond_order_verify_4_4_3))
            }
        }

        override suspend fun takeShortSell(positionStatus: Int) {
             if (entrustCount > TextFormatUtils.parseLongOrZero(condParamBean.shortOpenAvailable)) {
                 errorMessages.add(ResourceUtils.getStringById(R.string.ts_cond_short_selling_power_is_insufficient))
             }
        }

        /**
         * Reads the dynamic buy and sell trigger settings from the trade API. If the response
         * cannot be converted to a string-to-int map, or a key is absent, that side is 0. Returns
         * (dynamicBuy, dynamicSell).
         */
        suspend fun queryCondOrderTriggerConfig() : Pair<Int, Int> {
            val condOrderTriggerConfig = TradeApiFactory.transSetApi().getCondOrderTriggerConfig()
            val convertOf = condOrderTriggerConfig.convertOf<Map<String, Int>>()
            val dynamicBuy = convertOf?.get("dynamicBuy") ?: 0
            val dynamicSell = convertOf?.get("dynamicSell") ?: 0
            return dynamicBuy to dynamicSell
        }

    }

    /**
     * Returns null when editing an order that has no id. Otherwise builds the payload from the
     * form, adds conditions from buildConditionList, then lets subclasses add fields in
     * addParamToConditionTradeParam, so those fields can override anything set earlier.
     */
    open fun buildSubmitParam(): CondSubmitParamBean? {
        if (condParamBean.isChangeBuy && condParamBean.condInfoBean?.id.isNullOrBlank()) {
            return null
        }
        // For new orders the validity goes in validDays. For edits it goes in validTime, or both
        // stay null when the value parses to 0.
        val validDays: String?
        val validTime: String?
        if (condParamBean.isChangeBuy) {
            // Example: editing with "5" gives validDays null and validTime "5". Editing with "0"
            // or an unparsable value gives both null. A new order with "5" gives validDays "5".
            if (TextFormatUtils.parseDoubleOrZero(condParamBean.validDays) == 0.0) {
                validDays = null
                validTime = null
            } else {
                val changedValidDays = condParamBean.validDays
                validDays = null
                validTime = if (TextFormatUtils.parseDoubleOrZero(changedValidDays) == 0.0) "" else changedValidDays
            }
        } else {
            validDays = condParamBean.validDays
            validTime = null
        }
        val condSubmitParamBean = CondSubmitParamBean(
            condParamBean.stockBean?.windCode,
            condParamBean.stockBean?.dataType ?: 0,
            condParamBean.stockType?.getExchangeType(condParamBean.stockBean?.marketType),
            condParamBean.entrustBS, TextFormatUtils.toStringOrEmpty(condParamBean.condType),
            condParamBean.entrustFlag, condParamBean.stockSymbol,
            condParamBean.entrustCount?.let { TextFormatUtils.toStringOrEmpty(it) },
            condParamBean.entrustPriceType,
            if (condParamBean.isNotFollowNone) "" else condParamBean.entrustPrice,
            validDays, validTime, condParamBean.activationValue
        )
        // One generated id serves both modes: edits send it as orderId, new orders as seq.
        val newSeq = ConvertCondParamUtil.getSubmitParamId(condParamBean.condInfoBean?.id)
        if (condParamBean.isChangeBuy) {
            condSubmitParamBean.orderId = newSeq // 条件单编辑orderId
        } else {
            condSubmitParamBean.seq = newSeq
        }
        condSubmitParamBean.validate = condParamBean.tvValidate
        condSubmitParamBean.status = condParamBean.condInfoBean?.status
        condSubmitParamBean.stockBean = condParamBean.stockBean
        condSubmitParamBean.isFutureSupportT1 = condParamBean.isFutureSupportT1
        condSubmitParamBean.futuresDecimalAmount = condParamBean.futuresDecimalAmount
        condSubmitParamBean.stockName = condParamBean.stockBean?.stockName
        condSubmitParamBean.conditions = buildConditionList()?.toMutableList()
        addParamToConditionTradeParam(condSubmitParamBean)
        return condSubmitParamBean
    }

    protected open fun buildConditionList(): List<CondSubmitParamBean.OneCondition>? = null

    protected open fun addParamToConditionTradeParam(condSubmitParamBean: CondSubmitParamBean) {}

    /**
     * Only applies to non-futures instruments on an account whose stock type has margin open;
     * everything else passes. Returns false with a message when the buy/sell code does not fit the
     * position status. Status 1 rejects codes 3 and 4, status 2 rejects codes 1 and 2, and any
     * other status rejects codes 3 and 2. False makes verifyParamLegalContinue skip the amount
     * check.
     */
    protected open fun checkPositionStatus(): Boolean {
        if (!condParamBean.isFutures) {
            if (condParamBean.stockType == null || !condParamBean.stockType!!.isMarginOpen) { // 是否融资融券,不是则放行
                return true
            }
            if (condParamBean.combinationChildCond && (condParamBean.condType == 15 || condParamBean.condType == 12)) {
                // 组合子条件单类型为12或15时不校验仓位
            } else if (condParamBean.combinationChildCond && !(condParamBean.firstStage || condParamBean.waitTriggerStage)) {
                // 组合子条件单仅在第一阶段或等待触发阶段校验仓位
            } else {
                val stockBS = condParamBean.entrustBS
                val entrustPositionStatus = condParamBean.positionStatus.toInt()
                if (entrustPositionStatus == 1) {
                    if (stockBS == 3 || stockBS == 4) {
                        errorMessages.add(ResourceUtils.getStringById(R.string.ts_tips_short_close_status1))
                        return false
                    }
                } else if (entrustPositionStatus == 2) {
                    if (stockBS == 1 || stockBS == 2) {
                        errorMessages.add(ResourceUtils.getStringById(R.string.ts_tips_buy_sell_fail_status2))
                        return false
                    }
                } else {
                    if (stockBS == 3 || stockBS == 2) {
                        errorMessages.add(ResourceUtils.getStringById(R.string.ts_tips_close_sell_status0))
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Checks, in this order: a stock is selected, the price is positive (unless isNotFollowNone),
     * and the count is positive. A null count is allowed through. The first failure shows a dialog
     * and stops the chain.
     */
    protected open fun checkBasicInput(): Boolean {
        if (condParamBean.stockBean == null) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_cond_order_verify_2_1),
                condParamBean,
                R.drawable.warning
            )
            return true
        }
        if (condParamBean.entrustPriceD <= 0 && !condParamBean.isNotFollowNone) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_check_input_price),
                condParamBean
            )
            return true
        }
        if (condParamBean.entrustCount != null && condParamBean.entrustCount!! <= 0) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_check_input_count),
                condParamBean
            )
            return true
        }
        return false
    }

    /**
     * Options and futures are exempt. Only acts when lotSize is positive, a count is entered, and
     * the count is not a whole multiple of the lot.
     */
    protected open fun checkLotSizeMultiple(): Boolean {
        if (condParamBean.isOption || condParamBean.isFutures) {
            return false
        }
        val lotSize = condParamBean.lotSize
        val entrustCount = condParamBean.entrustCount
        if (lotSize != null && lotSize > 0 && entrustCount != null) {
            if (entrustCount % lotSize != 0L) {
                // Example with lot 100 and count 150: for any code other than 2, or when
                // maxSellCount is itself a lot multiple (e.g. 200), the lot-multiple message is
                // shown. A code-2 order with maxSellCount 250 instead gets the odd-lot alert
                // below.
                if (condParamBean.entrustBS == null || condParamBean.entrustBS != 2 || condParamBean.maxSellCount % lotSize == 0.0) {
                    CondDialogUtil.showMessageDialog(
                        activity,
                        ResourceUtils.getFormattedString(
                            R.string.ts_check_count_integer_multiples,
                            lotSize
                        ),
                        condParamBean
                    )
                    return true
                }
                // When the stock type is futures, no odd-lot alert is shown and the method returns
                // false.
                if (condParamBean.stockType == null || !condParamBean.stockType!!.isFutures) {
                    CondDialogUtil.showOddAlert(activity, condParamBean)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Three blocking rules, checked in order. Pro IPO orders cannot use bid10/ask10 pricing. Pro
     * IPO orders cannot be market orders with condition type 2 or 15. Market orders cannot be
     * combined with isAllowRTH.
     */
    protected fun checkProIpoRestrictions(): Boolean {
        if (condParamBean.isProIPO && condParamBean.isBid10Ask10) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_bid_10_price_ask_10_price_in_gray_market),
                condParamBean
            )
            return true
        }
        if (condParamBean.isProIPO && condParamBean.isMarketOrder && (condParamBean.condType == 2 || condParamBean.condType == 15)) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_pre_ipo_non_support_market_order_hint),
                condParamBean
            )
            return true
        }
        if (condParamBean.isAllowRTH && condParamBean.isMarketOrder) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.market_order_can_not_be_filled_outside_rth),
                condParamBean
            )
            return true
        }
        return false
    }

    protected fun checkReserved() : Boolean {
        return false
    }

    /**
     * For edits of standalone orders, blocks submission when nothing changed. That means: same
     * price type, same price (compared only for price type 1), same direction, same volume and
     * same entrust flag, a validity that parses to 0, and a subclass trigger check reporting no
     * change.
     */
    protected open fun checkNoChangeInput(): Boolean {
        if (!condParamBean.isChangeBuy || condParamBean.combinationChildCond) {
            return false
        }
        val condInfoBean = condParamBean.condInfoBean ?: return false
        val jsonFeatureBean = condInfoBean.orderBean
        val verifyTriggerCondChange = verifyTriggerCondChange(condInfoBean)
        val entrustBS = condParamBean.entrustBS != null && condParamBean.entrustBS == condInfoBean.buyOrSellInt
        val entrustPriceType = TextFormatUtils.parseIntOrZero(condParamBean.entrustPriceType)
        val entrustPrice = entrustPriceType == jsonFeatureBean.followType1
        val priceEquals = if (entrustPriceType == 1) {
            TextFormatUtils.parseDoubleOrZero(condParamBean.entrustPrice) == TextFormatUtils.parseDoubleOrZero(jsonFeatureBean.cond1Price)
        } else true
        // A null count compares as null against a double, so it never counts as unchanged.
        val volumeEquals = condParamBean.entrustCount?.toDouble() == TextFormatUtils.parseDoubleOrZero(jsonFeatureBean.volume)
        val entrustFlagEquals = condParamBean.entrustFlag == condInfoBean.entrustFlag
        val validDays = TextFormatUtils.parseIntOrZero(condParamBean.validDays) == 0
        if (entrustPrice && priceEquals && entrustBS && volumeEquals && entrustFlagEquals && validDays && verifyTriggerCondChange) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_check_no_change_input_info_conditions),
                condParamBean
            )
            return true
        }
        return false
    }

    /**
     * The key point is recorded as soon as the dialog is shown. The reverify run started by the
     * dialog therefore passes this check and continues down the chain.
     */
    protected fun checkOtcRiskStatement(): Boolean {
        //场外交易标的首次需弹出风险告知书，确认后重新校验
        if (condParamBean.isOTC && !KeyPointHelper.isCreated(1)) {
            OrderDialogUtil.showIKnowDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_risk_statement),
                ResourceUtils.getStringById(R.string.ts_otc_transaction_tip_content), -1
            ) { reverify() }
            KeyPointHelper.createKeyPoint(1)
            return true
        }
        return false
    }

    private fun reverify() {
        callback?.let { verify(it) }
    }

    /**
     * Blocks when the code is 1 and trading is not supported. A message is shown only for US or HK
     * stock types, but the chain stops in either case.
     */
    protected open fun checkCurrencySupport(): Boolean {
        if (condParamBean.entrustBS == 1 && !condParamBean.isSupportTrade) {
            if (condParamBean.stockType?.isUs == true) {
                CondDialogUtil.showMessageDialog(
                    activity,
                    ResourceUtils.getStringById(R.string.ts_alert_currency_not_support_usd),
                    condParamBean
                )
            } else if (condParamBean.stockType?.isHk == true) {
                CondDialogUtil.showMessageDialog(
                    activity, ResourceUtils.getStringById(R.string.ts_alert_currency_not_support_hkd),
                    condParamBean
                )
            }
            return true
        }
        return false
    }

    /**
     * Applies to non-futures orders with code 4 until the user has confirmed the hint once (see
     * onShortFirstTimeClick).
     */
    protected open fun checkShortFirstTimeHint(): Boolean {
        //是否首次卖空(用户未确认)
        val isShortFirstTime =
            UserTrackPreferences.getDefault().getValue("condition_short_first_time", false)
        if (!condParamBean.isFutures && condParamBean.entrustBS?.toInt() == 4 && !isShortFirstTime) {
            CondDialogUtil.showIKnowDialog(
                activity,
                ResourceUtils.getStringById(R.string.condition_short_first_time),
                condParamBean
            ) { v ->
                onShortFirstTimeClick(v)
            }
            return true
        }
        return false
    }

    /**
     * Edits and combination children skip this, as does any activity that is not a
     * FragmentActivity, since the sheet needs its fragment manager. Otherwise it suspends until
     * the sign-agreement flow returns its result.
     */
    private suspend fun ensureAgreementSigned(): Boolean {
        if (condParamBean.isChangeBuy) {
            return true
        }
        if (condParamBean.combinationChildCond) {
            return true
        }
        if (activity is FragmentActivity) {
            return WebBottomDialogFragment.checkAndSignAgreement(
                activity.supportFragmentManager,
                "2025120400001",
                "Conditional_Risk_Agreement"
            )
        }
        return true
    }

    /**
     * Edits and condition types 12 and 15 skip this. When the instrument needs the derivatives
     * study, the study dialog is shown instead of continuing.
     */
    private suspend fun runDerivativesStudyCheck(): Boolean {
        if (condParamBean.isChangeBuy || condParamBean.condType == 12 || condParamBean.condType == 15) {
            return false
        }
        val stockBean = condParamBean.stockBean ?: return false
        if (DerivativesStudyUtil.isNeedStudy(stockBean)) {
            DerivativesStudyUtil.createDialogAndShow(activity)
            return true
        }
        return false
    }

    /**
     * Same exemptions as runDerivativesStudyCheck, but for the virtual-currency study.
     */
    private suspend fun runVirtualCurrencyStudyCheck(): Boolean {
        if (condParamBean.isChangeBuy || condParamBean.condType == 12 || condParamBean.condType == 15) {
            return false
        }
        val stockBean = condParamBean.stockBean ?: return false
        if (DerivativesStudyUtil.isVirtualCurrencyNeedStudy(stockBean)) {
            DerivativesStudyUtil.showDialogForVirtualCurrencyStudy(activity)
            return true
        }
        return false
    }

    /**
     * A combination child that cannot change exchange must trade on the same stock type as the
     * main order. The message names the main order's market.
     */
    protected open fun checkMainStockMarket(): Boolean {
        if (condParamBean.combinationChildCond && !condParamBean.enableChangeExchange && condParamBean.stockType != condParamBean.combinationCondMainStockType) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getFormattedString(
                    R.string.ts_stocks_the_market_is_wrong,
                    condParamBean.combinationCondMainStockType?.getNanoMarket()
                ),
                condParamBean
            )
            return true
        }
        return false
    }

    protected open fun checkExtraWarnings(): Boolean {
        return false
    }

    protected open fun checkCustomRule() : Boolean {
        return false
    }

    /**
     * Hook for subclasses: the messages returned here are added to errorMessages before the
     * position and amount checks.
     */
    protected open fun getExtraMessages(): ArrayList<String>? = null

    /**
     * The default true means "trigger unchanged", so the no-change check relies on the other
     * fields unless a subclass compares trigger conditions.
     */
    protected open fun verifyTriggerCondChange(condInfoBean: CondInfoBean): Boolean = true

    companion object {

    }

    /**
     * Resumes the suspended checkMarketOrderHint. With no tip it resumes true (proceed). Otherwise
     * the first handler passed to the hint dialog resumes false (stop) and the second resumes
     * true.
     */
    private class MarketOrderHintCallback(
        private val continuation: CancellableContinuation<Boolean>,
        private val activity: Activity
    ) : InvestTipProvider.TipCallback {
        override fun onTip(bean: ADImgesBean.DataBean?) {
            if (bean == null) {
                continuation.resume(true)
                return
            }
            OrderDialogUtil.showMarketOrderHint(activity, bean, {
                continuation.resume(false)
            }) {
                continuation.resume(true)
            }
        }
    }

}
