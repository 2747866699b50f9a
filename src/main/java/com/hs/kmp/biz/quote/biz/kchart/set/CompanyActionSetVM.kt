/*
 * Holds an editable copy of CompanyActionManager's four flags for a settings screen.
 * loadFromManager copies them in, and leaveSettingView writes them back on IO only if any of them
 * differ.
 */
package com.hs.kmp.biz.quote.biz.kchart.set

import com.hs.kmp.biz.common.CommonVM
import kotlinx.coroutines.Dispatchers

class CompanyActionSetVM : CommonVM() {
    /**
     * If leaveSettingView runs before loadFromManager, these defaults are compared and written as
     * they are.
     */
    var dividend = true
    var split = true
    var report = true
    var repurchase = true

    private fun hasChanges(): Boolean =
        dividend != CompanyActionManager.isDividendEnabled
            || split != CompanyActionManager.isSplitEnabled
            || report != CompanyActionManager.isReportEnabled
            || repurchase != CompanyActionManager.isRepurchaseEnabled

    fun loadFromManager() {
        dividend = CompanyActionManager.isDividendEnabled
        split = CompanyActionManager.isSplitEnabled
        report = CompanyActionManager.isReportEnabled
        repurchase = CompanyActionManager.isRepurchaseEnabled
    }

    fun leaveSettingView() {
        launch(Dispatchers.IO) {
            if (!hasChanges()) return@launch
            CompanyActionManager.setDividend(dividend)
            CompanyActionManager.setSplit(split)
            CompanyActionManager.setReport(report)
            CompanyActionManager.setRepurchase(repurchase)
            // The signal is sent once, after all four writes, so collectors re-read a complete
            // set.
            CompanyActionManager.change()
        }
    }
}
