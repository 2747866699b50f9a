/*
 * Renders the user-center tab: a title bar with settings and message-center icons, a header with
 * the user's avatar, name, number, counts, VIP level and sign-in state, and child fragments for
 * the lower sections. onCreateView inflates the binding and subscribes to EventBus. onViewCreated
 * then builds the title bar and child fragments, applies status-bar insets, binds clicks and
 * starts observing the view model's LiveData. Each time the page becomes visible, notifyVisible
 * switches the header between its logged-in and logged-out forms and asks the view model for fresh
 * data, which the observers write back into the header. Name, avatar and user-info views held by
 * UserCenterAppBarBehavior are updated alongside the header's own views.
 */
package com.draledor.stock.ui.usercenter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.viewModels

import app.me.binding.MeMainBinding

import app.login.LoginHelper
import app.launch.LoginLauncher
import app.bus.event.FlagCount
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import router.ProviderHub

import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.me.R
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.draledor.activity.CommonActivity
import com.draledor.base.view.IView
import com.draledor.common.tools.FragmentHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.badge.BadgeHelper
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.MyinfoBean
import com.draledor.stock.bean.usercenter.HsVipBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.config.getH5Url
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.usercenter.module.UserCenterAdviserFragment
import com.draledor.stock.ui.usercenter.module.UserCenterCommonFragment
import com.draledor.stock.ui.usercenter.module.UserCenterMarketingFragment
import com.draledor.stock.ui.usercenter.viewmodel.UserCenterViewModel
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.bean.WeiboConfig

import common.json.JsonParser

import event.ForumUserEvent

import theme.ThemeManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The visibility callbacks notifyVisible and onInvisible2 are overrides from LazyFragment, and
 * they drive data loading and page tracking. The presenter type argument is nullable, and no
 * presenter is used in this class.
 */
@Instrumented
class UserCenterFragment : LazyFragment<Presenter<IView>?>() {
    /**
     * viewModels() scopes the view model to this fragment, so its LiveData values outlive a
     * recreated view for as long as the fragment exists.
     */
    private val viewModel: UserCenterViewModel by viewModels()
    /**
     * Assigned in onCreateView and always read through safe calls, so any UI update that runs
     * before inflation does nothing.
     */
    private var binding: MeMainBinding? = null
    /**
     * The view returned by addIconForRight for the message-center icon. refreshBadge looks up its
     * icon_iv child, and does nothing until initTitleBar has set this field.
     */
    private var messageCenterIcon: View? = null
    /**
     * Holds the latest hsVipBean emission, written by its observer.
     */
    private var hsVip: HsVipBean? = null
    /**
     * Starts at -1, which hides the sign-in layout, and later holds the parsed signStatus from
     * vipinfoBean. 2 selects the signed-in label, 3 the lottery label, and any other value the
     * sign-in prompt.
     */
    private var signStatus: Int = -1

    /**
     * Adds the two fixed sections into their containers once per view creation. The adviser and
     * marketing sections are added later, by observers, and only when the data asks for them.
     */
    private fun initChildFragments() {
        FragmentHelper.addFragment(
            childFragmentManager,
            UserCenterCommonFragment(),
            R.id.fl_common_fragment
        )
        FragmentHelper.addFragment(
            childFragmentManager,
            UserToolsTabFragment(),
            R.id.fl_tools_fragment
        )
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Paired with trackPageView in notifyVisible, so each visible period is reported with both
        // an enter and a leave.
        AnalyticsTracker.trackPageLeave()
    }

    private fun initTitleBar() {
        binding?.titleBar?.let {
            it.getLeftFirstView()?.visibility = View.GONE
            // mutate() gives this bar its own drawable state, so setting alpha to 0 does not make
            // other views that share the same background drawable transparent.
            it.getBackground().mutate().alpha = 0
            // The settings click is tracked even when the fragment has no activity and settings
            // cannot open.
            it.addIconForRight(R.drawable.usercenter_icon_setting, object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    getActivity()?.let {
                        ProviderHub.getSettingsProvider()?.openGeneralSettings(it)
                    }
                    AnalyticsTracker.trackFunctionClick("设置")
                }
            })
            // The returned icon view is kept so that refreshBadge can draw the badge on it later.
            messageCenterIcon =
                it.addIconForRight(R.drawable.my_user_message_center) { onMessageCenterClick() }
            it.findViewById<ViewGroup?>(R.id.left_view)?.visibility = View.VISIBLE
        }
    }

    private fun refreshBadge() {
        // Does nothing when the icon or its icon_iv child is absent. It is called after
        // login-state updates, forum-user events and login-change events.
        messageCenterIcon?.findViewById<ImageView?>(R.id.icon_iv)?.let { badge ->
            BadgeHelper.showBadge(badge)
        }
    }

    /**
     * The result arrives through userCenterFuncsBean, whose observer may start a further VIP
     * query.
     */
    private fun loadUserData() {
        viewModel.queryUserFuncs()
    }

    /**
     * initView builds the title bar before applyStatusBarPadding pads it. Observers are registered
     * last and are tied to viewLifecycleOwner, which only exists once the view has been created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        applyStatusBarPadding()
        bindClickListeners()
        observeViewModel()
    }

    /**
     * The full refresh runs on every visible transition, not only when isFirst is true. The VIP,
     * sign-in, adviser and banner queries run even when logged out, and their observers decide
     * what is shown.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // Runs before the queries so the header already matches the current token when the results
        // arrive.
        updateLoginState()
        refreshData()

        viewModel.queryHsVip()
        viewModel.queryVipInfo()
        viewModel.queryServiceAdviser()
        viewModel.queryMarketBanner()
        MeGrowingIoManager.trackBottomTabClick()
        AnalyticsTracker.trackPageView()

    }

    private fun initView() {
        initTitleBar()
        initChildFragments()
    }

    /**
     * On API 23 and above, this moves content below the status bar. The app bar's top margin grows
     * on every such API level, while the title bar's padding grows only below 35. For example, a
     * 72 px status bar turns a top margin of 0 into 72.
     */
    private fun applyStatusBarPadding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext())

            // The title bar only gets the extra top padding below API 35
            if (Build.VERSION.SDK_INT < 35) {
                binding?.titleBar?.let {
                    it.setPadding(
                        0,
                        it.paddingTop + statusBarHeight,
                        0,
                        0
                    )
                }
            }

            binding?.appBarLayout?.let {

                val params = it.layoutParams
                if (params is ViewGroup.MarginLayoutParams) {
                    // This adds to the existing margin instead of setting it. It relies on running
                    // once per newly inflated view, which onViewCreated provides.
                    params.topMargin += statusBarHeight
                }
                it.layoutParams = params
            }
        }
    }

    private fun goToLogin() {
        LoginLauncher.launchLogin(ProviderHub.getUserinfoProvider().getLoginActions(), false)
    }

    /**
     * Returns with no effect when there is no binding. A non-empty token shows the profile views,
     * fills them from AppSession.forumUser and starts the user queries. An empty token puts a
     * login prompt into both the header and the app-bar views, resets counts to "--" and hides the
     * number, copy icon and sign-in views.
     */
    private fun updateLoginState(): Unit = with(binding?.topView ?: return) {
        if (!LoginStateUtil.isTokenEmpty()) {
            userNameText.visibility = View.VISIBLE
            signInLayout.visibility = View.VISIBLE
            weiboUserStatusLayout.visibility = View.VISIBLE
            loginTipText.visibility = View.GONE
            updateUserInfo(AppSession.forumUser)
            loadUserData()
            refreshBadge()
            // Each logged-in call queries myinfo again and adds another observer on myinfoBean.
            observeMyInfo()
        } else {
            userNameText.setText(ResourceUtils.getStringById(R.string.user_rigit_login))
            loginTipText.visibility = View.VISIBLE

            UserCenterAppBarBehavior.userNameView
                ?.setText(ResourceUtils.getStringById(R.string.user_rigit_login))
            UserCenterAppBarBehavior.avatarView?.setImageResource(R.drawable.userinfo_usericon)

            userIdText.visibility = View.GONE
            copyIcon.visibility = View.GONE
            signInLayout.visibility = View.GONE
            userIcon.setImageResource(R.drawable.userinfo_usericon)
            weiboStatusCountText.text = "--"
            weiboAttentionCountText.text = "--"
            weiboFanceCountText.text = "--"
            weiboCollectCountText.text = "--"
            weiboRealShareLayout.visibility = View.GONE
            // These rebind the same handler that bindClickListeners set. onLoginOrProfileClick
            // reads the token at click time, so one handler serves both the login case and the
            // profile case.
            userIcon.onMultiClickWithDefaults { onLoginOrProfileClick() }
            nameInfoLayout.onMultiClickWithDefaults { onLoginOrProfileClick() }
            UserCenterAppBarBehavior.userInfoView?.onMultiClickWithDefaults { onLoginOrProfileClick() }
        }

        // The border colour follows night mode for both avatar views on every call, whatever the
        // login state.
        if (ThemeManager.getInstance().isNightMode()) {
            userIcon.setBorderColor(ResourceUtils.getColor(R.color.me_user_icon_border_color_night))
            UserCenterAppBarBehavior.avatarView
                ?.setBorderColor(ResourceUtils.getColor(R.color.me_user_icon_border_color_night))
        } else {
            userIcon.setBorderColor(ResourceUtils.getColor(R.color.me_user_icon_border_color))
            UserCenterAppBarBehavior.avatarView
                ?.setBorderColor(ResourceUtils.getColor(R.color.me_user_icon_border_color))
        }
    }

    /**
     * Branches on the token at click time. When it is empty, the login screen opens. Otherwise the
     * profile settings open, and the homepage view is reported with a user type taken from the
     * current weiboUserBean value, which can be null before the first load.
     */
    private fun onLoginOrProfileClick() {
        if (LoginStateUtil.isTokenEmpty()) {
            goToLogin()
            AnalyticsTracker.trackFunctionClick("登录/注册")
        } else {
            AnalyticsTracker.trackFunctionClick("头像昵称")
            ProviderHub.getWeiboHelper().openWeiboSettings(getActivity())
            MeGrowingIoManager.meModuleClick("个人中心tab位", "个人主页")
            CommunitySensorManager
                .reportPersonalHomepageView(
                    CommunitySensorHelper
                        .getUserType(this.viewModel.weiboUserBean.getValue()?.data)
                )
        }
    }

    /**
     * The click is tracked before the clipboard lookup. If the activity or the clipboard service
     * is missing, the click is still counted but nothing is copied and no toast appears.
     */
    private fun copyHsNumber() {
        MeGrowingIoManager.meModuleClick("个人中心tab位", "华盛号复制")
        val cmb =
            activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return

        // The copied text comes from HSUserManager.getHsNo(), the same source as the number the
        // header displays.
        cmb.setPrimaryClip(ClipData.newPlainText("label", HSUserManager.getHsNo()))

        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.has_copy_hs_number))
    }

    /**
     * A favourite count of 0 or more is formatted by the weibo helper. A null bean, null data or a
     * negative count shows "--", so favoriteCount -1 shows "--".
     */
    private fun observeMyInfo() {
        if (!LoginStateUtil.isTokenEmpty()) {
            viewModel.queryMyinfo()
            viewModel.myinfoBean.observe(
                this.viewLifecycleOwner
            ) { myinfo: MyinfoBean? ->
                if (myinfo?.data != null && myinfo.data.favoriteCount >= 0) {
                    binding?.topView?.weiboCollectCountText?.text =
                        ProviderHub.getWeiboHelper().getWeiboCountText(
                            myinfo.data.favoriteCount,
                            getActivity()
                        )
                } else {
                    binding?.topView?.weiboCollectCountText?.text = "--"
                }
            }
        }
    }

    /**
     * Skipped when logged out. The refreshed user arrives through the weiboUserBean observer.
     */
    private fun refreshData() {
        if (LoginStateUtil.isTokenEmpty()) return
        viewModel.refreshWeiboUser()
    }

    /**
     * Returns with no effect when there is no binding. Every header click is wrapped by
     * onMultiClickWithDefaults, and the handlers check login state themselves when clicked.
     */
    private fun bindClickListeners(): Unit = with(binding?.topView ?: return) {
        userIcon.onMultiClickWithDefaults { onLoginOrProfileClick() }
        UserCenterAppBarBehavior.userInfoView?.onMultiClickWithDefaults { onLoginOrProfileClick() }
        nameInfoLayout.onMultiClickWithDefaults { onLoginOrProfileClick() }
        userIdText.onMultiClickWithDefaults { copyHsNumber() }
        copyIcon.onMultiClickWithDefaults { copyHsNumber() }
        weiboStatusLayout.onMultiClickWithDefaults { onDynamicTabClick() }
        weiboAttentionLayout.onMultiClickWithDefaults { onFollowTabClick() }
        weiboFanceLayout.onMultiClickWithDefaults { onFansTabClick() }
        weiboCollectLayout.onMultiClickWithDefaults { onFavoriteTabClick() }
        signInLayout.onMultiClickWithDefaults { onSignInClick() }
        vipIcon.onMultiClickWithDefaults { onVipIconClick() }
        vipNameText.onMultiClickWithDefaults { onVipTextClick() }
    }


    /**
     * 动态
     */
    private fun onDynamicTabClick() {
        // Tracking runs before the needLogin check, so the click is counted even when navigation
        // stops there.
        MeGrowingIoManager.meModuleClick("个人中心tab位", "动态")
        AnalyticsTracker.trackFunctionClick("动态")
        if (LoginStateUtil.needLogin()) {
            return
        }
        ProviderHub.getWeiboHelper().setWeiboVisibility(getActivity(), false, false)
    }

    /**
     * 关注
     */
    private fun onFollowTabClick() {
        MeGrowingIoManager.meModuleClick("个人中心tab位", "关注")
        AnalyticsTracker.trackFunctionClick("关注")
        if (LoginStateUtil.needLogin()) {
            return
        }
        // Passes the cached AppSession.forumUser, which may not reflect changes made since the
        // last refresh.
        ProviderHub.getWeiboHelper()
            .openWeiboProfile(getActivity(), false, AppSession.forumUser)
    }

    /**
     * 粉丝
     */
    private fun onFansTabClick() {
        MeGrowingIoManager.meModuleClick("个人中心tab位", "粉丝")
        AnalyticsTracker.trackFunctionClick("粉丝")
        if (LoginStateUtil.needLogin()) {
            return
        }
        // The non-null check guards the !! below, and the second argument is true only when the
        // cached user is not the current user.
        if (AppSession.forumUser != null) {
            ProviderHub.getWeiboHelper()
                .shareWeiboProfile(
                    getActivity(),
                    !AppSession.forumUser!!.isOneself,
                    AppSession.forumUser
                )
        }
    }

    /**
     * 收藏
     */
    private fun onFavoriteTabClick() {
        MeGrowingIoManager.meModuleClick("个人中心tab位", "收藏")
        AnalyticsTracker.trackFunctionClick("收藏")
        if (LoginStateUtil.needLogin()) {
            return
        }
        // Opens the favourites list inside CommonActivity with a title bar, and only while the
        // fragment is attached.
        if (getActivity() != null) {
            CommonActivity.ActivityBuilder()
                .setTargetClass(MyFavoriteListFragment::class.java)
                .setTitleBar(true)
                .start(getActivity())
        }

    }

    /**
     * 签到
     */
    private fun onSignInClick() {
        MeGrowingIoManager.meModuleClick("个人中心tab位", "签到")
        AnalyticsTracker.trackFunctionClick("签到")
        CommunitySensorManager.reportSignInClick("个人中心")
        if (signStatus != 2) {
            binding?.topView?.signInText?.setText(R.string.me_signed_in)
        }
        if (LoginStateUtil.needLogin()) {
            return
        }
        // Nothing opens when vipPointH5 is null. The source module is passed as a JSON string, for
        // example {"first_module":"我的-签到"}, under the key web_extra_source_module.
        if (AppConfigBean.getH5Url().vipPointH5 != null) {
            val bundle = Bundle()
            val sourceJson = JSONObject().apply {
                put("first_module", "我的-签到")
            }
            bundle.putString("web_extra_source_module", sourceJson.toJSONString())
            ProviderHub.openWebPage(activity, AppConfigBean.getH5Url().vipPointH5, bundle)
        }
    }

    /**
     * The icon and the name label open the same vipMemberLevel page.
     */
    private fun onVipIconClick() {
        ProviderHub.openLiveUrl(getActivity(), getH5Url("vipMemberLevel"))
    }

    private fun onVipTextClick() {
        ProviderHub.openLiveUrl(getActivity(), getH5Url("vipMemberLevel"))
    }

    private fun onMessageCenterClick() {
        // Unlike the header tab clicks, this click is tracked only when the login check lets
        // navigation go ahead.
        if (!LoginStateUtil.needLogin()) {

            getActivity()?.let {
                ProviderHub.getMessageCenterProvider().startMessageCenter(
                    it,
                    "个人中心"
                )
            }

            AnalyticsTracker.trackFunctionClick("消息中心")
        }
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it is removed with the view and attached
     * again by the next onViewCreated.
     */
    private fun observeViewModel() = with(viewModel) {
        weiboUserBean.observe(viewLifecycleOwner) { weiboUserBean ->
            weiboUserBean?.data?.let { data ->
                LoginHelper.saveForumUser(data)
                // Saves the forum user and the weibo id first, then copies the new-followers count
                // into AppSession.forumUser and records the bind flag.
                WeiboConfig.weiboUserId = data.id
                val memberNewFollowersCount = data.memberNewFollowersCount
                AppSession.forumUser.memberNewFollowersCount = memberNewFollowersCount
                WeiboConfig.setWeiboBound(weiboUserBean.isBind)
            }
        }
        // Ignores null emissions and emissions made while logged out. A memberType above 1 queries
        // the VIP data again, and a null memberType counts as 0, so 2 triggers the query while 1
        // or null does not.
        userCenterFuncsBean.observe(viewLifecycleOwner) { userFuncs ->
            if (userFuncs == null) return@observe
            if (LoginStateUtil.isTokenEmpty()) {
                return@observe
            }
            if ((userFuncs.memberType ?: 0) > 1) {
                refreshUserFuncs()
            }
        }
        // Caches the bean and redraws the VIP views. A null value, such as the one onLoginChanged
        // sets, hides them.
        hsVipBean.observe(viewLifecycleOwner) {
            this@UserCenterFragment.hsVip = it
            this@UserCenterFragment.updateVipBadge(it)
        }
        vipinfoBean.observe(viewLifecycleOwner) {
            // Whatever parseIntOrZero returns is stored and drives both the layout visibility and
            // the label. For example, "3" gives the lottery label.
            signStatus = TextFormatUtils.parseIntOrZero(it?.signStatus)
            val state = signStatus
            binding?.topView?.let {
                // The layout is hidden only while the state is -1.
                it.signInLayout.visibility = if (state != -1) View.VISIBLE else View.GONE
                when (signStatus) {
                    2 -> it.signInText.text = ResourceUtils.getStringById(R.string.me_signed_in)
                    3 -> it.signInText.text = ResourceUtils.getStringById(R.string.me_drawing_lottery)
                    else -> it.signInText.text = ResourceUtils.getStringById(R.string.me_sign_in)
                }
            }
        }
        // Every true emission replaces the container with a new UserCenterAdviserFragment. A false
        // emission only hides the container and keeps whatever fragment it holds.
        adviserLiveData.observe(viewLifecycleOwner){
            if (it){
                binding?.userFuncs?.adviserFragment?.setVisible(true)
                FragmentHelper.replaceFragment(childFragmentManager, UserCenterAdviserFragment(), R.id.fl_adviser_fragment)
            }else{
                binding?.userFuncs?.adviserFragment?.setVisible(false)
            }
        }
        marketBannerLiveData.observe(viewLifecycleOwner){
            // Hidden when the banner bean is null or both market lists are empty. Otherwise every
            // emission shows the container and replaces it with a new UserCenterMarketingFragment.
            if (!(it != null &&
                        (!it.market.isNullOrEmpty() || !it.marketLarger.isNullOrEmpty()))
            ) {
                binding?.userFuncs?.marketingFragment?.setVisible(false)
                return@observe
            }
            binding?.userFuncs?.marketingFragment?.setVisible(true)
            FragmentHelper.replaceFragment(childFragmentManager, UserCenterMarketingFragment(), R.id.fl_marketing_fragment)
        }
    }

    private fun refreshUserFuncs() {
        // Only the VIP data is queried again.
        viewModel.queryHsVip()
    }

    private fun resetUserStats(){
        // Puts the counts back to the "--" placeholder used for logged-out users and hides the
        // live-share entry. It is used when a logout event arrives.
        binding?.topView?.weiboStatusCountText?.text = "--"
        binding?.topView?.weiboAttentionCountText?.text = "--"
        binding?.topView?.weiboFanceCountText?.text = "--"
        binding?.topView?.weiboCollectCountText?.text = "--"
        binding?.topView?.weiboRealShareLayout?.visibility = View.GONE
    }

    private fun updateUserInfo(userinfo: ForumUser?) {
        // Returns when isLive is false.
        if (!isLive) {
            return
        }
        // The placeholder is set first and replaced below only when a non-blank avatar URL exists,
        // so a user without one keeps the default icon.
        binding?.topView?.userIcon?.setImageResource(R.drawable.userinfo_usericon)
        // A present user with a null screenName shows an empty name, while a null user shows the
        // lose-screen-name text.
        val screenName = if (userinfo != null) userinfo.screenName ?: "" else  ResourceUtils.getStringById(
            R.string.txt_lose_screen_name)
            binding?.topView?.userNameText?.setText(screenName)
            UserCenterAppBarBehavior.userNameView?.setText(screenName)

        // Visibility depends only on whether the id is non-empty.
        if (!TextUtils.isEmpty(userinfo?.id)) {
            binding?.topView?.userIdText?.visibility = View.VISIBLE
            binding?.topView?.copyIcon?.visibility = View.VISIBLE
        } else {
            binding?.topView?.userIdText?.visibility = View.GONE
            binding?.topView?.copyIcon?.visibility = View.GONE
        }

        if (userinfo != null) {
            // The visible number comes from HSUserManager.getHsNo(), not from userinfo.id. The id only
            // decides, above, whether the number and copy icon are shown.
            binding?.topView?.userIdText?.text = ResourceUtils.getFormattedString(
                R.string.draledor_number, HSUserManager.getHsNo()
            )
            // Loads the same URL into the header and the app-bar avatar, using the default icon as
            // both the loading and the error image.
            if (TextFormatUtils.isNonBlank(userinfo.avatarLarge)) {
                ImageLoaderHolder.getLoader().loadImage(
                    binding?.topView?.userIcon,
                    userinfo.avatarLarge,
                    R.drawable.userinfo_usericon,
                    R.drawable.userinfo_usericon
                )
                UserCenterAppBarBehavior.avatarView?.let {
                    ImageLoaderHolder.getLoader().loadImage(
                        it,
                        userinfo.avatarLarge,
                        R.drawable.userinfo_usericon,
                        R.drawable.userinfo_usericon
                    )
                }
            }
            // Status, following and follower counts are formatted here. The favourite count comes
            // from observeMyInfo instead.
            binding?.topView?.weiboStatusCountText?.text =
                ProviderHub.getWeiboHelper().getWeiboCountText(userinfo.statusesCount, getActivity())
            binding?.topView?.weiboAttentionCountText?.text =
                ProviderHub.getWeiboHelper().getWeiboCountText(userinfo.friendsCount, getActivity())
            binding?.topView?.weiboFanceCountText?.text =
                ProviderHub.getWeiboHelper().getWeiboCountText(userinfo.followersCount, getActivity())

            val shareTradingObject = userinfo.shareTradingObject
            if (shareTradingObject != null) {
                binding?.topView?.weiboRealShareLayout?.visibility = View.VISIBLE
                // The listener is set again on every update and so always holds the latest share
                // object.
                binding?.topView?.weiboRealShareLayout?.setOnClickListener {
                    val json: JSONObject? =
                        JsonParser.parseObject(shareTradingObject.redirectValue)
                    if (json != null) {
                        // Appends a source marker to the url string, so "x?a=1" becomes
                        // "x?a=1&from=personalCenter", and then forces the type before
                        // dispatching.
                        json.put("url", json.getString("url") + "&from=personalCenter")
                        json.put("type", "REAL_TRADE_SHARE")
                        ProviderHub.dispatchRedirect(
                            activity,
                            shareTradingObject.redirectType,
                            JsonParser.toJsonString(
                                json
                            )
                        )
                    }
                    // These events are logged even when redirectValue does not parse and no
                    // redirect happens.
                    MeGrowingIoManager.meModuleClick("个人中心tab位", "实盘")
                    AnalyticsTracker.trackFunctionClick("实盘订阅入口")
                    EventTracker2.logStart("TradeEntrance_evar", "个人主页实盘入口")
                    EventTracker2.logStart("CollectEntrance_evar", "个人主页实盘入口")
                }
                binding?.topView?.weiboRealShareCountText?.text = shareTradingObject.subscribeCount
            } else {
                binding?.topView?.weiboRealShareLayout?.visibility = View.GONE
            }
        }
    }

    private fun updateVipBadge(data: HsVipBean?) {
        // levelId mapping: null or 1 hides the badge and uses the normal background. 2, 3, 4 and 5
        // show the silver, gold, platinum and diamond icon, label and background. Any other value
        // is treated like 1.
        val vipType = data?.levelId
        if (vipType == null || vipType == 1) {
            binding?.topView?.vipIcon?.visibility = View.GONE
            binding?.topView?.vipNameText?.visibility = View.GONE
            binding?.vipBg?.setImageResource(R.drawable.me_bg_vip_normal)
        } else if (vipType == 2) {
            binding?.topView?.vipIcon?.visibility = View.VISIBLE
            binding?.topView?.vipNameText?.visibility = View.VISIBLE
            binding?.topView?.vipIcon?.setImageResource(R.drawable.icon_member_silver)
            binding?.topView?.vipNameText?.setBackgroundResource(R.drawable.shape_vip_silver)
            binding?.topView?.vipNameText?.text =
                ResourceUtils.getStringById(R.string.me_sliver_vip)
            binding?.vipBg?.setImageResource(R.drawable.me_bg_vip_sliver)
        } else if (vipType == 3) {
            binding?.topView?.vipIcon?.visibility = View.VISIBLE
            binding?.topView?.vipNameText?.visibility = View.VISIBLE
            binding?.topView?.vipIcon?.setImageResource(R.drawable.icon_member_gold)
            binding?.topView?.vipNameText?.setBackgroundResource(R.drawable.shape_vip_gold)
            binding?.topView?.vipNameText?.text = ResourceUtils.getStringById(R.string.me_gold_vip)
            binding?.vipBg?.setImageResource(R.drawable.me_bg_vip_gold)
        } else if (vipType == 4) {
            binding?.topView?.vipIcon?.visibility = View.VISIBLE
            binding?.topView?.vipNameText?.visibility = View.VISIBLE
            binding?.topView?.vipIcon?.setImageResource(R.drawable.me_icon_platinum_member)
            binding?.topView?.vipNameText?.setBackgroundResource(R.drawable.shape_vip_platinum)
            binding?.topView?.vipNameText?.text =
                ResourceUtils.getStringById(R.string.me_platinum_vip)
            binding?.vipBg?.setImageResource(R.drawable.me_bg_vip_platinum)
        } else if (vipType == 5) {
            binding?.topView?.vipIcon?.visibility = View.VISIBLE
            binding?.topView?.vipNameText?.visibility = View.VISIBLE
            binding?.topView?.vipIcon?.setImageResource(R.drawable.me_icon_diamond_member)
            binding?.topView?.vipNameText?.setBackgroundResource(R.drawable.shape_vip_diamond)
            binding?.topView?.vipNameText?.text =
                ResourceUtils.getStringById(R.string.me_diamond_vip)
            binding?.vipBg?.setImageResource(R.drawable.me_bg_vip_diamond)
        } else {
            binding?.topView?.vipIcon?.visibility = View.GONE
            binding?.topView?.vipNameText?.visibility = View.GONE
            binding?.vipBg?.setImageResource(R.drawable.me_bg_vip_normal)
        }
    }

    /**
     * Only the bind and unbind success events refresh the user. Every String event is removed from
     * the sticky store after delivery, so a later registration does not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        if (event == WeiboConfig.bindWeiboSuccessEvent || event == WeiboConfig.unbindWeiboSuccessEvent) {
            refreshData()
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Redraws the header from the event's user, which may differ from AppSession.forumUser, and
     * then the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForumUserChanged(forumUserEvent: ForumUserEvent) {
        updateUserInfo(forumUserEvent.forumUser)
        refreshBadge()
    }

    /**
     * Every login change clears the view model's cached functions and redraws the badge. The event
     * is not removed from the sticky store here, so a later registration receives it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLoginChanged(loginChanged: FlagCount) {
        viewModel.clearCachedFuncs()
        refreshBadge()
        // A false flag means logged out, so the counts are reset and the VIP bean is cleared.
        if (!loginChanged.isFlag()){
            resetUserStats()
            // Assigning the value directly is allowed because ThreadMode.MAIN delivers this on the
            // main thread. The hsVipBean observer then hides the VIP views.
            viewModel.hsVipBean.value = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onCreateView can run again on the same instance after onDestroyView, while the
        // subscription lasts until onDestroy. The check avoids a second register call, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        binding = MeMainBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The subscription follows the fragment's lifetime, not the view's, which is why handlers
        // reach the view only through safe calls.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // The shared app-bar behaviour is reset before the view is torn down, while binding still
        // refers to the current app bar.
        UserCenterAppBarBehavior.reset(binding?.appBarLayout)
        super.onDestroyView()
    }

    override fun getPageTitle(): String {
        // The title string returned for this page.
        return "Me_view"
    }
}
