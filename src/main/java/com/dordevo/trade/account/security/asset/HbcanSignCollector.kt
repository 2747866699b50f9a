/*
 * Collects a boolean flow and shows the sign dialog in the child fragment manager whenever true
 * arrives while the fragment is added.
 */
package com.dordevo.trade.account.security.asset

import kotlinx.coroutines.flow.FlowCollector

internal class HbcanSignCollector(
    private val fragment: SecurityAssetFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleSignState(value)
    }

    private fun handleSignState(model: Boolean) {
        // 仅在值为 true 且 Fragment 已添加时显示
        if (!model || !fragment.isAdded) return
        showHbcanSignDialog(fragment.childFragmentManager)
    }
}
