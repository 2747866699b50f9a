package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.StockCodeUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 委托单：订单列表接口返回的一条委托（新版字段）。
 * The fields are those of the order detail (EntrustDetailBean); codes and types come as strings.
 */
@Serializable
data class EntrustOrderNewBean(
    var stockCode: String? = null,
    var stockName: String? = null,
    var stockNameEn: String? = null,
    var stockNameBig5: String? = null,
    var exchangeType: String? = null,
    var dataType: String? = null,
    var securityType: String? = null,
    var entrustBs: String? = null,
    var status: String? = null,
    var statusDesc: String? = null,
    var canBeCanceled: String? = null,
    var canBeUpdated: String? = null,
    var entrustPrice: String? = null,
    var entrustAmount: String? = null,
    var businessPrice: String? = null,
    var businessAmount: String? = null,
    var lastPrice: String? = null,
    var entrustTime: String? = null,
    var originalEntrustTime: String? = null,
    var entrustId: String? = null,
    var entrustType: String? = null,
    var entrustTypeNum: String? = null,
    var fromSourceType: String? = null,
    var fromSourceId: String? = null,
    var hsDataFlag: String? = null,
    var tradeDate: String? = null,
    var sessionType: String? = null,
    var rejectReason: String? = null,
    var remark: String? = null,
    var completed: String? = null,
    var orderType: String? = null,
    var orderOptions: String? = null,
    var validType: String? = null,
    var validTime: String? = null,
    var queryParamStr: String? = null,
    var index: String? = null,
    var isValid: String? = null,
    var legs: List<EntrustOrderNewBean>? = null,
    /** the order's date (history lists show and group by it) */
    var date: String? = null,
    /** the futures contract trades in the night (T+1) session */
    var isSupportT1: Boolean = false,
    /** scene the order came from (passed on to the order detail) */
    var scene: String? = null,
    /** labels shown beside the order; the first non-blank one is displayed */
    var orderTag: List<EntrustOrderTag>? = null,
    /** order validity code (kept when the order is modified) */
    var orderValidity: String? = null,
) : QuoteBean {
    /** name in the selected language (simplified: stockName, traditional: stockNameBig5), else stockNameEn */
    fun showStockName(): String? = when {
        LanguageUtils.isSimplifiedChineseSelected() -> stockName
        LanguageUtils.isTraditionalChineseSelected() -> stockNameBig5
        else -> null
    } ?: stockNameEn

    /** code without its exchange suffix */
    fun showStockCode(): String? = StockCodeUtils.stripExchangeSuffix(stockCode)

    /** a (US) option order, read from its data type */
    val isOption: Boolean
        get() = MarketTypeChecker.isUsOption(dataType)

    /** Set on the client from the quote permission of the order's code, not by the server. */
    @Transient
    var delayQuotes: Boolean = false

    /** Finished orders (filled, cancelled, rejected) come with completed "1". */
    val isCompleted: Boolean
        get() = completed == "1"

    /** Only the exact string "3" counts as the night session. */
    val isNightMkt: Boolean
        get() = sessionType == "3"

    fun canRevoke(): Boolean = canBeCanceled == "1"

    fun canChangeOrder(): Boolean = canBeUpdated == "1"

    /**
     * A market order: entrust type 5 (market) on the US exchange "P", or 1 (auction) or 5 (market)
     * on the HK exchange "K", as the order detail bean counts it; a list may pass its own exchange type.
     */
    fun isMarketEntrustType(exchangeType: String? = this.exchangeType): Boolean {
        val type = entrustTypeNum?.toIntOrNull() ?: 0
        return (exchangeType.equals("P", true) && type == 5) ||
            (exchangeType.equals("K", true) && (type == 1 || type == 5))
    }

    /** A buy order: entrustBs 1 (buy) or 3 (buy to close a short), as the order page's buttons count it. */
    val isBuy: Boolean
        get() = entrustBs == "1" || entrustBs == "3"

    fun hasOptionCombineLegs(): Boolean = isOptionCombine && !legs.isNullOrEmpty()

    /**
     * A US option combo data type is a combination. Any other non-zero data type is not; with no
     * data type, an orderType of 2 or any legs make it one (as the order detail decides).
     */
    val isOptionCombine: Boolean
        get() {
            if (MarketTypeChecker.isUsOptionCompose(dataType)) return true
            if ((dataType?.toIntOrNull() ?: 0) != 0) return false
            return orderType == "2" || legs?.isNotEmpty() == true
        }
}
