/*
 * Shows one recommended focus topic: a collapsing header with a background image and title, and a
 * pager with one tab fragment per topic. The static start either opens the redirect URL or hosts
 * this fragment in CommonActivity with the CombsBean as an argument. onCreateView binds views and
 * sets up the header, pull-to-refresh, app bar animation and post buttons. The first time the
 * fragment becomes visible it fetches the topic list and builds the tabs. appBarStatus is written
 * by the app bar offset listener and read by the pull-to-refresh check, while autoRefreshTimer
 * ticks the current tab only while the fragment is resumed.
 */
package com.dordevo.topic.focustopic

import android.animation.ArgbEvaluator
import android.animation.FloatEvaluator
import android.animation.IntEvaluator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import base.presenter.Presenter
import callback.BaseBeanObserver
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.FocusTopicBean
import com.dordevo.platformcomm.platform.bean.FocusTopicDetailBean
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.topic.R
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.scrollable.ScrollableLayout
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.utils.PeriodicTask
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import com.bumptech.glide.Glide
import net.quanerio.FinApiProvider
import app.launch.LoginLauncher
import app.topic.binding.TopicDetailBinding
import router.ProviderHub

/**
 * Also acts as the scroll listener of every tab fragment, so it can fade the post buttons while a
 * tab is scrolled.
 */
class FocusTopicDetailFragment : LazyFragment<Presenter<IView>>(), ScrollableLayout.ScrollListener {
    companion object {
        fun start(act: Activity, combsBean: FocusTopicBean.CombsBean) {
            // The literal comes first in the comparison, so a null redirectType falls through and
            // opens the detail screen.
            if ("1" == combsBean.redirectType) {
                ProviderHub.openLiveUrl(act, combsBean.redirectValue?.url)
                return
            }

            CommonActivity.ActivityBuilder().setTargetClass(FocusTopicDetailFragment::class.java)
                .setTitleBar(false)
                .setBundle(Bundle().apply {
                    putSerializable("combsBean", combsBean)
                    putString("key_track_from", "推荐主题")
                })
                .start3(act)
        }
    }

    /**
     * Assigned in onCreateView, so touching it before the view exists throws.
     */
    private lateinit var binding: TopicDetailBinding
    /**
     * Only assigned in initViewPager after data arrives; getCurrentTabFragment's childCount check
     * guards reads before that.
     */
    private lateinit var fragAdapter: RecommendFragAdapter
    private var combsBean: FocusTopicBean.CombsBean? = null
    /**
     * Starts as EXPANDED to match the app bar's initial state, before any offset callback has run.
     */
    private var appBarStatus = AppBarStatus.EXPANDED

    override fun getLayoutRes(): Int {
        return R.layout.tp_fragment_focus_topic_detail
    }


    private val transparentColor = ResourceUtils.getColor(R.color.transparent)
    private val whiteColor = ResourceUtils.getColor(R.color.white)
    /**
     * Title size in dip at full expansion; it shrinks toward minTitleTextSize as the header
     * collapses.
     */
    private val maxTitleTextSize = 28

    private val foregroundColor =
        ResourceUtils.getColor(R.color.hs_foreground)
    private val primaryTextColor =
        ResourceUtils.getColor(R.color.hs_text_primary)
    private val minTitleTextSize = 18

    private val floatEvaluator = FloatEvaluator()
    private val intEvaluator = IntEvaluator()
    private val argbEvaluator = ArgbEvaluator()

    /**
     * Every 3 seconds it asks the visible tab to update itself; started in onResume and
     * initViewPager, stopped in onPause.
     */
    private val autoRefreshTimer = object : PeriodicTask(TimeUnit.SECONDS.toMillis(3)) {
        override fun execute() {
            getCurrentTabFragment()?.onTimingTick()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 10004 reloads the visible tab; other results
        // are ignored.
        if (resultCode == Activity.RESULT_OK && 10004 == requestCode) {
            getCurrentTabFragment()?.refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent inflates getLayoutRes(); if it returns null, nothing is bound and null is
        // passed on.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        return view?.apply {
            binding = TopicDetailBinding.bind(this)
            applyStatusBarPadding()
            initHeader()
        }

    }

    private fun applyStatusBarPadding() {
        StatusBarUtils.applyStatusBar(activity)
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        // Growing both heights by the status bar height keeps the title bar below the status bar,
        // and the header stops collapsing below it.
        binding.titleBar.layoutParams.height += statusBarHeight
        binding.collapsingToolbarLayout.minimumHeight += statusBarHeight
    }

    enum class AppBarStatus {
        // 展开
        EXPANDED,

        // 滚动上去全部收起
        COLLAPSE,

        // 滚动中间状态
        SCROLLING
    }

    private fun setupPullRefresh() {
        binding.layoutPtr.apply {
            disableWhenHorizontalMove(true)
            setPullToRefresh(false)
            header.visibility = View.VISIBLE
            isKeepHeaderWhenRefresh = true
            setPtrHandler(object : PtrDefaultHandler() {
                override fun checkCanDoRefresh(
                    frame: PtrFrameLayout?,
                    content: View?,
                    header: View?
                ): Boolean {
                    // Pull-to-refresh only starts when the header is fully expanded and the
                    // current tab reports it is scrolled to the top; with no tab yet it is
                    // refused.
                    return if (appBarStatus == AppBarStatus.EXPANDED) {
                        getCurrentTabFragment()?.isScrolledToTop() ?: false
                    } else {
                        false
                    }
                }

                override fun onRefreshBegin(frame: PtrFrameLayout?) {
                    getCurrentTabFragment()?.refresh()
                    // The header is released right away rather than waiting for the tab's reload
                    // to finish.
                    frame?.refreshComplete()
                }
            })
        }

        // Holds the title's expanded x position, read from its translationX on the first callback
        // where that is non-zero.
        val backTransX = Ref.FloatRef()
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val offsetHeight =
                binding.collapsingToolbarLayout.height -
                        binding.collapsingToolbarLayout.minimumHeight
            // verticalOffset runs from 0 down to -offsetHeight, so abs(float) is the collapse
            // fraction; e.g. height 300, minimum 100 and offset -50 give 0.25, a size of 28 + 0.25
            // × (18 − 28) = 25.5 dip.
            val float = verticalOffset.toFloat() / offsetHeight
            //文字大小变换
            binding.tvTitle.apply {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, floatEvaluator.evaluate(
                        abs(float),
                        maxTitleTextSize, minTitleTextSize
                    )
                )
                setTextColor(
                    argbEvaluator.evaluate(
                        abs(float),
                        whiteColor,
                        primaryTextColor
                    ) as Int
                )
                if (backTransX.element == 0F) {
                    backTransX.element = abs(translationX)
                }
                // Slides the title from its expanded x to the horizontal centre of the title bar,
                // computed with integer division.
                x = floatEvaluator.evaluate(
                    abs(float),
                    backTransX.element,
                    (binding.titleBar.width / 2 - width / 2)
                )
                // The bottom margin moves from 16dp expanded to 9dp collapsed by the same
                // fraction.
                val bottomMargin = intEvaluator.evaluate(
                    abs(float),
                    expandedMargin,
                    collapsedMargin
                )
                (layoutParams as CollapsingToolbarLayout.LayoutParams).bottomMargin =
                    bottomMargin
            }
            // The title bar fades from transparent to the foreground color as the header
            // collapses.
            val titleBgColor = argbEvaluator.evaluate(
                abs(float),
                transparentColor,
                foregroundColor
            ) as Int
            binding.titleBar.setBackgroundColor(titleBgColor)

            // Only the exact end offsets change the back icon: full collapse switches to the dark
            // icon, full expansion to the white one, and any other offset marks SCROLLING and
            // keeps the current icon.
            when (abs(verticalOffset)) {
                offsetHeight -> {
                    appBarStatus = AppBarStatus.COLLAPSE
                    binding.ivBack.setImageResource(R.drawable.widget_title_back_zc)
                }
                0 -> {
                    appBarStatus = AppBarStatus.EXPANDED
                    binding.ivBack.setImageResource(R.drawable.tp_icon_widget_title_back_white)
                }
                else -> appBarStatus = AppBarStatus.SCROLLING
            }
        })
    }


    private val expandedMargin = dpToPxInt(16)
    private val collapsedMargin = dpToPxInt(9)
    private fun initHeader() {
        // The back button is wired even when there are no arguments; everything after it needs the
        // CombsBean argument.
        binding.ivBack.setOnClickListener { activity.finish() }
        arguments?.let {
            // The non-null cast requires the bundle to hold a CombsBean under this key.
            combsBean = it.getSerializable("combsBean") as FocusTopicBean.CombsBean

            binding.tvTitle.text = combsBean?.name
            Glide.with(requireActivity())
                .load(combsBean?.bigIcon)
                .placeholder(R.drawable.tp_icon_focus_topic_detail_default)
                .into(binding.ivBackground)
            setupPullRefresh()
            bindPostButtons()
        }
    }


    private fun getCurrentTabFragment(): FocusTopicDetailTabFragment? {
        // Pages exist only after initViewPager has set the adapter, so before that no tab is
        // returned.
        return if (binding.viewPager.childCount > 0) {
            fragAdapter.getItem(binding.viewPager.currentItem)
        } else {
            null
        }
    }

    private fun bindPostButtons() {
        ProviderHub.getWeiboHelper().bindWeiboView(binding.tvPostIdea)

        bindPostClick(binding.tvPostIdea) { topic ->
            CommunitySensorManager.postsAmount("发帖", "话题页面")
            ProviderHub.getCommunityProvider()
                .openEditor(activity, topic.title, "聚焦话题详情页")
        }
        bindPostClick(binding.tvPostLong) { topic ->
            CommunitySensorManager.postsAmount("长文", "话题页面")
            ProviderHub.getCommunityProvider().openMyCommunity(activity, Bundle().apply {
                putString("selected_post_gio_from", "聚焦话题详情页")
                putString("data_topic_name", topic.title)
            })
        }
    }

    /**
     * Without a login token the click opens login instead; otherwise the action runs only when the
     * current tab has a topicBean, else the click does nothing.
     */
    private fun bindPostClick(view: TextView, block: (TopicBean) -> Unit) {
        view.setOnClickListener {
            if (LoginStateUtil.isTokenEmpty()) {
                LoginLauncher.launchLogin(ProviderHub.getUserinfoProvider().getLoginActions(), false)
            } else {
                getCurrentTabFragment()?.topicBean?.let { block(it) }
            }
        }
    }

    private fun initViewPager(topicBeans: List<TopicBean>) {
        // Titles start as index strings and are overwritten with each topic's name in the loop
        // below.
        val titles = Array<String>(topicBeans.size) { it.toString() }
        val fragmentList: ArrayList<FocusTopicDetailTabFragment> = ArrayList()
        topicBeans.forEachIndexed { index, t ->
            titles[index] = t.name
            val fragment =
                FocusTopicDetailTabFragment.newInstance(t)
            // Lets each tab report scroll state changes to onScrollStateChanged.
            fragment.scrollListener = this
            fragmentList.add(fragment)
        }
        fragAdapter = RecommendFragAdapter(childFragmentManager, fragmentList)
        binding.viewPager.apply {
            adapter = fragAdapter
            // Keeping every page attached means getCurrentTabFragment always returns a tab that
            // has its view.
            offscreenPageLimit = fragmentList.size
        }
        binding.tabLayout.also {
            it.setViewPager(binding.viewPager)
            it.setTabs(*titles)
        }

        // Stopping first and starting only if resumed avoids a second timer when data arrives
        // after onResume has started it; if it arrives while paused, onResume starts it later.
        autoRefreshTimer.stop()
        if (isResumed) autoRefreshTimer.start()
    }

    override fun onResume() {
        super.onResume()
        // The isStopped check keeps the timer from being started twice.
        if (autoRefreshTimer.isStopped) {
            autoRefreshTimer.start()
        }
    }

    override fun onPause() {
        super.onPause()
        autoRefreshTimer.stop()
    }

    private fun loadData() {
        FinApiProvider.getHsSocialApi()
            .getRecommendFocusTopicDetail(combsBean?.id)
            .subscribe(object : BaseBeanObserver<FocusTopicDetailBean>() {
                override fun onResult(bean: FocusTopicDetailBean) {
                    // A null topicComb leaves the pager empty, and a null topics list builds an
                    // empty pager.
                    bean.topicComb?.let {
                        initViewPager(it.topics ?: ArrayList())
                    }
                }
            })
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Data is fetched only on the first visibility; later visibility changes do not reload.
        if (isFirst) loadData()
    }

    class RecommendFragAdapter(
        fm: FragmentManager,
        val fragList: ArrayList<FocusTopicDetailTabFragment>
    ) :
        FragmentPagerAdapter(
            fm
        ) {

        override fun getCount(): Int {
            return fragList.size
        }

        /**
         * Returns the prebuilt instance, so the fragment handed to callers is the same object kept
         * in fragList.
         */
        override fun getItem(position: Int): FocusTopicDetailTabFragment {
            return fragList[position]
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // While a tab reports scroll state 1 the post bar drops to 30% opacity; any other state
        // restores it fully.
        binding.llPostRoot.alpha = if (state == 1) 0.3f else 1f
    }
}
