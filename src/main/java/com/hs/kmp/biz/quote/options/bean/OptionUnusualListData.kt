package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 异常期权数据
 */
@Serializable
data class OptionUnusualListData(
    @Serializable(with = StringOrNumberAsStringSerializer::class)
    val offset: String? = null,
    @SerialName("USLV1Status")
    val uslv1Status: String? = null,
    val data: List<OptionChangeMainBean?>? = null

) : QuoteBean
