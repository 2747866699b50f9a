/*
 * Builds quote snapshots for investment notes. queryQuoteSnapshot posts security codes to the
 * quote API, and each returned StockEntity gets a prioritized TaskRunner task that fetches its
 * minute kline and serializes the result into a JsonBean. All tasks of one query add to a single
 * synchronized list. A counting wrapper forwards that list once every task has reported, whether
 * it succeeded or failed. An API failure or an empty entity list reports an empty list at once,
 * and the remaining functions map exchange-type codes to labels, type numbers and titles.
 */
package com.dordevo.post.post

import app.api2.ApiProvider
import app.entrust.KLineApi
import callback.ResultObserver
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.JSONArrayInstrumentation
import com.dordevo.platformview.deep.bean.DsStockEntityBean
import com.dordevo.post.R
import com.dordevo.post.post.InvestmentNotesLoadingVM.JsonBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.toDate
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.ui.widget.kChart.entity.basebean.ZsKlineBean
import common.json.JsonParser
import concurrent.PrioritizedRunnable
import task.TaskRunner
import http.HttpCallback
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

@Instrumented
object InvestmentNotesRequestDataManager {
    /**
     * For one query this is called once: either with an empty list, or with the shared list after
     * the last task has reported.
     */
    interface QuoteSnapshotCallBack {
        fun callBack(stockEntityList: MutableList<JsonBean>)
    }

    class QuoteSnapshotResultCallback(
        private val dataType: Int,
        private val exchangeType: String,
        private val callBack: QuoteSnapshotCallBack
    ) : ResultObserver<List<StockEntity>>() {
        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
            callBack.callBack(mutableListOf())
        }

        override fun onResult(data: List<StockEntity>) {
            submitSnapshotTasks(data, dataType, exchangeType, callBack)
        }
    }

    private class QuoteSnapshotTask(
        private val entity: StockEntity,
        private val dataType: Int,
        private val callBack: QuoteSnapshotCallBack,
        private val list: MutableList<JsonBean>,
        private val exchangeType: String
    ) : PrioritizedRunnable {
        override fun run() {
            // Today's date is formatted as yyyy-MM-dd and reformatted to yyyyMMdd for the request,
            // and the response goes to KlineResponseCallback, which reports through the task's
            // counting callback.
            KLineApi.requestMinuteKline(
                entity.stockCode,
                6,
                1,
                DateUtil2.reformatDate(
                    DateUtil2.formatNow("yyyy-MM-dd"),
                    "yyyy-MM-dd",
                    "yyyyMMdd"
                ),
                "0",
                1,
                dataType,
                null,
                KlineResponseCallback(entity, exchangeType, list)
            )
            // Every task reports the same shared list once, when its kline response succeeds or fails.
        }

        override fun getPriority(): Int {
            return 10
        }

        private inner class KlineResponseCallback(
            private val entity: StockEntity,
            private val exchangeType: String,
            private val list: MutableList<JsonBean>
        ) : HttpCallback() {
            override fun onSuccess(response: String) {
                val kLineData = JsonParser.parseObjectWithDefaults(
                    response,
                    ZsKlineBean::class.java
                )
                // An empty exchange type is stored on the entity as null, while the original
                // string, even if empty, still goes into DsStockEntityBean.
                entity.exchangeType = exchangeType.ifEmpty{null}
                // Missing kline data leaves chartData as an empty list rather than null.
                entity.chartData = kLineData.data?.tradeData ?: arrayListOf()
                val time = DateUtil2.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd HH:mm")
                val bean = JsonParser.toJsonString(
                    DsStockEntityBean(
                        exchangeType,
                        time,
                        entity
                    )
                )
                val json = JsonBean (
                    bean,
                    8
                )
                // Adds to the list shared by every task of the query; it is a synchronized list,
                // so adds from separate callbacks are serialized.
                list.add(json)
                callBack.callBack(list)
            }

            override fun onFailure(call: Call?, e: Exception?) {
                // A failed kline request adds nothing but still reports, so the pending count
                // still reaches zero.
                callBack.callBack(list)
            }
        }
    }


    private fun submitSnapshotTasks(
        stockEntityList: List<StockEntity>,
        dataType: Int,
        exchangeType: String,
        callBack: QuoteSnapshotCallBack
    ) {
        val list: MutableList<JsonBean> = Collections.synchronizedList(mutableListOf<JsonBean>())
        // With no entities no task would ever report, so the caller is answered at once with an
        // empty list.
        if (stockEntityList.isEmpty()) {
            callBack.callBack(mutableListOf())
            return
        }
        // Counts outstanding tasks: with three entities the reports take it to 2, 1, then 0, and
        // only the third forwards the list, which holds up to three beans because failures add
        // none.
        val remaining = AtomicInteger(stockEntityList.size)
        val countingCallBack = object : QuoteSnapshotCallBack {
            override fun callBack(result: MutableList<JsonBean>) {
                if (remaining.decrementAndGet() == 0) {
                    callBack.callBack(result)
                }
            }
        }
        stockEntityList.map { entity -> QuoteSnapshotTask(entity, dataType, countingCallBack, list, exchangeType) }
            .forEach { TaskRunner.execute(it) }

    }

    fun queryQuoteSnapshot(
        dataType: Int,
        exchangeType: String,
        securityCodes: List<String>,
        callBack: QuoteSnapshotCallBack
    ) {
        val jsonArray = JSONArray()
        try {
            securityCodes.forEach {
                val jsonObject = JSONObject()
                jsonObject.put("securityCode", it)
                jsonObject.put("dataType", "${dataType}")
                jsonArray.put(jsonObject)
            }
        } catch (_: JSONException) {
        }
        ApiProvider.getStockQuoteApi()
            .querySimpleBySecurityCodes(JSONArrayInstrumentation.toString(jsonArray))
            .execute(QuoteSnapshotResultCallback(dataType, exchangeType, callBack))
    }
    /**
     * "v,t" and "A" both map to the CN review label; unknown codes give an empty string.
     */
    fun exchangeTypeToStr(exchangeType: String) : String {
        return when (exchangeType) {
            "K" -> AppGlobals.getContext().getResources().getString(R.string.investment_notes_hk_review)
            "P" -> AppGlobals.getContext().getResources().getString(R.string.investment_notes_us_review)
            "v,t" -> AppGlobals.getContext().getResources().getString(R.string.investment_notes_cn_review)
            "A" -> AppGlobals.getContext().getResources().getString(R.string.investment_notes_cn_review)
            else -> ""
        }
    }
    fun exchangeTypeToTypeStr(exchangeType: String) : String {
        return when (exchangeType) {
            "K" -> "港股"
            "P" -> "美股"
            "v,t" -> "A股"
            "A" -> "A股"
            else -> ""
        }
    }

    fun exchangeTypeToDateType(exchangeType: String) : Int {
        return when (exchangeType) {
            "K" -> 10000
            "P" -> 20000
            "v,t" -> 30000
            "A" -> 30000
            else -> 0
        }
    }
    /**
     * Not an exact inverse: 30000 maps back to "v,t" rather than "A", and any unknown number falls
     * back to "K".
     */
    fun dateTypeToExchangeType(dateType: Int) : String {
        return when (dateType) {
            10000 -> "K"
            20000 -> "P"
            30000 -> "v,t"
            else -> "K"
        }
    }
    /**
     * Same grouping as exchangeTypeToDateType but with 10001/20001/30001; unknown codes give 0.
     */
    fun exchangeTypeToIndexType(exchangeType: String) : Int {
        return when (exchangeType) {
            "K" -> 10001
            "P" -> 20001
            "v,t" -> 30001
            "A" -> 30001
            else -> 0
        }
    }
    /**
     * Both empty gives ""; no start date gives only the exchange label; otherwise the yyyyMMdd
     * start date is shown as MM/dd/yyyy in English or yyyy/MM/dd in other languages, followed by a
     * space and the label.
     */
    fun getInvestmentNoteTitle(startTime: String, exchangeType: String) : String {
        if (startTime.isEmpty() && exchangeType.isEmpty()) {
            return ""
        }
        if (startTime.isEmpty()) {
            return exchangeTypeToStr(exchangeType)
        }
        val date = startTime.toDate(
            "yyyyMMdd"
        )
        val extendTime =
            if (LanguageUtils.isEnglishSelected()) date.formatDate(
                "MM/dd/yyyy"
            ) else date.formatDate(
                "yyyy/MM/dd"
            )
        return "$extendTime ${exchangeTypeToStr(exchangeType)}"
    }
}
