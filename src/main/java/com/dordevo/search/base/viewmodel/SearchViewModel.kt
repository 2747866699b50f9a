/*
 * Loads and clears the search history through SearchApiWork in viewModelScope coroutines. Each
 * outcome is published through LiveData: history goes to servicesFindData, load errors go to
 * errorData, and the delete result goes to deleteStatus. Observers should subscribe before calling
 * either method, because the LiveData only holds the most recent value.
 */
package com.dordevo.search.base.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.bizsearch.bean.SearchHistoryBean
import com.hs.kmp.bizsearch.repository.SearchApiWork
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : BaseVM(application) {
    var searchFrom: String = "主动搜索"
    val servicesFindData = MutableLiveData<SearchHistoryBean>()
    val deleteStatus = MutableLiveData<Boolean>()
    val errorData = MutableLiveData<HSException>()

    /**
     * 查询历史搜索
     */
    fun queryHistorySearch() {
        viewModelScope.launch {
            val result = SearchApiWork.searchGetHistory()
            // viewModelScope runs on the main dispatcher, so the code resumes on the main thread
            // here and may assign LiveData.value directly.
            dispatchHistoryResult(result)
        }
    }

    private fun dispatchHistoryResult(result: Result<SearchHistoryBean, HSException>) {
        when (result) {
            is Result.Success -> servicesFindData.value = result.value
            is Result.Failure -> errorData.value = result.error
        }
    }

    /**
     * 清空搜索历史
     */
    fun deleteHistorySearch() {
        viewModelScope.launch {
            // Success with a null body or a status other than true posts false. A failure also
            // posts false and leaves errorData unchanged.
            when(val result = SearchApiWork.searchDeleteHistory()) {
                is Result.Success -> deleteStatus.value = result.value?.status ==true
                is Result.Failure -> deleteStatus.value = false
            }
        }
    }

}
