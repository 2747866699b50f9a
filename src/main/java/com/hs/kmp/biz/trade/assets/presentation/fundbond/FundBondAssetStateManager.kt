/*
 * Holds the latest fund and bond asset summaries as two read-only state flows, each starting from
 * a default-constructed model. The update methods replace the whole value, so collectors always
 * see the last snapshot pushed.
 */
package com.hs.kmp.biz.trade.assets.presentation.fundbond

import com.hs.kmp.biz.trade.assets.domain.model.fundbond.BondAsset
import com.hs.kmp.biz.trade.assets.domain.model.fundbond.FundAsset
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class FundBondAssetStateManager {

    private val _fundAssetFlow = MutableStateFlow(FundAsset())
    val fundAssetFlow: StateFlow<FundAsset> = _fundAssetFlow.asStateFlow()

    private val _bondAssetFlow = MutableStateFlow(BondAsset())
    val bondAssetFlow: StateFlow<BondAsset> = _bondAssetFlow.asStateFlow()

    fun updateFundSummary(data: FundAsset) {
        _fundAssetFlow.value = data
    }

    fun updateBondSummary(data: BondAsset) {
        _bondAssetFlow.value = data
    }
}
