/*
 * Wraps MSDKDnsResolver as an HsDns: init configures the shared resolver and sets the device ID,
 * and lookup turns its semicolon-separated answer into address strings without "0" entries.
 */
package com.dordevo.network.dns

import com.dordevo.lib.basekit.BaseApp
import com.tencent.msdk.dns.MSDKDnsResolver
import app.quotes.AppConfig
import java.util.Collections

object TxDns: HsDns {
        private fun isZero(ip: String): Boolean = "0" == ip

    fun init() {
        // 初始化MSDKDnsResolver
        MSDKDnsResolver.getInstance().init(
            BaseApp.getContext(),
            "YOUR_APP_ID",
            "YOUR_DNS_ID",
            "YOUR_DNS_KEY",
            "119.29.29.98",
            false,
            1000
        )

        // Called after init so the open ID applies to the instance just configured.
        MSDKDnsResolver.getInstance().WGSetDnsOpenId(AppConfig.deviceId)
    }

    override fun lookup(hostname: String?): List<String> {
        val address = MSDKDnsResolver.getInstance().getAddrByName(hostname)
        val hosts = address.split(";").toTypedArray()
        if (hosts.isEmpty()) {
            return Collections.emptyList()
        }

        return hosts.toMutableList().apply {
            removeAll { isZero(it) }
        }
    }
}
