/*
 * Shows live-review category tabs under a collapsible app bar, with a live-streaming child
 * fragment at the top of the bar and a LiveReviewTabDetailFragment on each pager page. Tab titles,
 * category codes and the starting tab come from the arguments. tabTypes holds one category per
 * tab: it is seeded from a JSON argument and replaced by queryLiveReviewType results.
 * refreshCurrentTab reads tabTypes[currentTab] to fill the subscription header, and the header's
 * button sends categoryRemind, whose callback updates the button and the type's isRemind. A
 * one-time guide collapses the app bar, leaves tab 0 and shows the guide after a delay.
 */
package com.draledor.stock.weibo.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import api.ApiServices
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.community.R
import com.dordevo.community.guide.CommunityGuideHelper
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.LiveTypeBean
import com.dordevo.platformcomm.platform.bean.Type
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.TabAppBarFragment
import com.draledor.stock.tool.LoginStateUtil
import com.ogaclejapan.smarttablayout.SmartTabLayout
import common.json.JsonParser
import app.bus.event.FlagCount
import app.mission.PointToast
import eventbus.EventBus2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import handler.HandlerUtil
import java.util.ArrayList
import kotlin.math.abs

class LiveTabFragment : TabAppBarFragment(), EventBus2.EventListener {
    private var subscriptionRoot: LinearLayout? = null
    private var subscriptionButton: TextView? = null
    private var subscriptionDesc: TextView? = null
    private var guideRoot: LinearLayout? = null
    /**
     * Mirrors the persisted live_guide_has_show preference read in initContentView, so the body of
     * showGuideOnce runs at most once per install.
     */
    private var guideShown = false

    private lateinit var appBarContent: View
    /**
     * Set by showGuideOnce and cleared by onGuideFinished; while it is true, notifyVisible does
     * not reload the categories.
     */
    private var guideShowing = false
    /**
     * Indexes tabTitles, tabCategoryCodes and tabTypes together; onPageSelected keeps it in step
     * with the pager.
     */
    private var currentTab = 0
    /**
     * Set by onSkinChanged and consumed by onResume, which restyles the tabs and header once and
     * then clears it.
     */
    private var needsRefresh = false

    // tab 标题
    private var tabTitles: ArrayList<String> = ArrayList()

    // 对应后台配置id
    private var tabCategoryCodes: ArrayList<String> = ArrayList()

    /**
     * Added into the appBarContent container in initContentView; onRefresh forwards
     * pull-to-refresh to it.
     */
    private var liveStreamingFragment: LiveStreamingFragment = LiveStreamingFragment()
    /**
     * After any category load, index 0 is an empty placeholder Type, so server categories start at
     * index 1. The list can also be shorter than tabTitles.
     */
    private var tabTypes: MutableList<Type> = ArrayList()

    /**
     * Requests remindType for the current tab's category code. The callback captures the type and
     * title when it is created, so the reply still applies to the category that was clicked.
     */
    private fun updateRemind(remindType: Int) {
        val type = tabTypes[currentTab]
        ApiServices.getSocialApi().categoryRemind(
            type.code,
            remindType
        ).subscribe(CategoryRemindCallback(remindType))
    }

    companion object {
        /**
         * A logged-out user is sent to login and no request is made. Otherwise a type whose
         * isRemind is true sends 1, while false or null sends 0, so each click toggles the state;
         * CategoryRemindCallback treats 0 as subscribe and 1 as cancel.
         */
        private fun onSubscribeClick(type: Type, liveTabFragment: LiveTabFragment, v: View?) {
            if (LoginStateUtil.isTokenEmpty()) {
                LoginStateUtil.needLogin()
                return
            }
            if (type.isRemind == true) {
                liveTabFragment.updateRemind(1)
            } else {
                liveTabFragment.updateRemind(0)
            }
        }

        /**
         * Without a guideRoot view the guide is skipped and guideShowing is cleared at once;
         * otherwise it is cleared when the helper's completion lambda runs.
         */
        private fun showGuide(liveTabFragment: LiveTabFragment) {
            val guide = liveTabFragment.guideRoot
            if (guide == null) {
                onGuideFinished(liveTabFragment)
                return
            }

            CommunityGuideHelper.showLiveCategoryGuide(liveTabFragment, guide) {
                onGuideFinished(
                    liveTabFragment
                )
            }
        }

        private fun onGuideFinished(liveTabFragment: LiveTabFragment) {
            liveTabFragment.guideShowing = false
        }

        /**
         * Stores the offset on the base class, then clamps the description to one line only when
         * the bar is fully collapsed and to two lines otherwise. For example, with
         * totalScrollRange 300, an offset of -300 gives one line and -120 gives two. maxLines is
         * written only when it differs.
         */
        private fun onAppBarOffsetChanged(
            liveTabFragment: LiveTabFragment,
            appBarLayout: AppBarLayout?,
            verticalOffset: Int
        ) {
            liveTabFragment.verticalOffset = verticalOffset

            val totalScroll = liveTabFragment.appBarLayout.totalScrollRange
            val offset = abs(verticalOffset)
            // 滚动到最大范围
            if (offset == totalScroll) {
                if (liveTabFragment.subscriptionDesc?.maxLines != 1) {
                    liveTabFragment.subscriptionDesc?.maxLines = 1
                }
            } else if (offset != totalScroll) {
                if (liveTabFragment.subscriptionDesc?.maxLines != 2) {
                    liveTabFragment.subscriptionDesc?.maxLines = 2
                }
            }
        }


        /**
         * Builds one custom tab label for SmartTabLayout. Margins are 15dp start on the first tab,
         * 10dp start plus 15dp end on the last, and 10dp start elsewhere; with a single tab only
         * the first-tab branch runs, so there is no end margin. The tab at currentTab starts in
         * the same checked style that highlightTab applies.
         */
        private fun createTabView(
            liveTabFragment: LiveTabFragment,
            container: ViewGroup,
            position: Int,
            adapter: PagerAdapter
        ): View {
            val inflater = LayoutInflater.from(
                liveTabFragment.activity
            )
            val root = inflater.inflate(
                R.layout.item_tab_hs_course,
                container,
                false
            ) as LinearLayout
            val textTab = root.findViewById<TextView>(
                R.id.tabName
            )
            textTab.text = liveTabFragment.tabTitles[position]
            val layoutParams = root.layoutParams as LinearLayout.LayoutParams
            if (position == 0) {
                layoutParams.marginStart = UiUtil.dipToPxInt(15)
            } else if (position == liveTabFragment.tabTitles.size - 1) {
                layoutParams.marginStart = UiUtil.dipToPxInt(10)
                layoutParams.marginEnd = UiUtil.dipToPxInt(15)
            } else {
                layoutParams.marginStart = UiUtil.dipToPxInt(10)
            }
            if (position == liveTabFragment.currentTab) {
                textTab.paint.setFakeBoldText(true)
                textTab.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                textTab.setBackgroundResource(R.drawable.bg_social_tab_check)
            } else {
                textTab.paint.setFakeBoldText(false)
                textTab.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                textTab.setBackgroundResource(R.drawable.bg_social_tab_uncheck)
            }
            root.layoutParams = layoutParams
            return root
        }
    }

    /**
     * Restyles every tab so that only position gets the checked colour, background and fake bold.
     * It expects the tab layout to hold one tab per tabTitles entry.
     */
    private fun highlightTab(tabLayout: SmartTabLayout, position: Int) {
        for (i in tabTitles.indices) {
            val tab = tabLayout.getTabAt(i)
            val textTab = tab.findViewById<TextView>(R.id.tabName)
            if (i == position) {
                textTab.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
                textTab.setBackgroundResource(R.drawable.bg_social_tab_check)
                textTab.paint.setFakeBoldText(true)
            } else {
                textTab.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                textTab.setBackgroundResource(R.drawable.bg_social_tab_uncheck)
                textTab.paint.setFakeBoldText(false)
            }
        }
    }

    //直播回看Category
    private fun loadLiveReviewTypes() {
        // The result replaces tabTypes through LiveReviewTypeCallback; tabTitles and
        // tabCategoryCodes stay as they are.
        ApiServices.getSocialApi().queryLiveReviewType()
            .subscribe(LiveReviewTypeCallback())
    }

    /**
     * Subscribed shows the taken text in the accent colour with no icon. Unsubscribed shows the
     * take text in white on a gradient with a leading subscription icon. It does nothing before
     * the button view is bound.
     */
    private fun updateSubscriptionButton(isRemind: Boolean) {
        val buttonView = subscriptionButton ?: return
        if (isRemind) {
            buttonView.setText(ResourceUtils.getStringById(R.string.sc_live_has_take))
            buttonView.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            buttonView.background = ResourceUtils.getDrawable(
                activity,
                R.drawable.sc_f5a623_radius
            )
            buttonView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            buttonView.setText(ResourceUtils.getStringById(R.string.sc_live_take))
            buttonView.setTextColor(ResourceUtils.getColor(R.color.common_white))
            buttonView.background = ResourceUtils.getDrawable(
                activity,
                R.drawable.sc_fed331_radius_gradient
            )
            buttonView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.sc_icon_live_subscription,
                0,
                0,
                0
            )
        }
    }

    private fun refreshCurrentTab() {
        // tabTypes can be empty, for example with no JSON argument, or hold only the placeholder
        // after a failed load. The header is then left unchanged.
        if (currentTab >= tabTypes.size) {
            return
        }
        val type = tabTypes[currentTab]
        subscriptionRoot?.let {
            // The first tab and any type without a description hide the header; for example,
            // currentTab 2 with a non-empty desc shows it.
            val isVisible = !(currentTab == 0 || type.desc.isNullOrEmpty())
            //设置可见性
            it.visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        subscriptionDesc?.text = tabTypes[currentTab].desc
        // A logged-out user always sees the unsubscribed button, whatever isRemind holds.
        val isRemind: Boolean = if (LoginStateUtil.isTokenEmpty()) {
            // 未登录
            false
        } else {
            type.isRemind == true
        }
        updateSubscriptionButton(isRemind)
        // The listener is rebound on every refresh so that a click acts on the type of the tab
        // shown at that moment.
        subscriptionButton?.setOnClickListener { v -> onSubscribeClick(type, this, v) }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_hs_course
    }

    override fun getHeaderLayoutRes(): Int {
        return -1
    }

    /**
     * Each detail page gets the category code and title at its position, so both argument lists
     * need an entry for every tab.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val args = Bundle()
        args.putString("live_preview_category_code", tabCategoryCodes[position])
        args.putString("live_title", tabTitles[position])
        return args
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return LiveReviewTabDetailFragment::class.java
    }

    override fun getTabTitles(): Array<String> {
        return tabTitles.toTypedArray<String>()
    }

    /**
     * Restyling is deferred to the next onResume rather than done here.
     */
    override fun onSkinChanged() {
        this.needsRefresh = true
    }

    /**
     * 回看刷新
     */
    fun refreshList() {
        // Nothing happens while ptrFrame is null.
        ptrFrame?.autoRefresh(false)
    }

    /**
     * 初始化
     */
    override fun initContentView(layout: View) {
        // Casting a missing list to ArrayList throws, so both the title and code lists are
        // required arguments.
        tabTitles = arguments?.getStringArrayList("live_review_title") as ArrayList<String>
        tabCategoryCodes =
            arguments?.getStringArrayList("live_review_category_code") as ArrayList<String>
        currentTab = arguments?.getInt("live_review_current_tab") ?: 0

        val tabTypeBeanString = arguments?.getString("live_tab_type_bean")
        // Only a non-empty string starting with "[" is parsed; anything else leaves tabTypes empty
        // until a category load fills it.
        if (!tabTypeBeanString.isNullOrEmpty()) {
            // JSON 数组格式
            if (tabTypeBeanString.startsWith("[")) {
                tabTypes = JsonParser.parseArray(
                    tabTypeBeanString,
                    Type::class.java
                )
            }
        }

        // Runs after the argument lists are filled, so getTabTitles and getFragmentArgs already
        // see them.
        super.initContentView(layout)
        guideShown = PreferenceStore.getDefault().getBoolean("live_guide_has_show")

        // The streaming fragment fills the appBarContent container; commitAllowingStateLoss does
        // not throw if state has already been saved.
        childFragmentManager.beginTransaction().add(
            R.id.appBarContent,
            liveStreamingFragment
        ).commitAllowingStateLoss()
        this.subscriptionRoot = layout.findViewById(
            R.id.rootSubscription
        )
        this.subscriptionButton = layout.findViewById(
            R.id.tvSubscription
        )
        this.subscriptionDesc = layout.findViewById(
            R.id.tvDescSubscription
        )
        this.guideRoot = layout.findViewById(R.id.guideRoot)

        val appBarContent = layout.findViewById<View>(R.id.appBarContent)
        this.appBarContent = appBarContent

        // The header and selected tab come from the argument tab; the header stays as laid out if
        // tabTypes has no entry for that tab.
        refreshCurrentTab()
        selectTab5(currentTab)
        // onLoginChanged is sticky, so a FlagCount posted earlier is delivered right after this
        // registration and triggers a refresh.
        EventBus.getDefault().register(this)

        // 监听 AppBarLayout 滚动事件
        appBarLayout.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(
                    this,
                    appBarLayout,
                    verticalOffset
                )
            }
        )
    }

    /**
     * EventBus2 is registered here and EventBus in initContentView; onDestroyView unregisters
     * both.
     */
    override fun initTabLayout(tabLayout: SmartTabLayout?) {
        // 注册订阅消息
        EventBus2.getInstance()
            .register(this)

        if (tabLayout != null) {
            tabLayout.setCustomTabView { container, position, adapter ->
                createTabView(
                    this,
                    container,
                    position,
                    adapter
                )
            }
        }

        if (tabLayout != null) {
            tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // currentTab is updated first because highlightTab and refreshCurrentTab both read
                // it.
                override fun onPageSelected(position: Int) {
                    currentTab = position
                    highlightTab(tabLayout, position)
                    refreshCurrentTab()
                    CommunitySensorManager
                        .reportProgramTabClick(tabTitles[position])
                    LiveGrowingioManager.trackCategoryClick(
                        "直播分类", tabTitles[position], ""
                    )
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }
            })
        }
    }

    /**
     * Refreshes only while the streaming child reports a live stream and is not already
     * refreshing, so refreshes do not overlap.
     */
    fun refreshStreamIfNeeded() {
        if (liveStreamingFragment.isLive()) {
            if (!liveStreamingFragment.isRefreshing()) {
                refreshList()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // 取消订阅消息
        EventBus2.getInstance()
            .unregister(this)
        // Drops a pending skin restyle so that it is not applied after the view is rebuilt.
        this.needsRefresh = false
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(
        sticky = true,
        threadMode = ThreadMode.MAIN
    )
    /**
     * Runs on every login change, including the sticky replay at registration, so remind states
     * can be reloaded for the new login.
     */
    fun onLoginChanged(loginChanged: FlagCount) {
        refreshList()
    }

    /**
     * pull to refresh
     */
    override fun onRefresh() {
        // Refreshes the streaming child. When hosted by CommunityLiveContainer, it also asks the
        // parent to reload the categories and hands it the current tab.
        super.onRefresh()

        CommunityGrowingioManager.socialTabRefresh("直播")
        this.liveStreamingFragment.onRefresh()

        val parentFragment = getParentFragment()
        if (parentFragment is CommunityLiveContainer) {
            // 拉取分类
            parentFragment.loadLiveReviewTypes(true)
            parentFragment.currentTab = currentTab
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies the restyle deferred by onSkinChanged.
        if (this.needsRefresh) {
            highlightTab(
                this.tabLayout,
                currentTab
            )
            refreshCurrentTab()
            needsRefresh = false
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Categories reload on every visibility after the first one, except while the guide is on
        // screen.
        if (!isFirst && !guideShowing) {
            loadLiveReviewTypes()
        }
    }

    fun notifyParentContainer() {
        val parentFragment = getParentFragment() as? CommunityLiveContainer
        parentFragment?.hidePreLayout()
    }

    /**
     * The flag is saved in memory and in preferences before anything is shown, so the guide is not
     * repeated even if it is interrupted. The app bar behaviour is then fed a pre-scroll of
     * totalScrollRange (for example, 300 px for a range of 300) to collapse the bar fully before
     * the guide is scheduled.
     */
    fun showGuideOnce() {
        if (!guideShown) {
            guideShown = true
            val guideStore = PreferenceStore.getDefault()
            guideStore.putBoolean2("live_guide_has_show", true)
            val layoutParams = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            //得到AppBarLayout的Behavior
            val behavior = layoutParams.behavior as CoordinatorLayout.Behavior<AppBarLayout>?
            if (null != behavior) {
                // 设置滚动距离
                behavior.onNestedPreScroll(
                    coordinatorLayout,
                    appBarLayout,
                    appBarContent,
                    0,
                    appBarLayout.totalScrollRange,
                    intArrayOf(0, 0),
                    1
                )
            }
            // Set before scheduling so that notifyVisible skips reloading categories until
            // onGuideFinished clears it.
            this.guideShowing = true
            // 展示引导
            scheduleGuide()
        }
    }

    /**
     * Without a coordinator layout the guide is abandoned and guideShowing is cleared. Tab 0
     * always hides the subscription header, so on tab 0 the pager moves to tab 1 first; showGuide
     * then runs 100 ms later.
     */
    private fun scheduleGuide() {
        if (this.coordinatorLayout == null) {
            onGuideFinished(this)
            return
        }

        if (currentTab == 0 && tabTitles.size > 0) {
            viewPager.setCurrentItem(1)
        }
        // 延迟100ms显示引导
        HandlerUtil.postDelayed(
            Runnable { showGuide(this) },
            100
        )
    }

    inner class LiveReviewTypeCallback :
        ValueObserver<LiveTypeBean>() {
        /**
         * Puts an empty placeholder at index 0, then appends server types only while the list
         * holds fewer than 10, so at most 9 are kept. For example, 12 types give the placeholder
         * plus the first 9. tabTypes is replaced in place and the header refreshed.
         */
        override fun onResult(data: LiveTypeBean) {
            val types: MutableList<Type> = ArrayList()
            // 默认第一个标记为空
            types.add(
                Type(
                    "", "",
                    "", "",
                    "", false
                )
            )
            // 最多保留10个
            if (data.types.isNotEmpty()) {
                for (type in data.types) {
                    if (types.size < 10) {
                        types.add(type)
                    }
                }
            }
            tabTypes.clear()
            tabTypes.addAll(types)
            refreshCurrentTab()
        }

        /**
         * Leaves only the placeholder, so tab 0 hides the header and later tabs keep whatever it
         * showed.
         */
        override fun onFailed(errorCode: String, message: String) {
            super.onFailed(errorCode, message)
            val types: MutableList<Type> = ArrayList()
            // 默认第一个标记为空
            types.add(
                Type(
                    "", "",
                    "", "",
                    "", false
                )
            )
            tabTypes.clear()
            tabTypes.addAll(types)
            refreshCurrentTab()
        }
    }

    /**
     * The type and title are read from currentTab when the callback is constructed, which is when
     * the request is sent.
     */
    inner class CategoryRemindCallback(private val remindType: Int) :
        ValueObserver<String>() {
        private val type = tabTypes[currentTab]
        private val title = tabTitles[currentTab]

        /**
         * remindType 0 shows the subscribe toast, sets isRemind and sends a subscription analytics
         * event; 1 shows the cancel toast and clears isRemind. The button is restyled only if the
         * captured type is still the same object at currentTab, so a reply arriving after a tab
         * switch or a category reload only updates the stored flag.
         */
        override fun onResult(data: String) {
            PointToast.showSubInCenterToast(
                activity,
                if (remindType == 0) ResourceUtils.getStringById(
                    R.string.sc_text_category_remind
                ) else ResourceUtils.getStringById(R.string.sc_text_category_cancel_remind),
                remindType == 1
            )
            if (remindType == 0) {
                if (tabTypes.getOrNull(currentTab) === type) {
                    updateSubscriptionButton(true)
                }
                type.isRemind = true
                LiveGrowingioManager.trackCategoryClick(
                    "直播分类订阅来源",
                    "直播列表", title
                )
            } else {
                if (tabTypes.getOrNull(currentTab) === type) {
                    updateSubscriptionButton(false)
                }
                type.isRemind = false
            }
        }
    }
}
