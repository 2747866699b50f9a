/*
 * Loads the all-services tab and feature data through SearchApiWork.searchAll and exposes it as
 * three LiveData streams: the bean on success, the error on failure, and a loading flag that is
 * true while the request runs. Each loadAllServices call launches a new request without cancelling
 * an earlier one.
 */
package com.dordevo.search.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchAllBean
import com.hs.kmp.bizsearch.repository.SearchApiWork
import com.draledor.viewmodel.BaseVM

import kotlinx.coroutines.launch

/**
 * 所有服务ViewModel
 * 负责获取所有Tab和特征数据
 */
class AllServicesViewModel(application: Application) : BaseVM(application) {

    // 所有服务数据
    val allServicesData = MutableLiveData<SearchAllBean>()

    // 错误数据
    val errorData = MutableLiveData<HSException>()

    // 加载状态
    val isLoading = MutableLiveData<Boolean>()

    /**
     * 处理请求结果
     */
    private fun handleResult(result: Result<SearchAllBean, HSException>) {
        when (result) {
            is Result.Success -> {
                allServicesData.value = result.value
            }

            is Result.Failure -> {
                errorData.value = result.error
            }
        }
        isLoading.value = false
    }

    /**
     * 加载所有服务数据
     */
    fun loadAllServices() {
        isLoading.value = true
        // viewModelScope runs on the main dispatcher, so the plain value assignments in
        // handleResult happen on the main thread, and the request is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            val result = SearchApiWork.searchAll()
            handleResult(result)
            isLoading.value = false
        }
    }
}
