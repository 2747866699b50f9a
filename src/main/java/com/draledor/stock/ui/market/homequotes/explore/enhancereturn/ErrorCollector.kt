/*
 * Turns each network error from the holdings logic into the error page, but only while the
 * fragment is attached and no rows are shown. If a list is already on screen, the error is dropped
 * and the old rows stay.
 */
package com.draledor.stock.ui.market.homequotes.explore.enhancereturn

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.FlowCollector

internal class ErrorCollector constructor(
    private val fragment: EnhanceReturnFragment
) : FlowCollector<HsNetworkException> {

    override suspend fun emit(value: HsNetworkException) {
        if (fragment.isAdded && fragment.getContext() != null) {
            val data = fragment.adapter?.data
            if (data == null || data.isEmpty()) {
                fragment.showError()
            }
        }
    }
}
