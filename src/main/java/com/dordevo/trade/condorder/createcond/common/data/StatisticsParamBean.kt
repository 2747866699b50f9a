package com.dordevo.trade.condorder.createcond.common.data

import com.draledor.common.domain.IBean

/**
 * 统计所需要的参数
 */
data class StatisticsParamBean(
    var condType: Int,//条件类型
    var combinationChildCond: Boolean,//是否组合条件的子条件
    var ifnew:Boolean,//是否新建
    var datatype: String? = null,
    var stock_ID: String? = null,
    var marketTab_ID: Int? = null,
    var trade_Direction: Int? = null,
    var priceType: Int? = null,
    var quantityType: Int? = null,
    var cashFinancing: Int? = null,
    var position_Selection:Int? = null,
    var effective_Date: Int? = null,
    var cb_up_type: Int? = null, //提升类型
    var cb_down_type: Int? = null, //回落类型
    var up_order_type: Int? = null, //提升后委托类型
    var down_order_type: Int? = null, //回落后委托类型
    var follwtime_type: Int? = null,
    var huiluo_Type: Int? = null, //回落类型
    var fantan_cond: Int? = null, //反弹条件
    var follw_Stock_ID:String? = null,//跟某个证券价格
    var trade_type:Int? = null,
    var sell_type:Int ?= null,
    var buy_type:Int ?= null,
    var iffill_max: Boolean ?=null,
    var iffill_min: Boolean ?=null,
    var iffill_beishu:Int ?=null , //倍数

) : IBean
