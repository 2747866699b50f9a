/*
 * Merges a pushed quote snapshot into a stock detail bean, but only when the snapshot and the bean
 * carry the same security code. update guards the input, then dispatchSnapShot picks a
 * trading-session branch from mktTmType: "-3" writes into overnightData, "-1", "-2" and "9" write
 * into pHqdata, and any other value writes the top-level price fields. applyBasicFields then runs
 * for every session type. Each field is replaced only by a non-blank snapshot value, and change
 * and change rate are recomputed from the merged last price and previous close.
 */
package com.hs.kmp.biz.quote.stockCenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.calculation.QuoteCalculate
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.stockCenter.bean.PreAfterBean
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.QuoteSeniorCalculate
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * 应用快照数据到 [StockDetailQuoteBean]。
 */
object SnapShotUpdater {
    /** Callers reach this object as `SnapShotUpdater.instance`. */
    val instance: SnapShotUpdater get() = this


    private const val TAG = "TradeQuoteLogic"

    /**
     * 创建默认的盘前盘后数据对象，若行情 pHqdata 为空时使用。
     */
    private fun createPreAfterData(
        snapShot: SnapShotBean,
        stock: StockDetailQuoteBean
    ): PreAfterBean? {
        // Non-US-option data types get null, so when pHqdata is absent the pre/after branch writes
        // nothing.
        if (!MarketTypeChecker.isUsOption(stock.dataType)) return null

        // Only session type "-1" creates the bean; "-2" or "9" with a null pHqdata update nothing.
        if (snapShot.mktTmType != "-1") return null

        // The new bean is attached to stock before any fields are written, so the writes in
        // applyPreAfterFields land on stock.pHqdata.
        return PreAfterBean().also { stock.pHqdata = it }
    }

    /**
     * 格式化 tradeTime：按空格分割后取最后一段，符合条件的市场追加本地化后缀。
     */
    private fun formatTradeTime(tradeTime: String?, dataType: String?): String? {
        if (tradeTime == null || dataType == null) return null

        val parts = tradeTime.split(" ")
        // A value with no space, such as "10:00:00", is returned unchanged and gets no suffix.
        if (parts.size < 2) return tradeTime
        val timeSuffix = if (MarketTypeChecker.isUsMarket(dataType)) {
            toLocal(MR.strings.trade_app_1000_1_58)
        } else {
            ""
        }
        // 以空格分割后取最后一段
        return parts.last() + " " + timeSuffix
    }

    /**
     * Maps null, "" and whitespace-only strings to null, so every `?:` fallback below keeps the
     * existing value.
     */
    private fun nullIfBlank(value: String?): String? = value.takeUnless { it.isNullOrBlank() }

    /**
     * 应用所有交易时段共通的基础快照字段。
     */
    private fun applyBasicFields(snapShot: SnapShotBean, stock: StockDetailQuoteBean) = with(stock) {
        stockStatus = nullIfBlank(snapShot.stockStatus) ?: stockStatus
        highestPrice = nullIfBlank(snapShot.highestPrice) ?: highestPrice
        lowestPrice = nullIfBlank(snapShot.lowestPrice) ?: lowestPrice
        openPrice = nullIfBlank(snapShot.openPrice) ?: openPrice
        peRatio = nullIfBlank(snapShot.peRatio) ?: peRatio
        // The percent sign is added only to an incoming value, e.g. "1.25" becomes "1.25%"; a kept
        // old value is not suffixed again.
        turnOverRatio = snapShot.turnOverRatio.takeUnless { it.isNullOrBlank() }?.let { "${it}%" }
            ?: turnOverRatio
        totalMarketCap = nullIfBlank(snapShot.totalMarketCap) ?: totalMarketCap
        speed = nullIfBlank(snapShot.speed) ?: speed

        highest24h = nullIfBlank(snapShot.highest24h) ?: highest24h
        lowest24h = nullIfBlank(snapShot.lowest24h) ?: lowest24h
        volume24h = nullIfBlank(snapShot.volume24h) ?: volume24h
        turnOver24h = nullIfBlank(snapShot.turnOver24h) ?: turnOver24h
        highAndLow24h = nullIfBlank(snapShot.highAndLow24h) ?: highAndLow24h
        highAndLowLimited24h = nullIfBlank(snapShot.highAndLowLimited24h) ?: highAndLowLimited24h
    }

    /**
     * 常规时段的快照字段。
     */
    private fun applyRegularFields(snapShot: SnapShotBean, stock: StockDetailQuoteBean) = with(stock) {
        lastPrice = nullIfBlank(snapShot.lastPrice) ?: lastPrice
        preClosePrice = nullIfBlank(snapShot.preClosePrice) ?: preClosePrice
        // formatTradeTime returns null when dataType is null, and then the old tradeTime is kept.
        tradeTime = nullIfBlank(formatTradeTime(snapShot.tradeTime, dataType)) ?: tradeTime

        // Uses the merged values, so a snapshot without lastPrice still recomputes from the
        // previous lastPrice.
        highAndLow = QuoteCalculate.highAndLow(lastPrice, preClosePrice, dataType)
        highAndLowLimited = QuoteSeniorCalculate.calculateChangeRate(lastPrice, preClosePrice, true)
            .roundToTwoDecimals()
    }

    /**
     * 夜盘快照字段。
     */
    private fun applyOvernightFields(snapShot: SnapShotBean, stock: StockDetailQuoteBean) = with(stock) {
        // If overnightData is null, this branch writes nothing, but the basic fields are still
        // applied afterwards.
        overnightData?.apply {
            lastPrice = nullIfBlank(snapShot.lastPrice) ?: lastPrice
            preClosePrice = nullIfBlank(snapShot.preClosePrice) ?: preClosePrice
            // stock.dataType is named explicitly because inside apply the receiver is
            // overnightData.
            tradeTime = nullIfBlank(formatTradeTime(snapShot.tradeTime, stock.dataType)) ?: tradeTime

            highAndLow = QuoteCalculate.highAndLow(lastPrice, preClosePrice, stock.dataType)
            highAndLowLimited = QuoteSeniorCalculate.calculateChangeRate(lastPrice, preClosePrice, true)
                .roundToTwoDecimals()
        }
    }

    /**
     * 盘前盘后快照字段。
     */
    private fun applyPreAfterFields(snapShot: SnapShotBean, stock: StockDetailQuoteBean) = with(stock) {
        // 快照出现盘前数据但pHqdata为null时，创建新对象
        val data = pHqdata ?: createPreAfterData(snapShot, this)
        data?.apply {
            // Stores the snapshot's session type on the pre/after bean.
            pType = nullIfBlank(snapShot.mktTmType) ?: pType
            pLast = nullIfBlank(snapShot.lastPrice) ?: pLast
            preClosePrice = nullIfBlank(snapShot.preClosePrice) ?: preClosePrice
            pTime = nullIfBlank(formatTradeTime(snapShot.tradeTime, stock.dataType)) ?: pTime

            pHighAndLow = QuoteCalculate.highAndLow(pLast, preClosePrice, stock.dataType)
            pHighAndLowLimited = QuoteSeniorCalculate.calculateChangeRate(pLast, preClosePrice, true)
                .roundToTwoDecimals()
        }
    }

    /**
     * 针对不同的市场时段，将快照中的可用字段写入股票实体。
     */
    private fun dispatchSnapShot(snapShot: SnapShotBean, stock: StockDetailQuoteBean) {
        when (snapShot.mktTmType) {
            "-3" -> applyOvernightFields(snapShot, stock)
            "-1",
            "-2",
            "9" -> applyPreAfterFields(snapShot, stock)

            else -> {
                applyRegularFields(snapShot, stock)
            }
        }

        // Runs after whichever session branch was chosen, for every mktTmType.
        applyBasicFields(snapShot, stock)
    }

    /**
     * 行情推送数据更新
     */
    fun update(snapShot: SnapShotBean?, sourceData: StockDetailQuoteBean?) {
        if (snapShot == null) return

        // A null bean or a mismatched securityCode skips the update and logs a mismatch instead.
        sourceData
            ?.takeIf { it.securityCode == snapShot.securityCode }
            ?.also {
                // 更新行情推送数据
                HSKLog.i(TAG, "#TQ 更新行情推送数据 mktType=${snapShot.mktTmType}")

                // An exception partway through leaves the fields already written in place.
                try {
                    dispatchSnapShot(snapShot, it)
                } catch (e: Exception) {
                    HSKLog.i("DetailDataUtil", "#SCDebug: Socket数据更新异常：$e")
                }
            } ?: HSKLog.i(TAG, "#TQ 推送数据股票不一致}")
    }
}
