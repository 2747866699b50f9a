/*
 * Loads chart data and grid back-test results for the back-test edit screen and posts each
 * response to LiveData for observers. loadData chooses the chart request from
 * mBackTestResultBean.cycType: null gives a default minute query, 2 gives a date-range query
 * widened around the back-test window, and any other value gives a minute query ending at the
 * back-test end date. getKlineData and getMinLineData share the requesting flag and the KLINE_KEY
 * disposable slot, so only one paged chart request runs at a time, and older pages are trimmed so
 * that rows before 2015-10-20 are not shown. Both lateinit beans must be set before loadData runs.
 */
package com.dordevo.trade.condorder.girdextension.vm

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.R
import com.dordevo.trade.common.vm.SimpleQuotationVM
import com.dordevo.trade.condorder.girdextension.bean.BackTestOptimalStepBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestOptimalStepResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestResultBean
import com.dordevo.trade.condorder.girdextension.bean.BackTestStockBaseInfoBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import java.util.Calendar

class GridBackTestEditVM(application: Application) : InitLoadVM(application) {

    /**
     * Receives the first page from getKlineData (empty startTime) and every result of
     * getKlineDataByDate.
     */
    val kLineBean = MutableLiveData<KlineBean>()
    /**
     * Older pages (queryDirection "0") go here, after rows before the cutoff are trimmed.
     */
    val moreKLineBean = MutableLiveData<KlineBean>()
    /**
     * Newer pages (queryDirection "1") go here untrimmed.
     */
    val moreNewKLineBean = MutableLiveData<KlineBean>()
    /**
     * The three minute-line fields mirror the K-line fields above; minuteLineBean also receives
     * isLoadAll results.
     */
    val minuteLineBean = MutableLiveData<KlineBean>()
    val moreMinuteLineBean = MutableLiveData<KlineBean>()
    val moreNewMinuteLineBean = MutableLiveData<KlineBean>()
    /**
     * Set to 1 only when an initial or load-all request fails; failures of paged requests post
     * nothing here.
     */
    val klineFailed = MutableLiveData<Int>()

    /**
     * 回测结果
     */
    val backTestResultLiveData = MutableLiveData<BackTestResultBean>()

    /**
     * 最优步长响应
     */
    val optimalStepLiveData = MutableLiveData<BackTestOptimalStepBean>()

    /**
     * 最优步长结果
     */
    val optimalStepResultLiveData = MutableLiveData<BackTestOptimalStepResultBean>()

    /**
     * 最小交易单位
     */
    val lotSizeLiveData = MutableLiveData<Int>()

    /**
     * Set before each paged query and cleared in onResult or onFailed, so later calls return at
     * once while one is in flight; getKlineDataByDate ignores it.
     */
    var requesting = false
    /**
     * Once an older page reaches past the cutoff this becomes true, and getKlineData then refuses
     * further older-page requests until a fresh load or a newer-direction request clears it.
     */
    var cutoffReached = false
    val KLINE_KEY = "kline_key"
    /**
     * Both must be assigned before loadData or loadLotSize, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBackTestResultBean: BackTestResultBean
    lateinit var stockBaseInfoBean: BackTestStockBaseInfoBean


    /**
     * 获取行情数据
     */
    fun getKlineData(stockCode: String?, dataType: Int?, startTime: String = "", queryDirection: String = "0") {
        if (requesting || stockCode == null || dataType == null) {
            return
        }

        // An older-page request after the cutoff was reached returns without any network call.
        if (startTime.isNotEmpty() && cutoffReached && "0" == queryDirection) {
            return
        }

        cutoffReached = false
        requesting = true
        val period = "2"
        val amountRatio = "1"
        val maxCount = 500
        // Pages are capped at 500 rows per request.
        TradeApiFactory.orderApi().queryKline(stockCode, period, amountRatio, startTime, queryDirection, maxCount, dataType)
                .subscribeOnMainThread(object : HttpLoadStatusObserver<KlineBean>() {
                    override fun onResult(data: KlineBean) {
                        requesting = false
                        if (startTime.isEmpty()) {
                            kLineBean.value = data
                        } else {
                            if ("1" == queryDirection) {
                                moreNewKLineBean.value = data
                            } else {
                                if (data.tradeData.isNotEmpty()) {
                                    // The first 10 characters of a row's first column are read as
                                    // a yyyy-MM-dd date, and with the dashes removed it compares
                                    // as an int, so a row dated the day before the cutoff parses
                                    // to 20151019 and counts as too old; text that fails to parse
                                    // becomes 0 and also counts as too old.
                                    var firstK = data.tradeData[0][0].substring(0, 10)

                                    // 判断分页请求是否已经触及2015-10-20 ，屏蔽此日期向前的K线数据向用户展示。
                                    if (TextFormatUtils.parseIntOrZero(firstK.replace("-", "")) < 20151020) {
                                        cutoffReached = true
                                        val dataSize = data.tradeData.size
                                        // Keeps the rows from the first one dated on or after the
                                        // cutoff; with rows 20151016, 20151019, 20151020, 20151021
                                        // the first two are dropped.
                                        for (i in 0 until dataSize) {
                                            firstK = data.tradeData[i][0].substring(0, 10)

                                            if (TextFormatUtils.parseIntOrZero(firstK.replace("-", "")) >= 20151020) {
                                                data.tradeData = ArrayList(data.tradeData.subList(i, data.tradeData.size).toList())
                                                moreKLineBean.value = data
                                                return
                                            }
                                        }
                                        // If no row reaches the cutoff, nothing is posted, so
                                        // observers receive no page for this request.
                                        return
                                    }
                                }
                                moreKLineBean.value = data
                            }
                        }
                    }

                    override fun onFailed(code: String?, msg: String?) {
                        super.onFailed(code, msg)
                        requesting = false
                        if (startTime.isEmpty()) {
                            klineFailed.value = 1
                        }
                    }

                    // Registered under KLINE_KEY, the same key getMinLineData uses for its
                    // requests.
                    override fun onStart(d: Disposable) {
                        addSingleDisposable(d, KLINE_KEY)
                    }
                })
    }

    /**
     * 获取行情数据（区间）
     */
    fun getKlineDataByDate(stockCode: String?, dataType: Int?, startTime: String, endTime: String) {
        // Unlike getKlineData, there is no requesting guard or cutoff trimming, and no page size
        // is passed.
        if (stockCode == null || dataType == null) {
            return
        }
        val period = "2"
        val amountRatio = "1"
        TradeApiFactory.orderApi().queryKlineByDate(stockCode, period, amountRatio, startTime, endTime, dataType)
                .subscribeOnMainThread(object : HttpLoadStatusObserver<KlineBean>() {
                    override fun onResult(data: KlineBean) {
                        kLineBean.value = data
                    }

                    override fun onFailed(code: String?, msg: String?) {
                        super.onFailed(code, msg)
                        klineFailed.value = 1
                    }

                    override fun onStart(d: Disposable) {
                        addToComposite(d)
                    }
                })
    }

    /**
     * 获取分时行情
     */
    fun getMinLineData(stockCode: String?, dataType: Int?, minLineType: String = "8", startDate: String = "",
                       queryDirection: String = "0", isLoadAll: Boolean = false) {
        if (requesting || stockCode == null || dataType == null) {
            return
        }

        // Unknown minLineType values fall back to period 10, the same as "6".
        var period: Int
        when (minLineType) {
            "6" -> period = 10
            "7" -> period = 20
            "8" -> period = 60
            "9" -> period = 120
            else -> period = 10
        }

        val maxCount = "1"
        requesting = true
        TradeApiFactory.orderApi().queryMinuteKline(stockCode, minLineType, maxCount, period, dataType, startDate, queryDirection)
                .subscribeOnMainThread(object : HttpLoadStatusObserver<KlineBean>() {
                    override fun onResult(data: KlineBean) {
                        requesting = false
                        // isLoadAll sends the response to minuteLineBean even when a startDate is
                        // given, as loadData does for the end-date query.
                        if (startDate.isEmpty() || isLoadAll) {
                            minuteLineBean.value = data
                        } else {
                            if ("1" == queryDirection) {
                                moreNewMinuteLineBean.value = data
                            } else {
                                if (data.tradeData.isNotEmpty()) {
                                    var firstK = data.tradeData[0][0].substring(0, 10)

                                    // 判断分页请求是否已经触及2015-10-20 ，屏蔽此日期向前的K线数据向用户展示。
                                    if (TextFormatUtils.parseIntOrZero(firstK.replace("-", "")) < 20151020) {
                                        // Same trimming as getKlineData, posting the kept rows to
                                        // moreMinuteLineBean.
                                        cutoffReached = true
                                        val dataSize = data.tradeData.size
                                        for (i in 0 until dataSize) {
                                            firstK = data.tradeData[i][0].substring(0, 10)

                                            if (TextFormatUtils.parseIntOrZero(firstK.replace("-", "")) >= 20151020) {
                                                data.tradeData = ArrayList(data.tradeData.subList(i, data.tradeData.size).toList())
                                                moreMinuteLineBean.value = data
                                                return
                                            }
                                        }
                                        return
                                    }
                                }
                                moreMinuteLineBean.value = data
                            }
                        }
                    }

                    // requesting is cleared before super.onFailed, so another request can start
                    // even if the base handler fails.
                    override fun onFailed(code: String?, msg: String?) {
                        requesting = false
                        super.onFailed(code, msg)
                        if (startDate.isEmpty() || isLoadAll) {
                            klineFailed.value = 1
                        }
                    }

                    override fun onStart(d: Disposable) {
                        addSingleDisposable(d, KLINE_KEY)
                    }
                })
    }

    /**
     * 回测
     */
    fun requestBackTest(stockCode: String?, dataType: Int?, cycType: Int?, gridMaxLimit: String?, gridMinLimit: String?,
                        startDate: String?, endDate: String?, basePrice: String?, stepType: Int?, upStep: String?,
                        downStep: String?, amount: String?, tradeCost: String?, multiEntrust: Int?, baseSecurityCode: String?
    ) {
        // A null dataType is replaced by 10000 before the market letter is looked up; cycType,
        // stepType and multiEntrust are force-unwrapped, so a null there throws
        // NullPointerException before any request is sent.
        val request = TradeApiFactory.marketDataApi().queryBackTestResult(
                stockCode,
                StockCodeUtils.marketLetter(dataType ?: 10000),
                cycType!!,
                gridMaxLimit,
                gridMinLimit,
                startDate,
                endDate,
                basePrice,
                stepType!!,
                upStep,
                downStep,
                amount,
                tradeCost,
                multiEntrust!!,
                baseSecurityCode
        )
        // This is the only request whose observer is given loadStatusLiveData, so its load status
        // is reported there.
        request.subscribeOnMainThread(object : HttpLoadStatusObserver<BackTestResultBean>(loadStatusLiveData, 1, true) {
            override fun onResult(data: BackTestResultBean) {
                // A null or "0" tradeCount shows a toast instead of posting, so observers see only
                // results that contain trades.
                if (data.tradeCount != null && !TextUtils.equals(data.tradeCount, "0")) {
                    backTestResultLiveData.value = data
                    return
                }
                ToastUtil.showShortToast(R.string.ts_back_test_condition_no_trigger_trade)
            }

            // The server message is shown as a toast after the base handling.
            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                ToastUtil.showShortText(msg)
            }

            override fun onStart(d: Disposable) {
                addToComposite(d)
            }
        })
    }

    /**
     * 最优步长
     */
    fun requestOptimalStep(stockCode: String?, dataType: Int?, cycType: Int?, gridMaxLimit: String?, gridMinLimit: String?,
                           startDate: String?, endDate: String?, basePrice: String?, stepType: Int?,
                           amount: String?, tradeCost: String?, multiEntrust: Int?
    ) {
        // Same argument rules as requestBackTest: dataType defaults to 10000, and the three Int
        // parameters are force-unwrapped.
        TradeApiFactory.marketDataApi().queryOptimalBackTest(
                stockCode,
                StockCodeUtils.marketLetter(dataType ?: 10000),
                cycType!!,
                gridMaxLimit,
                gridMinLimit,
                startDate,
                endDate,
                basePrice,
                stepType!!,
                amount,
                tradeCost,
                multiEntrust!!
        ).subscribeOnMainThread(object : HttpLoadStatusObserver<BackTestOptimalStepBean>() {
            override fun onStart(d: Disposable) {
                addToComposite(d)
            }

            override fun onResult(data: BackTestOptimalStepBean) {
                optimalStepLiveData.value = data
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                ToastUtil.showShortText(msg)
            }
        })
    }

    /**
     * 最优步长结果
     */
    fun requestOptimalStepResult(reqId: String?) {
        TradeApiFactory.marketDataApi().queryOptimalResult(reqId).subscribeOnMainThread(object : HttpLoadStatusObserver<BackTestOptimalStepResultBean>() {
            override fun onStart(d: Disposable) {
                addToComposite(d)
            }

            override fun onResult(data: BackTestOptimalStepResultBean) {
                optimalStepResultLiveData.value = data
            }

            override fun onFailed(code: String, msg: String) {
                super.onFailed(code, msg)
                ToastUtil.showShortText(msg)
                // On failure a bean built from -1, null, null is posted, so observers of
                // optimalStepResultLiveData receive a value on failure as well as on success.
                optimalStepResultLiveData.value = BackTestOptimalStepResultBean(-1, null, null)
            }
        })
    }

    /**
     * Runs only when the result bean's amount is blank and the stock is a Hong Kong market stock;
     * the posted lotSize is looked up by stockCode and is null when the reply lacks that code.
     */
    fun loadLotSize() {
        // 港股实时获取最小交易单位
        if (TextFormatUtils.isBlank(mBackTestResultBean.amount) && StockCodeUtils.isHkMarket(stockBaseInfoBean.dataType)) {
            SimpleQuotationVM.queryStockInfoOneTime(
                    arrayOf(IndustryBlockVo.obtain(stockBaseInfoBean.stockCode, TextFormatUtils.toStringOrEmpty(stockBaseInfoBean.dataType))!!)
            ) {
                lotSizeLiveData.value = it[stockBaseInfoBean.stockCode]?.lotSize
            }
        }
    }

    override fun loadData() {
        loadLotSize()
        // A null cycType loads minute data with the defaults: minLineType "8", an empty startDate,
        // and the response posted to minuteLineBean.
        if (null == mBackTestResultBean.cycType) {
            // 获取分时行情
            getMinLineData(stockBaseInfoBean.stockCode, stockBaseInfoBean.dataType)
            return
        }
        // For cycType 2 the chart spans from 110 days before the back-test start to 110 days after
        // its end, limited by today and the cutoff.
        if (null != mBackTestResultBean.cycType && 2 == mBackTestResultBean.cycType) {
            val end = mBackTestResultBean.endDate?.replace("-", "") ?: ""
            var begin = mBackTestResultBean.startDate?.replace("-", "") ?: ""

            val endDate = DateUtil2.parseCalendar(end, "yyyyMMdd")
            endDate.add(Calendar.DATE, 110)
            var endDateS = DateUtil2.formatWithZone(null, endDate.time, "yyyyMMdd")

            // 当前日期
            val curDate = DateUtil2.formatWithZone(null, Calendar.getInstance().time, "yyyyMMdd")
            var addDays = 0
            // When end + 110 falls after today, the end is clamped to today and the overshoot is
            // added to how far the start moves back, so the window keeps the same length.
            if (TextFormatUtils.parseIntOrZero(endDateS) > TextFormatUtils.parseIntOrZero(curDate)) {
                // addDays is the number of calendar days between today and end + 110. For example,
                // if end + 110 lands 9 days past today, addDays is 9 and the start moves back
                // 119 days.
                val curCalendar = DateUtil2.parseCalendar(curDate, "yyyyMMdd")
                addDays = Math.round((endDate.timeInMillis - curCalendar.timeInMillis) / 86400000.0).toInt()
                endDateS = curDate
            }
            // Starts on or before 20151020 are used unchanged; for example, a start 30 days after
            // the cutoff with addDays 0 moves back 110 days, lands before the cutoff and is
            // clamped to 20151020.
            if (TextFormatUtils.parseIntOrZero(begin) > 20151020) {
                val beginDate = DateUtil2.parseCalendar(begin, "yyyyMMdd")
                beginDate.add(Calendar.DATE, -(addDays + 110))
                begin = DateUtil2.formatWithZone(null, beginDate.time, "yyyyMMdd")
                if (TextFormatUtils.parseIntOrZero(begin) < 20151020) {
                    begin = 20151020.toString()
                }
            }
            getKlineDataByDate(stockBaseInfoBean.stockCode, stockBaseInfoBean.dataType, begin, endDateS)
            return
        }

        // Any other cycType uses the end date with dashes removed, cut to its first 8 characters,
        // so a "yyyy-MM-dd HH:mm" value becomes yyyyMMdd.
        var curEndDate = mBackTestResultBean.endDate?.replace("-", "") ?: ""
        if (curEndDate.length >= 8) {
            curEndDate = curEndDate.substring(0, 8)
        }

        // 获取分时行情
        getMinLineData(stockBaseInfoBean.stockCode, stockBaseInfoBean.dataType, mBackTestResultBean.cycType.toString(), curEndDate, isLoadAll = true)
    }

}
