/*
 * Loads the search home discover data through SearchApiWork.searchHomeDiscover and publishes it as
 * LiveData: the bean on success, the error on failure, and a loading flag around the request.
 * Nothing is fetched until loadServicesFind is called, and repeated calls each launch their own
 * request, so whichever finishes last sets the data.
 */
package com.dordevo.search.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchDiscoverBean
import com.hs.kmp.bizsearch.repository.SearchApiWork
import com.draledor.viewmodel.BaseVM

import kotlinx.coroutines.launch

/**
 * 搜索-找找功能ViewModel
 * 负责获取搜索首页发现数据
 */
class SearchFindVM(application: Application) : BaseVM(application) {

    // 发现数据
    val servicesFindData = MutableLiveData<SearchDiscoverBean>()

    // 错误数据
    val errorData = MutableLiveData<HSException>()

    // 加载状态
    val isLoading = MutableLiveData<Boolean>()

    /**
     * 处理请求结果
     */
    private fun handleResult(result: Result<SearchDiscoverBean, HSException>) {
        // A failure leaves servicesFindData at its last value, so observers may still show earlier
        // data beside the new error.
        when (result) {
            is Result.Success -> {
                servicesFindData.value = result.value
            }

            is Result.Failure -> {
                errorData.value = result.error
            }
        }
        isLoading.value = false
    }

    /**
     * 加载发现数据
     */
    fun loadServicesFind() {
        isLoading.value = true
        viewModelScope.launch {
            val result = SearchApiWork.searchHomeDiscover()
            handleResult(result)
            isLoading.value = false
        }
    }
}
