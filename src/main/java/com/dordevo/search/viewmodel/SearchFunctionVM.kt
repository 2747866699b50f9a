/*
 * Searches features by keyword through SearchApiWork.searchFunction and publishes at most three
 * results, an error and a loading flag as LiveData. searchFunctions keeps a single live request in
 * searchJob: each new keyword cancels the previous job before launching, and an empty keyword
 * cancels it and clears the list, so only the latest keyword's answer reaches handleResult.
 */
package com.dordevo.search.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.FeatureItem
import com.hs.kmp.bizsearch.bean.SearchFeatureBean
import com.hs.kmp.bizsearch.repository.SearchApiWork
import com.draledor.viewmodel.BaseVM

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * 搜索-功能ViewModel
 * 负责根据关键词获取功能搜索数据
 */
class SearchFunctionVM(application: Application) : BaseVM(application) {

    // 搜索建议数据列表（最多3个）
    val functionList = MutableLiveData<List<FeatureItem>>()

    // 错误数据
    val errorData = MutableLiveData<HSException>()

    // 加载状态
    val isLoading = MutableLiveData<Boolean>()

    // 当前进行中的搜索请求
    private var searchJob: Job? = null

    /**
     * 处理请求结果
     */
    private fun handleResult(result: Result<SearchFeatureBean, HSException>) {
        when (result) {
            is Result.Success -> {
                // A success whose bean or item list is null leaves functionList unchanged rather
                // than clearing it.
                val items = result.value?.items
                if (items != null) {
                    // 最多取3个
                    functionList.value =
                        if (items.size > 3) {
                            // subList returns a view over the first three items of the response
                            // list, so five items give indexes 0 to 2.
                            items.subList(0, 3)
                        } else {
                            items
                        }
                }
            }

            is Result.Failure -> {
                errorData.value = result.error
            }
        }
        isLoading.value = false
    }

    /**
     * 搜索功能建议
     * @param keyword 搜索关键词
     */
    fun searchFunctions(keyword: String?) {
        // A null or empty keyword clears the list with no request and drops any pending request,
        // resetting isLoading only when one was pending; a keyword of only spaces is still sent.
        if (keyword.isNullOrEmpty()) {
            if (searchJob?.isActive == true) isLoading.value = false
            searchJob?.cancel()
            functionList.value = emptyList()
            return
        }

        searchJob?.cancel()
        isLoading.value = true
        searchJob = viewModelScope.launch {
            val result = SearchApiWork.searchFunction(keyword)
            // If the job was cancelled while the request was returning, this throws
            // CancellationException and skips handleResult, so a stale response cannot overwrite
            // the results or the loading flag set by a newer search.
            ensureActive()
            handleResult(result)
            isLoading.value = false
        }
    }
}
