/*
 * Holds five nullable fields that QuotesBean's getPre accessors read and return.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

data class PHqdata(
    val pLast: String?,
    val pTime: String?,
    val pType: Int?,
    val pZd: String?,
    val pZdf: String?
) : IBean
