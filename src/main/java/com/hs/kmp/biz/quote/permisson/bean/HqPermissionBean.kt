/*
 * Holds a quote permission reply in three nullable parts, decoded through kotlinx.serialization.
 */
package com.hs.kmp.biz.quote.permisson.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class HqPermissionBean(
    val npuHqStm: NpuHqStm?,
    val original: List<OriginalItem>?,
    val real: Real?
) : QuoteBean
