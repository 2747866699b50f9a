/*
 * Loads US option ranking pages on the IO dispatcher and posts each result, paired with the
 * caller's requestType, to a single LiveData. The two methods call different ranking queries but
 * both sort descending and share this output, so an observer relies on requestType to route each
 * page.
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

class OptionRankListVM(application: Application) : AndroidViewModel(application) {
    /**
     * A null first element means the request behind that requestType failed.
     */
    val list = MutableLiveData<Pair<List<OptionRankBean>?,Int>>()

    /**
     * The key is passed as both key and orderBy, so the ranking field and the sort field are
     * always the same.
     */
    fun queryHotUsOption(key: String, offset: Int, limit: Int,requestType:Int,type: String?) {
        viewModelScope.launch (Dispatchers.IO){
            // a failed request posts a null list
            val response = OptionsAPIsVM.get().queryUsOptionRankListByKey(
                key = key,
                orderBy = key,
                order = "DESC",
                offset = offset,
                limit = limit,
                type = type
            ).getOrNull()
            list.postValue(Pair(response,requestType))
        }
    }

    /**
     * Always ranks by volume, and a null type falls back to "all"; a failure here also posts a
     * null list.
     */
    fun queryPreUsOptionRanking(offset: Int, limit: Int,requestType:Int,type: String?) {
        viewModelScope.launch (Dispatchers.IO){
            val response = OptionsAPIsVM.get().queryPreUsOptionRankListByKey(
                key = "volume",
                orderBy = "volume",
                order = "DESC",
                offset = offset,
                limit = limit,
                type = type?:"all"
            ).getOrNull()
            list.postValue(Pair(response,requestType))
        }
    }
}
