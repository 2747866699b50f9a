/*
 * Wraps a nullable list of FrozenFundsItem entries as a single IBean.
 */
package com.dordevo.trade.account.assetinfo.bean

import com.draledor.common.domain.IBean

data class FrozenFundsItemList(
    val itemList: List<FrozenFundsItem>?
) : IBean
