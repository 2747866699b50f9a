/*
 * Loads the first limit items of the market option-move list and applies them on the main thread.
 * A generation counter drops results from requests that have been superseded. loadData keeps the
 * current generation, so several loads can all apply. refreshData increments it, so only the
 * newest refresh's result lands.
 */
package com.bravodex.quotes.option.market.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.getOrNull
import com.hs.kmp.biz.quote.options.OptionMoveFilterService
import com.hs.kmp.biz.quote.options.bean.OptionChangeMainData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MarketOptionChangeMainVM(application: Application) : AndroidViewModel(application) {

    @Volatile
    private var generation = 0L
    val list = MutableLiveData<OptionChangeMainData?>()

    private fun getData(limit: Int, generation: Long) {
        viewModelScope.launch(Dispatchers.IO) {
            val data = OptionMoveFilterService.queryMarketList(0, limit).getOrNull()
            withContext(Dispatchers.Main) {
                // The comparison runs on Main, next to the write. For example, a load started at
                // generation 0 that finishes after a refresh has moved the counter to 1 is
                // dropped.
                if (generation == this@MarketOptionChangeMainVM.generation) {
                    // A failed query sets null here.
                    list.value = data
                }
            }
        }
    }

    fun loadData(limit: Int) {
        getData(limit, generation)
    }

    /**
     * 重新加载数据，内部自增 generation，让在途回调因 generation 不匹配被丢弃。
     */
    fun refreshData(limit: Int) {
        generation++
        getData(limit, generation)
    }
}
