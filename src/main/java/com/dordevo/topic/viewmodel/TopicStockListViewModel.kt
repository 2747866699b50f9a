/*
 * Holds a topic's linked stock entries and their quotes as LiveData. setStockList also derives
 * hasVote, while updateQuotes replaces the quotes on its own.
 */
package com.dordevo.topic.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.stock.bean.StockEntity
import com.draledor.viewmodel.BaseVM

class TopicStockListViewModel(application: Application) : BaseVM(application) {

    private val stockListData = MutableLiveData<List<Status.StockUrlObjects>>()
    val stockList: LiveData<List<Status.StockUrlObjects>> = stockListData

    private val quotesData = MutableLiveData<List<StockEntity>>()
    val stockQuotes: LiveData<List<StockEntity>> = quotesData

    private val hasVoteData = MutableLiveData<Boolean>()
    val hasVote: LiveData<Boolean> = hasVoteData

    /**
     * A null list is stored as empty, and hasVote is true only when at least one entry was given,
     * so null and an empty list both give false.
     */
    fun setStockList(list: List<Status.StockUrlObjects>?) {
        stockListData.value = list.orEmpty()
        hasVoteData.value = !list.isNullOrEmpty()
    }

    fun updateQuotes(quotes: List<StockEntity>) {
        quotesData.value = quotes
    }
}
