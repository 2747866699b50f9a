/*
 * One ranking label entry: name, ranking and ranking type, each a nullable string.
 */
package com.dordevo.positionchange.bean

import com.draledor.common.domain.IBean

data class RankingLabelBean(
    val labelName: String?,
    val ranking: String?,
    val rankingType: String?
) : IBean
