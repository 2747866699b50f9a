package com.draledor.stock.ui.market.optionanomaly.model

/**
 * 特异期权每条腿的完整信息。
 */
data class OptionAnomalyDetailLeg(
    val securityCode: String = "",          // 合约代码
    val parentCode: String = "",            // 期权标的代码
    val name: String = "--",                // 合约名称
    val tradeTime: String = "--",           // 时间
    val tradeType: String = "",             // 买卖方向
    val optionType: String = "",            // 认购/认沽
    val tradeDate: String = "--",           // 交易日期
    val price: String = "--",               // 成交价
    val quantity: String = "--",            // 成交量
    val turnOver: String = "--",            // 成交额
    val underlyingPrice: String = "--",     // 标的价格
    val valueStatus: String = "--",         // 价值状态
    val valueStatusType: String = "",       // 价值状态类型
    val iv: String = "--",                  // 隐含波动率
    val dataType: String = "",              // 品种
    val tradeDateOpenInterest: String = "--",     // 当日持仓量
    val nextTradeDateOpenInterest: String = "--" // T+1日持仓量
)
