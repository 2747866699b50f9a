/*
 * Holds the latest block capital-flow list for observers. loadBlockCapitals sends one list request
 * and posts the result, or null on failure, to blockCapitals.
 */
package com.dordevo.garlalin.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import callback.ResultObserver

import com.dordevo.garlalin.bean.BlockCapitalBean
import com.dordevo.garlalin.net.transQuotaUrlApi

class BlockCapitalViewModel : ViewModel() {

    private val _blockCapitals = MutableLiveData<List<BlockCapitalBean>>()

    val blockCapitals: LiveData<List<BlockCapitalBean>>
        get() = _blockCapitals

    /**
     * 加载板块资金流向列表，请求失败时置空
     */
    fun loadBlockCapitals(
        dataType: Int,
        limit: Int,
        order: String = "DESC",
        isAbs: String = "Y",
        days: String = "0",
        isMain: String = "N",
    ) {
        transQuotaUrlApi().queryListFundFlowDetail(
            dataType,
            0,
            limit,
            order,
            isAbs,
            days,
            isMain,
        ).subscribeOnMainThread(object : ResultObserver<MutableList<BlockCapitalBean>>() {
            override fun onFailed(code: String?, msg: String?) {
                // Null, not an empty list, marks a failed request, so observers must handle a null
                // value.
                _blockCapitals.value = null
            }

            override fun onResult(data: MutableList<BlockCapitalBean>) {
                // Each result replaces the previous list; when calls overlap, the answer that
                // arrives last wins.
                _blockCapitals.value = data
            }
        })
    }

}
