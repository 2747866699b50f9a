/*
 * Maps each AI analysis status to the fragment's next-step button. Only Success selects the
 * button; every other status deselects it and stores the text that the fragment toasts on click.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.option.gex.GexAIAnalyzeStatus
import kotlinx.coroutines.flow.FlowCollector

class StatusCollector(
    private val fragment: GexFirstFragment
) : FlowCollector<GexAIAnalyzeStatus> {
    /**
     * Runs in the fragment's lifecycleScope, which dispatches on the main thread, so touching
     * views here is allowed.
     */
    override suspend fun emit(value: GexAIAnalyzeStatus) {
        updateButtonState(value)
    }

    // tag 保存按钮未选中时点击弹出的提示文案
    private fun updateButtonState(state: GexAIAnalyzeStatus?) {
        if (state == GexAIAnalyzeStatus.Loading) {
            fragment.binding.nextStep.isSelected = false
            fragment.binding.nextStep.tag = MR.strings.trade_app_6_123.toLocal()
        } else if (state == GexAIAnalyzeStatus.Success) {
            fragment.binding.nextStep.isSelected = true
        } else {
            fragment.binding.nextStep.isSelected = false
            fragment.binding.nextStep.tag = state?.message ?: ""
        }
    }
}
