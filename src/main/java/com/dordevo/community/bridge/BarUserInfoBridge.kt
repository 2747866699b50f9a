/*
 * Passes user info between native code and a web page over the "HS:JSBRIDGE:TITLEBAR:USERINFO"
 * channel. callHandler sends a BarUserInfoCall as JSON and only logs the reply, while handler
 * parses the page's JSON into BarUserInfo and passes it to the stored callback. Call register so
 * page messages reach handler, and setOnChangedCallback before any message arrives.
 */
package com.dordevo.community.bridge

import com.draledor.stock.jsbridge.BridgeWebView
import com.draledor.stock.jsbridge.JsCallback
import com.draledor.stock.ui.webview.bridgeHandlers.AbstractBridgeHandler
import common.json.GsonUtils
import app.log.Logger
import callback.ResultCallback

class BarUserInfoBridge : AbstractBridgeHandler() {
    companion object {
        private const val TAG = "BarUserInfoBridge"
        private fun logCallback(message: String?) {
            Logger.debug(TAG, "bridge callback $message")
        }
    }

    private var changedCallback: ResultCallback<BarUserInfo>? = null

    fun callHandler(
        bridge: BridgeWebView,
        data: BarUserInfoCall.Data
    ) {
        bridge.callHandler("HS:JSBRIDGE:TITLEBAR:USERINFO", GsonUtils.toJson(BarUserInfoCall(data = data))) { logCallback(it) }
    }

    override fun handler(dataFromJs: String?, function: JsCallback?) {
        val bean: BarUserInfo? = GsonUtils.fromJson(dataFromJs, BarUserInfo::class.java)
        // A message that arrives before a callback is set is dropped.
        changedCallback?.onResult(bean)
    }

    fun register(bridge: BridgeWebView) {
        bridge.registerHandler("HS:JSBRIDGE:TITLEBAR:USERINFO", this)
    }

    fun setOnChangedCallback(callback: ResultCallback<BarUserInfo>) {
        changedCallback = callback
    }
}
