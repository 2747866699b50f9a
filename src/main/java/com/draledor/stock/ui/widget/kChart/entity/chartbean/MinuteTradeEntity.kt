package com.draledor.stock.ui.widget.kChart.entity.chartbean

/**
 * One bar of the minute k-line. The columns are parsed as for a k-line bar (see StockQuote); the
 * minute chart reads them under its own names: price is the bar's close (numericValue), lastPrice
 * the value kept in changeRate, high and low the bounds, time the bar's time text.
 */
open class MinuteTradeEntity(
    name: String?, description: String?, value: String?, turnover: String?, volume: String?, price: String?,
    lastText: String?, secondText: String?, code: String?, @JvmField var netCapital: String?
) : StockQuote(name, description, value, turnover, volume, price, lastText, secondText, code) {
    /** The bar's time, as given in its first column. */
    @JvmField
    var time: String = name ?: ""

    /** Time label drawn under a vertical grid line at this bar; none when blank. */
    @JvmField
    var horTime: String = ""

    val price: Float get() = numericValue

    val lastPrice: Float get() = changeRate

    fun getTime(): String = time

    fun getHighPrice(): Float = lowerBound

    fun getLowPrice(): Float = upperBound
}
