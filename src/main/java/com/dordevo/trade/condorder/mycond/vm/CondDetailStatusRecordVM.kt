/*
 * Loads a condition's status records page by page and exposes them in statusRecordBeanLiveData.
 * setCondition must supply the id and type before loadData or onRefresh, which both go through
 * loadStatusRecords with load type 1 or 3. Type 1 replaces the list starting from page 1, and type
 * 3 fetches the page after pageNo and appends it.
 */
package com.dordevo.trade.condorder.mycond.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.condorder.mycond.data.CondStatusRecordBean
import com.dordevo.trade.condorder.mycond.data.CondStatusRecordListBean
import com.draledor.network.rx.HttpLoadStatusObserver
import com.draledor.viewmodel.PullLoadVM
import io.reactivex.disposables.Disposable

class CondDetailStatusRecordVM(application: Application) : PullLoadVM(application) {

    val statusRecordBeanLiveData = MutableLiveData<MutableList<CondStatusRecordBean>?>()
    private var conditionId: String? = null
    private var condType: Int? = null

    /**
     * Last page loaded successfully. It moves only in onResult, so a failed type 3 request retries
     * the same page next time.
     */
    private var pageNo = 1
    private val pageSize = 20

    override fun loadData() {
        loadStatusRecords(1)
    }

    override fun onRefresh() {
        loadStatusRecords(3)
    }

    override fun onLoadMore() {

    }

    fun loadStatusRecords(loadType : Int) {
        // load type 3 requests the next page, every other type starts again from the first page
        val pageNumber = if (loadType == 3) pageNo + 1 else 1
        val condStatusRecord = TradeApiFactory.financeApi()
            .getCondStatusRecord(pageNumber, pageSize, conditionId, condType)
        condStatusRecord.subscribeOnMainThread(object : HttpLoadStatusObserver<CondStatusRecordListBean>(
                loadStatusLiveData,
                loadType
            ) {
                override fun onResult(data: CondStatusRecordListBean) {
                    when (loadType) {
                        1 -> {
                            pageNo = 1
                            // A null statusList stores null, so a later type 3 load appends
                            // nothing and republishes null.
                            statusRecordBeanLiveData.value = data.statusList?.toMutableList()
                            if (data.statusList.isNullOrEmpty()) {
                                setNoData(true)
                            }
                        }
                        3 -> {
                            pageNo++
                            data.statusList?.run {
                                statusRecordBeanLiveData.value?.addAll(this)
                                // Reassigning the same list notifies observers, which the in-place
                                // addAll alone does not.
                                statusRecordBeanLiveData.value = statusRecordBeanLiveData.value
                            }
                        }
                    }
                    // A short page, for example 13 of 20 records, marks the end; a full page of 20
                    // leaves further loading possible.
                    if ((data.statusList?.size ?: 0) < pageSize) {
                        setNoMoreData(true)
                    }
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                }

                override fun onStart(d: Disposable) {
                    addToComposite(d)
                }

            })
    }

    fun setCondition(conditionId: String?, condType: Int?) {
        this.conditionId = conditionId
        this.condType = condType
    }


}
