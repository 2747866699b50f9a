/*
 * Holds one traded security's quote and picks which price to show for the current trading session.
 * mktTmType chooses between the top-level fields, the pre/post-market block pHqdata and the
 * overnight block overnightData, and falls back to the top-level value when the chosen block has
 * none. When the session is closed ("9"), reads use pHqdata, except for US options, which keep the
 * top-level prices. The bid and ask getters log every read with priceTraceId and priceTraceSource.
 * stallHeaderTitles picks localized buy and sell labels from the session type, but only while
 * trading is open.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.stockCenter.bean.StockQuoteBean
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * 交易盯盘个股
 */
class TradeQuoteBean : StockQuoteBean() {
    /**
     * Overnight ("-3") quote block; its values replace the top-level ones only when present.
     */
    var overnightData: QuoteSideData? = null

    /**
     * 盘前盘后，盘前盘后9，非盘前盘后1
     */
    var pHqdata: QuoteSideData? = null


    /**
     * Read only by the bid and ask getters, which write it into their log lines next to
     * priceTraceId.
     */
    var priceTraceSource: String = "UNKNOWN"

    var askPrice: String? = null
    var askVol: String? = null
    var bidPrice: String? = null
    var bidVol: String? = null

    /**
     * The getter returns "CNETF" for A-share ETFs whatever was stored; otherwise it returns the
     * stored value, which may be null.
     */
    var spreadCode: String? = null
        get() {
            if (MarketTypeChecker.isAEtf(dataType)) {
                return "CNETF"
            }
            return field
        }
    var multiplier: String? = null
    val isDiskBeforeBidding: Boolean //盘前集合竞价
        get() = "1" == posFlag //1 支持，0 不支持

    val isDiskAfterBidding: Boolean //盘后集合竞价
        get() = "1" == casFlag //1 支持，0 不支持

    /**
     * 0：不支持
     * 1: 支持
     */
    var vbrokerTradeFlagBefore: String? = null

    /**
     * True only for exactly "1"; null or "0" give false.
     */
    val isSupportTradeFlagBefore: Boolean
        get() = "1" == vbrokerTradeFlagBefore

    var tickSize: String? = null //最小价位
    var stepSize: String? = null //最小交易单位
    var posFlag: String? = null //盘前集合
    var casFlag: String? = null //盘后集合
    var priceTraceId: Long = 0L

    var legQuotes: List<ComboLegQuoteUiModel> = emptyList()

    /**
     * 开盘状态
     * -1 盘前 -2盘后  -3 夜盘  1交易中  9已收盘
     */
    var mktTmType: String? = null

    val isNightMarketPeriod: Boolean
        get() = "-3".equals(
            mktTmType,
            ignoreCase = true
        )

    /**
     * "1" uses lastPrice. "-3" uses overnightData.highPrice. "9" uses pHqdata.highPrice unless
     * shouldUseTopLevelQuoteWhenClosed holds. Any other value, null included, uses
     * pHqdata.highPrice. A null or blank block value falls back to lastPrice. Example: with
     * mktTmType "-2" and pHqdata.highPrice " ", the result is lastPrice.
     */
    val currentPrice: String
        get() {
            var price: String? = ""
            if ("1".equals(mktTmType, ignoreCase = true)) {
                price = lastPrice
            } else if ("-3".equals(mktTmType, ignoreCase = true)) {
                //24小时行情
                price = overnightData?.takeIf { !it.highPrice.isNullOrBlank() }?.highPrice
                    ?: lastPrice
            } else {
                if ("9".equals(mktTmType, ignoreCase = true)) {
                    // For a closed US option this takes lastPrice even when pHqdata holds a price.
                    if (shouldUseTopLevelQuoteWhenClosed) {
                        price = lastPrice
                    } else {
                        price =
                            pHqdata?.takeIf { !it.highPrice.isNullOrBlank() }?.highPrice
                                ?: lastPrice
                    }
                } else {
                    //盘前盘后
                    price = pHqdata?.takeIf { !it.highPrice.isNullOrBlank() }?.highPrice
                        ?: lastPrice
                }
            }
            // A null lastPrice becomes "", so callers never get null.
            return price ?: ""
        }

    /**
     * Uses the same session mapping as currentPrice, with two differences: the block value is
     * taken when it is non-null, even if blank, and sessions "1", null or unknown keep the raw
     * bidPrice rather than trying pHqdata.
     */
    val currentBidPrice: String
        get() {
            // This local shadows the property, so the log has to read the raw field through
            // this@TradeQuoteBean.
            var bidPrice: String? = bidPrice
            if ("-1".equals(mktTmType, ignoreCase = true) || "-2".equals(
                    mktTmType,
                    ignoreCase = true
                )
            ) {
                //盘前 -1 | 盘后 -2
                bidPrice = pHqdata?.bidPrice ?: bidPrice
            } else if ("-3".equals(mktTmType, ignoreCase = true)) {
                //24小时行情
                bidPrice = overnightData?.bidPrice ?: bidPrice
            } else if ("9".equals(mktTmType, ignoreCase = true) && !shouldUseTopLevelQuoteWhenClosed) {
                bidPrice = pHqdata?.bidPrice ?: bidPrice
            }
            // Logged (and written to the log file) on every read, so keep this getter out of tight loops.
            HSKLog.d(
                tag = "TradeQuotePriceCompare",
                message = "source=TradeQuoteBean traceId=$priceTraceId quoteSource=$priceTraceSource side=bid securityCode=" +
                        "$securityCode mktTmType=$mktTmType bid1=${bidPrice ?: ""} rawBid=${this@TradeQuoteBean.bidPrice} " +
                        "prePostBid=${pHqdata?.bidPrice} overnightBid=${overnightData?.bidPrice}",
                output = true
            )
            return bidPrice ?: ""
        }

    /**
     * Mirrors currentBidPrice for the ask side, with the same fallbacks and logging.
     */
    val currentAskPrice: String
        get() {
            var askPrice: String? = askPrice
            if ("-1".equals(mktTmType, ignoreCase = true) || "-2".equals(
                    mktTmType,
                    ignoreCase = true
                )
            ) {
                //盘前 -1 | 盘后 -2
                askPrice = pHqdata?.askPrice ?: askPrice
            } else if ("-3".equals(mktTmType, ignoreCase = true)) {
                //24小时行情 -3
                askPrice = overnightData?.askPrice ?: askPrice
            } else if ("9".equals(mktTmType, ignoreCase = true) && !shouldUseTopLevelQuoteWhenClosed) {
                askPrice = pHqdata?.askPrice ?: askPrice
            }
            HSKLog.d(
                tag = "TradeQuotePriceCompare",
                message = "source=TradeQuoteBean traceId=$priceTraceId quoteSource=$priceTraceSource side=ask securityCode=" +
                        "$securityCode mktTmType=$mktTmType ask1=${askPrice ?: ""} rawAsk=${this@TradeQuoteBean.askPrice} " +
                        "prePostAsk=${pHqdata?.askPrice} overnightAsk=${overnightData?.askPrice}",
                output = true
            )
            return askPrice ?: ""
        }

    /**
     * Replaces preClosePrice with the block's closePrice in "-1", "-2" and "-3", and in "9" except
     * for US options; other sessions keep preClosePrice.
     */
    val currentPreClosePrice: String
        get() {
            var closePrice: String? = preClosePrice
            if ("-1".equals(mktTmType, ignoreCase = true) || "-2".equals(
                    mktTmType,
                    ignoreCase = true
                )
            ) {
                //盘前 -1 | 盘后 -2
                closePrice = pHqdata?.closePrice ?: closePrice
            } else if ("-3".equals(mktTmType, ignoreCase = true)) {
                //24小时行情 -3
                closePrice = overnightData?.closePrice ?: closePrice
            } else if ("9".equals(mktTmType, ignoreCase = true) && !shouldUseTopLevelQuoteWhenClosed) {
                closePrice = pHqdata?.closePrice ?: closePrice
            }
            return closePrice ?: ""
        }

    /**
     * true 正常没有问题的交易中
     */
    val isOvernightStatusNormal: Boolean
        get() = "0" == overnightData?.limitUpPrice

    /**
     * True only for a closed session on a US option; the price, bid, ask and pre-close getters
     * then skip pHqdata.
     */
    private val shouldUseTopLevelQuoteWhenClosed: Boolean
        get() = "9".equals(mktTmType, ignoreCase = true) && MarketTypeChecker.isUsOption(dataType)

    /**
     * Starts from the default labels 55 and 56. For US options they change to 59 and 60 only in
     * the BEFORE session while trading is open, matched by comparing the text of mktTmType with
     * the enum's type.
     */
    fun stallHeaderTitles(): Pair<String, String> {
        var buyLabel: String = MR.strings.trade_app_1000_1_55.toLocal()
        var sellLabel: String = MR.strings.trade_app_1000_1_56.toLocal()
        if (MarketTypeChecker.isUsOption(dataType)) {
            if (mktTmType == TradeSessionType.BEFORE.type.toString() && TradeSessionUtil.isTradeOpen(
                    securityCode,
                    dataType
                )
            ) {
                buyLabel = MR.strings.trade_app_1000_1_59.toLocal()
                sellLabel = MR.strings.trade_app_1000_1_60.toLocal()
            }
        } else {
            // A null at any step leaves the default labels: null mktTmType, trading not open, or
            // no matching TradeSessionType. Because mktTmType goes through toInt, it must be
            // numeric when trading is open.
            mktTmType
                ?.takeIf { TradeSessionUtil.isTradeOpen(securityCode, dataType) }
                ?.toInt()
                ?.let { TradeSessionType.from(it) }
                ?.let { status ->
                    when (status) {
                        TradeSessionType.BEFORE -> {
                            buyLabel = MR.strings.trade_app_1000_1_59.toLocal()
                            sellLabel = MR.strings.trade_app_1000_1_60.toLocal()
                        }

                        // AFTER and SUSPEND share the same label pair.
                        TradeSessionType.AFTER, TradeSessionType.SUSPEND -> {
                            buyLabel = MR.strings.trade_app_1000_1_61.toLocal()
                            sellLabel = MR.strings.trade_app_1000_1_62.toLocal()
                        }

                        TradeSessionType.NIGHT -> {
                            buyLabel = MR.strings.trade_app_1000_1_7.toLocal()
                            sellLabel = MR.strings.trade_app_1000_1_8.toLocal()
                        }

                        else -> Unit
                    }
                }
        }
        return buyLabel to sellLabel
    }
}
