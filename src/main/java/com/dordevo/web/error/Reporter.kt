/*
 * Reports a WebView load failure as a webview_load_failed analytics event carrying the user agent,
 * error code and info, URL, time and channel. reportLoadError posts the work to the main thread,
 * where the WebView settings are read.
 */
package com.dordevo.web.error

import com.dordevo.web.global.WebInitHelper
import com.dordevo.webkit.WebView
import com.dordevo.widget.postMain
import com.draledor.stock.tool.SensorsTracker

class Reporter {
    fun reportLoadError(web: WebView, url: String, error: WebError) {
        val runnable = {
            sendLoadFailure(web, error, url)
        }
        postMain(runnable)
    }

    private fun sendLoadFailure(webView: WebView, webError: WebError, url: String) {
        val props: MutableMap<String, Any> = LinkedHashMap<String, Any>()
        props["userAgent"] = webView.getSettings().userAgentString
        props["errorCode"] = webError.errorCode
        props["errorInfo"] = webError.errorInfo
        props["url"] = url

        // 更多的其他信息，按需增减
        props["time"] = System.currentTimeMillis()
        props["channel"] = WebInitHelper.channelNo

        SensorsTracker.trackEventWithProps("webview_load_failed", "", props)
    }
}
