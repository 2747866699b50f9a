/*
 * Shows a side popup with one user's profile (avatar, type icon, name, VIP badge, auth text,
 * follower and friend counts, description) and actions to follow, comment or message. Everything
 * is bound once from the constructor: bindUserInfo fills the views and wires the listeners, then
 * hands the badge and auth text to bindVipLevel and bindAuthInfo. Follow and unfollow go through
 * the shared LiveRepo. For the live host, the code posts an AttentHostBean event and flips the
 * host's followed flag in the repo's details. For anyone else, a follow sends a follow message
 * whose role depends on isAnchor. The optional gioCallBack is told about each click.
 */
package com.dordevo.live

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import binding.UserRightBinding
import com.dordevo.live.adapter.DetailsDiscussAdapter
import com.dordevo.live.bean.AttentHostBean
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.repo.LiveRepo
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

/**
 * The context must be an Activity when the shown user is not the signed-in user, because
 * bindUserInfo casts it for the follow button.
 */
class UserRightPopUpWindow(context: Context, userInfo: ForumUser, private val gioCallBack: ILiveUserInfoDialogGIO?) :
    PopupWindow() {

    private var userInfo: ForumUser?

    private var context: Context?

    private var binding: UserRightBinding? = null

    private var liveRepo: LiveRepo? = null

    /**
     * Codes compared with userInfo.userType in bindAuthInfo to pick a format string; any other
     * code shows authInfo unchanged.
     */
    private val userTypePlatform = 1
    private val userTypeVip = 2//  vip 用户
    private val userTypeMedia = 3//  媒体号 用户
    private val userTypeCompany = 4//  企业认证 用户

    /**
     * Order matters: the binding must be inflated and set as content, and liveRepo fetched, before
     * bindUserInfo writes into the views and captures the repo in its listeners. Width is 280 dp
     * converted to pixels; height fills the parent.
     */
    init {
        this.userInfo = userInfo
        this.context = context
        isFocusable = true
        isClippingEnabled = true
        liveRepo = LiveRepo.getOrCreateInstance()
        binding = UserRightBinding.inflate(LayoutInflater.from(context))
        contentView = binding?.root
        width = UiUtil.dipToPxInt(280)
        height = LinearLayout.LayoutParams.MATCH_PARENT
        bindUserInfo()
    }

    private fun bindUserInfo() {
        ImageLoaderHolder.getLoader()
            .loadImage(
                binding?.avatar,  userInfo?.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon
            )
        ImageLoaderHolder.getLoader().loadUrl(binding?.userTypeIcon,  userInfo?.userTypeIcon?.smallIcon)
        binding?.attentionView?.apply {
            // The follow button is removed for the signed-in user's own profile; ids are compared
            // with ==, so two null ids also hide it.
            if (userInfo?.id == AppSession.forumUser?.id) {
                visibility = View.GONE
            } else {
                setBackgroundRes(
                    R.drawable.sc_live_add_attention,
                    R.drawable.wb_top_attention_bg,
                    R.drawable.wb_top_attention_bg
                )

                setData( userInfo, context as Activity, 5)
                // The callback hears every follow click, but only a true result sends a follow
                // message.
                setAttentionListener {
                    gioCallBack?.onFollowClicked()
                    if(it){
                        // TextUtils.equals treats two nulls as equal. Role 2 marks the host, 3 an
                        // anchor per the repo, and 1 anyone else.
                        if (TextUtils.equals(  userInfo?.id, liveRepo?.getDetails()?.host?.id)) {
                            EventBus.getDefault().post(AttentHostBean(true))
                            addFollowUser(2)
                            // 关注后主持人
                            liveRepo?.apply {
                                // The flag is changed on the object already held by the LiveData,
                                // so observers are not notified; other screens learn of it through
                                // the EventBus event above.
                                getDetailsDataLiveData()?.value?.host?.memberFollowedBy = true
                            }
                        } else {
                            liveRepo?.let { repo ->
                                addFollowUser(
                                    if(repo.isAnchor(userInfo?.id)){
                                        3
                                    }else{

                                        1
                                    }
                                )
                            }
                        }
                    }
                }

                // Unfollowing only updates state when the user is the host; for anyone else no
                // message or report is sent.
                setUnfollowListener {
                    if (TextUtils.equals(  userInfo?.id, liveRepo?.getDetails()?.host?.id)) {
                        liveRepo?.apply {
                            getDetailsDataLiveData()?.value?.host?.memberFollowedBy = false
                        }
                        EventBus.getDefault().post(AttentHostBean(false))
                    }
                }
                setBackgroundRes(R.drawable.sc_live_add_attention, R.drawable.wb_top_attention_bg, R.drawable.wb_top_attention_bg)
            }
        }

        binding?.screenNameView?.let {
            it.text =   userInfo?.screenName
        }
        bindVipLevel()
        bindAuthInfo()
        binding?.followersView?.text =   userInfo?.followersCount.toString()
        binding?.friendsView?.text =   userInfo?.friendsCount.toString()
        binding?.descriptionView?.text =  userInfo?.description
        binding?.commentView?.setOnClickListener {
            // Does nothing when login is still required or no repo exists, and the popup stays
            // open.
            if (LoginStateUtil.needLogin() || liveRepo == null) {
                return@setOnClickListener
            }
            gioCallBack?.onCommentClicked()
            // Opens the comment composer prefilled with a mention; for screenName "Amy" the text
            // is "@Amy " with a trailing space for typing.
            LiveDetailsActivity.startPostComments(
                liveRepo,
                "@" + userInfo?.screenName + " ",
                DetailsDiscussAdapter.getCommentType(),
                false
            )
            dismiss()
        }

        binding?.messageView?.setOnClickListener {
            gioCallBack?.onMessageClicked()
            ProviderHub.openForumUser(
                context,
                    !(  userInfo?.isOneself?:false),
                    userInfo
            )
            dismiss()
        }

        binding?.avatar?.setOnClickListener {
            // An empty string stands in when the screen name is null.
            gioCallBack?.gioClickIcon(  userInfo?.screenName ?: "")
        }
    }

    /**
     * Builds the follow record from the shown user and the caller's role (1, 2 or 3), then sends
     * it as a message and reports the same id; both steps are skipped when the repo is null.
     */
    private  fun addFollowUser(role: Int) {
        val followUser = LiveComment.FollowUser().apply {
            setUserId(  userInfo?.id)
            setUserName(  userInfo?.screenName)
            setRole(role)
        }

        if (null != liveRepo) {
            liveRepo?.sendFollowMessage(followUser)
            liveRepo?.reportFollow(followUser.getUserId())
        }
    }

    /**
     * The badge text and icon always change together; GONE also frees their space in the layout.
     */
    private fun setVipBadgeVisible(isVisible: Boolean) {
        if (isVisible) {
            binding?.vipBadgeText?.visibility = View.VISIBLE
            binding?.vipBadgeIcon?.visibility = View.VISIBLE
        } else {
            binding?.vipBadgeText?.visibility = View.GONE
            binding?.vipBadgeIcon?.visibility = View.GONE
        }
    }

    /**
     * When authInfo is blank the view is left untouched. Example: userType 2 with authInfo
     * "Analyst" is formatted through authInfo_vip_dot. Type 4 uses the company format only when
     * corporateCertFlag is exactly true; false or null shows the raw text.
     */
    private fun bindAuthInfo() {
        if (TextFormatUtils.isNonBlank(  userInfo?.authInfo)) {
            binding?.authInfoView?.let {
                it.text = when (  userInfo?.userType) {
                    userTypePlatform  -> ResourceUtils.getFormattedString(R.string.authInfo_hs_dot,  userInfo?.authInfo)
                    userTypeVip -> ResourceUtils.getFormattedString(R.string.authInfo_vip_dot,  userInfo?.authInfo)
                    userTypeMedia -> ResourceUtils.getFormattedString(R.string.authInfo_media_dot,  userInfo?.authInfo)
                    userTypeCompany -> {
                        if (  userInfo?.corporateCertFlag == true) {
                            ResourceUtils.getFormattedString(R.string.authInfo_company_dot,  userInfo?.authInfo)
                        } else {
                              userInfo?.authInfo
                        }
                    }
                    else -> {
                          userInfo?.authInfo
                    }
                }
            }
        }
    }

    /**
     * Levels 1 to 5 each set the badge background, label, text colour and icon together; a null
     * level or any other value hides both badge views.
     */
    private fun bindVipLevel() {
        when (  userInfo?.vipLevel?.levelId) {

            1 -> {
                setVipBadgeVisible(true)
                binding?.vipBadgeText?.let {
                    it.setBackgroundResource(R.drawable.shape_vip_ordinary)
                    it.text = ResourceUtils.getStringById(R.string.vip_name_ordinary)
                    it.setTextColor(ResourceUtils.getColor(R.color.vip_ordinary_member))
                }

                binding?.vipBadgeIcon?.setBackgroundResource(R.drawable.icon_ordinary_member)
            }

            2 -> {
                setVipBadgeVisible(true)
                binding?.vipBadgeText?.let {
                    it.setBackgroundResource(R.drawable.shape_vip_silver)
                    it.text = ResourceUtils.getStringById(R.string.vip_name_silver)
                    it.setTextColor(ResourceUtils.getColor(R.color.vip_silver_member))
                }

                binding?.vipBadgeIcon?.setBackgroundResource(R.drawable.icon_silver_member)
            }

            3 -> {
                setVipBadgeVisible(true)
                binding?.vipBadgeText?.let {
                    it.setBackgroundResource(R.drawable.shape_vip_gold)
                    it.text = ResourceUtils.getStringById(R.string.vip_name_gold)
                    it.setTextColor(ResourceUtils.getColor(R.color.vip_gold_member))
                }

                binding?.vipBadgeIcon?.setBackgroundResource(R.drawable.icon_gold_member)
            }

            4 -> {
                setVipBadgeVisible(true)
                binding?.vipBadgeText?.let {
                    it.setBackgroundResource(R.drawable.shape_vip_platinum)
                    it.text = ResourceUtils.getStringById(R.string.vip_name_platinum)
                    it.setTextColor(ResourceUtils.getColor(R.color.vip_platinum_member))
                }

                binding?.vipBadgeIcon?.setBackgroundResource(R.drawable.icon_platinum_member)
            }

            5 -> {
                setVipBadgeVisible(true)
                binding?.vipBadgeText?.let {
                    it.setBackgroundResource(R.drawable.shape_vip_diamond)
                    it.text = ResourceUtils.getStringById(R.string.vip_name_diamond)
                    it.setTextColor(ResourceUtils.getColor(R.color.vip_diamond_member))
                }

                binding?.vipBadgeIcon?.setBackgroundResource(R.drawable.icon_diamond_member)
            }
            else -> {
                setVipBadgeVisible(false)
            }
        }
    }

}
