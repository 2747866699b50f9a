/*
 * A header fragment in the community follow feed that shows the user's avatar, a post-entry box, a
 * draft count and a sign-in button. State is shared through a FocusMainViewModel owned by the
 * parent fragment. Clicks either open pages or call the view model, and its LiveData observers
 * update the sign-in views. The avatar is bound on first visibility and again on each login-change
 * event from EventBus. The draft badge is refreshed every time the fragment becomes visible.
 */
package com.draledor.stock.weibo.information.focus

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.binding5.PostEntryBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.community.R
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.post.post.PostDraftListUI
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.ext.loadImage
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.information.dialog.PlatformPostDialog
import com.draledor.stock.weibo.information.focus.model.FocusMainViewModel
import com.draledor.stock.weibo.usercenter.my.MyWeiboContentUI
import app.bus.event.FlagCount
import account.GuideTipManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import base.presenter.Presenter
import router.ProviderHub
import app.mission.PointToast

@Instrumented
class FocusHeadFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Set in onCreateView. It stays null before that, so every later use goes through a null-safe
     * call.
     */
    private var binding: PostEntryBinding? = null
    /**
     * Scoped to the parent fragment, so this header and its parent share one view model instance.
     * The fragment must be attached to a parent fragment when the view model is first used, or
     * requireParentFragment throws.
     */
    private val viewModel by viewModels<FocusMainViewModel>(ownerProducer = { requireParentFragment() })

    // 签到状态：未签到/已签到
    private var signStatus = 0

    private val mainViewModel: FocusMainViewModel get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_focus_head, container, false)
        binding = PostEntryBinding.bind(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so login events arrive for the whole
        // fragment lifetime, including while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeLiveData()
        binding?.let { bindClickListeners(it) }
    }

    /**
     * Avatar binding, and the VIP query it may trigger, run only on the first visibility. The
     * draft badge is recounted on every visibility so that it reflects drafts saved elsewhere.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (isFirst) {
            binding?.let { bindUserAvatar(it) }
        }
        binding?.let { it.refreshDraftBadge() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Picks an avatar from the forum user, falling back to a default image when there is no user
     * or no large avatar URL. Then, if a token exists, it asks the view model for VIP info, whose
     * observer updates the sign-in views.
     */
    private fun bindUserAvatar(binding: PostEntryBinding) {
        if (AppSession.forumUser != null) {
            binding.icon.setBackgroundResource(R.drawable.wb_focus_user_icon_bg)
            AppSession.forumUser.also { userInfo ->
                if (!TextUtils.isEmpty(userInfo.avatarLarge)) {
                    binding.icon.loadImage(userInfo.avatarLarge)
                } else {
                    binding.icon.setImageResource(R.drawable.userinfo_usericon)
                }
            }
        } else {
            binding.icon.setBackgroundResource(R.drawable.icon_circle_default)
            binding.icon.loadImage(R.drawable.icon_platform_user_default)
        }
        if (!LoginStateUtil.isTokenEmpty()) {
            mainViewModel.queryVipInfo()
        }
    }

    private fun bindClickListeners(binding: PostEntryBinding) {
        // 个人头像（我的微博）
        binding.icon.setOnClickListener {
            if (LoginStateUtil.needLogin()) return@setOnClickListener
            NewsSensorManager.communityFollowClick("顶部tab位", "个人头像", "")
            MyWeiboContentUI.start(activity)
        }
        // 草稿列表
        binding.draftText.setOnClickListener {
            startActivity(Intent().apply { setClass(activity, PostDraftListUI::class.java) })
        }
        // 发帖
        binding.postLayer.setOnClickListener {
            GuideTipManager.showIdeaGuide(context)
            CommunityGrowingioManager.communityFollowClick("顶部tab位", "发帖框", "发帖框")
            PlatformPostDialog("社区关注页").apply {
                setOnClickEventListener(FocusPostDialogGIO("顶部tab位", "发帖框"))
            }.show(parentFragmentManager, "platform")
        }
        // 签到
        val signClickListener = View.OnClickListener {
            signIn()
        }
        binding.signIcon.setOnClickListener(signClickListener)
        binding.signText.setOnClickListener(signClickListener)
    }

    private fun observeLiveData() {
        // 监听签到状态
        mainViewModel.signLiveData.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // Uses the nested data if present, otherwise the result itself.
                val bean = result.data ?: result
                PointToast.showSignInToast(activity,
                    ResourceUtils.getFormattedString(R.string.toast_sign_in_title, bean.todayPoint),
                    ResourceUtils.getFormattedString(R.string.toast_sign_in_desc, bean.rollDays))
                // Set to "signed" first, but updateSignInView below rewrites it from the parsed
                // status, so a status other than 2 shows the sign-in text again.
                binding?.signText?.setText(R.string.text_singed)
                HSUserManager.getCurrentUser()?.setSignStatus(bean.signStatus)
                signStatus = TextFormatUtils.parseIntOrZero(bean.signStatus)
                updateSignInView()
                openVipPointPage()
            } else {
                // A null result still opens the VIP points page.
                openVipPointPage()
            }
        }
        // 获取会员详情刷新签到状态
        mainViewModel.getVipInfoLiveData.observe(viewLifecycleOwner) { bean ->
            signStatus = TextFormatUtils.parseIntOrZero(bean?.signStatus)
            if (signStatus == -1) {
                binding?.signIcon?.visibility = View.GONE
                binding?.signText?.visibility = View.GONE
            } else {
                binding?.signIcon?.visibility = View.VISIBLE
                binding?.signText?.visibility = View.VISIBLE
            }
            updateSignInView()
        }
    }

    private fun updateSignInView() {
        binding?.apply {
            if (signStatus == 2) {
                signIcon.setImageResource(R.drawable.platform_icon_singed) // 已签到icon
                signText.setText(R.string.text_singed) // 已签到
            } else {
                signIcon.setImageResource(R.drawable.platform_icon_singin) // 未签到icon
                signText.setText(R.string.text_sing_in) // 签到
            }
        }
    }

    // 跳转VIP积分页
    private fun openVipPointPage() {
        // Opens only when login is not needed and a VIP points URL is configured.
        if (!LoginStateUtil.needLogin() && AppConfigBean.getH5Url().vipPointH5 != null) {
            ProviderHub.openWebPage(activity, AppConfigBean.getH5Url().vipPointH5)
        }
    }

    // 登录信息变化刷新头像
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChange(bus: FlagCount?) {
        // Ignores null events, and skips rebinding when no view binding exists.
        bus?.let { binding?.let { currentBinding -> bindUserAvatar(currentBinding) } }
    }

    /**
     * Reports the click and asks the view model to sign in. The result comes back through the
     * signLiveData observer.
     */
    private fun signIn() {
        if (LoginStateUtil.needLogin()) return
        CommunitySensorManager.reportSignInClick("关注")
        mainViewModel.sign()
    }
}
