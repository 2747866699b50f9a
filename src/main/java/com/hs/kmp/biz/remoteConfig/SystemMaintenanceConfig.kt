/*
 * Decodes remote JSON whose sysCommonConfig key fills systemCommonConfig, left null when absent.
 */
package com.hs.kmp.biz.remoteConfig

import bean.QuoteBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemMaintenanceConfig(
    @SerialName("sysCommonConfig")
    val systemCommonConfig: SystemCommonConfig? = null
) : QuoteBean
