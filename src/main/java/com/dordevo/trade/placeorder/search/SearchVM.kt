/*
 * Turns search keywords into a list of matching stocks, exposed as a StateFlow. searchStocks
 * pushes each keyword into a conflated channel. A collector started in init debounces the keywords
 * and runs the stock search on the IO dispatcher through flatMapLatest. It then writes each list
 * it receives into _searchResults.
 */
package com.dordevo.trade.placeorder.search

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.db.StockBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SearchVM(application: Application) : LoadDataVM(application) {

    private val _searchResults = MutableStateFlow<List<StockBean>>(emptyList())
    val searchResults: StateFlow<List<StockBean>> = _searchResults

    /**
     * 记录需要查询的关键字
     */
    private val queryChannel = Channel<String>(Channel.CONFLATED)

    init {
        viewModelScope.launch {
            queryChannel.consumeAsFlow()
                .debounce(300)
                .flatMapLatest { query ->
                    flow {
                        // first() takes only the first list the search emits and ends that inner
                        // flow. A result is emitted only while no newer keyword waits in the
                        // channel, so stale lists never reach _searchResults.
                        val result = SearchUtils.searchStocks(query, SearchStockType.TRADEABLE_WITH_FUTURES, true).first()
                        // 检查是否有新的查询进来(只看通道是否为空，新的查询留在通道里等待搜索)
                        if (queryChannel.isEmpty) {
                            emit(result)
                        }
                    }.flowOn(Dispatchers.IO)
                }
                .collect { updatedList ->  // 收集更新
                    _searchResults.value = updatedList  // 更新 StateFlow
                }
        }
    }

    fun searchStocks(query: String) {
        viewModelScope.launch {
            // A conflated channel keeps only the newest value, so sending "a" and then "ab"
            // quickly leaves just "ab" to be searched.
            queryChannel.send(query)
        }
    }

}
