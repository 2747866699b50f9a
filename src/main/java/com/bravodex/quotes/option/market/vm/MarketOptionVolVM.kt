/*
 * Fetches the first page (offset 0) of US option rankings, sorted descending, on the IO dispatcher
 * and posts it to a shared LiveData. Both queries write to the same list, so the later completion
 * wins. Null results are skipped, so a failed call leaves the previous list in place.
 */
package com.bravodex.quotes.option.market.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionsAPIsVM
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketOptionVolVM(application: Application) : AndroidViewModel(application) {

    val list = MutableLiveData<List<OptionRankBean>>()

    fun queryHotUsOption(key: String, type: String?, limit: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            OptionsAPIsVM.get().queryUsOptionRankingList(key, "DESC",0,limit, type, 1).apply {
                val data = getOrNull()
                data?.run {
                    list.postValue(this)
                }
            }
        }
    }

    fun queryPreUsOptionRankByKey(limit: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Same request as queryHotUsOption, but the key is fixed to volume, the type to all,
            // and the last argument is -1 instead of 1.
            OptionsAPIsVM.get().queryUsOptionRankingList("volume", "DESC",0,limit, "all", -1).apply {
                val data = getOrNull()
                data?.run {
                    list.postValue(this)
                }
            }
        }
    }
}
