/*
 * Reports a live item's exposure to sensor analytics once per id. Reported ids are kept in a
 * sparse array until clear() empties it, so they can be reported again after that.
 */
package com.draledor.stock.weibo.live

import android.util.SparseBooleanArray
import com.dordevo.platformcomm.gio.CommunitySensorManager

class LiveExposureTracker {
    private val exposedIds = SparseBooleanArray()

    fun clear() {
        exposedIds.clear()
    }

    fun trackExposure(id: Long?) {
        if (id == null) {
            return
        }
        val intId = id.toInt()
        // Only an id not yet in the array is reported and then recorded. Null ids return early and
        // are never recorded.
        if (exposedIds.indexOfKey(intId) < 0) {
            val eventId: String = id.toString()
            CommunitySensorManager
                .reportLiveExposure(eventId, "直播模块")
            exposedIds.put(intId, true)
        }
    }
}
