/*
 * Hosts a tabbed share screen. Subclasses supply the tab titles, page fragment classes and page
 * arguments, and each page is shown in a ViewPager above a share panel that sends its channel,
 * menu and close callbacks back to this fragment. A child-fragment lifecycle callback resizes each
 * page's content view after layout so it fits the screen. Sharing and saving use a screenshot of
 * the page currently shown, and the host activity is then finished. Click analytics are sent only
 * when a subclass supplies a statistics bean.
 */
package com.dordevo.share_business.template.one

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import analytics.events.AppShareTracker
import app.launch.LoginLauncher
import app.providers.ProvidersFacade
import base.presenter.Presenter
import com.dordevo.share_business.R
import com.dordevo.share_business.api.entity.ShareADEntity
import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.common.addOnGlobalLayout
import com.dordevo.share_business.common.getShareMenuStatisticsName
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.share.core.ShareHelper
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import router.ProviderHub
import share.binding.ShareTabPanelBinding
import listener.ChannelClickListener
import listener.CloseListener
import listener.MenuClickListener

abstract class ShareTemplateOneFragment : LazyFragment<Presenter<IView>>(),
    ChannelClickListener, MenuClickListener, CloseListener {

    /**
     * Assigned only after setupViewPager returns, so page lookups return null until then.
     */
    private var binding: ShareTabPanelBinding? = null


    /**
     * Parallel to the adapter's pages, and indexed by the pager's current position in
     * getCurrentTabItem.
     */
    private var tabItems: FragmentPagerItems? = null

    /**
     * 获取对应的内容名称
     * @param position
     * @return
     */
    protected abstract fun getFragmentName(position: Int): Class<out Fragment>?

    /**
     * 获取tab名称
     * @return
     */
    protected abstract fun getTabTitles(): ArrayList<String>?


    protected open fun getFragmentArgs(position: Int): Bundle? {
        // By default every page gets an empty Bundle.
        return Bundle()
    }

    /**
     * 获取对应的分享面板
     * @return SharePanelBuilder
     */
    protected open fun getSharePanelBuilder(): SharePanelBuilder {
        // This fragment handles the channel, menu and close callbacks itself. An override that
        // drops these listeners stops clicks from reaching the handlers below.
        return SharePanelBuilder().setOnChannelClickListener(this).setOnMenuClickListener(this)
            .setOnCloseListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.share_layout_template_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = ShareTabPanelBinding.bind(view)
        setupViewPager(binding)
        this.binding = binding
    }

    private fun setupViewPager(binding: ShareTabPanelBinding) {

        //状态栏颜色变化
        StatusBarUtils.applyStatusBar(activity)

        // A null title list throws. An empty list gives a pager with no pages.
        val tabs = getTabTitles() ?: throw IllegalArgumentException("Tabs can't be null")

        //注册fragment生命周期监听
        registerLifecycleCallbacks()

        // getFragmentName and getFragmentArgs are called with the same index for each title, so a
        // subclass must answer for every index in the title list.
        val childItems = FragmentPagerItems(activity)

        for (position in tabs.indices) {
            val tab = tabs[position]
            val item = FragmentPagerItem.of(
                tab, getFragmentName(position), getFragmentArgs(position)
            )
            childItems.add(item)
        }
        this.tabItems = childItems

        val tabSize = tabs.size


        // A limit equal to the tab count keeps every page alive, so any page can still be
        // screenshotted after the user switches tabs.
        binding.viewPager.offscreenPageLimit = tabSize
        // With a single tab the strip is hidden, the background is dimmed, and the status-bar
        // adjustment moves from the strip to the pager.
        if (tabSize == 1) {
            binding.smartTabLayout.visibility = View.GONE
            //只有一个tab时隐藏tab并设置背景色
            binding.root.setBackgroundColor(ResourceUtils.getColor(R.color.hs_share_b3_000000))
            StatusBarUtils.adjustForStatusBar(binding.viewPager)
        } else {
            binding.smartTabLayout.visibility = View.VISIBLE
            StatusBarUtils.adjustForStatusBar(binding.smartTabLayout)
        }
        //viewPager 模式
        binding.viewPager.adapter = FragmentPagerItemAdapter(childFragmentManager, tabItems)

        // Attached after the adapter is set, so the strip reads the pages just created.
        binding.smartTabLayout.setViewPager(binding.viewPager)

        //这个是分享面板的构造
        binding.panelView.bind(getSharePanelBuilder().setAdvertise(getShareAdvertise()))
    }

    /**
     * 获取分享面板的广告
     * @return ShareADEntity?
     */
    open fun getShareAdvertise(): ShareADEntity? {
        // Default is no advert. The panel receives this value once, during setup.
        return null
    }

    /**
     * Registered before the adapter is attached so the first pages' views are caught. The true
     * flag also covers nested child fragments.
     */
    private fun registerLifecycleCallbacks() {
        childFragmentManager.registerFragmentLifecycleCallbacks(object :
            FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?
            ) {
                // Only pages implementing IShareTemplateOnePage are resized, and a null content
                // view is skipped.
                if (f is IShareTemplateOnePage) {
                    //只有layout view 添加到最后的时候，才允许操作宽高
                    val view = f.getContentView() ?: return
                    // Deferred until layout so that width and height are measured and not zero.
                    view.addOnGlobalLayout {
                        fitPanelToScreen(view)
                    }
                }
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
            }

            // Centers the view, sets its width to 80% of the screen and scales its height by the
            // same ratio. For example, a 900x1600 view on a 1080-pixel-wide screen becomes 864
            // wide, ratio 0.96, so 1536 high. The cast requires the view to sit in a FrameLayout.
            private fun fitPanelToScreen(it: View) {
                val layoutParams = it.layoutParams

                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL

                val scale = 0.8f

                val w = UiUtil.getScreenWidth(this@ShareTemplateOneFragment.context) * scale

                val realScale = w / it.width
                val h = it.height * realScale

                it.layoutParams.width = w.toInt()
                it.layoutParams.height = h.toInt()
                it.requestLayout()
            }
        }, true)
    }

    /**
     * 获取当前位置的fragment
     * @param position Int
     * @return Fragment? 有可能为空
     */
    open fun getFragmentAt(position: Int): Fragment? {
        // Null before setup, or when the adapter has not created that page.
        return (binding?.viewPager?.adapter as? FragmentPagerItemAdapter)?.getPage(position)

    }

    /**
     * 获取当前显示的tab位置对应的Fragment
     * @return Fragment?
     */
    open fun getCurrentFragment(): Fragment? {
        // Uses position 0 when the binding is not set yet.
        return getFragmentAt(binding?.viewPager?.currentItem ?: 0)
    }

    /**
     * 获取当前tab 页面
     * @return a_2?
     */
    open fun getCurrentTabItem(): FragmentPagerItem? {
        // Null before setup. Otherwise it returns the tab item at the pager's current position.
        return tabItems?.get(binding?.viewPager?.currentItem ?: 0) as FragmentPagerItem?
    }


    //点击某个渠道的分享按钮
    override fun onChannelClick(channel: ShareChannel?) {

        // A null channel is ignored, and no tracking happens.
        if (channel == null) return
        trackShare(channel)
        // The in-app channel goes through a login check and closes the page itself. Other channels
        // share and then close. Tracking runs afterwards in both cases.
        if (ShareChannel.DORDEVO == channel) {
            onHstShare()
        } else {
            shareToChannel(channel)
            onClose()
        }
        //此方法是用户新增数据打点
        trackShareClick(channel.name, "图片")
    }

    /**
     * Hook run for every non-null channel before it is dispatched. The default does nothing.
     */
    protected open fun trackShare(channel: ShareChannel) {}


    /**
     * Without a token it launches login with a callback that only closes the page, so nothing is
     * shared. With a token it opens the share screen with the screenshot and then closes.
     */
    private fun onHstShare() {

        //check token here
        if (LoginStateUtil.isTokenEmpty()) {
            val next = {
                onClose()
            }
            val loginActions = ProviderHub.getLoginActions()
            //login firstly
            loginActions.launchLoginToUp(true, next)
        } else {
            ProvidersFacade.getNavigator()
                .openShare(activity, ShareHelper.createShareInfo(screenShot(), null))
            onClose()
        }
    }


    private fun shareToChannel(channel: ShareChannel) {
        // An unavailable channel shows a toast and takes no screenshot. Callers still close the
        // page afterwards.
        if (!ShareManager.isChannelAvailable(getActivity(), channel)) {
            ToastUtil.showShortToast(R.string.uninstalled_application)
            return
        }
        ShareManager.shareImage(activity, channel, screenShot())
    }


    private fun screenShot(): Bitmap {
        // Falls back to a blank 1x1 bitmap when the current page is missing or does not implement
        // IShareTemplateOnePage, so callers always receive a bitmap.
        return (getCurrentFragment() as? IShareTemplateOnePage)?.getScreenShot() ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    //点击工具栏对应的方法：
    override fun onMenuClick(menu: ShareMenuType?) {
        // A null menu gives an empty name and matches no branch, so nothing is tracked, but the
        // page still closes.
        val trackStatisticsName = menu?.getShareMenuStatisticsName() ?: ""
        // Only SAVE_IMAGE and MORE do work beyond tracking. LINK_COPY is tracked under a fixed
        // name with the link type.
        if (menu == ShareMenuType.SAVE_IMAGE) {
            //保存图片
            ShareBitmapUtils.saveBitmap(context, screenShot())
            //此方法是用户新增数据打点
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.MORE) {
            shareToChannel(ShareChannel.MORE)
            //此方法是用户新增数据打点
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.CREATE_LONG_BITMAP) {
            //生成长图
            //此方法是用户新增数据打点
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.FAVORITE) {
            //添加到自选
            //此方法是用户新增数据打点
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.DELETE) {
            //删除对应的内容 todo
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.REPORT) {
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.PULL_BLACK) {
            //拉黑 todo
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.BROWSER) {
            //浏览器打开todo
            trackShareClick(trackStatisticsName, "图片")
        } else if (menu == ShareMenuType.LINK_COPY) {
            //复制链接 todo
            trackShareClick("复制链接", "链接")
        }
        // Runs for every menu click, including null, and finishes the host activity.
        onClose()
    }

    //关闭分享页面
    //依赖于 LazyFragment 传入
    override fun onClose() {
        // Does nothing when the fragment is detached and has no activity.
        activity?.finish()
    }


    private fun trackShareClick(channelName: String, appShareType: String) {
        // Skipped entirely when getStatisticsBean returns null. The bean supplies every field
        // except the channel name and share type.
        getStatisticsBean()?.apply {
            AppShareTracker.trackAppShareClick(
                appShareContent,
                screenName,
                screenTitle,
                elementPosition,
                channelName,
                appShareType
            )
        }
    }

    /**
     * The default null turns off all click tracking. A subclass returns a bean to turn it on.
     */
    open fun getStatisticsBean(): AppShareClickStatisticsBean? {
        return null
    }
}
