/*
 * Shows a star agency's holdings as an industry ring chart with a legend, plus a child holdings
 * list fragment. The list is attached under the tag "hold_list_fragment" once the markets query
 * reports Hong Kong or US holdings. parseArgs reads the bundle written by the start helpers, and
 * onViewCreated wires the title bar icons, the app bar fade, pull-to-refresh and two LiveData
 * observers. notifyVisible starts both queries; industryDistribution feeds updateIndustryChart and
 * markets feeds onMarketsChanged. Refresh and share both find the child list by its tag and
 * delegate to it.
 */
package com.dordevo.stock.staragency.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.dordevo.annotation.Redirect
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.IndustryDTO
import com.dordevo.stock.staragency.bean.IndustryDisBean
import com.dordevo.stock.staragency.fragment.share.AgencyShareFragment
import com.dordevo.stock.staragency.server.RingSegmentChart
import com.dordevo.stock.staragency.util.AgencySensorManager
import com.dordevo.stock.staragency.util.ShareParams
import com.dordevo.stock.staragency.util.StarAgencyUtils
import com.dordevo.stock.staragency.viewmodel.AgencyDetailVM
import com.dordevo.stock.staragency.viewmodel.AgencyHoldDetailVM
import com.dordevo.stock.staragency.viewmodel.MarketsBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.ui.share.base.SharePageActivity
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartEntry2
import app.agency.binding.AgencyHoldDetailBinding
import app.chart.dataset.LabelDataSet
import app.chart.series.TotalSeries
import app.network2.NetworkChangeListener
import app.network2.NetworkType
import app.refresh.RefreshListener
import base.presenter.Presenter
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlin.math.abs

@Route(path = "/staragency/starAgencyPosition")
@Redirect(
    androidType = "/staragency/starAgencyPosition", redirectType = ["""
            starAgencyPosition
            明星机构持仓详情
            {
                "investorId": "",
                "titleString": "",
                "marketType": "",
                "holdType": ""
            }
            androidValue
            {
                "params": [],
                "hasTitle": false
            }
        """]
)
class AgencyHoldDetailFragment : LazyFragment<Presenter<IView>>(),
    NetworkChangeListener, DataTypeCallback {

    companion object {
        @JvmStatic
        fun start(context: Context, investorId: String?, stockName: String?) {
            // Only the id and name are put here, so parseArgs reads 0 for both checked market and
            // hold types.
            CommonActivity.ActivityBuilder()
                .setTargetClass(AgencyHoldDetailFragment::class.java)
                .setTitleBar(false)
                .setBundle(Bundle().apply {
                    putString("investor_ID", investorId)
                    putString("stock_name", stockName)
                })
                .start(context)
        }

        @JvmStatic
        fun start(
            context: Context,
            investorId: String?,
            stockName: String?,
            marketType: Int,
            holdType: Int,
            bundle: Bundle?
        ) {
            (bundle ?: Bundle()).run {
                putString("investor_ID", investorId)
                putString("stock_name", stockName)
                putInt("checked_market_type", marketType)
                putInt("checked_hold_type", holdType)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(AgencyHoldDetailFragment::class.java)
                    .setTitleBar(false)
                    .setBundle(this)
                    .start(context)
            }
        }

        /**
         * Rebuilds the ring chart and legend from one industryDistribution emission; chartData and
         * chartColors grow in lockstep, one entry per industry.
         */
        private fun updateIndustryChart(
            binding: AgencyHoldDetailBinding,
            fragment: AgencyHoldDetailFragment,
            data: IndustryDisBean?
        ) {
            val chartData = ArrayList<ChartEntry2>()
            val chartColors = ArrayList<Int>()
            // With no data, one placeholder slice with ratio "1" in the last palette colour is
            // drawn so the ring still renders, and the empty label is shown.
            if (null == data) {
                binding.head.tvEmpty.isVisible = true
                chartData.add(ChartEntry2("1", "", false))
                chartColors.add(fragment.pieColors.run { this[size - 1] })
            } else {
                binding.head.tvEmpty.isVisible = false
                // The update time is written only when a date is present; otherwise the previous
                // text stays.
                if (!TextUtils.isEmpty(data.updateDate)) {
                    binding.head.updateTime.text = String.format(
                        fragment.getString(R.string.qt_txt_format_update),
                        data.updateDate
                    )
                }
                // Old legend rows are cleared first so repeated emissions do not stack rows.
                binding.head.industryContainer.removeAllViews()
                data.industryDTOList?.forEachIndexed { index, dto ->
                    chartData.add(ChartEntry2(dto.ratio, "", false))
                    chartColors.add(
                        fragment.pieColors.run {
                            // Colours wrap around the palette: with 5 colours, index 5 reuses
                            // colour 0 and index 6 reuses colour 1.
                            val color = this[index % size]
                            // The first industry in the list also fills the headline percent and
                            // name.
                            if (index == 0) {
                                binding.head.tvIndustryPercent.text =
                                    TextFormatUtils.appendPercentOrDash(dto.ratio)
                                binding.head.tvIndustryName.text = dto.industryName
                            }
                            color
                        }
                    )
                    // chartColors[index] is the colour just added for this dto, so the legend
                    // swatch matches its slice.
                    fragment.addIndustryItem(binding.head.industryContainer, dto, color = chartColors[index])
                }
            }
            val labelDataSet = LabelDataSet(chartData, "DataSet 1").apply {
                colors = chartColors
                offsetX = dpToPx(42.0f)
            }
            // The chart was attached as the pie view's draw server in bindChart, so new data plus
            // invalidate() redraws it.
            fragment.chart.setData(TotalSeries(labelDataSet))
            binding.head.pieChart.invalidate()
        }

        /**
         * Reloads data and starts the spin animation on the title bar refresh icon returned by
         * addIconForRight.
         */
        private fun onRefreshClick(fragment: AgencyHoldDetailFragment, v: View) {
            fragment.onRefresh()
            QuoteRefreshHelper.startRefreshAnimation(fragment.refreshIcon)
        }

        private fun onShareClick(fragment: AgencyHoldDetailFragment, v: View) {
            fragment.share()
            AgencySensorManager.trackHoldingsShareClick(fragment.investorId)
        }

        /**
         * A null bean or zero sizes for both markets means nothing is attached; the tag check
         * keeps later emissions from adding a second list.
         */
        private fun onMarketsChanged(
            fragment: AgencyHoldDetailFragment,
            it: MarketsBean?
        ) {
            if ((it?.hkListSize ?: 0) == 0 && (it?.usListSize ?: 0) == 0) {
                return
            }
            val fm = fragment.childFragmentManager
            if (fm.findFragmentByTag("hold_list_fragment") != null) return

            val transaction = fm.beginTransaction()
            transaction.add(
                R.id.hold_container, AgencyHoldListFragment.instance(
                    fragment.investorId,
                    fragment.stockName,
                    it, true, fragment.checkedHoldType
                ),
                "hold_list_fragment"
            )
            // commitAllowingStateLoss lets the commit go through even if the markets result
            // arrives after state has been saved.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * Both view models are scoped to this fragment, so they survive configuration changes with it.
     */
    private val holdDetailViewModel: AgencyHoldDetailVM by viewModels()
    private val detailViewModel: AgencyDetailVM by viewModels()
    /**
     * One chart instance is shared by bindChart, which attaches it, and updateIndustryChart, which
     * feeds it.
     */
    private val chart = RingSegmentChart<LabelDataSet<*>, ChartEntry>()
    /**
     * Palette used by index modulo its size for slices and legend swatches.
     */
    private val pieColors = ResourceUtils.getIntArray2(R.array.agency_pie_colors)
    private var checkedMarketType = 0
    /**
     * Passed on to the child list fragment when it is created.
     */
    private var checkedHoldType = 0
    private var stockName: String? = null
    private var investorId: String? = null
    /**
     * Set in onViewCreated; used by the refresh click and by onDataTypeChange.
     */
    private var refreshIcon: View? = null

    private lateinit var binding: AgencyHoldDetailBinding

    /**
     * Missing keys give null for the strings and 0 for the ints.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        investorId = args.getString("investor_ID")
        stockName = args.getString("stock_name")
        checkedMarketType = args.getInt("checked_market_type")
        checkedHoldType = args.getInt("checked_hold_type")
        FontManager.changeAllQuoteActivityForbid(this)
        return super.parseArgs(context, args)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AgencyHoldDetailBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StatusBarUtils.applyStatusBar(activity)
        StatusBarUtils.adaptTopBarView(hsTitleBar)

        hsTitleBar?.setTitleText(stockName)
        refreshIcon = hsTitleBar?.addIconForRight(R.drawable.icon_customer_refresh) {
            onRefreshClick(this@AgencyHoldDetailFragment, it)
        }
        hsTitleBar?.addIconForRight(R.drawable.qt_share) {
            onShareClick(this@AgencyHoldDetailFragment, it)
        }

        // Local copy lets the listeners below capture a val instead of the lateinit property.
        val binding = binding
        bindChart(binding)
        // Holds the latest app bar offset: 0 when fully expanded, negative as it collapses.
        var totalScrollY = 0
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            totalScrollY = verticalOffset
            val totalScrollRange = appBarLayout.totalScrollRange
            // For example, an offset of -150 with a range of 300 gives 0.5, so the title bar and
            // status bar become half opaque.
            val percent = abs(verticalOffset * 1.0f) / totalScrollRange
            val color = StarAgencyUtils.applyAlpha(ResourceUtils.getColor(R.color.hs_foreground), percent)
            binding.hsTitleBar.setBackgroundColor(color)
            StarAgencyUtils.setStatusBar(activity, color)
        })
        binding.ptrFrame.apply {
            setPtrHandler(object : PtrDefaultHandler() {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?
                ): Boolean {
                    // Pull-to-refresh starts only when the app bar is fully expanded, so a
                    // downward drag first expands the header.
                    return totalScrollY == 0
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    // The pull indicator is closed at once; loading then runs through the LiveData
                    // observers.
                    frame?.refreshComplete()
                    onRefresh()
                }
            })
            // Horizontal drags are not taken as pull gestures.
            disableWhenHorizontalMove(true)
        }
        // Each markets emission may attach the holdings list; see onMarketsChanged.
        detailViewModel.markets.observe(
            viewLifecycleOwner,
            { onMarketsChanged(this, it) })
    }

    /**
     * Callback that passes a market type as a string.
     */
    interface OnHoldTypeChangedListener {
        fun onTypeChanged(marketType: String)
    }

    /**
     * Industry data is always reloaded. If the child list exists, it refreshes itself when it
     * implements RefreshListener, and markets are not queried again. Otherwise markets are queried
     * so the list can still be attached.
     */
    private fun onRefresh() {
        holdDetailViewModel.queryAgencyIndustryDistribution(investorId)
        val fragment = childFragmentManager.findFragmentByTag("hold_list_fragment")
        fragment?.let {
            if (it is RefreshListener) it.onRefresh()
            return
        }
        detailViewModel.queryMarkets(investorId)
    }

    private fun share() {
        val bundle = Bundle()
        val industryList = holdDetailViewModel.industryDistribution.value?.industryDTOList
        industryList?.let {
            // Copied into an ArrayList because putParcelableArrayList accepts only ArrayList.
            val data = ArrayList<IndustryDTO>()
            data.addAll(it)
            bundle.putParcelableArrayList("pie_chart_data", data)
        }
        val fragment = childFragmentManager.findFragmentByTag("hold_list_fragment")
        // Share parameters and the holdings list are added only when the child implements
        // OnShareListener; otherwise the share page gets just the pie data.
        if (fragment is OnShareListener) {
            val shareParams = ShareParams()
            // The child's getters are stored in fields whose names differ from them: summary to
            // title, subtitle to imageUrl, footer to content, count to shareType, title to
            // linkUrl, and the update date to miniProgramPath. Keep this mapping in step with the
            // code that reads share_params.
            shareParams.title = fragment.getShareSummary()?.toString()
            shareParams.showWatermark = true
            shareParams.imageUrl = fragment.getShareSubtitle()?.toString()
            shareParams.qrCodeUrl = "明星机构-持仓分布/${shareParams.imageUrl}"
            shareParams.content = fragment.getShareFooter()?.toString()
            shareParams.shareType = fragment.getShareCount()
            shareParams.linkUrl = fragment.getShareTitle()?.toString()
            shareParams.miniProgramPath =
                holdDetailViewModel.industryDistribution.value?.updateDate
            bundle.putParcelableArrayList("agency_hold_list", fragment.getShareList())
            bundle.putParcelable("share_params", shareParams)
        }

        // The bundle is built first, but nothing opens when the fragment is detached from an
        // activity.
        val activity = activity ?: return
        SharePageActivity.Builder()
            .setTitleBar(false)
            .setBundle(bundle)
            .setTargetClass(AgencyShareFragment::class.java)
            .start(activity)
        // Called right after start so the share page opens with the scale animations.
        activity.overridePendingTransition(
            com.dordevo.share.R.anim.share_anim_enter_from_scale,
            com.dordevo.share.R.anim.share_anim_exit_from_scale
        )
    }

    private fun bindChart(binding: AgencyHoldDetailBinding) {
        // The draw server must be set before the observer below can deliver data.
        binding.head.pieChart.setBaseDrawServer(chart)
        holdDetailViewModel.industryDistribution.observe(viewLifecycleOwner) {
            updateIndustryChart(
                binding,
                this@AgencyHoldDetailFragment,
                it
            )
        }
    }

    /**
     * Inflates one legend row with a rounded colour swatch, a name and a percent, then appends it
     * to the container.
     */
    private fun addIndustryItem(container: ViewGroup, dto: IndustryDTO, @ColorRes color: Int) {
        val itemIndustry =
            layoutInflater.inflate(R.layout.qt_item_agency_industry_percent, container, false)
        itemIndustry.findViewById<View>(R.id.icon_iv)
            .background = DrawableUtils2.solidRoundRect(color, dpToPx(2.0f))
        itemIndustry.findViewById<TextView>(R.id.tv_industry_name).run {
            // A null or empty industry name is shown as the "other" string resource.
            text =
                if (dto.industryName.isNullOrEmpty()) {
                    ResourceUtils.getStringById(R.string.other)
                } else {
                    dto.industryName
                }
        }
        itemIndustry.findViewById<TextView>(R.id.tv_industry_percent).text =
            TextFormatUtils.appendPercentOrDash(dto.ratio)
        container.addView(itemIndustry)
    }

    /**
     * Both queries run on every visibility change, not only the first; the markets result then
     * attaches the list if needed.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        holdDetailViewModel.queryAgencyIndustryDistribution(investorId)
        detailViewModel.queryMarkets(investorId)
    }

    override fun onDataTypeChange(dataType: Int) {
        // Shows or hides the refresh icon depending on the data type.
        QuoteRefreshHelper.updateRefreshVisibility(refreshIcon, dataType)
    }

    override fun doChanged(status: NetworkType?) {
        // Any status other than NETWORK_NONE, including null, triggers a refresh.
        if (status != NetworkType.NETWORK_NONE) {
            onRefresh()
        }
    }
}
