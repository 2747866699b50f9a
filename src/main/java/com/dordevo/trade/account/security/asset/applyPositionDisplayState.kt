/*
 * Updates the position tabs, then picks the starting tab on first application.
 */
package com.dordevo.trade.account.security.asset

import com.hs.kmp.trade.account.positionset.presentation.model.PositionDisplayUIModel

internal fun applyPositionDisplayState(fragment: SecurityAssetFragment, model: PositionDisplayUIModel) {
    fragment.updateTabs(model.tabItems)
    // This function sets the flag only when sub-page navigation is handled; otherwise a null
    // defaultTabType selects no tab.
    if (!fragment.defaultTabApplied) {
        // 子页面跳转优先于默认 Tab
        if (fragment.handleSubPageNavigation()) {
            fragment.defaultTabApplied = true
        } else {
            model.defaultTabType?.let { tabType ->
                fragment.selectDefaultTab(tabType)
            }
        }
    }
}
