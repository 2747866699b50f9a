package com.dordevo.search.stock

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchStockBean
import com.hs.kmp.bizsearch.repository.SearchApiWork

import kotlinx.coroutines.launch

/**
 * Each searchStock call starts its own coroutine and none is cancelled, so results reach
 * searchResult in completion order, not call order.
 */
internal class BizStockSearchViewModel : ViewModel() {

    // 定义LiveData
    private val mutableSearchResult = MutableLiveData<SearchStockBean?>()
    // 对外暴露不可变的LiveData
    val searchResult: LiveData<SearchStockBean?> = mutableSearchResult

    // 搜索方法
    fun searchStock(keyword: String) {

        // 启动协程执行网络请求
        viewModelScope.launch {
            // 调用搜索API
            val result = SearchApiWork.searchStock(keyword)
            // 处理结果
            when (result) {
                is com.github.kittinunf.result.Result.Success -> {
                    // 成功时更新LiveData
                    mutableSearchResult.value = result.value
                }

                is com.github.kittinunf.result.Result.Failure -> {
                    // 失败时处理异常
                    result.error as HSException
                    // On failure the result becomes null, the same state clearSearchResult sets,
                    // so observers cannot tell the two apart.
                    mutableSearchResult.value = null
                }
            }
        }
    }

    /**
     * 清除搜索结果
     */
    fun clearSearchResult() {
        // LiveData.value must be set on the main thread.
        mutableSearchResult.value = null
    }

}
