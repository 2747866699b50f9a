/*
 * Wraps a serializable quote record whose fields arrive as strings, and turns them into typed
 * values through computed properties that reparse on every access. Counts become Ints defaulting
 * to 0, category maps to a Market, the JSON array strings decode to string lists, and the
 * comma-separated zone string becomes a TimeZoneInfo.
 */
package com.hs.kmp.biz.util

import bean.QuoteBean
import com.hs.kmp.biz.constant.Market
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class StockDataTypeItem(
    /**
     * 开盘时间
     */
    val times: String?,
    val datatype: String?,
    val category: String?,
    val desc: String?,
    /**
     * 交易分钟数
     */
    val points: String?,
    val fiveDayPoints: String?,
    val zoneInfo: String?,
    val axisX: String?,
) : QuoteBean {

    /**
     * A null count gives 0, but a non-integer string throws NumberFormatException.
     */
    val exportCountMin: Int
        get() = points?.toInt() ?: 0

    /**
     * 协议返回的是5d时间区间的数据数量，而不是时间点
     */
    val exportSectionCount5D: Int
        get() = fiveDayPoints?.toInt() ?: 0

    /**
     * Category "0" gives HK, "1" US and "2" SG; null or any other number gives null, and a
     * non-numeric value throws.
     */
    val stockTypeValue: Market?
        get() = if (category?.toInt() == 0) {
            Market.HK
        } else if (category?.toInt() == 1) {
            Market.US
        } else if (category?.toInt() == 2) {
            Market.SG
        } else {
           null
        }

    val timeArrays: List<String>
        get() {
            val ax = axisX ?: return emptyList()
            // Throws if axisX is not a JSON array of strings.
            val result = Json.decodeFromString<List<String>>(ax)
            return if (result.isEmpty()) {
                emptyList()
            } else {
                result
            }
        }

    /**
     * 这个数据表示选择的开盘时间
     */
    val timeTags: List<String>
        get() {
            val timesJson = times ?: return emptyList()
            val result = Json.decodeFromString<List<String>>(timesJson)
            return if (result.isEmpty()) {
                emptyList()
            } else {
                result
            }
        }

    val timeZoneInfo: TimeZoneInfo?
        get() {
            if (zoneInfo.isNullOrEmpty()) {
                return null
            }
            // For example, "a,b,c" gives hsCode "a" and iosCode "c"; the middle part is ignored.
            val split = zoneInfo.split(",")
            if (split.size < 3) {
                return null
            }
            val hsCode = split.getOrNull(0)
            val iosCode = split.getOrNull(2)
            return TimeZoneInfo(hsCode, iosCode)
        }
}
