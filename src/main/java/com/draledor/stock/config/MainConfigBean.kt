/*
 * Holds the app's common, H5 URL and switch maps, and top-level lookups that read them from
 * MainConfigManager, turning missing maps, configs or keys into empty values instead of null.
 */
package com.draledor.stock.config

import com.draledor.common.domain.IBean

data class MainConfigBean(
    private val commons: Map<String, String>?,
    private val h5Urls: Map<String, String>?,
    private val switches: Map<String, String>?
) : IBean {
    fun getCommons(): Map<String, String> = commons ?: emptyMap()

    fun getH5Urls(): Map<String, String> = h5Urls ?: emptyMap()

    fun getSwitches(): Map<String, String> = switches ?: emptyMap()

    constructor() : this(null, null, null)
}

/**
 * Checks commons, then H5 URLs, then switches, so an earlier map wins on duplicate keys.
 */
fun getConfigByKey(key: String): String {
    return getCommonConfigs()[key] ?:
            getH5UrlConfigs()[key] ?:
            getSwitchConfigs()[key] ?: ""
}

fun getCommonConfig(key: String) = getCommonConfigs()[key] ?: ""

fun getH5Url(key: String) = getH5UrlConfigs()[key] ?: ""

fun getCommonConfigs() = getMainConfig().getCommons()

fun getH5UrlConfigs() = getMainConfig().getH5Urls()

fun getSwitchConfigs() = getMainConfig().getSwitches()

/**
 * Reads the manager on each call, so later config updates are seen.
 */
fun getMainConfig(): MainConfigBean =
    MainConfigManager.instance.getMainConfigWrapper().config ?: MainConfigBean()
