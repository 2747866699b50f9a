/*
 * Debounces a one-off quote snapshot for the StallVM's current code: scheduleRefresh delays
 * querySnapshot by one second, and SnapshotObserver copies the first returned entity's prices and
 * data into LiveData, then calls subscribe.
 */
package com.dordevo.search.stock

import android.app.Application
import android.os.Handler

import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.ui.quotes.vm.StallVM

import app.api2.ApiProvider
import callback.ResultObserver

@Instrumented
internal class SearchStallVM(application: Application) : StallVM(application) {

    val simpleSnapshot = MutableLiveData<StockEntity>()

    /**
     * Handler() uses the constructing thread's Looper, so the delayed query runs on that thread.
     */
    val handler = Handler()//创建一个Handler,用来添加任务
    val runnable = Runnable { querySnapshot() }//延迟执行的快照查询

    private fun querySnapshot() {
        val item = JSONObject()
        item["securityCode"] = code
        item["dataType"] = getStockType()
        val list = ArrayList<JSONObject>()
        list.add(item)

        // Sends a one-element array such as [{"securityCode":…, "dataType":…}].
        val json = FastJsonInstrumentation.toJSONString(list)
        ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(json).subscribeOnMainThread(
            SnapshotObserver()
        )
    }

    private inner class SnapshotObserver :
        ResultObserver<List<StockEntity>>() {
        override fun onResult(data: List<StockEntity>) {
            when (data.size) {
                // An empty list changes nothing and skips subscribe.
                0 -> {}
                else -> {
                    askPrice.value = data[0].askPrice
                    bidPrice.value = data[0].bidPrice
                    simpleSnapshot.value = data[0]
                    subscribe()
                }
            }
        }
    }

    fun scheduleRefresh() {
        handler.removeCallbacks(runnable)
        // Removing first debounces the query: calls at 0 ms and 500 ms yield a single query at
        // 1500 ms.
        handler.postDelayed(runnable, 1000L)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops any pending query once the view model is cleared.
        handler.removeCallbacks(runnable)
    }
}
