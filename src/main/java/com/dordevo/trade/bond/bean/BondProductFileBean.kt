/*
 * Wraps a product's file list, which defaults to null and can be reassigned.
 */
package com.dordevo.trade.bond.bean

import com.draledor.common.domain.IBean

data class BondProductFileBean(
    var productFile: List<BondProductFileDetailBean>? = null
    ): IBean
