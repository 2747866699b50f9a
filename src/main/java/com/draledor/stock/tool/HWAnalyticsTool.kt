/*
 * Sends one analytics event to Huawei HiAnalytics with a bundle of event, user and device
 * identifiers. analyseOnEvent fills the bundle synchronously and then asks HMS for the AAID
 * asynchronously. When that task succeeds, recordWithAaid adds the "aaid" entry and records the
 * event; when it fails, recordFallbackEvent records the same bundle without it.
 */
package com.draledor.stock.tool

import android.content.Context
import android.os.Bundle
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.aaid.entity.AAIDResult
import com.huawei.hms.analytics.HiAnalytics
import device.id.DeviceGuidHelper

class HWAnalyticsTool {

    companion object {

        /**
         * Gate read by analyseOnEvent through isTrackingEnabled; when false, no bundle is built
         * and no AAID is requested.
         */
        private var isAnalyticsEnabled: Boolean = true

        fun isTrackingEnabled(): Boolean {
            return isAnalyticsEnabled
        }

        private fun recordWithAaid(
            bundle: Bundle,
            context: Context,
            eventId: String,
            aaidResult: AAIDResult
        ) {
            bundle.putString("aaid", aaidResult.id)
            HiAnalytics.getInstance(context.applicationContext).onEvent(eventId, bundle)
        }

        /**
         * Records the bundle exactly as analyseOnEvent built it, so the event still uploads, only
         * without an "aaid" entry.
         */
        private fun recordFallbackEvent(
            context: Context,
            eventId: String,
            bundle: Bundle,
            ignore: Exception
        ) {
            HiAnalytics.getInstance(context.applicationContext).onEvent(eventId, bundle)
        }

        //上传华为统计点
        @JvmStatic
        fun analyseOnEvent(context: Context, eventId: String, eventName: String) {
            if (!isTrackingEnabled()) return
            val bundle = Bundle()

            bundle.putString("eventId", eventId)
            bundle.putString("eventName", eventName)
            bundle.putString("userId", BranchIoTool.getUserid())
            bundle.putString(
                "oaid",
                DeviceGuidHelper.getOrCreateDeviceGuid(
                    context.applicationContext,
                    !AppVariantUtil.isGgPackage()
                )
            )
            // Set before the AAID lookup starts, so it marks when analyseOnEvent was called, not
            // when the event is recorded.
            bundle.putLong("eventTime", System.currentTimeMillis())
            bundle.putString("channelId", "1110268")
            // The task completes later on the HMS side, and only the listener matching its outcome
            // records the event, so a finished task yields one onEvent call.
            val aaid =
                HmsInstanceId.getInstance(context.applicationContext).aaid.addOnSuccessListener { aaidResult ->
                    recordWithAaid(
                        bundle,
                        context,
                        eventId,
                        aaidResult
                    )
                }
            aaid.addOnFailureListener { ignore ->
                recordFallbackEvent(
                    context,
                    eventId,
                    bundle,
                    ignore
                )
            }

        }
    }
}
