/*
 * Loads a stock detail page's basic quote data and publishes the results to the UI through shared
 * flows and LiveData. refreshQuotes is the main entry point: it branches on the stock type, the
 * subscription flag and the connection state, then picks the inherited loadData or loadOnceData
 * and some extra loaders. These extra loaders cover industry, not-push, relative and option
 * pre-market data. All network and disk work runs on Dispatchers.IO in viewModelScope, so it is
 * cancelled when the view model is cleared. saveCache and loadCache store the inherited basicBean
 * as JSON under the same per-code key, so data written on one visit can be shown before the next
 * fetch ends.
 */
package com.hs.quotes.detail.basic

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import app.quotes.QuotesPermission
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.quote.provider.QuoteDC
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.presistent.QuotesCacheUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.draledor.common.config.QuotesConfig
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bean.SimpleIndustryBean
import com.draledor.stock.bean.market.hq.HqNotPushBean
import com.draledor.stock.bean.market.hsgt.SecurityDataBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.DiskStringCache
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.MarketDisplayUtil
import com.draledor.stock.tool.StockUrlBuilder
import com.draledor.stock.ui.market.QuoteBeanMapper
import com.draledor.stock.ui.market.detail.basic.CommonBasicVM
import com.draledor.stock.ui.utils.QtBondIndexUtil
import common.json.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class BasicVM(application: Application) : CommonBasicVM(application) {
    /**
     * These shared flows use default settings: no replay and no buffer. A value emitted while
     * nothing collects is dropped, so collectors must be active before the loaders run.
     */
    val cacheData = MutableSharedFlow<StockBasicQuoteBean?>()
    val refreshWithPushData = MutableSharedFlow<StockBasicQuoteBean?>()
    val industryData = MutableSharedFlow<SimpleIndustryBean?>()
    val hqNotPushData = MutableSharedFlow<HqNotPushBean>()
    /**
     * Updated with postValue because the writes come from IO coroutines.
     */
    val fundActive = MutableLiveData<SecurityDataBean?>()
    /** 期权盘前权限 */
    val optionPreTradeable = MutableLiveData(false)
    var typeFlag: String = ""

    /**
     * Disk cache rooted at the application's filesDir and shared by saveCache and loadCache.
     */
    private var cacheStore: DiskStringCache? = DiskStringCache.getCacheForDir(AcpApplication.getInstance().filesDir)

    /**
     * Runs only for US option types. A non-null response is emitted into the inherited
     * relativeData flow.
     */
    private fun loadRelative() {
        if (!MarketTypeChecker.isUsOption(getStockType().toString())) return
        val url = StockUrlBuilder.buildUrl(getStockType())
        viewModelScope.launch(Dispatchers.IO) {
            val result = ApiLocator.getBondApi().getStockDetail(url, code, getStockType()).convertOf()
            if (result != null) {
                relativeData.emit(result)
            }
        }
    }

    private fun isBondIndex(): Boolean = QtBondIndexUtil.isBondIndexType(getStockType())

    /**
     * A null or empty response is skipped. Otherwise the triple count must pass
     * MarketDisplayUtil.isFeatureAvailable for this stock type before the triples are mapped and
     * emitted.
     */
    private fun loadNotPushData() {
        viewModelScope.launch(Dispatchers.IO) {
            val triples = ApiLocator.getFuturesApi().getNotPushData(code, getStockType()).convertOf()
            if (triples.isNullOrEmpty()) return@launch
            if (MarketDisplayUtil.isFeatureAvailable(getStockType(), triples.size)) {
                val bean = QuoteBeanMapper.parseNotPushBean(triples, getStockType())
                hqNotPushData.emit(bean!!)
            }
        }
    }

    private fun loadSimpleIndustry() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = ApiLocator.getFuturesApi().getSimpleIndustry(code, getStockType()).convertOf()
            if (result != null) {
                industryData.emit(result)
            }
        }
    }

    /**
     * Takes the first row of the basic query. It emits only once a basic bean already exists, so a
     * push refresh never comes before the first full load.
     */
    fun refreshWithPush() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = QuoteDC.instance.get().queryBasic(code, getStockType().toString()).requestSuspend()
            val basic = list?.getOrNull(0)
            if (basic != null && hasBasicBean()) {
                refreshWithPushData.emit(basic)
            }
        }
    }

    /**
     * Type 20005 and bond indexes are never cached. The key is the code followed by "basicQuote",
     * the same key saveCache writes.
     */
    fun loadCache() {
        if (getStockType() != 20005 && !isBondIndex()) {
            viewModelScope.launch(Dispatchers.IO) {
                val basicStr = QuotesCacheUtil.get(cacheStore, "${code}basicQuote")
                val basic = JsonParser.parseObjectWithDefaults(basicStr, StockBasicQuoteBean::class.java)
                if (basic != null) {
                    cacheData.emit(basic)
                }
            }
        }
    }

    fun loadIndustry() {
        // Only stock types 10000, 20000, 20009 and 30000 fetch industry data; any other type does
        // nothing.
        if (getStockType() == 10000 || getStockType() == 20000 || getStockType() == 20009 || getStockType() == 30000) {
            loadSimpleIndustry()
        }
    }

    /**
     * Worked case: a subscribed US option calls refreshWithPush, then loadRelative and
     * loadIndustry, and then loadNotPushData at the end.
     */
    fun refreshQuotes() {
        // Type 20005 always reloads and returns early, so it never requests not-push data.
        if (getStockType() == 20005) {
            loadData()
            return
        } else if (FutureDataTypeUtil.isFutureDataType(getStockType())) {
            // Futures, HK, third-market and crypto types only pull a full snapshot when neither
            // subscribed nor connected. Otherwise the push connection is left to supply updates.
            if (!isSubscribed && !isConnected()) {
                loadData()
            }
        } else if (getStockType() == 50002 || getStockType() == 50001) {
            loadOnceData()
        } else {
            if (StockCodeUtils.isHkMarket(getStockType())) {
                // HK loading, including industry, runs only when realtime quotes are enabled.
                if (QuotesPermission.isRealtimeEnabled()) {
                    if (!isSubscribed && !isConnected()) {
                        loadData()
                    }
                    loadIndustry()
                }
            } else if (StockCodeUtils.isUsMarket(getStockType())) {
                // An unsubscribed US stock reloads only if disconnected. A subscribed US option
                // instead re-queries its basic row.
                if (!isSubscribed) {
                    if (!isConnected()) {
                        loadData()
                    }
                } else {
                    if (MarketTypeChecker.isUsOption(getStockType().toString())) {
                        refreshWithPush()
                    }
                }
                loadRelative()
                loadIndustry()
            } else if (StockCodeUtils.isThirdMarket(getStockType())) {
                if (!isSubscribed && !isConnected()) {
                    loadData()
                }
                loadIndustry()
            } else if (MarketTypeChecker.isCrypto(getStockType().toString())) {
                if (!isSubscribed && !isConnected()) {
                    loadData()
                }
            }
        }
        // HK stocks in no-realtime mode skip not-push data. Every other branch that does not
        // return early ends here.
        if (QuotesConfig.isNoRealtime && StockCodeUtils.isHkMarket(getStockType())) {
            return
        }
        loadNotPushData()
    }

    /** 期权盘前权限：先读已缓存的结果立即返回 UI（免阻塞），后台异步拉取最新权限并更新变化 */
    fun loadOptionPreTradeable() {
        if (!MarketTypeChecker.isUsOption(getStockType().toString())) return

        // Without the pre-market option permission, the flag is forced to false and no fetch
        // happens.
        if (!KmpQuotesPermissionUtil.hasPreMarketOptionPermission()) {
            HSKLog.d("OptionPrePermission", "queryOptionPreTradeable code=$code → false (no permission)")
            optionPreTradeable.postValue(false)
            return
        }

        // The cached value is posted first so the UI does not wait on the network.
        val cached = KmpQuotesPermissionUtil.isOptionPreTradeable(code)
        HSKLog.d("OptionPrePermission", "queryOptionPreTradeable code=$code cached=$cached (posting immediately)")
        optionPreTradeable.postValue(cached)

        // 后台异步：拉最新结果
        viewModelScope.launch(Dispatchers.IO) {
            // The value is read again after the prefetch, and it is posted only if it differs from
            // the cached one, which avoids a redundant UI update.
            KmpQuotesPermissionUtil.prefetchOptionPreTradeable(listOf(code))
            val fresh = KmpQuotesPermissionUtil.isOptionPreTradeable(code)
            HSKLog.d("OptionPrePermission", "queryOptionPreTradeable code=$code fresh=$fresh cached=$cached changed=${fresh != cached}")
            // 仅变化时才通知 UI
            if (fresh != cached) optionPreTradeable.postValue(fresh)
        }
    }

    /**
     * 美股期权盘前权限：预取当前 underlying 股票的期权盘前可交易状态。
     *
     * 期权自身不走这里，由 [loadOptionPreTradeable] 查询。
     */
    fun loadUnderlyingOptionPreTradeable() {
        // Covers non-option US stocks only, with type 20005 excluded. Options use
        // loadOptionPreTradeable instead.
        if (getStockType() != 20005 &&
            StockCodeUtils.isUsMarket(getStockType()) &&
            !MarketTypeChecker.isUsOption(getStockType().toString())
        ) {
            viewModelScope.launch(Dispatchers.IO) {
                KmpQuotesPermissionUtil.prefetchUnderlyingOptionPreTradeable(code)
            }
        }
    }

    fun saveCache() {
        // Saves only when a basic bean exists and the type can be cached, matching the conditions
        // in loadCache.
        if (getStockType() != 20005 && hasBasicBean() && !isBondIndex()) {
            viewModelScope.launch(Dispatchers.IO) {
                QuotesCacheUtil.put(cacheStore, code + "basicQuote", JsonParser.toJsonString(basicBean))
            }
        }
    }

    /**
     * The request sends the part of the code before the first dot, e.g. "00700.HK" sends "00700".
     * Each returned item's securityCode is then compared with the full code, and the first match
     * is posted.
     */
    fun queryFundActiveSecurity(tradeDate: String, tradeType: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val securityCode = code.split(".").getOrNull(0) ?: code
            val result = ApiLocator.getHsgtApi().queryActiveSecurityByCode(tradeDate, tradeType, securityCode).convertOf()
            if (result != null) {
                val data = result.firstOrNull { TextUtils.equals(it.securityCode, this@BasicVM.code) }
                if (data != null) {
                    fundActive.postValue(data)
                }
            }
        }
    }
}
