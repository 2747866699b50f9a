/*
 * Shows a swipeable, tabbed set of news channel pages. The pages and tab titles come from the view
 * model's own-channel list, adjusted by the crypto-channel flag. LiveData observers registered in
 * onViewCreated drive the screen: each new list binds the edit button and mark views on first
 * arrival, snapshots the old list, rebuilds channels and notifies the adapter, and getItemPosition
 * compares the two lists to decide which pages to recreate. Selection runs both ways: a swipe
 * writes the view model's selected channel, and that value's observer moves the pager and logs the
 * tab. A tab code requested before any channels exist is kept and applied after the first
 * non-empty list.
 */
package com.dordevo.news.chn

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.calendar.CalendarFragment
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.headlines.FeatureNewsFragment
import com.dordevo.news.R
import com.dordevo.news.chn.viewmodel.ChannelsViewModel
import com.dordevo.news_other_channel.IDeleteRecommendListener
import com.dordevo.news_other_channel.bean.NewsVisitedContents
import com.dordevo.news_other_channel.channel.ChnNewsListFragment
import com.dordevo.news_other_channel.channel.IPOChnFragment
import com.dordevo.news_other_channel.channel.RecommendInfoFragment
import com.dordevo.newsletter.wholeweek.WholeWeekNewsFragment
import com.dordevo.platformcomm.chn.NewsChannel
import com.dordevo.router.constant.CommunityClass
import com.dordevo.router.ui.ITabSelector
import com.dordevo.router.ui.TabPath
import com.dordevo.watchlists.OptionalTabFragment
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.PlaceholderFragment
import com.draledor.fragment.TabFragment
import com.draledor.stock.badge.BadgeHelper
import com.draledor.stock.ext.setVisible
import com.draledor.stock.net.api.ABPlanListApi
import com.draledor.stock.tool.LoginStateUtil
import app.analytics.navigation.AppEventTracker
import app.log.Logger
import app.refresh.RefreshListener
import refresh.config.AutoRefreshListener
import router.ProviderHub
import ui.tab.TabSelectors

@Route(path = "/newshome/newsHomeTab")
@Redirect(
    androidType = "/newshome/newsHomeTab",
    redirectType = ["""
           newsHomeTab
           资讯-分类跳转
           {
                "tabCode": "",
            }
          androidValue
            {
                "params": [
                     {
                        "classType": "String",
                        "key": "tabCode",
                        "value": "#{tabCode}"
                    }
                ]
            }
        """]
)
/**
 * Besides hosting the tabs, it accepts tab-selection requests through ITabSelector and passes
 * refresh requests on to the page being shown.
 */
class ChannelsFragment : TabFragment() ,ITabSelector,RefreshListener,IDeleteRecommendListener {

    override fun onInvisible2() {
        super.onInvisible2()
        // Visited contents are saved each time the tab is hidden.
        NewsVisitedContents.saveVisitedContents()
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        Logger.debug("hslog", "当前Fragment："+ChannelsFragment::class.java.simpleName)
        BadgeHelper.showBadge(hsTitleBar?.secondIcon())
        val selected = viewModel.getSelected().value
        AppEventTracker.trackBottomNavTabClick(selected?.name)
        // The first time the tab is shown, the observers in onViewCreated supply the channels, so
        // the list is re-requested only on later returns.
        if (!isFirstVisible) {
            viewModel.refreshMyChannels()
        }
    }

    private val viewModel: ChannelsViewModel by viewModels()
    private lateinit var btnEdit: View
    private lateinit var markIv: View
    /**
     * Adapter data: getPageCount, getItem and getTabText index into it by position, so it is
     * changed only in updatePagerChannels, and notifyDataSetChanged is called right after.
     */
    private val channels: ArrayList<NewsChannel?> = ArrayList<NewsChannel?>()
    /**
     * The list as it stood just before the last rebuild, read only by getItemPosition.
     */
    private val channelsSnapshot = ArrayList<NewsChannel?>()
    private var pendingTabCode: String? = null

    override fun getLayoutRes() = R.layout.wb_news_channels_fragment

    override fun getPageCount() = channels.size

    override fun popupTargetView(): View = mTabLayout

    override fun selectTab(path: TabPath?, bundle: Bundle?, tabPath: String?, extra: Int) {
        TabSelectors.applyTabSelection(this, path, bundle, tabPath, extra)
    }

    override fun openTab(tab: TabPath?, extras: Bundle?, tabPath: String?) {
        // A path whose next segment is "calendar" maps to T1004, which getItem turns into
        // CalendarFragment. Any other path takes "tabCode" from the extras, which may be null.
        val tabCode = when (tab?.nextSegment()) {
            "calendar" -> "T1004"
            else -> extras?.getString("tabCode")
        }
        // Opened before the channels have come (the first open of this tab), the code waits for them.
        if (channels.isEmpty()) {
            pendingTabCode = tabCode
        }
        // This is still tried at once; with an empty list it matches nothing.
        openChannel(tabCode)
    }

    /**
     * It selects by writing the view model's selected value, whose observer moves the pager. With
     * duplicate codes the last match wins, and a code that matches nothing leaves the selection
     * unchanged.
     */
    private fun openChannel(tabCode: String?) {
        channels.forEach {
            if (it?.code == tabCode) {
                viewModel.getSelected().value = it
            }
        }
    }

    override fun getItem(position: Int): Fragment {
        // A channel that is null gives id -1 and an empty code, which falls to the
        // ChnNewsListFragment branch.
        val channelId = channels[position]?.id ?: -1
        val channelCode = channels[position]?.code ?: ""
        var cls: Class<out Fragment>? = null
        var extras: Bundle? = null
        when (channelCode) {
            "T1001" -> { // 特色精选
                cls = FeatureNewsFragment::class.java
            }
            "T1002" -> { // 全周快讯
                cls = WholeWeekNewsFragment::class.java
            }
            "T1003" -> { // 专栏
                // The provider's fragment is built only to read its class; if the provider returns
                // null, the generic list page is used.
                val communityFragment = ProviderHub.getCommunityProvider().createFragment(CommunityClass.NEWS_COLUMN, null)
                cls = communityFragment?.javaClass ?: ChnNewsListFragment::class.java
            }
            "T1004" -> { // 日历
                cls = CalendarFragment::class.java
            }
            "T1005" -> { // 自选
                cls = OptionalTabFragment::class.java
            }
            "T1006" -> { // 新股
                cls = IPOChnFragment::class.java
            }
            "T1009" -> { // 推荐
                cls = RecommendInfoFragment::class.java
            }
            "T1011" -> { // 财务
                cls = HomeFinancialTabH5Fragment::class.java
            }
            else -> { // 其他
                cls = ChnNewsListFragment::class.java
            }
        }
        // Only list-page classes and their subclasses get the channel id and code as arguments;
        // the other pages get no extras.
        if (ChnNewsListFragment::class.java.isAssignableFrom(cls)) {
            extras = ChnNewsListFragment.args(channelId, channelCode)
        }
        // The channel id is stored in every page's arguments so that getItemPosition can match the
        // page to its channel after the list changes.
        return PlaceholderFragment.newInstance(cls, extras).also { fragment ->
            fragment.arguments?.putInt("related_channel_id", channelId)
        }
    }

    override fun getTabText(position: Int): CharSequence? = channels[position]?.channelName

    /**
     * Example: the snapshot is [A,B,C] and the new list is [A,C]. A stays at 0 and is unchanged. C
     * moves from 2 to 1 and B from 1 to -1, so both return POSITION_NONE, and the adapter removes
     * B and rebuilds C.
     */
    override fun getItemPosition(f: Fragment): Int {
        val currentId = f.arguments?.getInt("related_channel_id")
        val oldIndex = channelsSnapshot.indexOfFirst { it?.id == currentId }
        val newIndex = channels.indexOfFirst { it?.id == currentId }
        return if (oldIndex == newIndex) PagerAdapter.POSITION_UNCHANGED else PagerAdapter.POSITION_NONE
    }

    override fun onRefresh() {
        // Only the current page's content is refreshed, and only while it is live.
        // AutoRefreshListener is checked first, so a page that implements both interfaces gets
        // only onAutoRefresh.
        val fragment = PlaceholderFragment.getContent(getCurrentFragment()) as BaseFragment?
        if (fragment?.isLive == true) {
            when (fragment) {
                is AutoRefreshListener -> fragment.onAutoRefresh()
                is RefreshListener -> fragment.onRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.adjustForStatusBar(view)
        viewModel.getMyChannels().observe(viewLifecycleOwner) { list ->
            onMyChannelsChanged(view, list)
        }
        viewModel.cryptoChannelEnabled.observe(viewLifecycleOwner) {
            onCryptoChannelEnabledChanged(it)
        }
        viewModel.getSelected().observe(viewLifecycleOwner) { channel ->
            onSelectedChannelChanged(channel)
        }
        viewModel.getMoreChannels().observe(viewLifecycleOwner) { channels ->
            onMoreChannelsChanged(channels)
        }
        viewModel.showMark.observe(viewLifecycleOwner) { showMark ->
            onShowMarkChanged(showMark)
        }
        hsTitleBar?.addIconForRight(R.drawable.icon_information_search) {
            onSearchClick(it)
        }
        hsTitleBar?.addIconForRight(R.drawable.my_user_message_center) {
            onMessageClick(it)
        }
        // The title bar is hidden only when the "hideTitleBar" argument is true.
        hsTitleBar?.setVisible(!(arguments?.getBoolean("hideTitleBar", false) ?: false))
        // Keeps up to nine pages alive on each side of the current one, so switching tabs does not
        // rebuild them.
        mViewPager.offscreenPageLimit = 9
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Writing the selected value triggers the observer, which calls selectChannel.
                // That finds the index already current and does not move the pager, so this does
                // not loop; it only logs the tab.
                viewModel.getSelected().value = channels[position]
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun onShowMarkChanged(showMark: Boolean?) {
        // A value that comes before the first channel list is applied once the views are bound.
        if (::markIv.isInitialized) setMarkVisible(showMark ?: false)
    }

    private fun onMoreChannelsChanged(channels: List<NewsChannel>) {
        updateShowMark()
    }

    private fun onSelectedChannelChanged(channel: NewsChannel?) {
        selectChannel(channel)
    }

    /**
     * The flag changes both the pages shown and the channels counted for the mark, so both are
     * recomputed.
     */
    private fun onCryptoChannelEnabledChanged(cryptoChannelEnabled: Boolean?) {
        updatePagerChannels()
        updateShowMark()
    }

    // 我的频道发生变化
    private fun onMyChannelsChanged(root: View, myChannels: List<NewsChannel>) {
        // Views are bound on the first channel list of each created view. markIv is assigned only
        // here, so the mark's current value is applied here too.
        if (!::btnEdit.isInitialized || root.findViewById<View>(R.id.btn_edit) !== btnEdit) {
            bindViews(root)
            onShowMarkChanged(viewModel.showMark.value)
        }
        updatePagerChannels()
    }

    private fun updatePagerChannels() {
        // Nothing happens until the first channel list arrives. A crypto flag that comes earlier
        // takes effect on that list, and a missing flag counts as true.
        val my = viewModel.getMyChannels().value ?: return
        // The snapshot must be taken before clearing, so that getItemPosition, called during
        // notifyDataSetChanged, sees the old order.
        snapshotChannels()
        channels.clear()
        channels += my.withCryptoNewsChannelVisibility(viewModel.cryptoChannelEnabled.value ?: true)
        mViewPager.adapter?.notifyDataSetChanged()
        // A pending code is used once, on the first non-empty list.
        if (channels.isNotEmpty()) pendingTabCode?.let {
            pendingTabCode = null
            openChannel(it)
        }
        // The current selection is applied again because indices may have shifted. If the selected
        // channel was removed, selectChannel falls back to the first channel.
        selectChannel(viewModel.getSelected().value)
    }

    private fun updateShowMark() {
        // The mark is computed only once the more-channels list has arrived, from that list
        // adjusted by the same crypto flag as the pages.
        val moreChannels = viewModel.getMoreChannels().value ?: return
        val newsChannels = moreChannels.withCryptoNewsChannelVisibility(
            viewModel.cryptoChannelEnabled.value ?: true
        )
        viewModel.showMark.value = viewModel.isShowNewsMark(newsChannels)
    }

    private fun selectChannel(chn: NewsChannel?) {
        // Example: the selected channel is missing from [X,Y], so X at index 0 is chosen. With an
        // empty list, selected is null and the index is -1, so the pager is left alone.
        val selected = chn?.takeIf { it in channels } ?: channels.firstOrNull()
        val index = channels.indexOf(selected)
        if (index >= 0 && index != mViewPager.currentItem) {
            mViewPager.currentItem = index
        }
        // The tab is logged on every call, even when the pager does not move, including after each
        // list rebuild.
        AppEventTracker.trackNewsTopNavTabClick(selected?.name)
    }

    private fun snapshotChannels() {
        channelsSnapshot.clear()
        channelsSnapshot.addAll(channels)
    }

    private fun bindViews(root: View) {
        btnEdit = root.findViewById(R.id.btn_edit)
        btnEdit.visibility = View.VISIBLE
        btnEdit.onMultiClickWithDefaults {
            EditChannelDialog().show(childFragmentManager, "ChannelEditor")
            AppEventTracker.trackNewsTopNavTabClick("设置")
        }
        // The tab strip's right padding is set to the edit button's layout width, which keeps the
        // last tabs out from under the button.
        mTabLayout.setPadding(
            mTabLayout.paddingLeft, mTabLayout.paddingTop,
            btnEdit.layoutParams.width, mTabLayout.paddingBottom
        )
        markIv = root.findViewById<View>(R.id.iv_tip_red_point)
    }

    /**
     * Requires markIv to be bound; calling this before bindViews throws, because a lateinit
     * property is read before it is set.
     */
    @JvmName("setMarkVisible")
    fun setMarkVisible(isVisible: Boolean) {
        if (isVisible) {
            markIv.visibility = View.VISIBLE
        } else {
            markIv.visibility = View.GONE
        }
    }


    private fun onSearchClick(it: View) {
        ProviderHub.openSearchPage(activity)
        AppEventTracker.trackSearchClick("资讯", ABPlanListApi.inPlanList(1, "A"))
    }

    private fun onMessageClick(it: View) {
        // If needLogin returns true, the click is dropped before any tracking or navigation.
        if (LoginStateUtil.needLogin()){
            return
        }
        AppEventTracker.trackMessageClick("资讯页面")
        ProviderHub.openMessageCenter(getActivity(), "资讯")
    }


    companion object {

    }

}
