/*
 * Loads US option ranking pages on the IO dispatcher and posts each result to one shared LiveData.
 * Both query methods write to the same list, so observers see whichever request finished last.
 * Requests run in viewModelScope and are cancelled when the ViewModel is cleared.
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

class MarketOptionRankListVM(application: Application) : AndroidViewModel(application) {

    val list = MutableLiveData<List<OptionRankBean>>()

    fun queryHotUsOption(key: String, offset: Int, limit: Int, type: String? = "all") {
        viewModelScope.launch(Dispatchers.IO) {
            OptionsAPIsVM.get().queryUsOptionRankListByKey(key,key,"DESC",offset,limit,type).apply {
                val data = getOrNull()
                // A failed call posts null, which clears the observers' list.
                // queryPreUsOptionRanking below skips null and keeps the previous value instead.
                list.postValue(data)
            }
        }
    }

    fun queryPreUsOptionRanking(offset: Int, limit: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            OptionsAPIsVM.get().queryPreUsOptionRankListByKey("volume", "volume","DESC",
                offset,limit,"all").apply {
                val data = getOrNull()
                data?.run {
                    list.postValue(this)
                }
            }
        }
    }
}
