/*
 * Loads the screener's pick conditions from the server into a LiveData.
 */
package com.dordevo.screener.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callback.ResultObserver
import com.dordevo.screener.bean.PickConditionBean
import com.dordevo.screener.net.stockSelectionHQApi

/**
 * 策略列表
 */
class SelectionListViewModel : ViewModel() {
    private var _conditionLiveData = MutableLiveData<ArrayList<PickConditionBean>>()

    /**
     * 选股选项列表
     */
    fun getConditionData(): ArrayList<PickConditionBean> {
        // Returns the last loaded list, or a new empty list before any load has succeeded.
        return _conditionLiveData.value ?: arrayListOf()
    }

    /** 策略选项列表，异步获取 */
    fun getConditions(): MutableLiveData<ArrayList<PickConditionBean>> {
        // Each call starts a new request and returns the LiveData at once; the list arrives later.
        loadConditions()
        return _conditionLiveData
    }

    fun loadConditions() {
        stockSelectionHQApi().queryPickConditions().request(object : ResultObserver<ArrayList<PickConditionBean>>() {
            override fun onResult(t: ArrayList<PickConditionBean>) {
                // setValue must run on the main thread, and failures are not handled here, so the
                // previous value stays.
                _conditionLiveData.setValue(t)
            }
        })
    }
}
