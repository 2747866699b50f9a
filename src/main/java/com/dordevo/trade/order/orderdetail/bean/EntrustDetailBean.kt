/*
 * Holds one order record for a detail view and derives display and classification values from its
 * raw string fields. The displayed price depends on isMarketEntrustType, which combines
 * exchangeType with the parsed entrustTypeNum. The session checks compare sessionType codes, and
 * strategyNameCompat picks a strategy name by the selected language. isOptionCombine and
 * nestedItemsForDataTypeFill let the data-type fill logic treat legs as nested items. isOption is
 * computed once at construction, so changing securityType later does not update it.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.bean.IFillDataType
import com.dordevo.trade.common.bean.asDataTypeFillTarget
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.utils.OptionUtils
import com.draledor.common.domain.IBean
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * Almost every field is nullable and defaults to an empty string or a fixed number; only dataType
 * must be passed by the caller.
 */
data class EntrustDetailBean(
    override var stockCode: String? = "",
    override var exchangeType: String? = "",
    override var dataType: Int,
    override var securityType: Int = 0,
    var stockNameEn: String? = "",
    override var stockName: String? = "",
    var stockNameBig5: String? = "",
    var entrustBs: Int? = 0,
    var status: String? = "",
    var statusDesc: String? = "",
    var canBeCanceled: String? = "",
    var canBeUpdated: String? = "",
    var entrustPrice: String? = "",
    var entrustBalance: String? = "",
    var entrustAmount: String? = "",
    var businessPrice: String? = "",
    var businessAmount: String? = "",
    var businessBalance: String? = "",
    var unBusinessAmount: String? = "",
    var entrustTime: String? = "",
    var businessTime: String? = "",
    var entrustId: String? = "",
    var entrustType: String? = "",
    var entrustTypeNum: String? = "",
    var fromSourceType: String? = "",
    var fromSourceId: String? = "",
    var hsDataFlag: String? = "",
    var tradeDate: String? = "",
    var sessionType: String? = "",
    var rejectReason: String? = "",
    var date: String? = "",
    var completed: String? = "",
    var originalEntrustTime: Long? = 0,
    var originalBusinessTime: Long? = 0,
    var orderType: Int? = 1,
    var strategyId:String? = null,
    var strategyName:String? = null,
    var strategyNameTc:String? = null,
    var strategyNameEn:String? = null,
    var legs: List<EntrustOrderNewBean>? = null
) : IBean, IFillDataType {
    /**
     * 是否为期权，按创建时的securityType判断
     */
    val isOption: Boolean = OptionUtils.isValidStockIdLegacy(securityType)

    /**
     * 展示用委托价格，市价单显示市价文字
     */
    fun getEntrustPriceForShow(): String? {
        // For market-type orders the stored price is replaced by localized market-price text.
        if (isMarketEntrustType()) {
            return ResourceUtils.getStringById(R.string.ts_price_market)
        }
        return entrustPrice
    }

    // 按当前语言取策略名，取不到时回退到strategyName
    val strategyNameCompat: String?
        get() {
            // A language branch only wins if its localized name is non-empty; for example, with
            // English selected and strategyNameEn empty, name is null and the result falls back to
            // strategyName.
            val name =
                if (LanguageUtils.isEnglishSelected() && !strategyNameEn.isNullOrEmpty())
                    strategyNameEn else if (LanguageUtils.isTraditionalChineseSelected() && !strategyNameTc.isNullOrEmpty())
                    strategyNameTc else if (LanguageUtils.isSimplifiedChineseSelected() && !strategyName.isNullOrEmpty())
                    strategyName else null
        return name ?: strategyName
    }

    fun isAllowPreMkt(): Boolean {
        // Only the exact code "1" counts, so a null or blank sessionType returns false.
        return TextFormatUtils.isNonBlank(sessionType) && sessionType == "1"
    }

    fun isMarketEntrustType() : Boolean {
        // A null or non-numeric entrustTypeNum parses to zero before the comparisons.
        val entrustTypeNumInt = TextFormatUtils.parseIntOrZero(entrustTypeNum)
        // This is true for a P-market order of the US market type, or for an HK order of the
        // auction or market type; any other exchangeType returns false.
        return (StockCodeUtils.isPMarket(exchangeType) && entrustTypeNumInt == TradeOrderType.US_TYPE_MARKET.getTypeInt())
                || (StockCodeUtils.isHkMarketLetter(exchangeType) && (TradeOrderType.HK_AUCTION.getTypeInt() == entrustTypeNumInt
                        || entrustTypeNumInt == TradeOrderType.HK_TYPE_MARKET.getTypeInt()))
    }


    fun isNightMkt(): Boolean {
        // Only the exact code "3" counts as the night session.
        return TextFormatUtils.isNonBlank(sessionType) && sessionType == "3"
    }

    override val isOptionCombine: Boolean get() {
        // A US option combination dataType is a combination no matter what legs holds.
        if (MarketTypeChecker.isUsOptionCompose(dataType.toString())) {
            return true
        }
        // Any other non-zero dataType is never a combination.
        if (dataType != 0) {
            return false
        }
        // orderType 2 alone marks a combination; otherwise, including when orderType is null,
        // non-empty legs decide, so orderType 1 with two legs gives true and with null legs gives
        // false.
        if (orderType == null || orderType != 2) {
            // 非组合委托时，有legs即视为组合
            return legs?.isNotEmpty() == true
        }
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IFillDataType> nestedItemsForDataTypeFill(): List<T>? {
        // Each leg is converted to a fill target, and null legs return null; the cast is
        // unchecked, so T must match what asDataTypeFillTarget produces.
        return legs?.map { it.asDataTypeFillTarget() } as List<T>?
    }
}
