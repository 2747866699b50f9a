/*
 * Immutable holder of a nullable RecommendEtfItem list and one nullable reason text.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

data class RecommendEtf(val etfRecommendList: List<RecommendEtfItem>?, val recommendReason: String?) : IBean
