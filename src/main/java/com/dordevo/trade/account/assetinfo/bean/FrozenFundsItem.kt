/*
 * Carries one frozen-funds entry; every field is nullable, and the value is kept as text.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean

data class FrozenFundsItem(
    val itemType: Int?,
    val itemName: String?,
    val itemValue: String?
) : IBean
