/*
 * Immutable code/value pair that implements IBean; both fields default to null.
 */
package com.dordevo.trade.positions.account.bean

import com.draledor.common.domain.IBean

data class HoldingTagBean(
    val code: String? = null,
    val value: String? = null,
) : IBean
