/*
 * Wraps a mutable ArrayList of FundCycleHistoryV2Content entries as one bean.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import com.draledor.common.domain.IBean

data class FundCycleHistoryV2(
    val dataList: ArrayList<FundCycleHistoryV2Content>
) : IBean
