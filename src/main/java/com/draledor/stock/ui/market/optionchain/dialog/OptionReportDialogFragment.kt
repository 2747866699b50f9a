/*
 * Shows an option's earnings report in a centered or bottom dialog. setReport stores the report,
 * and initView sets up the list and close button, then binds the report once. Binding produces a
 * title and a list of label/value rows. The first row is the trade time, followed by one row per
 * usable forward-data indicator, all handed to ReportAdapter. The report must be set before the
 * view is created, because it is not re-read afterwards.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.bean.OptionReport
import com.dordevo.quotes.R
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.getDefault
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils
import com.draledor.stock.ui.widget.BaseCenterDialog

/** 期权链财报弹窗，展示当前期权标的的报告期、交易时间与预期数据。 */
internal class OptionReportDialogFragment : BaseCenterDialog() {
  /**
   * Held until initView runs; if it stays null, the title and list are left unfilled.
   */
  private var report: OptionReport? = null

  fun setReport(report: OptionReport?) {
    this.report = report
  }

  override fun getLayoutId(): Int = R.layout.activity_option_chain_report_dialog

  /**
   * In portrait (width < height) the dialog docks at the bottom at full screen width. Otherwise it
   * is centered and its width is set to the display height, so a 2400x1080 landscape screen gives
   * a 1080-pixel-wide dialog.
   */
  override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
    when {
      widthPixels < heightPixels -> {
        lp.gravity = Gravity.BOTTOM
        lp.width = resources.displayMetrics.widthPixels
      }
      else -> {
        lp.gravity = Gravity.CENTER
        lp.width = resources.displayMetrics.heightPixels
      }
    }
  }

  override fun initView(mainView: View) {
    super.initView(mainView)
    mainView.run {
      findViewById<RecyclerView>(R.id.bottom_recycle).run {
        layoutManager = LinearLayoutManager(activity)
        addItemDecoration(SpaceItemDecoration.Builder2().setEnabled(true).build())
        setHasFixedSize(true)
      }
      findViewById<View>(R.id.bottom_close).setOnClickListener { dismiss() }
      // This is the only place binding happens, so a later setReport call does not refresh an open
      // dialog.
      report?.let { bind(it) }
    }
  }

  private fun View.bind(report: OptionReport) {
    findViewById<ImageView>(R.id.bottom_event_icon)
      .setImageResource(R.drawable.option_chain_event_earn_large)
    findViewById<TextView>(R.id.bottom_title).text = reportTitle(report)
    // The trade-time row always comes first, and indicator rows follow in the order of
    // forwardData.
    val rows = buildList {
      add(ReportRow(toLocal(MR.strings.options_app_2_53), tradeTimeText(report)))
      report.forwardData.orEmpty().forEach { row ->
        val value =
          formatOptionReportAmount(row.oriNumerical) { rawValue -> NumberFormatter.formatTurnOver(rawValue, 2) }
            ?: return@forEach
        // The label follows the selected UI language and falls back to the English name; a null or
        // blank name drops the row even when it has a value.
        val label =
          when {
            LanguageUtils.isSimplifiedChineseSelected() -> row.indicatorName
            LanguageUtils.isTraditionalChineseSelected() -> row.indicatorTcName
            else -> row.indicatorEnName
          }?.takeIf { name -> name.isNotBlank() } ?: return@forEach
        add(ReportRow(label, value.appendCurrency(report.showCurrency)))
      }
    }
    findViewById<RecyclerView>(R.id.bottom_recycle).adapter =
      ReportAdapter(rows, activity, R.layout.activity_option_chain_report_item)
  }

  private fun reportTitle(report: OptionReport): String =
    buildOptionReportTitle(toLocal(MR.strings.options_app_2_52), report.reportPeriod)

  private fun tradeTimeText(report: OptionReport): String {
    // A null or blank showDate falls back to getDefault() so the comparison below has a value.
    val showDate = report.showDate?.takeIf { it.isNotBlank() } ?: report.showDate.getDefault()
    val tradeTime = OptionChainUtils.getTradeTime(report)
    // When the computed trade time differs from the show date, it is shown on its own.
    if (tradeTime != showDate) {
      return tradeTime
    }
    // 交易时间与展示日期相同时，附加含字母的交易时段说明
    val session =
      report.tradingTime?.trim()?.takeIf { it.isNotEmpty() && it.any { ch -> ch.isLetter() } }
    return if (session == null) showDate else "$showDate $session"
  }

  /**
   * For example, value "12.5" with currency id "1" becomes "12.5 USD"; a null or unmapped id
   * leaves the value unchanged.
   */
  private fun String.appendCurrency(currencyId: String?): String =
    currencyId.orEmpty().currencyCodeOfForReport().let { code -> if (code.isNotEmpty()) "$this $code" else this }

  private fun String.currencyCodeOfForReport(): String =
    when (this) {
      "0" -> "HKD"
      "1" -> "USD"
      "2" -> "CNY"
      "3" -> "EUR"
      "4" -> "SGD"
      "5" -> "JPY"
      "6" -> "GBP"
      "7" -> "AUD"
      "8" -> "TWD"
      else -> ""
    }

  /**
   * One label/value line in the list, rendered by ReportAdapter.
   */
  internal data class ReportRow(val label: String, val value: String)
}
