/*
 * Builds the display quotes for watchlist rows and answers the view-mode, header and availability
 * questions the list asks. Price text is parsed with NaN meaning "no value", so a missing field
 * can be told apart from a real zero. Three builders return a QuotesSnapshot: a blank placeholder,
 * a server quote with the row's fields laid over it, or a combined quote for a multi-leg option
 * code. The combined quote adds or subtracts each leg's snapshot, read from QuoteSnapshotHelper.
 * All three builders take the display name from OptionComboDisplayNameCache first and fall back to
 * the row's name.
 */
package com.dordevo.stock.watchlist.new_.helper

import android.text.TextUtils
import android.view.View
import app.chart2.WatchlistHelper
import app.quotes.QuotesPermission
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.common.utils.enableString
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.option.formatNumber
import com.dordevo.option.midPrice
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.helper.QuoteSnapshotHelper
import com.dordevo.stock.watchlist.new_.header.PrefHeaderManager
import com.dordevo.stock.watchlist.util.BackgroundColorUtil
import com.dordevo.stock.watchlist.util.MinuteChartHelper
import com.dordevo.stock.watchlist.util.MinuteKHelper
import com.dordevo.stock.watchlist.util.QuotesViewTypeManager
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.userstocks.bean.MinuteKBean
import com.draledor.stock.ui.widget.chart.view.LineView
import java.math.RoundingMode

/**
 * Null or empty text gives NaN; any other text goes through parseFloatOrZero, so text that does
 * not parse becomes 0 rather than NaN.
 */
val String?.toFloatOrNaN: Float
    get() {
        return if (!TextUtils.isEmpty(this)) {
            TextFormatUtils.parseFloatOrZero(this)
        } else
            Float.NaN
    }

/**
 * Returns "" for null or NaN, otherwise Float's own text, e.g. 1.5f gives "1.5".
 */
fun Float?.value(): String {
    return if (this == null || this.isNaN() ) "" else "$this"
}

/**
 * The caller's hasNan flag, not the receiver, decides whether the result is blank; otherwise the
 * value goes to AmountFormatter with digits and mode (two places, half-up by default).
 */
fun Float?.value(hasNan: Boolean, digits: Int = 2, mode: RoundingMode = RoundingMode.HALF_UP): String {
    return if (hasNan) "" else AmountFormatter.formatAmountWithMode("$this", digits, mode)!!
}

fun String?.value(hasNan: Boolean, digits: Int = 2, mode: RoundingMode = RoundingMode.HALF_UP): String {
    return if (hasNan) "" else AmountFormatter.formatAmountWithMode(this, digits, mode)!!
}

/**
 * Null and empty both become "".
 */
fun String?.str(): String {
    return if (this == null || TextUtils.isEmpty(this)) "" else "$this"
}


/**
 * NaN is passed through unchanged; otherwise it is a plain product, e.g. (2.5f, 3) gives 7.5f.
 */
fun multiplyOrNaN(value: Float, number: Int): Float {
    if (value.isNaN()) {
        return Float.NaN
    }
    return value * number
}


/**
 * True only when the data type is a futures type and the user lacks permission for it.
 */
fun isFutureDataType(dataType: Int): Boolean =
    FutureDataTypeUtil.isFutureDataType(dataType) && !DataTypePermissionUtil.hasPermission(
        dataType
    )

/**
 * Both null and false select the HKD icon.
 */
fun getCurrencyIcon(isMktUSD: Boolean?): Int =
    if (isMktUSD == true) {
        R.drawable.icon_usd
    } else {
        R.drawable.icon_hkd
    }

/**
 * 判断某只股是否需要实时刷新
 */
fun refreshRealTime(code: String, dataType: Int): Boolean =
    MarketTypeChecker.isHkIndex(dataType.toString()) || HiddenUtil.isGray(code)


/**
 * Placeholder with every price field blank and the identity fields copied from the row.
 */
fun createComposeEmptySnapShot(item: WatchlistBean): QuotesSnapshot {
    val quotes = QuotesSnapshot()

    quotes.lastPrice = ""
    quotes.bidPrice = ""
    quotes.askPrice = ""
    quotes.highAndLow = ""
    quotes.preClosingPrice = ""
    quotes.highAndLowLimited = ""
    quotes.highPrice = ""
    quotes.lowPrice = ""
    quotes.lotSize = ""
    quotes.volume = ""
    quotes.midPrice = ""
    quotes.optionPrice = ""

    quotes.status = item.status
    quotes.name = OptionComboDisplayNameCache.resolve(item.securityCode).ifBlank { item.name.orEmpty() }
    quotes.securityCode = item.securityCode
    quotes.optionDate = item.optionDate
    quotes.dataType = item.dataType
    quotes.marketType = item.marketType
    quotes.stockAlias = item.stockAlias
    return quotes
}

/**
 * When a server quote is given, that same object is changed and returned; otherwise a blank
 * placeholder is built. The row's marketType replaces the quote's only when it is non-null.
 */
fun createComposeServerSnapShot(
    item: WatchlistBean,
    quote: QuotesSnapshot?,
): QuotesSnapshot {
    val quotes = quote ?: createComposeEmptySnapShot(item)
    quotes.name = OptionComboDisplayNameCache.resolve(item.securityCode).ifBlank { item.name.orEmpty() }
    quotes.optionDate = item.optionDate
    quotes.optionPrice = item.optionPrice
    quotes.marketType = item.marketType ?: quotes.marketType
    quotes.stockAlias = item.stockAlias
    return quotes
}

/**
 * Builds one quote for an option strategy from its legs. Each leg's values are scaled by its
 * proportion, added for buy legs and subtracted for sell legs. A NaN flag, or NaN in a running
 * total, records that a leg had no value.
 */
fun createComposeSnapShot(item: WatchlistBean, snapshotHelper: QuoteSnapshotHelper): QuotesSnapshot {

    val quotes = QuotesSnapshot()
    var lastPrice = 0f
    var lastPriceNaN = false
    var bidPrice = 0f
    var bidPriceNaN = false
    var askPrice = 0f
    var askPriceNaN = false
    var highAndLow = 0f
    var preClosingPrice = 0f
    var highPrice = 0f
    var lowPrice = 0f
    var lotSize = 0
    var lotSizeInitialized = false
    var optionPrice = 0f
    var status: String? = ""
    var volume = 0
    var sellMerge = 0
    var quotesRealTime = true

    // optionCodes maps each leg code to a bean that carries tradeDir and proportion.
    val optionCodes = OptionStrategyUtil.optionCodes(item.securityCode)

    /**
     * 将负收益转为正
     * 半正收益中，bid ask 位置反转、highPrice lowPrice 位置反转
     */
    val optionBeans = optionCodes.values
    // isHalfAddition becomes true when the legs mix buy and sell directions; it decides how sold
    // legs change the high and low below.
    var isBuy = false
    var isHalfAddition = false
    optionBeans.forEachIndexed { index, bean ->
        val bBuy = TextUtils.equals(bean.tradeDir, "B")
        if (index == 0) {
            isBuy = bBuy
        } else {
            if (isBuy != bBuy) {
                isHalfAddition = true
                return@forEachIndexed
            }
        }
    }

    optionCodes.keys.forEach { code ->

        /**
         * 是否 L️ 买方向
         */
        var isBuy: Boolean = TextUtils.equals(optionCodes[code]?.tradeDir, "B")
        // A proportion of 0, or one that does not parse, counts as 1.
        var num = TextFormatUtils.parseIntOrZero(optionCodes[code]?.proportion).let {
            if (it == 0) 1 else it
        }
        val snapshot = snapshotHelper.getSnapshot(code)

        val lastPriceCopy = snapshot?.lastPrice.toFloatOrNaN
        val bidPriceCopy = snapshot?.bidPrice.toFloatOrNaN
        val askPriceCopy = snapshot?.askPrice.toFloatOrNaN
        // highAndLow and optionPrice use parseFloatOrZero, so a missing leg value adds 0 instead
        // of marking the total as missing.
        val highAndLowCopy = TextFormatUtils.parseFloatOrZero(snapshot?.highAndLow)
        val highAndLowPercentCopy = snapshot?.preClosingPrice.toFloatOrNaN
        var volumeCopy = TextFormatUtils.parseIntOrZero(snapshot?.volume)
        val highestPriceCopy = snapshot?.highPrice.toFloatOrNaN
        val lowestPriceCopy = snapshot?.lowPrice.toFloatOrNaN
        val lotSizeCopy = TextFormatUtils.parseIntOrZero(snapshot?.lotSize)
        val optionPriceCopy = TextFormatUtils.parseFloatOrZero(snapshot?.optionPrice)

        // Scaled with NaN kept, so one missing leg turns the running pre-close, high or low into
        // NaN, and the guards below keep it NaN from then on.
        val highAndLowCopyNum = multiplyOrNaN(highAndLowPercentCopy, num)
        val highestPriceCopyNum = multiplyOrNaN(highestPriceCopy, num)
        val lowestPriceCopyNum = multiplyOrNaN(lowestPriceCopy, num)

        // A buy leg adds its prices, e.g. last 1.2 with proportion 2 adds 2.4.
        if (isBuy) {
            if (!lastPriceCopy.isNaN()) {
                lastPrice += lastPriceCopy * num
            } else {
                lastPriceNaN = true
            }
            if (!bidPriceCopy.isNaN()) {
                bidPrice += bidPriceCopy * num
            } else {
                bidPriceNaN = true
            }
            if (!askPriceCopy.isNaN()) {
                askPrice += askPriceCopy * num
            } else {
                askPriceNaN = true
            }
            optionPrice += optionPriceCopy * num
            highAndLow += highAndLowCopy * num
            if (!preClosingPrice.isNaN()) {
                preClosingPrice += highAndLowCopyNum
            }
            highPrice += if (!highPrice.isNaN()) highestPriceCopyNum else highPrice
            if (!lowPrice.isNaN()) {
                lowPrice += lowestPriceCopyNum
            }
        } else {
            if (!lastPriceCopy.isNaN()) {
                lastPrice -= lastPriceCopy * num
            } else {
                lastPriceNaN = true
            }
            // A sold leg's bid lowers the combo's ask and its ask lowers the combo's bid, so the
            // bid stays the price a whole-combo seller receives and the ask the price a buyer
            // pays.
            if (!bidPriceCopy.isNaN()) {
                askPrice -= bidPriceCopy * num
            } else {
                askPriceNaN = true
            }
            if (!askPriceCopy.isNaN()) {
                bidPrice -= askPriceCopy * num
            } else {
                bidPriceNaN = true
            }
            optionPrice -= optionPriceCopy * num
            highAndLow -= highAndLowCopy * num
            if (!preClosingPrice.isNaN()) {
                preClosingPrice -= highAndLowCopyNum
            }
            // With mixed directions, a sold leg's low is taken from the high and its high from the
            // low, which mirrors the bid and ask swap.
            if (isHalfAddition) {
                if (!highPrice.isNaN()) {
                    highPrice -= lowestPriceCopyNum
                }
                if (!lowPrice.isNaN()) {
                    lowPrice -= highestPriceCopyNum
                }
            } else {
                highPrice = if (!highPrice.isNaN()) highPrice - highestPriceCopyNum else highPrice
                if (!lowPrice.isNaN()) {
                    lowPrice -= lowestPriceCopyNum
                }
            }
        }

        // 首个合约直接取其每手数量，之后取各合约中的最小值
        if (!lotSizeInitialized) {
            lotSize = lotSizeCopy
            lotSizeInitialized = true
        } else {
            // volume already holds the previous result divided by that leg's proportion. For
            // example, leg one with volume 100 and proportion 1 gives 100; leg two with volume 60
            // and proportion 2 gives min(100, 60) / 2 = 30.
            volumeCopy = volume.coerceAtMost(volumeCopy)
            lotSize = lotSize.coerceAtMost(lotSizeCopy)
        }
        volume = volumeCopy / num

        // Each leg with a status overwrites the earlier one until a leg reports "8"; after that
        // sellMerge keeps "8".
        if (snapshot != null) {
            val status1 = snapshot.status
            if (status1 != null && sellMerge == 0) {
                if (TextUtils.equals(status1, "8")) {
                    sellMerge = 1
                    status = status1
                } else {
                    status = status1
                }
            }
        }

        // US options use the Q permission and other types use the global delay setting. Once any
        // leg is delayed, the combo is marked not real-time for good. If there are no legs, the
        // field is never set.
        val quotesIsDelay = if (MarketTypeChecker.isUsOption(snapshot?.dataType.toString()))
            !PermissionChecker.hasPermissionQ()
        else
            QuotesPermission.isDelayed()
        if (quotesRealTime && quotesIsDelay) {
            quotesRealTime = false
        }
        quotes.quotesRealTime = quotesRealTime.enableString()


    }

    // Status "8" blanks every price field, the same as the placeholder does.
    if (!TextUtils.equals(status, "8")) {
        quotes.lastPrice = lastPrice.value(lastPriceNaN)
        quotes.bidPrice = bidPrice.value(bidPriceNaN)
        quotes.askPrice = askPrice.value(askPriceNaN)
        quotes.highAndLow = highAndLow.toString().formatNumber()
        quotes.preClosingPrice = preClosingPrice.value()
        // The percent is skipped when the pre-close is near zero. Because the divisor uses its
        // absolute value, the sign follows the change, e.g. change -0.3 over pre-close -1.5 gives
        // -20.
        if (Math.abs(preClosingPrice) <= 0.000001f) {
            quotes.highAndLowLimited = ""
        } else {
            // 涨跌额与昨收先保留四位小数再计算涨跌幅
            val divisor1: Float = TextFormatUtils.parseFloatOrZero(
                TextFormatUtils.formatChinese("%,.4f", highAndLow.toDouble())
            )
            val divisor2: Float = TextFormatUtils.parseFloatOrZero(
                TextFormatUtils.formatChinese("%,.4f", preClosingPrice.toDouble())
            )
            quotes.highAndLowLimited =
                ((divisor1 / Math.abs(divisor2)) * 100).toString().formatNumber()
        }
        // A leg with no last price makes the change and the percent meaningless, so both are
        // cleared.
        if (lastPriceNaN) {
            quotes.highAndLow = ""
            quotes.highAndLowLimited = ""
        }
        // value() gives "" for NaN before formatNumber is applied.
        quotes.highPrice = highPrice.value().formatNumber()
        quotes.lowPrice = lowPrice.value().formatNumber()
        quotes.lotSize = lotSize.toString().formatNumber()
        quotes.volume = volume.toString()

        quotes.midPrice = midPrice(bidPrice, askPrice, lastPrice)
        quotes.optionPrice = optionPrice.toString().formatNumber()
    } else {
        quotes.lastPrice = ""
        quotes.bidPrice = ""
        quotes.askPrice = ""
        quotes.highAndLow = ""
        quotes.preClosingPrice = ""
        quotes.highAndLowLimited = ""
        quotes.highPrice = ""
        quotes.lowPrice = ""
        quotes.lotSize = ""
        quotes.volume = ""
        quotes.midPrice = ""
        quotes.optionPrice = ""
    }

    quotes.status = status
    quotes.name = OptionComboDisplayNameCache.resolve(item.securityCode).ifBlank { item.name.orEmpty() }
    quotes.securityCode = item.securityCode
    quotes.optionDate = item.optionDate
    quotes.dataType = item.dataType
    quotes.marketType = item.marketType
    quotes.stockAlias = item.stockAlias
    return quotes
}

/**
 * Only rows whose code belongs to a dataType 20005 watchlist item with a non-blank cached name are
 * renamed; the loop returns early when there are no rows or no such names.
 */
fun List<QuotesSnapshot>?.refreshComposeDisplayNames(stocks: List<WatchlistBean>) {
    val items = this ?: return
    if (items.isEmpty()) {
        return
    }
    val nameByCode = HashMap<String?, String>()
    stocks.forEach { item ->
        if (item.dataType != 20005) {
            return@forEach
        }
        val code = item.securityCode ?: return@forEach
        val resolvedName = OptionComboDisplayNameCache.resolve(code)
        if (resolvedName.isBlank()) {
            return@forEach
        }
        nameByCode[code] = resolvedName
    }
    if (nameByCode.isEmpty()) {
        return
    }
    items.forEach { item ->
        nameByCode[item.securityCode]?.let { item.name = it }
    }
}

/**
 * First StatusType whose code equals status; 0 when none matches, including null.
 */
fun getStatusStringRes(status: String?): Int {
    StatusType.values().forEach { statusType ->
        if (statusType.code == status) {
            return statusType.stringRes
        }
    }
    return 0
}

/**
 * A new bean is used only if its code matches the snapshot's code; failing that, the bean stored
 * in tag for the same code is reused. This stops a recycled row from drawing another stock's
 * chart. A blank code never matches, so nothing is drawn.
 */
fun LineView.setKline(klineBean: MinuteKBean?, snapshot: QuotesSnapshot) {
    val oldKLineBean = tag as? MinuteKBean
    val securityCode = snapshot.securityCode?.takeIf { it.isNotBlank() }
    val newKLineBean = klineBean?.takeIf { securityCode != null && it.securityCode == securityCode }
    val oldKLineBeanForCode = oldKLineBean?.takeIf { securityCode != null && it.securityCode == securityCode }
    val dataList = newKLineBean ?: oldKLineBeanForCode
    var visibility = View.VISIBLE
    setCanScroll(false)
    // Draws only when data was found and MinuteKHelper.canShow returns false; the bean is stored
    // in tag for the next bind.
    if (dataList != null && !MinuteKHelper.canShow(snapshot.dataType, snapshot.securityCode)) {
        MinuteChartHelper.drawMinuteChart(
            dataList,
            this,
            BackgroundColorUtil.getColor(snapshot.status, snapshot.highAndLow),
            snapshot.preIpo == "1"
        )
        tag = dataList
    } else {
        // INVISIBLE keeps the chart's layout space, and clearing tag drops the stale bean.
        visibility = View.INVISIBLE
        tag = null
    }
    this.visibility = visibility
}

/**
 * Second and fourth modes count as compact.
 */
fun isCompactMode(): Boolean {
    return (QuotesViewTypeManager.isFourthMode() || QuotesViewTypeManager.isSecondMode())
}

/**
 * The first matching mode wins; second mode and any other fall through to the scripture icon.
 */
fun getViewModeIcon(): Int {
    return when {
        QuotesViewTypeManager.isThirdMode() -> R.drawable.qt_eye_mode_selector
        QuotesViewTypeManager.isFirstMode() -> R.drawable.qt_simple_mode_selector
        QuotesViewTypeManager.isFourthMode() -> R.drawable.type_scroll_selector
        else -> R.drawable.qt_scripture_mode_selector
    }
}

/**
 * True if either fund-flow column is among the preferred headers.
 */
fun hasFundFlowHeader(): Boolean {
    return PrefHeaderManager.containsPrefHead(
        "fundFlowIn"
    ) || PrefHeaderManager.containsPrefHead(
        "mainFundFlowIn"
    )
}

/**
 * The third mode counts as showing prices even without price columns.
 */
fun hasPriceHeader(): Boolean {
    return (PrefHeaderManager.containsPrefHead("askPrice")
            || PrefHeaderManager.containsPrefHead("bidPrice")
            || QuotesViewTypeManager.isThirdMode())
}


/**
 * An unavailable quote is always disabled. US options and dataType 20005 are never disabled. Every
 * other case is decided by WatchlistHelper.isQuotesAvailable.
 */
val QuotesSnapshot.isDisabledWatchlistQuote: Boolean
    get() {
        if (isUnavailableWatchlistQuote) {
            return true
        }
        if (MarketTypeChecker.isUsOption("$dataType") || dataType == 20005) {
            return false
        }
        return WatchlistHelper.isQuotesAvailable(dataType, status)
    }

/**
 * True when dataType is 0 or deleteFlag is "1".
 */
val QuotesSnapshot.isUnavailableWatchlistQuote: Boolean
    get() = dataType == 0 || deleteFlag == "1"

/**
 * Only dataType 0 snapshots are looked up: returns the first stock in the group with the same
 * code, or null when there is none.
 */
fun QuotesSnapshot.emptyQuoteWatchlistStock(groupID: String?): WatchlistBean? {
    if (dataType != 0) return null
    return WatchList.getStocks(groupID).firstOrNull { it.securityCode == securityCode }
}
