package com.hs.kmp.trade.account.futures.domain.model

import bean.QuoteBean

//期货持仓明细
data class FuturesPosition(
    val contractCode: String? = null, //合约代码
    val contractName: String? = null, //合约名称
    val contractNameBig5: String? = null, //合约中文名
    val dataType: String? = null, //数据类型
    val exchangeType: String? = null, //交易所
    val currency: String? = null, //币种
    val marketValue: String? = null, //市值
    val currentQty: String? = null, //当前数量
    val position: String? = null, //持仓
    val direction: String? = null, //买卖方向
    val costPrice: String? = null, //成本价
    val lastPrice: String? = null, //最新价
    val profit: String? = null, //浮动盈亏
    val closeProfit: String? = null, //已平仓盈亏
    val dayLongQty: String? = null, //日内多仓数量
    val dayLongPrice: String? = null, //日内多仓均价
    val dayShortQty: String? = null, //日内空仓数量
    val dayShortPrice: String? = null, //日内空仓均价
    val dayNetQty: String? = null, //日内净数量
    val dayNetPrice: String? = null, //日内净均价
    val lastDayQty: String? = null, //去日持仓量
    val lastDayPrice: String? = null, //持仓均价
    val contractValue: String? = null, //合约面值
    val ccyRate: String? = null, //汇率
    val profitLossBaseCcy: String? = null, //基础币种盈亏
    val profitHKD: String? = null, //港币盈亏
    val closeProfitHKD: String? = null, //港币平仓盈亏
    val preClosePrice: String? = null //昨收价
) : QuoteBean
