package com.hs.kmp.biz.trade.assets.domain.model.stock

import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import quote.QuoteBean

/**
 * 将行情数据写入持仓
 */
fun SecurityPosition.mountStockQuote(stockQuotesDto: StockQuotesDto) {
    // Mutates the position in place, replacing each of these quote fields with the DTO's value.
    lastPrice = stockQuotesDto.lastPrice
    expireDate = stockQuotesDto.expireDate
    lastTradeDate = stockQuotesDto.lastTradeDate
    settlementDateType = stockQuotesDto.settlementDateType
    isRealTime = stockQuotesDto.isRealTime
    preClosePrice = stockQuotesDto.preClosePrice
    hsgtFlag = stockQuotesDto.hsgtFlag
}

/**
 * 持仓 数据模型
 *
 * @property stockCode String
 * @property stockName String
 * @property exchangeType String
 * @property dataType String
 * @property costPrice String
 * @property lastPrice String
 * @property contractSize String
 * @property expireDate String
 * @property lastTradeDate String
 * @property settlementDateType String
 * @property isRealTime String
 * @property todayPL String
 * @property marketValue String
 * @property positionQuantity String
 * @property positionPL String
 * @property positionPLRatio String
 * @property currencyCode String
 * @property securityType String
 */
data class SecurityPosition(
    val stockName: String? = null, //股票名称
    val stockCode: String? = null, //股票代码
    val securityType: String? = null, //证券类型
    val dataType: String? = null, //市场类型
    val exchangeType: String? = null, //交易所代码
    val positionQuantity: String? = null, //持仓数量
    val costPrice: String? = null, //成本价
    val positionStatus: String? = null, //持仓状态
    private val contractSize: String? = null,    //每手股数
    val incomeBalance: String? = null, //参考盈亏
    val adjustMarketValue: String? = null, //参考市值
    val totalBuyAmount: String? = null,    //多仓买入成交金额
    val shortTotalBuyAmount: String? = null,    //空仓买入成交金额
    val totalSellAmount: String? = null, //多仓卖出成交金额
    val shortTotalSellAmount: String? = null,//空仓卖出成交金额
    val fromStockCode: String? = null,    //正股代码
    val status: String? = null,    //卖出状态
    /**
     * 替换已实现盈亏标记: true表示当日已实现盈亏超过仓位盈亏,使用当日已实现盈亏替换显示.
     * false或者null,显示当日仓位盈亏.
     */
    val replaceTodayProfit: Boolean? = false,
    /**
     * 持仓标签
     */
    val holdingTag: List<HoldingTag>? = null,
    val currencyCode: String? = null, //币种
    val realBuyBalance: String? = null, //融资
    val realSellBalance: String? = null, //融券
    val beginAmount: String? = null, //股数（ETF成份股&融资融券股）
    var lastPrice: String? = null,  //最新价
    var expireDate: String? = null, //到期日
    var lastTradeDate: String? = null,  //到期时间
    var settlementDateType: String? = null,  //现结(Y)
    var isRealTime: String? = null, //能否实时
    var preClosePrice: String? = null,  //昨收
    var hsgtFlag: String? = null,  //港股通状态
    val showTodayPL: Boolean = true,
    val yesterdayMarketValue: String? = null,
    val yesterdayAdjustMarketValue: String? = null,
    //昨多仓买入成交金额
    val yesterdayTotalBuyAmount: String? = null,
    //昨空仓买入成交金额
    val yesterdayShortTotalBuyAmount: String? = null,
    val yesterdayTotalSellAmount: String? = null,
    val yesterdayShortTotalSellAmount: String? = null,
    /**
     * 是否夜盘
     */
    val isNightMarket: Boolean = false,
    val marketValue: String? = null,//市值
    val todayPL: String? = null,//当日盈亏，可能有替换
    val positionPL: String? = null,//仓位盈亏
    val positionPLRatio: String? = null,//仓位盈亏比例,包含已实现盈亏
    val positionRatio: String? = null//仓位占比
) : QuoteBean {
    /**
     * 是否是上午结算日期
     */
    fun isAMAmSettleType(): Boolean = settlementDateType == "Y"


    //延时数据
    fun isDelayTime(): Boolean {
        // Only the exact string "0" means delayed; null or any other value is treated as
        // real-time.
        return isRealTime == "0"
    }

    /**
     * 是否多仓
     */
    fun isLongPosition(): Boolean = this.positionStatus == "1"

    /**
     * 是否空仓
     */
    fun isShortPosition(): Boolean = this.positionStatus == "2"
    // A null flag never counts as unsupported; only a non-null value other than "1" or "3" does,
    // so "2" gives true and "1" gives false.
    fun isNotSupportHSGT(): Boolean = this.hsgtFlag != null && this.hsgtFlag != "1" && this.hsgtFlag != "3"


    /**
     * 1手 = xx股
     */
    fun getLotSize(): String {
        // Falls back to "1" when the lot size is null, blank or parses to 0.0, so callers never
        // get an empty or zero lot size.
        return if (contractSize.isNullOrBlank() || StringParsers.toDouble(contractSize) == 0.0) {
            "1"
        } else {
            // Returned exactly as received, not normalized, so "100.0" stays "100.0".
            contractSize
        }
    }
    // Null code fields become empty strings in the request.
    fun toQuoterRequestParam(): SecurityCodeParam {

        // isGrayMarket is false when urlPredicate is unset or the code is null, and the
        // predicate receives the raw stockCode, not the "" substitute.
        return SecurityCodeParam(
                securityCode = stockCode ?: "",
                dataType = dataType ?: "",
                exchangeType = exchangeType ?: "",
                isGrayMarket = stockCode?.let { ApplicationConfig.urlPredicate?.invoke(it) } ?: false
        )
    }
}
