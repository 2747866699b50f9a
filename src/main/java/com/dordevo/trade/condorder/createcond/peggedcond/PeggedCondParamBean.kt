/*
 * Holds the inputs of a pegged-stock condition: the watched security, its latest price, its
 * futures decimal count, and the trigger comparison and value.
 */
package com.dordevo.trade.condorder.createcond.peggedcond

import com.dordevo.trade.condorder.createcond.common.base.CondParamBean
import com.draledor.stock.db.StockBean

/**
 *    desc   : 盯住股票参数Bean
 */
class PeggedCondParamBean : CondParamBean() {
    //被盯住股票相关参数
    var peggedStockBean: StockBean? = null//被盯住股票信息
    var peggedStockLastPrice: String? = null//被盯住股票最新价

    var pegFuturesDecimalAmount:Int?=null   //期货小数位数

    //触发条件相关参数
    var triggerCondType :Int = 0 //1.大于2.小于
    var triggerCondValue: String? = null

}
