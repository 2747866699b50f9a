/*
 * Pushes each emitted favourites list, nulls included, into favoriteAdapter. It gives allAdapter
 * the set of non-null ids so that grid can mark favourites. Emissions that arrive after the view
 * is destroyed are ignored.
 */
package com.dordevo.trade.account.securitiesbiz.allbizedit

import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收藏项集合器
 */
internal class FavoritesCollector(
    private val fragment: AllSecuritiesEditFragment
) : FlowCollector<List<FunctionItemUIModel?>> {
    override suspend fun emit(value: List<FunctionItemUIModel?>) {
        // 如果binding为null，直接返回，避免操作已销毁的View
        if (fragment.binding == null) return
        fragment.favoriteAdapter.setNewData(value.toMutableList())
        // 更新全部数据的收藏状态
        fragment.allAdapter.setFavoriteIds(value.mapNotNull { it?.id }.toSet())
    }
}
