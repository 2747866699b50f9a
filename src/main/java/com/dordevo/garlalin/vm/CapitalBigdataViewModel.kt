/*
 * Requests two InflowDataBean results at once and publishes one of them, tagged with a day count,
 * to bigDataWrapper. Each request becomes a single-value Observable that completes after one
 * emission, with failures emitting an empty bean, so zip pairs exactly one result from each.
 * chooseWrapper then picks the first bean if its data is non-empty, else the second if its data is
 * non-empty, and otherwise the empty first one.
 */
package com.dordevo.garlalin.vm

import androidx.lifecycle.MutableLiveData

import com.dordevo.garlalin.bean.InflowDataBean
import com.draledor.network.rx.BeanObserver
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.ui.base.AdvanceViewModel

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class CapitalBigdataViewModel : AdvanceViewModel<InflowDataBean>() {

    /**
     * Pairs the chosen bean with the day count that chooseWrapper sets: 40 for the first bean, 60
     * for the second.
     */
    inner class BigDataWrapper(val data: InflowDataBean, private val checkDays: Int) {
        fun getCheckDays() = checkDays
    }

    private var bigDataWrapperLiveData = MutableLiveData<BigDataWrapper>()

    val bigDataWrapper: MutableLiveData<BigDataWrapper>
        get() = bigDataWrapperLiveData

    /**
     *   将MainThreadObservble里的网络请求回调转化成ObservableEmitter实例的回调
     */
    private fun toObservable(hsObservable: MainThreadObservable<InflowDataBean>): Observable<InflowDataBean> {
        return Observable.create<InflowDataBean> { e ->
            hsObservable.subscribeOnMainThread(object : BeanObserver<InflowDataBean>() {
                override fun onResult(data: InflowDataBean) {
                    // onNext(任意)后再调onComplete意味着下一步的话onNext不能再回调了，意味着不能
                    // zip回调式更新值
                    e.onNext(data)
                    e.onComplete()
                }

                override fun onFailed(code: String, msg: String) {
                    // Emitting an empty bean instead of an error keeps zip from failing, so one
                    // failed request still lets the other result through.
                    e.onNext(InflowDataBean())
                    // onNext(任意)后再调onComplete意味着下一步的话onNext不能再回调了，意味着不能
                    // zip回调式更新值
                    e.onComplete()
                }
            })
        }
    }

    /**
     * 同时请求两组数据，优先使用第一组的非空结果
     *
     * @param firstObserver       第一组数据的MainThreadObservable
     * @param secondObserver      第二组数据的MainThreadObservable
     */
    fun getFirstDataList(
        firstObserver: MainThreadObservable<InflowDataBean>,
        secondObserver: MainThreadObservable<InflowDataBean>,
    ) {

        val obsToday = toObservable(firstObserver)

        val obs3Days = toObservable(secondObserver)
        // The zipper runs once both sources have emitted. Its Boolean goes unused, because
        // chooseWrapper publishes the choice itself.
        Observable.zip(
            obsToday,
            obs3Days,
            BiFunction<InflowDataBean, InflowDataBean, Boolean> { aBean, bBean ->
                chooseWrapper(this, aBean, bBean)

            }).subscribe()
    }

    private fun chooseWrapper(
        model: CapitalBigdataViewModel,
        aBean: InflowDataBean,
        bBean: InflowDataBean,
    ): Boolean {
        val dataOne = aBean.data
        val dataTwo = bBean.data
        // With both empty or null, for example [] and null, the first bean is still published with
        // 40, so observers get a value on every call.
        if ((dataOne == null || dataOne.isEmpty()) && (dataTwo == null || dataTwo.isEmpty())) {
            model.bigDataWrapperLiveData.value = model.BigDataWrapper(aBean, 40)
            return true
        }
        if (!dataOne.isNullOrEmpty()) {
            model.bigDataWrapperLiveData.value = model.BigDataWrapper(aBean, 40)
            return true
        }
        if (!dataTwo.isNullOrEmpty()) {
            model.bigDataWrapperLiveData.value = model.BigDataWrapper(bBean, 60)
            return true
        }
        return true

    }
}
