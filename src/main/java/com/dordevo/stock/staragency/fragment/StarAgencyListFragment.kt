/*
 * Shows a scrolling list of star agencies. Each row gets a name, signed HK and US percentages
 * coloured by sign, rise/fall/equal counts, up to two hold changes, an optional ad line and a line
 * chart of up to two kline series. parseArgs stores the page map first. onRefresh and
 * onLoadingTimeout ask AgencyListVM to query, and its agencyList, observed in onViewCreated,
 * passes each result to onDataLoaded, which feeds the per-row convertItem. Scrolling fades the
 * title bar and status bar in, and tapping a row opens the detail page with the same map.
 */
package com.dordevo.stock.staragency.fragment

import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.StarAgencyBean
import com.dordevo.stock.staragency.server.StarKlineServer
import com.dordevo.stock.staragency.util.AgencySensorManager
import com.dordevo.stock.staragency.util.StarAgencyUtils
import com.dordevo.stock.staragency.viewmodel.AgencyListVM
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.UiUtil
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.RecyclerFragment
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.agency.binding.AgencyHoldBinding
import app.chart.dataset.BaseDataSet2
import app.chart.series.LineSeries
import adapter.ItemViewHolder
import base.presenter.Presenter
import router.ProviderHub

/**
 * 明星机构列表
 */
@Instrumented
class StarAgencyListFragment : RecyclerFragment<StarAgencyBean, Presenter<*>>(), MapProvider {

    /**
     * Fragment-scoped view model. Its agencyList is the only data source this page observes.
     */
    private val listViewModel by viewModels<AgencyListVM>()

    /**
     * Null until parseArgs runs. It is returned by getMap and converted back to a Bundle for the
     * detail page.
     */
    private var argMap: Map<String, String>? = null

    companion object {
        @JvmStatic
        fun start(context: Context, bundle: Bundle? = null) {
            // Hosts this fragment in CommonActivity without that activity's title bar. The bundle
            // goes through unchanged and later reaches parseArgs.
            CommonActivity.ActivityBuilder()
                .setTargetClass(StarAgencyListFragment::class.java)
                .setTitleBar(false)
                .setBundle(bundle)
                .start3(context)
            ProviderHub.getQuotesProvider()
        }
    }

    override fun parseArgs(context: Context?, arguments: Bundle): Boolean {
        // Captured before the base class handles the arguments, so argMap is set by the time views
        // are built.
        argMap = PageContentBundles.getMapFromBundle(arguments)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, arguments)
    }

    override fun getLayoutRes(): Int {
        return R.layout.qt_star_agency
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun getMap(): Map<String, String>? {
        return argMap
    }

    override fun getLoadMode(): Int {
        return 2
    }

    override fun getLoadingMode(): Int {
        return 1
    }

    override fun getItemLayoutRes(): Int {
        return R.layout.qt_item_main_star_agency
    }

    /**
     * A timeout and a refresh run the same query. Results arrive only through the agencyList
     * observer, not from this call.
     */
    override fun onLoadingTimeout() {
        listViewModel.queryStarAgencyList()
    }

    override fun onRefresh() {
        listViewModel.queryStarAgencyList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.applyStatusBar(activity)
        StatusBarUtils.adaptTopBarView(hsTitleBar)
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each emission
        // hands the whole list to onDataLoaded.
        listViewModel.agencyList.observe(viewLifecycleOwner) {
            onDataLoaded(it)
        }

        // Read once. Every scroll event re-applies a different alpha to this same colour.
        val lastFgColor = ResourceUtils.getColor(R.color.hs_foreground)

        // 标题栏和状态栏随列表滚动渐变
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The fade distance is the title bar height, or the status bar height when there
                // is no title bar.
                val itemPadding = hsTitleBar?.height ?: UiUtil.getStatusBarHeight(activity)
                val scroll = recyclerView.computeVerticalScrollOffset().coerceAtMost(itemPadding)
                // Offsets past that range are clamped to it, so a fast fling still ends at full
                // colour.
                val alphaColor = scroll / itemPadding.toFloat()
                val color = StarAgencyUtils.applyAlpha(lastFgColor, alphaColor)
                StarAgencyUtils.setStatusBar(activity, color)
                hsTitleBar?.setBackgroundColor(color)
            }
        })

        // Logged every time the view is created, not only once per fragment.
        EventTracker2.logEventArgs(
            "institutionall_view", "话题关联投票卡点击数",
            arrayOf("institution_view", "明星机构")
        )
    }


    override fun convertItem(helper: ItemViewHolder, item: StarAgencyBean) {
        // Row views are recycled, so the binding is rebuilt on each bind and every branch below
        // sets visibility both ways.
        val holdBinding = AgencyHoldBinding.bind(helper.itemView)

        (helper.itemView.layoutParams as ViewGroup.MarginLayoutParams).let {
            // Only the last row gets a 20dp bottom margin. Other rows are reset to 0 so a recycled
            // last row loses it.
            it.bottomMargin = if (helper.position == (adapter.dataCount - 1)) {
                20.dpToPxInt()
            } else {
                0
            }
            helper.itemView.layoutParams = it
        }

        holdBinding.riseFallCount.setUpAndDownCount(item.upperCount, item.downCount, item.equalCount)

        holdBinding.root.setOnClickListener {
            onInstitutionClick(item, it)
        }

        holdBinding.agencyName.text = item.investorName

        // Formatted as a signed percentage with two decimals, with "--" as the fallback text. The
        // colour follows the same value.
        holdBinding.totalHkRate.text = StringUtils2.formatSignedPercentOrFallback(item.hkUpDown, 2, "--")
        holdBinding.totalHkRate.setTextColorByRefer(item.hkUpDown)

        holdBinding.totalUsRate.text = StringUtils2.formatSignedPercentOrFallback(item.usUpDown, 2, "--")
        holdBinding.totalUsRate.setTextColorByRefer(item.usUpDown)

        val holdChangeList = item.holdChangeList
        // Null or empty hides the whole group. One entry shows only the first slot, and two or
        // more show the first two, ignoring any extras.
        if (holdChangeList.isNullOrEmpty()) {
            holdBinding.groupAll.visibility = View.GONE
        } else {
            if (holdChangeList.size == 1) {
                holdBinding.groupSecond.visibility = View.GONE
            } else {
                holdBinding.holdSecond.updateItem(holdChangeList[1], investorId = item.investorId)
                holdBinding.groupSecond.visibility = View.VISIBLE
            }
            holdBinding.holdFirst.updateItem(holdChangeList[0], investorId = item.investorId)
            holdBinding.groupAll.visibility = View.VISIBLE
        }

        // The ad line appears only when cmsBean exists. Tapping it goes to onAdvClick.
        if (item.cmsBean != null) {
            holdBinding.tvAdv.let {
                it.text = item.cmsBean?.title
                it.onMultiClickWithDefaults { v ->
                    onAdvClick(item, v)
                }
                it.visibility = View.VISIBLE
            }
        } else {
            holdBinding.tvAdv.visibility = View.GONE
        }

        // 给两条数据
        val dataSetList = mutableListOf<CandleDataSet2<ChartEntry>>()
        // The colour is written onto the bean's own data set. HK is added before US, so the list
        // order is HK then US.
        item.hkKline?.let {
            it.color = ResourceUtils.getColor(R.color.qt_color_FFED4155)
            dataSetList.add(it)
        }
        item.usKline?.let {
            it.color = ResourceUtils.getColor(R.color.qt_color_FF4F70FF)
            dataSetList.add(it)
        }

        if (dataSetList.isNotEmpty()) {
            // A new StarKlineServer is built per bind. The LineSeries registers itself as its data
            // provider, so the server draws these data sets.
            val server = StarKlineServer().apply {
                setStickGradient(true)
            }
            LineSeries<CandleDataSet2<ChartEntry>>(dataSetList).apply {
                // Zero width with fill and highlight off.
                lineWidth = 0
                isShowFill = false
                isShowHighlight = false
                server.setDataProvider(this)
            }

            holdBinding.lineView.setBaseDrawServer(server)
            // Scrolling is disabled so the chart cannot take vertical list gestures.
            holdBinding.lineView.setCanScroll(false)
            holdBinding.lineView.visibility = View.VISIBLE
            holdBinding.lineView.invalidate()
        } else {
            // INVISIBLE rather than GONE keeps the chart's space, so rows without klines keep the
            // same height.
            holdBinding.lineView.visibility = View.INVISIBLE
        }
    }

    private fun onAdvClick(item: StarAgencyBean, view: View) {
        // Opens the ad's contentUrl through ProviderHub.
        ProviderHub.openLiveUrl(activity, item.cmsBean?.contentUrl)
    }

    @SensorsDataInstrumented
    private fun onInstitutionClick(item: StarAgencyBean, view: View) {
        // Enter and end wrap all the work, in this order: open the detail page, log the item
        // event, then the two sensor tracks.
        MethodInfo.onClickEventEnter(view, StarAgencyListFragment::class.java)
        // The argMap is converted back to a Bundle so the detail page gets the same map.
        StarAgencyDetailFragment.start(activity, item.investorId, item.investorName, PageContentBundles.toBundle(argMap))
        EventTracker2.logEventArgs(
            "institution_click", "明星机构item点击事件",
            arrayOf("institution_name", item.investorName)
        )
        AgencySensorManager.trackInstitutionPageClick(1, institutionId = item.investorId)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Fires on every visibility notification, not only the first.
        AgencySensorManager.trackInstitutionHomeView()
    }
}
