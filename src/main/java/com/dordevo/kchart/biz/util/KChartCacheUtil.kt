/*
 * Wraps a DiskStringCache for chart data, with separate five-day keys for all-day and regular
 * sessions.
 */
package com.dordevo.kchart.biz.util

import com.draledor.stock.tool.DiskStringCache

object KChartCacheUtil {
    fun getMin5Key(allDay: Boolean): String {
        return if (allDay) "Min5DayBeanALL" else "Min5DayBean"
    }

    fun put(mCache: DiskStringCache?, key: String, value: String?) {
        if (mCache == null || value.isNullOrBlank()) {
            return
        }
        // Removing first replaces any old entry; the timeout passed is 172800.
        mCache.remove(key)
        mCache.putWithTimeout(key, value, 24 * 3600 * 2)
    }

    fun get(mCache: DiskStringCache?, key: String): String? {
        return mCache?.getAsString(key)
    }
}
