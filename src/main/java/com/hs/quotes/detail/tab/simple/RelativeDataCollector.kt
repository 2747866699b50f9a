/*
 * Writes values from each StockEntity into the two rows that SimpleBasicFragment tagged with
 * xgzczdTag and xgzcxjTag, finding them by tag through basicLayout. A row that was never tagged is
 * not found, and nothing is written to it. basicLayout must already be set in onViewCreated,
 * otherwise the !! throws.
 */
package com.hs.quotes.detail.tab.simple

import android.view.View
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.LabelTextRow
import com.draledor.stock.bean.StockEntity
import kotlinx.coroutines.flow.FlowCollector

internal class RelativeDataCollector(private val fragment: SimpleBasicFragment) : FlowCollector<StockEntity> {
  override suspend fun emit(value: StockEntity) {
    val relatedZt =
      fragment.basicLayout!!.findViewWithTag<View>(fragment.xgzczdTag) as LabelTextRow?
    val relatedZx =
      fragment.basicLayout!!.findViewWithTag<View>(fragment.xgzcxjTag) as LabelTextRow?
    relatedZt?.apply {
      text = TextFormatUtils.signedIfPositive(TextFormatUtils.formatPercentFixed(value.highAndLowLimited, 2), "")
      // The color comes from highAndLow, with R.color.hszq_title_text_light passed to
      // getTextColorOr as the alternative.
      valueView.setTextColor(ColorUtils2.getTextColorOr(fragment.activity, value.highAndLow, R.color.hszq_title_text_light))
    }
    relatedZx?.apply {
      text = value.lastPrice
    }
  }
}
