/*
 * Hosts two tab pages: the first page's fragment class comes from the "/news" route and the
 * second's from "/community". After the view is created it restores the last tab for logged-in
 * users, and it reports a page view on each switch and whenever it is shown again. When it becomes
 * visible it loads a banner into a mark icon on the second tab. Navigation from outside comes in
 * through selectTab, which forwards the request to the matching child page once that page exists.
 */
package com.dordevo.news.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.api2.ApiProvider
import callback.ResultObserver
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.dordevo.news.R
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.router.ui.ITabSelector
import com.dordevo.router.ui.TabPath
import com.draledor.activity.QuoteTabController
import com.draledor.common.tools.StatusBarUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.title.HsTitleBar
import com.draledor.controls.viewPager.HsViewPager
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.tool.LoginStateUtil
import app.registry.ServiceRegistry
import router.ProviderHub

class DynamicFragment : TabBaseFragment(), ITabSelector {
    /**
     * UserCache key for the last selected page index, which is read and written only while a login
     * token exists.
     */
    private val selectedTabKey = "dynamic_selected_tab"

    override fun hasTitleBar(): Boolean {
        return true
    }

    /**
     * Adds hideTitleBar=true to each child page's arguments. If the base class returns null, null
     * is returned.
     */
    override fun getFragmentArgs(position: Int): Bundle? {
        val bundle = super.getFragmentArgs(position)
        bundle?.putBoolean("hideTitleBar", true)
        return bundle
    }

    /**
     * Position 0 resolves through "/news" and every other position through "/community". An
     * unregistered route, or one that yields no class, falls back to plain Fragment. dispatchToTab
     * also calls this method to recognise children by their class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getFragmentName(position: Int): Class<out Fragment> {
        if (position == 0) {
            val registry = ServiceRegistry.getInstance().lookup("/news")
            registry?.getLaunchClass()?.let {
                return it as Class<out Fragment>
            }
        } else {
            val registry = ServiceRegistry.getInstance().lookup("/community")
            registry?.getLaunchClass()?.let {
                return it as Class<out Fragment>
            }
        }
        return Fragment::class.java
    }

    override fun getTabTitles(): Array<out String> {
        return arrayOf(
            getString(R.string.tab_news),
            getString(R.string.tab_social)
        )
    }


    /**
     * Adds the search icon and then the message-center icon on the right, each wired to a handler
     * below.
     */
    override fun initTitleBar(titleBar: HsTitleBar) {
        titleBar.addIconForRight(R.drawable.icon_information_search) { onSearchClick(this, it) }

        titleBar.addIconForRight(R.drawable.my_user_message_center) { onMessageClick(this, it) }
    }

    /**
     * 搜索
     */
    private fun onSearchClick(fragment: DynamicFragment, view: View) {
        ProviderHub.openSearchPage(fragment.activity)
    }

    /**
     * 消息
     */
    private fun onMessageClick(fragment: Fragment, view: View) {
        //判断是否登录
        if (LoginStateUtil.needLogin()) {
            // Returns while login is required, so the message center opens only for logged-in
            // users.
            return
        }
        ProviderHub.openMessageCenter(fragment.activity, "动态")
    }

    /**
     * Reports a page view for the current page each time this fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            trackPageView(viewPager.currentItem)
        }
    }

    /**
     * Position 0 is reported under the first page name and any other position under the second.
     */
    private fun trackPageView(selectedPos: Int) {
        val pageName = if (selectedPos == 0) "资讯" else "社区"
        NewsSensorManager.newsPageView(pageName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.adjustForStatusBar(view)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // On each switch it tells a QuoteTabController host "news" or "community" and turns
            // off swiping while page 1 is shown. It then tracks the view and, for logged-in users,
            // saves the index so the next onViewCreated restores it.
            override fun onPageSelected(position: Int) {
                //切换
                (activity as? QuoteTabController)?.handle(if (position == 0) "news" else "community")
                (viewPager as HsViewPager).setPagingEnable(position != 1)
                //切换完成后采集
                trackPageView(position)
                if (!LoginStateUtil.isTokenEmpty()) {
                    UserCache.instance.putInt(selectedTabKey, position)
                }

            }
        })
        // Restoring happens only when a token exists; otherwise page 0 is tracked. The listener is
        // registered first, so a move to a saved nonzero tab goes through onPageSelected, which
        // tracks it. A saved tab 0 changes no page and is tracked here instead.
        if (!LoginStateUtil.isTokenEmpty()) {
            val tab = UserCache.instance.getInt(selectedTabKey, 0)
            if (tab == 0)
            //初始化采集
                trackPageView(tab)
            viewPager?.currentItem = tab
        } else
            trackPageView(0)

    }

    /**
     * Mark icon inside the second tab, set in initContentView. It stays null when that tab or its
     * mark_icon view is absent, and loadBanner then does nothing.
     */
    private var tabMarkIcon: ImageView? = null
    override fun initContentView(view: View?) {
        super.initContentView(view)
        //获取tab下标为1的view
        val tabView = tabLayout?.getTabAt(1)
        if (tabView != null) {
            tabMarkIcon = tabView.findViewById<ImageView>(R.id.mark_icon)
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.dynamic_main
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        //banner
        loadBanner()

    }

    private fun loadBanner() {
        if (tabMarkIcon == null)
            return
        // Only the first banner image is used. The icon is shown when that image's URL is
        // non-empty, and it is hidden when there is no image, the URL is empty or the request
        // fails. A click redirects with the image's redirect type as a string, but only while an
        // activity is attached.
        ApiProvider.getHomeApi()
            .fetchBannerImages(262)
            .subscribe(object : ResultObserver<CommonBannerBean>() {
                override fun onResult(data: CommonBannerBean) {
                    val image = data.images?.getOrNull(0)

                    if (image != null) {
                        val imageUrl = image.imageUrl
                        if (!imageUrl.isNullOrEmpty()) {
                            tabMarkIcon?.visibility = View.VISIBLE
                            ImageLoaderHolder.getLoader().loadUrl(tabMarkIcon, imageUrl)
                            tabMarkIcon?.setOnClickListener {
                                //跳转
                                val activity = getActivity()
                                if (activity != null)
                                    ProviderHub.dispatchRedirect(
                                        activity,
                                        image.redirectType.toString(),
                                        image.redirectValue
                                    )
                            }
                        } else {
                            tabMarkIcon?.visibility = View.GONE
                        }
                    } else {
                        tabMarkIcon?.visibility = View.GONE
                    }
                }

                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    tabMarkIcon?.visibility = View.GONE
                }
            })
    }

    /**
     * Moves the pager to position and then forwards the request to that page's child. If no child
     * exists yet, a one-shot callback limited to direct children forwards the request when the
     * first child resumes and then unregisters itself. The immediate call below still runs but
     * finds nothing.
     */
    override fun selectTab(tab: TabPath?, extras: Bundle?, tabPath: String?, position: Int) {
        viewPager?.currentItem = position
        if (childFragmentManager.fragments.isEmpty()) {
            //监听创建，才可以跳转
            childFragmentManager.registerFragmentLifecycleCallbacks(object :
                FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                    super.onFragmentResumed(fm, f)
                    dispatchToTab(position, tab, extras, tabPath)
                    childFragmentManager.unregisterFragmentLifecycleCallbacks(
                        this
                    )
                }
            }, false)
        }
        dispatchToTab(position, tab, extras, tabPath)
    }

    /**
     * Takes the first child whose class equals getFragmentName(selectedPos) and calls openTab on
     * it if it is an ITabSelector. Otherwise nothing happens.
     */
    private fun dispatchToTab(
        selectedPos: Int, tab: TabPath?, extras: Bundle?, tabPath: String?
    ) {
        val copy = childFragmentManager.fragments
        val find = copy.firstOrNull {
            it.javaClass == getFragmentName(selectedPos)
        }
        (find as? ITabSelector)?.openTab(tab, extras, tabPath)
    }

    /**
     * Left empty, because requests reach this fragment through selectTab.
     */
    override fun openTab(tab: TabPath?, extras: Bundle?, tabPath: String?) {

    }

}
