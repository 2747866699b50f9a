/*
 * A history minute-chart popup that, for crypto instruments only, fetches the day's timeline
 * itself and builds the chart data locally; every other market falls back to HistoryMinPopup.
 * loadMins runs the request on the IO dispatcher and switches to Main. On success, buildMinEntity
 * splits each space-separated row through parseTradeData and keeps a running average. The result
 * then passes through applyMaxShow into showMinEntity, which hands it to indexContainer and
 * refreshes prices and trade info only while the user is not touching the chart. getDate likewise
 * reformats the date to yyyy-MM-dd for crypto only.
 */
package com.draledor.stock.ui.market.dialog

import android.app.Activity
import android.view.View
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.biz.kchart.bean.MinBean
import com.hs.kmp.biz.quote.biz.kchart.net.KChartNet
import com.hs.kmp.datacenter.util.globalScope
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.ext.kLine2yyyyMMdd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


class HistoryPop(activity: Activity?) : HistoryMinPopup(activity) {



    /**
     * Returns null when the response or its tradeData is null; otherwise it returns one
     * LastDayQuote per row, in row order, including empty quotes for rows that could not be
     * parsed.
     */
    private fun buildMinEntity(
        response: MinBean?,
        dataType: Int,
        code: String?,
    ): MinsChartData? {
        return if (response == null || response.tradeData == null) {
            null
        } else {
            //昨收
            val preClosePrice = TextFormatUtils.parseFloatOrZero(response.preClosePrice)
            //状态
            val stateCode = response.tradeStatusCode
            //分时数据
            val tradeDatas = ArrayList<LastDayQuote>()
            //成交总量
            var sumNum = 0f
            //成交均价总价
            var sumPrice = 0.0
            //成交均价均量总价
            var sumMoney = 0.0
            var price: Double
            // Each row adds numericValue times price to sumMoney and the price to sumPrice, and
            // the row's average is sumMoney / sumPrice. For example, a value of 2 at price 10,
            // then 4 at price 20, gives (20 + 80) / 30, about 3.33. The row's own numericValue is
            // read before setNumericValue overwrites it.
            for (tradeData in response.tradeData!!) {
                val minTradeQuoteBean = parseTradeData(tradeData, dataType)
                minTradeQuoteBean.setCurrentValue(preClosePrice)
                //处理价格为< 0 数据
                price = minTradeQuoteBean.getValue()
                // Negative prices are clamped to 0, so they add nothing to the sums.
                if (price < 0) {
                    price = 0.0
                }
                // label is set only for HK rows in parseTradeData. A non-blank label replaces the
                // row price as the price used in the average.
                if (StockCodeUtils.isHkMarket(dataType) && TextFormatUtils.isNonBlank(minTradeQuoteBean.label)) {
                    //港股买卖档数据 本价用档位价求均价
                    var orderPrice = TextFormatUtils.parseDoubleOrZero(
                        minTradeQuoteBean.label
                    )
                    if (orderPrice < 0) {
                        orderPrice = 0.0
                    }
                    sumMoney += minTradeQuoteBean.numericValue * orderPrice
                    sumPrice += orderPrice
                } else {
                    sumMoney += minTradeQuoteBean.numericValue * price
                    sumPrice += price
                }
                // sumNum adds the clamped price of each row, and this total is what setAllVol
                // receives.
                sumNum += price.toFloat()
                //设置均价
                if (sumPrice == 0.0) {
                    minTradeQuoteBean.setTextValue(minTradeQuoteBean.text)
                } else {
                    minTradeQuoteBean.setNumericValue(DecimalUtils.divide(sumMoney, sumPrice), dataType)
                }
                minTradeQuoteBean.setRate(price)
                tradeDatas.add(minTradeQuoteBean)
            }
            val data = MinsChartData(
                tradeDatas,
                preClosePrice,
                stateCode,
                "",
                dataType,
                "",
                code
            )
            data.setAllVol(sumNum)
            data.lineDate = response.lineDate
            data
        }
    }

    /**
     * 按空格拆分一条分时数据
     */
    private fun parseTradeData(tradeData: String?, dataType: Int): LastDayQuote {
        // Only rows with more than five tokens are parsed. Tokens 0 to 2 build the quote, 4 and 5
        // are the bounds, 3 is the label for HK only, and 6 is optional. For example, "a b c d e
        // f" has 6 tokens and parses without second text. Blank or shorter rows give a quote of
        // empty strings.
        if (tradeData != null && tradeData.isNotBlank()) {
            val items = tradeData.split(" ").toTypedArray()
            if (items.size > 5) {
                val quote = LastDayQuote(items[0], items[1], items[2])
                quote.setLowerBound(items[4])
                quote.setUpperBound(items[5])
                if (StockCodeUtils.isHkMarket(dataType)) {
                    quote.label = items[3]
                }
                if (items.size > 6) {
                    quote.setSecondText(items[6])
                }
                return quote
            }
        }
        return LastDayQuote("", "", "")
    }


    private fun showMinEntity(chartData: MinsChartData?) {
        // With no data, prices are reset only when the chart is not being touched, so a focused
        // state is left as shown.
        if (chartData == null) {
            if (!this.touching) //显示聚焦状态不刷新为空
                resetPrices()
            return
        }
        indexContainer.setMinData(chartData, true)
        this.minsEntity = chartData
        if (!this.touching) {
            updateAverage()
        }
        refreshButton.visibility = View.GONE
        if (!touching) {
            showLastTrade()
            showTradeInfo(entity, true)
        }
        // The trade list is reloaded for the current date only when auto refresh is off.
        if (!autoRefresh) {
            loadTradeList(date)
        }
    }

    /**
     * 显示日期，加密货币需要转成 "yyyy-MM-dd"
     * */
    override fun getDate(): String {
        // entity.name is first converted by kLine2yyyyMMdd, then parsed as yyyyMMdd and formatted
        // as yyyy-MM-dd.
        return if (MarketTypeChecker.isCrypto(stockInfo.dataType.toString())) {
            parseDate(entity.name.kLine2yyyyMMdd(), "yyyyMMdd").formatDate("yyyy-MM-dd")
        } else super.getDate()
    }

    override fun loadMins(date: String?) {
        if (MarketTypeChecker.isCrypto(stockInfo.dataType.toString())) {
           globalScope.launch(Dispatchers.IO) {
               val dealInfo = KChartNet.queryHistoryTimeLine(
                   stockInfo.stockCode,
                   stockInfo.dataType.toString(),
                   date
               )

               // Switches to Main because both outcomes update the popup's views.
               withContext(Dispatchers.Main){
                   when(dealInfo){
                       is Result.Success ->{
                           val minsChartData = buildMinEntity(
                               dealInfo.value,
                               stockInfo.dataType,
                               stockInfo.stockCode
                           )
                           applyMaxShow(
                               stockInfo.dataType,
                               minsChartData,
                               stockInfo.stockCode
                           ) {
                               showMinEntity(it)
                           }
                       }
                       is Result.Failure ->{
                           showLoadFailed()
                       }
                   }
               }
           }
            // Returning here keeps super.loadMins from also running for crypto while the request
            // is in flight.
            return
        }
        super.loadMins(date)
    }

}
