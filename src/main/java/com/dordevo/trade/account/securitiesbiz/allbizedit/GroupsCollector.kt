/*
 * Hands each emitted group list to allAdapter.setGroupData. Emissions are ignored while the
 * fragment's binding is null, that is, after onDestroyView.
 */
package com.dordevo.trade.account.securitiesbiz.allbizedit

import com.hs.kmp.biz.functionConfig.presentation.FunctionGroupUIModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 分组数据集合器
 */
internal class GroupsCollector(
    private val fragment: AllSecuritiesEditFragment
) : FlowCollector<List<FunctionGroupUIModel>> {
    override suspend fun emit(value: List<FunctionGroupUIModel>) {
        // 如果binding为null，直接返回，避免操作已销毁的View
        if (fragment.binding == null) return
        fragment.allAdapter.setGroupData(value)
    }
}
