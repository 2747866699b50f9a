/*
 * Fills the rows of a chart marker list, one row per ChartEntry. convert sets the static parts of
 * a row from the entry's runtime type: the colored flag (or no flag), the label text and the
 * label's minimum width. It then calls convertPayloads with payloads 0 and 1, so a full bind also
 * writes the shared title date and the row's values. Afterwards, payload 1 alone re-renders only
 * the values. The showValue flag is state shared by every row: refreshShowValue changes it and
 * redraws, while setShowValue only stores it.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder.Companion.setAmount
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder.Companion.setAmountSign
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder.Companion.setRiseFallAmountSign
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder.Companion.setRiseFallPercentSign
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder.Companion.setTextStatus
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.timeZoneBeijing
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.ext.toResStr
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import analysis.chart.AssetsChartTrend
import analysis.chart.CsiChartTrend
import analysis.chart.HsiChartTrend
import analysis.chart.NasdaqChartTrend
import analysis.chart.NetTransferChartTrend
import analysis.chart.ProfitChartTrend
import analysis.chart.Sp500ChartTrend
import analysis.chart.SimpleYieldChartTrend
import analysis.chart.SumProfitChartTrend
import java.util.Locale

/**
 * The title TextView sits outside the list and is passed in by the caller. Each row bound with
 * payload 0 overwrites it, so it shows the date of whichever row was bound last.
 */
class AssetChartMarkerAdapter(
    tvTitle: TextView?
) : BaseQuickAdapter<ChartEntry, RiseFallViewHolder>(R.layout.account_analysis_yield_chart_marker_item) {

    /**
     * When this is null, payload 0 does nothing.
     */
    private var titleView: TextView? = tvTitle
    /**
     * Passed to every formatting helper. When false, the helpers mask the values instead of
     * showing them.
     */
    private var showValue = true
    /**
     * 46dp minimum label width, used by most entry types so that the value columns line up.
     */
    private val narrowWidth = dpToPxInt(46)
    /**
     * 54dp minimum label width, used only for the total-asset and net-inflow labels.
     */
    private val wideWidth = dpToPxInt(54)

    /**
     * The flag is made visible first because the two profit branches hide it. Without this step, a
     * recycled row that last held a profit entry would keep its flag hidden.
     */
    override fun convert(helper: RiseFallViewHolder, item: ChartEntry?) {
        helper.setVisible(R.id.vFlag, true)
        val tvKey = helper.getView<TextView>(R.id.tvKey)
        // Branches on the runtime type of the entry. A null entry or any type not listed falls to
        // the else branch.
        when (item) {
            is SimpleYieldChartTrend -> {
                helper.setBackgroundRes(R.id.vFlag, R.drawable.account_analysis_shape_bg_total_yield)
                tvKey.text = toResStr(R.string.ta_my_pl_rate)
                tvKey.setMinWidth(narrowWidth)
            }

            is HsiChartTrend -> {
                helper.setBackgroundRes(R.id.vFlag, R.drawable.account_analysis_shape_bg_hsi)
                tvKey.text = toResStr(R.string.txt_index_hk)
                tvKey.setMinWidth(narrowWidth)
            }

            is NasdaqChartTrend -> {
                helper.setBackgroundRes(R.id.vFlag, R.drawable.account_analysis_shape_bg_nasid)
                tvKey.text = toResStr(R.string.ts_nasid_index)
                tvKey.setMinWidth(narrowWidth)
            }

            is Sp500ChartTrend -> {
                helper.setBackgroundRes(R.id.vFlag, R.drawable.account_analysis_shape_bg_sp500)
                tvKey.text = toResStr(R.string.ts_sp_500)
                tvKey.setMinWidth(narrowWidth)
            }

            is CsiChartTrend -> {
                helper.setBackgroundRes(R.id.vFlag, R.drawable.account_analysis_shape_bg_csi)
                tvKey.text = toResStr(R.string.ts_csi_300)
                tvKey.setMinWidth(narrowWidth)
            }

            is SumProfitChartTrend -> {
                // Profit rows have no colored swatch. setGone with false removes the flag view
                // from the layout.
                helper.setGone(R.id.vFlag, false)
                tvKey.text = toResStr(R.string.ta_cum_pl)
                tvKey.setMinWidth(narrowWidth)
            }

            is ProfitChartTrend -> {
                helper.setGone(R.id.vFlag, false)
                tvKey.text = toResStr(R.string.ts_current_day_pl)
                tvKey.setMinWidth(narrowWidth)
            }

            is AssetsChartTrend -> {
                helper.setBackgroundRes(R.id.vFlag, R.drawable.account_analysis_shape_bg_net_asset)
                tvKey.text = toResStr(R.string.txt_total_asset)
                // These two labels get the wider minimum width.
                tvKey.setMinWidth(wideWidth)
            }

            is NetTransferChartTrend -> {
                helper.setBackgroundRes(R.id.vFlag, R.drawable.account_analysis_shape_bg_net_deposit)
                tvKey.text = toResStr(R.string.ta_the_day_netinflow)
                tvKey.setMinWidth(wideWidth)
            }

            else -> {
                // Unknown entries get a gray flag and a placeholder label.
                helper.setBackgroundColor(R.id.vFlag, Color.GRAY)
                helper.setText(R.id.tvKey, "--")
                tvKey.setMinWidth(narrowWidth)
            }
        }

        // Full binds reuse the payload path, so the title and value logic lives in one place. For
        // a null entry, convertPayloads returns at once, so only the label and flag are set.
        convertPayloads(helper, item, mutableListOf(0, 1))
    }

    /**
     * Payloads are handled in list order. Values other than 0 and 1 are ignored, so a batched list
     * such as [1, 1] just redraws the values twice.
     */
    override fun convertPayloads(helper: RiseFallViewHolder, item: ChartEntry?, payloads: MutableList<Any>) {
        if (item == null) return
        payloads.forEach {
            // 0 refreshes the title date, 1 refreshes the values
            when (it) {
                0 -> {
                    // Parses x as yyyy-MM-dd and reformats it with a day-of-week suffix in
                    // timeZoneBeijing and the device locale. When parsing yields null, the raw x
                    // text is shown unchanged.
                    titleView?.let { v ->
                        val dateDay = item?.x?.parseDate("yyyy-MM-dd")
                            ?.toFormatStr("yyyy-MM-dd E", timeZoneBeijing, Locale.getDefault())
                            ?: item?.x
                        v.text = dateDay
                    }
                }

                1 -> {
                    val tvValue = helper.getView<RiseFallTextView>(R.id.tvValue)
                    val tvValue2 = helper.getView<RiseFallTextView>(R.id.tvValue2)
                    // The second line is reset to GONE first, and only the five yield branches
                    // show it again. This keeps a recycled yield row from keeping a stale second
                    // line once it holds an amount entry.
                    tvValue2.visibility = View.GONE
                    when (item) {
                        is SimpleYieldChartTrend -> {
                            // The first line shows y. The second line shows the entry's same-day
                            // figure. Both are formatted as signed percentages and colored by rise
                            // or fall.
                            tvValue.setRiseFallPercentSign(item.y, showValue)
                            tvValue2.setRiseFallPercentSign(item.sameDaySimpleYield, showValue)
                            tvValue2.visibility = View.VISIBLE
                        }

                        is HsiChartTrend -> {
                            tvValue.setRiseFallPercentSign(item.y, showValue)
                            tvValue2.setRiseFallPercentSign(item.sameDayHsiYield, showValue)
                            tvValue2.visibility = View.VISIBLE
                        }

                        is NasdaqChartTrend -> {
                            tvValue.setRiseFallPercentSign(item.y, showValue)
                            tvValue2.setRiseFallPercentSign(item.sameDayNasdaqYield, showValue)
                            tvValue2.visibility = View.VISIBLE
                        }

                        is Sp500ChartTrend -> {
                            tvValue.setRiseFallPercentSign(item.y, showValue)
                            tvValue2.setRiseFallPercentSign(item.sameDaySp500Yield, showValue)
                            tvValue2.visibility = View.VISIBLE
                        }

                        is CsiChartTrend -> {
                            tvValue.setRiseFallPercentSign(item.y, showValue)
                            tvValue2.setRiseFallPercentSign(item.sameDayCsiYield, showValue)
                            tvValue2.visibility = View.VISIBLE
                        }

                        is SumProfitChartTrend -> {
                            // Amount-type entries use only the first value line.
                            tvValue.setRiseFallAmountSign(item.y, showValue)
                        }

                        is ProfitChartTrend -> {
                            tvValue.setRiseFallAmountSign(item.y, showValue)
                        }

                        is AssetsChartTrend -> {
                            // Total assets use the fixed text color, with no rise/fall coloring.
                            tvValue.setAmount(item.y, showValue)
                        }

                        is NetTransferChartTrend -> {
                            tvValue.setAmountSign(item.y, showValue)
                        }

                        else -> {
                            // The placeholder goes through setTextStatus, so it still becomes
                            // "***" while values are hidden.
                            tvValue.setTextStatus("--", showValue)
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebinds every row with payload 1 only, so flags, labels and the title are left untouched.
     * For example, with 3 rows this notifies positions 0 to 2.
     */
    fun refreshShowValue(isShow: Boolean) {
        showValue = isShow
        notifyItemRangeChanged(0, data.size, 1)
    }

    /**
     * Only stores the flag and triggers no redraw. It takes effect on the next bind, so it belongs
     * before the data is set.
     */
    fun setShowValue(defValue: Boolean) {
        this.showValue = defValue
    }

}
