/*
 * Adapts the futures trade-period callback to an RxJava emitter, mapping each FuturesTradeDayBean
 * into a TradeDayDataVoBean. Either outcome emits one list and then completes.
 */
package com.dordevo.trade.condorder.createcond.timecond

import callback.ResultObserver
import com.dordevo.trade.condorder.createcond.timecond.TradeDayDataVoListBean.TradeDayDataVoBean
import io.reactivex.ObservableEmitter
import java.util.Objects

class TradeDaysObserver(private val emitter: ObservableEmitter<List<TradeDayDataVoBean>>) :
    ResultObserver<List<FuturesTradeDayBean>>() {

    /**
     * A failure still emits an empty list, so the subscriber sets the trade days to empty instead
     * of keeping older data.
     */
    override fun onFailed(code: String, msg: String) {
        super.onFailed(code, msg)
        emitter.onNext(listOf())
        emitter.onComplete()
    }

    /**
     * Copies date, time into times, and outTime for each entry, keeping the input order.
     */
    override fun onResult(t: List<FuturesTradeDayBean>) {
        Objects.toString(t)
        val result = mutableListOf<TradeDayDataVoBean>()
        t.forEach {
            val time = it.time
            val outTime = it.outTime
            Objects.toString(time)
            val bean = TradeDayDataVoBean()
            bean.date = it.date
            bean.times = it.time
            bean.outTime = it.outTime
            result.add(bean)
        }
        emitter.onNext(result)
        emitter.onComplete()
    }
}
