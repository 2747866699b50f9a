/*
 * Runs history-deal queries through a shared TradeDealVM and passes each loaded page to a callback
 * as a JSON string. createNewRequest sets the exchange type, owners and callback, then creates and
 * loads the view model, and reload asks it for more. The observer on mHistoryDealData hands each
 * result to notifyCallback. That converts the deals to maps on IO and serializes them as ok,
 * isLastPage and list. A null result gives only ok=false.
 */
package com.dordevo.trade.order.historydeal

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.dordevo.trade.order.BaseVMDataHelper
import com.dordevo.trade.order.historydeal.bean.HistoryDealBean
import com.dordevo.trade.order.historydeal.bean.HistoryDealInfo
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils.nullCharString
import com.draledor.stock.coroutine.ScopeConfig
import common.json.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TradeDealHelper : BaseVMDataHelper<TradeDealVM>() {
    /**
     * Shared by all callers of the single instance, so each createNewRequest replaces the previous
     * caller's callback.
     */
    private var callback: ((String) -> Unit)? = null

    private var exchangeType: String = ""

    /**
     * The normalized stock code depends on the bean's exchange, and the dateType argument is
     * stored under the key "dataType".
     */
    private fun toDealMap(bean: HistoryDealBean, dateType: Int) = hashMapOf<String, Any>(
        "stockCode" to StockCodeUtils.normalizeCodeByExchange(bean.exchangeType, bean.stockCode),
        "stockName" to bean.stockName,
        "entrustBs" to bean.entrustBs,
        "statusDesc" to bean.statusDesc,
        "businessTime" to bean.businessTime,
        "date" to bean.date,
        "businessPrice" to bean.businessPrice,
        "businessAmount" to bean.businessAmount,
        "dataType" to dateType
    )

    // Converts the deals to maps on the IO dispatcher, then hands the collected list to the callback
    private suspend fun checkDateType(list: List<HistoryDealBean>, callback: (result: MutableList<HashMap<String, Any>>) -> Unit) {
        // Flow collection keeps the input order, so the list matches the order of info.data.
        val result = arrayListOf<HashMap<String, Any>>()
        list.asFlow()
            .map {
                toDealMap(it, it.dataType)
            }.flowOn(Dispatchers.IO)
            .collect {
                result.add(it)
            }
        // Runs only after every deal has been collected and before checkDateType returns, so the
        // map is filled before handleListData serializes it.
        callback(result)
    }


    private suspend fun handleListData(info: HistoryDealInfo?): String {
        val map = hashMapOf<String, Any>()
        if (info != null) {
            // Null data still gives ok=true, with an empty list.
            val list = info.data ?: emptyList()
            checkDateType(list) {
                fillResult(map, info, it)
            }
        } else
            map.apply {
                // A null result serializes to just {"ok":false}, with no list or isLastPage.
                put("ok", false)
            }
        return GsonUtils.toJson(map)
    }

    private fun fillResult(map: HashMap<String, Any>, info: HistoryDealInfo, mutableList: MutableList<HashMap<String, Any>>) {
        map.apply {
            put("isLastPage", info.isLastPage)
            put("list", mutableList)
            put("ok", true)
        }
    }

    private fun notifyCallback(info: HistoryDealInfo) {
        // The callback is read when the coroutine runs, so nothing is delivered once onDestroy has
        // cleared it.
        ScopeConfig.globalLaunch(Dispatchers.Main) {
            callback?.invoke(
                handleListData(info)
            )
        }
    }

    override fun addLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        vm.mHistoryDealData.observe(lifecycleOwner) {
            notifyCallback(it)
        }
    }

    override fun onLoggedIn() {
        obtainHelper().vm.loadInitial()
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    override fun releaseOwner(lifecycleOwner: LifecycleOwner) {
        vm.mHistoryDealData.removeObservers(lifecycleOwner)
    }


    companion object {
        private fun createInstance() = TradeDealHelper()

        // Shared helper instance, created on first use
        private val lazyInstance: Lazy<TradeDealHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        private fun obtainHelper() = lazyInstance.value

        fun reload() {
            // Later pages come back through the same observer and callback as the first page.
            obtainHelper().vm.onLoadMore()
        }

        fun createNewRequest(
            context: Context,
            viewModelStoreOwner: ViewModelStoreOwner,
            owner: LifecycleOwner,
            exchangeType: String?,
            startDate: String?,
            endDate: String?,
            stockCode: String?,
            callback: (String) -> Unit
        ) {
            obtainHelper().apply {
                // A null exchange type falls back to "K".
                this.exchangeType=exchangeType?:"K"
                initOwner(context, viewModelStoreOwner, owner)
                this.callback = callback
                // Missing dates and stock code become nullCharString, and sequenceNo and
                // stockCodeOTC are always nullCharString here.
                vm.create(
                    this.exchangeType,
                    startDate ?: nullCharString,
                    endDate ?: nullCharString,
                    stockCode ?: nullCharString,
                    sequenceNo = nullCharString,
                    stockCodeOTC = nullCharString
                )
                vm.loadData()
            }
        }
    }

}
