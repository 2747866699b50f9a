/*
 * Shows valuation rankings as a grid of nine child MarketDetailListFragment pages: three market
 * tabs (codes 10006, 20006, 30006) crossed with three ratio tabs (valueIndex 0, 1, 2). Arguments
 * read in parseArgs pick the starting market. onViewCreated then builds all nine children into
 * fragmentMap, and resolveFragmentIndex maps the current statsTypeCode and valueIndex to one of
 * them. switchFragment hides the visible child and adds or shows the chosen one. A collapsing app
 * bar listener blends backgrounds, tips text alpha, title size and title margin by scroll
 * progress, using sizes measured only after the first layout pass.
 */
package com.dordevo.valuation.market

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.quotes.menu.QuoteMenuConfig
import app.invest.InvestTipProvider
import app.valuation.ValuationTracker
import base.presenter.Presenter

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.dordevo.valuation.R
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.spToPx
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import display.ScreenUtil

import market.binding.MarketAnalysisBinding2

import router.ProviderHub

import kotlin.math.abs

@Instrumented
class MarketAnalysisFragmentNew : LazyFragment<Presenter<IView>>(), View.OnClickListener, MapProvider {
    /**
     * Both default to -1 in parseArgs when the argument is absent, and onViewCreated treats -1 as
     * "not given".
     */
    private var industryCode = 0
    private var stockType = 0
    private var headerY = 0f
    private var titleY = 0f
    private var headerX = 0f
    private var titleX = 0f
    /**
     * The child now on screen; switchFragment hides it before showing the next one.
     */
    private var currentFragment: MarketDetailListFragment? = null
    /**
     * Ratio tab index: 0 and 1 are distinct, and any other value falls to the third ratio
     * everywhere it is read.
     */
    private var valueIndex = 0
    private var mapParams: Map<String, String>? = null
    /**
     * Pixels added to the title's start margin when fully collapsed; measured in the post block of
     * onViewCreated and 0 before that.
     */
    private var titleCenterOffset = 0

    lateinit var binding: MarketAnalysisBinding2
    /**
     * Holds the three market tabs, filled in onViewCreated so highlightTab can restyle them
     * together.
     */
    private var tabViews = arrayOfNulls<TextView>(3)

    private val qtPeLabel = ResourceUtils.getStringById(R.string.qt_val_pe)
    private val pbLabel = ResourceUtils.getStringById(R.string.qt_val_pb)
    private val psLabel = ResourceUtils.getStringById(R.string.qt_val_ps)
    private val hkMarketLabel = ResourceUtils.getStringById(R.string.qt_val_market_hk)
    private val usMarketLabel = ResourceUtils.getStringById(R.string.qt_val_market_us)
    private val aMarketLabel = ResourceUtils.getStringById(R.string.qt_val_market_a)
    val INDEX_ARR = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8)
    /**
     * Scales a 0..1 rate to an alpha byte and keeps the colour's RGB, e.g. rate 0.5 gives
     * (0.5*255).toInt() = 127.
     */
    private fun withAlpha(color: Int, rate: Float): Int {
        val alpha = (rate * 255).toInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    private val selectedTextColor = ResourceUtils.getColor(R.color.c_text_orange)
    private val normalTextColor = ResourceUtils.getColor(R.color.hs_text_second)
    private val backgroundColor =ResourceUtils.getColor(R.color.hs_bg)
    private val topBackgroundRes = R.drawable.img_qt_market_top_bg

    private val tipsColor1 = ResourceUtils.getColor(R.color.c_qt_val_tips_1)
    private val tipsColor2 = ResourceUtils.getColor(R.color.c_qt_val_tips_2)
    /**
     * Keys 0..8, filled once in onViewCreated; lookups before that return null.
     */
    private var fragmentMap = ArrayMap<Int, MarketDetailListFragment>()
    /**
     * Market code set by the market tabs; any value other than 10006 or 20006 is handled as the
     * A-share tab.
     */
    private var statsTypeCode = 10006
    private val tag = "MarketAnalysisFragment"
    private val titleLargeSize = 28f.spToPx()
    private val titleSmallSize = 16f.spToPx()

    /**
     * Null until onViewCreated has filled fragmentMap.
     */
    private fun currentDetailFragment(): MarketDetailListFragment? = fragmentMap[resolveFragmentIndex()]

    /**
     * Returns valueIndex * 3 plus a market column (10006 -> 0, 20006 -> 1, else -> 2); e.g.
     * valueIndex 1 with 20006 gives 4. This must match the setValIndex/setStockType pairs created
     * in onViewCreated.
     */
    private fun resolveFragmentIndex(): Int {
        val selectedIndex = when (statsTypeCode) {
            10006 -> "港股"
            20006 -> "美股"
            else -> "沪深A股"
        }
        val valueText = when (valueIndex) {
            0 -> "市盈率"
            1 -> "市净率"
            else -> "市销率"
        }
        // Fires a tracking event on every lookup, including the initial one in onViewCreated and
        // each tab switch.
        ValuationTracker.trackIndustryView(selectedIndex, valueText)

        return when (valueIndex) {
            0 -> when (statsTypeCode) {
                10006 -> 0
                20006 -> 1
                else -> 2
            }

            1 -> when (statsTypeCode) {
                10006 -> 3
                20006 -> 4
                else -> 5
            }

            else -> when (statsTypeCode) {
                10006 -> 6
                20006 -> 7
                else -> 8
            }
        }
    }

    private fun bindClickListeners() {
        binding.backIcon.setOnClickListener(this)
        binding.searchIcon.setOnClickListener(this)
        binding.tipsIcon.setOnClickListener(this)
        binding.indexHk.setOnClickListener(this)
        binding.indexUs.setOnClickListener(this)
        binding.indexA.setOnClickListener(this)
    }

    private fun setupTabs() {
        binding.rateTab.setTabs(
            ResourceUtils.getStringById(R.string.qt_val_pe),
            ResourceUtils.getStringById(R.string.qt_val_pb),
            ResourceUtils.getStringById(R.string.qt_val_ps)
        )
        // valueIndex is set before currentDetailFragment runs, because the lookup reads it; then
        // the tab and the list header label follow the new ratio.
        binding.rateTab.setOnTabClickListener { index ->
            valueIndex = index
            switchFragment(currentDetailFragment())
            binding.rateTab.selectTab(valueIndex)
            updateTitleText()
        }
        binding.collapsingToolbar.setStatusBarScrimColor(ResourceUtils.getColor(R.color.hs_bg))
        binding.toolbar.setTitleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
    }

    private fun updateTitleText() {
        when (valueIndex) {
            0 -> binding.listRate.setText(qtPeLabel)
            1 -> binding.listRate.setText(pbLabel)
            else -> binding.listRate.setText(psLabel)
        }
    }

    /**
     * Compares by reference, so only the passed view is bolded and coloured; null slots are
     * skipped by the safe calls.
     */
    private fun highlightTab(selectedTab: TextView) {
        tabViews.forEach { tab ->
            if (tab === selectedTab) {
                tab?.isSelected = true
                tab?.setTextColor(selectedTextColor)
                tab?.setTypeface( Typeface.DEFAULT_BOLD)

            } else {
                tab?.isSelected = false
                tab?.setTextColor(normalTextColor)
                tab?.setTypeface( Typeface.DEFAULT)
            }
        }
    }


    /**
     * Adds to the existing top margin rather than replacing it, so each view is shifted once per
     * call; the cast requires the view's parent to be a CollapsingToolbarLayout.
     */
    private fun applyStatusBarPadding(target: View, statusBarHeight: Int) {

        val params = target.layoutParams as CollapsingToolbarLayout.LayoutParams




        params.topMargin += statusBarHeight
        target.layoutParams = params
    }

    private fun setupStatusBar() {
        // Below API 23 the margins stay as laid out.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        applyStatusBarPadding(binding.toolbar, statusBarHeight)
        applyStatusBarPadding(binding.marketTitleBg, statusBarHeight)
        applyStatusBarPadding(binding.title, statusBarHeight)
        applyStatusBarPadding(binding.tips1, statusBarHeight)
        applyStatusBarPadding(binding.tips2, statusBarHeight)
        binding.toolbar.setTitleTextColor(Color.RED)
    }

    /**
     * Executing pending transactions first makes isAdded reflect earlier commits, so a target is
     * added only once and is later just shown. If either fragment is null, nothing is committed,
     * yet currentFragment still becomes the target.
     */
    private fun switchFragment(targetFragment: MarketDetailListFragment?) {
        val transaction = childFragmentManager.beginTransaction()
        childFragmentManager.executePendingTransactions()
        currentFragment?.let { current ->
            targetFragment?.let { target ->
                if (!target.isAdded) {
                    transaction.hide(current)
                        .add(R.id.fl_market_content, target)
                        .commitAllowingStateLoss()
                } else {
                    transaction.hide(current)
                        .show(target)
                        .commitAllowingStateLoss()
                }
            }
        }
        currentFragment = targetFragment
    }

    /**
     * Linear blend between 16sp and 28sp (in px): rate 0 gives the small size, 1 the large, 0.5
     * the midpoint, 22sp.
     */
    private fun titleSizeForRate(rate: Float): Float =titleSmallSize + (titleLargeSize - titleSmallSize) * rate

    /**
     * Slides the title from a 15dp start margin (rate 0) to 15dp + titleCenterOffset (rate 1);
     * e.g. an offset of 400px at rate 0.5 adds 200px.
     */
    private fun updateTitleMargin(rate: Float) {
        val params = binding.title.layoutParams as CollapsingToolbarLayout.LayoutParams
        if (rate == 1f) {
            binding.marketTabFg.setBackgroundColor(backgroundColor)
        }
        val centeredStart = 15.dpToPxInt().toFloat() + rate * titleCenterOffset
        params.marginStart = centeredStart.toInt()
        params.marginEnd
        binding.title.layoutParams = params
    }

    /**
     * Null until parseArgs has run.
     */
    override fun getMap(): Map<String, String>? = mapParams

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // For the market tabs, statsTypeCode is set before currentDetailFragment so the lookup
        // uses the new market.
        when (v?.id) {
            R.id.tv_qt_market_analysis_detail -> {
                // Passes the current market code and ratio index on to the detail page.
                val bundle = Bundle().apply {
                    putInt("stock_type", statsTypeCode)
                    putInt("val_index", valueIndex)
                }
                CommonActivity.ActivityBuilder()
                    .setBundle(bundle)
                    .setTargetClass(MarketAnalysisDetailFragment::class.java)
                    .setTitleBar(false)
                    .start3(getActivity())
            }

            R.id.tv_qt_market_analysis_index_hk -> {
                statsTypeCode = 10006
                highlightTab(v as TextView)
                switchFragment(currentDetailFragment())
            }

            R.id.tv_qt_market_analysis_index_us -> {
                statsTypeCode = 20006
                highlightTab(v as TextView)
                switchFragment(currentDetailFragment())
            }

            R.id.tv_qt_market_analysis_index_a -> {
                statsTypeCode = 30006
                highlightTab(v as TextView)
                switchFragment(currentDetailFragment())
            }

            R.id.iv_qt_market_analysis_back -> activity?.finish()
            R.id.iv_qt_market_analysis_search -> ProviderHub.openSearchPage(getActivity())
            R.id.iv_qt_market_analysis_tips -> {
                // Opens the link only when the callback returns a result with a non-empty
                // redirectUrl; otherwise the click does nothing.
                InvestTipProvider.getInstance().queryTip(143) {
                    if (it != null && !TextUtils.isEmpty(it.redirectUrl)) {
                        ProviderHub.openLiveUrl(activity, it.redirectUrl)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MarketAnalysisBinding2.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The translucent status bar is set first, then setupStatusBar pushes the header views
        // below it.
        StatusBarUtils.setTranslucent(activity)
        setupStatusBar()
        EventTracker2.logEventArgs("ValuationRanking_view", "估值统计页访问量")
        tabViews[0] = binding.indexHk
        tabViews[1] = binding.indexUs
        tabViews[2] = binding.indexA

        // Builds child i with ratio i / 3 and market column i % 3 (10006, 20006, 30006), the
        // inverse of resolveFragmentIndex.
        for (index in INDEX_ARR) {
            val fragment = MarketDetailListFragment()
            when (index) {
                0 -> {
                    fragment.setValIndex(0)
                    fragment.setStockType(10006)
                }
                1 -> {
                    fragment.setValIndex(0)
                    fragment.setStockType(20006)
                }
                2 -> {
                    fragment.setValIndex(0)
                    fragment.setStockType(30006)
                }
                3 -> {
                    fragment.setValIndex(1)
                    fragment.setStockType(10006)
                }
                4 -> {
                    fragment.setValIndex(1)
                    fragment.setStockType(20006)
                }
                5 -> {
                    fragment.setValIndex(1)
                    fragment.setStockType(30006)
                }
                6 -> {
                    fragment.setValIndex(2)
                    fragment.setStockType(10006)
                }
                7 -> {
                    fragment.setValIndex(2)
                    fragment.setStockType(20006)
                }
                else -> {
                    fragment.setValIndex(2)
                    fragment.setStockType(30006)
                }
            }
            fragmentMap.put(index, fragment)
        }

        // With no stock_type argument the market comes from industryCode; if no check matches, the
        // default 10006 stays.
        if (stockType == -1) {
            statsTypeCode = when {
                QuoteMenuConfig.isCategoryZero(industryCode) -> 10006
                QuoteMenuConfig.isCategoryOne(industryCode) -> 20006
                QuoteMenuConfig.isCategoryTwo(industryCode) -> 30006
                else -> statsTypeCode
            }
        } else {
            statsTypeCode = when {
                StockCodeUtils.isHkMarket(stockType) -> 10006
                StockCodeUtils.isUsMarket(stockType) -> 20006
                StockCodeUtils.isThirdMarket(stockType) -> 30006
                else -> statsTypeCode
            }
        }

        // Initial highlight uses the same fallback as resolveFragmentIndex: unknown codes mark the
        // A-share tab.
        when (statsTypeCode) {
            10006 -> highlightTab(binding.indexHk)
            20006 -> highlightTab(binding.indexUs)
            else -> highlightTab(binding.indexA)
        }

        // Chosen before replaceChildFragment below attaches it, so switchFragment later has a
        // child to hide.
        currentFragment = currentDetailFragment()
        binding.tips1.visibility = if (LanguageUtils.isEnglishSelected()) View.GONE else View.VISIBLE

        setupTabs()
        bindClickListeners()

        // Posted so the views have been laid out and their x, y and width are real. E.g. a 1080px
        // screen with 30dp = 90px and a 200px titleCopy gives (1080 - 90) / 2 - 100 = 395.
        binding.title.post {
            headerY = binding.backIcon.y
            titleY = binding.title.y
            headerX = binding.backIcon.x
            titleX = binding.title.x
            val centerTitleHalfWidth = (binding.titleCopy.width / 2)
            titleCenterOffset = ((ScreenUtil.getScreenWidth(requireContext()) - 30.dpToPxInt()) / 2 - centerTitleHalfWidth)
            // verticalOffset is 0 when expanded, so rate runs from 0 (expanded) to 1 (collapsed)
            // and expandRate the other way.
            binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                // 计算当前滚动进度，用于插值背景透明度与文字大小
                val rate = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
                val expandRate = 1 - rate
                binding.marketFg.setBackgroundColor(withAlpha(backgroundColor, rate))
                binding.tips1.setTextColor(withAlpha(tipsColor1, expandRate))
                binding.tips2.setTextColor(withAlpha(tipsColor2, expandRate))
                binding.marketTitleBg.setBackgroundColor(withAlpha(backgroundColor, rate))

                // Alpha is 255 only when fully expanded, the one case where the top image is shown
                // behind the tabs.
                val alpha = (expandRate * 255).toInt()
                if(alpha != 255){
                    binding.marketTabFg.setBackgroundColor(backgroundColor)
                } else {
                    binding.marketTabFg.setBackgroundResource(topBackgroundRes )
                }
                // Passes 1 - rate so the title is large when expanded and small when collapsed.
                binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizeForRate(1 - rate))
                updateTitleMargin(rate)
            })
        }
        replaceChildFragment(R.id.fl_market_content, currentFragment, "", false)
    }

    /**
     * Runs before the view is created, so onViewCreated sees these values.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        industryCode = args.getInt("industry_code", -1)
        stockType = args.getInt("stock_type", -1)
        mapParams = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

}
