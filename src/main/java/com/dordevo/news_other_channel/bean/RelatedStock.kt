/*
 * Holds a related stock's code, name and integer data type.
 */
package com.dordevo.news_other_channel.bean

import com.draledor.common.domain.IBean

data class RelatedStock(
    val stockCode: String?,
    val dataType: Int,
    val stockName: String?
) : IBean
