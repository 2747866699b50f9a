package com.dordevo.quotes.ui.detail.center

import com.dordevo.quotes.ui.detail.center.bean.CenterResultData

/** 拉取 [CenterResultData.CryptoLink]。 */
internal class CryptoLinkFetcher(private val vm: DetailCenterVM) {
    /**
     * This suspends until vm.queryCryptoRelation returns, and its exceptions reach the caller.
     */
    suspend operator fun invoke(): CenterResultData.CryptoLink {
        return vm.queryCryptoRelation()
    }
}
