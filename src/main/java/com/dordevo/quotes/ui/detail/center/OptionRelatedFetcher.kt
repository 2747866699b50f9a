package com.dordevo.quotes.ui.detail.center

import com.dordevo.quotes.ui.detail.center.bean.CenterResultData

/** 拉取 [CenterResultData.OptionRelated]。 */
internal class OptionRelatedFetcher(private val vm: DetailCenterVM) {
    /**
     * This suspends until vm.queryOptionRelative returns, and its exceptions reach the caller.
     */
    suspend operator fun invoke(): CenterResultData.OptionRelated {
        return vm.queryOptionRelative()
    }
}
