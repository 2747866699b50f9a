/*
 * Wraps a nullable list of recommended warrants.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class WarrantRecommendListBean(
    val recommendWarrants: List<WarrantRecommendBean>? = null
) : IBean
