/*
 * Hosts the real-trade page: a header made of four child fragments above a two-tab pager (Hong
 * Kong, US) whose pages are RealTradeTabDetailFragment instances. initContentView fills the tab
 * titles, picks the default tab by time of day and adds the header fragments. initTabLayout builds
 * the custom tab views, restyles them on page change and registers with EventBus2; onDestroyView
 * unregisters. A skin change only sets a flag, and the tabs are restyled on the next onResume. A
 * refresh is passed on to every header fragment and every tab page.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.real_trades.net.RealTradeAPI
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.TabAppBarFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import app.analytics.community.CommunityTradeTracker
import java.util.Objects
import eventbus.EventBus2
import refresh.config.AutoRefreshListener

@Instrumented
class RealTradeContainerFragment : TabAppBarFragment(), EventBus2.EventListener, AutoRefreshListener {
    private lateinit var appBarContent2: View
    private lateinit var tabRoot: FrameLayout
    private var selectedPosition = 0
    private var needsTabUpdate = false

    override fun getContentLayoutRes(): Int {
        return R.layout.sc_fragment_real_trade
    }

    override fun getHeaderLayoutRes(): Int {
        return -1
    }

    override fun getPageTitle(): String {
        return "实盘空间"
    }

    private var tabTitles: ArrayList<String> = ArrayList()
    override fun getTabTitles(): Array<String> {
        return tabTitles.toTypedArray()
    }

    /**
     * The market type is the tab index as a string, so "0" goes with the Hong Kong tab and "1"
     * with the US tab, following the order of tabTitles.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        bundle.putString("real_trade_market_type", "$position")
        return bundle
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return RealTradeTabDetailFragment::class.java
    }

    private val bannerFragment: ShareTradeBannerFragment = ShareTradeBannerFragment()
    private val hotFragment: RealTradeHotFragment = RealTradeHotFragment()
    private val subFragment: RealTradeSubFragment = RealTradeSubFragment()
    private val dynamicFragment: RealTradeDynamicFragment = RealTradeDynamicFragment()

    override fun initContentView(view: View) {
        // Clearing first keeps the titles from doubling when the view is created again.
        tabTitles.clear()
        tabTitles.add(ResourceUtils.getStringById(R.string.sc_text_real_trade_hk))
        tabTitles.add(ResourceUtils.getStringById(R.string.sc_text_real_trade_us))
        //在08:00至18:00之间默认选中港股，否则选中美股
        val tradingHours = DateUtil2.isInTimeRange(null, "08:00:00", "18:00:00")
        // At 09:30 the Hong Kong tab (0) is chosen; at 20:00 the US tab (1) is chosen.
        selectedPosition = if (tradingHours) {
            0
        } else {
            1
        }
        // The titles and selectedPosition are already set before the base class builds its
        // content.
        super.initContentView(view)
        appBarContent2 = view.findViewById<View>(R.id.appBarContent)
        tabRoot = view.findViewById<FrameLayout>(R.id.tabRoot)
        // Only bannerFragment is checked, because all four fragments are added in a single
        // transaction; this keeps them from being added twice when the view is rebuilt.
        if (!bannerFragment.isAdded) childFragmentManager.beginTransaction()
            .add(R.id.appBarContent, bannerFragment)
            .add(R.id.appBarContent, hotFragment)
            .add(R.id.appBarContent, dynamicFragment)
            .add(R.id.appBarContent, subFragment).commitAllowingStateLoss()
        selectTab5(selectedPosition)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout1, verticalOffset ->
            this.verticalOffset = verticalOffset
            // The bar counts as collapsed only when the offset equals the full scroll range; for
            // example, with a range of 300, only an offset of -300 counts. Any other offset gives
            // the rounded background.
            if (Math.abs(verticalOffset)
                == appBarLayout.totalScrollRange
            ) {
                //顶部栏折叠完成。
                tabRoot.setBackgroundResource(R.color.hs_foreground)
            } else if (Math.abs(verticalOffset)
                != appBarLayout.totalScrollRange
            ) {
                tabRoot.setBackgroundResource(R.drawable.sc_ffffff_radius_half_24)
            }
        })
    }

    override fun onSkinChanged() {
        // Restyling is put off until onResume, which reads this flag.
        needsTabUpdate = true
    }

    override fun onResume() {
        super.onResume()
        if (needsTabUpdate) {
            val tabLayout = tabLayout
            updateTabStyles(tabLayout, selectedPosition)
            needsTabUpdate = false
        }
    }

    private fun updateTabStyles(tabLayout: SmartTabLayout, selectedPosition: Int) {
        // Keeps the same selected and unselected styling as the custom tab view in initTabLayout,
        // so the two must change together.
        for (i in tabTitles.indices) {
            val tabText =
                tabLayout.getTabAt(i).findViewById<TextView>(R.id.tabRealTradeName)
            val realTabRoot =
                tabLayout.getTabAt(i).findViewById<ConstraintLayout>(R.id.realTabRoot)

            if (i == selectedPosition) {
                tabText.paint.isFakeBoldText = true
                tabText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                realTabRoot.setBackgroundResource(R.drawable.sc_ffffff_radius_8)
            } else {
                tabText.paint.isFakeBoldText = false
                tabText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                realTabRoot.background = null
            }
        }
    }

    override fun initTabLayout(tabLayout: SmartTabLayout?) {
        // This is paired with the unregister call in onDestroyView.
        EventBus2.getInstance().register(this)
        tabLayout?.setCustomTabView { container, position, adapter ->
            val inflater = LayoutInflater.from(activity)
            // inflater 非空时经 XMLParseInstrumentation 加载布局
            val view = if (!Objects.nonNull(inflater)) {
                inflater.inflate(R.layout.sc_tab_real_trade, container, false)
            } else {
                XMLParseInstrumentation.inflate(
                    inflater, R.layout.sc_tab_real_trade,
                    container, false
                )
            }
            val tabText =
                view.findViewById<TextView>(R.id.tabRealTradeName)
            val realTabRoot =
                view.findViewById<ConstraintLayout>(R.id.realTabRoot)
            val ivRealTradeGuide =
                view.findViewById<ImageView>(R.id.ivRealTradeGuide)

            tabText.text = tabTitles[position]
            // 设置tab的宽度
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            // Two tabs share the screen width minus 36dp; for example, on a 1080px screen at 3x
            // density: (1080 - 108) / 2 = 486px each.
            val tabWidth: Int = (UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(36)) / 2
            layoutParams.width = tabWidth

            if (position == selectedPosition) {
                tabText.paint.isFakeBoldText = true
                tabText.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                realTabRoot.setBackgroundResource(R.drawable.sc_ffffff_radius_8)
            } else {
                tabText.paint.isFakeBoldText = false
                tabText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                realTabRoot.background = null
            }
            view.layoutParams = layoutParams
            ivRealTradeGuide.setOnClickListener {
                // The guide icon opens the dialog on the parent fragment manager.
                RealTradeGuideDialog.dialogShow(parentFragmentManager)
            }
            view
        }

        tabLayout?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Stored so that a restyle after a skin change in onResume marks the right tab.
                selectedPosition = position
                // 更新样式
                updateTabStyles(tabLayout, position)
                // Position 0 is reported as the Hong Kong market and any other position as the US
                // market.
                CommunityTradeTracker.trackTradeClick(
                    "港美股tab位",
                    if (position == 0) "港股市场" else "美股市场"
                )
                CommunitySensorManager.sqFieldPageView("实盘空间", tabTitles[position])
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun onAutoRefresh() {
        val layoutParams: CoordinatorLayout.LayoutParams =
            appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior =
            layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            // Sets the app bar offset back to 0 so the bar is fully expanded before the refresh
            // starts.
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
        ptrFrame?.autoRefresh(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus2.getInstance().unregister(this)
        needsTabUpdate = false
    }

    override fun onRefresh() {
        bannerFragment.bindData()
        hotFragment.onRefresh()
        subFragment.onRefresh()
        dynamicFragment.onRefresh()
        // Each title has one tab page, and each page is cast to RealTradeTabDetailFragment and
        // refreshed.
        for (i in tabTitles.indices) {
            (getFragment(i) as RealTradeTabDetailFragment).onRefresh()
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs every time the page becomes visible, not only the first time.
        reportShareView()//实盘空间曝光上报
    }

    /**
     * 实盘空间曝光上报
     */
    private fun reportShareView() {
        // The report result is ignored because onResult does nothing.
        RealTradeAPI.realTradeSocialApi().shareViewReport()
            .observe(object : BaseFragment.ValueObserver<BaseBean>() {
                override fun onResult(data: BaseBean) {
                }
            })
    }
}
