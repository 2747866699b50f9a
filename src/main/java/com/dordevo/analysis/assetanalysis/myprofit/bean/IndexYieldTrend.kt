/*
 * Nullable yield list tagged with moneyType, memberId and weightedType values.
 */
package com.dordevo.analysis.assetanalysis.myprofit.bean

import com.draledor.common.domain.IBean

data class IndexYieldTrend(
    val moneyType: String?,
    val memberId: String?,
    val weightedType: String?,
    val yield: List<Yield>?
) : IBean
