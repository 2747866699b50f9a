/*
 * Validates the input for a grid conditional order and turns it into the request bean that is sent
 * on submit. Each check override follows the same rule: on a failed rule it shows one warning
 * dialog through CondDialogUtil and returns true, and otherwise it returns false so the next check
 * can run. Editing an existing order (isChangeBuy) changes several paths: the order id becomes
 * required, validDays is sent only when set, and an edit that changes nothing is rejected. Extra
 * messages use the latest US price from the shared view model.
 */
package com.dordevo.trade.condorder.createcond.gridcond

import android.app.Activity
import android.text.TextUtils
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.dordevo.trade.placeorder.component.entrustpricetype.EntrustPriceTypeUtil
import com.dordevo.trade.positions.PositionHoldsCache
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * Reads the form state from the GridCondParamBean passed to BaseValidator, and uses condBaseVM
 * only to look up the current last price.
 */
class GridCondValidator(
    activity: Activity,
    condParamBean: GridCondParamBean,
    private val condBaseVM: CondBaseVM
): BaseValidator<GridCondParamBean>(activity, condParamBean) {

    override fun checkShortFirstTimeHint(): Boolean = false

    /**
     * Returns null when an existing order is being edited but its id is blank, so no request is
     * built without a target order.
     */
    override fun buildSubmitParam() : CondSubmitParamBean? {
        // orderId is null for a new order, and is set only when editing.
        val orderId = condParamBean.condInfoBean?.id.takeIf { condParamBean.isChangeBuy }
        if(condParamBean.isChangeBuy && TextFormatUtils.isBlank(orderId)) return null
        val submitParamBean = CondSubmitParamBean().apply {
            this.orderId = orderId
            // 10：网格条件单类型
            condType = TextFormatUtils.toStringOrEmpty(10)
            this.validate = condParamBean.tvValidate
            stockBean = condParamBean.stockBean
            stockCode = stockBean?.windCode
            entrustFlag = condParamBean.entrustFlag
            exchangeType = condParamBean.exchangeType
        }
        // For an edit, the map carries orderId and leaves out stockCode. validDays goes in only
        // when it parses to a non-zero int, so "0" or "" leaves the stored validity unchanged. A
        // new order always sends stockCode and validDays.
        val gridParam = hashMapOf<String, Any?>()
        if(condParamBean.isChangeBuy) {
            gridParam["orderId"] = condParamBean.condInfoBean?.id
            if(TextFormatUtils.toIntOrZero(condParamBean.validDays) != 0) {
                gridParam["validDays"] = condParamBean.validDays
            }
        }else {
            gridParam["stockCode"] = condParamBean.stockBean?.windCode
            gridParam["validDays"] = condParamBean.validDays
        }
        // dataType is sent as a string, or null when there is no stock bean. All the fields below
        // are copied as they are, without any conversion.
        gridParam["dataType"] = condParamBean.stockBean?.dataType?.toString()
        gridParam["exchangeType"] = condParamBean.exchangeType
        gridParam["gridMaxLimit"] = condParamBean.gridMaxLimit
        gridParam["gridMinLimit"] = condParamBean.gridMinLimit
        gridParam["basePrice"] = condParamBean.basePrice
        gridParam["stepType"] = condParamBean.stepType
        gridParam["upStep"] = condParamBean.upStep
        gridParam["downStep"] = condParamBean.downStep
        gridParam["amountMax"] = condParamBean.amountMax
        gridParam["amountMin"] = condParamBean.amountMin
        gridParam["multiEntrust"] = condParamBean.multiEntrust
        gridParam["buyType"] = condParamBean.buyType
        gridParam["buyValue"] = condParamBean.buyValue
        gridParam["buyAmount"] = condParamBean.buyAmount
        gridParam["sellType"] = condParamBean.sellType
        gridParam["sellValue"] = condParamBean.sellValue
        gridParam["sellAmount"] = condParamBean.sellAmount
        gridParam["entrustFlag"] = condParamBean.entrustFlag
        // Always sent as the string "1" in the grid map.
        gridParam["ignoreCheck"] = "1"
        submitParamBean.gridParam = gridParam
        return submitParamBean
    }

    /**
     * Runs the one basic check: without a selected stock, nothing else in the form can be judged,
     * so a dialog with a warning icon is shown.
     */
    override fun checkBasicInput(): Boolean {
        if (condParamBean.stockBean == null) {
            val errorMsg = ResourceUtils.getStringById(R.string.ts_cond_order_verify_2_1)
            CondDialogUtil.showMessageDialog(
                activity = activity,
                msg = errorMsg,
                condParamBean = condParamBean,
                iconRes = R.drawable.warning
            )
            return true
        }
        return false
    }

    /**
     * Checks the required numbers in order and stops at the first failure. Strings that can't be
     * parsed count as 0, so an empty field fails the same way a zero does.
     */
    override fun checkCustomRule(): Boolean {

        // 价格有效性
        if (TextFormatUtils.toDoubleOrZero(condParamBean.basePrice) <= 0) {
            val errorMsg = ResourceUtils.getStringById(R.string.ts_enter_your_bse_price)
            CondDialogUtil.showMessageDialog(
                activity,
                errorMsg,
                false,
                condParamBean
            )
            return true
        }

        // 网格间距有效性
        if (TextFormatUtils.toDoubleOrZero(condParamBean.upStep) * TextFormatUtils.toDoubleOrZero(condParamBean.downStep) == 0.0) {
            // 2：按价差设置间距，否则按百分比
            if(condParamBean.stepType == 2) {
                val errorMsg = ResourceUtils.getStringById(R.string.ts_enter_your_rising_and_falling_spreads)
                CondDialogUtil.showMessageDialog(
                    activity,
                    errorMsg,
                    false,
                    condParamBean
                )
            }else {
                val errorMsg = ResourceUtils.getStringById(R.string.ts_enter_your_up_percentage_and_falling_percentage)
                CondDialogUtil.showMessageDialog(
                    activity,
                    errorMsg,
                    false,
                    condParamBean
                )
            }
            return true
        }

        // 最高价格有效性
        if (TextFormatUtils.toDoubleOrZero(condParamBean.gridMaxLimit) <= 0) {
            val errorMsg = ResourceUtils.getStringById(R.string.ts_enter_your_upper_limit)
            CondDialogUtil.showMessageDialog(
                activity,
                errorMsg,
                false,
                condParamBean
            )
            return true
        }

        // 最低价格有效性
        if (TextFormatUtils.toDoubleOrZero(condParamBean.gridMinLimit) <= 0) {
            val errorMsg = ResourceUtils.getStringById(R.string.ts_enter_your_lower_limit)
            CondDialogUtil.showMessageDialog(
                activity,
                errorMsg,
                false,
                condParamBean
            )
            return true
        }

        // 网格级别数量有效性
        if (condParamBean.buyAmount <= 0) {
            val errorMsg = ResourceUtils.getStringById(R.string.ts_check_input_count)
            CondDialogUtil.showMessageDialog(
                activity,
                errorMsg,
                false,
                condParamBean
            )
            return true
        }

        return false
    }

    /**
     * Returns at most one message, or null when none applies. The checks run in order: a missing
     * price first, then the rising trigger, then the falling trigger. For example, a last price of
     * 10 with upTriggerPrice "9.8" returns the "greater than or equal to the rising trigger"
     * message. An empty upTriggerPrice parses to 0, so any non-zero price also hits that branch.
     */
    override fun getExtraMessages(): ArrayList<String>? {
        val curPriceForUS = TextFormatUtils.toDoubleOrZero(condBaseVM.getLastPriceForUS())
        // A last price that is missing or can't be parsed becomes 0.0, and that returns the
        // generic condition error.
        if(curPriceForUS == 0.0) {
            val msg = ArrayList<String>()
            msg.add(ResourceUtils.getStringById(R.string.trans_condition_err_msg))
            return msg
        }
        if(curPriceForUS >= TextFormatUtils.toDoubleOrZero(condParamBean.upTriggerPrice)) {
            val msg = ArrayList<String>()
            msg.add(ResourceUtils.getStringById(R.string.ts_current_price_is_greater_than_or_equal_to_the_rising_trigger_price))
            return msg
        }
        if(curPriceForUS <= TextFormatUtils.toDoubleOrZero(condParamBean.downTriggerPrice)) {
            val msg = ArrayList<String>()
            msg.add(ResourceUtils.getStringById(R.string.ts_current_price_is_less_than_or_equal_to_the_rising_trigger_price))
            return msg
        }
        return null
    }

    /**
     * Cross-field checks, run in order, with the first failing one shown. The checks are: at least
     * one triggerable grid level, base price inside the limits, a position that isn't negative,
     * min position below max position, and quantity not above max position.
     */
    override fun checkExtraWarnings(): Boolean {
        // Fails only when both sides have no grid level. One usable direction is enough.
        if(condParamBean.upGridCount < 1 && condParamBean.downGridCount < 1) {
            val errorMsg = ResourceUtils.getStringById(R.string.no_triggerable_grid_between_the_upper_limit_price_or_the_lower_limit_price_and_the_base_price)
            CondDialogUtil.showMessageDialog(
                activity,
                errorMsg,
                false,
                condParamBean
            )
            return true
        }

        val curBasePrice = TextFormatUtils.toDoubleOrZero(condParamBean.basePrice)
        val curMaxPrice = TextFormatUtils.toDoubleOrZero(condParamBean.gridMaxLimit)
        val cuMinPrice = TextFormatUtils.toDoubleOrZero(condParamBean.gridMinLimit)
        // The bounds are inclusive: a base price equal to gridMaxLimit or gridMinLimit passes.
        if(curBasePrice > curMaxPrice || curBasePrice < cuMinPrice) {
            val errorMsg = ResourceUtils.getStringById(R.string.ts_base_price_out_of_range)
            CondDialogUtil.showMessageDialog(
                activity,
                errorMsg,
                false,
                condParamBean
            )
            return true
        }

        // 持仓数量为负时，不允许使用该类型条件单
        val stockBean = condParamBean.stockBean
        if (stockBean != null) {
            // The held amount comes from the shared positions cache, keyed by windCode and
            // dataType. This check is skipped when no stock is selected.
            val holdAmount = PositionHoldsCache.getInstance().getHoldAmount(stockBean.windCode, stockBean.dataType)
            if (holdAmount < 0) {
                val errorMsg = ResourceUtils.getStringById(R.string.ts_stocks_with_negative_positions)
                CondDialogUtil.showMessageDialog(
                    activity,
                    errorMsg,
                    false,
                    condParamBean
                )
                return true
            }
        }

        // 最小持仓必须小于最大持仓
        if (!TextUtils.isEmpty(condParamBean.amountMax) && !TextUtils.isEmpty(condParamBean.amountMin)
            && TextFormatUtils.toLongOrZero(condParamBean.amountMin) >= TextFormatUtils.toLongOrZero(condParamBean.amountMax)
        ) {
            CondDialogUtil.showMessageDialog(
                context = activity,
                msg = ResourceUtils.getStringById(R.string.ts_minimum_position_must_be_smaller_than_the_maximum_position),
                condParamBean = condParamBean
            )
            return true
        }

        // 网格级别数量不能大于最大持仓
        if(!TextUtils.isEmpty(condParamBean.amountMax) && condParamBean.buyAmount > TextFormatUtils.toLongOrZero(condParamBean.amountMax)) {
            CondDialogUtil.showMessageDialog(
                context = activity,
                msg = ResourceUtils.getStringById(R.string.ts_quantity_must_be_less_than_or_equal_to_the_maximum_position),
                condParamBean = condParamBean
            )
            return true
        }

        return false
    }

    /**
     * Options skip the check, and so does a null lot size, because both give a lotSize of 0.
     */
    override fun checkLotSizeMultiple(): Boolean {
        // 手数验证：委托数量必须为手数的整数倍
        // 期权合约不验证手数
        val lotSize = condParamBean.lotSize?.takeIf { !condParamBean.isOption } ?: 0L
        // For example, with lotSize 100 and buyAmount 250, 250 % 100 = 50, so the dialog shows the
        // formatted lot size 100.
        if (lotSize > 0 && condParamBean.buyAmount % lotSize != 0L) {
            CondDialogUtil.showMessageDialog(
                context = activity,
                msg = ResourceUtils.getFormattedString(R.string.ts_check_count_integer_multiples, lotSize),
                condParamBean = condParamBean
            )
            return true
        }
        return false
    }

    override fun checkPositionStatus(): Boolean = true

    /**
     * Only matters when editing. It compares each editable field with the stored orderGridBean,
     * and a dialog is shown only if every field matches and no new validDays was entered. With no
     * stored order info it returns false.
     */
    override fun checkNoChangeInput(): Boolean {
        if(condParamBean.isChangeBuy) {
            val condInfoBean = condParamBean.condInfoBean ?: return false
            val cond = condInfoBean.orderGridBean
            // Prices and steps are compared as parsed doubles, so "10" and "10.00" count as the
            // same.
            val bp = TextFormatUtils.toDoubleOrZero(cond.basePrice) == TextFormatUtils.toDoubleOrZero(condParamBean.basePrice)
            val step = TextFormatUtils.toIntOrZero(cond.stepType) == condParamBean.stepType
            val up = TextFormatUtils.toDoubleOrZero(cond.upStep) == TextFormatUtils.toDoubleOrZero(condParamBean.upStep)
            val down = TextFormatUtils.toDoubleOrZero(cond.downStep) == TextFormatUtils.toDoubleOrZero(condParamBean.downStep)
            val maxLimit = TextFormatUtils.toDoubleOrZero(cond.gridMaxLimit) == TextFormatUtils.toDoubleOrZero(condParamBean.gridMaxLimit)
            val minLimit = TextFormatUtils.toDoubleOrZero(cond.gridMinLimit) == TextFormatUtils.toDoubleOrZero(condParamBean.gridMinLimit)
            // The stored side gives its entrust type through getFollowType. The form's type and
            // value pair is resolved to the same form through resolveEntrustType before the two
            // are compared.
            val condSellType = cond.getFollowType(false)
            val sellType = condSellType == EntrustPriceTypeUtil.resolveEntrustType(condParamBean.sellType, condParamBean.sellValue, true)
            val condBuyType = cond.getFollowType(true)
            val buyType = condBuyType == EntrustPriceTypeUtil.resolveEntrustType(condParamBean.buyType, condParamBean.buyValue, true)
            val buyAmount = TextFormatUtils.toLongOrZero(cond.buyAmount) == condParamBean.buyAmount
            val amountMax = TextFormatUtils.toLongOrZero(cond.amountMax) == TextFormatUtils.toLongOrZero(condParamBean.amountMax)
            val amountMin = TextFormatUtils.toLongOrZero(cond.amountMin) == TextFormatUtils.toLongOrZero(condParamBean.amountMin)
            val multiEntrust = TextUtils.equals(cond.multiEntrust, condParamBean.multiEntrust)
            val entrustFlag = condParamBean.entrustFlag == condInfoBean.entrustFlag
            // Any non-zero validDays counts as a change, because buildSubmitParam sends it only in
            // that case.
            val validDays = TextFormatUtils.toIntOrZero(condParamBean.validDays) == 0
            if (bp && step && up && down && maxLimit && minLimit && sellType && buyType && buyAmount && amountMax && amountMin && multiEntrust && entrustFlag && validDays) {
                CondDialogUtil.showMessageDialog(
                    context = activity,
                    msg = ResourceUtils.getStringById(R.string.ts_check_no_change_input_info_conditions),
                    condParamBean = condParamBean
                )
                return true
            }
        }
        return false
    }

    /**
     * No amount check is done for grid orders, and the hook returns at once.
     */
    override suspend fun verifyAmount(): Unit {
        return Unit
    }

    /**
     * Blocks the order when trading isn't supported for a known stock type that is not A-share. US
     * stocks get the USD message, and every other type gets the HKD one. If stockType is null, the
     * order is not blocked.
     */
    override fun checkCurrencySupport(): Boolean {
        if(!condParamBean.isSupportTrade && condParamBean.stockType != null &&
            (condParamBean.stockType?.isAShare() != true)) {
            if(condParamBean.stockType?.isUs() == true) {
                CondDialogUtil.showMessageDialog(
                    context = activity,
                    msg = ResourceUtils.getStringById(R.string.ts_alert_currency_not_support_usd),
                    condParamBean = condParamBean
                )
            }else {
                CondDialogUtil.showMessageDialog(
                    context = activity,
                    msg = ResourceUtils.getStringById(R.string.ts_alert_currency_not_support_hkd),
                    condParamBean = condParamBean
                )
            }
            return true
        }
        return false
    }

}
