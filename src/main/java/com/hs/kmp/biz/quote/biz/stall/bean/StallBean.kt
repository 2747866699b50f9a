/*
 * Holds one serializable order-book snapshot (bid and ask levels plus previous close) and picks
 * which nested copy to expose by mktTmType: "-1", "-2" and "9" read pHqdata, "-3" reads
 * overnightData, and any other value reads the top-level fields. Callers should go through the
 * getters rather than the raw lists, because the getters apply this routing. Each list getter also
 * logs the source and level-1 price under priceTraceId.
 */
package com.hs.kmp.biz.quote.biz.stall.bean

import com.hs.kmp.baselib.logger.HSKLog
import quote.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// 实时行情
@Serializable
data class StallBean(
    var securityCode: String? = null,//证券代码
    var mktTmType: String? = null,//市场时间类型
    var preClosePrice: String? = null,//昨收
    val spreadLevel: String? = null,//五档信息_精简
    var bidLevelList: List<StallDetailBean>? = null, //买档
    var askLevelList: List<StallDetailBean>? = null, //卖档
    val pHqdata: StallPhqBean? = null, //集合竞价模式，集合竞价数据在里面
    val overnightData: StallPhqBean? = null, //隔夜数据，mktTmType=-3
    var isBid: Boolean? = false,//是否可以报价 true 可以  false 不可以
    var delayTag: Boolean? = false,//是否为延时 true 是 false 否
    var entrustMax: Double = 0.0,//委托价格上限
) : QuoteBean {
    /**
     * Transient fields are left out of serialization, so a decoded bean keeps false and 0 until a
     * caller sets them.
     */
    @Transient var isSingleSidePush: Boolean = false
    /**
     * Read here only inside log messages, where it ties together the ask and bid reads of one
     * snapshot.
     */
    @Transient var priceTraceId: Long = 0
    fun getAskList(): List<StallDetailBean>? {
        // Types -1, -2 and 9 read from pHqdata, -3 from overnightData, anything else from the
        // top-level lists. A missing nested bean yields null, with no fallback to askLevelList;
        // null levels in a nested list are dropped.
        return if (mktTmType == "-1" || mktTmType == "-2" ||
            mktTmType == "9"
        ) {
            // Order is kept, so the first element is still level 1 after null entries are removed.
            val sourceList = pHqdata?.askLevelList?.filterNotNull()
            HSKLog.d("TradeQuotePriceCompare", "source=StallBean traceId=${priceTraceId} side=ask securityCode=${securityCode} mktTmType=${mktTmType} ask1=${sourceList?.firstOrNull()?.price} sourceList=pHqdata", output = true)
            sourceList
        } else if (mktTmType == "-3") {
            val sourceList = overnightData?.askLevelList?.filterNotNull()
            HSKLog.d("TradeQuotePriceCompare", "source=StallBean traceId=${priceTraceId} side=ask securityCode=${securityCode} mktTmType=${mktTmType} ask1=${sourceList?.firstOrNull()?.price} sourceList=overnightData", output = true)
            sourceList
        }
        else {
            HSKLog.d("TradeQuotePriceCompare", "source=StallBean traceId=${priceTraceId} side=ask securityCode=${securityCode} mktTmType=${mktTmType} ask1=${askLevelList?.firstOrNull()?.price} sourceList=askLevelList", output = true)
            askLevelList
        }
    }

    /**
     * Same routing as getAskList, but reading the bid side of each source.
     */
    fun getBidList(): List<StallDetailBean>? {
        return if (mktTmType == "-1" || mktTmType == "-2" || mktTmType == "9"
        ) {
            val sourceList = pHqdata?.bidLevelList?.filterNotNull()
            HSKLog.d("TradeQuotePriceCompare", "source=StallBean traceId=${priceTraceId} side=bid securityCode=${securityCode} mktTmType=${mktTmType} bid1=${sourceList?.firstOrNull()?.price} sourceList=pHqdata", output = true)
            sourceList
        } else if (mktTmType == "-3") {
            val sourceList = overnightData?.bidLevelList?.filterNotNull()
            HSKLog.d("TradeQuotePriceCompare", "source=StallBean traceId=${priceTraceId} side=bid securityCode=${securityCode} mktTmType=${mktTmType} bid1=${sourceList?.firstOrNull()?.price} sourceList=overnightData", output = true)
            sourceList
        }
        else {
            HSKLog.d("TradeQuotePriceCompare", "source=StallBean traceId=${priceTraceId} side=bid securityCode=${securityCode} mktTmType=${mktTmType} bid1=${bidLevelList?.firstOrNull()?.price} sourceList=bidLevelList", output = true)
            bidLevelList
        }
    }

    /**
     * Unlike getBidList, this reads the top-level bid list whatever mktTmType is. It returns ""
     * when the list is null or empty or the first price is null.
     */
    fun getBuyFirstPrice(): String {
        return bidLevelList?.firstOrNull()?.price ?: ""
    }

    /**
     * Reads only the top-level ask list, and falls back to "" the same way as getBuyFirstPrice.
     */
    fun getSellFirstPrice(): String {
        return askLevelList?.firstOrNull()?.price ?: ""
    }

    // 获取当前时段的昨收价
    fun getCurrentPreClosePrice(): String {
        // A nested bean without a previous close falls back to the top-level value. For example,
        // with mktTmType "-2", a null pHqdata.preClosePrice and a top-level "10.5", the result is
        // "10.5". If both are null, the result is "".
        return when (mktTmType) {
            "-1", "-2", "9" -> {
                pHqdata?.preClosePrice
                    ?: preClosePrice
            }
            "-3" -> overnightData?.preClosePrice ?: preClosePrice
            else -> preClosePrice
        } ?: ""
    }
}
