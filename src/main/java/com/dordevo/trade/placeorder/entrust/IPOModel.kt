/*
 * Keeps a once-a-day cached list of US IPOs and answers whether a security has yet to open for
 * trading. Construction reads the JSON cache from TradePersistence. It refetches from the order
 * API when the cache is blank, does not parse, or is dated other than today. Network updates run
 * on the IO dispatcher of a global scope, replace the in-memory list, save it back and toggle
 * isUpdateing. isNotOpen answers false until loaded is set and while an update runs.
 */
package com.dordevo.trade.placeorder.entrust

import callback.ResultCallback
import app.json.JsonUtils2
import com.dordevo.trade.common.TradePersistence
import com.dordevo.trade.placeorder.entrust.bean.IPOSimpleBean
import com.dordevo.trade.placeorder.entrust.bean.USIPOListBean
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import api2.TradeApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class IPOModel {
    /**
     * 存储 ipo列表信息，自动更新，用于 打开/切换不同代码时，访问本地
     */
    val fileName = "ipo_simpe_list_info.json"
    /**
     * Set from the cache even when stale, then replaced when the network fetch completes.
     */
    private var ipoListInfo: IPOListInfo? = null
    private var loaded = false // 内存数据是否已加载
    private val pageSize = 20
    val helper: TradePersistence = TradePersistence.create()
    val format = "yyyy-MM-dd"
    /**
     * True while updateFromNetwork runs; isNotOpen treats that period as unknown and answers
     * false.
     */
    var isUpdateing = AtomicBoolean(false)

    init {
        helper.getString(fileName) {
            if (it.isNullOrBlank()) {
                updateFromNetwork {
                    loaded = true
                }
            } else {
                val listInfo = JsonUtils2.parseBean(it, IPOListInfo::class.java)
                ipoListInfo = listInfo
                // A cache that parses to null or was written on another day triggers a refetch,
                // and loaded stays false until that fetch finishes.
                if (listInfo == null || listInfo.updateDate != currentDate()) {
                    updateFromNetwork {
                        loaded = true
                    }
                } else {
                    loaded = true
                }
            }
        }
    }

    private fun currentDate(): String {
        // Today's date in the device's default time zone, compared with the cached updateDate to
        // decide staleness.
        return DateUtil2.formatDate(Calendar.getInstance(Locale.CHINA).time, format)
    }

    private fun updateFromNetwork(callback: ResultCallback<Boolean>?) {
        isUpdateing.compareAndSet(false, true)
        val info = IPOListInfo()
        // The date is stamped before the request, and a null API result still saves an empty list
        // with today's date. No refetch then happens until the date changes.
        info.updateDate = currentDate()
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val uSIPOListBeans = TradeApiFactory.orderApi()
                .queryUsNewIpo()
                .convertOf<List<USIPOListBean>>()

            uSIPOListBeans?.forEach { usipoListBean ->
                val ipoSimpleBean = IPOSimpleBean(usipoListBean)
                info.list.add(ipoSimpleBean)
            }
            setIpoListInfo(info)
            saveToCache(info)
            isUpdateing.compareAndSet(true, false)
            callback?.onResult(true)
        }
    }

    private fun saveToCache(ipoListInfo: IPOListInfo) {
        val jsonString = JsonUtils2.toJsonString(ipoListInfo)
        helper.saveString(fileName, jsonString)
    }

    fun setIpoListInfo(info: IPOListInfo?) {
        ipoListInfo = info
    }

    /**
     * Returns true only when the code is in the list and the current New York time is before 09:30
     * on its listedDate. An unloaded or updating state, an empty list, no match or an unparsable
     * date all give false.
     */
    fun isNotOpen(securityCode: String): Boolean {
        if (loaded && !isUpdateing.get()) {
            val ipoSimpleBeans = ipoListInfo?.list
            if (ipoSimpleBeans != null) {
                if (ipoSimpleBeans.size == 0) {
                    return false
                }
                // The returns inside the lambda leave isNotOpen itself, so the first matching code
                // decides the answer. Non-matching entries return false from the lambda and the
                // scan continues.
                ipoSimpleBeans.any {
                    if (it.securityCode == securityCode) {
                        val timeZone = DateUtil2.getNewYorkTimeZone()
                        val current = Calendar.getInstance(
                            timeZone
                        )
                        val parsedDate =
                            DateUtil2.parseCalendar(it.listedDate, format)

                        parsedDate ?: return false
                        val parseCalendar = Calendar.getInstance(timeZone)
                        // clear() zeroes the time fields, so only the listed date remains before
                        // 09:30 is set.
                        parseCalendar.clear()
                        parseCalendar.set(
                            parsedDate[Calendar.YEAR],
                            parsedDate[Calendar.MONTH],
                            parsedDate[Calendar.DAY_OF_MONTH]
                        )

                        parseCalendar.timeZone = timeZone
                        parseCalendar[Calendar.HOUR_OF_DAY] =
                            9// Consistent with timeZone
                        parseCalendar[Calendar.MINUTE] = 30

                        // Fields are compared from year down to minute. At 09:15 New York time on
                        // the listed day, the hour ties at 9 and 15 < 30 gives true. At 09:30 the
                        // minute ties and the result is false. At 10:00 the hour is later, so the
                        // result is false.
                        if (current[Calendar.YEAR] < parseCalendar[Calendar.YEAR]) {
                            return true
                        } else if (current[Calendar.YEAR] > parseCalendar[Calendar.YEAR]) {
                            return false
                        }
                        if (current[Calendar.MONTH] < parseCalendar[Calendar.MONTH]) {
                            return true
                        } else if (current[Calendar.MONTH] > parseCalendar[Calendar.MONTH]) {
                            return false
                        }
                        if (current[Calendar.DAY_OF_MONTH] < parseCalendar[Calendar.DAY_OF_MONTH]) {
                            return true
                        } else if (current[Calendar.DAY_OF_MONTH] > parseCalendar[Calendar.DAY_OF_MONTH]) {
                            return false
                        }
                        if (current[Calendar.HOUR_OF_DAY] < parseCalendar[Calendar.HOUR_OF_DAY]) {
                            return true
                        } else if (current[Calendar.HOUR_OF_DAY] > parseCalendar[Calendar.HOUR_OF_DAY]) {
                            return false
                        }
                        if (current[Calendar.MINUTE] < parseCalendar[Calendar.MINUTE]) {
                            return true
                        }
                        return false
                    } else {
                        return@any false
                    }
                }
            }
        }
        return false
    }
}
