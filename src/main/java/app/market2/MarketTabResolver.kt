/*
 * Maps a requested market tab index to a usable one. A negative request uses the stored default
 * from ParamsChangedVM, and the US or A-share tab falls back when that account is not open.
 */
package app.market2

import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.manager.TransAccountManager

/**
 * 市场分区 index 映射
 */
object MarketTabResolver {

    // 小于 0 时取 ParamsChangedVM 中的默认分区
    // 分区 1：美股未开通时回退到 0
    // 分区 2：A股未开通时回退到 0；A股已开通但美股未开通时为 1
    fun resolveMarketTab(marketTabIndex: Int, tabSize: Int): Int? {
        val marketTabIndex = if (marketTabIndex < 0) {
            ParamsChangedVM.getStocksPLMarketTabIndex()
        } else {
            marketTabIndex
        }
        val selectedMarketTabIndex = when {
            marketTabIndex == 1 && !TransAccountManager.isUsStockOpen() -> 0
            marketTabIndex == 2 && !TransAccountManager.isAgtStockOpen() -> 0
            // Reached only when A-shares are open, so with US closed, index 2 becomes 1.
            marketTabIndex == 2 && !TransAccountManager.isUsStockOpen() -> 1
            else -> marketTabIndex
        }
        // Returns null when the result is outside 0 until tabSize. For example, index 2 with
        // tabSize 2 gives null, and any index gives null when tabSize is 0.
        return selectedMarketTabIndex.takeIf { it in 0..tabSize - 1 }
    }
}
