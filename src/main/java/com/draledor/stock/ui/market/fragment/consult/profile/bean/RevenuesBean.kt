/*
 * Groups a list of BusinessData rows under one yeartime string; either may be null.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.bean

import com.draledor.common.domain.IBean

data class RevenuesBean (
    val yeartime: String?,
    val yeardata: MutableList<BusinessData> ?,
) : IBean
