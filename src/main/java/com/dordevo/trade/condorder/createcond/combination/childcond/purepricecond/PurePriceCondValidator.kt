/*
 * Pre-submit validation for a pure price child condition, built on PriceCondValidator. It sends
 * one condition carrying only the trigger type and value, stops when no stock is chosen, adds
 * last-price messages, and stops an edit whose entrust flag and trigger check match the saved
 * condition. Each check shows a dialog and returns true to stop submission, or returns false to
 * let it go on.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.purepricecond

import android.app.Activity
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.common.CondBaseVM
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.dordevo.trade.condorder.createcond.pricecond.PriceCondParamBean
import com.dordevo.trade.condorder.createcond.pricecond.PriceCondValidator
import com.dordevo.trade.condorder.createcond.utils.CondDialogUtil
import com.draledor.common.tools.ResourceUtils

/**
 * 提交前校验
 *
 * @param activity 弹窗父容器
 * @param condParamBean 参数
 */
class PurePriceCondValidator(activity: Activity, condParamBean: PriceCondParamBean, private val condBaseVM: CondBaseVM) :
    PriceCondValidator(activity, condParamBean, condBaseVM) {

    override fun buildConditionList(): List<CondSubmitParamBean.OneCondition> {
        // The entrust price type and price are left empty; only the trigger fields come from the
        // parameters.
        return arrayListOf(
            CondSubmitParamBean.OneCondition(
                1,
                condParamBean.triggerCondType,
                condParamBean.triggerCondValue,
                "",
                "",
                "0",
                ""
            )
        )
    }

    override fun checkBasicInput(): Boolean {
        if (condParamBean.stockBean == null) {
            CondDialogUtil.showMessageDialog(
                activity,
                ResourceUtils.getStringById(R.string.ts_cond_order_verify_2_1),
                condParamBean,
                R.drawable.warning
            )
            // True signals a blocked submission after the warning dialog is shown.
            return true
        }
        return false
    }

    override fun getExtraMessages(): ArrayList<String> {
        return lastPriceJudge()
    }

    override fun checkNoChangeInput(): Boolean {
        // Applies only to changing an existing buy condition outside a combination child; without
        // a saved condInfoBean nothing is blocked.
        if (condParamBean.isChangeBuy && !condParamBean.combinationChildCond) {
            val condInfoBean = condParamBean.condInfoBean ?: return false
            val verifyTriggerCondChange = verifyTriggerCondChange(condInfoBean)
            // Blocks when the entrust flag equals the saved one and verifyTriggerCondChange
            // returns true for the saved condition.
            if (condParamBean.entrustFlag == condParamBean.condInfoBean!!.entrustFlag && verifyTriggerCondChange) {
                CondDialogUtil.showMessageDialog(
                    activity,
                    ResourceUtils.getStringById(R.string.ts_check_no_change_input_info_conditions),
                    condParamBean
                )
                return true
            }
        }
        return false
    }

}
