/*
 * Validates a price-triggered conditional order and turns it into the single condition sent on
 * submit. The methods override BaseValidator hooks. checkCustomRule and checkExtraWarnings show a
 * dialog and then return true. getExtraMessages gathers soft warnings from lastPriceJudge and from
 * Hong Kong price-band checks. Market data, such as the last price and the stock type, is read
 * from the shared CondBaseVM, and order fields are read from condParamBean.
 */
package com.dordevo.trade.condorder.createcond.pricecond

import android.app.Activity
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * condVM is read only for the last price and the stock type when warnings are built.
 */
open class PriceCondValidator(
    activity: Activity,
    condParamBean: PriceCondParamBean,
    private val condVM: CondBaseVM
) : BaseValidator<PriceCondParamBean>(activity, condParamBean) {
    /**
     * Always yields exactly one condition with seq 1. The trigger type and value are sent as
     * condType and condValue, and condAndOr is fixed at "0".
     */
    override fun buildConditionList(): List<CondSubmitParamBean.OneCondition> {
        val conditionList = mutableListOf<CondSubmitParamBean.OneCondition>()
        conditionList.add(
            CondSubmitParamBean.OneCondition(
                seq = 1,
                condType = condParamBean.triggerCondType,
                condValue = condParamBean.triggerCondValue,
                condPriceType = condParamBean.entrustPriceType,
                condPrice = if (condParamBean.isNotFollowNone) "" else condParamBean.entrustPrice,
                condAndOr = "0",
                condTrackType = ""
            )
        )
        return conditionList
    }

    /**
     * 触发价与最新价比较校验
     */
    protected fun lastPriceJudge(): ArrayList<String> {
        // Returns at most one warning. An empty list means the trigger check passed or was
        // skipped.
        val warnings = ArrayList<String>()
        // For a child condition of a combination, the check runs only in the first stage or while
        // waiting to trigger. Every other stage returns no warnings.
        if (condParamBean.combinationChildCond && !condParamBean.firstStage && !condParamBean.waitTriggerStage) {
            return warnings
        }

        // The last price comes from getLastPriceForUS on the shared view model. A price that
        // parses to zero yields a single generic warning instead of a comparison.
        val lastPrice = TextFormatUtils.parseDoubleOrZero(condVM.getLastPriceForUS())
        if (lastPrice == 0.0) {
            warnings.add(ResourceUtils.getStringById(R.string.trans_condition_err_msg))
            return warnings
        }

        val triggerValue = TextFormatUtils.parseDoubleOrZero(condParamBean.triggerCondValue)
        if (lastPrice == 0.0) {
            return warnings
        }

        when {
            // Type 1 triggers upward, so a last price already at or above the trigger is flagged.
            // A last price of 10.5 with a trigger of 10 warns, and 9.8 does not.
            condParamBean.triggerCondType == 1 && lastPrice >= triggerValue -> {
                warnings.add(ResourceUtils.getStringById(R.string.trans_condition_err_msg_greater_then_trigger))
            }
            // Type 2 triggers downward, so the mirror case is flagged: a last price of 9.8 with a
            // trigger of 10 warns. Any other trigger type adds nothing.
            condParamBean.triggerCondType == 2 && lastPrice <= triggerValue -> {
                warnings.add(ResourceUtils.getStringById(R.string.trans_condition_err_msg_less_then_trigger))
            }
        }
        return warnings
    }

    /**
     * 验证选项：所有选项必填
     */
    override fun checkCustomRule(): Boolean {
        // A trigger price that parses to zero or below shows the enter-price tip and returns true.
        // A positive value returns false.
        if (TextFormatUtils.parseDoubleOrZero(condParamBean.triggerCondValue) <= 0) {
            val message = ResourceUtils.getStringById(R.string.ts_cond_price_enter_tip)
            CondDialogUtil.showMessageDialog(activity, message, false, condParamBean)
            return true
        }

        return false
    }

    /**
     * Starts with the lastPriceJudge warnings. Then, for Hong Kong stocks where isNotFollowNone is
     * false, it adds at most one band warning when entrustPriceD falls outside a tick range around
     * the trigger price.
     */
    override fun getExtraMessages(): ArrayList<String> = ArrayList<String>().apply {
        addAll(lastPriceJudge())
        if (condVM.stockType.isHk()
            && !condParamBean.isNotFollowNone
        ) {
            val entrustBS = condParamBean.entrustBS
            val triggerPrice = TextFormatUtils.parseDoubleOrZero(condParamBean.triggerCondValue)
            val priceSpreadUint = condParamBean.priceSpreadUint
            // The band needs exactly two spread units. Index 0 scales the lower bound and index 1
            // scales the upper bound, and any other size skips every band check.
            if (priceSpreadUint?.size == 2) {
                // Pro IPO orders use a 4/49 tick band and never reach the regular 9/24 band below.
                if (condParamBean.isProIPO) {
                    // Any side other than 1, including null, gets a band of 4 ticks below and 49
                    // above. A trigger of 10 with units 0.01 and 0.02 allows 9.96 to 10.98.
                    if (entrustBS == null || entrustBS != 1) {
                        val sellMin = triggerPrice - 4 * priceSpreadUint[0]
                        val sellMax = triggerPrice + 49 * priceSpreadUint[1]
                        if (condParamBean.entrustPriceD < sellMin || condParamBean.entrustPriceD > sellMax) {
                            // The format arguments give the ticks above first and then the ticks
                            // below.
                            add(
                                ResourceUtils.getFormattedString(
                                    R.string.ts_cond_entrusted_gray_price_tip,
                                    "49",
                                    "4"
                                )
                            )
                            return this
                        }
                    } else if (entrustBS != null) {
                        val sellMax = triggerPrice + 4 * priceSpreadUint[1]
                        val sellMin = triggerPrice - 49 * priceSpreadUint[0]
                        if (condParamBean.entrustPriceD > sellMax || condParamBean.entrustPriceD < sellMin) {
                            add(
                                ResourceUtils.getFormattedString(
                                    R.string.ts_cond_entrusted_gray_price_tip,
                                    "4",
                                    "49",
                                )
                            )
                            return this
                        }
                    }

                    // Leaves the apply block, so the regular band below is skipped for Pro IPO
                    // orders.
                    return@apply
                }
                // Outside Pro IPO, side 1 allows 24 ticks below and 9 above. With a trigger of 10
                // and units 0.01 and 0.02, that is 9.76 to 10.18.
                when (entrustBS) {
                    1 -> {
                        val sellMax = triggerPrice + 9 * priceSpreadUint[1]
                        val sellMin = triggerPrice - 24 * priceSpreadUint[0]
                        if (condParamBean.entrustPriceD > sellMax || condParamBean.entrustPriceD < sellMin) {

                            add(
                                ResourceUtils.getFormattedString(
                                    R.string.ts_cond_entrusted_price_tip,
                                    "9",
                                    "24"
                                )
                            )
                            return@apply
                        }
                    }
                    else -> {
                        // Every other side, including null, mirrors this with 9 ticks below and 24
                        // above, so the same numbers give 9.91 to 10.48.
                        val sellMin = triggerPrice - 9 * priceSpreadUint[0]
                        val sellMax = triggerPrice + 24 * priceSpreadUint[1]
                        if (condParamBean.entrustPriceD < sellMin || condParamBean.entrustPriceD > sellMax) {
                            add(
                                ResourceUtils.getFormattedString(
                                    R.string.ts_cond_entrusted_price_tip,
                                    "24",
                                    "9",
                                )
                            )

                            return@apply
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads stockType from condParamBean, unlike getExtraMessages, which uses condVM. It returns
     * true after showing the tick dialog, and returns false for non-futures stocks or when
     * isNotFollowNone is set.
     */
    override fun checkExtraWarnings(): Boolean {
        val stockType = this.condParamBean.stockType
        // For futures with an entrust price, the price must leave a zero remainder against
        // futuresDrameTra. With a stall of 0.5, 10.5 passes and 10.25 does not.
        if (stockType != null && stockType.isFutures()
            && !this.condParamBean.isNotFollowNone
        ) {
            // A null tick size skips the check. Otherwise the tick size fills both placeholders of
            // the message.
            val futuresDrameTra = this.condParamBean.futuresDrameTra
            if (futuresDrameTra != null
                && DecimalUtils.remainder2(this.condParamBean.entrustPrice, futuresDrameTra) != 0.0
            ) {
                CondDialogUtil.showMessageDialog(
                    activity,
                    ResourceToolExt.toResStr(
                        R.string.ts_cond_order_verify_1_13,
                        futuresDrameTra,
                        futuresDrameTra
                    ),
                    this.condParamBean
                )
                return true
            }
        }
        return false
    }

    override fun verifyTriggerCondChange(condInfoBean: CondInfoBean): Boolean {
        val orderBean = condInfoBean.orderBean
        // Compares the stored first condition value with the current trigger price as numbers, so
        // "10" and "10.00" count as equal and return true. Any numeric difference returns false.
        if (TextFormatUtils.parseDoubleOrZero(orderBean.cond1ValueStr) == TextFormatUtils.parseDoubleOrZero(this.condParamBean.triggerCondValue)) {
            return true
        }

        return false
    }
}
