/*
 * Builds an abstract share screen with three parts: a ViewPager of share content pages, a grid of
 * page tabs, and a ShareChannelView panel of share targets. onCreateView inflates the binding,
 * then onViewCreated reads getPageData and picks a layout. With one page or fewer, the channel
 * panel is shown at once; otherwise the tab grid is shown and the panel opens from the bottom
 * button. Tab selection and the pager page stay in sync both ways through each item's isCheck
 * flag. Sharing captures the currently visible pager page as a bitmap, and clicks go to
 * AppShareTracker only when a subclass supplies a statistics bean.
 */
package com.dordevo.share_business.template.three

import android.graphics.Bitmap
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import analytics.events.AppShareTracker
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.share_business.R
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.common.getShareMenuStatisticsName
import com.dordevo.share_business.helper.ShareContentHelper
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.bean.CopyWriterBean
import com.dordevo.share_business.widget.CommonAccountShareView
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ui.share.base.ShareBaseFragment
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.CustomShareMenu
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.widget.ShareChannelView
import com.draledor.stock.weibo.bean.ShareHstInfo
import com.draledor.stock.weibo.bean.SharePageData
import app.providers.ProvidersFacade
import share.ShareActionListener
import navigation.ActivityHelper
import share.binding.CmSharePageBinding

abstract class ShareTemplateThreeFragment : ShareBaseFragment(), TemplateThreeViewPagerAdapter.Callback {

    private lateinit var binding: CmSharePageBinding
    private lateinit var recyclerViewAdapter: TemplateThreeRecyclerAdapter // 分享分页
    private lateinit var viewPagerAdapter: TemplateThreeViewPagerAdapter    // 分享内容

    /**
     * Per-shareType cache for getCopyWriter lookups; only non-null results are stored, so a type
     * with no content is looked up again on every call.
     */
    private val copyWriterCache by lazy { createCopyWriterCache() }         // copyWriter 缓存


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharePageData = getPageData()

        // Order matters: updateLayoutForPages creates recyclerViewAdapter in multi-page mode, and
        // the page-change listener attached in setupViewPager reads it.
        updateLayoutForPages(sharePageData)     // 设置页面布局
        setupViewPager(sharePageData)           // 设置 ViewPager 数据
        // The channel view is added in both modes; in multi-page mode it starts GONE until
        // openShareOptions slides it in.
        initChannelsContainer(binding.shareChannelView) // 配置分享渠道视图
        bindActionButtons()                     // 设置底部按钮
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set here, because onViewCreated and getTitleBarView read it
        // afterwards.
        binding = CmSharePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getTitleBarView(): View? {
        return binding.statusBarView
    }

    override fun setStatusBarColor() {
        ActivityHelper.setNavigationBarColor(activity, ResourceUtils.getColor(R.color.hs_share_nav_bar_bg))
    }

    /**
     * A tap outside the content behaves like back: it closes the activity with a single page, or
     * hides the channel panel otherwise.
     */
    override fun onClickOutsideView() {
        handleBackPressed()
    }


    // ##################################################
    // # 子类可修改
    // ##################################################

    override fun onCustomChannel(channel: Int) {
        // The statistics name is taken from the raw channel code before the base class handles the
        // click.
        val channelName = channel.getShareMenuStatisticsName()
        super.onCustomChannel(channel)

        // Code 2 is reported as a link share and the other listed codes as image shares; a code
        // not listed here is not reported at all.
        when (channel) {
            2 -> {
                reportShareClick(channelName, "链接")
            }

            1, 10 -> {
                reportShareClick(channelName, "图片")
            }

            3, 4, 5, 6, 8, 9 -> {
                reportShareClick(channelName, "图片")
            }
        }
    }

    /**
     * Every regular share-channel click is reported as an image share under the channel's name.
     */
    override fun onItemClick(channel: ShareChannel) {
        super.onItemClick(channel)
        reportShareClick(channel.name, "图片")
    }

    /**
     * The bitmap is captured at click time, so the image matches the page visible at that moment.
     */
    override fun onShare(channel: ShareChannel) {
        ShareManager.shareImageWithCallback(
            getActivity(),
            channel,
            captureCurrentBitmap(),
            getShareText(),
            getShareActionListener()
        )
    }

    override fun onHstShare() {
        ProvidersFacade.getNavigator().openShare(getActivity(), getHstShareInfo())
    }

    protected open fun isDefaultShareType(shareType: Int): Boolean {
        return shareType == 0
    }

    protected open fun captureCurrentBitmap(): Bitmap? {
        val view = viewPagerAdapter.getItemView(binding.viewPager.currentItem)
        return ShareBitmapUtils.getBitmapFromView(view)
    }

    // ViewPager 初始选中的页面
    open fun getInitialPageIndex(): Int {
        return 0
    }

    protected open fun getShareText(): String? {
        return null
    }

    protected open fun getShareActionListener(): ShareActionListener? {
        return null
    }

    protected open fun getHstShareInfo(): ShareHstInfo {
        return ShareHelper.createShareInfo(captureCurrentBitmap(), getShareText())
    }

    open fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return null
    }

    open fun openShareOptions() {
        showShareContainerView()
    }

    /**
     * Default share value is 0.0; it is passed to ShareContentHelper.findContent when copy text is
     * looked up.
     */
    protected open fun getShareValue(shareType: Int): Double = 0.0

    protected open fun getCopyWriterType(): String? = "Defalut" // 文案类型
    open fun getActionText(): String = ResourceUtils.getString(R.string.stock_to_share) // 底部按钮文字

    /**
     * Checks the cache first, then queries findContent with the copy-writer type, the kind from
     * toCopyWriterKind and the share value. For example, shareType 1 uses kind 1, while shareType
     * 3 uses kind 0 but is still cached under 3.
     */
    open fun getCopyWriter(shareType: Int): CopyWriterBean.ContentBean? {
        var copyWriter = copyWriterCache.get(shareType)
        if (copyWriter == null) {
            copyWriter =
                ShareContentHelper.findContent(
                    getCopyWriterType(),
                    shareType.toCopyWriterKind(),
                    getShareValue(shareType)
                )
            if (copyWriter != null) {
                copyWriterCache.put(shareType, copyWriter)
            }
        }
        return copyWriter
    }

    // 初始化视图
    override fun getContentView(size: Int): CommonAccountShareView? {
        // Each content page view comes from TemplateThreeHelper, given this fragment and the
        // requested size.
        return TemplateThreeHelper.createView(this, size)
    }





    // ##################################################
    // # 全局
    // ##################################################

    protected open fun initChannelsContainer(container: LinearLayout) {
        // 创建自定义分享菜单
        val builder = CustomShareMenu.CustomShareMenuBuilder()
        // The menu's long-bitmap action saves the page showing when it runs, not the one showing
        // when the menu was built.
        builder.setPullBlackDefault()
        builder.setCreateLongBitmapAction {
            ShareBitmapUtils.saveBitmap(context, captureCurrentBitmap())
        }
        val shareMenu = builder.build()
        val shareChannelView: ShareChannelView = ShareChannelView(this.activity)
        shareChannelView.setChannels(
            ShareHelper.getShareChannels(true),
            false,
            false,
            shareMenu,
            false,
            ""
        )

        shareChannelView.setOnCloseListener {
            handleBackPressed()
        }

        // For a menu item, the menu's own action (for example saving the bitmap) runs first, then
        // onCustomChannel reports the click.
        shareChannelView.setOnMenuItemClickListener {
            shareMenu.getActionListener(it)?.onClick()
            onCustomChannel(it)
        }
        // Regular channel taps arrive in onItemClick, which reports them and defers to the base
        // class.
        shareChannelView.setOnShareItemClickListener(this)
        container.addView(shareChannelView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /**
     * In single-page mode the channel panel is the whole screen, so back finishes the activity;
     * with several pages it only hides the panel and returns to page selection.
     */
    private fun handleBackPressed() {
        if (isSinglePage()) {
            getActivity()?.finish()
        } else {
            hideShareContainerView()
        }
    }

    // 动画操作
    private fun showShareContainerView() {
        // The early return stops the slide-in from restarting while the panel is already visible.
        // The view becomes VISIBLE before the animation starts, so the animation is drawn as it
        // moves from one own height down (1f) to its place (0f) over 300 ms.
        if (binding.shareChannelView.visibility == View.VISIBLE) return
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 300
        }.also {
            binding.shareChannelView.visibility = View.VISIBLE
            binding.shareChannelView.startAnimation(it)
        }
    }

    private fun hideShareContainerView() {
        // Visibility changes to GONE only in onAnimationEnd, so the panel stays drawn while it
        // slides down by one own height.
        if (binding.shareChannelView.visibility == View.GONE) return
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        ).apply { duration = 300 }

        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.shareChannelView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        binding.shareChannelView.startAnimation(translateAnimation)
    }

    // 底部按钮初始化；
    private fun bindActionButtons() {
        // Cancel always finishes the activity; it does not go through handleBackPressed.
        binding.tvCancel.onMultiClickWithDefaults {
            activity?.finish()
        }
        binding.tvShare.text = getActionText()
        binding.tvShare.onMultiClickWithDefaults {
            openShareOptions()
        }
    }


    // 更新页面布局逻辑
    private fun updateLayoutForPages(sharePageData: List<SharePageData>) {
        // Single page: the tab grid and both buttons are hidden, and the channel panel is shown
        // and anchors the pager. Several pages: the grid and buttons are shown, and the panel
        // starts hidden.
        if (isSinglePage()) {
            binding.root.setBackgroundColor(ResourceUtils.getColor(R.color.hs_share_temp_three_bg))
            binding.tvCancel.visibility = View.GONE
            binding.tvShare.visibility = View.GONE
            binding.flRecycler.visibility = View.GONE
            showShareContainerView()
            updateConstraints(true)
        } else {
            setupRecyclerView(sharePageData)
            binding.root.setBackgroundColor(ResourceUtils.getColor(R.color.hs_share_ff_fafafa))
            binding.tvCancel.visibility = View.VISIBLE
            binding.tvShare.visibility = View.VISIBLE
            binding.flRecycler.visibility = View.VISIBLE
            binding.shareChannelView.visibility = View.GONE
            updateConstraints(false)
        }
    }


    // 设置约束规则
    private fun updateConstraints(isConnectShareView: Boolean) {
        // Cloning keeps every constraint from the layout; only the pager's top and bottom are
        // reconnected.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.root)
        // With a single page the cancel button is GONE, so the pager's top is attached to the
        // status bar view instead.
        val cancelViewId = if (isSinglePage()) binding.statusBarView.id else binding.tvCancel.id
        val anchorViewId = if (isConnectShareView) binding.shareChannelView.id else binding.flRecycler.id

        constraintSet.apply {
            connect(binding.viewPager.id, ConstraintSet.TOP, cancelViewId, ConstraintSet.BOTTOM)
            connect(binding.viewPager.id, ConstraintSet.BOTTOM, anchorViewId, ConstraintSet.TOP)
        }.also {
            constraintSet.applyTo(binding.root)
        }
    }


    // 判断是否为单页模式
    private fun isSinglePage() = getPageData().size <= 1

    // 获取分享页面数据
    open fun getPageData(): List<SharePageData> {
        // The default pages are the balance page followed by the ratio page, in that order.
        return mutableListOf<SharePageData>().apply {
            add(SharePageHelper.shareBalance())
            add(SharePageHelper.shareRatio())
        }
    }

    private fun setupRecyclerView(shareData: List<SharePageData>) {
        if (isSinglePage()) {
            return
        }

        if (shareData.size == 2) {
            // Two tabs get a fixed 228dp grid width; any other count keeps the width from the
            // layout.
            binding.recyclerView.layoutParams.width = 228.dpToPxInt()
        }

        // 设置适配器 item 点击监听
        recyclerViewAdapter = TemplateThreeRecyclerAdapter(R.layout.share_item_template_three, shareData).also {
            // Marks only the tapped tab as checked and then moves the pager to it; the pager's
            // onPageSelected listener repeats the same marking.
            it.setOnItemClickListener { _, _, position ->
                recyclerViewAdapter.data.forEachIndexed { index, item ->
                    item.isCheck = index == position
                }
                recyclerViewAdapter.notifyDataSetChanged()
                binding.viewPager.currentItem = position
            }
        }

        binding.recyclerView.apply {
            // At most three columns, so 2 pages give 2 columns and 5 pages give 3 columns over 2
            // rows.
            val spanCount = Math.min(shareData.size, 3)
            layoutManager = GridLayoutManager(context, spanCount)
            // The first tab starts checked no matter what getInitialPageIndex returns;
            // onPageSelected re-marks the tabs when the pager moves to another page.
            shareData.first().isCheck = true
            adapter = recyclerViewAdapter
        }
    }


    private fun setupViewPager(pageData: List<SharePageData>) {
        viewPagerAdapter = TemplateThreeViewPagerAdapter(
            context = requireActivity(),
            pageData = pageData,
            callback = this
        )
        binding.viewPager.apply {
            adapter = viewPagerAdapter
            // The limit equals the page count, so ViewPager keeps every page's view instead of
            // destroying pages that scroll away.
            offscreenPageLimit = pageData.size
            // recyclerViewAdapter is assigned only by setupRecyclerView, which returns early in
            // single-page mode.
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    recyclerViewAdapter.data.forEachIndexed { index, item ->
                        item.isCheck = index == position
                    }
                    recyclerViewAdapter.notifyDataSetChanged()
                }
            })

            // 设置当前页面
            currentItem = getInitialPageIndex()
        }
    }
    // ##################################################
    // # 一些特殊的处理
    // ##################################################

    val currentShareType: Int
        get() = viewPagerAdapter.getItemType(binding.viewPager.currentItem)

    /**
     * Returns the view for the current pager index, which is the same view captureCurrentBitmap
     * renders.
     */
    fun getCurrentView() = viewPagerAdapter.getItemView(binding.viewPager.currentItem)

    fun getCurrentCopyWriter() =
        viewPagerAdapter.getCurrentCopyWriter(binding.viewPager.currentItem)

    /**
     * Reports only when getStatisticsBean returns a bean; the default returns null, so nothing is
     * tracked unless a subclass overrides it.
     */
    private fun reportShareClick(channel: String, appShareType: String) {
        val statisticsBean = getStatisticsBean()

        statisticsBean?.let {
            AppShareTracker.trackAppShareClick(
                statisticsBean.appShareContent,
                statisticsBean.screenName,
                statisticsBean.screenTitle,
                statisticsBean.elementPosition,
                channel,
                appShareType
            )
        }
    }


    // 将 shareType 转成文案分类
    private fun Int.toCopyWriterKind(): Int {
        // shareType 1 maps to kind 1, and every other value, including the default type 0, maps to
        // kind 0.
        return if (this == 1) 1 else 0
    }

    /**
     * A SparseArray holds the int shareType keys without boxing them.
     */
    private fun createCopyWriterCache() = SparseArray<CopyWriterBean.ContentBean>()
}
