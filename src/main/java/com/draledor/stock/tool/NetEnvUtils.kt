package com.draledor.stock.tool

import app.network2.NetworkType
import com.draledor.network.NetworkUtils2
import com.draledor.stock.global.AppGlobals

/**
 * The network environment the app runs in, as the socket monitor reports it.
 */
object NetEnvUtils {

    /** The current network's label: "WIFI", "Mobile", or "NotReachable" without a network. */
    @JvmStatic
    fun getLabel(): String = when (NetworkUtils2.getNetworkType(AppGlobals.getContext())) {
        NetworkType.NETWORK_WIFI -> "WIFI"
        NetworkType.NETWORK_MOBILE -> "Mobile"
        else -> "NotReachable"
    }

    /** The network environment sent with user actions: the current network's label. */
    @JvmStatic
    fun getNetEnv(): String = getLabel()
}
