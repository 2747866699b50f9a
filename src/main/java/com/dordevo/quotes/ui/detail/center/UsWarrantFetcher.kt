package com.dordevo.quotes.ui.detail.center

import com.dordevo.quotes.ui.detail.center.bean.CenterResultData

/** 拉取 [CenterResultData.UsWarrant]。 */
internal class UsWarrantFetcher(private val vm: DetailCenterVM) {
    /**
     * This suspends until vm.queryHqUsWarrantRelation2 returns, and its exceptions reach the
     * caller.
     */
    suspend operator fun invoke(): CenterResultData.UsWarrant {
        return vm.queryHqUsWarrantRelation2()
    }
}
