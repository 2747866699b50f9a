/*
 * Answers position questions for one security (whether it is held, its cost price, its position
 * bean) by fetching a market's hold list once and then answering later calls from memory. Each
 * public lookup maps dataType to a market letter and, for crypto, a money type. If that pair's
 * requested flag is false, it calls requestHoldList, which queries the trade API, stores the list
 * in the shared holdCache and the StockPositionRepository, then sets the flag and calls back on
 * the UI thread. Once the flag is set, lookups read holdCache or the repository instead.
 * clearCache resets the flags, so the next lookup fetches again.
 */
package com.dordevo.trade.positions

import android.text.TextUtils
import callback.BaseBeanObserver
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.assets.presentation.crypto.CryptocurrencyAssetManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.dordevo.trade.common.bean.fillDataTypes
import com.dordevo.trade.common.cons.Constant
import com.dordevo.trade.common.dao.StockPositionEntity
import com.dordevo.trade.common.dao.StockPositionRepository
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.positions.account.bean.HKTransDataBean
import com.dordevo.trade.positions.account.bean.SimpleHoldsBean
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.draledor.common.domain.Rs
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.SensorsTracker
import api2.TradeApiFactory
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic
import callback.ResultCallback

class HoldManagerUtil {
    /**
     * One flag per fetched hold list. A flag is true only after a successful fetch for that market
     * or money type, and is cleared on failure.
     */
    private var kRequested = false
    private var pRequested = false
    private var vtRequested = false
    private var usdRequested = false
    private var hkdRequested = false
    val stockPositionRepository = StockPositionRepository()

    /** 根据数据类型获取交易所类型 */
    private fun getExchangeType(dataType: Int): String = StockCodeUtils.marketLetter(dataType)

    /** 持仓缓存键 */
    private fun cacheKey(exchangeType: String, moneyType: String?): String =
        moneyType?.let { "${exchangeType}_$it" } ?: exchangeType

    /** 解析crypto code */
    private fun resolveCryptoCode(dataType: Int, code: String): String? {
        // Only the crypto data type yields a money type. All others give null, so their cache key
        // and flag depend on the exchange type alone.
        return if (dataType == CRYPTO.CRYPTO_ALL.dataType.toInt()) {
            CryptoCurrencyInfo.lastSegment(code)
        } else {
            null
        }
    }

    /** 在持仓列表中查找指定代码的持仓 */
    private fun findPosition(code: String, listBeans: List<StockPositionBean>?): StockPositionBean? {
        // Returns the first entry whose code matches once the exchange suffix is stripped from
        // both sides, skipping entries whose amount parses to zero. A null or empty list gives
        // null.
        listBeans?.takeIf { it.isNotEmpty() }?.forEach {
            if (TextUtils.equals(StockCodeUtils.stripExchangeSuffix(it.stockCode), StockCodeUtils.stripExchangeSuffix(code))
                && StringUtils2.parseLongOrZero(it.currentAmount) != 0L
            ) {
                return it
            }
        }
        return null
    }

    /** 获取对应请求标志 */
    private fun isRequested(exchangeType: String, moneyType: String?): Boolean = when {
        // Exchange type is checked before money type, so a crypto pair only reaches the USD or HKD
        // flags when its exchange type is none of K, P or v,t. Any unmatched pair reads false and
        // so always triggers a fresh request.
        exchangeType == "K" -> kRequested
        exchangeType == "P" -> pRequested
        exchangeType == "v,t" -> vtRequested
        moneyType == "USD" -> usdRequested
        moneyType == "HKD" -> hkdRequested
        else -> false
    }

    /** 设置对应请求标志 */
    private fun setRequestFlag(exchangeType: String, moneyType: String?, value: Boolean) {
        // Unmatched pairs are ignored, so their flag stays false.
        when {
            exchangeType == "K" -> kRequested = value
            exchangeType == "P" -> pRequested = value
            exchangeType == "v,t" -> vtRequested = value
            moneyType == "USD" -> usdRequested = value
            moneyType == "HKD" -> hkdRequested = value
            else -> {}
        }
    }

    /** 标记已请求 */
    private fun markRequestFlag(exchangeType: String, moneyType: String?) {
        setRequestFlag(exchangeType, moneyType, true)
    }

    /** 清除请求标志 */
    private fun clearRequestFlag(exchangeType: String, moneyType: String?) {
        setRequestFlag(exchangeType, moneyType, false)
    }

    fun checkInPositions(
        dataType: Int,
        code: String,
        callback: ResultCallback<Boolean>
    ) {
        // A lookup made before the first fetch finishes still sees false and sends its own
        // request.
        val requestedByType = isRequested(getExchangeType(dataType), resolveCryptoCode(dataType, code))
        if (!requestedByType) {
            launchRequest(getExchangeType(dataType), resolveCryptoCode(dataType, code)) { _, listBeans ->
                callback.onResult(findPosition(code, listBeans) != null)
            }
        } else {
            // Reads the list stored under the same key that requestHoldList wrote. For example,
            // exchange type K with no money type uses key "K".
            callback.onResult(findPosition(code, holdCache[cacheKey(getExchangeType(dataType), resolveCryptoCode(dataType, code))]) != null)
        }
    }

    private fun launchRequest(
        exchangeType: String,
        moneyType: String?,
        notifyCaller: (success: Boolean, listBeans: List<StockPositionBean>?) -> Unit
    ) {
        // Always fetches with forceLogin 0.
        ScopeConfig.globalLaunch(Dispatchers.Main) {
            requestHoldList(0, exchangeType, moneyType, notifyCaller)
        }
    }

    /**
     * 获取成本价
     */
    fun getCostPrice(code: String, dataType: Int, costPriceCallback: ResultCallback<String>) {
        val moneyType = resolveCryptoCode(dataType, code)
        val requestedByType = isRequested(getExchangeType(dataType), moneyType)
        if (!requestedByType) {
            launchRequest(getExchangeType(dataType), moneyType) { _, listBeans ->
                findPosition(code, listBeans)?.let {
                    // Option combinations report combineCost instead of costPrice. No match yields
                    // an empty string.
                    costPriceCallback.onResult(if (it.isOptionCombine) it.combineCost else it.costPrice)
                } ?: costPriceCallback.onResult("")
            }
        } else {
            // After a fetch, the answer comes from the repository entry's costPrice rather than
            // from holdCache.
            stockPositionRepository.findStockInPosition(code, dataType) { stock ->
                stock?.let { costPriceCallback.onResult(it.costPrice) } ?: costPriceCallback.onResult("")
            }
        }
    }


    fun getListFromCache(
        exchangeType: String,
        callback: (List<StockPositionBean>?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // The repository read runs on the Main coroutine. Only the mapping to beans is moved
            // to IO by flowOn.
            val list = stockPositionRepository.getAllPositionsListByExchange(exchangeType)
            var listBean: MutableList<StockPositionBean>? = null
            // The result list is created on the first bean. If no entries are found, the callback
            // gets null rather than an empty list.
            list?.asFlow()?.map { toBean(it) }?.flowOn(Dispatchers.IO)?.collect { bean ->
                val current = listBean
                if (current != null) {
                    current.add(bean)
                } else {
                    listBean = mutableListOf(bean)
                }
            }
            callback.invoke(listBean)
        }
    }


    fun getPositionByCode(dataType: Int, code: String, callback: ResultCallback<StockPositionBean?>) {
        val moneyType = resolveCryptoCode(dataType, code)
        val requestedByType = isRequested(getExchangeType(dataType), moneyType)
        if (!requestedByType) {
            launchRequest(getExchangeType(dataType), moneyType) { _, listBeans ->
                callback.onResult(findPosition(code, listBeans))
            }
        } else {
            callback.onResult(findPosition(code, holdCache[cacheKey(getExchangeType(dataType), moneyType)]))
        }
    }

    /** StockPositionEntity -> StockPositionBean */
    private fun toBean(stock: StockPositionEntity): StockPositionBean {
        // Only these seven fields are copied. Other bean fields keep their defaults.
        val bean = StockPositionBean()
        bean.stockCode = stock.stockCode
        bean.stockName = stock.stockName
        bean.currentAmount = stock.currentAmount
        bean.costPrice = stock.costPrice
        bean.exchangeType = stock.exchangeType
        bean.securityType = stock.securityType
        bean.dataType = stock.dataType
        return bean
    }

    fun clearCache() {
        // Each call is aimed at one flag branch. HBL matches none of K, P or v,t, so the USD and
        // HKD calls reach the money-type flags. holdCache is not emptied, but with every flag
        // false the next lookup refetches and overwrites its entry.
        setRequestFlag("K", null, false)
        setRequestFlag("P", null, false)
        setRequestFlag("v,t", null, false)
        setRequestFlag("HBL", "USD", false)
        setRequestFlag("HBL", "HKD", false)
        stockPositionRepository.clearPositions()
    }

    fun requestHoldList(
        forceLogin: Int,
        exchangeType: String,
        moneyType: String?,
        notifyCaller: ((success: Boolean, listBeans: List<StockPositionBean>?) -> Unit)?
    ) {
        // Without a local trade login, it returns before any request, and notifyCaller is never
        // invoked.
        if (!TradeLoginHelper.isLoginLocally()) {
            return
        }
        TradeApiFactory.highPriorityApi().queryHoldsList(
            exchangeType, moneyType, 0, 1, forceLogin, 1, 1
        ).subscribeOnScheduler(object : BaseBeanObserver<HKTransDataBean>() {
            override fun onResult(bean: HKTransDataBean) {
                // The flag is set once the repository refresh below has run. Later lookups then
                // read holdCache or the repository instead of sending another request.

                ScopeConfig.globalLaunch {
                    // Data types are filled in before the list goes into the repository, which is
                    // refreshed for this exchange type.
                    bean.holdsList.fillDataTypes(exchangeType)
                    bean.holdsList?.let {
                        stockPositionRepository.refreshHoldList(exchangeType, it)
                    }
                    // The flag is set and the caller notified on the UI thread, where the other
                    // lookups read the flags.
                    ScopeConfig.launchOnUI {
                        markRequestFlag(exchangeType, moneyType)
                        notifyCaller?.invoke(true, bean.holdsList)
                    }
                }

                // The cache entry is written directly in onResult, not inside the launched
                // coroutine.
                holdCache[cacheKey(exchangeType, moneyType)] = bean.holdsList
            }

            override fun onFailed(code: String?, msg: String?) {
                // Clearing the flag makes the next lookup retry the request. The caller gets false
                // and a null list on the UI thread.
                clearRequestFlag(exchangeType, moneyType)
                ScopeConfig.launchOnUI { notifyCaller?.invoke(false, null) }
                SensorsTracker.trackEventWithProps(
                    "fail_queryHoldsList",
                    "请求持仓接口失败", mapOf("code" to code, "msg" to msg)
                )
            }
        }, Schedulers.io())
    }

    companion object {
        /**
         * A plain static flag with no synchronization. It is only stored and returned here.
         */
        private var ready = false
        fun isReady(): Boolean = ready
        fun setReady(value: Boolean) {
            ready = value
        }

        /**
         * Shared by every instance, keyed by cacheKey. Entries are replaced on each successful
         * fetch.
         */
        private val holdCache = HashMap<String, List<StockPositionBean>?>()

        @Volatile
        private var instance: HoldManagerUtil? = null

        fun getInstance(): HoldManagerUtil {
            // Double-checked locking on the companion with a volatile field, so at most one
            // instance is created.
            return instance ?: synchronized(this) {
                instance ?: HoldManagerUtil().also { instance = it }
            }
        }
        @JvmStatic
        fun querySimpleHold(): MainThreadObservable<Rs<List<SimpleHoldsBean>>> {
            // When crypto is open, the crypto account and the money type for the current asset
            // currency are sent. Otherwise both are NUL_CHAR.
            return if (TransAccountManager.isCryptoOpen()) {
                TradeApiFactory.portfolioApi().querySimpleHoldsList(
                    StringUtils2.NUL_CHAR,
                    0,
                    HSAccountManager.getCryptoAccount(ExchangeType.CRYPTO_HBL),
                    with(Constant) { CryptocurrencyAssetManager.assetsCurrencyType.code.currencyCode2MoneyType() },
                )
            } else {
                TradeApiFactory.portfolioApi().querySimpleHoldsList(
                    StringUtils2.NUL_CHAR,
                    0,
                    StringUtils2.NUL_CHAR,
                    StringUtils2.NUL_CHAR,
                )
            }
        }
    }
}
