/*
 * Holds a bond assessment result: a match code, an optional reason and an assessment id. The
 * default `match` of 0 differs from `MATCH`, which, like `TYPE_NEW`, equals 1.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

data class BondAssessmentResultV2Bean(
    var match: Int = 0,
    var reason: ReasonBean? = null,//原因说明
    var assessmentId: String? = null//评估ID
) : IBean {
    companion object {
        const val MATCH = 1
        const val TYPE_NEW = 1
    }
}
