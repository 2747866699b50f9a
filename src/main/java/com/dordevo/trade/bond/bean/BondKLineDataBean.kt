/*
 * One K-line point: a date with `bvalMidPrice` and `bvalMidYtm`, all nullable strings.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

data class BondKLineDataBean(
        val date: String?,
        val bvalMidPrice :String?,
        val bvalMidYtm :String?

) : IBean {

}
