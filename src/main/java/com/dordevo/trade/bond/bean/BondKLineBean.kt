/*
 * Wraps a nullable, mutable list of bond K-line data points.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

data class BondKLineBean(
        val list:MutableList<BondKLineDataBean>?
) : IBean{

}
