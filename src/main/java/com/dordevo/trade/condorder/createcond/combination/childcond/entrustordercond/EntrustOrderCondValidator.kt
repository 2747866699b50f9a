/*
 * Pre-submit validation for an entrust-order child condition, using BaseValidator with no custom
 * rule and one condition entry built from the entrust price settings.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.entrustordercond

import android.app.Activity
import com.dordevo.trade.condorder.createcond.common.base.BaseValidator
import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean

/**
 * 委托单条件提交前校验
 *
 * @param activity 弹窗父容器
 * @param condParamBean 参数
 */
class EntrustOrderCondValidator(activity: Activity, condParamBean: CondParamBean) :
    BaseValidator<CondParamBean>(activity, condParamBean) {

    /**
     * Always false, so this validator adds no custom-rule check.
     */
    override fun checkCustomRule() = false

    override fun buildConditionList(): List<CondSubmitParamBean.OneCondition>? {
        // The entry has no trigger type or value; the price is an empty string when
        // isNotFollowNone is true, otherwise entrustPrice.
        return arrayListOf(
            CondSubmitParamBean.OneCondition(
                1,
                null,
                null,
                condParamBean.entrustPriceType,
                if (condParamBean.isNotFollowNone) "" else condParamBean.entrustPrice,
                "0",
                ""
            )
        )
    }
}
