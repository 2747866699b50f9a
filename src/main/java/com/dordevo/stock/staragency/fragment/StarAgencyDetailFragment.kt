/*
 * Shows the detail page for one agency, built from the code and name read out of the launch
 * arguments that start() writes. onViewCreated wires the collapsing header, the click handlers and
 * the child fragments, and observes the view model, whose overview and market data fill the info
 * text and the hold list. Every refresh trigger (the refresh button, an over-scroll pull and a
 * network change) runs through onRefresh. Visibility and timer callbacks from LazyTimerFragment
 * query the view model. Sharing reads the list and text from the hold-list child fragment and
 * opens a separate share page.
 */
package com.dordevo.stock.staragency.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.share_business.helper.ShareAdvertiseHelper
import com.dordevo.share_business.helper.SharePopupHelper
import com.dordevo.stock.staragency.R
import com.dordevo.stock.staragency.bean.StarAgencyDetailBean
import com.dordevo.stock.staragency.fragment.share.AgencyShareFragment
import com.dordevo.stock.staragency.util.AgencySensorManager
import com.dordevo.stock.staragency.util.OverScrollBehavior
import com.dordevo.stock.staragency.util.ShareParams
import com.dordevo.stock.staragency.util.StarAgencyUtils
import com.dordevo.stock.staragency.viewmodel.AgencyDetailVM
import com.dordevo.stock.staragency.viewmodel.MarketsBean
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import base.presenter.Presenter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.scroll.ViewScrollDetector
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.share.base.SharePageActivity
import app.agency.binding.AgencyDetailBinding
import app.network2.NetworkChangeListener
import app.network2.NetworkType
import app.refresh.RefreshListener
import kotlin.math.abs

/**
 * Also serves as a NetworkChangeListener, so connectivity changes reach doChanged, and as a
 * MapProvider, which hands back the argument map through getMap.
 */
class StarAgencyDetailFragment : LazyTimerFragment<Presenter<IView>>(), NetworkChangeListener,
    MapProvider {
    /**
     * The view model is scoped to this fragment, so its LiveData survives view re-creation while
     * the fragment lives.
     */
    private val viewModel: AgencyDetailVM by viewModels()

    private lateinit var binding: AgencyDetailBinding
    /**
     * Passed as the agency id to the view model, the child fragments and the tracking calls; it
     * stays null if the argument is missing.
     */
    private var stockCode: String? = null
    private var stockName: String? = null
    private var sharePopupHelper: SharePopupHelper? = null
    /**
     * Latch that lets the ETF exposure event be sent once per entry into view; it is cleared when
     * the section scrolls out.
     */
    private var hasReportedExposure: Boolean = false
    /**
     * Filled in parseArgs from the same Bundle and handed back unchanged by getMap.
     */
    private var params: Map<String, String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AgencyDetailBinding.inflate(inflater, container, false)
        return binding.root
    }


    /**
     * Assumes parseArgs has already run, because the titles, background, child fragments and the
     * event all read stockCode or stockName.
     */
    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.setTranslucent(activity)
        StatusBarUtils.adjustForStatusBar(binding.toolbar)
        StatusBarUtils.adjustForStatusBar(binding.titleLayout)

        binding.tvTitleText.text = stockName
        binding.tvTitle.text = stockName
        binding.iconBack.onMultiClickWithDefaults { onBackClicked(it) }
        binding.iconShare.onMultiClickWithDefaults { onShareClicked(it) }
        binding.ivRefresh.onMultiClickWithDefaults { onRefreshClicked(it) }

        // Stores the popup helper when one is shown, so that a share click can dismiss it first.
        showSharePopup(binding.iconShare)
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(binding, appBarLayout, verticalOffset)
        })
        // Hooks the app bar's over-scroll behavior so that pulling past the top refreshes the same
        // way the refresh button does.
        val behavior = (binding.appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior
        (behavior as OverScrollBehavior?)?.setRefreshListener(this::refreshFromOverScroll)

        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed even if
        // the fragment itself stays.
        viewModel.agencyDetailBean.observe(viewLifecycleOwner) {
            updateInvestorInfo(binding, it)
        }
        viewModel.markets.observe(viewLifecycleOwner) {
            showAgencyHoldList(it)
        }
        // The three listed codes get dedicated header images; any other code, null included, gets
        // the common one.
        binding.detailBg.setImageResource(
            when (stockCode) {
                "2002019" -> R.drawable.qt_bg_bkxe
                "10061989" -> R.drawable.qt_bg_glzb
                "5955373" -> R.drawable.qt_bg_clmg
                else -> R.drawable.qt_bg_common
            }
        )

        // The exposure check runs only when scrolling settles, not on every scroll step.
        val scrollDetector = ViewScrollDetector.getOrCreate(binding.nestedScrollView)
        scrollDetector.addIdleListener {
            updateRecommendExposure(binding)
        }

        // These three containers are filled right away; the hold list is added later, in
        // showAgencyHoldList, once market data shows entries.
        replaceChildFragment(R.ViewIds.agency_performance, AgencyPerformanceFragment(), null, false)
        replaceChildFragment(
            R.ViewIds.agency_daily,
            AgencyDailyFragment(stockCode, stockName),
            null,
            false
        )
        replaceChildFragment(
            R.ViewIds.agency_etf,
            AgencyRecommendFragment(stockName, stockCode),
            "recommend_etf_tag",
            false
        )

        EventTracker2.logEventArgs(
            "institutionmore_view",
            "机构详情页浏览",
            arrayOf("institutionmore_view", stockName)
        )
    }

    /**
     * Reads the keys that start() writes, before the view is built.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        stockCode = args.getString("stock_code")
        stockName = args.getString("stock_name")
        params = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }


    private fun onBackClicked(it: View) {
        activity.finish()
    }

    private fun onShareClicked(it: View) {
        sharePopupHelper?.dismiss()
        shareHoldings()
        AgencySensorManager.trackShareClick(stockCode)
    }

    private fun onRefreshClicked(it: View) {
        onRefresh()
    }

    /**
     * Maps how far the header has collapsed to a value from 0 to 1. For example, with a scroll
     * range of 300 and an offset of -150, progress is 0.5, so the title is half opaque and the
     * status bar color gets half alpha.
     */
    private fun onAppBarOffsetChanged(detailBinding: AgencyDetailBinding, appBarLayout: AppBarLayout, offset: Int) {
        var progress = abs(offset).toFloat() / detailBinding.appBar.totalScrollRange
        detailBinding.tvTitleText.alpha = progress
        val color = ResourceUtils.getColor(R.color.hs_foreground)
        val appliedColor = StarAgencyUtils.applyAlpha(color, progress)
        StarAgencyUtils.setStatusBar(activity, appliedColor)
    }

    private fun refreshFromOverScroll() {
        onRefresh()
    }

    private fun updateInvestorInfo(detailBinding: AgencyDetailBinding, it: StarAgencyDetailBean?) {
        detailBinding.tvInfo.text = it?.investorInfo
    }


    private fun showAgencyHoldList(it: MarketsBean?) {
        // Returns when both list sizes are zero; a null bean or null sizes count as zero, so no
        // empty hold list is ever added.
        if ((it?.hkListSize ?: 0) == 0 && (it?.usListSize ?: 0) == 0) return
        var fragmentByTag = childFragmentManager.findFragmentByTag("agency_hold")
        // The hold list is added only once; later market updates do not replace it here.
        if (fragmentByTag != null) return
        replaceChildFragment(
            R.ViewIds.agency_hold,
            AgencyHoldListFragment.instance(stockCode, stockName, it),
            "agency_hold",
            false
        )
    }

    /**
     * Checks whether the recommend section is on screen after scrolling and updates the exposure
     * latch. If it is visible and not yet reported, the event is sent once; if it scrolls out, the
     * latch resets, so scrolling back sends the event again.
     */
    private fun updateRecommendExposure(detailBinding: AgencyDetailBinding) {
        // Idle callbacks can arrive after the fragment is detached, when childFragmentManager must
        // not be used.
        if (!isAdded) return
        var hitRect = Rect()
        detailBinding.root.getHitRect(hitRect)
        (childFragmentManager.findFragmentByTag("recommend_etf_tag") as? AgencyRecommendFragment)?.apply {
            val visible = view?.getLocalVisibleRect(hitRect) == true
            if (visible) {
                if (!hasReportedExposure) {
                    hasReportedExposure = true
                    AgencySensorManager.trackEtfView(getInvestorID())
                }
            } else {
                hasReportedExposure = false
            }
            setVisibleToUser(hasReportedExposure)
        }
    }

    /**
     * Opens the share page only when the hold-list child exists, implements OnShareListener and
     * returns a non-empty list; in every other case nothing happens.
     */
    private fun shareHoldings() {

        var fragmentByTag = childFragmentManager.findFragmentByTag("agency_hold")
        if (fragmentByTag is OnShareListener) {
            var flag = fragmentByTag.getShareList()

            if (flag.isEmpty()) {
                return
            }
            val shareParams = ShareParams()
            shareParams.title =
                fragmentByTag.getShareSummary()?.toString()
            shareParams.imageUrl =
                fragmentByTag.getShareSubtitle()?.toString()
            shareParams.qrCodeUrl = "明星机构-主要持仓"
            shareParams.showWatermark = false
            shareParams.content = ResourceUtils.getStringById(R.string.qt_holding_amount)

            // Reformats the overview's update date from yyyyMMdd to yyyy-MM-dd.
            shareParams.miniProgramPath =
                parseDate(viewModel.agencyDetailBean.value?.updateDate, "yyyyMMdd").formatDate(
                    "yyyy-MM-dd"
                )

            // Without a host activity, the bundle is built but no page is opened.
            val hostActivity: Activity? = activity
            val bundle = Bundle()
            bundle.putParcelableArrayList("agency_hold_list", flag)
            bundle.putParcelable("share_params", shareParams)
            if (hostActivity != null) {
                SharePageActivity.Builder()
                    .setTitleBar(false)
                    .setBundle(bundle)
                    .setTargetClass(AgencyShareFragment::class.java)
                    .start(hostActivity)
                // The transition override is applied right after the share page starts, so that it
                // animates the page opening.
                hostActivity.overridePendingTransition(
                    com.dordevo.share.R.anim.share_anim_enter_from_scale,
                    com.dordevo.share.R.anim.share_anim_exit_from_scale
                )
            }
        }
    }

    /**
     * The popup appears only when SharePopupHelper reports that it still needs to be shown for
     * this ad id.
     */
    private fun showSharePopup(shareView: View) {
        val id = ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_STAR_AGENCY
        if (!SharePopupHelper.isNeedShow(id)) return
        SharePopupHelper(
            context, id
        ).also { sharePopupHelper = it }.show(shareView)
    }


    /**
     * Asks every child that implements RefreshListener to reload itself. Markets are queried only
     * while the hold list is absent, since data with entries would add it; once it exists, this
     * method does not query markets.
     */
    private fun onRefresh() {
        childFragmentManager.fragments.forEach {
            if (it is RefreshListener) {
                it.onRefresh()
            }
        }
        val fragmentByTag = childFragmentManager.findFragmentByTag("agency_hold")
        if (fragmentByTag == null) {
            viewModel.queryMarkets(stockCode)
        }
    }

    /**
     * Runs on every visibility change that LazyTimerFragment reports, so markets are queried and a
     * page view is tracked each time.
     */
    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        viewModel.queryMarkets(stockCode)
        AgencySensorManager.trackPageView(stockCode)
    }

    /**
     * Called on each timer tick to request the agency overview again for the current code.
     */
    override fun onTimingTick() {
        viewModel.queryStarAgencyOverView(stockCode)
    }


    /**
     * 网络变化处理
     */
    override fun doChanged(networkType: NetworkType?) {
        // Any type other than NETWORK_NONE, including null, triggers a refresh.
        if (networkType != NetworkType.NETWORK_NONE) {
            onRefresh()
        }
    }

    /**
     * Returns null until parseArgs has run.
     */
    override fun getMap(): Map<String, String>? {
        return params
    }

    companion object {
        /**
         * Reuses the caller's bundle when one is given and overwrites its code and name keys, then
         * opens this fragment in a CommonActivity without a title bar.
         */
        @JvmStatic
        fun start(context: Context, investorID: String?, investorName: String?, bundle: Bundle?) {
            val extras = bundle ?: Bundle()
            extras.putString("stock_code", investorID)
            extras.putString("stock_name", investorName)
            CommonActivity.ActivityBuilder()
                .setTargetClass(StarAgencyDetailFragment::class.java)
                .setTitleBar(false)
                .setBundle(extras)
                .start(context)
        }
    }

}
