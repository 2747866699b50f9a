/*
 * Loads a stock's main-business composition and shows its latest period as a pie and a list.
 * parseArgs takes the stock and chart type. onCreateView attaches the pie to a RevenuesPieServer,
 * observes the fragment's view model and starts the first load. showLatest picks the newest
 * period, fills the date and tips, draws the pie and sets a new row adapter. It also writes the
 * period's currency into a view model shared across the activity. Pull-to-refresh and a tap on the
 * loading view both repeat the load.
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.binding8.QtFragmentProfileZygcChartBinding
import app.chart.dataset.LabelDataSet
import app.chart.series.TotalSeries
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.fragment.consult.profile.server.RevenuesPieServer
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.ZYGCTabViewModel
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.ZYGCViewModel
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.hs.kmp.biz.quote.biz.financial.bean.BusinessData
import com.hs.kmp.biz.quote.biz.financial.bean.MainBussinessBean
import `in`.srain.cube.views.ptr.PtrRefresh

/**
 * One page of the main-business card (Profile_zygc_TabFragment): "chart_type" 0 composes the
 * revenue by business, 1 by region. The latest period is drawn as a pie of the revenue shares and
 * listed row by row (name, revenue, share, gross margin); its currency goes to the card's title.
 */
class Profile_zygc_ChartFragment : HsFragment(), PtrRefresh {
    private lateinit var binding: QtFragmentProfileZygcChartBinding
    private var stockBaseInfo: StockBaseInfo? = null
    private var chartType = 0
    private val viewModel: ZYGCViewModel by viewModels()
    /**
     * Scoped to the activity, so the currency written here is visible to the other fragments of
     * that activity.
     */
    private val tabViewModel: ZYGCTabViewModel by activityViewModels()
    private val pieServer = RevenuesPieServer()

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockBaseInfo = args.getParcelable("stock_base_info")
        // A missing argument means 0, composition by business.
        chartType = args.getInt("chart_type", 0)
        return super.parseArgs(context, args)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // binding is assigned before the observers are added, because observe can deliver a value
        // it already holds straight away.
        binding = QtFragmentProfileZygcChartBinding.inflate(inflater, container, false)
        binding.pieView.setBaseDrawServer(pieServer)
        binding.pieView.setStockChartEntity(ChartPadding())
        binding.barLayout.visibility = View.GONE
        binding.recyclerContent.layoutManager = LinearLayoutManager(context)
        binding.loading.setOnClickListener { loadData() }
        // Observing with viewLifecycleOwner stops the callbacks when the view is destroyed.
        viewModel.dataList.observe(viewLifecycleOwner) { showLatest(it) }
        viewModel.failStatus.observe(viewLifecycleOwner) { status ->
            binding.content.visibility = View.GONE
            // 0: nothing to show, 1: the request failed (a tap on the view retries)
            if (status == 0) binding.loading.empty() else binding.loading.failed()
        }
        loadData()
        return binding.root
    }

    private fun loadData() {
        // Without stock info, nothing is requested and the loading view is left as it is.
        val info = stockBaseInfo ?: return
        binding.loading.visibility = View.VISIBLE
        binding.loading.loading()
        // The server's species: "1" composes by business, "2" by region.
        viewModel.loadData(info.stockCode, info.dataType, if (chartType == 0) "1" else "2")
    }

    override fun onPtrRefresh() {
        loadData()
    }

    private fun showLatest(list: List<MainBussinessBean>?) {
        // The view model hands the periods oldest first.
        val rows = list?.lastOrNull()?.mainBussinessVoList.orEmpty()
        if (rows.isEmpty()) {
            binding.content.visibility = View.GONE
            binding.loading.empty()
            return
        }
        binding.loading.success()
        binding.loading.visibility = View.GONE
        binding.content.visibility = View.VISIBLE
        // The date, the tips and the currency are taken from the first row only.
        val first = rows[0]
        binding.date.text = TextFormatUtils.orDoubleDash(first.time)
        binding.dataTips.text = ResourceUtils.getFormattedString(R.string.qt_zygc_data_tips,
            TextFormatUtils.orDoubleDash(first.time), TextFormatUtils.orDoubleDash(first.currency))
        // A null currency leaves the shared value as it was.
        first.currency?.let { tabViewModel.currency.value = it }
        drawPie(rows)
        binding.recyclerContent.adapter = RowAdapter(rows)
    }

    private fun drawPie(rows: List<BusinessData>) {
        // A blank ratio is passed as "0" and a missing name as "--", so every row still gets an
        // entry.
        val entries = rows.map { ChartEntry2(TextFormatUtils.fallbackIfEmpty(it.ratio, "0"), TextFormatUtils.orDoubleDash(it.projectName), true) }
        val dataSet = LabelDataSet(entries, "revenues")
        // The colours repeat every six rows, so the seventh row reuses the first colour.
        dataSet.setColors(rows.indices.map { PIE_COLORS[it % PIE_COLORS.size] })
        // The centre text is the sum of the revenues, with unparsable values counted as 0.
        // toPlainString avoids exponent notation, so 1.5E10 becomes "15000000000" before it is
        // grouped.
        dataSet.text = TextFormatUtils.orDoubleDash(rows.sumOf { TextFormatUtils.parseDoubleOrZero(it.revenue) }.let { StringUtils2.regroupThousands(it.toBigDecimal().toPlainString()) })
        // Each redraw starts with the first slice highlighted.
        pieServer.highlightIndex = 0
        pieServer.setData(TotalSeries(dataSet))
        // The pie server only holds the new data; invalidate makes the view draw it.
        binding.pieView.invalidate()
    }

    private inner class RowAdapter(rows: List<BusinessData>) :
        HeaderFooterAdapter<BusinessData>(requireContext(), rows, R.layout.qt_item_zygc_chart) {
        override fun convert(holder: ItemViewHolder, data: BusinessData) {
            holder.setText(R.id.tv_name, TextFormatUtils.orDoubleDash(data.projectName))
            holder.setText(R.id.tv_income, TextFormatUtils.orDoubleDash(data.revenue))
            // The bean reads the share as a percent already (the API's 0.35 reads 35): shown as 35.00%.
            holder.setText(R.id.tv_percent, if (data.ratio.isNullOrBlank()) "--"
                else StringUtils2.formatPercentValue(TextFormatUtils.parseDoubleOrZero(data.ratio), 2))
            holder.setText(R.id.tv_gross, TextFormatUtils.orDoubleDash(data.grossmargin))
        }
    }

    private companion object {
        /**
         * One colour per slice position, indexed modulo the list size in drawPie.
         */
        val PIE_COLORS = listOf(Color.parseColor("#1B6CF2"), Color.parseColor("#F2A81B"), Color.parseColor("#1BA85A"),
            Color.parseColor("#E83B3B"), Color.parseColor("#8A5CF2"), Color.parseColor("#8A8F99"))
    }
}
