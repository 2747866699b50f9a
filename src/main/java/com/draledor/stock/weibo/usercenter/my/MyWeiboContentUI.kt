/*
 * Shows a community user's personal homepage: the signed-in user's own page, or another user's
 * page when the ARG_TYPE_MODE extra is true. onCreate reads the intent, sets up the header, the
 * tab pager and pull-to-refresh, then registers LiveData observers on UserPagerViewModel. onResume
 * and EventBus events re-issue the user and share-trade queries, and each result comes back
 * through one observer that binds one part of the header. bindUserInfo is the central binder: it
 * stores the returned ForumUser, builds the three feed tabs once and fills the profile,
 * certification, VIP, stock and counter views. Mutable fields such as forumUser, isPullBlack,
 * pendingRefresh and shareTradeEnabled carry state between these callbacks.
 */
package com.draledor.stock.weibo.usercenter.my

import sharelistener.ShareMenuAction
import ads.AdManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import router.ProviderHub
import com.alibaba.android.arouter.facade.annotation.Route
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.google.android.material.appbar.AppBarLayout
import com.dordevo.annotation.Redirect
import com.dordevo.community.R
import com.dordevo.community.guide.CommunityGuideHelper
import com.dordevo.feed.base.WeiboMode
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.PostParams
import com.dordevo.platformcomm.platform.bean.StatusCode
import com.dordevo.platformcomm.report.ReportDialog
import com.dordevo.real_trades.bean.ShareTradeUserInfo
import com.dordevo.share_business.helper.ShareLinkHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.bean.SharePanelMenuItem
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.draledor.common.tools.NumberFormatter
import com.dordevo.lib.basekit.utils.ResUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.StringUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.scrollable.ScrollableHelper
import com.draledor.guide.NewbieGuide
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.information.ScShareTradeRatioBean
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.config.AppSession
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.base.BaseRefreshActivity
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareMenuType
import com.draledor.stock.ui.widget.kChart.utils.ChartColors
import com.draledor.stock.weibo.api.bean.ForumUser
import com.dordevo.settings.bean.PullBlackBean
import com.draledor.stock.weibo.bean.SelectableItem
import com.draledor.stock.weibo.common.WeiboLauncher
import com.draledor.stock.weibo.common.dialog.UserIconDialog
import com.draledor.stock.weibo.usercenter.adapter.UserPagerStockAdapter
import com.draledor.stock.weibo.usercenter.attention.HsMyAttentionUI
import com.draledor.stock.weibo.usercenter.attention.HsOtherAttentionUI
import com.draledor.stock.weibo.usercenter.fans.HsFansUI
import com.draledor.stock.weibo.usercenter.helper.UserPageShareHelper
import com.draledor.stock.weibo.widget.WeiboMoreTextView
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import app.binding5.MyWbContentBinding
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import pager.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem
import profile.ProfileNavigator
import analytics.events.AppShareTracker
import app.quotes.ThemeMode
import handler.HandlerUtil
import waiter.ConditionRunner
import waiter.ConditionTask
import java.lang.ref.WeakReference

/**
 * Registers this activity under the router path below; the Redirect block maps an otherHomepage
 * jump carrying uid and screenName, both declared as String parameters, onto the same path.
 */
@Route(path = "/community/otherHomepage")
@Redirect(
    androidType = "/community/otherHomepage",
    redirectType = ["\n" +
            "            otherHomepage\n" +
            "            个人主页\n" +
            "            {\n" +
            "                \"uid\": \"\",\n" +
            "                \"screenName\": \"\"\n" +
            "            }\n" +
            "            androidValue\n" +
            "            {\n" +
            "                \"params\": [\n" +
            "                    {\n" +
            "                        \"classType\": \"String\",\n" +
            "                        \"key\": \"uid\",\n" +
            "                        \"value\": \"#{uid}\"\n" +
            "                    },\n" +
            "                    {\n" +
            "                        \"classType\": \"String\",\n" +
            "                        \"key\": \"screenName\",\n" +
            "                        \"value\": \"#{screenName}\"\n" +
            "                    }\n" +
            "                ]\n" +
            "            }\n" +
            "        "]
)
/**
 * Extends BaseRefreshActivity; its onTimingTick hook is overridden below to re-query stock quotes,
 * and its isLive check guards most asynchronous callbacks here.
 */
class MyWeiboContentUI : BaseRefreshActivity() {
    companion object {
        const val ARG_TYPE_MODE = "ARG_TYPE_MODE"
        const val ARG_DATA_USER = "ARG_DATA_USER"
        const val ARG_APPBAR_EXPAND = "appBarExpand"
        const val ARG_NEED_GUIDE = "needGuide"
        const val ARG_NEED_LONGTIMESTAMP = "ARG_NEED_LONGTIMESTAMP"
        const val EXPANDEDTATE = 0
        const val COLLAPSTATE = 1
        const val INTERNEDTATE = 2
        /**
         * Request and result pair checked in onActivityResult; only a result carrying both codes
         * triggers a feed refresh of the current tab.
         */
        const val USER_INFO_UI_REQUESTCODE = 0x0110
        const val USER_INFO_UI_RESULTCODE = 0x0111

        /**
         * Opens the signed-in user's own page: mode false, no user, first tab.
         */
        @JvmStatic
        fun start(context: Context?) {
            start(context, false, null)
        }

        @JvmStatic
        fun start(context: Context?, mode: Boolean, user: ForumUser?) {
            start(context, mode, user, 0)
        }

        /**
         * Every start overload ends here. A launch within 800 ms of the previous fast-click check,
         * or with a null context, is dropped. Only the mode, user and tab_index extras are
         * written; appBarExpand, needGuide and the long timestamp flag fall back to the defaults
         * in readIntentArgs unless the launching intent carries them.
         */
        @JvmStatic
        fun start(context: Context?, mode: Boolean, user: ForumUser?, index: Int) {
            if (UiUtil.isFastClick(800L) || context == null) return
            val intent = Intent(context, MyWeiboContentUI::class.java)
            intent.putExtra(ARG_TYPE_MODE, mode)
            intent.putExtra(ARG_DATA_USER, user)
            intent.putExtra("tab_index", index)
            context.startActivity(intent)
        }
    }

    /**
     * True while the first tab is selected; decides which StatusCode type the title double tap
     * posts.
     */
    var isQueryAll = true

    /**
     * Time of the last counted title tap, used for the 800 ms double tap window in
     * bindShareButton.
     */
    var mLastTime: Long = 0

    /**
     * Read from ARG_TYPE_MODE; it switches which user id, which queries and which buttons are used
     * throughout the class.
     */
    private var otherUserMode: Boolean = false //是他人的个人主页
    /**
     * Lets initTabs build the pager items only on the first bound user.
     */
    private var needInitTabs: Boolean = true
    private var needGuide: Boolean = true
    private var appBarExpand: Boolean = true
    private var currentTabIndex: Int = 0
    /**
     * Set to true once the share-trade panel has been bound or skipped; the ConditionRunner in
     * bindUserInfo waits for it before moving the app bar. Nothing in this class sets it back to
     * false.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Starts as the user from the intent and is replaced by each user bound in bindUserInfo, so
     * click handlers and queries read the latest value.
     */
    private var forumUser: ForumUser? = null
    /**
     * Whether the viewed user is blocked: set from limitBy on each bind and flipped by block
     * results; it decides between cancel and create in the block menu action.
     */
    private var isPullBlack: Boolean = false
    /**
     * Last switch value received from the view model; refreshFirmPanel loads the panel only while
     * it is true and a login token exists.
     */
    private var shareTradeEnabled: Boolean = true
    private var firmFollowerCount: Int = 0
    private var tabAdapter: FragmentPagerItemAdapter? = null
    private var stockAdapter: UserPagerStockAdapter? = null
    private var stockCount: Int = 0
    /**
     * JSON list of the user's stocks built by cacheStockInfos; loadStockTrade resends it on each
     * timing tick.
     */
    private var stockJson: String? = null
    private var singleStock: Boolean = false
    private var needLongTimestamp: Boolean = false
    private var viewModel: UserPagerViewModel? = null
    private var binding: MyWbContentBinding? = null

    /**
     * Drives the loading icon rotation; the handler holds the activity only weakly, and onDestroy
     * clears its queue to end the loop.
     */
    internal val rotateHandler: Handler = MyHandler(WeakReference(this))
    private var loadingRotation = 0
    /**
     * Milliseconds between rotation steps; at 10 degrees per step a full turn takes 36 steps,
     * about 540 ms.
     */
    internal val rotateDelay = 15

    /**
     * Shared by the pager adapter created in setupViewPager and filled later by initTabs, which
     * then notifies that adapter.
     */
    private var pagerItems = FragmentPagerItems(mThis)

    /**
     * 获取tab name
     */
    private fun getTabEventName(name: String): String {
        return when (name) {
            ResUtils.getString(R.string.weibo_text_all) -> ""
            ResUtils.getString(R.string.weibo_text_special) -> ""
            ResUtils.getString(R.string.text_live) -> ""
            else -> ""
        }
    }

    /**
     * tab 点击埋点
     */
    private fun reportTabClick(position: Int) {
        // Reads the title of the item at position, so position must lie within the tabs built by
        // initTabs; called from onPageSelected.
        val contentStr = getTabEventName(pagerItems[position].title.toString())
        EventTracker2.logEventArgs(
            "Homepage_Tab ",
            "",
            arrayOf("para", contentStr)
        )
    }

    /**
     * 个人主页展开
     */
    private fun reportPersonalHomeOpen() {
        // Logs only when both the viewed user from the intent and a signed-in user exist; an own
        // page started without a user logs nothing, because forumUser is still null when onCreate
        // calls this.
        val user = this.forumUser
        if (user != null) {
            val loginUser = AppSession.forumUser
            if (loginUser != null) {
                EventTracker2.logEventArgs(
                    "PersHomepage", "",
                    arrayOf("ower", user.id),
                    arrayOf("para", loginUser.id)
                )
            }
        }
    }

    /**
     * 公司推广链接点击
     */
    private fun reportCorporatePromotion() {
        EventTracker2.logEventArgs("Corporate_Promotion_Link", "")
    }

    /**
     * 公司名片点击
     */
    private fun reportCorporateIdentityClick() {
        EventTracker2.logEventArgs(
            "PersHomepage_IdentityClicks", "个人主页-身份认证点击数",
            arrayOf("para", "")
        )
    }

    /**
     * 个人认证点击
     */
    private fun reportPersonalIdentityClick() {
        EventTracker2.logEventArgs(
            "PersHomepage_IdentityClicks", "个人主页-身份认证点击数",
            arrayOf("para", "")
        )
    }

    /**
     * vip认证点击
     */
    private fun reportVipIdentityClick() {
        EventTracker2.logEventArgs(
            "PersHomepage_IdentityClicks", "个人主页-身份认证点击数",
            arrayOf("para", "")
        )
    }

    /**
     * 媒体认证点击点击数
     */
    private fun reportMediaIdentityClick() {
        EventTracker2.logEventArgs(
            "PersHomepage_IdentityClicks", "个人主页-身份认证点击数",
            arrayOf("para", "")
        )
    }

    private fun reportMembershipClick() {
        EventTracker2.logEventArgs("MenbershipLeve", "个人主页会员等级点击数")
    }

    /**
     * 弹出个人主页分享icon点击数
     */
    private fun reportShareIconClick() {
        EventTracker2.logEventArgs("Homepage_shareClick ", "个人主页分享icon点击数")
    }

    private fun reportAvatarClick() {
        EventTracker2.logEventArgs("PersHomepage_Avatar", "个人主页头像点击数")
    }

    /**
     * 个人荣誉徽章
     */
    private fun reportHonorBadgeClick() {
        EventTracker2.logEventArgs("PersHomepage_honorbadge", "个人主页徽章入口点击")
    }

    /**
     * 微博主页 数据统计点击数
     */
    private fun reportWeiboPageClick() {
        // Same event name in both modes; only the para value follows otherUserMode.
        if (otherUserMode) {
            EventTracker2.logEventArgs(
                "PersHomepage_WeiboPageClicks", "个人主页-微博主页点击数",
                arrayOf("para", "他的个人主页")
            )
        } else {
            EventTracker2.logEventArgs(
                "PersHomepage_WeiboPageClicks", "个人主页-微博主页点击数",
                arrayOf("para", "我的个人主页")
            )
        }
    }

    private fun reportFansTabClick(forumUser: ForumUser) {
        // Branches on the user's isOneself flag, not on otherUserMode.
        if(forumUser.isOneself){//我的个人主页
            EventTracker2.logEventArgs("PersHomepage_FansTabClicks", "",
                arrayOf("para", "我的个人主页"))
        }else{//他人的个人主页
            EventTracker2.logEventArgs("PersHomepage_FansTabClicks", "",
                arrayOf("para", "他人的个人主页"))
        }
    }

    private fun reportFollowTabClick(forumUser: ForumUser) {
        if(forumUser.isOneself){
            EventTracker2.logEventArgs("PersHomepage_FollowTabClicks", "",
                arrayOf("para", "我的个人主页"))
        }else{
            EventTracker2.logEventArgs("PersHomepage_FollowTabClicks", "",
                arrayOf("para", "他人的个人主页"))
        }
    }

    /**
     * Three header looks chosen by the offset. Example with totalScrollRange 300: offset 0 is
     * fully expanded, so the title is hidden and white icons are used; offset -300 reaches the
     * range, showing the title, dark or night icons, the bar background and, only on another
     * user's page, the top follow button; offset -150 lies between and restores the expanded look.
     */
    private fun bindAppBarListener() {
        binding?.let {
            it.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                if (verticalOffset >= 0) {
                    it.titleContentLayout.setVisible(false)
                    it.back.setImageResource(R.drawable.widget_title_back_white_zc)
                    it.attentionIvTop.setVisible(false)
                    it.flMyweiboTitleContainer.background = null
                    it.moreMenu.setImageResource(R.drawable.icon_more_menu_white)
                    it.smartTabLayout.background = null
                } else {
                    // Fully collapsed: the loading icon is also hidden here.
                    if (Math.abs(verticalOffset) >= it.appBar.totalScrollRange) {
                        it.back.setImageResource(R.drawable.widget_title_back_zc)
                        it.titleContentLayout.setVisible(true)
                        it.ivLoadingBar.setVisible(false)
                        it.attentionIvTop.setVisible(otherUserMode)
                        if(ThemeMode.isDarkTheme()){
                            it.moreMenu.setImageResource(R.drawable.icon_more_menu_night)
                        }else{
                            it.moreMenu.setImageResource(R.drawable.icon_more_menu)
                        }
                        it.flMyweiboTitleContainer.setBackgroundResource(R.color.hs_title_bar_bg)
                        it.smartTabLayout.setBackgroundResource(R.color.hs_title_bar_bg)
                        // Applied after the default background so night mode wins for the tab
                        // strip; the more icon above is chosen by ThemeMode while this check uses
                        // ThemeManager.
                        if(ThemeManager.getInstance().isNightMode()){
                            it.smartTabLayout.setBackgroundResource(R.color.hs_title_bar_bg_night)
                        }
                    } else {
                        it.back.setImageResource(R.drawable.widget_title_back_white_zc)
                        it.moreMenu.setImageResource(R.drawable.icon_more_menu_white)
                        it.titleContentLayout.setVisible(false)
                        it.attentionIvTop.setVisible(false)
                        it.flMyweiboTitleContainer.background = null
                        it.smartTabLayout.background = null
                    }
                }
            })
        }
    }
    
    /**
     * 拉黑成功弹窗
     */
    private fun showPullBlackDialog() {
        // Shown after a successful block; its tvGet button only dismisses it.
        val dialog = DialogWidget(this@MyWeiboContentUI)
        val contentView =
            XMLParseInstrumentation.inflate(this@MyWeiboContentUI, R.layout.sc_dialog_pull_black, null)
        dialog.setCenteredContentView(contentView)
        // Click bodies here and below are bracketed by onClickEventEnter, trackViewOnClick and
        // onClickEventEnd for click tracking; the app logic sits between them.
        dialog.findViewById<View>(R.id.tvGet).setOnClickListener { v ->
            MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            MethodInfo.onClickEventEnd()
        }
        dialog.show()
    }

    /**
     * Queries share-trade info for the viewed user on another's page or the signed-in user on the
     * own page. With no id it skips the query and sets pendingRefresh, so the app bar wait in
     * bindUserInfo can still finish.
     */
    private fun loadUserPageData() {
        val userId = if (otherUserMode) {
            forumUser?.id ?: ""
        } else {
            AppSession.forumUser?.id ?: ""
        }
        if (StringUtils.isNotEmpty(userId)) {
            viewModel?.queryUserShareTradeInfo(userId)
        } else {
            pendingRefresh = true
        }
    }

    /**
     * Requests the enterprise banner, whose result arrives in onBannerLoaded; it is reached only
     * through bindCorporateInfo, so only type 4 users trigger it.
     */
    private fun loadUserExtras() {
        viewModel?.queryEnterpriseBanner(forumUser?.id)
    }
    
    /**
     * Reloads the other user's info; does nothing on the own page. Called after block changes and
     * on resume.
     */
    private fun refreshViewModel() {
        if (otherUserMode) {
            viewModel?.loadOtherUserInfo(forumUser?.id)
        }
    }

    private fun reportAttentionChanged(user: ForumUser, followStatus: String) {
        CommunitySensorManager.reportFollowsAmount(
            CommunitySensorHelper.getUserType(user), followStatus, ""
        )
    }

    /**
     * Defaults for missing extras: own page, expanded app bar, guide allowed, no long timestamp. A
     * missing extra, or one that is not a ForumUser, leaves forumUser null.
     */
    private fun readIntentArgs() {
        intent?.let {
            forumUser = it.getSerializableExtra(ARG_DATA_USER) as? ForumUser
            otherUserMode = it.getBooleanExtra(ARG_TYPE_MODE, false)
            appBarExpand = it.getBooleanExtra(ARG_APPBAR_EXPAND, true)
            needGuide = it.getBooleanExtra(ARG_NEED_GUIDE, true)
            needLongTimestamp = it.getBooleanExtra(ARG_NEED_LONGTIMESTAMP, false)
        }
    }
    
    /**
     * Each LiveData feeds one binder. Own-user results go through onUserBound, which may also show
     * the guide, while other-user results bind directly. limitQuery reads forumUser from the
     * intent, so readIntentArgs must run first; an own page started without a user passes a null
     * id.
     */
    private fun observeViewModel() {
        val model = ViewModelProvider(this)[UserPagerViewModel::class.java]
        model.userInfoLiveData.observe(this) { onUserBound(it) }
        model.otherUserInfoLiveData.observe(this) { bindUserInfo(binding, it) }
        model.stockLiveData.observe(this) { onStockBound(it!!) }
        model.userShareTradeInfo.observe(this) { onFirmBound(it) }
        model.shareTradeSwitch.observe(this) { onSwitchBound(it) }
        model.userShareTradeRatio.observe(this) { onRatioBound(it) }
        model.limitCancelLiveData.observe(this) { onBlockCanceled(it) }
        model.limitCreateLiveData.observe(this) { onBlockCreated(it) }
        model.enterpriseBannerLiveData.observe(this) { onBannerLoaded(it) }
        model.limitQuery(this.forumUser?.id)
        viewModel = model
    }

    /**
     * Builds the all, special column and live tabs once. The all tab gets the long timestamp flag
     * and, only on another's page, that user; the other two tabs always get a user, the viewed one
     * or the signed-in one. The tab strip is rebound to the pager afterwards so it picks up the
     * new titles.
     */
    private fun initTabs() {
        if (!needInitTabs) return
        pagerItems.clear()
        val allArgs = Bundle()
        allArgs.putBoolean(ARG_NEED_LONGTIMESTAMP, needLongTimestamp)
        if (otherUserMode) {
            allArgs.putSerializable(ARG_DATA_USER, forumUser)
        }
        pagerItems.add(FragmentPagerItem.of(getString(R.string.weibo_text_all), MyAllWeiboFragment::class.java, allArgs))
        val specialArgs = Bundle()
        if (otherUserMode) {
            specialArgs.putSerializable(ARG_DATA_USER, forumUser)
        } else {
            specialArgs.putSerializable(ARG_DATA_USER, AppSession.forumUser)
        }
        pagerItems.add(FragmentPagerItem.of(getString(R.string.weibo_text_special), MySpecialColumnFragment::class.java, specialArgs))
        val liveArgs = Bundle()
        liveArgs.putInt("", 99)
        if (otherUserMode) {
            liveArgs.putSerializable(ARG_DATA_USER, forumUser)
        } else {
            liveArgs.putSerializable(ARG_DATA_USER, AppSession.forumUser)
        }
        pagerItems.add(FragmentPagerItem.of(getString(R.string.text_live), LiveMyTabFragment::class.java, liveArgs))
        tabAdapter?.notifyDataSetChanged()
        binding?.let { viewBinding ->
            viewBinding.smartTabLayout.setViewPager(viewBinding.viewPager)
        }
        needInitTabs = false
        // Selects the tab index passed to start, 0 by default.
        val extras = intent.extras
        if (extras != null && extras.containsKey("tab_index")) {
            binding?.viewPager?.currentItem = extras.getInt("tab_index")
            extras.remove("tab_index")
        }
    }

    /**
     * Picks the own or other user query; either result returns to bindUserInfo through its
     * observer.
     */
    private fun getUserInfo(){
        if (!otherUserMode) {
            viewModel?.loadUserInfo()
        }else{
            viewModel?.loadOtherUserInfo(forumUser?.id)
        }
    }

    /**
     * Loads the panel only when the switch is on and a login token exists; otherwise it hides the
     * panel and tag and sets pendingRefresh, so the app bar wait is not blocked.
     */
    private fun refreshFirmPanel() {
        if (shareTradeEnabled && !LoginStateUtil.isTokenEmpty()) {
            loadUserPageData()
        } else {
            pendingRefresh = true
            binding?.firmRoot?.setVisible(false)
            binding?.ivFirmTag?.setVisible(false)
        }
    }

    /**
     * A null result leaves the panel as it was and does not set pendingRefresh.
     */
    private fun bindFirmDetail(firmDetail: ShareTradeUserInfo?) {
        if (firmDetail == null) return
        bindShareTradeInfo(firmDetail)
        pendingRefresh = true
    }
    /**
     * Colors the half-year ratio with the percent color for its value, or the content text color
     * as fallback. A null ratio is formatted as 0.0 with 2 decimals, and "--" is passed to
     * orFallback as the fallback text.
     */
    private fun bindShareTradeRatio(scShareTradeRatioBean: ScShareTradeRatioBean?) {
        binding?.let {
            val color = ChartColors.getPercentColorOr(
                scShareTradeRatioBean?.halfYearProfitRatio, ResUtils.getColor(R.color.hs_text_content))
            it.tvFirmDataHalfRatio.setTextColor(color)
            it.tvFirmDataHalfRatio.setText(
                StringUtils.orFallback(
                    StringUtils.formatFixedDouble(scShareTradeRatioBean?.halfYearProfitRatio?.toDouble() ?: 0.0, 2),
                    "--"
                )
            )
        }
    }

    /**
     * Picks a panel layout by status: 1 and 2 show the open prompt (hidden on another's page), 3
     * shows follower data and requests the ratio, 4 shows the closed layout, 5 hides the panel.
     * Any other status leaves firmRoot visible without touching its children. Each call replaces
     * the click listener of the chosen layout.
     */
    private fun bindShareTradeInfo(shareTradeUserInfo: ShareTradeUserInfo) {
        firmFollowerCount = shareTradeUserInfo.info?.followerCount ?: 0
        binding?.let {
            it.firmRoot.setVisible(true)
            if (shareTradeUserInfo.status == 1) {
                it.ivFirmTag.visibility = View.GONE
                it.firmOpenRoot.visibility = (if (otherUserMode) View.GONE else View.VISIBLE)
                it.firmCloseRoot.visibility = View.GONE
                it.firmDataRoot.visibility = View.GONE
                it.tvFirm.text = ResUtils.getString(R.string.sc_text_share_trade_open)
                val lp = it.tvFirm.layoutParams as ConstraintLayout.LayoutParams
                // Example: performance 0.25 gives 25, which is at least 20, so result is 1 and the
                // percent text shows; 0.15 gives 15, so the text is hidden. A null performance
                // counts as 0.
                val result: Int =
                    if ((shareTradeUserInfo.performance?.toDouble() ?: 0.0) * 100 >= 20.0) 1 else 0
                it.tvPercentFirm.text = ResUtils.getFormattedString(
                    R.string.sc_text_share_trade_open_percent,
                    StringUtils.formatFixedDouble(shareTradeUserInfo.performance?.toDouble() ?: 0.0, 2)
                )
                it.tvPercentFirm.visibility = (if (result != 0) View.VISIBLE else View.GONE)
                // With the percent line shown, tvFirm drops its bottom constraint (-1 is the unset
                // value in ConstraintLayout) and gets a 9 dp top margin; otherwise it is
                // bottom-aligned to firmOpenRoot with no margin.
                if (result != 0) {
                    lp.bottomToBottom = -1
                    lp.setMargins(0, dpToPxInt(9), 0, 0)
                } else {
                    lp.bottomToBottom = R.id.firmOpenRoot
                    lp.setMargins(0, 0, 0, 0)
                }
                it.firmOpen.setText(ResUtils.getString(R.string.text_open))
                // Status 1 puts the listener on the firmOpen button, while status 2 puts it on
                // firmOpenRoot; both open the same open URL with access_source=1.
                it.firmOpen.setOnClickListener { v ->
                    MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                    ShareTradeTracker.trackOpenButtonClick()
                    ProviderHub.openLiveUrl(
                        activity,
                        "${getH5UrlConfigs()["REAL_TRADE_SHARE_V2_OPEN"]}?access_source=1"
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                }
            } else if (shareTradeUserInfo.status == 2) {
                it.ivFirmTag.visibility = View.GONE
                it.firmOpenRoot.visibility = (if (otherUserMode) View.GONE else View.VISIBLE)
                it.firmCloseRoot.visibility = View.GONE
                it.firmDataRoot.visibility = View.GONE
                it.tvFirm.setText(ResUtils.getString(R.string.sc_text_share_trade_open_ing_tip))
                it.tvPercentFirm.setText(ResUtils.getString(R.string.sc_text_share_trade_open_ing_desc))
                it.firmOpen.setText(ResUtils.getString(R.string.sc_text_share_trade_open_ing))
                it.firmOpenRoot.setOnClickListener { v ->
                    MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                    ShareTradeTracker.trackEntranceClick(shareTradeUserInfo.user?.memberId,"")
                    ProviderHub.openLiveUrl(
                        activity,
                        "${getH5UrlConfigs()["REAL_TRADE_SHARE_V2_OPEN"]}?access_source=1"
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                }

            } else if (shareTradeUserInfo.status == 3) {
                it.ivFirmTag.visibility = View.VISIBLE
                it.firmOpenRoot.visibility = View.GONE
                it.firmCloseRoot.visibility = View.GONE
                it.firmDataRoot.visibility = View.VISIBLE
                // Counts above 10000 go through formatWanWithDecimals with one decimal plus a unit
                // suffix; 10000 or less is shown as a plain number, and a missing count shows 0.
                // Example: 10000 prints as 10000, while 12345 goes through the formatter.
                val number = if ((shareTradeUserInfo.info?.followerCount ?: 0) > 10000) {
                    shareTradeUserInfo.info?.followerCount?.let { count -> NumberFormatter.formatWanWithDecimals(count.toDouble(), 1) + ResUtils.getString(com.dordevo.real_trades.R.string.sc_text_real_share_wan) }
                } else {
                    shareTradeUserInfo.info?.followerCount?.toString() ?: "0"
                }

                it.tvFirmDataSubNumber.text = ResUtils.getFormattedString(R.string.sc_text_share_trade_sub_number,
                    number)
                // Only status 3 requests the ratio; its result is bound by bindShareTradeRatio
                // through onRatioBound.
                viewModel?.queryUserShareTradeRatio(if (otherUserMode) forumUser?.id ?: "" else AppSession.forumUser?.id ?: "")
                it.firmDataRoot.setOnClickListener { v ->
                    MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                    ShareTradeTracker.trackEntranceClick(shareTradeUserInfo.user?.memberId,"")
                    // The entry URL carries the viewed or signed-in user id as forumUserId; an
                    // absent id gives an empty value.
                    ProviderHub.openLiveUrl(
                        activity, "${getH5UrlConfigs()["REAL_TRADE_SHARE_V2_ENTRY"]}?forumUserId=${if (otherUserMode) forumUser?.id ?: "" else AppSession.forumUser?.id ?: "" }&access_source=1"
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                }
            } else if (shareTradeUserInfo.status == 4) {
                // Status 4 leaves ivFirmTag as it was.
                it.firmOpenRoot.visibility = View.GONE
                it.firmCloseRoot.visibility = View.VISIBLE
                it.firmDataRoot.visibility = View.GONE
                it.firmCloseRoot.setOnClickListener { v ->
                    MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                    ShareTradeTracker.trackEntranceClick(shareTradeUserInfo.user?.memberId,"")
                    ProviderHub.openLiveUrl(
                        activity, "${getH5UrlConfigs()["REAL_TRADE_SHARE_V2_ENTRY"]}?forumUserId=${if (otherUserMode) forumUser?.id ?: "" else AppSession.forumUser?.id ?: "" }&access_source=1"
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    MethodInfo.onClickEventEnd()
                }
            } else if (shareTradeUserInfo.status == 5) {
                // Hides the whole panel; the children keep their earlier visibility.
                it.firmRoot.visibility = View.GONE
            }
        }
    }

    /**
     * Tapping the title twice within 800 ms posts a StatusCode on EventBus, with the all-status
     * type while the first tab is selected and the intro type otherwise. Example: after a recorded
     * tap at time T, a tap at T+500 posts; a tap at T+700 also posts, because a posting tap does
     * not update mLastTime; a tap at T+900 is recorded as a new first tap.
     */
    private fun bindShareButton() {
        binding?.let {
            it.titleContent.setOnClickListener { v ->
                MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                if (System.currentTimeMillis() - mLastTime > 800L) {
                    mLastTime = System.currentTimeMillis()
                } else {
                    EventBus.getDefault().post(StatusCode(true, if(isQueryAll) StatusCode.TYPE_MY_ALL_STATUS else StatusCode.TYPE_MY_INTRO_STATUS))
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        }
    }

    /**
     * Horizontal stock strip; the adapter is recreated on every call from the current singleStock
     * and stockCount, so bindUserInfo sets both before calling this.
     */
    private fun setupStockList() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding?.stockRecycle?.layoutManager = layoutManager
        setupStockAdapter()
    }

    private fun setupStockAdapter() {
        stockAdapter = UserPagerStockAdapter(mThis, R.layout.item_user_center_company_stock)
        stockAdapter!!.setHasOnlyOneStock(singleStock)
        stockAdapter?.setStockCount(stockCount)
        binding?.stockRecycle?.adapter = stockAdapter
    }

    /**
     * Turns the stock list into IndustryBlockVo entries (dataType normalised through
     * parseIntOrZero, code copied), stores them as JSON in stockJson and queries prices at once. A
     * null or empty list keeps the previous stockJson.
     */
    private fun cacheStockInfos(stockInfos: List<ForumUser.StockInfo>?) {
        if (stockInfos.isNullOrEmpty()) return
        val blocks = mutableListOf<IndustryBlockVo>()
        stockInfos.forEach {
            blocks.add(IndustryBlockVo().also { nvo ->
                nvo.dataType = StringUtils.parseIntOrZero(it.dataType).toString()
                nvo.securityCode = it.stockCode
            })
        }
        stockJson = FastJsonInstrumentation.toJSONString(blocks)
        loadStockTrade()
    }

    /**
     * Queries prices only for type 4 users with a cached JSON; onTimingTick also calls this, so
     * prices are re-queried on each tick of the base class timer.
     */
    private fun loadStockTrade() {
        val type = forumUser?.userType
        if (4 == type) {
            if (StringUtils.isNotEmpty(stockJson)) {
                viewModel?.queryStocks(stockJson)
            }
        }
    }

    private fun onUserBound(forum: ForumUser?) {
        bindUserInfo(binding, forum)
        showGuideIfNeeded()
    }

    /**
     * Returns early if the activity is no longer live or the user is null. Otherwise it stores the
     * user, builds the tabs once, then rebinds every header view and replaces all click handlers,
     * so repeated calls with fresh data simply overwrite the header.
     */
    @SuppressLint("")
    private fun bindUserInfo(viewBinding: MyWbContentBinding?, forumUser: ForumUser?) {
        if (!isLive() || forumUser == null) return
        this.forumUser = forumUser

        initTabs()

        // Only limitBy 1 counts as blocked; any other value clears the flag.
        isPullBlack = forumUser.limitBy == 1
        if (viewBinding != null) {

            // Without a linked weibo uid the entry is hidden and the app bar is asked to redraw.
            if(TextUtils.isEmpty(forumUser.weiboUid)){
                viewBinding.weiboContainer.setVisible(false)
                viewBinding.appBar.postInvalidate()
            }else{
                viewBinding.weiboContainer.setVisible(true)
            }

            if(!TextUtils.isEmpty(forumUser.bgImageUrl)){
                viewBinding.companyDivider.setVisible(true)
                viewBinding.bigIconOverlay.setVisible(true)
                // Scales the background height to the view's measured width while keeping the
                // bitmap's aspect ratio. Example: a 1080 x 540 bitmap in a 360 px wide view gives
                // 540 / 1080 * 360 = 180 px, set on both the image and its overlay. The width is
                // read when the bitmap arrives.
                ImageLoaderHolder.getLoader().loadBitmap({ bitmap: Bitmap ->
                    val ivWidth = bitmap.width.toFloat()
                    val ivHeight = bitmap.height.toFloat()
                    val drawWidth = viewBinding.bigIcon.measuredWidth.toFloat()
                    val renderHeight = (ivHeight / ivWidth * drawWidth).toInt()
                    viewBinding.bigIcon.layoutParams?.height = renderHeight
                    viewBinding.bigIconOverlay.layoutParams?.height = renderHeight
                    viewBinding.bigIcon.setImageBitmap(bitmap)
                }, forumUser.bgImageUrl)
            }else{
                viewBinding.companyDivider.setVisible(false)
                viewBinding.bigIconOverlay.setVisible(false)
            }

            // The stock strip appears only for type 4 users with at least one stock; singleStock
            // and stockCount are set before setupStockList builds the adapter from them.
            if (4 == forumUser.userType && forumUser.stockInfos.size > 0) {
                viewBinding.stockRecycle.setVisible(true)
                forumUser.stockInfos?.let {
                    singleStock = it.size == 1
                }
                stockCount = forumUser.stockInfos.size
                setupStockList()
                stockAdapter?.setData(forumUser.stockInfos)
                cacheStockInfos(forumUser.stockInfos)
            } else {
                binding?.stockRecycle?.setVisible(false)
            }

            val imageListBean = forumUser.userTypeIcon
            // Type 0 hides the certification row. Types 1 to 4 with text show the icon and a text
            // pattern per type; for type 4 the text and the claim link depend on
            // corporateCertFlag. Other types keep the row with only the icon and earlier text.
            if (forumUser.userType == 0) {
                viewBinding.authInfoContainer.setVisible(false)
            } else {
                viewBinding.authInfoContainer.setVisible(true)
                ImageLoaderHolder.getLoader().loadUrl(viewBinding.authInfoIcon, imageListBean?.bigIcon)
                if (StringUtils.isNotEmpty(forumUser.authInfo)) {
                    when (forumUser.userType) {
                        1 -> {
                            viewBinding.authInfo.text = ResUtils.getFormattedString(R.string.authInfo_hs, forumUser.authInfo)
                        }
                        2 -> {
                            viewBinding.authInfo.text = ResUtils.getFormattedString(R.string.authInfo_vip, forumUser.authInfo)
                        }
                        3 -> {
                            viewBinding.authInfo.text = ResUtils.getFormattedString(R.string.authInfo_media, forumUser.authInfo)
                        }
                        4 -> {
                            if (forumUser.corporateCertFlag) {
                                viewBinding.authInfo.text = ResUtils.getFormattedString(R.string.authInfo_company, forumUser.authInfo)
                                viewBinding.toClaimTv.setVisible(false)
                            }else{

                                viewBinding.authInfo.text = forumUser.authInfo
                                viewBinding.toClaimTv.setVisible(true)
                            }
                        }
                        else -> {
                        }
                    }
                    // The click asks AdManager for an ad slot and opens its redirect URL: slot 68
                    // for types 1 to 3 and certified companies, 120 for uncertified companies.
                    // Certified companies log no click event.
                    viewBinding.authInfoContainer.setOnClickListener { v ->
                        MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                        when (forumUser.userType) {
                            1 -> {
                                requestAd(68)
                                reportPersonalIdentityClick()
                            }
                            2 -> {
                                requestAd(68)
                                reportVipIdentityClick()
                            }
                            3 -> {
                                requestAd(68)
                                reportMediaIdentityClick()
                            }
                            4 -> {
                                if(forumUser.corporateCertFlag){
                                    requestAd(68)
                                }else{
                                    //公司名片
                                    requestAd(120)
                                    reportCorporateIdentityClick()
                                }
                            }
                            else -> {
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        MethodInfo.onClickEventEnd()
                    }
                } else if (StringUtils.isEmpty(forumUser.authInfo) && 4 == forumUser.userType) {
                    viewBinding.authInfoContainer.setVisible(false)
                }
            }

            // When the intent asked for a non-expanded bar, waits until pendingRefresh is true and
            // then calls setExpanded with the flag, which is still false at that moment, so the
            // bar collapses with animation; the flag is then set true so later binds skip this.
            // 200L is passed to ConditionRunner as its timing argument.
            if (!appBarExpand) {
                // 等待数据就绪后再展开 AppBarLayout
                ConditionRunner.runWhen(object : ConditionTask {
                    override fun condition(): Boolean = pendingRefresh
                    override fun run() {
                        viewBinding.appBar.setExpanded(appBarExpand, true)
                        appBarExpand = true
                    }
                }, 200L)
            }

            if (!otherUserMode) {
                viewBinding.intoEdit.setVisible(true)
            } else {
                viewBinding.intoEdit.setVisible(false)
            }
            viewBinding.hsNumber.text = getString(R.string.wb_hsnumber,forumUser.id)
            val vipLevel = forumUser.vipLevel
            val userType = forumUser.userType
            //添加vip会员标识
            if(vipLevel != null && 4 != userType){
                viewBinding.vipRoot.setVisible(true)
                when(vipLevel.levelId){
                    1->{
                        viewBinding.vipRoot.setVisible(true)
                        viewBinding.vipName.setBackgroundResource(R.drawable.shape_vip_ordinary)
                        viewBinding.vipIcon.setBackgroundResource(R.drawable.icon_member_ordinary)
                        viewBinding.vipName.text = ResUtils.getString(R.string.vip_name_ordinary)
                        viewBinding.vipName.setTextColor(ResUtils.getColor(R.color.vip_ordinary_member))
                    }
                    2->{
                        viewBinding.vipRoot.setVisible(true)
                        viewBinding.vipName.setBackgroundResource(R.drawable.shape_vip_silver)
                        viewBinding.vipIcon.setBackgroundResource(R.drawable.icon_member_silver)
                        viewBinding.vipName.text = ResUtils.getString(R.string.vip_name_silver)
                        viewBinding.vipName.setTextColor(ResUtils.getColor(R.color.vip_silver_member))
                    }
                    3->{
                        viewBinding.vipRoot.setVisible(true)
                        viewBinding.vipName.setBackgroundResource(R.drawable.shape_vip_gold)
                        viewBinding.vipIcon.setBackgroundResource(R.drawable.icon_member_gold)
                        viewBinding.vipName.text = ResUtils.getString(R.string.vip_name_gold)
                        viewBinding.vipName.setTextColor(ResUtils.getColor(R.color.vip_gold_member))
                    }
                    4->{
                        viewBinding.vipRoot.setVisible(true)
                        viewBinding.vipName.setBackgroundResource(R.drawable.shape_vip_platinum)
                        viewBinding.vipIcon.setBackgroundResource(R.drawable.icon_member_platinum)
                        viewBinding.vipName.text = ResUtils.getString(R.string.vip_name_platinum)
                        viewBinding.vipName.setTextColor(ResUtils.getColor(R.color.vip_platinum_member))
                    }
                    5->{
                        viewBinding.vipRoot.setVisible(true)
                        viewBinding.vipName.setBackgroundResource(R.drawable.shape_vip_diamond)
                        viewBinding.vipIcon.setBackgroundResource(R.drawable.icon_member_diamond)
                        viewBinding.vipName.text = ResUtils.getString(R.string.vip_name_diamond)
                        viewBinding.vipName.setTextColor(ResUtils.getColor(R.color.vip_diamond_member))
                    }
                    else->{//其余类型隐藏
                        viewBinding.vipRoot.setVisible(false)
                    }
                }
            }else{
                viewBinding.vipRoot.setVisible(false)
            }

            // Opens the VIP introduction page only when its configured URL is non-empty; otherwise
            // the tap does nothing and is not logged.
            viewBinding.vipRoot.onMultiClick {
                if(StringUtils.isNotEmpty(AppConfigBean.getH5Url().vipMemberIntroduction)){
                    reportMembershipClick()
                    ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().vipMemberIntroduction)//vip会员简介页面
                }
            }

            //进入微博主页
            viewBinding.weiboContainer.onMultiClick {
                // On top of onMultiClick, a 2 second fast click check drops repeated taps before
                // logging and opening the weibo profile.
                if (UiUtil.isFastClick(2000L)) return@onMultiClick
                reportWeiboPageClick() //个人主页微博主页点击
                WeiboLauncher.openSinaWeiboUser(activity, forumUser.weiboUid)
            }

            bindFirmPlaceholder(forumUser)

            bindAttentionButtons(forumUser)

            viewBinding.name.text = if (StringUtils.isEmpty(forumUser.screenName)) ResUtils.getString(R.string.txt_lose_screen_name) else forumUser.screenName
            // Intro text priority: the user's description, then the company placeholder for type
            // 4, then the own-page default, then the other-page default; both the main text and
            // the shown text are set.
            if (!TextUtils.isEmpty(forumUser.description)) {
                viewBinding.intro.setMainText(forumUser.description)
                viewBinding.intro.text = forumUser.description
            } else if (4 == forumUser.userType) {
                viewBinding.intro.setMainText(ResUtils.getString(R.string.wb_has_no_intro) + "...")
                viewBinding.intro.text = ResUtils.getString(R.string.wb_has_no_intro) + "..."
            } else if (!otherUserMode) {
                viewBinding.intro.setMainText(getString(R.string.wb_intro_mine_default))
                viewBinding.intro.text = ResUtils.getString(R.string.wb_intro_mine_default)
            } else {
                viewBinding.intro.setMainText(getString(R.string.wb_intro_other_default))
                viewBinding.intro.text = ResUtils.getString(R.string.wb_intro_other_default)
            }
            configureIntroText(viewBinding.intro)
            viewBinding.titleContent.text = forumUser.screenName
            // Follow and fan counts are formatted by the shared weibo helper before display.
            val followTip = ProviderHub.getWeiboHelper().getWeiboCountText(forumUser.friendsCount, mThis)
            viewBinding.attentionTv.text = followTip

            val fansTip = ProviderHub.getWeiboHelper().getWeiboCountText(forumUser.followersCount, mThis)
            viewBinding.fansTv.text = fansTip
            // Companies hide the badge entry and show corporate info and the banner instead.
            if (4 == forumUser.userType) {
                (viewBinding.badge.parent as View).setVisible(false)
                bindCorporateInfo(forumUser)
            } else {
                (viewBinding.badge.parent as View).setVisible(true)
            }
            /*荣誉徽章*/
            viewBinding.badge.text = ProviderHub.getWeiboHelper().getWeiboCountText(forumUser.memberBadgeCount, mThis)

            /*荣誉徽章点击*/
            (viewBinding.badge.parent as View).onMultiClick {
                reportHonorBadgeClick()//个人主页荣誉徽章入口点击
                // Opens the badge page for this user id only when the badge URL is configured; the
                // click is logged either way.
                if(AppConfigBean.getH5Url().snsMemberBadgeV3 != null){
                    ProviderHub.openLiveUrl(activity, AppConfigBean.getH5Url().snsMemberBadgeV3+"/"+forumUser.id)
                }
            }

            /*关注*/
            (viewBinding.attentionTv.parent as View).onMultiClick {
                // The follow list opens in the own-user screen for oneself and the other-user
                // screen otherwise; the fans entry below passes the negated isOneself flag.
                if (forumUser.isOneself) {
                    HsMyAttentionUI.start(activity, false, forumUser)
                } else {
                    HsOtherAttentionUI.start(activity, true, forumUser)
                }
                reportFollowTabClick(forumUser)
            }

            (viewBinding.fansTv.parent as View).onMultiClick {
                /*粉丝fans*/
                HsFansUI.start(activity, !forumUser.isOneself, forumUser)
                reportFansTabClick(forumUser)
            }
            ImageLoaderHolder.getLoader()
                .loadImage(
                    viewBinding.icon,
                    forumUser.avatarLarge,
                    R.drawable.weibo_content_user_default_icon,
                    R.drawable.weibo_content_user_default_icon
                )

            ImageLoaderHolder.getLoader()
                .loadImage(
                    viewBinding.titleIcon,
                    forumUser.avatarLarge,
                    R.drawable.weibo_content_user_default_icon,
                    R.drawable.weibo_content_user_default_icon
                )

            // Tapping the avatar shows the large avatar URL in a dialog.
            viewBinding.icon.onMultiClick {
                reportAvatarClick()//个人主页头像点击数
                val dialog = UserIconDialog(activity)
                dialog.setImageUrl(forumUser.avatarLarge)
                dialog.show()
            }
            // The more button opens the share panel for the user bound in this call.
            viewBinding.moreMenu.onMultiClick {
                shareMenuOnUser(forumUser)
            }
        }
    }

    /**
     * Shows the company description with a link to corporateH5 when both exist; an empty
     * description hides the block. The banner request at the end runs in both cases.
     */
    private fun bindCorporateInfo(forumUser: ForumUser) {
        if (StringUtils.isNotEmpty(forumUser.corporateDesc)) {
            binding?.companyInfoLl?.setVisible(true)
            binding?.companyInfoTv?.text = forumUser.corporateDesc
            binding?.companyInfoTv?.setOnClickListener { v ->
                MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                if (StringUtils.isNotEmpty(forumUser.corporateH5)) {
                    ProviderHub.openLiveUrl(activity, forumUser.corporateH5)
                    reportCorporatePromotion()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        } else {
            binding?.companyInfoLl?.setVisible(false)
        }
        loadUserExtras()
    }

    private fun bindFirmPlaceholder(forumUser: ForumUser) {
    }

    /**
     * Both follow buttons are bound to the same user with the same drawables; only the main button
     * reports follow and unfollow, and only when the action succeeded.
     */
    private fun bindAttentionButtons(forumUser: ForumUser?) {
        forumUser?.let {
            binding?.let { viewBinding ->
                viewBinding.attentionIv.setBtnDrawableRes(R.drawable.wb_myweibo_add_attention, R.drawable.wb_myweibo_add_attentioned, R.drawable.wb_myweibo_add_attentioned)
                viewBinding.attentionIv.setData(forumUser, 5)
                viewBinding.attentionIv.setAttentionListener { success ->
                    if (success) reportAttentionChanged(forumUser, "")
                }
                viewBinding.attentionIv.setUnfollowListener { success ->
                    if (success) reportAttentionChanged(forumUser, "")
                }
                viewBinding.attentionIvTop.setBtnDrawableRes(R.drawable.wb_myweibo_add_attention, R.drawable.wb_myweibo_add_attentioned, R.drawable.wb_myweibo_add_attentioned)
                viewBinding.attentionIvTop.setData(forumUser, 5)
            }
        }
    }

    /**
     * Runs only on the own page after its user arrives, only while NewbieGuide reports the
     * user_center_topic guide as not shown, and only when the user still has the default avatar
     * and name and the intent allowed the guide; the guide is posted 500 ms later.
     */
    private fun showGuideIfNeeded() {
        if (binding?.intoEdit == null || otherUserMode || forumUser == null) return
        if (!NewbieGuide.hadShowGuide("user_center_topic")) {
            forumUser?.let { user ->
                if(user.defaultAvatarAndScreenNameFlag && needGuide ){
                    HandlerUtil.postDelayed({ showGuideHelper() }, 500L)
                }
            }
        }
    }

    /**
     * Attaches the adapter to pagerItems while it is still empty; initTabs fills it later.
     * offscreenPageLimit 2 keeps all three tabs alive, since from any tab the other two lie within
     * two pages.
     */
    private fun setupViewPager() {
        binding?.let { viewBinding ->
            tabAdapter = FragmentPagerItemAdapter(supportFragmentManager, pagerItems)
            viewBinding.viewPager.adapter = tabAdapter
            viewBinding.viewPager.offscreenPageLimit = 2
            // Re-posts itself to the pager's queue until page 0 exists and is a
            // ScrollableViewProvider, stopping early once the activity is no longer live.
            viewBinding.viewPager.post(object : Runnable {
                override fun run() {
                    if (isLive()) {
                        // 首个页面还未就绪时继续等待
                        if ((tabAdapter?.getPage(0) as? ScrollableHelper.ScrollableViewProvider) == null) {
                            viewBinding.viewPager.post(this)
                        }
                    }
                }
            })
            viewBinding.smartTabLayout.setViewPager(viewBinding.viewPager)
            // Tracks the selected tab for isQueryAll and the refresh mode, and reports the tab
            // title with both ids, using -1 for a missing id.
            viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    currentTabIndex = position
                    isQueryAll = position == 0
                    reportTabClick(position)
                    CommunitySensorManager.personalUserPage(
                        "点击社区个人主页",
                        if (otherUserMode) "" else "",
                        pagerItems[currentTabIndex].title.toString(),
                        postVisitorId = AppSession.forumUser?.id ?: "-1",
                        postUserId = forumUser?.id ?: "-1"
                    )
                }
            })
        }
    }

    /**
     * Returns without showing the dialog when login is needed.
     */
    private fun showReportDialog() {
        if (LoginStateUtil.needLogin()) return
        ReportDialog.of(forumUser, "7")
            .show(supportFragmentManager, "ReportDialog")
    }

    /**
     * Toggles the block: cancels it when already blocked, creates it otherwise, and does nothing
     * when login is needed. The result arrives in onBlockCanceled or onBlockCreated.
     */
    private fun createBlockRunnable(blockUid: String): ShareMenuAction = ShareMenuAction {
        if (!LoginStateUtil.needLogin()) {
            if (isPullBlack) {
                viewModel?.cancelLimit(blockUid)
            } else {
                viewModel?.createLimit(blockUid)
            }
        }
    }

    private fun createReportRunnable(): ShareMenuAction = ShareMenuAction { showReportDialog() }

    /**
     * Copy-link action whose link is built from the configured person page share URL followed by
     * the user id.
     */
    private fun createSharePageRunnable(user: ForumUser): ShareMenuAction = object : CopyLinkShareItem(
        ShareLinkHelper.getOneLinkFormOther(AppConfigBean.getH5Url().snsPersonPageShare + user.id),
        this, activity,
        WebPageInfo()) {}

    /**
     * Shows the banner title and container only for non-null data with at least one image; null
     * data or an empty image list hides both.
     */
    private fun bindBanner(data: CommonBannerBean?) {
        data?.let { banner ->
            if (banner.images != null && banner.images.isNotEmpty()) {
                binding?.selectedCompanyTv?.setVisible(true)
                binding?.companyBannerFl?.setVisible(true)
                showCompanyBanner(banner.images)
            } else {
                binding?.selectedCompanyTv?.setVisible(false)
                binding?.companyBannerFl?.setVisible(false)
            }
        } ?: run {
            binding?.selectedCompanyTv?.setVisible(false)
            binding?.companyBannerFl?.setVisible(false)
        }
    }

    /**
     * Copies last price and limit status from each quote whose securityCode equals a stock's code
     * into the user's StockInfo objects, then refreshes the adapter once. Stocks without a
     * matching quote keep their old values; with n stocks and m quotes it compares n times m
     * pairs.
     */
    private fun updateStockPrices(stockBeans: List<StockEntity?>?) {
        if (stockBeans.isNullOrEmpty()) return
        val user = forumUser ?: return
        user.stockInfos?.let {
            if (it.isNotEmpty()) {
                it.forEach { stockInfo ->
                    val stockUid = stockInfo.stockCode
                    stockBeans.forEach { stockBean ->
                        if (TextUtils.equals(stockBean?.securityCode, stockUid)) {
                            stockInfo.lastPrice = stockBean?.lastPrice
                            stockInfo.highAndLowLimited = stockBean?.highAndLowLimited
                        }
                    }
                }
                stockAdapter?.notifyDataSetChanged()
            }

        }
    }

    private fun onStockBound(stockBeans: List<StockEntity>) {
        updateStockPrices(stockBeans)
    }

    /**
     * Replaces the fragment in the banner container on every call, passing the image list as JSON.
     * commitAllowingStateLoss lets the commit run even after state was saved, at the cost of
     * losing that change on restore.
     */
    private fun showCompanyBanner(list: List<CommonBannerBean.Image>?) {
        val companyFragment = CompanyBannerFragment()
        if (list != null) {
            val args = Bundle()
            args.putString(CompanyBannerFragment.HS_COMPANY_BANNER_CONTENT, FastJsonInstrumentation.toJSONString(list))
            companyFragment.arguments = args
        }
        supportFragmentManager.beginTransaction().replace(R.id.company_banner_fl, companyFragment)
            .commitAllowingStateLoss()
    }

    private fun showGuideHelper() {
        CommunityGuideHelper.showUserCenterGuide(this, binding?.intoEdit)
    }

    private fun onFirmBound(info: ShareTradeUserInfo?) {
        bindFirmDetail(info)
    }

    /**
     * A true switch reloads the panel; false only stores the value, so a panel already shown stays
     * until refreshFirmPanel runs again.
     */
    private fun onSwitchBound(shareTradeEnabled: Boolean?) {
        this.shareTradeEnabled = shareTradeEnabled!!
        if (this.shareTradeEnabled) refreshFirmPanel()
    }

    private fun onRatioBound(shareTradeRatio: ScShareTradeRatioBean?) {
        bindShareTradeRatio(shareTradeRatio)
    }

    /**
     * Clears the flag, shows a toast and reloads the other user, whose limitBy is then applied
     * again in bindUserInfo.
     */
    private fun onBlockCanceled(it: PullBlackBean?) {
        isPullBlack = false
        ToastUtil.showShortText(ResUtils.getString(R.string.sc_pullBlack_has_cancel))
        refreshViewModel()
    }

    /**
     * Sets the flag, shows the block dialog and reloads the other user.
     */
    private fun onBlockCreated(it: PullBlackBean?) {
        isPullBlack = true
        showPullBlackDialog()
        refreshViewModel()
    }

    private fun onBannerLoaded(it: CommonBannerBean?) {
        bindBanner(it)
    }

    /**
     * Loads the ad for the given slot and opens its redirect URL only when the ad exists and the
     * URL is non-empty.
     */
    private fun requestAd(id: Int) {
        AdManager.getInstance().loadAd(id) { bean ->
            if (bean != null && StringUtils.isNotEmpty(bean.redirectUrl)) {
                ProviderHub.openLiveUrl(activity, bean.redirectUrl)
            }
        }
    }

    /**
     * Builds and shows the share panel for the given user; menu and channel taps are routed in the
     * listeners below.
     */
    private fun shareMenuOnUser(user: ForumUser) {
        reportShareIconClick()//个人主页点击分享事件
        ShareFactory.createTemplateZero()
            .withAppShareClickStatisticsContent(AppShareClickStatisticsBean(""))
            .setPanelBuilder(
                SharePanelBuilder()
                    .withMenus {
                        val menus = this
                        menus.clear()
                        // Another user's page gets report and block items, with the block item
                        // marked by isPullBlack; every page gets copy link and more.
                        if (!user.isOneself) {
                            menus.add(SharePanelMenuItem(ShareMenuType.REPORT))
                            menus.add(SharePanelMenuItem(ShareMenuType.PULL_BLACK).also { menu -> menu.hasPullBlack = isPullBlack })
                        }
                        menus.add(SharePanelMenuItem(ShareMenuType.LINK_COPY))
                        menus.add(SharePanelMenuItem(ShareMenuType.MORE))
                    }
                    .setOnMenuClickListener { menuType ->
                        when (menuType) {
                            ShareMenuType.REPORT -> {
                                createReportRunnable().onClick()
                            }
                            ShareMenuType.LINK_COPY -> {
                                createSharePageRunnable(user).onClick()
                            }
                            // The block item runs the toggle and then logs a share click with
                            // empty names.
                            ShareMenuType.PULL_BLACK -> {
                                createBlockRunnable(user.id).onClick()
                                trackAppShareClick("", "")
                            }
                            else -> {
                            }
                        }
                    }.setOnChannelClickListener { channelType ->
                        if (channelType == ShareChannel.DORDEVO) {
                            // One channel constant goes to onHstShare with the forumUser field;
                            // every other channel goes through performCommonShare with the menu's
                            // user.
                            UserPageShareHelper.onHstShare(mThis, forumUser)
                        } else {
                            UserPageShareHelper.performCommonShare(
                                mThis,
                                channelType!!,
                                user
                            )
                        }
                    })
            .show()
    }

    /**
     * AppBarLayout 完全展开时才允许下拉刷新
     */
    private fun isAppBarExpanded(): Boolean {
        // Offset 0 means fully expanded and a negative offset means scrolled up; without an
        // AppBarLayout.Behavior it returns false, which blocks pull-to-refresh.
        val behavior = ((binding?.appBar?.layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior)
            ?: return false
        return behavior.topAndBottomOffset >= 0
    }

    /**
     * Order matters: the binding must exist before any binder runs, and the intent must be read
     * before initViews (follow button visibility) and observeViewModel (limitQuery id). EventBus
     * registration here is balanced by unregister in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(MyWeiboContentUI::class.java.name)
        super.onCreate(savedInstanceState)
        val viewBinding = MyWbContentBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        binding = viewBinding

        readIntentArgs()

        initViews()

        observeViewModel()

        bindAppBarListener()

        bindClickListeners()

        reportPersonalHomeOpen()

        EventBus.getDefault().register(this)

        // Own-page exposure start, stamped with the current time in the yyyy-MM-dd HH:mm:ss
        // pattern; onDestroy logs the matching end.
        if(!otherUserMode){
            // 埋点：社区个人主页浏览量-主页曝光
            CommunitySensorManager.personalUserPage(
                "社区个人主页浏览量-主页曝光",
                if (otherUserMode) "" else "",
                postStartTime = DateTime().toString("yyyy-MM-dd HH:mm:ss"),
                postVisitorId = AppSession.forumUser?.id ?: "-1",
                postUserId = forumUser?.id ?: "-1"
            )
        }
        ActivityInfo.endTraceActivity(MyWeiboContentUI::class.java.name)
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // Pushes the refresh layout below the title bar by growing its top margin by the status
        // bar height plus 44 dp. Example: a 72 px status bar and 44 dp at density 3 (132 px) add
        // 204 px. The follow buttons are visible only on another's page.
        binding?.let { viewBinding ->
            StatusBarUtils.adjustForStatusBar(viewBinding.flMyweiboTitleContainer)
            val insertH = StatusBarUtils.getStatusBarHeight(context)
            (viewBinding.ptrFrame.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin += insertH + dpToPxInt(44)
            }
            setupRefreshLayout()
            setupViewPager()
            bindShareButton()
            viewBinding.attentionIv.setVisible(otherUserMode)
            viewBinding.attentionIvTop.setVisible(otherUserMode)
        }
    }
    
    /**
     * 设置 PtrFrameLayout 刷新逻辑
     */
    private fun setupRefreshLayout() {
        // Hidden header, resistance 3.0 and no header hold while refreshing. A pull starts only
        // when the app bar is fully expanded and the content can be pulled down; horizontal moves
        // are ignored so tab swipes do not start it. Starting a refresh posts the refresh event
        // for the current tab.
        binding?.let { viewBinding ->
            viewBinding.ptrFrame.apply {
                setLastUpdateTimeRelateObject(viewBinding)
                //隐藏刷新头
                header.setVisible(false)
                //取消刷新时候保持位置
                isKeepHeaderWhenRefresh = false
                setResistance(3.0F)
                setPtrHandler(object : PtrHandler {
                    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                        return isAppBarExpanded() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                    }

                    override fun onRefreshBegin(frame: PtrFrameLayout) {
                        postWeiboRefreshEvent()
                    }
                })
                addPtrUIHandler(PullRefreshHandler(viewBinding, this@MyWeiboContentUI))
                disableWhenHorizontalMove(true)
            }
        }
    }

    /**
     * The intro collapses to 2 lines, with expand and retract labels in the link color.
     */
    private fun configureIntroText(weiboMoreTextView: WeiboMoreTextView?) {
        weiboMoreTextView?.run {
            setShowingLine(2)
            showLessText(true)
            addShowMoreText(ResUtils.getString(R.string.wb_content_expand))
            addShowLessText(ResUtils.getString(R.string.wb_content_retract))
            val view_color = ResUtils.getColor(R.color.hs_link)
            setShowMoreColor(view_color)
            setShowLessTextColor(view_color)
        }
    }


    /**
     * Only replaces the stored intent; fields read in onCreate keep their values.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * A returning profile edit with the matching codes refreshes the current tab's feed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == USER_INFO_UI_REQUESTCODE && resultCode == USER_INFO_UI_RESULTCODE) {
            postWeiboRefreshEvent()
        }
    }

    /**
     * The edit button opens profile editing and logs the click; back follows the normal back
     * behaviour.
     */
    private fun bindClickListeners() {
        binding?.let { viewBinding ->
            viewBinding.intoEdit.setOnClickListener { v ->
                MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                ProfileNavigator.openEditProfile(mThis)
                reportEditClick()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
            viewBinding.back.setOnClickListener { v ->
                MethodInfo.onClickEventEnter(v, MyWeiboContentUI::class.java)
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            }
        }
    }

    override fun getPageTitle(): String = ""

    override fun setStatusBar() {
        StatusBarUtils.setTranslucent(mThis)
    }

    /**
     * Each base class tick re-queries quotes for a company user's stocks.
     */
    override fun onTimingTick() {
        loadStockTrade()
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(MyWeiboContentUI::class.java.name)
        super.onPause()
        ActivityInfo.endPauseActivity(MyWeiboContentUI::class.java.name)
    }

    /**
     * 个人主页编辑点击数
     */
    private fun reportEditClick() {
        EventTracker2.logEventArgs("PersHomepage_EditButton", "个人主页-编辑按钮点击数")
    }

    /**
     * While live, any non-null item that is not follow-only reloads the user and the share-trade
     * switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefresh(busToRefesh: SelectableItem?) {
        if (isLive() && busToRefesh != null && !busToRefesh.isFollowOnly()) {
            getUserInfo()
            viewModel?.shareTradeSwitch()
        }
    }

    /**
     * Any non-null PostParams reloads the same data while live.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefresh(busReFreshStatus: PostParams?) {
        if (isLive() && busReFreshStatus != null) {
            getUserInfo()
            viewModel?.shareTradeSwitch()
        }
    }

    /**
     * Each resume reloads the share-trade switch and the user; on another's page refreshViewModel
     * requests that user as well.
     */
    override fun onResume() {
        ActivityInfo.resumeActivity(MyWeiboContentUI::class.java.name)
        super.onResume()

        viewModel?.shareTradeSwitch()
        getUserInfo()
        refreshViewModel()
        ActivityInfo.endResumeTrace(MyWeiboContentUI::class.java.name)
    }

    /**
     * Unregisters from EventBus, stops the rotation loop by clearing the handler queue, and logs
     * the own-page exposure end.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        rotateHandler.removeCallbacksAndMessages(null)
        if(!otherUserMode){
            // 埋点：社区个人主页浏览量-主页结束曝光
            CommunitySensorManager.personalUserPage(
                "社区个人主页浏览量-主页结束曝光",
                if (otherUserMode) "" else "",
                postEndTime = DateTime().toString("yyyy-MM-dd HH:mm:ss"),
                postVisitorId = AppSession.forumUser?.id ?: "-1",
                postUserId = forumUser?.id ?: "-1"
            )
        }
    }

    /**
     * Logs a share click with the given channel; the share type defaults to empty.
     */
    internal fun trackAppShareClick(channelName: String, appShareType: String = "") {
        AppShareTracker.trackAppShareClick(
            "",
            appShareChannel = channelName,
            appShareType = appShareType
        )
    }


    /**
     * Builds a SelectableItem(false, true) with a mode for the current tab's fragment type and
     * posts it on EventBus. Example: on tab 2 the page is the live fragment, so the mode is the
     * other user's live column on another's page and the own live column otherwise. A page of none
     * of these types, or a null page, leaves the mode unset; another adapter type falls back to
     * the all-status mode.
     */
    private fun postWeiboRefreshEvent() {
        val busToRefesh = SelectableItem(false, true)

        val adapter = binding?.viewPager?.adapter
        if (adapter is FragmentPagerItemAdapter) {
            val childFragment = adapter.getPage(binding?.viewPager?.currentItem ?: 0)
            if (childFragment is MyAllWeiboFragment) {
                busToRefesh.setMode(WeiboMode.MODE_MY_ALL_STATUS.value)
            } else if (childFragment is MySpecialColumnFragment) {
                busToRefesh.setMode(WeiboMode.MODE_FEED_SPECIAL_COLUMN.value)
            } else if (childFragment is LiveMyTabFragment) {
                if (otherUserMode) {
                    busToRefesh.setMode(WeiboMode.MODE_FEED_OTHER_USER_LIVE_COLUMN.value)
                } else {
                    busToRefesh.setMode(WeiboMode.MODE_FEED_MY_LIVE_COLUMN.value)
                }
            }
        } else {
            busToRefesh.setMode(WeiboMode.MODE_MY_ALL_STATUS.value)
        }
        EventBus.getDefault().post(busToRefesh)
    }

    /**
     * 加载图标旋转动画
     */
    @Instrumented
    private class MyHandler(val wrActivity: WeakReference<MyWeiboContentUI>) :
        Handler(Looper.getMainLooper()) {
        /**
         * Each message turns the loading icon 10 degrees further and schedules the next empty
         * message after rotateDelay ms, so the loop runs until the activity is collected or
         * onDestroy clears the queue. A missing ivLoadingBar skips the rotation, but the next
         * message is still sent.
         */
        override fun handleMessage(msg: Message) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg)
            super.handleMessage(msg)
            wrActivity.get()?.apply {

                binding?.ivLoadingBar?.let {
                    loadingRotation += 10
                    it.rotation = loadingRotation.toFloat()
                }
                sendEmptyMessageDelayed(0, rotateDelay.toLong())
            }
            AsynchronousInstrumentation.handlerMessageEnd()
        }
    }
}
