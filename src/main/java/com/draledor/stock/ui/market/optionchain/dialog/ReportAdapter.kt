/*
 * Feeds the dialog's ReportRow list into a HeaderFooterAdapter, filling one item of the given
 * layout per row.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dordevo.quotes.R

internal class ReportAdapter(
  list: List<OptionReportDialogFragment.ReportRow>,
  activity: FragmentActivity?,
  layoutResId: Int,
) : HeaderFooterAdapter<OptionReportDialogFragment.ReportRow>(activity, list, layoutResId) {
  /**
   * Called once per row and only sets text, so the item layout must contain item_name and
   * item_value.
   */
  override fun convert(helper: ItemViewHolder, item: OptionReportDialogFragment.ReportRow) {
    helper.findView<TextView>(R.id.item_name).text = item.label
    helper.findView<TextView>(R.id.item_value).text = item.value
  }
}
