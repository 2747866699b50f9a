/*
 * Carries the submit parameters for one child condition of a combination order. As a data class,
 * it gets equals, hashCode and copy over all thirteen constructor properties. Every scalar field
 * is nullable, and prices and amounts are kept as strings. The conditions list and relationParam
 * must always be given, because they are non-null.
 */
package com.dordevo.trade.condorder.createcond.combination.data

import com.dordevo.trade.condorder.createcond.common.data.CondSubmitParamBean
import com.draledor.common.domain.IBean

data class CombinationChildCondSubmitParamBean(var seq: Int?,
                                               var orderId: Int?,
                                               var stockCode: String?, //股票代码
                                               var exchangeType: String?, //交易所代码
                                               var condPriceType: Int?, //下单条件价格类型
                                               var condPrice: String?, //下单条件价格
                                               var entrustAmount: String?,
                                               var entrustBs: Int?, //委托方向
                                               var condType: Int?, // 条件种类
                                               var entrustFlag: Int?, //委托标志
                                               var activationValue: String?, //激活值
                                               var conditions: List<CondSubmitParamBean.OneCondition>,
                                               var relationParam: CondSubmitParamBean.RelationParam /*触发条件关系*/
): IBean {
}
