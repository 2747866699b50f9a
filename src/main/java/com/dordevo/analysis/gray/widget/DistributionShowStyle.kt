/*
 * Pairs one distribution entry with its layout style, width, margins and masking flag. The key
 * joins style, width and name.
 */
package com.dordevo.analysis.gray.widget

import com.dordevo.analysis.assetanalysis.totalasset.ui.widget.AccountDistributionView

/**
 *分布列表条目的展示样式
 */
internal data class DistributionShowStyle(val itemStyle: Int, val itemWidth: Int, val startMargin: Int, val endMargin: Int, val showValue: Boolean, val data: AccountDistributionView.Params) {
	val key: String
		get() = "$itemStyle - $itemWidth - ${data.name}"
}
