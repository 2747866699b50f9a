/*
 * Pairs a nullable list of ReturnBean entries with a nullable update date string.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

data class ReturnDataBean(
    val dataList: List<ReturnBean>?,
    val updateDate: String?
) : IBean
