/*
 * Holds one account position row, either a single stock or option or a combined option holding,
 * together with values worked out from it for display. Fastjson fills the fields from JSON, but it
 * skips every field marked deserialize = false, so those fields stay at their defaults until
 * client code sets them. Combined holdings keep their child legs as nested beans in
 * combineHoldings, and nestedItemsForDataTypeFill hands those legs to the data-type fill. Equality
 * looks only at the stock code and exchange type. Status, settlement and margin flags are read by
 * comparing exact string codes.
 */
package com.dordevo.trade.positions.account.bean

import com.alibaba.fastjson.annotation.JSONField
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.common.bean.IFillDataType
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import java.io.Serializable
import java.util.Date
import java.util.Objects

/**
 * Because equals and hashCode are overridden below, only the generated toString, copy and
 * componentN functions use every constructor field.
 */
data class StockPositionBean(

    //股票名字
    override var stockName: String? = null,
    //股票代码
    override var stockCode: String? = null,
    //股票类型
    override var securityType: Int = 0,

    /**
     * 股票种类
     */
    override var dataType: Int = 0,

    /**
     * 交易所类型
     */
    override var exchangeType: String? = null,

    /**
     * 股票状态:1:停牌 2:停盘 4:退市 5:复牌
     */
    @JvmField
    var status: String? = null,

    /**
     * 现价
     */
    @JvmField
    var lastPrice: String? = null,

    /**
     * 盈亏
     */
    @JvmField
    var incomeBalance: String? = null,

    /**
     * 盈亏比
     */
    @JvmField
    var incomeRatio: String? = null,

    /**
     * 持仓总数
     */
    @JvmField
    var currentAmount: String? = null,

    /**
     * 成本价格
     */
    @JvmField
    var costPrice: String? = null,

    @JvmField
    @JSONField(deserialize = false)
    var marketValue: Double? = null,

    /**
     * 市值占比
     */
    @JvmField
    var marketValueRate: String? = null,

    /**
     * 累计买入额
     */
    @JvmField
    var totalBuyAmount: String? = null,

    /**
     * 累计卖空额
     */
    @JvmField
    var shortTotalBuyAmount: String? = null,

    /**
     * 累计卖出额
     */
    @JvmField
    var totalSellAmount: String? = null,

    /**
     * 累计买空额
     */
    @JvmField
    var shortTotalSellAmount: String? = null,

    /**
     * 来源股票代码
     */
    @JvmField
    var fromStockCode: String? = null,

    /**
     * 沪深港通标识
     */
    @JvmField
    var hsgtFlag: Int? = null,

    /**
     * 调整后的市值
     */
    @JvmField
    var adjustMarketValue: String? = null,

    /**
     * 是否替换今日盈亏
     */
    @JvmField
    var replaceTodayProfit: Boolean? = false,

    /**
     * 持仓状态
     */
    @JvmField
    var positionStatus: Int = 0,


    /**
     * 乘数
     */
    @JvmField
    var contractSize: Long? = 0,

    /**
     * 可用
     */
    @JvmField
    var enableAmount: String? = null,

    /**
     * 持仓类别,用于区分单一持仓和组合持仓
     */
    @JvmField
    var holdingType: String? = null,

    @JvmField
    var strategyId: String? = null,

    var strategyName: String? = null,

    var strategyNameTc: String? = null,

    var strategyNameEn: String? = null,

    @JvmField
    var combineHoldings: MutableList<StockPositionBean>? = null,
    var combineProfit: String? = null,
    @JvmField
    var combineCost: String? = null,
    @JvmField
    var holdingTag: MutableList<HoldingTagBean>? = null,
    /**
     * 是否支持融资担保品
     * 1:支持
     */
    @JvmField
    @JSONField(deserialize = false)
    var supportFlag: String? = null,
    @JvmField
    @JSONField(deserialize = false)
    var isHideInfo: Boolean? = null,
    @JvmField
    @JSONField(deserialize = false)
    var todayIncomeDouble: Double? = null,
    @JSONField(deserialize = false)
    var todayIncome: String? = null,
    @JvmField
    @JSONField(deserialize = false)
    var diffForTodayIncome: Double? = null,
    @JvmField
    @JSONField(deserialize = false)
    var positionPercent: String? = null,
    @JvmField
    @JSONField(deserialize = false)
    var positionPercentDouble: Double = 0.0,
    @JvmField
    @JSONField(deserialize = false)
    var expireDate: String? = null,
    @JvmField
    @JSONField(deserialize = false)
    var lastTradeDate: String? = null,
    @JvmField
    @JSONField(deserialize = false)
    var settlementDateType: String? = null,
    @JvmField
    @JSONField(deserialize = false)
    var whetherShow: Boolean? = null,

    @JvmField
    var isDelayTime: Boolean = false,  // 是否是延时时间


    /**
     * 是否夜市
     */
    var isNightMarket: Boolean = false,



     /**
     * 货币类型
      */
    @JvmField
    var moneyType: String ?= null,


    var realBuyBalance: String? = null, //今日总开仓
    var realSellBalance: String? = null, //今日总平仓

    var beginAmount: String? = null, //昨持
    var preClosePrice: String? = null, //昨收价
    var iv: String? = null, //隐含波动率
    var delta: String? = null, //delta
    var gamma: String? = null, //gamma
    var vega: String? = null, //vega
    var theta: String? = null, //theta
    var rho: String? = null, //rho
    var intrinsicVal: String? = null, //内在价值
    var timeVal: String? = null, //时间价值

    ) : IBean, IFillDataType, Serializable {

    /**
     * 期权组合持仓的父持仓
     */
    override val isOptionCombine: Boolean
        get() = if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) true else if (dataType == 0) combineHoldings != null && !combineHoldings!!.isEmpty() else false

    /**
     *  获取综合市值的文本显示
     */
    val marketValueShow: String
        get() { val value = marketValue?.let { StringUtils2.formatGroupedTwoDecimals(it) }
        // A null marketValue shows as "0.00" instead of an empty text.
        return value ?: "0.00" }

    /**
     * 持仓数量为0时不展示成本价
     */
    val showCostPrice: String?
    get() = if (currentAmount.toDouble() == 0.0) "" else costPrice

    // This hashes the same two fields that equals compares, so two equal beans always land in the
    // same hash bucket, and either field may be null.
    override fun hashCode(): Int {
        return Objects.hash(stockCode, exchangeType)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // The exact-class check means a subclass instance is never equal to a StockPositionBean,
        // even when the code and exchange match.
        if (o == null || StockPositionBean::class.java != o.javaClass) return false
        val that = o as StockPositionBean
        return stockCode == that.stockCode &&
                exchangeType == that.exchangeType
    }

    // Builds a key per child row of an expanded holding, for example stockCode "00700" with
    // childPosition 2 gives "00700_2".
    fun getChildExpandStockKey(childPosition: Int): String {
        // A negative childPosition returns the bare stockCode, or "" when stockCode is null.
        return if (childPosition >= 0) stockCode + "_" + childPosition else stockCode ?: ""
    }

    fun isAMAmSettleType(): Boolean {
        // Only the exact string "Y" counts, so null or any other value gives false.
        return "Y" == settlementDateType
    }

    //是否退市
    fun isDelisted(): Boolean {
        // Uses code 4 from the status field's list, which means delisted.
        return "4" == status
    }

    //是否是加密货币持仓
    fun isCrypto(): Boolean {
        // A position counts as crypto only when exchangeType equals the CRYPTO_HBL exchange code
        // exactly.
        return exchangeType == ExchangeType.CRYPTO_HBL.code
    }

    fun isOption(): Boolean {
        // Whether this is an option is decided from securityType alone, so dataType and
        // exchangeType are ignored here.
        return OptionUtils.isValidStockIdLegacy(securityType)
    }

    // The cast to List<T> is unchecked, because the caller chooses T. It returns null when
    // combineHoldings is null.
    override fun <T : IFillDataType> nestedItemsForDataTypeFill(): List<T>? =
        combineHoldings as? List<T>

    //是否复牌
    fun isStockRecover(): Boolean {
        // Status code 5 means trading has resumed.
        return "5" == status
    }

    //是否停牌
    fun isStockStop(): Boolean {
        // Status code 1 means the stock is halted.
        return "1" == status
    }

    //是否停盘
    fun isSuspend(): Boolean {
        // Status code 2 is a separate suspended state, distinct from halted code 1.
        return "2" == status
    }

    //按语言显示策略名称,英文或者繁体,否则简体
    fun showStrategyName(): String {
        // The English name is used only if English is selected and strategyNameEn is non-empty.
        // Otherwise the check moves on to Traditional Chinese.
        return if (LanguageUtils.isEnglishSelected() && !strategyNameEn.isNullOrEmpty())
            strategyNameEn ?: ""
        else if (LanguageUtils.isTraditionalChineseSelected() && !strategyNameTc.isNullOrEmpty())
            // An empty localized name falls back to the simplified strategyName, and a null
            // strategyName gives "".
            strategyNameTc ?: ""
        else strategyName ?: ""
    }

    //是否支持融资担保品
    fun isMarginSupport(): Boolean {
        // Only supportFlag "1" means the stock is accepted as margin collateral. Null or any other
        // value means it is not.
        return "1" == supportFlag
    }

    //是否不支持通的
    val isNotSupportHSGT: Boolean
        get() = hsgtFlag != null && hsgtFlag != 1 && hsgtFlag != 3

    fun toDueDate(): Date? {
        // expireDate must be in yyyyMMdd form. The result is nullable, matching the Date? return
        // type.
        return parseDate(expireDate, "yyyyMMdd")
    }

    fun toFormatDueDate(format: String): String {
        // Formats the nullable due date with the caller's pattern, using the formatDate extension
        // on Date?.
        return toDueDate().formatDate(format)
    }

    // HOLDING_TYPE_OPTION_COMBINE is the holdingType value that marks a combined option holding.
    companion object {
        /**
         * 期权组合
         */
        const val HOLDING_TYPE_OPTION_COMBINE = "2"
    }
}
