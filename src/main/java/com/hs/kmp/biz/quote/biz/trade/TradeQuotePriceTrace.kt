/*
 * Stamps quote beans with increasing trace ids and writes debug log lines, so one price update can
 * be followed across detail beans, trade quote beans and order-book beans. markDetail puts a fresh
 * id and a source label on a detail bean, then logs its summary. detail, quote and stall each turn
 * a bean into one summary line for the context argument of log. log adds the stage, id, epoch
 * milliseconds and thread name. The id counter is the only mutable state and is guarded by a lock.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.logger.currentThreadName
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.datetime.Clock

internal object TradeQuotePriceTrace {
    /** Callers reach this object as `TradeQuotePriceTrace.instance`. */
    val instance: TradeQuotePriceTrace get() = this


    private const val TAG = "TradeQuotePriceTrace"
    /**
     * Guards only traceCounter; the log and summary methods run without it.
     */
    private val traceLock = ReentrantLock()
    /**
     * Starts at 0, so the first id handed out is 1.
     */
    private var traceCounter = 0L

    /**
     * Increment and read happen under the same lock, so concurrent callers each get a distinct id:
     * calls from two threads get 1 and 2, never both 2.
     */
    fun nextTraceId(): Long = traceLock.withLock {
        traceCounter += 1
        traceCounter
    }

    fun nowMillis(): Long = Clock.System.now().toEpochMilliseconds()

    /**
     * Every line is emitted through HSKLog.d with output set to true.
     */
    fun log(stage: String, traceId: Long, context: String) {
        HSKLog.d(
            tag = TAG,
            message = "stage=$stage traceId=$traceId atMs=${nowMillis()} thread=${currentThreadName()} $context",
            output = true
        )
    }

    /**
     * The id and source are written onto the bean before logging, so the DETAIL_SOURCE line
     * already shows the new id.
     */
    fun markDetail(bean: StockDetailQuoteBean, source: String) {
        bean.priceTraceId = nextTraceId()
        bean.priceTraceSource = source
        log("DETAIL_SOURCE", bean.priceTraceId, detail(bean))
    }

    /**
     * "top" and "pre" take the first bid and ask levels; a null or empty level list prints as
     * "null" inside the line.
     */
    fun detail(bean: StockDetailQuoteBean?): String =
        bean?.let {
            "code=${it.securityCode} detailObject=${it.hashCode()} sourceId=${it.priceTraceId} " +
                "source=${it.priceTraceSource} detailMkt=${it.mktTmType} tradeTime=${it.tradeTime} " +
                "top=${it.bidLevelList?.firstOrNull()?.price}/${it.askLevelList?.firstOrNull()?.price} " +
                "pre=${it.pHqdata?.bidLevelList?.firstOrNull()?.price}/${it.pHqdata?.askLevelList?.firstOrNull()?.price} " +
                "night=${it.overnightBidPrice}/${it.overnightAskPrice} last=${it.lastPrice}"
        } ?: "detail=null"

    /**
     * Same layout as detail, but reads flat bidPrice and askPrice fields, and overnight prices
     * from overnightData.
     */
    fun quote(bean: TradeQuoteBean?): String =
        bean?.let {
            "code=${it.securityCode} quoteObject=${it.hashCode()} quoteTraceId=${it.priceTraceId} " +
                "quoteSource=${it.priceTraceSource} quoteMkt=${it.mktTmType} tradeTime=${it.tradeTime} " +
                "top=${it.bidPrice}/${it.askPrice} " +
                "pre=${it.pHqdata?.bidPrice}/${it.pHqdata?.askPrice} " +
                "night=${it.overnightData?.bidPrice}/${it.overnightData?.askPrice} last=${it.lastPrice}"
        } ?: "quote=null"

    /**
     * Order-book summary: no last price, but it adds the isSingleSidePush and isBid flags.
     */
    fun stall(bean: StallBean?): String =
        bean?.let {
            "code=${it.securityCode} bookTraceId=${it.priceTraceId} bookMkt=${it.mktTmType} " +
                "singleSide=${it.isSingleSidePush} isBid=${it.isBid} " +
                "top=${it.bidLevelList?.firstOrNull()?.price}/${it.askLevelList?.firstOrNull()?.price} " +
                "pre=${it.pHqdata?.bidLevelList?.firstOrNull()?.price}/${it.pHqdata?.askLevelList?.firstOrNull()?.price} " +
                "night=${it.overnightData?.bidLevelList?.firstOrNull()?.price}/${it.overnightData?.askLevelList?.firstOrNull()?.price}"
        } ?: "book=null"
}
