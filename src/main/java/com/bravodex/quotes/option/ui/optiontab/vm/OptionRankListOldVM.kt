/*
 * Fetches US option ranking pages on the IO dispatcher and publishes each result to one LiveData,
 * tagged with the caller's requestType so the observer can tell which request a page answers. Both
 * methods call the same descending ranking query but differ in key, market type and failure
 * handling.
 */
package com.bravodex.quotes.option.ui.optiontab.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptionRankListOldVM(application: Application) : AndroidViewModel(application) {
    /**
     * The second element echoes requestType; postValue is needed because the writes happen off the
     * main thread.
     */
    val list = MutableLiveData<Pair<List<OptionRankBean>?,Int>>()

    /**
     * If the request fails, getOrNull yields null and nothing is posted, so observers keep the
     * previous value.
     */
    fun queryHotUsOption(key: String, offset: Int, limit: Int,requestType:Int,type: String?) {
        viewModelScope.launch (Dispatchers.IO){
            OptionsAPIsVM.get().queryUsOptionRankingList(
                key = key,
                order = "DESC",
                offset = offset,
                limit = limit,
                type = type,
                mktType = 1
            ).getOrNull()?.let { response ->
                    list.postValue(Pair(response,requestType))
            }
        }
    }

    /**
     * Always ranks by volume, and a null type falls back to "all".
     */
    fun queryPreUsOptionRankByKey(offset: Int, limit: Int,requestType:Int,type: String?) {
        viewModelScope.launch ( Dispatchers.IO){
            // a failed request posts a null list
            val response = OptionsAPIsVM.get().queryUsOptionRankingList(
                key = "volume",
                order = "DESC",
                offset = offset,
                limit = limit,
                type = type?: "all",
                mktType = -1
            ).getOrNull()
            list.postValue(Pair(response,requestType))
        }
    }

}
