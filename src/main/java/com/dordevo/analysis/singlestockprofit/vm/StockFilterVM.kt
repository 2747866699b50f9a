/*
 * Supports searching the selectable stocks of one exchange type and keeps a search history for it.
 * initData loads the full list from a local cache file. When that file is empty or the stored
 * reset time has passed, it fetches the list from the network on a background coroutine, rewrites
 * the file and sets the next reset time. search filters the list in memory and publishes the
 * matches to filterStocks. The history is a set saved as JSON in the guest key-value store, under
 * a key for each exchange type.
 */
package com.dordevo.analysis.singlestockprofit.vm

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.json.JsonUtils2
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.analysis.net.tradeFinanceApi
import com.dordevo.analysis.singlestockprofit.bean.StockSelectBean
import com.dordevo.trade.common.TradePersistence
import com.draledor.common.tools.PathConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import user.settings.UserSettings
import app.cache.KeyValueStore

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StockFilterVM(application: Application) : InitLoadVM(application) {

    private var searchDisposable: Disposable? = null

    /**
     * Both the cache path and the history key read this value, so changing it points them at
     * another exchange's data.
     */
    var exchangeType: String = "K"

    /**
     * 全量可选股票
     */
    val source: MutableList<StockSelectBean> = ArrayList()

    /**
     * 搜索历史记录
     */
    val searchHistoryList: HashSet<StockSelectBean> = HashSet()

    private val filterStocksMutable = MutableLiveData<List<StockSelectBean>>()

    val historyListLD = MutableLiveData<HashSet<StockSelectBean>>()

    val filterStocks: LiveData<List<StockSelectBean>>
        get() = filterStocksMutable

    private fun stockSelectPath(): String {
        val userId = HSUserManager.memberID
        return PathConfig.getStockSelectFile(userId, exchangeType)
    }

    private fun historyKey() = "KEY_HISTORY_RECORD_STOCK_PROFIT_$exchangeType"

    /**
     * Returns 07:00:00.000 local time on the day after today. A call at 06:00 or at 23:30 on the
     * same day both give 07:00 the next day.
     */
    private fun nextResetMillis(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 7)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        calendar.add(Calendar.DATE, 1)
        return calendar.timeInMillis
    }

    /**
     * An empty target never matches. Both sides are lowercased with Locale.ROOT, so "ten" matches
     * "Tencent".
     */
    private fun matchesKeyword(keyword: String, target: String): Boolean {
        if (TextUtils.isEmpty(target)) {
            return false
        }
        val left = target.lowercase(Locale.ROOT)
        val right = keyword.lowercase(Locale.ROOT)
        return left.contains(right)
    }

    private fun filterByKeyword(keyword: String): List<StockSelectBean> {
        val result = mutableListOf<StockSelectBean>()
        // An empty source or a blank keyword gives an empty list, not the whole list.
        if (source.isEmpty() || keyword.isBlank()) {
            return result
        }
        // Locked because requestStockInfo replaces source from a Dispatchers.Default coroutine.
        synchronized(source) {
            for (i in source.indices) {
                val stock = source[i]
                // A stock matches when any of the six fields contains the keyword, and it is added
                // only once.
                if (matchesKeyword(keyword, stock.stockName) ||
                    matchesKeyword(keyword, stock.stockNameTc) ||
                    matchesKeyword(keyword, stock.stockNameEn) ||
                    matchesKeyword(keyword, stock.stockCode) ||
                    matchesKeyword(keyword, stock.pinyin) ||
                    matchesKeyword(keyword, stock.jianpin)
                ) {
                    result += stock
                }
            }
        }
        return result
    }

    private fun createSearchObservable(s: String?): Observable<List<StockSelectBean>> {
        val keyword = s?.trim()?.toString()
        if (keyword.isNullOrBlank()) {
            return Observable.just(mutableListOf())
        }

        return Observable.just(filterByKeyword(keyword))
    }

    private fun publishFilterResult(result: List<StockSelectBean>) {
        filterStocksMutable.setValueAnyway(result)
    }

    /**
     * 加载历史搜索记录
     */
    private fun loadHistory() {
        // When forGuest returns null, nothing is loaded and historyListLD is not set.
        KeyValueStore.forGuest()?.getStringAsync(historyKey(), "") { result ->
            restoreHistory(result)
        }
    }

    private fun restoreHistory(s: String?) {
        // Parsed entries are merged into the existing set. A null or empty parse still republishes
        // the current set.
        val list = JsonUtils2.parseArray(s, StockSelectBean::class.java)
        if (list?.isNotEmpty() == true) {
            searchHistoryList.addAll(list)
        }
        historyListLD.setValueAnyway(searchHistoryList)
    }

    private fun saveHistory() {
        KeyValueStore.forGuest()?.putAsync(historyKey(), JsonUtils2.toJsonString(searchHistoryList))
    }

    /**
     * 获取全量的数据
     */
    private fun fetchSelectableStocks() {
        TradePersistence.create().getList(
            stockSelectPath(),
            StockSelectBean::class.java
        ) {
            list -> onStocksLoaded(list)
        }
    }

    private fun onStocksLoaded(list: List<StockSelectBean>?) {
        val current = System.currentTimeMillis()
        // The cached list is used only when it is non-empty and the reset time stored by
        // requestStockInfo is still in the future.
        if (list == null || list.isEmpty() || UserSettings.getInstance().getBannerCloseTime() < current) {
            requestStockInfo()
            return
        }
        synchronized(source) {
            source.clear()
            source.addAll(list)
        }
    }

    private fun requestStockInfo() {
        viewModelScope.launch(Dispatchers.Default) {
            val resp = tradeFinanceApi().getStockInfo(exchangeType)
            val data = convertOf(resp)
            // An empty response leaves source, the reset time and the file unchanged, so the next
            // load tries the network again.
            if (!data.isNullOrEmpty()) {
                synchronized(source) {
                    source.clear()
                    source.addAll(data)
                }
                UserSettings.getInstance().setBannerCloseTimeValue(nextResetMillis())
                TradePersistence.create().saveString(stockSelectPath(), JsonUtils2.toJsonString(data))
            }
        }
    }

    fun clearHistory() {
        // Clears both the in-memory set and the stored copy for this exchange type.
        searchHistoryList.clear()
        KeyValueStore.forGuest()?.removeAsync(historyKey())

    }

    fun search(filter: String?) {
        val just = Observable.just(filter)
        // No scheduler is set, so filtering runs on the calling thread. Each call replaces
        // searchDisposable.
        searchDisposable = just.flatMap {
            createSearchObservable(it)
        }.subscribe {
            publishFilterResult(it)
        }
    }

    fun addHistory(entity: StockSelectBean) {
        // Writes the whole set as JSON after each add.
        searchHistoryList.add(entity)
        saveHistory()
    }

    fun initData(exchangeType:String) {
        this.exchangeType = exchangeType
        // exchangeType is set first because stockSelectPath depends on it.
        fetchSelectableStocks()
    }

    override fun onCleared() {
        super.onCleared()
        searchDisposable?.dispose()
    }

    override fun loadData() {
        // Only the history is loaded here. The stock list comes from initData.
        loadHistory()
    }

}
