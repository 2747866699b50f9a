/*
 * Runs stock keyword searches in viewModelScope through SearchApiWork and publishes the bean, or
 * null, on LiveData that the UI observes.
 */
package com.dordevo.search.stock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchStockBean
import com.hs.kmp.bizsearch.repository.SearchApiWork

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Each searchStock call cancels the previous search before starting its own coroutine, so only
 * the latest call's result reaches searchResult.
 */
internal class BizStockSearchViewModel : ViewModel() {

    // 定义LiveData
    private val mutableSearchResult = MutableLiveData<SearchStockBean?>()
    // 对外暴露不可变的LiveData
    val searchResult: LiveData<SearchStockBean?> = mutableSearchResult

    /**
     * Holds only the most recent search coroutine; both searchStock and clearSearchResult cancel
     * it.
     */
    private var searchJob: Job? = null

    // 搜索方法
    fun searchStock(keyword: String) {

        // 启动协程执行网络请求
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // 调用搜索API
            val result = SearchApiWork.searchStock(keyword)
            // Throws CancellationException if this job was cancelled while the search call was in
            // progress, so a superseded keyword never writes its result.
            ensureActive()
            // 处理结果
            when (result) {
                is com.github.kittinunf.result.Result.Success -> {
                    // 成功时更新LiveData
                    mutableSearchResult.value = result.value
                }

                is com.github.kittinunf.result.Result.Failure -> {
                    // 失败时处理异常
                    result.error as HSException
                    // A failure publishes null, the same value clearSearchResult sets, so
                    // observers see an empty result rather than an error.
                    mutableSearchResult.value = null
                }
            }
        }
    }

    /**
     * 清除搜索结果
     */
    fun clearSearchResult() {
        // Cancelling first stops an in-flight search from refilling the result after it has been
        // cleared.
        searchJob?.cancel()
        mutableSearchResult.value = null
    }

}
