/*
 * Loads the trade days offered for a time condition and publishes them through LiveData.
 * fetchTradeDays takes one of two paths. Futures go through a callback request wrapped in an
 * Observable that TradeDaysObserver feeds. Other stock types go through the request helper. Both
 * paths write tradeDateListLD on success and can then raise showWheelViewLD. resetState clears the
 * loaded days, and defaultFetureDay builds a placeholder list without any request.
 */
package com.dordevo.trade.condorder.createcond.timecond

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.dordevo.trade.common.utils.isFuture
import com.dordevo.trade.condorder.createcond.common.CondVM
import com.dordevo.trade.condorder.createcond.timecond.TradeDayDataVoListBean.TradeDayDataVoBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.request
import api2.TradeApiFactory
import stock.utils.StockCodeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Objects

class TimeCondVM(application: Application) : CondVM(application) {

    // 条件单日时间参数
    val tradeDateListLD = MutableLiveData<List<TradeDayDataVoBean>?>()
    /**
     * Set to true only by fetchTradeDays called with showWheelView, after the days are stored.
     * Nothing here sets it back to false.
     */
    val showWheelViewLD = MutableLiveData(false)


    /**
     * Returns whatever was stored last, which is null before the first load and after resetState.
     */
    fun getCurrentTradeDays(): List<TradeDayDataVoBean>? {
        return tradeDateListLD.value
    }

    /**
     * 查询交易日
     */
    fun fetchTradeDays(showWheelView: Boolean = false) {

        // Combination mode asks for 60 days instead of 5. Only the non-futures request uses this
        // count, and the futures request passes its own "5".
        val count = if (isCombinationMode) "60" else "5"
        if (stockDataType.isFuture()) {

            // listTradePeriod runs only when this Observable is subscribed below.
            // TradeDaysObserver then emits one list, which is empty on failure, and completes.
            val task: Observable<List<TradeDayDataVoBean>> =
                Observable.create { emitter ->
                    TradeApiFactory.orderApi().listTradePeriod(
                        TextFormatUtils.toStringOrEmpty(stockDataType),
                        "5",
                        "",
                    ).execute(TradeDaysObserver(emitter))
                }

            // observeOn moves the LiveData write onto the main thread, which setting value on
            // MutableLiveData requires.
            val tempTask = task.observeOn(AndroidSchedulers.mainThread())
            addToComposite(tempTask.subscribe { data ->
                tradeDateListLD.value = data
                if (showWheelView) {
                    showWheelViewLD.value = true
                }
            })
        } else {
            // Failures are ignored here, so tradeDateListLD keeps its earlier value and the wheel
            // flag is not raised.
            request(
                TradeApiFactory.orderApi()
                    .queryTradeDateListV2(
                        TextFormatUtils.toStringOrEmpty(stockDataType),
                        "",
                        count,
                        "1",
                        StockCodeUtils.boolToFlag(isSpecialStock)
                    ),
                onStart = { disposable -> addToComposite(disposable) },
                onResultCallback = { data ->
                    Objects.toString(data.tradeDayDataVoList)
                    data.tradeDayDataVoList?.forEach {
                        it.date
                        it.status
                        it.isHalf
                    }
                    tradeDateListLD.value = data.tradeDayDataVoList

                    if (showWheelView) {
                        showWheelViewLD.value = true
                    }
                },
                onFailed = { _, _ ->
                },
            )
        }
    }

    /**
     * Builds five placeholder days for today and the next four calendar days, rolling into the
     * next month or year as Calendar.add does. Each day has one time row of "00:00", "00:00", "0".
     */
    fun defaultFetureDay(): List<TradeDayDataVoBean> {
        val list = mutableListOf<TradeDayDataVoBean>()
        val calendar: Calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        for (i in 0 until 5) {
            val dayDataBean = TradeDayDataVoBean()
            dayDataBean.date = sdf.format(calendar.time)
            dayDataBean.times = listOf(
                listOf("00:00", "00:00", "0")
            )
            list.add(dayDataBean)
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return list
    }

    /**
     * Clears the trade days after the base reset, so the next read returns null until a fetch
     * succeeds.
     */
    override fun resetState() {
        super.resetState()
        tradeDateListLD.value = null
    }
}
