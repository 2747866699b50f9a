package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean

/**
 * All values are kept as text. valueStatus codes 1/2/3 and valueStatusType codes -1/0/1 describe
 * the same three value states.
 */
data class StrategyDatum(
    val securityCode: String? = "",
    val name: String? = "",
    val tradeTime: String? = "",
    //交易方向1-买;2-卖
    val tradeType: String? = "",
    //类型1-认购;2-认沽
    val optionType: String? = "",
    val tradeDate: String? = "",
    val price: String? = "",//报价
    val quantity: String? = "",//报价数量
    val turnOver: String? = "",//成交额
    val underlyingPrice: String? = "",//标的价格
    //价值状态1-实值2-平值3-虚值
    val valueStatus: String? = "",
    //分类number类型 数据中文对照为:-1 实值、0 平值、1 虚值
    val valueStatusType: String? = "",
    val iv: String? = "",
    val dataType: String? = ""//0-即时消息,1-历史消息
) : IBean
