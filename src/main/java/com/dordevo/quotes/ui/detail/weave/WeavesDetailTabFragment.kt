/*
 * Hosts a tab screen for one stock, with a header fragment above a pager of trade detail, deal
 * statistics and chip distribution pages. The companion start methods pack the stock code, type,
 * name, starting tab and date into a bundle, and parseArgs reads them back. Those values then
 * decide the tab titles, the page fragment classes and the tab styling. currentPosition is both
 * the requested starting tab and the live page index, because onPageSelected overwrites it. That
 * means isChipTabActive, and everything that reads it, can give a different answer after the user
 * swipes. Pull-to-refresh works only on the third page and refreshes the chip fragment and the
 * header together.
 */
package com.dordevo.quotes.ui.detail.weave

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipDistributionFragment
import com.draledor.stock.ui.k.fragment.chip_distribution.ChipTabActivity
import com.draledor.stock.ui.market.weavesdetail.DealStatisticsFragment
import com.draledor.stock.ui.market.weavesdetail.HeaderStockDetailFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import pager.FragmentInfo
import app.type.TypeChecker
import app.api2.WhiteListManager
import java.util.Objects

@Instrumented
class WeavesDetailTabFragment : TabBaseFragment() {
    private var stockCode: String? = null
    private var stockType: String? = null
    private var stockName: String? = null
    /**
     * Holds the starting tab from the arguments, then tracks the selected page once the pager
     * listener is registered.
     */
    private var currentPosition: Int = 0
    private var refreshLayout: PtrClassicFrameLayout? = null
    private var headerFragment: HeaderStockDetailFragment? = null
    private var chipFragment: ChipDistributionFragment? = null
    /**
     * Defaults to 1 when the arguments hold no PRETYPE, and picks the all-day page variants when
     * TypeChecker.is99 accepts it.
     */
    private var preType = 1
    /**
     * Stays an empty string unless the screen opens on position 2, because parseArgs reads the
     * date only for that tab.
     */
    private var currentDate: String? = ""
    /**
     * Picks the kline_right_type titles over weaves_tab, and changes how tab 1 is styled in
     * createTabView.
     */
    private var klineTabs = true

    companion object {
        /**
         * The stock type travels as a string and is parsed back with parseIntOrZero, so a missing
         * value counts as type 0.
         */
        @JvmStatic
        fun start(code: String?, dataType: Int, stockName: String?, position: Int, activity: Activity) {
            val region = Bundle()
            region.putString("stock_code", code)
            region.putString("stock_type", dataType.toString())
            region.putString("stock_name", stockName)
            // The key keeps the spelling current_postion, because parseArgs reads it under exactly
            // this name.
            region.putInt("current_postion", position)
            val intent =
                ChipTabActivity.ChipTabActivityInfo()
                    .setTargetClass(WeavesDetailTabFragment::class.java)
                    .setBundle(region)
                    .setFullScreen(false)
                    .createIntent(activity)
            // With FLAG_ACTIVITY_SINGLE_TOP, Android reuses the host activity when it is already
            // on top instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun start(code: String?, dataType: Int, name: String?, position: Int, activity: Activity, date: String?) {
            val region = Bundle()
            region.putString("stock_code", code)
            region.putString("stock_type", dataType.toString())
            region.putString("stock_name", name)
            region.putInt("current_postion", position)
            region.putString("current_date", date)
            val intent =
                ChipTabActivity.ChipTabActivityInfo()
                    .setTargetClass(WeavesDetailTabFragment::class.java)
                    .setBundle(region)
                    .setFullScreen(false)
                    .createIntent(activity)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }

        /**
         * Sets no starting position, so the tab comes from the caller's bundle when it has one,
         * and otherwise parseArgs falls back to 0.
         */
        @JvmStatic
        fun start(code: String?, dataType: Int, stockName: String?, bundle: Bundle?, activity: Activity) {
            // The caller's bundle is written into directly, so any of its own values for these
            // three keys are overwritten.
            val region = bundle ?: Bundle()
            region.putString("stock_code", code)
            region.putString("stock_type", dataType.toString())
            region.putString("stock_name", stockName)
            val intent =
                ChipTabActivity.ChipTabActivityInfo()
                    .setTargetClass(WeavesDetailTabFragment::class.java)
                    .setBundle(region)
                    .setFullScreen(false)
                    .createIntent(activity)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }

    /**
     * Runs from the pager adapter's listener. In chip mode every page is a chip fragment, so page
     * 0 is used; otherwise the current page is used, and the refresh layout is handed to it only
     * when it is a chip fragment.
     */
    private fun refreshChipFragment(fragment: WeavesDetailTabFragment) {
        val item = fragment.pagerAdapter.getPage(if (fragment.isChipTabActive()) 0 else fragment.currentPosition)
        if (item is ChipDistributionFragment) {
            item.setPullRefreshTarget(fragment.refreshLayout)
        }
    }

    private fun createTabView(
        inflater: LayoutInflater, fragment: WeavesDetailTabFragment, container: ViewGroup?, pos: Int, adapter: PagerAdapter?
    ): View {
        // A non-null inflater goes through the XMLParseInstrumentation wrapper; the other branch
        // calls inflate directly.
        val inflated: View = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.item_account_analysis_tab, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_account_analysis_tab, container, false)
        }
        val view = inflated as LinearLayout
        val textView = view.findViewById<TextView>(R.id.tv_tabItem)
        // In chip mode every tab is centred with dark text and gets no rounded background.
        if (fragment.isChipTabActive()) {
            view.gravity = Gravity.CENTER
            textView.setTextColor(ResourceUtils.getColor(R.color.hszq_text_normal_dark))
        } else {
            // Otherwise the tabs form a segmented strip: tab 0 is rounded on the left and aligned
            // to the end, the last tab is rounded on the right and aligned to the start, and a
            // middle tab is centred. Tab 1 is the last tab when klineTabs is true.
            when (pos) {
                0 -> {
                    view.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    textView.setBackgroundResource(R.drawable.tab_round_left)
                }
                1 -> {
                    view.gravity = if (fragment.klineTabs) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.CENTER
                    if (fragment.klineTabs) {
                        textView.setBackgroundResource(R.drawable.tab_round_right)
                    } else {
                        textView.setBackgroundResource(R.drawable.tab_round_center)
                    }
                }
                2 -> {
                    view.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                    textView.setBackgroundResource(R.drawable.tab_round_right)
                }
            }
        }
        // The title array is read again for every tab, so it follows isChipTabActive at the moment
        // the tab is built.
        textView.text = fragment.getTabTitles()[pos]
        return view
    }

    private val isChipAvailable: Boolean
        get() = CodeConverter.isHKStock(stockType) && QuotesConfig.isNoRealtime

    /**
     * Example: an HK stock while QuotesConfig.isNoRealtime is true, opened on position 2, turns
     * chip mode on; the same stock opened on position 0 does not.
     */
    private fun isChipTabActive(): Boolean = currentPosition == 2 && (isChipAvailable || isChipFutureEnabled)

    private val isChipFutureEnabled: Boolean
        get() = CodeConverter.isUsStock(stockType) && QuotesConfig.isUsRealtime

    override fun getContentLayoutRes(): Int {
        return R.layout.weaves_deal_statistics_activity
    }

    private fun initViews(mainView: View) {
        val fragment = HeaderStockDetailFragment.instance(stockCode, stockType, currentPosition)
        headerFragment = fragment
        replaceChildFragment(R.id.top_stock_detail, fragment, null, false)

        // Registered before onViewCreated sets currentItem, so the study control in the header and
        // currentPosition follow the starting tab as well.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                headerFragment?.setStudyVisible(position == 0)
                currentPosition = position
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        refreshLayout = mainView.findViewById(R.id.ptr_refresh)
        refreshLayout?.disableWhenHorizontalMove(true)
        // Refreshes the header and the chip fragment together.
        refreshLayout?.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                if (isChipTabActive()) {
                    when {
                        // The chosen fragment is kept in chipFragment, so if neither page is a
                        // chip fragment, the one found on an earlier pull is refreshed again.
                        getFragment(0) is ChipDistributionFragment -> chipFragment = getFragment(0) as ChipDistributionFragment
                        getFragment(currentPosition) is ChipDistributionFragment -> chipFragment = getFragment(currentPosition) as ChipDistributionFragment
                    }
                } else {
                    if (getFragment(currentPosition) is ChipDistributionFragment) {
                        chipFragment = getFragment(currentPosition) as ChipDistributionFragment
                    }
                }
                chipFragment?.refresh()
                headerFragment?.refresh()
                // Called straight after the refresh calls return, so the pull indicator does not
                // wait for any data those calls load.
                frame.refreshComplete()
            }

            // Allows pulling only on the third page, which is the chip distribution page outside
            // chip mode.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return currentPosition == 2
            }
        })
    }

    override fun initContentView(view: View) {
        tabLayout = view.findViewById(R.id.smartTabLayout)
        initTabLayout(tabLayout)
        viewPager = view.findViewById(R.id.viewPager)
        val titles: Array<String> = this.tabTitles
        pagerItems = FragmentPagerItems(activity)
        // Pages are added only while the fragment is attached; otherwise the adapter starts with
        // no pages.
        if (isAdded) {
            val count = titles.size
            for (i in 0 until count) {
                val title = titles[i]
                pagerItems.add(FragmentInfo.create(title, getFragmentName(i), getFragmentArgs(i)))
            }
        }
        // The adapter's listener calls refreshChipFragment, which is what links the chip page to
        // the pull-to-refresh layout.
        pagerAdapter = DistributionPagerAdapter(childFragmentManager, pagerItems)
        (pagerAdapter as DistributionPagerAdapter).setListener { refreshChipFragment(this@WeavesDetailTabFragment) }
        viewPager.adapter = pagerAdapter
        // Setting the limit to the number of tabs keeps every page alive while the user switches
        // tabs.
        viewPager.offscreenPageLimit = titles.size

        // Attached after the adapter and after initTabLayout, because SmartTabLayout builds its
        // tabs, through the custom tab view, from the pager's adapter at this point.
        tabLayout.setViewPager(viewPager)

        // 35及之上状态栏要适配一下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(view.findViewById<FrameLayout>(R.id.tabContaint))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Opens the tab requested through the arguments.
        viewPager.currentItem = currentPosition
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.setFontModuleQuoteFragment(this@WeavesDetailTabFragment)
        stockCode = args.getString("stock_code")
        stockType = args.getString("stock_type")
        stockName = args.getString("stock_name")
        currentPosition = args.getInt("current_postion", 0)
        preType = args.getInt("PRETYPE", 1)
        // Only the chip tab uses a date, so other start positions leave currentDate as an empty
        // string.
        if (currentPosition == 2) {
            currentDate = args.getString("current_date")
        }
        // False only when the type is a market stock type and the whitelist check for BIZ_TYPE_27
        // passes; any other combination gives the kline titles.
        klineTabs = !StockTypeUtil.isMarketStockType(StringUtils2.parseIntOrZero(stockType)) || !WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_27)
        return super.parseArgs(context, args)
    }

    /**
     * Chip mode uses the weaves_tab_chip titles; otherwise klineTabs chooses between the two
     * remaining arrays.
     */
    override fun getTabTitles(): Array<String> {
        if (isChipTabActive()) {
            return resources.getStringArray(R.array.weaves_tab_chip)
        }
        return resources.getStringArray(if (klineTabs) R.array.kline_right_type else R.array.weaves_tab)
    }

    override fun initTabLayout(tabLayout: SmartTabLayout) {
        super.initTabLayout(tabLayout)
        tabLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        val mInflater = LayoutInflater.from(tabLayout.context)
        tabLayout.setCustomTabView { tabContainerView, pos, adapter -> createTabView(mInflater, this@WeavesDetailTabFragment, tabContainerView, pos, adapter) }
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        val intStockType = StringUtils2.parseIntOrZero(stockType)
        // In chip mode every position returns ChipDistributionFragment, whatever the index.
        if (isChipTabActive()) {
            return ChipDistributionFragment::class.java
        }
        when (position) {
            // Example: a US-type stock whose preType passes is99 gets AllDayUsWeaveDetailFragment
            // on page 0; the same stock with any other preType gets UsWeaveDetailFragment. Types
            // that are neither US nor category Z get WeaveDetailsFragment.
            0 -> return if (StockTypeUtil.isUsType(intStockType) || FutureDataTypeUtil.isCategoryZ(intStockType)) {
                if (TypeChecker.is99(preType)) AllDayUsWeaveDetailFragment::class.java
                else UsWeaveDetailFragment::class.java
            } else WeaveDetailsFragment::class.java
            1 -> return if (TypeChecker.is99(preType)) AllDayUsDealStatisticsFragment::class.java
            else DealStatisticsFragment::class.java
            2 -> return ChipDistributionFragment::class.java
            else -> throw IllegalArgumentException("position 不合法")
        }
    }

    /**
     * Every page gets the same arguments whatever the position, including currentDate, which may
     * be empty or null.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        bundle.putString("stock_code", stockCode)
        bundle.putString("stock_type", stockType)
        bundle.putString("stock_name", stockName)
        bundle.putString("current_date", currentDate)
        bundle.putInt("PRETYPE", preType)
        return bundle
    }
}
