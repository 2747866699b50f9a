/*
 * Wraps a nullable list of broker influence rows with their update date.
 */
package com.dordevo.brokerranking.bean

import com.draledor.common.domain.IBean

data class InfluenceDataBean(
    val dataList: List<InfluenceBean>?,
    val updateDate: String?
) : IBean
