/*
 * Holds the bond holding count and the total and unfilled order counts, each as a nullable string.
 */
package com.dordevo.trade.bond.account

import com.draledor.common.domain.IBean

data class BondCountRelated(val holding: String?,val totalOrder: String?,val unfilledOrder: String?): IBean
