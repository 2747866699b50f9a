/*
 * Wraps a single nullable star flag, so null stays distinct from false.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class ShareTradeStarShow(
    val star: Boolean?
):IBean
