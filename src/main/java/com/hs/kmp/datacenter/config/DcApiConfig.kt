package com.hs.kmp.datacenter.config

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class DcApiConfig {
    /**
     * A null dispatcher makes every callback run on the thread that delivered it.
     */
    var dispatcher: CoroutineDispatcher? = Dispatchers.Main
    var readStrategy: DcReadStrategyType = DcReadStrategyType.CACHE_SERVER
    var cacheMeta: Pair<String, Long>? = null
    var enabled: Boolean = true
    var customKey: String? = null
    var enableDebug: Boolean = false
    var cacheKeySuffix: String? = null
    var serviceDegradeKey: String? = null
    var serviceDegradeEnabled: Boolean = false

    /** The service degrade flag under its other name: the same switch as [serviceDegradeEnabled]. */
    var isServiceDegrade: Boolean
        get() = serviceDegradeEnabled
        set(value) {
            serviceDegradeEnabled = value
        }

    /** The cache flag: the same switch as [enabled]. */
    fun setCacheEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun isEnableDebug(enable: Boolean) {
        enableDebug = enable
    }
}
