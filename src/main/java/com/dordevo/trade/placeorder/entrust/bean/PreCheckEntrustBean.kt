/*
 * Carries one optional, mutable warning message string on top of BaseBean.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.BaseBean

data class PreCheckEntrustBean(
    var warnMsg: String? = null,
) : BaseBean()
