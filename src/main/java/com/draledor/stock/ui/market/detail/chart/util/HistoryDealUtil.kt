/*
 * Gets a security's trade records for one date and merges them into minute-chart data.
 * getTradeListBean builds a cache key from code and date and reads the cache.
 * handleTradeListResponse then hands the parsed list to the callback, or falls back to
 * requestTradeList, whose network result reaches the same callback through TradeListCallback.
 * mergeDealData runs mergeTradeRecords on a new thread; that method groups trades by their "HH:mm"
 * minute and attaches each group to the matching minute bar. notifyResult passes the rebuilt
 * MinsChartData on only when it is non-null. One shared instance is held in the companion object
 * and created on first use.
 */
package com.draledor.stock.ui.market.detail.chart.util

import com.dordevo.kchart.biz.util.ChangeTimeUtil
import com.dordevo.kchart.biz.util.KChartDayEntrustUtil
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.RxUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ui.utils.ExchangeTypeFormatter
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import em.HsSuspendRequest
import app.quote.session.DataTypeFilter
import datetime.DateUtil2
import app.api2.ApiProvider
import callback.ResultObserver
import common.json.JsonParser
import java.util.Locale
import callback.ListCallback
import util.ResultCallback

/**
 * 查询历史成交的代理接口
 */
class HistoryDealUtil {
    companion object {
        /**
         * Lazily created by getOrCreateInstance on the first call and reused afterwards.
         */
        private var instance: HistoryDealUtil? = null

        @JvmStatic
        fun getOrCreateInstance(): HistoryDealUtil? {
            if (instance == null) {
                instance = HistoryDealUtil()
            }
            return instance
        }
    }

    /**
     * 查询历史成交
     *
     * @param securityCode 股票代码
     * @param dataType     市场
     * @param date         日期
     */
    private fun requestTradeList(
        securityCode: String,
        dataType: Int,
        date: String,
        callback: ListCallback<TradeListBean>
    ) {
        // 不支持的数据类型不查询
        if (!DataTypeFilter.isValidDataType(dataType)) {
            // Returns without calling the callback, so the caller gets no list for unsupported
            // data types.
            return
        }
        val label = ExchangeTypeFormatter.getExchangeLabel(dataType)
        // A missing exchange label also ends the request silently, with no callback.
        if (label.isNullOrBlank()) return
        // The same date is passed as both range bounds, so the request covers a single day.
        ApiProvider.getHomeApi()
            .fetchTradeListVersioned(securityCode, "", 2, label, date, date, 1)
            .subscribe(TradeListCallback(callback))
    }

    /**
     * 获取成交数据 从缓存中
     */
    fun getTradeListBean(
        code: String,
        dataType: Int,
        date: String,
        callback: ListCallback<TradeListBean>
    ) {
        // The key drops dots after lowercasing, so code "ABC.XY" with date D gives the key "abcxy"
        // followed by D.
        val lowerCode = code.lowercase(Locale.getDefault())
        val encodeName = lowerCode.replace(".", "") + date
        // Any exception from the cache read is swallowed, and in that case the callback is never
        // called.
        try {
            HsSuspendRequest.getInstance().readCache(encodeName) { response ->
                handleTradeListResponse(response, code, dataType, date, callback)
            }
        } catch (ignored: Exception) {
        }
    }

    private fun handleTradeListResponse(
        data: String?,
        securityCode: String,
        dataType: Int,
        date: String,
        callback: ListCallback<TradeListBean>
    ) {
        // An empty parsed cache result triggers the network request, so cached data is preferred
        // whenever it holds at least one record.
        val list = JsonParser.parseArray(data, TradeListBean::class.java)
        if (CollectionUtils2.isEmptyCollection(list)) {// 缓存中读取为空
            requestTradeList(securityCode, dataType, date, callback)
        } else {
            callback.onList(list)
        }
    }


    /**
     * 合并成交数据
     *
     * @param entity 分时数据集
     * @param beans 成交数据集
     * @param callback 回调
     */
    fun mergeDealData(
        entity: MinsChartData?,
        beans: List<TradeListBean>,
        callback: ResultCallback<MinsChartData>?
    ) {
        // With no chart data, nothing is merged and the callback is not called.
        if (entity == null) {
            return
        }
        // The merge runs off the calling thread, and its result goes through notifyResult.
        RxUtils.runOnNewThread({ mergeTradeRecords(entity, beans) }, { result -> notifyResult(callback, result) })
    }

    private fun mergeTradeRecords(
        data: MinsChartData,
        beans: List<TradeListBean>
    ): MinsChartData? {
        // These are the per-minute bars; trades are attached to them by matching minute keys.
        val quotas = data.allMinsTradeEntitysList
        if (!CollectionUtils2.isEmptyCollection(beans) && !CollectionUtils2.isEmptyCollection(quotas)) {
            // The map is keyed by the "HH:mm" prefix of each trade time and collects every trade
            // in that minute.
            val tradeListBeanHashMap =
                HashMap<CharSequence?, ArrayList<LastDayTradeListBean>>()
            run {
                var i = 0
                val size = beans.size
                while (i < size) {
                    var time = ""
                    val bean = beans[i]
                    var adjustTime: String? = bean.tradeTime
                    // Categories 10000 and 30000 use tradeTime as given. For any other category,
                    // time stays empty and adjustTime keeps the raw tradeTime.
                    when (CodeConverter.marketCategory(data.dataType)) {
                        10000 -> {
                            time = bean.tradeTime
                            adjustTime =
                                KChartDayEntrustUtil.getInstance()
                                    .adjustBusinessTime(time, data.dataType, data.securityCode)
                        }

                        20000 -> {
                            // The trade date and time are converted using the trade date's own
                            // zone as both source and target. If the conversion fails, the trade
                            // is skipped.
                            val timeZone: String? =
                            ChangeTimeUtil.getTimeZone(bean.tradeDate)
                            // 按交易日期所在时区转换成交时间
                            val convertTime = ChangeTimeUtil.convertTimeZone(
                                bean.tradeDate + " " + bean.tradeTime,
                                "yyyy-MM-dd HH:mm:ss",
                                timeZone,
                                timeZone
                            )
                            if (convertTime == null) {
                                i++
                                continue
                            }
                            // In "yyyy-MM-dd HH:mm:ss", characters 0 to 10 are the date and the
                            // space, so index 11 onward is "HH:mm:ss".
                            time = StringUtils2.substringRange(convertTime, 11, convertTime.length)
                            adjustTime =
                                KChartDayEntrustUtil.getInstance()
                                    .adjustBusinessTime(time, data.dataType, data.securityCode)
                        }

                        30000 -> {
                            time = bean.tradeTime
                            adjustTime =
                                KChartDayEntrustUtil.getInstance()
                                    .adjustBusinessTime(time, data.dataType, data.securityCode)
                        }
                    }
                    // The first five characters give the minute key, for example "09:31:05"
                    // becomes "09:31".
                    val processTime: CharSequence? =
                        StringUtils2.substringRange(time, 0, 5)
                    val tradeFlag = bean.tradeFlag
                    if (processTime.isNullOrEmpty()) {
                        i++
                        continue
                    }
                    var beanList = tradeListBeanHashMap[processTime]
                    if (beanList == null) {
                        beanList = ArrayList()
                        tradeListBeanHashMap[processTime] = beanList
                    }
                    // Each trade is given status "8". Its entrustBs comes from tradeFlag: "T"
                    // gives "10", "S" gives "2", and any other flag gives "1".
                    val listBean = LastDayTradeListBean()
                    listBean.businessTime = adjustTime
                    listBean.status = "8"
                    if (StringUtils2.isEqualNonBlank(tradeFlag, "T")) {
                        listBean.entrustBs = "10"
                    } else if (StringUtils2.isEqualNonBlank(
                            tradeFlag,
                            "S"
                        )
                    ) {
                        listBean.entrustBs = "2"
                    } else {
                        listBean.entrustBs = "1"
                    }
                    beanList.add(listBean)
                    i++
                }
            }
            // The bars of the input data are changed in place. A bar is skipped entirely, keeping
            // its existing items, when its name does not format to a non-blank value.
            for (j in 0 until quotas.size) {
                val bottomBean: LastDayQuote = quotas[j]
                val month = DateUtil2.formatMonthDayTime(bottomBean.name)
                if (StringUtils2.isBlank(month)) continue
                // Old trade and extra items are cleared first, so bars with no matching trades end
                // up empty rather than keeping stale entries.
                if (bottomBean.tradeItems != null) {
                    bottomBean.tradeItems!!.clear()
                }
                if (bottomBean.extraItems != null) {
                    bottomBean.extraItems!!.clear()
                }
                // The formatted bar name must equal the "HH:mm" keys built above for trades to
                // attach.
                val tradeListBeans = tradeListBeanHashMap[month]
                if (tradeListBeans != null) {
                    if (bottomBean.tradeItems == null) {
                        bottomBean.tradeItems = ArrayList()
                    }
                    bottomBean.tradeItems!!.addAll(tradeListBeans)
                }
            }
            // The rebuilt chart carries the updated bars plus the input's fields; allVol and
            // lineDate are set separately after construction.
            val minsChartData = MinsChartData(
                quotas, data.Yclose, data.tradeStatusCode,
                data.status, data.dataType,
                data.tradeDateStatus, data.securityCode
            )
            minsChartData.setAllVol(data.allVol)
            minsChartData.setLineDate(data.lineDate)
            return minsChartData
        }
        // When there are no trades or no bars, null is returned and notifyResult drops it, so the
        // callback is not called.
        return null
    }

    private fun notifyResult(callback: ResultCallback<MinsChartData>?, result: MinsChartData?) {
        if (callback != null && result != null) {
            callback.onResult(result)
        }
    }

    /**
     * Adapts the network observer to ListCallback by forwarding a successful result list
     * unchanged.
     */
    private class TradeListCallback(
        private val callback: ListCallback<TradeListBean>
    ) : ResultObserver<List<TradeListBean>>() {
        override fun onResult(data: List<TradeListBean>) {
            callback.onList(data)
        }
    }
}
