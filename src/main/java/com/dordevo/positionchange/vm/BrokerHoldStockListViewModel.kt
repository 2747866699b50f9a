/*
 * Loads one page of broker holding-change rows and hands the result to observers through LiveData.
 * loadListData passes the caller's filters to queryHoldingChange with a fixed page size. On
 * success the whole DataBean goes to listData; on failure failMsg receives the code, the message
 * and the body.
 */
package com.dordevo.positionchange.vm

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import callback.ResultObserver
import com.dordevo.positionchange.bean.BrokerRelatedBean.DataBean
import com.dordevo.positionchange.net.brokerApi
import com.draledor.viewmodel.BaseVM

public class BrokerHoldStockListViewModel(application: Application) : BaseVM(application) {

    val listData = MutableLiveData<DataBean>()

    val failMsg = MutableLiveData<Array<String>>()

    @SuppressLint("CheckResult")
    fun loadListData(
        changeType: Int, code: String?, days: Int,
        startDate: String, endDate: String,
        pageNo: Int, orderBy: String, order: String, queryType: Int
    ) {
        // The page size is fixed at 20, so callers only choose pageNo.
        brokerApi().queryHoldingChange(
            changeType,
            code,
            days,
            startDate,
            endDate,
            pageNo,
            20,
            orderBy,
            order,
            queryType
        )
            .request(object : ResultObserver<DataBean>() {
                override fun onResult(data: DataBean) {
                    listData.value = data
                }

                override fun onFailed(code: String, msg: String) {
                    // Index 0 is the code, index 1 the message, and index 2 the observer's bizBody
                    // or an empty string when it is null, so the array always has three entries.
                    failMsg.value = arrayOf(code, msg, bizBody ?: "")
                }
            })
    }

}
