package com.dordevo.trade.condorder.createcond.pricecond

import com.dordevo.trade.condorder.createcond.common.base.CondParamBean

/**
 * Price-trigger inputs. triggerCondValue stays text and is parsed to a number only where it is
 * compared.
 */
class PriceCondParamBean : CondParamBean() {
    /**
     * 条件触发类型，1：向上触发(>=)，2：向下触发(<=)
     * 对应 condType:1的 triggerCondType
     */
    var triggerCondType: Int = 0

    /**
     * 触发价格
     * 对应 condType:1的 triggerCondValue
     */
    var triggerCondValue: String? = null
}
