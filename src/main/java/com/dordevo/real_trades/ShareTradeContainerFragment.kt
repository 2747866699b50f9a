/*
 * Hosts the real-trade community page as a tabbed app bar container: banner, user and dynamic
 * fragments are stacked into the app bar content, with one or two tabs below. On view creation it
 * observes the view model and requests the switch. Each shareStartShow emission sets starEnabled
 * and builds the content view, which decides whether a star tab comes before the master tab.
 * Refresh and auto-refresh go out to the child fragments and to the tabs, indexed by starEnabled,
 * while visibility changes time the stay on the page and start or stop the screenshot listener.
 */
package com.dordevo.real_trades

import app.analytics.community.FirmOfferTracker
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.real_trades.R.ViewIds
import com.dordevo.real_trades.bean.ShareTradeStarShow
import com.dordevo.share_business.helper.ScreenShotListenManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.controls.dialog.DialogWidget
import com.draledor.fragment.TabAppBarFragment
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.tool.LoginStateUtil
import refresh.config.AutoRefreshListener
import router.ProviderHub
import java.util.Locale

/**
 * 实盘社区
 */
class ShareTradeContainerFragment : TabAppBarFragment(), AutoRefreshListener {

    /**
     * The three header fragments are created once per container, so refresh can call them
     * directly.
     */
    private val bannerFragment = ShareTradeBannerFragment()
    private val userFragment = ShareTradeUserFragment()
    private val dynamicFragment = ShareTradeDynamicFragment()
    private val viewModel by viewModels<ShareTradeViewModel>()

    private var loadingView: LoadingStatusView? = null
    private var disclaimerShown = false
    private var authorizeShown = false
    private var authorizeDialog: ShareTradeAuthorizeDialog? = null
    private var dialogWidget: DialogWidget? = null

    /**
     * Decides the tab layout: true gives [star, master], false gives only [master]; it must be set
     * before the tab titles and fragment classes are read.
     */
    private var starEnabled: Boolean = false
    private var pageStartTime: Long = 0L
    private  var tabTitles = arrayListOf<String>()
    override fun getContentLayoutRes(): Int = R.layout.sc_fragment_share_trade_container

    override fun getCustomLayoutRes(): Int = R.layout.sc_fragment_share_trade_container_lazy

    override fun getHeaderLayoutRes(): Int = -1

    override fun getDelayMillis(): Long = -1L

    override fun getFragmentName(position: Int): Class<out Fragment?> {
        return if(starEnabled && position == 0) {
            ShareTradeStarTabFragment::class.java
        } else {
            ShareTradeMasterFragment::class.java
        }
    }

    /**
     * Clearing first keeps repeated content builds from adding titles a second time.
     */
    override fun getTabTitles(): Array<String> {
        tabTitles.clear()
        if(starEnabled) {
            tabTitles.add(ResourceUtils.getStringById(R.string.sc_text_real_share_star))
        }
        tabTitles.add(ResourceUtils.getStringById(R.string.sc_text_real_share_master))
        return tabTitles.toTypedArray()
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        view?.findViewById<LinearLayout>(ViewIds.shareTradeSearch)?.setOnClickListener {
            FirmOfferTracker.trackSearchEntryClick()
            ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_SHARE_V2_SEARCH"])
        }
        // With a single tab the tab strip is hidden.
        tabLayout?.visibility = if(starEnabled) View.VISIBLE else View.GONE
        // Each header fragment gets its own transaction into the same container, added in the
        // order banner, user, dynamic.
        childFragmentManager
            .beginTransaction()
            .let {
                replaceFragment(it, bannerFragment)
            }


        childFragmentManager
            .beginTransaction()
            .let {
                replaceFragment(it, userFragment)
            }

        childFragmentManager
            .beginTransaction()
            .let {
                replaceFragment(it, dynamicFragment)
            }



    }

    /**
     * Removing before adding keeps a rebuild from attaching a second copy; commitAllowingStateLoss
     * does not throw when state is already saved, and any other exception is printed and dropped.
     */
    private fun replaceFragment(ft: FragmentTransaction, fragment: Fragment) {
        try {
            ft?.remove(fragment)
            ft?.add(ViewIds.appBarContent, fragment)
            ft?.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById<LoadingStatusView?>(ViewIds.shareContainerLoading)

        // Observers are registered before the switch is requested.
        observeViewModel()
        viewModel.loadShareTradeSwitch()



    }


    private fun observeViewModel() {
        viewModel.shareStartShow.observe(viewLifecycleOwner) { startShow ->
            onStarShowChanged(startShow)
        }

        viewModel.disclaimer.observe(viewLifecycleOwner) { orgChanged ->
            onDisclaimerChanged(orgChanged)
        }

        viewModel.authorize.observe(viewLifecycleOwner) { loginStateChanged ->
            onAuthorizeChanged(loginStateChanged)
        }
    }

    /**
     * A null emission keeps the current flag and a null star counts as false; either way the
     * content view is built again.
     */
    private fun onStarShowChanged(startShow: ShareTradeStarShow?){
        startShow?.let {
            this.starEnabled = startShow.star ?: false
        }
        initContentViewNow(view)

    }

    private fun onDisclaimerChanged(disclaimerChanged: Boolean) {
        if (disclaimerChanged) {
            onDisclaimerAccepted()
        } else {
            // State is cleared only when the disclaimer is false and neither dialog has been
            // shown.
            if(!(disclaimerShown || authorizeShown)) {
                viewModel.clearState()
            }

        }
    }

    private fun onDisclaimerAccepted() {
    }

    private fun onAuthorizeChanged(authorizeChanged: Boolean) {
        // Only a false value acts; true is ignored.
        if (!authorizeChanged) {
            onAuthorizeLost()
        }
    }

    fun markStartTime() {
        pageStartTime = System.currentTimeMillis()
    }

    private fun onAuthorizeLost() {

    }

    /**
     * Becoming visible restarts the stay timer and stops screenshot listening while the page is in
     * front.
     */
    override fun notifyVisible(isVisibleToUser: Boolean) {
        super.notifyVisible(isVisibleToUser)
        markStartTime()
        ScreenShotListenManager.get().stop()
        LoginStateUtil.needLogin()
    }

    /**
     * Leaving the page reports the stay time, resumes screenshot listening and dismisses any open
     * dialogs.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        reportStayDuration()
        ScreenShotListenManager.get().start()
        dialogWidget?.dismiss()
        authorizeDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
    }

    /**
     * Runs only when the app bar exists: an offset of 0 expands the app bar fully, each tab
     * scrolls to its top, and then the pull-to-refresh frame is triggered.
     */
    override fun onAutoRefresh() {
        appBarLayout?.let {
            val layoutParams = it.layoutParams as CoordinatorLayout.LayoutParams
            val behavior: CoordinatorLayout.Behavior<*>? = layoutParams.behavior
            if (behavior is AppBarLayout.Behavior) {
                if (behavior.topAndBottomOffset != 0) {
                    behavior.topAndBottomOffset = 0
                }
            }
            if(starEnabled) {
                (getFragment(0) as ShareTradeStarTabFragment).scrollToTop()
                (getFragment(1) as ShareTradeMasterFragment).scrollToTop()
            } else {
                (getFragment(0) as ShareTradeMasterFragment).scrollToTop()

            }
            ptrFrame?.autoRefresh(false)
        }
    }

    /**
     * The banner is refreshed by fetching its images again.
     */
    override fun onRefresh() {

        CommunityGrowingioManager.socialTabRefresh("实盘")
        bannerFragment.bindData()
        userFragment.onRefresh()
        dynamicFragment.onRefresh()

        // Tab indices follow the same layout as getFragmentName: star at 0 and master at 1 when
        // enabled, otherwise master at 0.
        if(starEnabled) {
            (getFragment(0) as ShareTradeStarTabFragment).onRefresh()
            (getFragment(1) as ShareTradeMasterFragment).onRefresh()
        } else {
            (getFragment(0) as ShareTradeMasterFragment).onRefresh()
        }


    }

    /**
     * A start time of 0 means it was never marked, so nothing is reported. Example: a start of
     * 1000 and a now of 3500 give 2500 ms, reported as "2.500"; Locale.US keeps a dot as the
     * decimal separator, and moving the start to now stops the same span being counted twice.
     */
    fun reportStayDuration() {
        if (pageStartTime == 0L) return
        val now = System.currentTimeMillis()
        val stayMillis = now - pageStartTime
        val stayTimes = String.format(Locale.US, "%.3f", stayMillis / 1000f)
        CommunitySensorManager.reportModuleView("实盘", stayTimes)
        pageStartTime = now
    }
}
