/*
 * Serializable wrapper holding a nullable list of hot news entries.
 */
package com.hs.kmp.biz.platform.bean

import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
data class HotListBean(
    val hotNews: List<HotNewsBean>?,
) : QuoteBean
