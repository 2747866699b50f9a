/*
 * Shows a collapsing-header screen with valuation lists for one of three metrics and one of three
 * markets, switching among nine child MarketDetailListFragment instances. parseArgs stores the
 * incoming arguments. onViewCreated then builds every child, picks the starting market and
 * attaches the matching child. Market-tab clicks change selectedStockType and metric-tab clicks
 * change valIndex; both go through computeFragmentIndex to pick a key, and switchChildFragment
 * hides the old child and shows the new one. After the first layout, captureTitlePositions
 * measures the title and installs an app bar listener that fades, resizes and moves the header as
 * it collapses.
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
import app.invest.InvestTipProvider
import app.quotes.menu.QuoteMenuConfig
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
import display.ScreenUtil
import market.binding.MarketAnalysisBinding
import router.ProviderHub
import app.valuation.ValuationTracker

/**
 * Acts as the click listener for the three market tabs and the back, search and tips icons. It
 * supplies the argument-derived map through MapProvider.getMap.
 */
@Instrumented
class MarketAnalysisFragment : LazyFragment<Presenter<IView>>(), View.OnClickListener,
    MapProvider {
    /**
     * These four positions are filled once, after the first layout, from the back icon and the
     * title.
     */
    private var titleStartX = 0f
    private var titleEndX = 0f
    private var titleStartY = 0f
    private var titleEndY = 0f
    /**
     * Holds the child that is currently shown; switchChildFragment hides it before it shows the
     * next one.
     */
    private var currentFragment: MarketDetailListFragment? = null
    /**
     * Holds the metric tab index from setupTabs: 0 means PE, 1 means PB, and any other value is
     * handled as PS by updateTitleText and computeFragmentIndex.
     */
    private var valIndex = 0
    /**
     * Holds the map built from the arguments in parseArgs; getMap returns it and may return null.
     */
    private var extraMap: Map<String, String>? = null
    /**
     * Horizontal distance in pixels that the title moves to its start margin at full collapse;
     * computed in captureTitlePositions.
     */
    private var titleOffsetX = 0

    lateinit var binding: MarketAnalysisBinding

    private val peString: String = ResourceUtils.getStringById(R.string.qt_val_pe)
    private val pbString: String = ResourceUtils.getStringById(R.string.qt_val_pb)
    private val psString: String = ResourceUtils.getStringById(R.string.qt_val_ps)
    private val hkMarketName: String = ResourceUtils.getStringById(R.string.qt_val_market_hk)
    private val usMarketName: String = ResourceUtils.getStringById(R.string.qt_val_market_us)
    private val aMarketName: String = ResourceUtils.getStringById(R.string.qt_val_market_a)
    /**
     * These are the keys of detailFragments; onViewCreated builds one child for each of them.
     */
    private val indexArr = intArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8)

    private val selectedTextColor: Int = ResourceUtils.getColor(R.color.c_text_orange)
    private val unselectedTextColor: Int = ResourceUtils.getColor(R.color.hs_text_second)
    private val barBackgroundColor: Int = ResourceUtils.getColor(R.color.hs_bg)
    private val topBackgroundDrawable: Int = R.drawable.img_qt_market_top_bg
    private val tipsColorOne: Int = ResourceUtils.getColor(R.color.c_qt_val_tips_1)
    private val tipsColorTwo: Int = ResourceUtils.getColor(R.color.c_qt_val_tips_2)

    private var industryCode = 0
    private var stockType = 0
    /**
     * Holds the HK, US and A tabs in that order, filled in onViewCreated; highlightTab walks all
     * three.
     */
    private var tabViews = arrayOfNulls<TextView>(3)
    /**
     * Maps keys 0 to 8 to children, where the key is valIndex times three plus the market position
     * (HK 0, US 1, A 2).
     */
    private var detailFragments = ArrayMap<Int, MarketDetailListFragment>()
    /**
     * The HK tab sets 10006, the US tab 20006 and the A tab 30006. Every switch treats any value
     * other than 10006 or 20006 as the A case.
     */
    private var selectedStockType = 10006
    /**
     * Both title sizes are already converted to pixels, which is why setTextSize later uses
     * COMPLEX_UNIT_PX.
     */
    private val maxTitleSize = 28f.spToPx()
    private val minTitleSize = 16f.spToPx()
    private val logTag: String = "MarketAnalysisFragment"
    /**
     * Scales a 0 to 1 fraction to an alpha byte and keeps the RGB; for example 0.5 gives (0.5 ×
     * 255).toInt() = 127, because toInt truncates.
     */
    private fun withAlpha(color: Int, alpha: Float): Int {
        val alphaInt = (alpha * 255).toInt()
        return Color.argb(alphaInt, Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * Each lookup also logs a tracker event, because computeFragmentIndex reports the market and
     * metric every time it runs.
     */
    private fun currentDetailFragment(): MarketDetailListFragment? = detailFragments[computeFragmentIndex()]
    /**
     * Returns the array itself, not a copy.
     */
    fun getINDEX_ARR(): IntArray {
        return indexArr
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // selectedStockType must be set before currentDetailFragment runs, because the key
            // lookup reads it.
            R.id.tv_qt_market_analysis_index_hk -> {
                selectedStockType = 10006
                highlightTab(v as TextView)
                switchChildFragment(currentDetailFragment())
            }

            R.id.tv_qt_market_analysis_index_us -> {
                selectedStockType = 20006
                highlightTab(v as TextView)
                switchChildFragment(currentDetailFragment())
            }

            R.id.tv_qt_market_analysis_index_a -> {
                selectedStockType = 30006
                highlightTab(v as TextView)
                switchChildFragment(currentDetailFragment())
            }

            R.id.iv_qt_market_analysis_back -> {
                activity?.finish()
            }

            R.id.iv_qt_market_analysis_search -> {
                ProviderHub.openSearchPage(activity)
            }

            R.id.iv_qt_market_analysis_tips -> {
                // The tip is opened only when the callback delivers an item whose redirect URL is
                // non-empty; otherwise the click does nothing.
                InvestTipProvider.getInstance().queryTip(143) { bannerItem ->
                    if (bannerItem != null && !TextUtils.isEmpty(bannerItem.redirectUrl)) {
                        ProviderHub.openLiveUrl(activity, bannerItem.redirectUrl)
                    }
                }
            }

            R.id.tv_qt_market_analysis_detail -> {
                // Hands the current market and metric to the detail page so that it opens on the
                // same selection.
                val bundle = Bundle()
                bundle.putInt("stock_type", selectedStockType)
                bundle.putInt("val_index", valIndex)
                CommonActivity.ActivityBuilder()
                    .setBundle(bundle)
                    .setTargetClass(MarketAnalysisDetailFragment::class.java)
                    .setTitleBar(false)
                    .start(activity)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MarketAnalysisBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Making the status bar translucent lets the header draw under it, so applyStatusBarInsets
        // pushes the header views down by the bar height.
        StatusBarUtils.setTranslucent(activity)
        applyStatusBarInsets()
        EventTracker2.logEventArgs("ValuationRanking_view", "估值统计页访问量")
        tabViews[0] = binding.tvQtMarketAnalysisIndexHk
        tabViews[1] = binding.tvQtMarketAnalysisIndexUs
        tabViews[2] = binding.tvQtMarketAnalysisIndexA
        // Key i gets valIndex i / 3 and the market i % 3; for example key 4 gives valIndex 1 and
        // 20006, and key 8 falls to the else branch with 2 and 30006.
        indexArr.forEach { index ->
            val detailFragment = MarketDetailListFragment()
            when (index) {
                0 -> {
                    detailFragment.setValIndex(0)
                    detailFragment.setStockType(10006)
                }

                1 -> {
                    detailFragment.setValIndex(0)
                    detailFragment.setStockType(20006)
                }

                2 -> {
                    detailFragment.setValIndex(0)
                    detailFragment.setStockType(30006)
                }

                3 -> {
                    detailFragment.setValIndex(1)
                    detailFragment.setStockType(10006)
                }

                4 -> {
                    detailFragment.setValIndex(1)
                    detailFragment.setStockType(20006)
                }

                5 -> {
                    detailFragment.setValIndex(1)
                    detailFragment.setStockType(30006)
                }

                6 -> {
                    detailFragment.setValIndex(2)
                    detailFragment.setStockType(10006)
                }

                7 -> {
                    detailFragment.setValIndex(2)
                    detailFragment.setStockType(20006)
                }

                else -> {
                    detailFragment.setValIndex(2)
                    detailFragment.setStockType(30006)
                }
            }
            detailFragments.put(index, detailFragment)
        }

        // When the argument defaulted to -1, the industry code picks the market. If neither check
        // matches, selectedStockType keeps its initial 10006.
        if (stockType == -1) {
            if (QuoteMenuConfig.isCategoryZero(industryCode)) {
                selectedStockType = 10006
            } else if (QuoteMenuConfig.isCategoryOne(industryCode)) {
                selectedStockType = 20006
            } else if (QuoteMenuConfig.isCategoryTwo(industryCode)) {
                selectedStockType = 30006
            }
        } else if (StockCodeUtils.isHkMarket(stockType)) {
            selectedStockType = 10006
        } else if (StockCodeUtils.isUsMarket(stockType)) {
            selectedStockType = 20006
        } else if (StockCodeUtils.isThirdMarket(stockType)) {
            selectedStockType = 30006
        }
        // Any value other than 10006 or 20006 highlights the A tab.
        when (selectedStockType) {
            10006 -> {
                highlightTab(binding.tvQtMarketAnalysisIndexHk)
            }

            20006 -> {
                highlightTab(binding.tvQtMarketAnalysisIndexUs)
            }

            else -> {
                highlightTab(binding.tvQtMarketAnalysisIndexA)
            }
        }

        // currentFragment must point at the first child before the replace below, so that the
        // first switchChildFragment hides it.
        currentFragment = currentDetailFragment()
        // The first tip line is hidden when English is the selected language.
        binding.tvQtMarketAnalysisTips1.visibility = if (LanguageUtils.isEnglishSelected()) View.GONE else View.VISIBLE
        setupTabs()
        bindClickListeners()
        // Posting defers the measurement until after layout, so x, y and width hold real values
        // rather than zero.
        binding.tvQtMarketAnalysisTitle.post { captureTitlePositions(this) }
        // Attaches the initial child into fl_market_content; later switches add or show children
        // in the same container.
        replaceChildFragment(R.id.fl_market_content, currentFragment, "", false)
    }

    private fun bindClickListeners() {
        binding.ivQtMarketAnalysisBack.setOnClickListener(this)
        binding.ivQtMarketAnalysisSearch.setOnClickListener(this)
        binding.ivQtMarketAnalysisTips.setOnClickListener(this)
        binding.tvQtMarketAnalysisIndexHk.setOnClickListener(this)
        binding.tvQtMarketAnalysisIndexUs.setOnClickListener(this)
        binding.tvQtMarketAnalysisIndexA.setOnClickListener(this)
    }

    /**
     * Labels the metric tabs with the PE, PB and PS strings; the tab index the listener receives
     * is stored as valIndex.
     */
    private fun setupTabs() {
        binding.tabQtMarketAnalysisRate.setTabs(
            ResourceUtils.getStringById(R.string.qt_val_pe),
            ResourceUtils.getStringById(R.string.qt_val_pb),
            ResourceUtils.getStringById(R.string.qt_val_ps)
        )
        // valIndex changes first so that the key lookup and the child switch pick up the new
        // metric, and the label is refreshed after the switch.
        binding.tabQtMarketAnalysisRate.setOnTabClickListener { index ->
            valIndex = index
            switchChildFragment(currentDetailFragment())
            binding.tabQtMarketAnalysisRate.selectTab(valIndex)
            updateTitleText()
        }
        binding.coordinator.setStatusBarScrimColor(ResourceUtils.getColor(R.color.hs_bg))
        binding.toolBar.setTitleTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
    }

    /**
     * Sets the list column header to the label of the selected metric.
     */
    private fun updateTitleText() {
        when (valIndex) {
            0 -> binding.tvQtMarketAnalysisListRate.text = peString
            1 -> binding.tvQtMarketAnalysisListRate.text = pbString
            else -> binding.tvQtMarketAnalysisListRate.text = psString
        }
    }

    /**
     * Compares each tab with the target by equality, and marks exactly one tab selected with
     * orange bold text; the others get the secondary color and the normal typeface.
     */
    private fun highlightTab(targetTab: TextView) {
        for (tab in tabViews) {
            if (tab == targetTab) {
                tab?.isSelected = true
                tab?.setTextColor(selectedTextColor)
                tab?.typeface = Typeface.DEFAULT_BOLD
            } else {
                tab?.isSelected = false
                tab?.setTextColor(unselectedTextColor)
                tab?.typeface = Typeface.DEFAULT
            }
        }
    }

    /**
     * Below API 23 the method returns early, so no top margins are added.
     */
    private fun applyStatusBarInsets() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        applyStatusBarTopMargin(binding.toolBar, statusBarHeight)
        applyStatusBarTopMargin(binding.vQtMarketTitleBg, statusBarHeight)
        applyStatusBarTopMargin(binding.tvQtMarketAnalysisTitle, statusBarHeight)
        applyStatusBarTopMargin(binding.tvQtMarketAnalysisTips1, statusBarHeight)
        applyStatusBarTopMargin(binding.tvQtMarketAnalysisTips2, statusBarHeight)
        binding.toolBar.setTitleTextColor(Color.RED)
    }

    /**
     * Adds the height to the existing margin rather than replacing it, so calling this twice on
     * the same view would shift it twice. The view must sit in a CollapsingToolbarLayout, or the
     * cast throws.
     */
    private fun applyStatusBarTopMargin(view: View, statusBarHeight: Int) {
        val layoutParams = (view.layoutParams as CollapsingToolbarLayout.LayoutParams)
        layoutParams.topMargin += statusBarHeight
        view.layoutParams = layoutParams
    }

    /**
     * Children that have not been added yet are added to the container; children already added are
     * shown. In both cases the previous child is hidden, and commitAllowingStateLoss lets the
     * commit go through after state is saved.
     */
    private fun switchChildFragment(targetFragment: MarketDetailListFragment?) {
        val transaction = childFragmentManager.beginTransaction()
        // Running pending transactions first makes isAdded reflect earlier commits, such as the
        // initial replace.
        childFragmentManager.executePendingTransactions()
        val currentChildFragment = currentFragment
        if (currentChildFragment != null && targetFragment != null) {
            if (!targetFragment.isAdded) {
                transaction.hide(currentChildFragment).add(R.id.fl_market_content, targetFragment)
                    .commitAllowingStateLoss()
            } else {
                transaction.hide(currentChildFragment).show(targetFragment).commitAllowingStateLoss()
            }
        }
        // Updated even when nothing was committed, so a null target leaves currentFragment null.
        currentFragment = targetFragment
    }

    // Maps the valuation metric (PE, PB, PS) and market (HK, US, A-shares) to a key of detailFragments.
    private fun computeFragmentIndex(): Int {
        val market = when (selectedStockType) {
            10006 -> "港股"
            20006 -> "美股"
            else -> "沪深A股"
        }
        val valuationIndex = when (valIndex) {
            0 -> "市盈率"
            1 -> "市净率"
            else -> "市销率"
        }
        // Reports the market and metric labels each time a key is computed, including every tab
        // switch and the initial lookup.
        ValuationTracker.trackIndustryView(market, valuationIndex)
        // For example the PB metric (valIndex 1) with the US market (20006) gives key 4, which is
        // the child that onViewCreated built with setValIndex(1) and setStockType(20006).
        when (valIndex) {
            0 -> {
                return when (selectedStockType) {
                    10006 -> 0
                    20006 -> 1
                    else -> 2
                }
            }

            1 -> {
                return when (selectedStockType) {
                    10006 -> 3
                    20006 -> 4
                    else -> 5
                }
            }

            else -> {
                return when (selectedStockType) {
                    10006 -> 6
                    20006 -> 7
                    else -> 8
                }
            }
        }
    }

    /**
     * Linear blend between the two pixel sizes; progress 0.5 gives the midpoint, 22sp in pixels.
     */
    private fun interpolateTitleSize(progress: Float): Float {
        return minTitleSize + progress * (maxTitleSize - minTitleSize)
    }

    /**
     * progress is the collapse fraction. At 1 the tab foreground gets the bar color, and the start
     * margin grows from 15dp by titleOffsetX × progress.
     */
    private fun updateTitleMargin(progress: Float) {
        val layoutParams = (binding.tvQtMarketAnalysisTitle.layoutParams as CollapsingToolbarLayout.LayoutParams)
        if (progress == 1f) {
            binding.vMarketTabFg.setBackgroundColor(barBackgroundColor)
        }
        layoutParams.marginStart = (dpToPxInt(15) + titleOffsetX * progress).toInt()
        layoutParams.marginEnd
        binding.tvQtMarketAnalysisTitle.layoutParams = layoutParams
    }

    /**
     * Returns the map parsed from the arguments, or null if none was parsed.
     */
    override fun getMap(): Map<String, String>? = extraMap

    /**
     * A missing industry_code or stock_type key yields -1; onViewCreated reads stock_type -1 as a
     * request to choose the market from the industry code.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        industryCode = args.getInt("industry_code", -1)
        stockType = args.getInt("stock_type", -1)
        extraMap = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }
    companion object {
        /**
         * Lives in the companion object, so it reaches the fragment's private state through the
         * instance that is passed in. It must run after layout, because it reads positions and
         * widths.
         */
        private fun captureTitlePositions(fragment: MarketAnalysisFragment) {
            fragment.titleStartY = fragment.binding.ivQtMarketAnalysisBack.y
            fragment.titleEndY = fragment.binding.tvQtMarketAnalysisTitle.y
            fragment.titleStartX = fragment.binding.ivQtMarketAnalysisBack.x
            fragment.titleEndX = fragment.binding.tvQtMarketAnalysisTitle.x
            val width = fragment.binding.tvQtMarketAnalysisTitleCopy.width / 2
            // For example a 1080 px screen, 30dp = 90 px and a copy width of 300 px give 990 / 2 −
            // 150 = 345. At full collapse marginStart is 45 + 345 = 390 = (1080 − 300) / 2, which
            // centres a view of the copy's width on the screen.
            fragment.titleOffsetX = (ScreenUtil.getScreenWidth(fragment.requireContext()) - dpToPxInt(30)) / 2 - width
            // Fades the header backgrounds and tips and shrinks the title as the app bar collapses.
            fragment.binding.barQtMarketTitle.addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                    val totalScrollRange = Math.abs(verticalOffset).toFloat() / layout.totalScrollRange
                    val shiftProgress = 1.0f - totalScrollRange

                    fragment.binding.vQtMarketFg.setBackgroundColor(
                        fragment.withAlpha(
                            fragment.barBackgroundColor,
                            totalScrollRange
                        )
                    )
                    fragment.binding.tvQtMarketAnalysisTips1.setTextColor(
                        fragment.withAlpha(
                            fragment.tipsColorOne,
                            shiftProgress
                        )
                    )
                    fragment.binding.tvQtMarketAnalysisTips2.setTextColor(
                        fragment.withAlpha(
                            fragment.tipsColorTwo,
                            shiftProgress
                        )
                    )
                    fragment.binding.vQtMarketTitleBg.setBackgroundColor(
                        fragment.withAlpha(
                            fragment.barBackgroundColor,
                            totalScrollRange
                        )
                    )
                    // shiftProgress × 255 reaches 255 only when shiftProgress is exactly 1, that
                    // is, with no offset at all. So the top image shows only when the bar is fully
                    // expanded, and any scroll switches to the plain bar color.
                    if ((0xFF * shiftProgress).toInt() != 0xFF) {
                        fragment.binding.vMarketTabFg.setBackgroundColor(fragment.barBackgroundColor)
                    } else {
                        fragment.binding.vMarketTabFg.setBackgroundResource(fragment.topBackgroundDrawable)
                    }
                    // The size is in pixels, matching spToPx. Expanded shows the large title and
                    // collapsed shows the small one.
                    fragment.binding.tvQtMarketAnalysisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.interpolateTitleSize(1f - totalScrollRange))
                    // Passing the collapse fraction moves the title from its 15dp start toward the
                    // offset position, reaching it at full collapse.
                    fragment.updateTitleMargin(totalScrollRange)
                })
        }
    }
}
