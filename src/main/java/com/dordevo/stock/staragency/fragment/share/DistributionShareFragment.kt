/*
 * Builds a shareable card showing an industry distribution as a ring chart with a colour-keyed
 * legend. parseArgs reads the industry list and ShareParams from the Bundle. onViewCreated posts
 * populateViews, which sets the QR header, title and update time, hides the footer, and then calls
 * renderChart. renderChart turns each industry into a chart entry and a legend row, cycling
 * through a colour palette. The first industry is also shown as the headline. The chart's data
 * lives in chartCache, which is attached to the chart view and refilled on every render.
 */
package com.dordevo.stock.staragency.fragment.share

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import app.agency.binding.AgencyIndustryBinding
import app.chart.dataset.LabelDataSet
import app.chart.series.TotalSeries
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.one.IShareTemplateOnePage
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.IndustryDTO
import com.dordevo.stock.staragency.server.RingSegmentChart
import com.dordevo.stock.staragency.util.ShareParams
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2

/**
 *  classDesc： 行业分布 - 分享
 */
@Instrumented
class DistributionShareFragment : LazyFragment<Presenter<IView>>(), IShareTemplateOnePage {
    private var industryList: List<IndustryDTO>? = null
    private var shareParams: ShareParams? = null
    /**
     * Palette read from agency_pie_colors and indexed modulo its size.
     */
    private val pieColors = ResourceUtils.getIntArray2(R.array.agency_pie_colors)
    /**
     * Holds the series that the pie chart draws; renderChart installs it on the chart and then
     * replaces its data.
     */
    private val chartCache = RingSegmentChart<LabelDataSet<*>, ChartEntry>()
    /**
     * Null until onCreateView, so getContentView and getScreenShot see null before then.
     */
    private var binding: AgencyIndustryBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = XMLParseInstrumentation.inflate(inflater, R.layout.share_agency_distribution, container, false)
        binding = AgencyIndustryBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {

            bindAfterLayout(it)
        }
    }

    private fun bindAfterLayout(binding: AgencyIndustryBinding) {
        // Deferred until the posted message runs on headView, after the view has been attached.
        binding.headView.post {
            populateViews(binding)
        }
    }

    private fun populateViews(binding: AgencyIndustryBinding) {
        binding.run {
            headView.setData(ShareQRCodeHelper.createQRCodeData("STAR_INSTITUTIONAL"))

            shareParams?.let {
                // When shareParams is null, both the title and the update-time text keep their
                // layout defaults.
                tvTitle.text = ResourceUtils.getFormattedString(R.string.qt_hold_dis_percent, it.title)
                time.text = ResourceUtils.getFormattedString(R.string.ipo_margin_last_update, it.miniProgramPath)
            }
            binding.footView.isVisible = false
            // Runs before the scroll reset is posted, so the legend rows already exist when the
            // scroll goes back to the top.
            renderChart(binding)
            scrollView.post {
                resetScroll(binding)
            }
        }
    }

    private fun resetScroll(binding: AgencyIndustryBinding) {
        binding.run {
            scrollView.scrollTo(0, 0)
        }
    }

    private fun renderChart(binding: AgencyIndustryBinding) {
        binding.run {
            pieChart.run {
                setBaseDrawServer(chartCache)
                val values = ArrayList<ChartEntry2>()
                val colors = ArrayList<Int>()
                // Clearing first means a repeated render does not duplicate legend rows.
                industryContainer.removeAllViews()
                industryList?.forEachIndexed { index, industryDTO ->
                    values.add(ChartEntry2(industryDTO.ratio, "", false))
                    // With 3 palette colours, index 4 takes colour 1, so the colours repeat in
                    // order.
                    val fillColor = pieColors[index % pieColors.size]
                    colors.add(fillColor)
                    // Only the first industry fills the headline; an empty or null list leaves the
                    // headline untouched.
                    if (index == 0) {
                        tvIndustryPercent.text = TextFormatUtils.appendPercentOrDash(industryDTO.ratio)
                        tvIndustryName.text = industryDTO.industryName
                    }
                    addIndustryRow(industryContainer, industryDTO, fillColor)
                }
                // A null list yields a data set with no entries.
                val dataSet1 = LabelDataSet(values, "DataSet 1")
                dataSet1.colors = colors
                // A 42 dp offset is converted to pixels for the current screen density.
                dataSet1.offsetX = dpToPx(42f)
                val series = TotalSeries<LabelDataSet<*>>(dataSet1)
                chartCache.setData(series)
                // Invalidating the chart makes it redraw from the new series.
                invalidate()
            }

        }
    }

    /**
     * colorRes receives the colour value taken from pieColors, and it is used directly as the
     * fill.
     */
    private fun addIndustryRow(container: ViewGroup, dto: IndustryDTO, colorRes: Int) {
        val itemView = XMLParseInstrumentation.inflate(
            getLayoutInflater(),
            R.layout.qt_item_agency_industry_percent,
            container,
            false
        )

        // The legend swatch is a solid rounded rectangle with a 2 dp corner radius.
        itemView.findViewById<View>(R.id.icon_iv).background = DrawableUtils2.solidRoundRect(colorRes, dpToPx(2f))

        // A null or empty industry name shows the "other" string instead.
        itemView.findViewById<TextView>(R.id.tv_industry_name).text =
            if (dto.industryName.isNullOrEmpty()) ResourceUtils.getStringById(R.string.other) else dto.industryName
        itemView.findViewById<TextView>(R.id.tv_industry_percent).text =
            TextFormatUtils.appendPercentOrDash(dto.ratio)

        // The row was inflated without attaching, so it is added here explicitly.
        container.addView(itemView)
    }

    override fun parseArgs(mContext: Context?, bundle: Bundle): Boolean {
        // Read from the pie_chart_data key of the Bundle that AgencyShareFragment passes to every
        // page.
        industryList = bundle.getParcelableArrayList("pie_chart_data")
        shareParams = bundle.getParcelable("share_params")
        return super.parseArgs(mContext, bundle)
    }


    override fun getContentView(): View? {
        return binding?.cardView
    }


    override fun getScreenShot(): Bitmap {
        // Captures only the card view for sharing.
        return ShareBitmapUtils.getBitmapFromView(binding?.cardView)
    }
}
