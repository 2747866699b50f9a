/*
 * Validates and packages a pegged-stock condition order. The pegged stock becomes the submit
 * bean's relation security, and a single condition is built from the trigger type, the trigger
 * value and the entrust price. checkCustomRule blocks submission with a dialog when the stock or
 * the trigger value is missing. getExtraMessages warns when the latest price has already met the
 * trigger. checkExtraWarnings flags futures prices that do not fit futuresDrameTra. When an
 * existing order is edited, verifyTriggerCondChange compares the trigger value and the pegged
 * stock with the original order.
 */
package com.dordevo.trade.condorder.createcond.peggedcond

import android.app.Activity
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

/**
 *    desc   : 盯住股票校验器
 */
class PeggedCondValidator(
    activity: Activity,
    condParamBean: PeggedCondParamBean,
    private val condBaseVM: CondBaseVM
) :
    BaseValidator<PeggedCondParamBean>(activity, condParamBean) {

    override fun addParamToConditionTradeParam(condSubmitParamBean: CondSubmitParamBean) {
        // Without a pegged stock nothing is added, so the submit bean keeps no relation security
        // or futures decimal count.
        condParamBean.peggedStockBean?.let { stockBean ->
            condSubmitParamBean.addRelationParam(
                stockBean.windCode,
                DataTypeStrategy.getExchangeTypeName(
                    stockBean.dataType,
                    stockBean.marketType
                ),
                stockBean.dataType
            )
            condSubmitParamBean.relationStockBean = stockBean
            condSubmitParamBean.pegFuturesDecimalAmount=condParamBean.pegFuturesDecimalAmount

        }

    }

    override fun buildConditionList(): MutableList<CondSubmitParamBean.OneCondition>? {
        val list = mutableListOf<CondSubmitParamBean.OneCondition>()
        // There is always exactly one condition, with seq 1 and condAndOr "0". The price is sent
        // empty when isNotFollowNone holds, so the entrust price is used only when the price is
        // set by the user.
        list.add(
            CondSubmitParamBean.OneCondition(
                seq = 1,
                //触发条件类型(1.大于2.小于)
                condType = condParamBean.triggerCondType,
                //高于/低于 (触发条件)
                condValue = condParamBean.triggerCondValue,
                //多条件触发委托类型参数
                condPriceType = condParamBean.entrustPriceType,
                //委托价格
                condPrice = if (condParamBean.isNotFollowNone) "" else condParamBean.entrustPrice,
                condAndOr = "0",
                condTrackType = ""
            )
        )
        return list
    }

    override fun checkCustomRule(): Boolean {
        //是否选择盯住股票
        condParamBean.peggedStockBean ?: let {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_cond_order_verify_2_6),
                false,
                condParamBean
            )
            // Returning true means a dialog was shown for the first missing input. The trigger
            // value is checked only once a stock is chosen; false means both are present.
            return true
        }
        //触发条件是否为空
        if (TextFormatUtils.isBlank(condParamBean.triggerCondValue)) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_cond_price_enter_tip),
                false,
                condParamBean
            )
            return true
        }
        return false
    }


    override fun getExtraMessages(): ArrayList<String>? {
        val list = ArrayList<String>()
        //组合单子单且不处于首阶段或等待生效阶段时，不弹框提示。
        if (condParamBean.combinationChildCond && !condParamBean.firstStage && !condParamBean.waitTriggerStage) {
            return list
        }
        //行情最新价错误
        val latestPriceBD = TextFormatUtils.parseDoubleOrZero(condParamBean.peggedStockLastPrice)
        // A missing or zero latest price gives only the generic error, because the trigger
        // comparisons below need a real price.
        if (latestPriceBD == 0.0) {
            list.add(
                ResourceUtils.getStringById(R.string.trans_condition_err_msg)
            )
            return list
        }

        val triggerConditionValue = TextFormatUtils.parseDoubleOrZero(condParamBean.triggerCondValue)
        //触发条件价格小于最新价
        if (condParamBean.triggerCondType == 1 && latestPriceBD >= triggerConditionValue) {
            list.add(
                ResourceUtils.getStringById(R.string.trans_condition_err_msg_greater_then_trigger_pegged)
            )
        }
        //触发条件价格大于最新价
        if (condParamBean.triggerCondType == 2 && latestPriceBD <= triggerConditionValue) {
            list.add(
                ResourceUtils.getStringById(R.string.trans_condition_err_msg_less_then_trigger_pegged)
            )
        }
        return list
    }

    /**
     * 其他委托价格达不到条件单限价规范弹框提示
     */
    override fun checkExtraWarnings(): Boolean {
        // Only futures are checked, and only when the entrust price is set by the user and
        // futuresDrameTra is known. A non-zero remainder2 of the price by futuresDrameTra shows
        // the dialog and returns true.
        val isStockFutures = condParamBean.stockType?.isFutures() ?: false
        var warn = false
        if (isStockFutures) {
            val decimal = condParamBean.futuresDrameTra
            if (!condParamBean.isNotFollowNone &&
                decimal != null && DecimalUtils.remainder2(
                    condParamBean.entrustPrice,
                    decimal
                ) != 0.0
            ) {
                warn = true
                CondDialogUtil.showMessageDialog(
                    activity, toResStr(R.string.ts_cond_order_verify_1_13, decimal, decimal),
                    condParamBean
                )
            }
        }

        return warn

    }

    //触发值与盯住股票均未变化，或原单无关联股票时返回 true
    override fun verifyTriggerCondChange(condInfoBean: CondInfoBean): Boolean {
        // Both trigger values are compared as parsed doubles, so "10" and "10.00" count as
        // unchanged.
        val originTriggerConditionValue =
            TextFormatUtils.parseDoubleOrZero(condInfoBean.orderBean.cond1ValueStr)
        val currentTriggerConditionValue =
            TextFormatUtils.parseDoubleOrZero(condParamBean.triggerCondValue)

        // The security code is compared with the pegged windCode ignoring case.
        condInfoBean.orderBean.relationStock?.let { relationStockBean ->
            return originTriggerConditionValue == currentTriggerConditionValue && relationStockBean.securityCode.equals(
                condParamBean.peggedStockBean?.windCode,
                true
            )
        }
        return true
    }


}
