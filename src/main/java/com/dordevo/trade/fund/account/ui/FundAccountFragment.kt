/*
 * Hosts a fund account screen with an asset summary child fragment at the top and a two-page pager
 * (holdings, application records) under a tab strip; pull-to-refresh comes from the base class.
 * The router injects the currency code into fundType, and initViewModel converts it. The converted
 * type then drives the pager, the history button's launch arguments and event tracking.
 * onCreateView builds the views once, wiring setup, listeners and LiveData observers in that
 * order. Page changes restyle tabs, toggle the history button and publish a shared tab index,
 * while app bar offsets go to the activity-scoped FundVM.
 */
package com.dordevo.trade.fund.account.ui

import android.animation.ArgbEvaluator
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.trade.R
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.common.utils.TabViewPagerHelper
import com.dordevo.trade.fund.account.ui.base.BaseFundListFragment
import com.dordevo.trade.fund.account.util.CurrencyTypes
import com.dordevo.trade.fund.account.util.ICurrencyType
import com.dordevo.trade.fund.account.vm.FundAccountVM
import com.dordevo.trade.fund.home.FundVM
import com.dordevo.trade.tradetab.TradeTabEventVM
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.EventTracker2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.ui.click.SingleClickListener
import trade.binding.FundAccountBinding

/**
 * 资金账户UI入口类
 */
class FundAccountFragment : HsPullLoadFragment<FundAccountVM>() {
    /**
     * 货币类型
     */
    @Autowired(name = "args_key_fund_type")
    @JvmField
    var fundType: String = ""
    /**
     * Created in initView and placed into asset_info_container through the child fragment manager.
     */
    private lateinit var assetInfoFragment: FundAssetInfoFragment
    /**
     * Kept across view recreation: onCreateView inflates only when this is null, so setup runs
     * once and the same root is returned. Every later access uses !!, so it must be set before any
     * listener or observer fires.
     */
    private var binding: FundAccountBinding? = null
    /**
     * Templates for setTabCountText; their size also bounds tab indices in updateTabStyles and
     * setTabTextColor.
     */
    private lateinit var tabTitles: Array<String>
    private lateinit var pagerAdapter: MyPagerAdapter
    /**
     * How far the app bar has collapsed, as a positive number from the negated AppBarLayout
     * offset. It is remembered so notifyVisible can republish it.
     */
    private var scrollOffset = 0

    /**
     * 接收传过来的参数fundType
     */
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so fundType is filled before the base class asks
        // initViewModel for the view model.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Reuses the existing binding on view recreation instead of registering listeners and
        // observers a second time.
        if (binding == null) {
            binding = FundAccountBinding.inflate(inflater, container, false)
            initView()
            initListeners()
            observeLiveData()
        }
        return binding!!.root
    }

    /**
     * Turns off load-more, so the layout only supports pull-to-refresh.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        binding!!.refreshLayout.setEnableLoadMore(false)
        return binding!!.refreshLayout
    }

    override fun initViewModel(): FundAccountVM {
        // The view model is scoped to this fragment. The raw router string is mapped through
        // CurrencyTypes.forCode before any view code reads viewModel.fundType.
        return ViewModelProvider(this).get(FundAccountVM::class.java).apply {
            this.fundType = CurrencyTypes.forCode(this@FundAccountFragment.fundType)
        }
    }

    companion object {

        /**
         * Stores the value under the same key the Autowired field reads, so ARouter injection in
         * onAttach recovers it.
         */
        fun config(fundType: String): Bundle {
            return Bundle().also {
                it.putString("args_key_fund_type", fundType)
            }
        }

        /**
         * Even when created directly, fundType still arrives through injection of these arguments.
         */
        fun newInstance(fundType: String): FundAccountFragment {
            return FundAccountFragment().apply {
                arguments = config(fundType)
            }
        }
    }

    private fun initView() {

        // Replace with tag "top" keeps a single asset info fragment in the container.
        assetInfoFragment = FundAssetInfoFragment.newInstance()
        childFragmentManager.beginTransaction().replace(
            R.id.asset_info_container, assetInfoFragment, "top"
        ).commit()

        // Using the child fragment manager ties the page fragments' lifecycle to this fragment.
        pagerAdapter = MyPagerAdapter(childFragmentManager, viewModel.fundType)
        binding!!.viewPager.adapter = pagerAdapter



        // Tab taps jump without animation; swipe transitions are covered by the colour blending in
        // onPageScrolled.
        binding!!.tabLayout.setViewPagerSmoothScroll(false)
        binding!!.tabLayout.setViewPager(binding!!.viewPager)

        tabTitles = arrayOf(
            String.format("", ResourceToolExt.toResStr(R.string.ts_tab_holding), ""),
            String.format("", ResourceToolExt.toResStr(R.string.ts_fund_application_record), "")
        )
        // 设置Tab标题
        binding!!.tabLayout.setTabs(*tabTitles)
        // Tab 0 (holdings) reports 1, and any other tab reports 2.
        binding!!.tabLayout.setOnTabClickListener { setTabClickSelection ->
            when (setTabClickSelection) {
                0 -> {
                    ConditionOrderTracker.instance.reportPositionAndRecordView(1)
                }
                else -> {
                    ConditionOrderTracker.instance.reportPositionAndRecordView(2)
                }
            }
        }

        // Styles the starting page directly, since onPageSelected is not called for it.
        updateTabStyles(binding!!.viewPager.currentItem)
        updateHistoryButtonVisibility(binding!!.viewPager.currentItem)

        // Placeholder counts shown until tabCountLD delivers real values.
        setTabCountText(0, "--")
        setTabCountText(1, "-/-")
    }

    /**
     * 页码监听
     */
    private fun initListeners() {
        binding!!.viewPager.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Example: swiping from page 0 at positionOffset 0.5 gives both tabs the midpoint of
            // the primary and secondary colours. At 1.0, tab 0 is fully secondary and tab 1 fully
            // primary.
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                // 按滑动进度渐变当前Tab与下一个Tab的文字颜色
                val fromColor = argbEvaluator.evaluate(
                    positionOffset, primaryTextColor, secondaryTextColor
                ) as Int

                val toColor = argbEvaluator.evaluate(
                    positionOffset, secondaryTextColor, primaryTextColor
                ) as Int
                setTabTextColor(position, fromColor)
                // On the last page, position + 1 equals the tab count, and setTabTextColor ignores
                // it.
                setTabTextColor(position + 1, toColor)
            }

            // Publishes the selected index globally, then restyles the tabs and toggles the
            // history button.
            override fun onPageSelected(pos: Int) {
                TradeTabEventVM.setPageFunctionIndex(pos)
                updateTabStyles(pos)
                updateHistoryButtonVisibility(pos)
            }
        })

        // Taps arrive through onMultiClick. It opens the history list with the current currency
        // type as its argument and logs the click with the currency name.
        binding!!.tvLookHistory.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {

                TransCommonActivity.start(
                    context,
                    HistoryOrderListFragment::class.java,
                    BaseFundListFragment.config(viewModel.fundType.toString())
                )
                EventTracker2.logEventArgs(
                    "Trade_Fund_OperateClicks",
                    "",
                    arrayOf("para", ""),
                    arrayOf("type", viewModel.fundType.getName()),
                    arrayOf("from", "")
                )
            }
        })
        // The offset is zero or negative as the bar collapses, hence the negation.
        binding!!.appBar.addOnOffsetChangedListener(
            AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appbar, offset ->
                scrollOffset = -offset
                // Only the visible fragment writes to the activity-scoped FundVM, so hidden
                // instances do not overwrite its scroll value.
                if (isVisibleToUser()) {
                    fundViewModel.scrollYLD.setValue(scrollOffset)
                }
            })
    }

    /**
     * 数据监听
     */
    private fun observeLiveData() {

        // A global jump request selects the list tab; a null pair falls back to tab 0.
        TradeTabEventVM.getGlobal().jumpLiveData
            .observe(this) { tabIndex: TradeTabEventVM.TabIndexPair? ->
            run {
                binding!!.viewPager.setCurrentItem(tabIndex?.listTabIndex ?: 0)
            }
        }

        // Each pair is (tab index, count text). Null or empty lists are ignored, and
        // setTabCountText drops indices past the titles.
        viewModel.tabCountLD.observe(this) { items: List<Pair<Int, String>>? ->
            if (items.isNullOrEmpty()) {
                return@observe
            }

            for (pair in items) {
                setTabCountText(pair.first, pair.second)
            }
        }
    }

    /**
     * @param pos     index of the tab
     * @param text 填入Tab标题的文本
     */
    private fun setTabCountText(pos: Int, text: String) {
        // Indices beyond the title array are skipped; negative indices are not checked here.
        if (pos >= this.tabTitles.size) {
            return
        }

        // Formats the template with text and writes the result into the tab's tv_tabItem view.
        val tabTitle = String.format(this.tabTitles[pos], text)
        TabViewPagerHelper.setTabText(
            this.binding!!.tabLayout,
            pos,
            tabTitle,
            R.id.tv_tabItem
        )
    }

    /**
     * 次要的文字颜色
     */
    private val secondaryTextColor: Int
        get() = ResourceToolExt.toResColor(R.color.hs_text_second)

    /**
     * 主文字颜色
     */
    private val primaryTextColor: Int
        get() = ResourceToolExt.toResColor(R.color.hs_text_primary)

    /**
     * @param selectPos position in the viewPager
     */
    private fun updateTabStyles(selectPos: Int) {
        // The selected tab gets 18dp primary-coloured text and the others 15dp secondary text.
        // Tabs that are not TextViews are skipped.
        for (j in this.tabTitles.indices) {
            val tab = this.binding!!.tabLayout.getTabAt(j)
            val tabTitleTV = tab as? TextView ?: continue
            if (selectPos == j) {
                tabTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18f.dpToPx())
                tabTitleTV.setTextColor(this.primaryTextColor)

            } else {
                tabTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, 15f.dpToPx())
                tabTitleTV.setTextColor(this.secondaryTextColor)
            }
        }
    }

    /**
     * The bounds check covers both neighbours passed in from onPageScrolled.
     */
    private fun setTabTextColor(position: Int, @ColorInt color: Int) {
        if (position < 0 || position >= this.tabTitles.size) {
            return
        }

        val tab = this.binding!!.tabLayout.getTabAt(position)
        val tabTitleTV = tab as? TextView ?: return
        tabTitleTV.setTextColor(color)
    }

    /**
     * 切换tab后，控制GONE显示
     */
    private fun updateHistoryButtonVisibility(selectPos: Int) {
        // Shows the history button only on the application record page (index 1).
        val isHistoryTab = selectPos == 1
        binding!!.tvLookHistory.setVisibility(if (isHistoryTab) View.VISIBLE else View.GONE)
    }

    /**
     * A single evaluator is reused for every scroll callback.
     */
    private val argbEvaluator = ArgbEvaluator()

    /**
     * Page stay is tracked only on the first visibility, and tab counts reload only on later ones.
     * The scroll offset is republished every time so the activity sees this fragment's position.
     */
    override fun notifyVisible(isFirstVisiableEver: Boolean) {
        super.notifyVisible(isFirstVisiableEver)
        if (isFirstVisiableEver) {
            this.trackPageStay()
        }
        fundViewModel.scrollYLD.value = scrollOffset

        if (!isFirstVisiableEver) {
            viewModel.loadTabCounts()
        }

        ConditionOrderTracker.instance.reportFundAccountView(viewModel.fundType.getName())
    }

    override fun getPageTitle(): String {
        return viewModel.fundType.getName() + ""
    }

    /**
     * Activity-scoped, so the host activity and other fragments share this instance.
     */
    private val fundViewModel: FundVM by activityViewModels()
    private fun trackPageStay() {
        EventTracker2.logEventArgs(
            "Trade_staypagetype",
            "交易页面浏览统计",
            arrayOf("", if (viewModel.fundType.isDollar()) "" else "")
        )
    }

    /**
     * ViewPager
     */
    private class MyPagerAdapter(fm: FragmentManager, fundType: ICurrencyType) :
        FragmentPagerAdapter(fm) {
        /**
         * Both page fragments are created eagerly when the adapter is built. getItem returns these
         * same instances for the adapter's lifetime.
         */
        private val fragments: MutableList<Fragment> = ArrayList()

        init {
            fragments.add(FundsPositionListFragment.newInstance())
            fragments.add(FundsApplyRecordFragment.newInstance())
        }

        /**
         * Two pages, matching the two tab titles.
         */
        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }
}
