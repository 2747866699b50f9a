/*
 * Validates a time-triggered conditional order and builds its single submit condition.
 * checkCustomRule requires an arrival time, and checkExtraWarnings applies the futures tick rule
 * to the entrust price. verifyTriggerCondChange compares the saved order's condition values with
 * the chosen time. The methods override BaseValidator hooks and return true after showing a dialog
 * or on a match.
 */
package com.dordevo.trade.condorder.createcond.timecond

import android.app.Activity
import android.text.TextUtils
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

class TimeCondValidator(
    activity: Activity,
    condParamBean: TimeCondParamBean
) : BaseValidator<TimeCondParamBean>(activity, condParamBean) {

    /**
     * Always yields one condition with seq 1 and condType 5. The arrival time is sent verbatim as
     * condValue, and the entrust price is blanked when isNotFollowNone is set.
     */
    override fun buildConditionList(): List<CondSubmitParamBean.OneCondition> {
        val conditions = mutableListOf<CondSubmitParamBean.OneCondition>()
        conditions.add(
            CondSubmitParamBean.OneCondition(
                seq = 1,
                condType = 5,
                condValue = condParamBean.arrivalTime,
                condPriceType = condParamBean.entrustPriceType,
                condPrice = if (condParamBean.isNotFollowNone) "" else condParamBean.entrustPrice,
                condAndOr = "0",
                condTrackType = ""
            )
        )
        return conditions
    }

    /**
     * 验证选项：所有选项必填
     */
    override fun checkCustomRule(): Boolean {
        // A null or empty arrival time shows the enter-time tip and returns true. Any non-empty
        // text, even spaces only, passes.
        if (TextUtils.isEmpty(condParamBean.arrivalTime)) {
            val message = ResourceUtils.getStringById(R.string.ts_cond_time_enter_tip)
            CondDialogUtil.showMessageDialog(activity, message, false, condParamBean)
            return true
        }

        return false
    }

    /**
     * Returns true after the dialog. Non-futures stocks, or orders with isNotFollowNone set,
     * return false without any check.
     */
    override fun checkExtraWarnings(): Boolean {
        val stockType = this.condParamBean.stockType
        // This is the same futures tick rule as for price conditions. The entrust price must leave
        // a zero remainder against futuresDrameTra.
        if (stockType != null && stockType.isFutures()
            && !this.condParamBean.isNotFollowNone
        ) {
            // With no tick size, the check is skipped and false is returned.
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

    /**
     * Returns true only when the saved order has no second condition value and its first value
     * matches arrivalTime as exact text.
     */
    override fun verifyTriggerCondChange(condInfoBean: CondInfoBean): Boolean {
        val orderBean = condInfoBean.orderBean
        // Any non-blank second value returns false before the time is compared.
        if (TextFormatUtils.isNonBlank(orderBean.cond2ValueStr)) {
            return false
        }

        // This is a text comparison, unlike the numeric one for price conditions, so "09:30" and
        // "9:30" differ.
        if (orderBean.cond1ValueStr == this.condParamBean.arrivalTime) {
            return true
        }

        return false
    }
}
