/*
 * Applies a server answer about which statuses the user has already given an attitude to, writing
 * the flags into the shared status list in place and then running the caller's block so the view
 * can redraw.
 */
package com.dordevo.feed.base

import com.dordevo.feed.bean.AttitudeResult
import com.dordevo.platformcomm.platform.bean.Status

import net.valnelor.JsonResponseCallback

import statistics.StatisticsReporter

internal class AttitudeCallback(
    private val block: () -> Unit,
    private val statusList: MutableList<Status>
) : JsonResponseCallback<AttitudeResult>() {
    override fun onResult(bean: AttitudeResult?) {
        bean?.apply {
            data?.let { data ->
                data.result?.let { result ->
                    result.forEach {
                        if (it == null) return@forEach
                        // Every status whose statisticsId matches is updated, so duplicate ids in
                        // the list all get the same flag.
                        for (index in statusList.indices) {
                            val status = statusList[index]
                            if (it.id == status.statisticsId) {
                                status.isUserAttitude = it.isHasAttitude
                                statusList[index] = status
                            }
                        }
                    }
                    // Runs whenever the answer carries a result list, even an empty one, but not
                    // when data or result is null.
                    block.invoke()
                }
                StatisticsReporter.refreshDates()
            }
        }
    }
}
