/*
 * Declares what a bracket trigger adapter provides: resetting its state, taking condition info,
 * cost price and quote updates, and writing its inputs into a given condition parameter bean with
 * the holding flag.
 */
package com.dordevo.trade.condorder.createcond.bracketcond.adapter

import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.common.data.QuotationWrapperBean

interface IBracketTriggerAdapter {
    fun resetState()

    /**
     * Accepts null condition info.
     */
    fun bindCondInfo(condInfoBean: CondInfoBean?)

    /**
     * 更新成本价数据
     */
    fun updateCostPrice(isHold: Boolean, costPrice: String?)

    /**
     * 创建条件订单参数
     * @param isHoldStock 是否持股
     */
    fun createCondOrderParamBean(isHoldStock: Boolean, baseCondParamBean: CondParamBean)

    /**
     * 更新行情展示数据
     * [quotationWrapperBean] 行情报价数据
     */
    fun updateQuotationWrapperBean(quotationWrapperBean: QuotationWrapperBean)
}
