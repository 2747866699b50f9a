/*
 * Holds a futures application's existence flag and audit status; isOpen is fixed at construction
 * and is true only for status 60.
 */
package com.dordevo.trade.futures.bean

import com.dordevo.trade.common.basefragment.BaseContainerFragment
import com.draledor.common.domain.IBean

data class FuturesApplyStatus (
    val exist: Boolean? = null,
    val auditStatus: Int? = null,
) : BaseContainerFragment.PageParam(), IBean{

    // 审核状态 60 表示已开通
    val isOpen: Boolean = auditStatus != null && auditStatus == 60
}
