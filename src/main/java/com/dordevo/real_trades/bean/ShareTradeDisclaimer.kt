package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

/**
 * 查询免责声明
 * @param: {"disclaimer":true}
 */
data class ShareTradeDisclaimer(
    val disclaimer: Boolean?
) : IBean
