/*
 * Groups one member's daily Profits for a money type; the list may be null.
 */
package com.dordevo.analysis.assetanalysis.myprofit.bean

import com.draledor.common.domain.IBean

data class TrendTotalAsset(val moneyType: String?, val memberId: String?,
                           val dayProfits: List<Profits>?): IBean
