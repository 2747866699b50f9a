/*
 * Keeps a per-member local cache of the dividend (ex-rights) list and the time it was last saved.
 * putCache writes the list as JSON through FileCache and records the save time in a preference
 * store. getFromCache reads that JSON back. needsRefresh compares the stored time with noon and
 * 21:00 of the current day. Both keys include the logged-in member id, so each account's data is
 * kept apart.
 */
package com.dordevo.trade.account.assetchange.dividend.vm

import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.account.assetinfo.bean.CustomerEquityInfo
import com.dordevo.trade.common.utils.FileCache
import com.draledor.common.tools.DateUtil2
import common.json.JsonParser
import java.util.Date

/**
 * 除权除息数据和时间本地缓存
 */
object DividendCacheHelper {
    private val cacheLazy = lazy { createCache() }

    /**
     * Created lazily from the "DividendCacheTag" store on first access.
     */
    private val cache: PreferenceStore by cacheLazy

    private fun createCache(): PreferenceStore {
        return PreferenceStore.getByName("DividendCacheTag")
    }

    private val memberId: String
        get() = HSUserManager.memberID


    private val recordKey: String
        get() = "dividendRecord_$memberId"

    /**
     * 存储时间的key
     */
    private val cacheTimeKey: String
        get() = "dividendCacheTime_$memberId"


    @JvmStatic
    fun needsRefresh(): Boolean {
        //当前时间
        val currentTimeMillis =  System.currentTimeMillis()
        //获取本地上次时间
        val cacheTimeMillis:Long = cache.getLong(cacheTimeKey, 0L)
        //当前日期
        val currDate = DateUtil2.formatDate(Date(), "yyyyMMdd")
        //当前日12点
         val date1100 =  DateUtil2.parseDateSafe("${currDate} 12:00:00","yyyyMMdd HH:mm:ss")
        //当前日21点
        val date2100 =  DateUtil2.parseDateSafe("${currDate} 21:00:00","yyyyMMdd HH:mm:ss")

        //上次数据时间在当日21点前，并且大于等于12点
        val inRefreshWindow = cacheTimeMillis <= date2100.time &&  date1100.time <=  cacheTimeMillis
        //是不是当日数据
        val sameDay = DateUtil2.isSameDay(cacheTimeMillis,currentTimeMillis)

        // A save stamped between 12:00 and 21:00 today returns true at once. For example, a save
        // at 14:30 today returns true at any hour.
        if (inRefreshWindow) {//刷新时间在12-21点立即更新
            return true
        }

        // Reached only for saves outside today's noon–21:00 window. When no time was stored, the
        // default 0 falls outside the window and is not after 21:00 today.
        if (currentTimeMillis < date1100.time && sameDay){//时间在12点前，且是同一日
            return  true
        }

        // Both the current time and the stored save time must be later than 21:00 today.
        if (  currentTimeMillis > date2100.time && cacheTimeMillis > date2100.time) {//时间在21点后，且刷新时间也在当日21点后
            return true
        }
        return false
    }

    @JvmStatic
    suspend fun getFromCache(): List<CustomerEquityInfo> {
        // With no logged-in member the result is an empty list. It is also empty when nothing is
        // stored or the JSON parses to null.
        if (memberId.isNotBlank()) {
            val json = FileCache.load(recordKey, String::class.java)
            if (!json.isNullOrBlank()) {
                return JsonParser.parseArray(json, CustomerEquityInfo::class.java) ?: mutableListOf()
            }
        }
        return mutableListOf()
    }

    @JvmStatic
    fun putCache(data: List<CustomerEquityInfo>) {
        if (memberId.isNotBlank()) {
            val jsonData = JsonParser.toJsonString(data)
            FileCache.save(recordKey, String::class.java, jsonData)
            // The time is stamped only after the JSON is saved, and only when a member id exists.
            cache.putLong2(cacheTimeKey, System.currentTimeMillis())
        }
    }
}
