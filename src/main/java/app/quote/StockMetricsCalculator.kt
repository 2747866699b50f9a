package app.quote

import android.text.TextUtils
import com.draledor.stock.ext.toDouble
import router.ProviderHub
import kotlin.math.abs

object StockMetricsCalculator {

/**
 * 市值
 */
fun marketValue(field: String?, lastPrice: String?, totShr: String?, currencyFlag: Int?, dataType: Int): String? {
    val totalShares = totShr.toDouble()
    val lastPrice = lastPrice.toDouble()
    var totalMarketValue = lastPrice * totalShares
    // The product is zero when either the price or the share count parses to zero. In that case
    // field supplies the value, and if field is also zero the result is null.
    if (totalMarketValue == 0.0) {
        // 没有成交价时用 field 的值作为市值
        totalMarketValue = field.toDouble()
    }
    return if (totalMarketValue != 0.0) {
        ProviderHub.getWatchlistProvider().formatMarketCap(totalMarketValue, currencyFlag, dataType)
    } else null

}

/**
 * 市盈率
 */
fun priceToEarnings(lastPrice: String?, totShr: String?, lastFourQuartProfit: String?): String? {
    val netProfit = lastFourQuartProfit.toDouble()
    if (netProfit == 0.0) {
        return null
    }
    val totalShares = totShr.toDouble()
    val lastPrice = lastPrice.toDouble()
    val marketValue = lastPrice * totalShares
    // Market value over the trailing four-quarter profit. For example, price 10 and 1000 shares
    // over profit 2000 gives "5.00".
    return formatDecimal(marketValue / netProfit)
}

/**
 * 市净率(最新)
 */
fun priceToBook(lastPrice: String?, totShr: String?, netAsset: String?): String? {
    val netAssets = netAsset.toDouble()
    if (netAssets == 0.0) {
        return null
    }
    val totalShares = totShr.toDouble()
    val lastPrice = lastPrice.toDouble()
    val marketValue = lastPrice * totalShares
    // Unlike priceToEarnings, a zero market value gives null rather than "0.00".
    if (marketValue == 0.0) {
        return null
    }
    return formatDecimal(marketValue / netAssets)
}

/**
 * 股息率(最新)= 总股息 / 现价 * 100%
 */
fun dividendYield(lastPrice: String?, dividend: String?): String? {
    val lastPrice = lastPrice.toDouble()
    val totalDividend = dividend.toDouble()
    if (lastPrice == 0.0 || totalDividend == 0.0) return null
    // For example, a dividend of 0.5 on price 20 gives 0.5*100/20 = "2.50".
    return formatDecimal(totalDividend * 100 / lastPrice)
}

/**
 * 交易不平衡比例(委比)
 */
fun orderImbalanceRatio(field: String?, buyStallQuantity: Int, sellStallQuantity: Int): String? {
    // With both quantities zero, the field value is used. Otherwise, buy 30 and sell 10 gives
    // 20*100.0/40 = "50.00".
    val ratio = if (buyStallQuantity == 0 && sellStallQuantity == 0) {
        field.toDouble()
    } else {
        (buyStallQuantity - sellStallQuantity) * 100.0 / (buyStallQuantity + sellStallQuantity)
    }
    return formatDecimal(ratio)
}

/**
 * 涨跌幅 = （现价 - oldPrice） / abs （oldPrice） * 100 %
 */
fun changeRate(lastPrice: String?, oldPrice: String?): String? {
    // Empty or null strings return null before parsing. Taking abs of the divisor keeps the sign
    // tied to the price move even when oldPrice is negative.
    if (!TextUtils.isEmpty(lastPrice) && !TextUtils.isEmpty(oldPrice)) {
        val lastPrice = lastPrice.toDouble()
        val oldPrice = oldPrice.toDouble()
        if (oldPrice == 0.0) {
            return null
        }
        val rate = (lastPrice - oldPrice) / abs(oldPrice) * 100
        return formatDecimal(rate)
    }
    return null
}

/**
 * 相对昨收的涨跌幅 = （现价 - 昨收价） / 昨收价 * 100 %
 */
fun changeRateFromPreClose(lastPrice: String?, preClose: String?): String? {
    val lastClosePrice = preClose.toDouble()
    if (lastClosePrice == 0.0) {
        return null
    }
    val lastPrice = lastPrice.toDouble()
    // For example, price 11 after a previous close of 10 gives "10.00".
    val value = (lastPrice - lastClosePrice) / lastClosePrice * 100
    return formatDecimal(value)
}

/**
 * 振幅(最新)
 */
fun amplitude(highest: String?, lowest: String?, preClosingPrice: String?): String? {
    val lastPrice = preClosingPrice.toDouble()
    if (lastPrice == 0.0) {
        return null
    }
    val highPrice = highest.toDouble()
    val lowPrice = lowest.toDouble()
    // For example, high 12, low 9 and a previous close of 10 gives 3*100/10 = "30.00".
    val amplitude = (highPrice - lowPrice) * 100 / lastPrice
    return formatDecimal(amplitude)
}

private fun formatDecimal(value: Double?, scale: Int = 2): String? {
    // Without an explicit locale, String.format uses the default one, so the decimal separator may
    // not be a dot.
    return value?.let { String.format("%.${scale}f", it) }
}
}
