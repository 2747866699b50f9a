/*
 * Decides which data types show a countdown and loads CountDownBean data, caching one entry per
 * market group or per stock. request picks a key, reuses or creates a CountDownEntry, attaches the
 * caller's callback and loads it. An entry replays its cached bean until that bean's time runs
 * out, and fetches a new one otherwise. unregister drops the callback and removes per-stock
 * entries. A language change clears the whole cache.
 */
package com.dordevo.market.util

import app.quotes.AppConfig
import callback.ResultObserver
import com.hs.kmp.biz.constant.USIndexList
import com.dordevo.market.bean.CountDownBean
import com.dordevo.market.net.API
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.parseIntValue
import result.ResultCallback

object CountDownHelper {

    /**
     * The init block adds every USIndexList value, parsed to Int.
     */
    private val countDownTypes = arrayListOf(
        10000, 10001, 10002, 10003, 10004,
        10016,
        20000, 20002, 20009,
        30000, 30001 ,30002
    )

    fun delayFor(dataType: Int?) = if (isCountDownType(dataType)) 2000L else 0L

    fun isCountDownType(dataType: Int?) = dataType in countDownTypes

    // -1 表示无对应分组
    fun dataTypeOf(groupID: String?) = when (groupID) {
        "1" -> 10000
        "2" -> 20000
        "3" -> 30000
        else -> -1
    }

    // 按市场归组，-1 表示无对应分组
    private fun groupOf(dataType: Int) = when{
        StockCodeUtils.isHkMarket(dataType) -> 10000
        StockCodeUtils.isUsMarket(dataType) -> 20000
        StockCodeUtils.isThirdMarket(dataType) -> 30000
        else -> -1
    }

    private val cache = HashMap<String?, CountDownEntry>()

    private var currentGroup: String? = null

    init {
        USIndexList.forEach { countDownTypes.add(it.parseIntValue()) }
    }

    fun request(stockCode: String?, dataType: Int, isHidden: Boolean, callback: ResultCallback<CountDownBean>) {
        // Markets outside the three groups return at once and the callback is never called.
        val tmpKey = groupOf(dataType)
        if (tmpKey == -1) return
        // The first call only records the language. Later calls clear the cache when it has
        // changed.
        if (currentGroup != null && currentGroup != AppConfig.language) cache.clear()
        currentGroup = AppConfig.language

        // Hidden requests are keyed by stock code, and others by group, such as "20000".
        val key = if (isHidden) {
            stockCode
        } else {
            tmpKey.toString()
        }
        var countDownEntry = cache[key]
        if (countDownEntry == null) {
            countDownEntry = CountDownEntry(dataType, stockCode)
            cache[key] = countDownEntry
        }
        // Replacing the callback means only the latest caller for a shared key receives results.
        countDownEntry.callback = callback
        countDownEntry.load()
    }

    fun unregister(stockCode: String?, dataType: Int?, isHidden: Boolean) {
        val key = if (isHidden) {
            stockCode
        } else {
            // A null dataType produces the key "null".
            dataType?.let { groupOf(it) }.toString()
        }
        val entry = cache[key]?.also {
            it.callback = null
        }
        // Group entries stay cached with their bean for the next request.
        if (isHidden && entry != null) {
            cache.remove(key)
        }
    }

    class CountDownEntry(private val dataType: Int?, private var securityCode: String?) {
        private var bean: CountDownBean? = null

        var callback: ResultCallback<CountDownBean>? = null

        fun load() {
            val bean = bean
            // A cached bean is reused while its stamp plus leftOverSeconds is still in the future.
            if (bean != null && bean.responseMills + bean.leftOverSeconds > System.currentTimeMillis()) {
                callback?.onResult(bean)
            } else {
                API.quotes().fetchTradeCountdown(securityCode, dataType ?: 0)
                    .subscribe(object : ResultObserver<CountDownBean>() {
                        override fun onResult(data: CountDownBean) {
                            // The arrival time is stamped here, and the expiry checks count from
                            // it.
                            data.responseMills = System.currentTimeMillis()
                            this@CountDownEntry.bean = data
                            // The callback is read when the response arrives, so unregistering
                            // before then drops the result.
                            callback?.onResult(data)
                        }

                    })
            }
        }
    }


}
