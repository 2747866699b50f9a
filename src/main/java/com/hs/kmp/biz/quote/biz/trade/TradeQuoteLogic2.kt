/*
 * Builds and updates trade-panel quote beans from stock detail responses and order-book pushes.
 * buildTradeQuote copies a StockDetailQuoteBean into a TradeQuoteBean, reusing the current bean
 * when a realtime push matches its security, and resolveMktTmType picks the session type that bean
 * carries. mergeStall works the other way, writing a StallBean's bid/ask levels into the detail
 * quote; the stall's mktTmType selects the pre/after-hours, overnight or regular fields.
 * RealtimeFlagCache is shared state: buildTradeQuote stores each non-blank vbroker flag there, and
 * isVbrokerTradeOn reads it back when a later quote lacks one.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.stockCenter.bean.PreAfterBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.RealtimeFlagCache
import com.hs.kmp.biz.util.MarketTypeChecker

internal object TradeQuoteLogic2 {
    // Falls back to the cached flag when the quote carries neither "1" nor "0".
    private fun isVbrokerTradeOn(detailQuote: StockDetailQuoteBean): Boolean {
        // A cache miss counts as off, since only an exact true passes the comparison.
        return when (detailQuote.vbrokerTradeFlagBefore) {
            "1" -> true
            "0" -> false
            else -> RealtimeFlagCache.getCachedFlag(detailQuote.securityCode, detailQuote.dataType) == true
        }
    }

    /**
     * Uses the live session from OptionTradeSessionUtil only for US options with pre-market option
     * permission, no full option permission and the vbroker flag on. If any condition fails, the
     * quote's own mktTmType is kept, and null input gives null.
     */
    fun resolveMktTmType(detailQuote: StockDetailQuoteBean?): String? {
        if (detailQuote == null) return null
        if (MarketTypeChecker.isUsOption(detailQuote.dataType) &&
            QuotesPermissionUtil.hasUsPreMarketOptionPermission() &&
            !QuotesPermissionUtil.hasUsOptionPermission() &&
            isVbrokerTradeOn(detailQuote)
        ) {
            return OptionTradeSessionUtil.currentMktType()
        }
        return detailQuote.mktTmType
    }

    /**
     * With null rspData, a push keeps the current bean unchanged, while a full response returns
     * null.
     */
    fun buildTradeQuote(
        current: TradeQuoteBean?,
        rspData: StockDetailQuoteBean?,
        isRealtimePush: Boolean,
    ): TradeQuoteBean? {
        if (rspData == null) {
            return if (isRealtimePush) current else null
        }
        // A push for the same security updates the existing bean in place.
        val target = if (
            isRealtimePush &&
            current?.securityCode == rspData.securityCode &&
            current?.dataType == rspData.dataType
        ) {
            // The fallback runs when current is null and rspData's securityCode and dataType are
            // also both null, because null equals null in the match above.
            current ?: TradeQuoteBean()
        } else {
            // Non-push responses and pushes for another security get a fresh bean, so fields from
            // the previous stock never carry over.
            TradeQuoteBean()
        }
        target.apply {
            securityCode = rspData.securityCode
            dataType = rspData.dataType
            name = rspData.name
            lastPrice = rspData.lastPrice
            preClosePrice = rspData.preClosePrice
            highAndLow = rspData.highAndLow
            highAndLowLimited = rspData.highAndLowLimited
            lotSize = rspData.lotSize
            tradeTime = rspData.tradeTime
            mktTmType = resolveMktTmType(rspData)
            stockStatus = rspData.stockStatus
            stockStatusDescr = rspData.stockStatusDescr
            tradeStatus = rspData.tradeStatus
            tradeStatusDescr = rspData.tradeStatusDescr
            highestPrice = rspData.highestPrice
            lowestPrice = rspData.lowestPrice
            spreadCode = rspData.spreadCode
            multiplier = rspData.multiplier
            tickSize = rspData.tickSize
            posFlag = rspData.posFlag
            casFlag = rspData.casFlag
            // Only level one of each side is kept. A null list leaves earlier bid values on a
            // reused bean, while an empty list sets them to null.
            rspData.bidLevelList?.let {
                bidPrice = it.firstOrNull()?.price
                bidVol = it.firstOrNull()?.aggregateQuantity0
            }
            rspData.askLevelList?.let {
                askPrice = it.firstOrNull()?.price
                askVol = it.firstOrNull()?.aggregateQuantity0
            }
            // A null pHqdata leaves any earlier pre/after-hours data on a reused bean; otherwise a
            // new QuoteSideData replaces it.
            rspData.pHqdata?.let {
                pHqdata = QuoteSideData().apply {
                    highPrice = it.pLast
                    lowPrice = it.pHighAndLow
                    closePrice = it.preClosePrice
                    limitUpPrice = it.pType
                    openPrice = it.pHighAndLowLimited
                    askVolume = it.pTime
                    askPrice = it.askLevelList?.firstOrNull()?.price
                    bidVolume = it.askLevelList?.firstOrNull()?.aggregateQuantity0
                    prevClosePrice = it.bidLevelList?.firstOrNull()?.aggregateQuantity0
                    bidPrice = it.bidLevelList?.firstOrNull()?.price
                }
            }
            val flagBefore = rspData.vbrokerTradeFlagBefore
            // A blank flag in a push leaves the bean's previous flag in place, while a full
            // response writes the blank value through. Non-blank flags are also cached for
            // isVbrokerTradeOn.
            if (!flagBefore.isNullOrBlank()) {
                vbrokerTradeFlagBefore = flagBefore
                RealtimeFlagCache.putCachedFlag(
                    rspData.securityCode,
                    rspData.dataType,
                    flagBefore,
                )
            } else if (!isRealtimePush) {
                vbrokerTradeFlagBefore = flagBefore
            }
            // Overnight quote fields come from overnightData, but the level-one prices and volumes
            // come from the flat fields that mergeStall's "-3" branch writes.
            rspData.overnightData?.let {
                overnightData = QuoteSideData().apply {
                    highPrice = it.lastPrice
                    lowPrice = it.highAndLow
                    closePrice = it.preClosePrice
                    openPrice = it.highAndLowLimited
                    askVolume = it.tradeTime
                    askPrice = rspData.overnightAskPrice
                    bidVolume = rspData.overnightAskVol
                    bidPrice = rspData.overnightBidPrice
                    prevClosePrice = rspData.overnightBidVol
                    limitUpPrice = rspData.overnightStatus
                    limitDownPrice = rspData.overnightFlag
                }
            }
        }
        return target
    }

    /**
     * Creates pHqdata on a US option detail quote that has none, so the level lists written next
     * have a target. pType falls back to stall.mktTmType and preClosePrice falls back to the
     * detail's own. If stall.pHqdata is null, nothing is created and the later writes do nothing.
     */
    private fun fillPreAfterHq(
        detailQuote: StockDetailQuoteBean,
        stall: StallBean,
    ) {
        if (detailQuote.pHqdata == null && MarketTypeChecker.isUsOption(detailQuote.dataType)) {
            stall.pHqdata?.let {
                detailQuote.pHqdata = PreAfterBean().apply {
                    pType = it.pType ?: stall.mktTmType
                    preClosePrice = it.preClosePrice ?: detailQuote.preClosePrice
                }
            }
        }
    }

    /**
     * Merges an order-book push into the detail quote in place. Null input or a mismatched
     * securityCode is logged and ignored.
     */
    fun mergeStall(
        detailQuote: StockDetailQuoteBean?,
        stall: StallBean?,
    ) {
        if (stall == null || detailQuote == null || stall.securityCode != detailQuote.securityCode) {
            TradeQuotePriceTrace.log(
                "STALL_MERGE_SKIP",
                stall?.priceTraceId ?: 0L,
                "input=[${TradeQuotePriceTrace.stall(stall)}] detail=[${TradeQuotePriceTrace.detail(detailQuote)}]",
            )
            return
        }
        val before = TradeQuotePriceTrace.detail(detailQuote)
        // A two-sided push updates both sides, while a single-side push updates only the side that
        // isBid names. For example, isSingleSidePush=true with isBid=false gives updateBid=false
        // and updateAsk=true, and a null isBid updates neither side.
        val updateBid = !stall.isSingleSidePush || stall.isBid == true
        val updateAsk = !stall.isSingleSidePush || stall.isBid == false
        HSKLog.i(
            "TradeQuoteLogic",
            "#TQ 更新 ${stall.mktTmType} 买卖档数据",
        )

        when (stall.mktTmType) {
            "-1", "-2", "9" -> {
                fillPreAfterHq(detailQuote, stall)
                // Empty lists are skipped, so a push without levels does not erase existing depth.
                stall.pHqdata?.bidLevelList
                    ?.takeIf { updateBid && it.isNotEmpty() }
                    ?.let { detailQuote.pHqdata?.bidLevelList = it }
                stall.pHqdata?.askLevelList
                    ?.takeIf { updateAsk && it.isNotEmpty() }
                    ?.let { detailQuote.pHqdata?.askLevelList = it }
            }

            "-3" -> {
                // Only the first overnight level is stored, in flat fields; an empty list has no
                // first element, so nothing is written.
                stall.overnightData?.askLevelList
                    ?.takeIf { updateAsk }
                    ?.firstOrNull()
                    ?.let {
                        detailQuote.overnightAskPrice = it.price
                        detailQuote.overnightAskVol = it.aggregateQuantity0
                    }
                stall.overnightData?.bidLevelList
                    ?.takeIf { updateBid }
                    ?.firstOrNull()
                    ?.let {
                        detailQuote.overnightBidPrice = it.price
                        detailQuote.overnightBidVol = it.aggregateQuantity0
                    }
            }

            else -> {
                // Regular-session levels replace the detail's whole lists rather than only the top
                // level.
                stall.askLevelList
                    ?.takeIf { updateAsk && it.isNotEmpty() }
                    ?.let { detailQuote.askLevelList = it }
                stall.bidLevelList
                    ?.takeIf { updateBid && it.isNotEmpty() }
                    ?.let { detailQuote.bidLevelList = it }
            }
        }
        // Logs before and after snapshots under the stall's priceTraceId, so each merge can be
        // traced.
        TradeQuotePriceTrace.log(
            "STALL_MERGE",
            stall.priceTraceId,
            "updateBid=$updateBid updateAsk=$updateAsk input=[${TradeQuotePriceTrace.stall(stall)}] before=[$before] after=[${TradeQuotePriceTrace.detail(detailQuote)}]",
        )
    }
}
