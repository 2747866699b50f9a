/*
 * Shows a topic's detail page: a header with cover image, counts, title, HTML introduction and
 * follow button, child fragments for related stocks, votes and live items, and a ViewPager2 of
 * tabs inside a scrollable layout with pull-to-refresh. onCreate reads the TopicBean from the
 * arguments, falling back to an empty one, and registers on EventBus. onViewCreated requests the
 * topic detail, wires the views and styles the status bar, and onResume asks whether the user
 * follows the topic. The tab set is rebuilt only when the has-diagram and show-news pair changes.
 * Scrolling fades the header out and the title bar in.
 */
package com.dordevo.topic.topics

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.StatusCode
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.provider.ICommunityProvider
import com.dordevo.topic.R
import com.dordevo.topic.bean.TopicAttentionBean
import com.dordevo.topic.viewmodel.NewsTopicViewModel
import com.dordevo.topic.viewmodel.TopicLiveViewModel
import com.dordevo.topic.viewmodel.TopicStockListViewModel
import com.dordevo.topic.viewmodel.TopicVoteViewModel
import com.dordevo.topic.viewmodel.TpOneImageVM
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.fragment.BaseFragment
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.bean.SelectableItem
import com.draledor.stock.weibo.bean.WeiboConfig

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import java.lang.ref.WeakReference

import net.quanerio.FinApiProvider

import app.log.Logger
import app.quotes.ThemeMode
import app.topic.binding.TopicContentBinding
import app.loading.LoadingDialog
import app.launch.LoginLauncher
import app.bus.event.FlagCount
import base.presenter.Presenter
import callback.ResultObserver
import router.ProviderHub
import topic.share.TopicSharePanel
import topic.share.TopicDetailTracker
import util.retry.RetryHandler
import util.retry.RetryTask
import util.retry.RetryUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The header and tab pages are driven by network callbacks built with this fragment and by
 * EventBus events. Stock quote results are applied only while the base class's isLive is true.
 */
@Instrumented
class TopicFragment : LazyFragment<Presenter<*>>() {

    /**
     * Assigned in onCreateView. Any access before that throws, so every view access here runs from
     * onViewCreated onward.
     */
    internal lateinit var binding: TopicContentBinding
    /**
     * Never null after onCreate, because an empty TopicBean replaces a missing argument, yet most
     * methods still check it before use.
     */
    internal var topic: TopicBean? = null
    /**
     * Set by bindTopic. onContentScrolled reads it so the icon backdrop stays hidden for topics
     * without a cover image while the other header views fade.
     */
    private var hasBigIcon = false

    /**
     * Chooses the colors and label in styleFollowButton and which request onFollowClick sends. It
     * stays false until a queryFollowStatus result arrives.
     */
    internal var isFollowed = false //是否关注了该话题
    /**
     * Starts at 0, so the first tap always counts as the first of a pair.
     */
    private var lastToTopClickTime: Long = 0 //上次点击标题的时间，用于判断是否双击回到顶部

    /** 当前是否选中资讯Tab */
    private var isQueryHot = false

    /**
     * This is the last tab set built by setupTabs for the current view; it starts empty, and is
     * emptied again when the view is destroyed, so the first call for each view always builds.
     */
    private var tabSignature = ""
    /**
     * Kept so the previous mediator can be detached before setupTabs attaches a new adapter. Two
     * attached mediators would both write tabs into the same TabLayout.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * These three are created and added only once, in bindTopicChildren. Later bindTopic calls
     * only push new data into the matching view models.
     */
    private var stockListFragment: TopicStockListFragment? = null
    private var newVoteFragment: NewVoteFragment? = null
    private var liveFragment: TopicLiveFragment? = null

    // 当前Fragment用
    private val oneImageViewModelLazy = viewModels<TpOneImageVM>()

    /**
     * Scoped to this fragment. Its initTabDisplay value decides whether the news tab exists, and
     * bindTopicChildren asks it to load the first news page.
     */
    private val newsViewModelLazy = viewModels<NewsTopicViewModel>()

    /**
     * Fed the topic's live list by bindTopicChildren before the live child fragment is added.
     */
    private val liveViewModelLazy = viewModels<TopicLiveViewModel>()
    /**
     * Built on the first share tap with whatever activity is attached at that moment. The value
     * from get() is passed straight on, so the panel receives the activity itself, or null if none
     * is attached.
     */
    private val presenterLazy = lazy { TopicSharePanel(WeakReference(activity).get()) }
    /**
     * Like the vote model below, this is filled from the TopicBean in bindTopicChildren.
     * loadStockQuotes later adds live quotes to it.
     */
    private val stockListViewModelLazy = viewModels<TopicStockListViewModel>()
    private val voteViewModelLazy = viewModels<TopicVoteViewModel>()

    /** 防止重复查询投资者关系 */
    private var investorQueried = false
    /**
     * Initialized from the arguments in onCreate. finishActivity uses it to report the time spent
     * on the page for the topic id.
     */
    internal val topicHelper = TopicDetailTracker()

    /** 设置 tab 文字是否加粗 */
    private fun setTabBold(tab: TabLayout.Tab?, isSelected: Boolean) {
        // Walks only the direct children of the tab's view and changes every TextView among them.
        // Fake bold keeps the same typeface and metrics. A null tab or a tab without a view does
        // nothing.
        tab?.view?.apply {
            // 設定文字字體
            val vg = this
            for (i in 0 until vg.childCount) {
                val child = vg.getChildAt(i)
                if (child is TextView) {
                    child.paint.isFakeBoldText = isSelected
                    child.postInvalidate()
                }
            }

        }
    }

    /**
     * Builds a key from the two inputs that decide which tabs exist. For example, a topic without
     * a diagram with news enabled gives "OneImage:false|News:true" and the tabs discussion and
     * news. A topic with both gives three tabs, with the diagram tab first.
     */
    private fun setupTabs() {
        val hasDiagram = !TextUtils.isEmpty(topic?.relateDeepDiagram)
        // A LiveData value that is still null counts as no news tab.
        val showNewsTab = getNewsViewModel().initTabDisplay.value ?: false
        val signature = "OneImage:$hasDiagram|News:$showNewsTab"

        // An unchanged key keeps the current adapter and pages, so repeated LiveData emissions do
        // not recreate the child fragments.
        if (tabSignature == signature) {
            return
        }
        tabSignature = signature

        // The old mediator is detached and the adapter cleared first, so the TabLayout is no
        // longer fed from the old page list while the new one is set.
        tabMediator?.detach()
        binding.viewPager.adapter = null

        val tabItems = mutableListOf<TabItem>()
        // One Bundle instance is shared by every tab, and each created page fragment gets this
        // same object as its arguments.
        val bundle = Bundle().apply {
            putSerializable("topic", topic)
        }

        if (hasDiagram) {
            tabItems.add(TabItem(getString(R.string.tp_tab_one_image), OneImageFragment::class.java, bundle))
        }
        // The discussion tab is always added, so the list holds one to three tabs.
        tabItems.add(TabItem(getString(R.string.tp_tab_discussion), DiscussionContainerFragment::class.java, bundle))
        if (showNewsTab) {
            tabItems.add(TabItem(getString(R.string.tp_tab_news), NewsTopicFragment::class.java, bundle))
        }

        pagerAdapter = TopicPagerAdapter(this, tabItems)
        binding.viewPager.adapter = pagerAdapter
        // The limit equals the tab count, so every page stays created once built and getFragmentAt
        // can return it.
        binding.viewPager.offscreenPageLimit = if (tabItems.isNotEmpty()) tabItems.size else 1

        // Tabs are created from the adapter's item count, and each title is taken by position from
        // the same list the adapter holds.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabItems[position].title
        }
        tabMediator?.attach()

        // Posted so it runs after the mediator has added the tabs. This bolds whichever tab ends
        // up selected even if the selection listener was not called for it.
        binding.tabLayout.post { binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)?.let { setTabBold(it, true) } }
        // Posted so ViewPager2 has had a pass to create the current page. Earlier, getFragmentAt
        // would return null and no scroll provider would be set.
        binding.viewPager.post { updateCurrentFragmentHelper() }
    }

    /**
     * The adapter from the latest setupTabs call. The page callback and
     * updateCurrentFragmentHelper read it, and it is null until the first build.
     */
    private var pagerAdapter: TopicPagerAdapter? = null

    /**
     * bundle becomes the arguments of the fragment created from fragmentClass.
     */
    private data class TabItem(val title: String, val fragmentClass: Class<out Fragment>, val bundle: Bundle)

    /**
     * Each getter reads its lazy delegate, so a view model is created on first use and reused
     * afterwards.
     */
    private fun getOneImageViewModel(): TpOneImageVM = oneImageViewModelLazy.value

    private fun getNewsViewModel(): NewsTopicViewModel = newsViewModelLazy.value

    private fun getLiveViewModel(): TopicLiveViewModel = liveViewModelLazy.value

    /**
     * The first call creates the share panel with the activity attached at that moment.
     */
    private fun getPresenter2(): TopicSharePanel = presenterLazy.value

    private fun getStockListViewModel(): TopicStockListViewModel = stockListViewModelLazy.value

    private fun getVoteViewModel(): TopicVoteViewModel = voteViewModelLazy.value
    /**
     * Reports the time spent on the page with the topic id before finishing. Since topic is
     * non-null after onCreate, the report is sent on every call made after that.
     */
    private fun finishActivity() {
        topic?.let {
            topicHelper.reportPageDuration(it.id)
        }
        activity?.finish()
    }

    /**
     * 将 rgb(r, g, b) 格式的颜色值转换为 #RRGGBB 格式
     * 例如：rgb(0, 161, 255) -> #00A1FF
     */
    private fun convertRgbToHex(html: String): String {
        // Case-insensitive and tolerant of spaces, so "RGB( 0 ,161, 255 )" matches as well. A
        // digit run too long for an Int makes toInt throw NumberFormatException.
        val rgbPattern = Regex("rgb\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)", RegexOption.IGNORE_CASE)
        return rgbPattern.replace(html) { matchResult ->
            val r = matchResult.groupValues[1].toInt()
            val g = matchResult.groupValues[2].toInt()
            val b = matchResult.groupValues[3].toInt()
            // %02X pads to two uppercase hex digits: 0 gives 00 and 161 gives A1. A component
            // above 255 prints as three digits, for example 300 gives 12C.
            String.format("#%02X%02X%02X", r, g, b)
        }
    }

    companion object {

        /**
         * The bundle is expected to carry a TopicBean under "topic". When the bundle is null or
         * the key is missing, onCreate falls back to an empty TopicBean.
         */
        fun newInstance(bundle: Bundle?): TopicFragment {
            val fragment = TopicFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A new ToggleCallback holding this fragment is made for each follow or unfollow request.
     */
    private fun createAttentionCallback(): com.draledor.network.rx.HttpBeanObserver<BaseBean> {
        return ToggleCallback(this)
    }

    /**
     * 查询话题关联的投资者关系，只查询一次
     */
    internal fun queryInvestorRelation2(topicId: String) {
        // The flag is set before the request is sent, so even a failed request is not repeated for
        // this fragment instance. Nothing shown here ever resets it.
        if (investorQueried) return
        investorQueried = true
        FinApiProvider.getFinToolsApi().queryInvestorRelation(null, topicId)
            .execute(AdCallback(this))
    }

    /**
     * The detail request is keyed by the topic title, not its id, and a null title is sent as an
     * empty string. It is called from onViewCreated, pull-to-refresh, login changes and the sticky
     * bind-fail event.
     */
    private fun loadTopicDetail() {
        if (topic != null) {
            FinApiProvider.getHsSocialApi().getTopicDetail(topic!!.title ?: "")
                .execute(TopicCallback(this))
        }
    }

    /**
     * 绑定话题相关页面的数据
     * @param topicBean TopicBean
     */
    @SuppressLint("SetTextI18n")
    private fun bindTopicChildren(topicBean: TopicBean) {
        /* 一图解读页面数据 */getOneImageViewModel().updataImageUrl(topicBean.relateDeepDiagram)
        //TopicStockListFragment 数据获取
        getStockListViewModel().setStockList(topicBean.stockUrlObjects)
        // Each child's view model is filled before the child is added, so the child finds its data
        // when it starts. commitAllowingStateLoss lets the commit run even after state has been
        // saved, for example when a network result arrives in the background. The cost is that the
        // transaction can be lost if the state is later restored.
        if (stockListFragment == null) {
            stockListFragment = TopicStockListFragment.newInstance()
            getChildFragmentManager().beginTransaction().replace(R.id.stockListFragmentHost, stockListFragment!!).commitAllowingStateLoss()
        }
        //NewVoteFragment 数据获取
        getVoteViewModel().setVoteUrl(topicBean.voteUrlObject)
        if (newVoteFragment == null) {
            newVoteFragment = NewVoteFragment.newInstance()
            getChildFragmentManager().beginTransaction().replace(R.id.new_vote_container, newVoteFragment!!).commitAllowingStateLoss()
        }
        //TopicLiveFragment 数据获取
        getLiveViewModel().setLiveList(topicBean.videoLiveVoList)
        // After the live child is bound, the news view model is asked for page 1 with 20 items for
        // the topic id.
        if (liveFragment == null) {
            liveFragment = TopicLiveFragment.newInstance()
            getChildFragmentManager().beginTransaction().replace(R.id.liveListFragmentHost, liveFragment!!).commitAllowingStateLoss()
        }
        //资讯相关页面
        getNewsViewModel().loadNews(topicBean.id, 1, 20, false)
    }

    /**
     * A null bean is ignored, which leaves the previous header in place. The theme chooses the day
     * or night default image, which serves both as the loading placeholder and as the error image.
     */
    internal fun bindTopic(topicBean: TopicBean?) {
        if (topicBean == null) {
            return
        }
        if (ThemeMode.isLightTheme()) {
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(binding.bigIcon, topicBean.bigIcon, R.drawable.tp_icon_topic_detail_top_default, R.drawable.tp_icon_topic_detail_top_default)
        } else {
            ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(binding.bigIcon, topicBean.bigIcon, R.drawable.tp_icon_topic_detail_top_default_night, R.drawable.tp_icon_topic_detail_top_default_night)
        }
        // Null or empty counts as no cover image, which hides the dimmed backdrop behind it.
        hasBigIcon = !TextUtils.isEmpty(topicBean.bigIcon)
        binding.bigIconBg.visibility = if (hasBigIcon) View.VISIBLE else View.GONE

        binding.backgroundIcon.setBackgroundColor(ResourceUtils.getColorWithContext(context, R.color.hs_foreground))
        // Both counts pass through NumberFormatter with "--" as the fallback, and the formatted
        // string is then passed through orDoubleDash.
        binding.discuss.setText(StringUtils2.orDoubleDash(getString(R.string.tp_text_topic_discuss, NumberFormatter.formatOrDefault(topicBean.activeCount.toString(), 2, "--"))))
        binding.read.setText(StringUtils2.orDoubleDash(getString(R.string.tp_text_topic_read, NumberFormatter.formatOrDefault(topicBean.browsesCount.toString(), 2, "--"))))
        // The same title fills the header and the title-bar copy that onContentScrolled fades in.
        binding.title.setText(StringUtils2.orDoubleDash(getString(R.string.tp_topic_format, topicBean.title)))
        binding.titleContent.setText(StringUtils2.orDoubleDash(getString(R.string.tp_topic_format, topicBean.title)))
        val content = topicBean.content
        // The HTML introduction is shown only when it is non-empty. rgb() colors are rewritten to
        // hex first, so the color styles reach Html.fromHtml in #RRGGBB form.
        if (!TextUtils.isEmpty(content)) {
            val transformedHtml = convertRgbToHex(content!!)
            // The collapsed text is limited to four lines.
            binding.introdutionContent.setMaxShowLines(4)

            // 使用 SDK 兼容的 HTML 解析方法，并保留 CSS 颜色
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 on, compact mode separates block elements with single line breaks.
                // The older overload takes no flags.
                Html.fromHtml(transformedHtml, Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_OPTION_USE_CSS_COLORS)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(transformedHtml)
            }

            binding.introdutionContent.setMyText(spanned)
            // Any span tap puts the full spanned text back through setText.
            binding.introdutionContent.setOnAllSpanClickListener {
                binding.introdutionContent.setText(spanned)
            }
        }
        // Null and empty both count as empty, so the introduction and its divider are hidden
        // together.
        binding.introdutionContent.visibility = if (!TextUtils.isEmpty(content)) View.VISIBLE else View.GONE

        // 隐藏顶部内容line
        binding.introdutionLine.visibility = if (!TextUtils.isEmpty(content)) View.VISIBLE else View.GONE
        // The child pages are bound after the header, from the same bean.
        bindTopicChildren(topicBean)
    }

    /**
     * Styles the header button. The followed state uses the tp_topic_followed background, and the
     * text is white in both states.
     */
    internal fun refreshFollowButton() {
        styleFollowButton(binding.llFollow, binding.tvFollow, binding.ivFollow,
            R.color.tp_topic_follow, R.color.tp_topic_followed, R.color.white, R.color.white)

    }

    /**
     * 按钮样式复用
     */
    private fun styleFollowButton(llFollow: ViewGroup, tvFollow: TextView, ivFollow: ImageView, unFollowBgColorId: Int, followBgColorId: Int, unFollowTextColorId: Int, followTextColorId: Int) {
        // A new rounded drawable is built on every call, with a 17.5 dp corner radius.
        val bg = GradientDrawable()
        bg.cornerRadius = UiUtil.dipToPxFloat(17.5f).toFloat()

        // Followed hides the plus icon and shows the followed label. Not followed shows both the
        // icon and the follow label.
        if (isFollowed) {
            bg.setColor(ResourceUtils.getColor(followBgColorId))
            tvFollow.text = ResourceUtils.getStringById(R.string.tp_followed)
            tvFollow.setTextColor(ResourceUtils.getColor(followTextColorId))
            ivFollow.visibility = View.GONE
        } else {
            bg.setColor(ResourceUtils.getColor(unFollowBgColorId))
            tvFollow.text = ResourceUtils.getStringById(R.string.tp_follow)
            tvFollow.setTextColor(ResourceUtils.getColor(unFollowTextColorId))
            ivFollow.visibility = View.VISIBLE
        }

        // The click listener is set again on every call, replacing the previous one on the same
        // view.
        llFollow.background = bg

        // 点击关注
        llFollow.setOnClickListener { onFollowClick() }
    }

    /**
     * 关注/取消关注话题
     */
    private fun onFollowClick() {
        // Nothing is sent while needLogin() reports true.
        if (LoginStateUtil.needLogin()) {
            return
        }
        // The loading dialog appears before the topic check.
        LoadingDialog.show(context)
        if (topic == null) {
            return
        }
        // The current isFollowed picks between the cancel and add requests, both keyed by the
        // topic title. One callback type handles either result.
        if (isFollowed) {
            FinApiProvider.getHsSocialApi().cancelTopicAttention(topic!!.title)
                .execute(createAttentionCallback())
        } else {
            FinApiProvider.getHsSocialApi().addTopicAttention(topic!!.title)
                .execute(createAttentionCallback())
        }
    }

    /**
     * 刷新 TitleBar 上的关注按钮
     */
    internal fun refreshFollowTitleBar() {
        // Same logic as the header button, but the followed state uses tp_topic_followed2 and
        // hs_text_second text instead of white.
        styleFollowButton(binding.llFollowTitleBar, binding.tvFollowTitleBar, binding.ivFollowTitleBar,
            R.color.tp_topic_follow, R.color.tp_topic_followed2, R.color.white, R.color.hs_text_second)
    }

    /**
     * Sets up the pull-to-refresh frame, tab building and bolding, page tracking, post buttons,
     * scroll-driven fading and the title-bar actions. It must run after binding is inflated.
     */
    private fun initViews() {
        // 初始化Tab背景
        binding.tabLayout.background = ResourceUtils.getDrawable(activity, R.drawable.tp_bg_tab)
        // 初始化刷新控件
        binding.ptrFrame.setLastUpdateTimeRelateObject(this)
        binding.ptrFrame.header.visibility = View.VISIBLE
        // A pull is allowed only when the scrollable layout permits it. The default content check
        // is then run against that layout rather than the content view passed in.
        binding.ptrFrame.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return if (binding.scrollableLayout.isCanPullToRefresh()) {
                    PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.scrollableLayout, header)
                } else {
                    false
                }
            }

            // refreshComplete is called right after the requests are sent. The header closes
            // without waiting for the detail result, which arrives later through TopicCallback.
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                loadTopicDetail()//刷新话题详情
                notifyWeiboRefresh()
                binding.ptrFrame.refreshComplete()
            }
        })
        // The header does not stay visible during refresh, and pulls stay enabled during
        // horizontal moves. With pull-to-refresh false, the frame refreshes on release rather than
        // while pulling.
        binding.ptrFrame.setKeepHeaderWhenRefresh(false)
        binding.ptrFrame.disableWhenHorizontalMove(false)
        binding.ptrFrame.setPullToRefresh(false)

        // 观察 Tab 显示状态
        getNewsViewModel().initTabDisplay.observe(viewLifecycleOwner) {
            // Runs on every emission. The key check in setupTabs skips rebuilds when nothing
            // changed.
            setupTabs()
        }

        // Only selection changes toggle bold, and reselecting a tab leaves it as is.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabBold(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabBold(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // 监听ViewPager页面切换
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // The position is checked against the current adapter. getFragmentAt returns null for
            // a page not yet created, which clears the scroll provider. isQueryHot becomes true
            // only for the news page, and the double-tap and refresh events read it.
            override fun onPageSelected(position: Int) {
                val adapter = pagerAdapter
                if (adapter != null && position >= 0 && position < adapter.itemCount) {
                    val fragment = adapter.getFragmentAt(position)
                    binding.scrollableLayout.getHelper().setScrollableProvider(fragment as? ScrollableHelper.ScrollableViewProvider)
                    // 记录是否选中资讯Tab
                    isQueryHot = fragment is NewsTopicFragment
                }
            }
        })

        //用户点击“我要发微博“时，拉起编辑框
        var weiboQuoteBlockManager = ProviderHub.getWeiboHelper()
        // The post button is bound to the helper from ProviderHub before its own click listener is
        // set.
        weiboQuoteBlockManager.bindWeiboView(binding.postIdea)
        binding.postIdea.setOnClickListener { onPostWeiboClick() }
        binding.postLong.setOnClickListener { onPostLongArticleClick() }

        // 滚动时，逐渐改变title_bar背景的透明度
        binding.scrollableLayout.setOnScrollListener { y, _ -> onContentScrolled(y) }
        // Back reports the time on page and then finishes the activity.
        binding.back.setOnClickListener { finishActivity() }

        // 等待可滚动列表出现后监听其滚动
        RetryHandler.retry(object : RetryTask {
            // Succeeds once the scrollable layout exposes a scrollable view, which exists only
            // after a page registers as provider. On failure, the same task is handed to
            // RetryUtils.retry.
            override fun condition(): Boolean {
                return binding.scrollableLayout.getHelper().getScrollableView2() != null
            }

            override fun onFailed() {
                RetryUtils.retry(this)
            }

            // The alpha listener is attached only when the scrollable view is a RecyclerView.
            // Other view types get none.
            override fun run() {
                (binding.scrollableLayout.getHelper().getScrollableView2() as? RecyclerView)
                    ?.addOnScrollListener(ScrollAlphaListener(this@TopicFragment))
            }
        })
        // A state value of exactly 1 dims the post bar to 0.3 alpha, and any other value restores
        // full opacity.
        binding.scrollableLayout.setOnScrollStateListener { state ->
            updateBannerAlpha(state)
        }
        binding.titleContent.setOnClickListener { onToScrollTopClick() }
        binding.moreMenu.setOnClickListener { onShareClick() }
    }

    /**
     * When the token is empty, only the login screen is launched. Otherwise the editor opens with
     * the topic title as its default topic, and the post count event is logged.
     */
    private fun onPostWeiboClick() {
        if (LoginStateUtil.isTokenEmpty()) {
            LoginLauncher.launchLogin(ProviderHub.getUserinfoProvider().getLoginActions(), false)
            return
        }
        if (topic != null) {
            Logger.debug("topicweibo", "话题微博发帖-----默认话题--" + topic!!.title)
            CommunitySensorManager.postsAmount("发帖", "话题页面")
            val provider: ICommunityProvider = ProviderHub.getCommunityProvider()
            provider.openEditor(activity, topic!!.title, "话题详情页")
        }
    }

    /**
     * The long-article screen receives the topic title and the entry source under the two bundle
     * keys shown.
     */
    private fun onPostLongArticleClick() {
        if (LoginStateUtil.isTokenEmpty()) {
            LoginLauncher.launchLogin(ProviderHub.getUserinfoProvider().getLoginActions(), false)
            return
        }
        if (topic != null) {
            CommunitySensorManager.postsAmount("长文", "话题页面")
            val bundle = Bundle()
            bundle.putString("data_topic_name", topic!!.title)
            bundle.putString("selected_post_gio_from", "话题详情页")
            ProviderHub.getCommunityProvider().openMyCommunity(activity, bundle)
        }
    }

    /**
     * progress is y divided by the title bar height, clamped to 0..1. For a height of 200 and y =
     * 50, progress is 0.25: bar alpha (int)(63.75) = 63, title alpha 0.25, header alpha 0.75. A
     * height of 0 divides by 1, so any y of 1 or more gives 1. Views at alpha 0 are set to GONE so
     * they take no taps.
     */
    private fun onContentScrolled(y: Int) {
        val titleBarHeight = binding.topContainer.height.toFloat()
        val progress = (y / (if (titleBarHeight > 0f) titleBarHeight else 1f)).coerceIn(0f, 1f)
        val foreground = ResourceUtils.getColorWithContext(context, R.color.hs_foreground)
        val barColor = Color.argb((255 * progress).toInt(), Color.red(foreground), Color.green(foreground), Color.blue(foreground))
        binding.topContainer.setBackgroundColor(barColor)
        binding.titleContent.alpha = progress
        binding.llFollowTitleBar.alpha = progress
        if (progress > 0f) {
            binding.titleContent.visibility = View.VISIBLE
            binding.llFollowTitleBar.visibility = View.VISIBLE
        } else {
            binding.titleContent.visibility = View.GONE
            binding.llFollowTitleBar.visibility = View.GONE
        }

        val headerAlpha = 1f - progress
        binding.bigIcon.alpha = headerAlpha
        binding.llFollow.alpha = headerAlpha
        // Without a cover image the backdrop stays at alpha 0 and never becomes visible again
        // here.
        binding.bigIconBg.alpha = if (hasBigIcon) headerAlpha else 0f
        if (headerAlpha > 0f) {
            binding.bigIcon.visibility = View.VISIBLE
            binding.llFollow.visibility = View.VISIBLE
            if (hasBigIcon) {
                binding.bigIconBg.visibility = View.VISIBLE
            }
        } else {
            binding.bigIcon.visibility = View.GONE
            binding.llFollow.visibility = View.GONE
            binding.bigIconBg.visibility = View.GONE
        }

        // Past half the bar height, the light theme switches to dark icons and primary text, while
        // the night theme uses night icons and white text. At or below half, white icons and title
        // are used over the cover image.
        if (progress > 0.5f) {
            if (ThemeMode.isLightTheme()) {
                binding.back.setImageResource(R.drawable.widget_title_back_zc)
                binding.moreMenu.setImageResource(R.drawable.icon_more_menu)
                binding.titleContent.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
                return
            }
            binding.back.setImageResource(R.drawable.tp_icon_widget_title_back_zc_night)
            binding.moreMenu.setImageResource(R.drawable.tp_icon_detail_more)
            binding.titleContent.setTextColor(ResourceUtils.getColor(R.color.common_white))
            return
        }
        binding.back.setImageResource(R.drawable.tp_icon_widget_title_back_white)
        binding.moreMenu.setImageResource(R.drawable.tp_icon_detail_more)
        binding.titleContent.setTextColor(ResourceUtils.getColor(R.color.common_white))
    }

    /**
     * Only a state value of 1 dims the post bar.
     */
    private fun updateBannerAlpha(state: Int) {
        binding.postRoot.alpha = if (state == 1) 0.3f else 1.0f
    }

    /** 800ms 内连续点击两次标题时，通知列表回到顶部 */
    private fun onToScrollTopClick() {
        // A tap more than 800 ms after the stored time starts a new pair. A tap within 800 ms
        // posts the event without updating the stored time. For example, taps at 1000 and 1500
        // post once, and a third tap at 1700 posts again.
        if (System.currentTimeMillis() - lastToTopClickTime > 800L) {
            lastToTopClickTime = System.currentTimeMillis()
        } else {
            Logger.debug("WeiboToastInfo", "onToScrollTop -----isQueryHot--$isQueryHot")
            // The scroll target follows the selected tab: news when isQueryHot is true, discussion
            // otherwise.
            val event = StatusCode(true, if (!isQueryHot) StatusCode.SCROLL_DISCUSSION else StatusCode.SCROLL_NEWS)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * The panel receives the current topic, which is non-null after onCreate.
     */
    private fun onShareClick() {
        getPresenter2().showSharePanel(topic)
    }

    /**
     * Does the same as onPageSelected for the current item, but leaves isQueryHot unchanged.
     */
    private fun updateCurrentFragmentHelper() {
        val position = binding.viewPager.currentItem
        val adapter = pagerAdapter ?: return
        if (position >= 0 && position < adapter.itemCount) {
            val fragment = adapter.getFragmentAt(position)
            binding.scrollableLayout.getHelper().setScrollableProvider(fragment as? ScrollableHelper.ScrollableViewProvider)
        }
    }

    /**
     * 查询关注状态
     */
    private fun queryFollowStatus() {
        // The buttons are styled from the current isFollowed before any request, so they render
        // even when logged out. Logged-out users get no query. Only isCare == true counts as
        // followed, and null counts as not followed.
        if (topic != null) {
            refreshFollowButton()
            refreshFollowTitleBar()
            if (LoginStateUtil.isTokenEmpty()) {
                return
            }
            FinApiProvider.getHsSocialApi().queryTopicAttention(topic!!.title)
                .execute(object : ResultObserver<TopicAttentionBean>() {
                    override fun onResult(bean: TopicAttentionBean) {
                        isFollowed = bean.isCare == true
                        refreshFollowButton()
                        refreshFollowTitleBar()
                    }
                })
        }
    }

    /**
     * Mode 19 is posted while the news tab is selected and 18 otherwise, with the flags false and
     * true as given.
     */
    private fun notifyWeiboRefresh() {
        val selectableItem = SelectableItem(false, true)
        selectableItem.setMode(if (isQueryHot) 19 else 18)
        EventBus.getDefault().post(selectableItem)
    }

    /**
     * 获取相关股票的最新股价
     */
    fun loadStockQuotes() {
        // Each related stock becomes a dataType and code pair, and the list is serialized to JSON.
        // A topic with no stocks yields null, so no request is sent.
        val list = ArrayList<IndustryBlockVo>()
        if (topic != null && topic!!.stockUrlObjects != null) {
            for (stockUrlObjects in topic!!.stockUrlObjects) {
                val industryBlockVo = IndustryBlockVo()
                industryBlockVo.dataType = stockUrlObjects.dataType
                industryBlockVo.securityCode = stockUrlObjects.code
                list.add(industryBlockVo)
            }
        }
        val securityCodes = if (list.isNotEmpty()) FastJsonInstrumentation.toJSONString(list) else null
        if (StringUtils2.isNonBlank(securityCodes)) {
            // The empty-string fallback is never used, because the check above already ensures a
            // non-blank string.
            FinApiProvider.getHsSocialApi().querySimpleBySecurityCodes("https://api.quotes.example/hq/querySimpleBySecurityCodes", securityCodes ?: "")
                .execute(object : ResultObserver<List<StockEntity>>() {
                    override fun onResult(bean: List<StockEntity>) {
                        // Quotes are dropped when the result arrives while the fragment is not
                        // live.
                        if (isLive) {
                            getStockListViewModel().updateQuotes(bean)
                        }
                    }
                })
        }
    }

    /**
     * The status-bar placeholder is sized first, even without an activity. Then the status bar is
     * made transparent, and the layout extends under it with stable insets.
     */
    fun setupStatusBar() {
        val view = binding.viewbar
        adapterStatusBar(view)
        val activity = activity ?: return

        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * A reported height between 18 and 40 dp is used as is, and any other positive height is
     * replaced by 24 dp. At density 3, for example, the range is 54 to 120 px: 72 is kept, and 150
     * becomes 72. A height of zero or less leaves the view unchanged. Assigning layoutParams back
     * makes the view lay out again.
     */
    fun adapterStatusBar(view: View) {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(view.context)
        if (statusBarHeight > 0) {
            val minHeight = UiUtil.dipToPxInt(18)
            val maxHeight = UiUtil.dipToPxInt(40)

            if (statusBarHeight in minHeight..maxHeight) {
                // 状态栏高度在合理范围内，使用实际高度
                view.layoutParams.apply {
                    height = statusBarHeight
                    view.layoutParams = this
                }
            } else {
                // 状态栏高度异常，使用默认高度
                val defaultHeight = UiUtil.dipToPxInt(24) // 默认 24dp
                view.layoutParams.apply {
                    height = defaultHeight
                    view.layoutParams = this
                }
            }
        }
    }

    /**
     * Registration is tied to the fragment's lifetime rather than its view's, pairing with
     * onDestroy. Registering delivers the latest sticky String at once, and onEvent filters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        arguments?.let { args ->
            topic = args.getSerializable("topic") as? TopicBean
        }

        // A missing or mistyped argument leaves an empty TopicBean, so later code sees a topic
        // whose title may be null.
        if (topic == null) {
            topic = TopicBean()
        }

        // 初始化 TopicTracker
        topicHelper.initFromArguments(arguments)
    }

    /**
     * Inflated without attaching to the container, which the fragment framework attaches itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TopicContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Unregisters and logs the page end that pairs with the start logged in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        EventTracker2.logContextPageEnd(activity, "热门话题页（带话题名称参数）")
    }

    /**
     * tabMediator and pagerAdapter are kept. The next setupTabs detaches the old mediator before
     * building for the new view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tabSignature = ""
    }

    /**
     * Reloads only when the message equals the configured bind-fail value and the fragment is
     * live, added and attached to an activity that is not finishing. requireActivity cannot throw
     * here because of the preceding null check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(message: String) {
        if (WeiboConfig.bindWeiboFailEvent == message && isLive && isAdded && activity != null && !requireActivity().isFinishing) {
            loadTopicDetail()
        }
    }

    /**
     * 登录状态变化后刷新话题详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(loginChanged: FlagCount) {
        // Any FlagCount event reloads the detail, and its payload is ignored.
        loadTopicDetail() //刷新详情接口
    }

    /**
     * Runs on every resume, so a follow change made elsewhere appears on return.
     */
    override fun onResume() {
        super.onResume()
        // 检查关注状态
        queryFollowStatus()
    }

    /**
     * The detail request is sent before initViews. The tabs are built from the news view model's
     * emission, not from this call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTopicDetail()//查询并刷新话题详情
        initViews()
        EventTracker2.logContextPageStart(activity, "热门话题页（带话题名称参数）")
        EventTracker2.logContextEvent(context, "HS_HT_Click", "热门话题点击数")
        setupStatusBar() // 设置状态栏
    }

    /**
     * ViewPager2 适配器
     */
    private inner class TopicPagerAdapter(fragment: Fragment, private val tabs: List<TabItem>) : FragmentStateAdapter(fragment) {
        /**
         * Holds only fragments made by createFragment in this adapter instance. getFragmentAt
         * returns null for any page not created through it.
         */
        private val fragmentMap = HashMap<Int, Fragment>()

        override fun createFragment(position: Int): Fragment {
            val item = tabs[position]
            // Created through the no-argument constructor by reflection, so each tab class needs a
            // public one. The shared Bundle becomes its arguments.
            val fragment = item.fragmentClass.newInstance()
            fragment.arguments = item.bundle
            fragmentMap[position] = fragment
            return fragment
        }

        override fun getItemCount() = tabs.size

        fun getFragmentAt(position: Int): Fragment? = fragmentMap[position]
    }
}
