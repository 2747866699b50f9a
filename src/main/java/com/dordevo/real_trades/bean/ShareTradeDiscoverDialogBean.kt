/*
 * Holds a nullable title and content pair; both fields are mutable vars.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class ShareTradeDiscoverDialogBean
    (
    var title : String?,
    var content : String?
    ) : IBean
