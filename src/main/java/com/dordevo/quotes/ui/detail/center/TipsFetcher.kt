package com.dordevo.quotes.ui.detail.center

import com.dordevo.quotes.ui.detail.center.bean.CenterResultData

/** 拉取 [CenterResultData.Tips]。 */
internal class TipsFetcher(private val vm: DetailCenterVM) {
    /**
     * This suspends until vm.queryTips2 returns, and its exceptions reach the caller.
     */
    suspend operator fun invoke(): CenterResultData.Tips {
        return vm.queryTips2()
    }
}
