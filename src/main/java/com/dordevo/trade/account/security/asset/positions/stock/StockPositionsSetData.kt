/*
 * Applies a new position list to the fragment's adapter: a full replace when needsRefresh is set,
 * else a diff update.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.trade.account.security.asset.positions.stock.vm.PositionsDiffCallback

suspend fun StockPositionsFragment.setDataPositions(list: List<StockPositionUiModel>) {
    val viewBinding = binding ?: return
    // Read before needsRefresh is cleared, so a full refresh always triggers requestLayout; e.g. 5
    // rows to 5 rows with no refresh skips it.
    val sameSize = adapter.data.size == list.size && !needsRefresh
    // 更新持仓列表
    if (needsRefresh) {
        HSKLog.d("StockPositionsFragment", "全量刷新持仓")
        adapter.setNewData(list.toMutableList())
        needsRefresh = false
    } else {
        HSKLog.d("StockPositionsFragment", "部分刷新持仓")
        adapter.setNewDiffData(PositionsDiffCallback(list.toMutableList()))
    }
    if (!sameSize) {
        viewBinding.recyclerView.requestLayout()
    }
}
