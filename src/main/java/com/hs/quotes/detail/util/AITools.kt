/*
 * Opens a markdown dialog that shows the analysis conclusion's HTML, titled from a string
 * resource.
 */
package com.hs.quotes.detail.util

import androidx.fragment.app.FragmentManager
import com.hs.kmp.biz.common.R
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.quotes.detail.tab.option.MarkdownDisplayDialogFragment
import com.draledor.common.tools.ResourceUtils

class AITools {
    companion object {
        fun showDetailedAnalysis(currentAnalysisData: GexAiAnalyzeDetailBean?, manager: FragmentManager) {
            // A null bean or a null conclusion falls back to fixed placeholder text.
            val htmlContent = currentAnalysisData?.conclusionForHtml ?: "暂无详细分析内容"
            MarkdownDisplayDialogFragment.showSafely(
                manager,
                htmlContent,
                ResourceUtils.getStringById(R.string.trade_app_6_38)
            )
        }
    }
}
