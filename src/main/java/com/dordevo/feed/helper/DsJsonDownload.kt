/*
 * Downloads a JSON document per module with OkHttp and hands the body to a callback registered
 * under the module id. start stores the callback in array under moduleID, tags the request with
 * that id and enqueues it. The response handlers read the tag back to find, invoke and remove the
 * callback. Callbacks run on OkHttp's worker thread, not the main thread.
 */
package com.dordevo.feed.helper

import android.text.TextUtils

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.network.http.HttpClientManager

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

import app.log.Logger

@Instrumented
object DsJsonDownload {

    abstract class DsJsonCallback {
        abstract fun onSuccess(json: String, id: String)
        abstract fun onFailure2()
    }

    private val client = HttpClientManager.getInstance().shortTimeoutClient
    var array: HashMap<String, DsJsonCallback?> = HashMap()

    /**
     * Returns null when the builder rejects the URL, for example a malformed one, and start then
     * reports failure synchronously.
     */
    private fun buildRequest(url: String, moduleID: String): Request? {
        return try {
            Request.Builder()
                .url(url)
                .tag(moduleID)
                .build()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    @Synchronized
    fun start(dataUrl: String, moduleID: String, callback: DsJsonCallback?) {
        // Only one callback is kept per moduleID; a second start with the same id replaces the
        // callback of the first.
        array[moduleID] = callback
        val request = buildRequest(dataUrl, moduleID)
        if (request == null) {
            callback?.onFailure2()
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val tag = call.request().tag()
                array[tag]?.onFailure2()
                array.remove(tag)
            }

            override fun onResponse(call: Call, response: Response) {
                val body: String? = response.body?.string()
                // Success is judged by the body alone. A null or empty body is routed to
                // onFailure, and any non-empty body goes to onSuccess whatever the status code.
                if (TextUtils.isEmpty(body)) {
                    call.let { onFailure(it, IOException()) }
                    return
                }
                val tag = call.request().tag()?.toString()
                if (TextUtils.isEmpty(tag)) {
                    Logger.debug("", "tag = null")
                    return
                }
                array[tag]?.onSuccess(body!!, tag!!)
                array.remove(tag)
            }
        })
    }
}
