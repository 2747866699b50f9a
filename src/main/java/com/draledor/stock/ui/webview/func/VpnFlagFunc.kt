/*
 * Answers a web page's request for whether a VPN is active on the device. handle gets the fragment
 * from the supplied getter and runs the network check on the IO dispatcher inside the fragment's
 * lifecycleScope. It then replies through the JS callback with JSON whose data.vpnFlag is "1" or
 * "0". parseData ignores the payload and returns Unit.
 */
package com.draledor.stock.ui.webview.func

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSONObject
import com.draledor.stock.jsbridge.JsCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * @Description VPN标识
 */
class VpnFlagFunc(private val getFragment: () -> Fragment?) : WebFunc<Unit> {

    override fun parseData(data: String?): Unit? {
        return Unit
    }

    override fun handle(data: Unit?, callback: JsCallback?) {
        val fragment = getFragment()
        val context = fragment?.context?.applicationContext
        // With no fragment, or no attached context, the page still gets a reply, which reports no
        // VPN.
        if (fragment == null || context == null) {
            sendVpnFlag(false, callback)
            return
        }
        // This runs in the fragment's lifecycleScope. If the fragment is destroyed before the
        // check finishes, the coroutine is cancelled and no reply is sent.
        fragment.lifecycleScope.launch {
            val vpnFlag = withContext(Dispatchers.IO) { isVpnActive(context) }
            sendVpnFlag(vpnFlag, callback)
        }
    }

    private fun sendVpnFlag(vpnFlag: Boolean, callback: JsCallback?) {
        val jsonData = JSONObject().apply {
            put("vpnFlag", if (vpnFlag) "1" else "0")
        }
        // success is always true. A failed check shows up only as vpnFlag "0".
        val result = JSONObject().apply {
            put("success", true)
            put("data", jsonData)
        }
        callback?.onCallBack(result.toJSONString())
    }

    private fun isVpnActive(context: Context): Boolean {
        // Any exception from the connectivity service is caught and reported as false.
        return runCatching {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager != null) {
                // From API 23, each known network is checked for a VPN transport. Older versions
                // query the legacy VPN network type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val networks = connectivityManager.allNetworks
                    networks.any { network ->
                        connectivityManager.getNetworkCapabilities(network)
                            ?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
                    }
                } else {
                    @Suppress("DEPRECATION")
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN)
                        ?.isConnectedOrConnecting == true
                }
            } else {
                false
            }
        }.getOrElse { false }
    }
}
