/*
 * Fetches the entrust orders tied to a condition in batches of up to 50 numbers and publishes them
 * as one list. A subclass calls setCondition, then getEntrustList, and each successful batch
 * starts the next until the number list is empty. Results accumulate in dayEntrustBeans and reach
 * dayEntrustListLD only after the last batch. The loading flag keeps a second run from
 * overlapping.
 */
package com.dordevo.trade.condorder.mycond.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.bean.fillEntrustOrderDataType
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import com.draledor.viewmodel.PullLoadVM
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class CondDetailBaseVM(application: Application) : PullLoadVM(application) {

    var exchangeType: String? = null
        private set

    var conditionId: String? = null
        private set

    /**
     * Set by getEntrustList and cleared when the chain ends or a batch fails; while it is set,
     * further getEntrustList calls are ignored.
     */
    private var loading = false

    /* 条件相关委托列表 */
    val dayEntrustListLD: MutableLiveData<MutableList<EntrustOrderNewBean>?> = MutableLiveData()

    val dayEntrustBeans = mutableListOf<EntrustOrderNewBean>()
    private var pageNo : Int = 1
    private val pageSize : Int = 50

    fun setCondition(exchangeType: String?, conditionId: String?) {
        this.exchangeType = exchangeType
        this.conditionId = conditionId
    }

    /**
     * Removes up to pageSize numbers from entrustNoList in place, so the caller's list is drained.
     * For 120 numbers this sends batches of 50, 50 and 20, with pageNo 1, 2 and 3.
     */
    private fun fetchEntrustBatch(entrustNoList: MutableList<String>, loadStatusLiveData: MutableLiveData<InitLoadVM.LoadStatus>) {
        // An empty list ends the chain with no request and no status change.
        if (entrustNoList.isEmpty()) {
            loading = false
            return
        }

        var count = 1
        val entrustNoParam = mutableListOf<String>()
        val iterator = entrustNoList.iterator()
        while (iterator.hasNext() && count <= pageSize) {
            val next = iterator.next()
            entrustNoParam.add(next)
            iterator.remove()
            count++
        }

        val sb = StringBuilder()
        entrustNoParam.forEach {
            sb.append(it)
            sb.append(",")
        }
        val entrustNoStr = if (sb.length > 1) {
            sb.deleteCharAt(sb.length - 1).toString()
        } else {
            sb.toString()
        }
        TradeApiFactory.financeApi().getEntrustListByCond(exchangeType, entrustNoStr, "")
            .subscribeOnMainThread(object : HttpLoadStatusObserver<List<EntrustOrderNewBean>>() {
                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    // A failed batch also discards results from earlier successful batches.
                    dayEntrustListLD.value = null
                    dayEntrustBeans.clear()
                    loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(3))
                    loading = false
                }

                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

                override fun onResult(data: List<EntrustOrderNewBean>) {
                    if (pageNo == 1 && data.isEmpty()) {// 如果第一次数据加载加来空白页，则显示无数据的界面
                        loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(4))
                    }
                    dayEntrustBeans.addAll(data)
                    // Last batch: fillEntrustOrderDataType runs over the whole list on the IO
                    // dispatcher before the list is published.
                    if (entrustNoList.isEmpty()) {
                       viewModelScope.launch(Dispatchers.IO) {
                            dayEntrustBeans.fillEntrustOrderDataType(exchangeType)
                            dayEntrustListLD.setValueAnyway(dayEntrustBeans)
                           // Status 2 is skipped only for a single empty first batch; an empty
                           // first batch followed by non-empty ones gets status 4, then status 2.
                           if (!(pageNo == 1 && data.isEmpty())) {
                               loadStatusLiveData.setValueAnyway(InitLoadVM.LoadStatus(2))
                           }
                            loading = false
                        }
                    } else {
                        pageNo++
                        fetchEntrustBatch(entrustNoList, loadStatusLiveData)
                    }
                }
            })
    }

    /**
     * Resets pageNo and the accumulated list, so each call rebuilds the result from scratch.
     */
    protected fun getEntrustList(entrustNoList: MutableList<String>, loadStatusLiveData: MutableLiveData<InitLoadVM.LoadStatus>) {
        if (loading) {
            return
        }
        loading = true
        pageNo = 1
        dayEntrustBeans.clear()
        fetchEntrustBatch(entrustNoList, loadStatusLiveData)
    }

}
