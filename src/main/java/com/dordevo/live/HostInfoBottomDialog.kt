/*
 * Shows a live-room user's profile card as a bottom sheet, with avatar, name, VIP badge,
 * certification text, follower counts and description, plus follow, comment, message and avatar
 * actions. The user arrives as a serialized argument built by instance(); handleBundle stores it,
 * and initViews binds the layout and calls initView to fill every view from userInfo. Once the
 * view exists, an observer is registered on the shared LiveRepo; on each change it swaps userInfo
 * for the matching host or anchor from the repo details and redraws, and onDestroyView unregisters
 * it. Follow and unfollow results update the host's follow flag in the repo, post an
 * AttentHostBean on EventBus and send a follow message tagged with a role number.
 */
package com.dordevo.live

import android.database.DataSetObserver
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.live.binding.DialogUserInfoBinding
import app.log.Logger
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.live.adapter.DetailsDiscussAdapter
import com.dordevo.live.bean.AttentHostBean
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.repo.LiveRepo
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import com.draledor.stock.weibo.api.bean.ForumUser
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

@Instrumented
class HostInfoBottomDialog : BottomDialogFragment() {

    /**
     * Null until initViews runs; initView logs and returns while it is null, so nothing is drawn
     * before binding.
     */
    private var binding: DialogUserInfoBinding? = null

    /**
     * Stays null if getOrCreateInstance returns null, which silently disables comment posting and
     * follow-role messages.
     */
    private var liveRepo: LiveRepo? = null
    /**
     * One instance for the dialog's life, so the exact object registered in onViewCreated is the
     * one unregistered in onDestroyView.
     */
    private val repoObserver = LoginStateObserver()

    /**
     * Starts as the argument copy but may be replaced by the repo's host or anchor object whenever
     * the observer fires.
     */
    private var userInfo: ForumUser? = null
    private var userInfoDialogListener: ILiveUserInfoDialogGIO? = null

    /**
     * Set this before the dialog is shown; clicks made while it is null reach no callback but
     * still perform their action.
     */
    fun setUserInfoDialogListener(userInfoDialogListener: ILiveUserInfoDialogGIO?) {
        this.userInfoDialogListener = userInfoDialogListener
    }

    override fun getContentLayoutId(): Int = R.layout.sc_window_bottom_user_info

    override fun initTitle(topView: View) {
        super.initTitle(topView)
        topView.visibility = View.GONE
    }

    override fun handleBundle(arguments: Bundle) {
        // Unchecked non-null cast: a dialog whose arguments lack this key, e.g. one not created
        // through instance(), fails here.
        userInfo = arguments.getSerializable(BUNDLE_KEY_USER_INFO) as ForumUser
    }

    override fun initViews(viewGroup: View) {
        // Binding must be assigned before initView, which returns early when binding is null.
        binding = DialogUserInfoBinding.bind(viewGroup)

        initView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration is paired with the unregister in onDestroyView so the repo never redraws a
        // destroyed view.
        liveRepo = LiveRepo.getOrCreateInstance().also { repo -> repo?.registerObserver(repoObserver) }
        view.findViewById<View>(R.id.divider_view).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        liveRepo?.unregisterObserver(repoObserver)
    }

    private inner class LoginStateObserver : DataSetObserver() {
        override fun onChanged() {
            // Does nothing while details is null; otherwise the host match is tried first and
            // anchors only when the host id differs.
            liveRepo?.details?.run {
                if (host?.id == userInfo?.id) {
                    Logger.info(HostInfoBottomDialog::class.simpleName, "登录状态更改 --> host")
                    userInfo = host
                } else if (anchors != null) {
                    // No break, so if several anchors share the id the last one wins.
                    for (otherAnchor in anchors) {
                        if (otherAnchor?.id == userInfo?.id) {
                            Logger.info(HostInfoBottomDialog::class.simpleName, "登录状态更改 --> anchor")
                            userInfo = otherAnchor
                        }
                    }
                }

                // Redraws even when nothing matched, refreshing the views from the current
                // userInfo.
                initView()
            }
        }
    }

    private fun initView() {
        binding ?: return Logger.error(HostInfoBottomDialog::class.simpleName, "ViewBinding为空")

        ImageLoaderHolder.getLoader().loadImage(binding?.avatarIv, userInfo?.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon)
        ImageLoaderHolder.getLoader().loadUrl(binding?.userTypeIconIv, userInfo?.userTypeIcon?.getSmallIcon())

        // 是否是自己  true:是
        binding?.attentionIv?.run {
            // Viewing one's own profile hides the follow button instead of wiring follow
            // callbacks.
            if (userInfo?.id == AppSession.forumUser?.id) {
                visibility = View.GONE
            } else {
                setBackgroundRes(R.drawable.sc_live_add_attention, R.drawable.wb_top_attention_bg, R.drawable.wb_top_attention_bg)
                setData(userInfo, activity, 5)
                setAttentionListener { success -> handleFollowResult(success) }
                setUnfollowListener { success -> handleUnfollowResult(success) }
            }
        }
        binding?.nameTv?.text = userInfo?.screenName
        bindVipInfo(binding?.root)
        bindCertificateInfo(binding?.certificateInfoTv)
        // On a nullable Int, toString() gives the text "null" when the count is missing.
        binding?.followersCountTv?.text = userInfo?.followersCount.toString()
        binding?.friendsCountTv?.text = userInfo?.friendsCount.toString()
        binding?.descriptionTv?.text = userInfo?.description

        // Listeners are set again on every redraw, replacing the previous ones.
        binding?.commentBtn?.setOnClickListener(::onCommentClick)
        binding?.messageBtn?.setOnClickListener(::onMessageClick)
        binding?.avatarIv?.setOnClickListener(::onIconClick)
    }

    private fun bindCertificateInfo(tvCertificateInfo: TextView?) {
        if (tvCertificateInfo == null) return

        var authInfo: String? = null
        // Types 1 to 3 always wrap authInfo in a formatted prefix string; type 4 does so only with
        // the corporate flag, e.g. type 4 without it shows the raw authInfo, as every other type
        // does.
        when (userInfo?.userType) {
            1 -> authInfo = ResourceUtils.getFormattedString(R.string.authInfo_hs_dot, userInfo?.authInfo)
            2 -> authInfo = ResourceUtils.getFormattedString(R.string.authInfo_vip_dot, userInfo?.authInfo)
            3 -> authInfo = ResourceUtils.getFormattedString(R.string.authInfo_media_dot, userInfo?.authInfo)
            4 -> {
                if (userInfo?.corporateCertFlag == true) {
                    authInfo = ResourceUtils.getFormattedString(R.string.authInfo_company_dot, userInfo?.authInfo)
                } else {
                    authInfo = userInfo?.authInfo
                }
            }
            else -> authInfo = userInfo?.authInfo
        }
        tvCertificateInfo.text = authInfo
    }

    private fun bindVipInfo(root: View?) {
        if (root == null) return

        // Both lookups are typed non-null, so the layout must contain these two ids.
        val tvVipName: TextView = root.findViewById(R.id.vip_name_tv)
        val imgVipIcon = root.findViewById<ImageView>(R.id.vip_icon_iv)

        // Levels 1 to 5 each set their own background, icon, label and colour; any other level,
        // including null, hides both views.
        when (userInfo?.vipLevel?.levelId) {
            2 -> {
                setVipViewsVisible(tvVipName, imgVipIcon, true)
                tvVipName.setBackgroundResource(R.drawable.shape_vip_silver)
                imgVipIcon.setBackgroundResource(R.drawable.icon_silver_member)
                tvVipName.text = ResourceUtils.getStringById(R.string.vip_name_silver)
                tvVipName.setTextColor(ResourceUtils.getColor(R.color.vip_silver_member))
            }
            3 -> {
                setVipViewsVisible(tvVipName, imgVipIcon, true)
                tvVipName.setBackgroundResource(R.drawable.shape_vip_gold)
                imgVipIcon.setBackgroundResource(R.drawable.icon_gold_member)
                tvVipName.text = ResourceUtils.getStringById(R.string.vip_name_gold)
                tvVipName.setTextColor(ResourceUtils.getColor(R.color.vip_gold_member))
            }
            4 -> {
                setVipViewsVisible(tvVipName, imgVipIcon, true)
                tvVipName.setBackgroundResource(R.drawable.shape_vip_platinum)
                imgVipIcon.setBackgroundResource(R.drawable.icon_platinum_member)
                tvVipName.text = ResourceUtils.getStringById(R.string.vip_name_platinum)
                tvVipName.setTextColor(ResourceUtils.getColor(R.color.vip_platinum_member))
            }
            5 -> {
                setVipViewsVisible(tvVipName, imgVipIcon, true)
                tvVipName.setBackgroundResource(R.drawable.shape_vip_diamond)
                imgVipIcon.setBackgroundResource(R.drawable.icon_diamond_member)
                tvVipName.text = ResourceUtils.getStringById(R.string.vip_name_diamond)
                tvVipName.setTextColor(ResourceUtils.getColor(R.color.vip_diamond_member))
            }
            1 -> {
                setVipViewsVisible(tvVipName, imgVipIcon, true)
                tvVipName.setBackgroundResource(R.drawable.shape_vip_ordinary)
                imgVipIcon.setBackgroundResource(R.drawable.icon_ordinary_member)
                tvVipName.text = ResourceUtils.getStringById(R.string.vip_name_ordinary)
                tvVipName.setTextColor(ResourceUtils.getColor(R.color.vip_ordinary_member))
            }
            else -> setVipViewsVisible(tvVipName, imgVipIcon, false)
        }
    }

    private fun setVipViewsVisible(tvVipName: TextView, imgVipIcon: ImageView, visible: Boolean) {
        if (visible) {
            tvVipName.visibility = View.VISIBLE
            imgVipIcon.visibility = View.VISIBLE
        } else {
            tvVipName.visibility = View.GONE
            imgVipIcon.visibility = View.GONE
        }
    }

    private fun handleFollowResult(success: Boolean) {
        // The listener is told before the success check, so it fires for failed follows too.
        userInfoDialogListener?.onFollowClicked()

        if (!success) return

        // For the host: posts the event, sends role 2 and mutates the current LiveData value in
        // place, which does not notify LiveData observers.
        if (TextUtils.equals(userInfo?.id, liveRepo?.details?.host?.id)) {
            EventBus.getDefault().post(AttentHostBean(true))
            updateFollowRole(2)
            liveRepo?.detailsDataLiveData?.value?.run {
                host?.memberFollowedBy = true
            }
        } else if (liveRepo != null) {
            if (liveRepo?.isAnchor(userInfo?.id) == true) {
                updateFollowRole(3)
            } else {
                updateFollowRole(1)
            }
        }
    }

    private fun handleUnfollowResult(success: Boolean) {
        // Only a host unfollow has an effect; it sends no follow message and skips the listener.
        if (!success) return

        if (TextUtils.equals(userInfo?.id, liveRepo?.details?.host?.id)) {
            liveRepo?.detailsDataLiveData?.value?.run {
                host?.memberFollowedBy = false
            }
            EventBus.getDefault().post(AttentHostBean(false))
        }
    }

    private fun updateFollowRole(role: Int) {
        // The same message object feeds both the chat follow message and the report call, which
        // reuses its userId.
        LiveComment.FollowUser().run {
            userId = userInfo?.id
            userName = userInfo?.screenName
            this.role = role
            liveRepo?.sendFollowMessage(this)
            liveRepo?.reportFollow(userId)
        }
    }

    @SensorsDataInstrumented
    private fun onCommentClick(view: View) {
        // Tracking enter and end calls bracket the handler and run whatever branch is taken.
        MethodInfo.onClickEventEnter(view, HostInfoBottomDialog::class.java)
        // Needs a logged-in user and a repo; e.g. name "Ann" pre-fills the comment with "@Ann "
        // and the dialog is dismissed only on this path.
        if (!LoginStateUtil.needLogin() && liveRepo != null) {
            userInfoDialogListener?.onCommentClicked()
            LiveDetailsActivity.startPostComments(liveRepo, "@${userInfo?.screenName} ", DetailsDiscussAdapter.getCommentType(), false)
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onMessageClick(view: View) {
        MethodInfo.onClickEventEnter(view, HostInfoBottomDialog::class.java)
        userInfoDialogListener?.onMessageClicked()
        // A null isOneself counts as false, so the second argument becomes true.
        ProviderHub.openForumUser(activity, !(userInfo?.isOneself ?: false), userInfo)
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onIconClick(view: View) {
        MethodInfo.onClickEventEnter(view, HostInfoBottomDialog::class.java)
        // A missing screen name is passed as an empty string.
        userInfoDialogListener?.gioClickIcon(userInfo?.screenName ?: "")
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    companion object {
        private const val BUNDLE_KEY_USER_INFO = "user_info"

        /**
         * Creates the dialog with the user stored under the key handleBundle reads.
         */
        fun instance(userInfo: ForumUser) = HostInfoBottomDialog().apply {
            arguments = Bundle().apply {
                putSerializable(BUNDLE_KEY_USER_INFO, userInfo)
            }
        }
    }
}
