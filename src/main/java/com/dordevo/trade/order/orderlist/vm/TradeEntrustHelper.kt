/*
 * Turns order history from the shared TradeEntrustVM into JSON strings for a caller-supplied
 * callback. createNewRequest configures one lazily created helper: it binds the owners, stores the
 * callback, builds the request on the view model and refreshes it. Each history update that
 * reaches the observer is mapped to a list of maps on the IO dispatcher. That list is wrapped with
 * paging and success flags, serialized with Gson and delivered on the main dispatcher.
 */
package com.dordevo.trade.order.orderlist.vm

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.order.BaseVMDataHelper
import com.dordevo.trade.order.orderlist.presentation.EntrustOrderDisplay
import com.dordevo.trade.order.orderlist.presentation.getEntrustPriceForShow
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.coroutine.ScopeConfig
import common.json.GsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TradeEntrustHelper : BaseVMDataHelper<TradeEntrustVM>() {
    /**
     * Replaced on every createNewRequest, so only the most recent caller gets results; once
     * cleared in onDestroy, updates are dropped.
     */
    private var callback: ((String) -> Unit)? = null

    override fun releaseOwner(lifecycleOwner: LifecycleOwner) {
        vm.mHistoryData.removeObservers(lifecycleOwner)
    }

    override fun addLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        // Each emitted history list is forwarded; releaseOwner must get the same owner to stop it.
        vm.mHistoryData.observe(lifecycleOwner) {
            notifyCallback(it)
        }
    }

    override fun onLoggedIn() {
        vm.reloadHistory()
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    companion object {
        @JvmStatic
        fun reset() {
            // Acts on the single shared instance, so it affects whatever request createNewRequest
            // last configured.
            getInstance().vm.onLoadMore()
        }

        fun createNewRequest(
            context: Context,
            viewModelStoreOwner: ViewModelStoreOwner,
            owner: LifecycleOwner,
            exchangeType: String?,
            startDate: String?,
            endDate: String?,
            stockCode: String?,
            callback: (String) -> Unit,
        ) {
            // Owners are bound first and the callback is stored before onRefresh, so the first
            // result already has a receiver.
            getInstance().initOwner(
                context,
                viewModelStoreOwner,
                owner,
            )
            getInstance().callback = callback
            // Null arguments fall back: exchangeType becomes "K", and the others become
            // StringUtils2.nullCharString.
            getInstance().vm.create(
                exchangeType ?: "K",
                startDate ?: StringUtils2.nullCharString,
                endDate ?: StringUtils2.nullCharString,
                stockCode ?: StringUtils2.nullCharString
            )
            getInstance().vm.onRefresh()
        }

        /**
         * SYNCHRONIZED makes concurrent first calls share one helper.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }

        private fun getInstance(): TradeEntrustHelper = instanceLazy

        private fun createInstance(): TradeEntrustHelper = TradeEntrustHelper()
    }

    private fun notifyCallback(orderData: List<EntrustOrderNewBean>) {
        // Runs the callback on the main dispatcher, while handleListData suspends during the IO
        // mapping.
        ScopeConfig.globalLaunch(Dispatchers.Main) {
            callback?.invoke(handleListData(orderData))
        }
    }

    /**
     * A non-null list yields {"isLastPage":…, "list":[…], "ok":true}, and an empty list still
     * gives ok true with an empty list; null yields only {"ok":false}.
     */
    private suspend fun handleListData(orderData: List<EntrustOrderNewBean>?): String {
        val result = HashMap<String, Any>()
        if (orderData != null) {
            // The lambda runs after collection finishes, so the map is filled before toJson.
            checkDateType(orderData) { mutableList ->
                result.put("isLastPage", getInstance().vm.reachedEnd)
                result.put("list", mutableList)
                result.put("ok", true)
            }
        } else {
            result.put("ok", false)
        }
        return GsonUtils.toJson(result)
    }

    /**
     * Converts the orders to maps on the IO dispatcher, then hands the collected list to [callback].
     */
    private suspend fun checkDateType(orderData: List<EntrustOrderNewBean>, callback: (List<HashMap<String, Any?>>) -> Unit) {
        val resultList = ArrayList<HashMap<String, Any?>>()
        // flowOn affects only the upstream map; collection, and so the appends to resultList, stay
        // in the caller's context, in input order.
        orderData.asFlow()
            .map { bean ->
                hashMapOf<String, Any?>(
                    "stockCode" to bean.stockCode,
                    "stockName" to bean.stockName,
                    "entrustBs" to bean.entrustBs.parseIntValue(),
                    "status" to bean.status,
                    "statusDesc" to EntrustOrderDisplay.statusText(bean.status, bean.statusDesc),
                    "entrustPrice" to bean.getEntrustPriceForShow(),
                    "entrustAmount" to bean.entrustAmount,
                    "businessPrice" to bean.businessPrice,
                    "businessAmount" to bean.businessAmount,
                    "date" to bean.date,
                    "entrustTime" to bean.entrustTime,
                    "entrustType" to bean.entrustType,
                    "entrustTypeNum" to bean.entrustTypeNum,
                    "dataType" to bean.dataType.parseIntValue(),
                )
            }
            .flowOn(Dispatchers.IO)
            .collect(ListCollector(resultList))
        callback(resultList)
    }

    /**
     * Appends each emitted map to the list it was given.
     */
    private class ListCollector(val items: MutableList<HashMap<String, Any?>>) : FlowCollector<HashMap<String, Any?>> {
        suspend fun addItem(item: HashMap<String, Any?>) {
            items.add(item)
        }

        override suspend fun emit(value: HashMap<String, Any?>) {
            addItem(value)
        }
    }
}
