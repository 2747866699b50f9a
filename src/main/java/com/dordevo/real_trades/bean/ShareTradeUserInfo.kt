/*
 * Pairs nested Info and User values with nullable status and performance fields.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class ShareTradeUserInfo(
    val info: Info?,
    val status: Int?,
    val performance:String?,
    val user: User?
):IBean
