package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 委托单：订单列表接口返回的一条委托（新版字段）。
 * The fields are those of the order detail (EntrustDetailBean); codes and types come as strings.
 */
@Serializable
class EntrustOrderNewBean(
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
) : QuoteBean {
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
     * on the HK exchange "K", as the order detail bean counts it.
     */
    fun isMarketEntrustType(): Boolean {
        val type = entrustTypeNum?.toIntOrNull() ?: 0
        return (exchangeType.equals("P", true) && type == 5) ||
            (exchangeType.equals("K", true) && (type == 1 || type == 5))
    }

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
