package com.dordevo.quotes.ui.detail.center

import com.dordevo.quotes.ui.detail.center.bean.CenterResultData

/** 拉取 [CenterResultData.PreIpo]。 */
internal class PreIpoFetcher(private val vm: DetailCenterVM) {
    /**
     * This suspends until vm.queryStockPreIpoDisplay2 returns, and its exceptions reach the caller.
     */
    suspend operator fun invoke(): CenterResultData.PreIpo {
        return vm.queryStockPreIpoDisplay2()
    }
}
