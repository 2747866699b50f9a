/*
 * Reads a per-package record from the AppGallery common-data content provider and returns its
 * trackId, with the download time merged in when the trackId is JSON. A lazily created singleton
 * owns the only method, which queries the provider, reads the first row, closes the cursor and
 * then rewrites the JSON.
 */
package com.draledor.stock.hwsmartpacket

import android.content.Context
import android.net.Uri
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.JSONObjectInstrumentation
import java.util.Objects
import app.log.Logger
import org.json.JSONException
import org.json.JSONObject

@Instrumented
class ChannelDataManager private constructor() {
    /**
     * Synchronized on the single instance, so concurrent callers query the provider one at a time.
     */
    @Synchronized
    fun getTrackId(context: Context, pkgName: String): String {
        var trackId: String? = ""
        var downloadTime: String? = ""
        val taskIdUri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        // The package name is the only selection argument, with a null selection. query may return
        // null when the provider is unavailable, which leaves both values empty.
        val cursor = context.contentResolver.query(taskIdUri, null, null, arrayOf(pkgName), null)

        try {
        /* 处理返回的cursor找到taskId值 */
        if (cursor != null && cursor.moveToFirst()) {
            // Column 4 is read, so at least five columns are required. With fewer, only an error
            // is logged.
            if (cursor.columnCount > 4) {
                val data1 = cursor.getString(1)
                downloadTime = cursor.getString(2)
                trackId = cursor.getString(4)
                Logger.debug(
                    "HW_SUB_PACKET",
                    "enter appgallery time = $data1, download time = $downloadTime, trackId = $trackId"
                )
            } else {
                Logger.error("HW_SUB_PACKET", "appgallery not support ")
            }
        }
        Objects.toString(cursor)
        } finally {
            cursor?.close()
        }
        // If the trackId is not valid JSON, the exception is logged and the raw string is returned
        // unchanged.
        if (trackId != null && trackId.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(trackId)
                // Example: trackId {"a":1} with download time 123 becomes
                // {"a":1,"downLoadTime":"123"}. A null time is stored as an empty string.
                jsonObject.put("downLoadTime", downloadTime ?: "")
                trackId = JSONObjectInstrumentation.toString(jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
                Logger.error("HW_SUB_PACKET", "get taskId error: $e")
            }
        }
        // getString can return null for a null column, and that maps to an empty string.
        return trackId ?: ""
    }

    companion object {
        @JvmStatic
        val instance: ChannelDataManager
            get() = instanceLazy.value

        /**
         * Kotlin's default lazy initializes under a lock, so all callers share one instance.
         */
        private val instanceLazy = lazy { ChannelDataManager() }

    }

}
