/*
 * Loads the index quote list for one index type and exposes it through indexListInfo. It reads
 * first from a guest key-value cache, then from a network path chosen by isMainPage. A successful
 * fetch sets loaded and rewrites the cache, and a list that is already present blocks the cached
 * copy from replacing it. Once loaded, startSubscribe hands the current beans to one shared
 * IndexSubscriber. Its onData callback updates the matching bean and posts it to pushPriceResult,
 * while onError clears loaded so later checks fetch over the network again.
 */
package com.draledor.stock.ui.market.quotesIndex

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import app.cache.KeyValueStore
import callback.BaseBeanObserver
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.IndexBean
import com.draledor.stock.bean.IndexListBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.StockCalc
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.push.notify.StatisticsNotifyAltData
import app.quotes.QuotesPermission
import app.api2.WhiteListManager2

class IndexViewModel(
    private val isMainPage: Boolean,
    val indexType: Int
) : ViewModel(), IndexSubscriber.StatisticsListener {
    
    // 根据是否为主页面，选择不同的接口路径
    private var indexListPath: String = if (isMainPage) {
        "/hq/querySimpleByIndexCodes"
    } else {
        "/hq/querySimpleByIndexCodesNew"
    }
    
    // 根据 isMainPage 和 indexType 区分 id
    // isMainPage=true 时：main_page_index_cache + indexType
    // isMainPage=false 时：MARKET_INDEX_CACHE + indexType
    private var indexCacheKey: String = if (isMainPage) {
        "main_page_index_cache"
    } else {
        "MARKET_INDEX_CACHE"
    }
    /**
     * Set true only by IndexListCallback and false only by onError; together with
     * AppConfig.isDisabled() it decides whether subscribing is allowed.
     */
    private var loaded = false
    private var subscriber: IndexSubscriber? = null

    val indexListInfo = MutableLiveData<IndexListBean?>()
    val pushPriceResult = MutableLiveData<IndexBean?>()

    fun loadIndexCache() {
        viewModelScope.launch(Dispatchers.Default) {
            // The key is the prefix plus indexType, e.g. isMainPage true and indexType 5 give
            // "main_page_index_cache5", the same key IndexListCallback writes.
            var indexListBeanStr =
            KeyValueStore.forGuest().getStringOrDefault(indexCacheKey + indexType, null)
            if (TextUtils.isEmpty(indexListBeanStr)) {
                return@launch
            }
            val bean =
                JsonParser.parseObjectWithDefaults(indexListBeanStr, IndexListBean::class.java)
            // A value that is already present, such as a finished network result, wins over the
            // older cached copy.
            if (indexListInfo.value != null) {
                return@launch
            }
            indexListInfo.postValue(bean)
        }
    }

    fun refreshIndexIfNeeded() {
        // Acts only for crypto types: logged-out users just fetch, and logged-in users fetch and,
        // without base quote permission, also get cancelSubscriber.
        if (MarketTypeChecker.isCrypto(indexType.toString())) {
            if (LoginStateUtil.isTokenEmpty()) {
                fetchIndexList()
                return
            }

            fetchIndexList()
            if (!KmpQuotesPermissionUtil.hasBaseQuotesPermission()) {
                cancelSubscriber()
            }
        }
    }

    fun refreshIndexList() {
        fetchIndexList()
    }

    fun checkAndRefresh() {
        // Crypto types fetch when logged out with the config ready, or when logged in with base
        // permission but not subscribable; in every other crypto case nothing happens.
        if (MarketTypeChecker.isCrypto(indexType.toString())) {
            if (LoginStateUtil.isTokenEmpty()) {
                if (CryptocurrencyUtil.isConfigReady()) {
                    fetchIndexList()
                    return
                }
            } else {
                if (KmpQuotesPermissionUtil.hasBaseQuotesPermission() && !canSubscribe()) {
                    fetchIndexList()
                    return
                }
            }
            return
        }

        // && binds tighter than ||, so this fetches when subscribing is off, or for a US index
        // whose quotes are not restricted.
        if (!canSubscribe()
            || MarketTypeChecker.isUsIndex(indexType.toString())
            && !QuotesPermission.isRestrictedQuotes()
        ) {
            fetchIndexList()
            return
        }

        return
    }

    fun fetchIndexList() {
        WhiteListManager2.checkAppFutureHqSwitch { isOpen: Boolean ->
            AppSession.defaultLevel = if (isOpen) 2 else 1
            ApiLocator.getNewsApi().queryIndexList(indexListPath, indexType, AppSession.defaultLevel)
                .observe(IndexListCallback(this))
        }
    }

    fun startSubscribe() {
        if (!canSubscribe()) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            // Checked again because loaded can change between the launch and the coroutine
            // running.
            if (!canSubscribe()) {
                return@launch
            }
            val indexListBean1: IndexListBean? = indexListInfo.value
            val indexListBean = indexListBean1 ?: return@launch
            val beans: MutableList<IndexBean> = indexListBean.data ?: return@launch
            // Created once and reused on later calls, so only one listener is registered.
            subscriber= subscriber?: createSubscriber()
            subscriber?.startSubscriber(beans)
        }
    }

    private fun createSubscriber(): IndexSubscriber? {
        val tempSubscriber = IndexSubscriber()
        tempSubscriber.setListener(this)
        return tempSubscriber
    }

    private fun canSubscribe(): Boolean {
        return loaded && AppConfig.isDisabled()
    }

    override fun onData(statisticsWrapper: StatisticsNotifyAltData?) {
        if (statisticsWrapper?.isError() == true) {
            return
        }
        val notify = statisticsWrapper?.getStatisticsNotify() ?: return

        val lastPrice = notify.getLastPrice()
        val stockCode = notify.getStockCode()
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(lastPrice)) {
            return
        }
        val indexListBean = indexListInfo.value ?: return
        val beans = indexListBean.data ?: return
        for (bean in beans) {

            // Skips beans for other codes and updates that repeat the shown price.
            if (stockCode != bean.indexCode || lastPrice == bean.last) {
                continue
            }

            val lastClose = TextFormatUtils.parseDoubleOrZero(bean.getPreClose())
            val highAndLow = StockCalc.subtractDecimal(
                lastPrice, "" + bean.getPreClose(),
                bean.dataType
            )
            val highAndLowLimited =
                DecimalUtils.divide(TextFormatUtils.parseDoubleOrZero(highAndLow), lastClose) * 100

            bean.setHighAndLow(highAndLow)
            bean.setHighAndLowLimited(highAndLowLimited.toString() + "")
            bean.setLast(lastPrice)
            bean.setTradingDay(notify.getTradingDay())
            pushPriceResult.postValue(bean)
            // Only the first matching bean is updated for each notification.
            return
        }
    }

    override fun onError() {
        loaded = false
    }

    fun cancelSubscriber() {
        // Calls resubscribe on the existing subscriber off the main thread and does nothing if
        // none was created.
        viewModelScope.launch(Dispatchers.Default) { if (subscriber != null) subscriber?.resubscribe() }
    }

    private class IndexListCallback(private val model: IndexViewModel) :
        BaseBeanObserver<IndexListBean>() {
        override fun onResult(data: IndexListBean) {
            model.loaded = true
            model.indexListInfo.postValue(data)
            // The raw response body is cached, which loadIndexCache later parses back into an
            // IndexListBean.
            KeyValueStore.forGuest().put(model.indexCacheKey + model.indexType, getBody())
        }
    }

    companion object
}
