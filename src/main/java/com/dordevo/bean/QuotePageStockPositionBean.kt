/*
 * Holds one stock or option position shown on a quote page. Every field is a nullable string that
 * defaults to null, and legs nests the same type for multi-leg option positions.
 */
package com.dordevo.bean

import d4.QuoteBean

data class QuotePageStockPositionBean(
    val stockName: String? = null,          //股票名称
    val stockCode: String? = null,          //股票代码
    val dataType: String? = null,           //数据类型
    val positionQuantityRaw: String? = null,//持仓量
    val costPriceRaw: String? = null,       //成本价
    val expireDateRaw: String? = null,      //持仓到期日
    val optionType: String? = null,         //期权类型
    val optionUnderlyingCode: String? = null, //正股Code
    val optionExpireDate: String? = null,   //期权到期日
    val optionStrikePrice: String? = null,  //执行价格
    val legs: List<QuotePageStockPositionBean>? = null //期权布局数据
) : QuoteBean
