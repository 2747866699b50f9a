package com.dordevo.quotes.ui.detail.center

import com.dordevo.quotes.ui.detail.center.bean.CenterResultData

/** 拉取 [CenterResultData.OptionChange]。 */
internal class OptionChangeFetcher(private val vm: DetailCenterVM) {
    /**
     * This suspends until vm.queryOptionChange returns, and its exceptions reach the caller.
     */
    suspend operator fun invoke(): CenterResultData.OptionChange {
        return vm.queryOptionChange()
    }
}
