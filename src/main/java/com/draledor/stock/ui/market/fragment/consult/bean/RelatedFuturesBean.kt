/*
 * Holds one page of related futures together with the total count across all pages.
 */
package com.draledor.stock.ui.market.fragment.consult.bean

import com.draledor.common.domain.IBean

data class RelatedFuturesBean(  // 相关期货
    val totalCount: Int?,              // 分页总数据
    val contracts: List<FutureBean>?        // 期货合约
): IBean
