/*
 * Data bean whose every field is nullable, so any config value, time-of-day window, play frequency
 * or update-prompt field may be absent.
 */
package com.draledor.stock.config

import com.draledor.common.domain.IBean

data class MainConfigPatch(
    val versionString: String?,
    val name: String?,
    val downloadUrl: String?,
    val beginTimeOfDay: String?,
    val endTimeOfDay: String?,
    val playFreq: Int?,
    val update: Boolean?,
    val enforce: Boolean?,
    val title: String?,
    val version: String?,
    val content: String?
) : IBean
