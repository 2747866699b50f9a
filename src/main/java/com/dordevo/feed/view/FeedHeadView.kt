/*
 * Binds one feed post's header: the author row (avatar, name, type icon, auth info, VIP badge,
 * time), the post body text and the follow button paired with the "more" arrow. Either setHeadData
 * overload is the entry point. It stops when the post has no user, fills each part in turn and
 * ends with dealFocusAndArrow, which sets arrow and follow-button visibility from the WeiboMode,
 * the login state and the post's flags. The two bindings are inflated once in init and shared by
 * every setter. Follows and unfollows from both the arrow's bottom dialog and the follow view go
 * through trackFollowAction.
 */
package com.dordevo.feed.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.feed.binding.FeedHeadViewBinding
import app.feed.binding.ProfileItemBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.feed.IFeedHeadView
import com.dordevo.feed.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.base.UserPagerGIO
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.WbBottomActionDialog
import com.dordevo.platformcomm.platform.attention.AttentionImageView
import com.dordevo.platformcomm.platform.bean.EnumIsMe
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.weibo.api.bean.ForumUser
import router.ProviderHub
import skin.support.widget.SkinCompatFrameLayout

/**
 * adapterOwner is a nullable var that can be set after construction; every use goes through a safe
 * call, so a missing owner only drops tracking calls and the source-page value.
 */
@Instrumented
class FeedHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    var adapterOwner: IBaseFeedAdapterOwner? = null
) :
    SkinCompatFrameLayout(context, attrs, defStyleAttr), IFeedHeadView {

    /**
     * Both bindings are assigned in initView from init, and titleBind is a sub-binding of
     * rootBind, so they always point into the same inflated tree.
     */
    lateinit var rootBind: FeedHeadViewBinding
    lateinit var titleBind :ProfileItemBinding
    init {
        initView()
    }

    private fun initView() {
        // Passing attachToParent = true adds the inflated layout as a child of this FrameLayout.
        rootBind = FeedHeadViewBinding.inflate(LayoutInflater.from(context), this, true)
        titleBind = rootBind.titlebarLayout
    }

    /**
     * Static nested class that holds only the arrow ImageView and sets it to GONE when the follow
     * view reports that it hid its left view.
     */
    class HideArrowListener(private val imageView: ImageView) :
        AttentionImageView.InVisibleLeftViewListener {
        override fun onInVisibleLeftView(user: ForumUser?) {
            imageView.visibility = View.GONE
        }
    }

    /**
     * The guards run in order: a tap within 800 ms of the previous one is dropped, then a needed
     * login stops here, and only after that is the click tracked and the dialog built.
     */
    private fun showMoreDialog(activity: Activity, data: Status, mode: Int, position: Int) {
        if (UiUtil.isFastClick(800)) {
            return
        }

        if (LoginStateUtil.needLogin()) {
            return
        }

        // The click is tracked before the user null check, so a post without a user is still
        // logged but opens no dialog.
        trackContentClick(data)

        val user = data.user ?: return
        // The mode is chosen like this: a deletable post gets delete mode whatever its follow
        // state; otherwise a followed author gets cancel-attention mode and an unfollowed one gets
        // add-attention mode.
        val dialogMode = if (data.isSupportDelete) {
            WbBottomActionDialog.modeDelete
        } else {
            if (user.memberFollowedBy) {
                WbBottomActionDialog.modeCancelAttention
            } else {
                WbBottomActionDialog.modeAddAttention
            }
        }
        val dialog = WbBottomActionDialog(activity, data, position, dialogMode)
        dialog.setSource(mode)
        // The listener receives a Boolean, and only true leads to tracking.
        dialog.setFollowListener {
            if (it) {
                trackFollowAction(data, true)
            }
        }

        dialog.setUnfollowListener {
            if (it) {
                trackFollowAction(data, false)
            }
        }

        if (dialog.isShowing) {
            dialog.dismiss()
            return
        }
        dialog.show()
        // The full width and bottom gravity are applied to the dialog window after show().
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(Gravity.BOTTOM)
    }

    private fun trackContentClick(data: Status) {
       // contentType and articleType are always sent as empty strings; the id, text and topic
       // title come from the post.
       EventTracker2.logEventArgs("postClick", "内容点击",
                arrayOf<String>("contentID_var", data.id),
                arrayOf<String>("contentName_var", data.text),
                arrayOf<String>("contentType_var", ""),
                arrayOf<String>("articleType_var", ""),
                arrayOf<String>("topicLabel_var", data.topicTitle),
                arrayOf<String>("surbordinatingMoule_var", "社区板块帖子列表"))
    }

    private fun trackFollowAction(data: Status,  isFollow: Boolean) {
        // Each follow change is reported to three trackers; isFollow only changes the action label
        // in the follows report, and the source page comes from the owner's class or null.
        CommunityGrowingioManager.trackWriterFollow(data.id, data.gioName, data.topicTitle,
            data.user?.screenName)
        CommunitySensorManager.sqInteractiveButtonClick("关注", data.id, "")
        CommunitySensorManager.reportFollowsAmount(
            CommunitySensorHelper.getUserType(data?.user), if (!isFollow) "取消关注" else "关注",
            CommunitySensorHelper.getSourcePage(adapterOwner?.javaClass)
        )
    }

    private fun setTopTag(data: Status) {
        titleBind.statusTopText.visibility = if (data.isTop) View.VISIBLE else View.GONE
    }

    private fun setContentText(data: Status, activity: Activity, position: Int, mode: Int) {
        val content = data.text
        val weiboContent = rootBind.weiboContent
        // The body shows only when the display type is not 9 and the text is non-empty. Otherwise
        // it is hidden and its text is cleared, so text from an earlier bind does not stay.
        if (data.urlObjectsDisplayType != 9 && !TextUtils.isEmpty(content)) {
            weiboContent.visibility = View.VISIBLE
            // The lambda gets the original text and returns what getWeiboContent builds from it
            // with this post, position, mode and owner.
            FeedStatusRenderer.setExpandableText(weiboContent, content) { originText ->
                WeiboContentTextUtils.getWeiboContent(
                    originText.toString(),
                    activity,
                    weiboContent,
                    data,
                    position = position,
                    weiboMode = mode,
                    adapterOwner = adapterOwner
                )
            }
        } else {
            weiboContent.visibility = View.GONE
            weiboContent.text = ""
        }
    }

    /**
     * 有认证信息时显示认证信息
     */
    private fun setAuthInfo(author: ForumUser) {
        // The circle view and the source label are shown or hidden together.
        if (TextFormatUtils.isNonBlank(author.authInfo)) {
            titleBind.circleView.visibility = View.VISIBLE
            titleBind.profileSource.visibility = View.VISIBLE
            titleBind.profileSource.text = author.authInfo
        } else {
            titleBind.circleView.visibility = View.GONE
            titleBind.profileSource.visibility = View.GONE
        }
    }

    private fun setVipLevel(author: ForumUser) {
        val vip = author.vipLevel
        if (vip != null) {
            // A result of -1 means the level has no icon, and the badge is hidden, as it is when
            // vipLevel is null.
            val drawable = FeedStatusRenderer.getVipIconRes(vip.levelId)
            if (drawable != -1) {
                titleBind.vipImage.visibility = View.VISIBLE
                titleBind.vipImage.setBackgroundResource(drawable)
            } else {
                titleBind.vipImage.visibility = View.GONE
            }
        } else {
            titleBind.vipImage.visibility = View.GONE
        }
    }

    private fun setTime(data: Status) {
        // A null time text shows as empty.
        titleBind.profileTime.text = data.createTimeText.orEmpty()
    }

    /**
     * 在需要显示头像时 显示
     */
    private fun setUserIcon(author: ForumUser) {
        // The same default user icon is passed for both drawable arguments.
        ImageLoaderHolder.getLoader().loadUrlWithPlaceholders(
            titleBind.profileImage,
            author.avatarLarge,
            R.drawable.userinfo_usericon,
            R.drawable.userinfo_usericon
        )
    }

    /**
     * 在需要显示用户名时 显示
     */
    private fun setUserName(author: ForumUser) {
        titleBind.profileName.text = TextFormatUtils.orDoubleDash(author.screenName)
    }

    /**
     * 有用户类型图标时显示
     */
    private fun setUserStateIcon(author: ForumUser) {
        val iconView = titleBind.vipStatusIcon
        val userTypeInfo = author.userTypeIcon
        // The icon is hidden both when there is no type info and when its bigIcon is blank.
        if (userTypeInfo == null) {
            iconView.visibility = View.GONE
            return
        }
        val vipIcon = userTypeInfo.bigIcon
        if (TextFormatUtils.isNonBlank(vipIcon)) {
            iconView.visibility = View.VISIBLE
            ImageLoaderHolder.getLoader().loadUrl(iconView, vipIcon)
        } else {
            iconView.visibility = View.GONE
        }
    }

    private fun bindClickListeners(data: Status, author: ForumUser) {
        // Name and avatar do the same thing: report UserPagerGIO to the owner, then open the
        // profile, passing false as the flag when the author is the current user.
        titleBind.profileName.setOnClickListener {
            adapterOwner?.gio(UserPagerGIO(data))
            ProviderHub.getCommunityProvider().openUserProfile(context, !author.isOneself, author)
        }
        titleBind.profileImage.setOnClickListener {
            adapterOwner?.gio(UserPagerGIO(data))
            ProviderHub.getCommunityProvider().openUserProfile(context, !author.isOneself, author)
        }
    }

    private fun bindAttentionVisibility(data: Status, mode: WeiboMode, arrowView: ImageView) {
        val attentionView = titleBind.attentionView
        // Data is set only with an Activity context, but the listeners below are bound either way.
        if (context is Activity) {
            attentionView.setData(data.user, 4)
        }
        attentionView.setInVisibleLeftViewListener(HideArrowListener(arrowView))
        attentionView.setAttentionListener { flag -> if (flag) trackFollowAction(data, true) }
        attentionView.setUnfollowListener { flag -> if (flag) trackFollowAction(data, false) }
        // Only these six modes use the follow/arrow logic. Every other mode forces the follow view
        // to be always gone and shows the arrow.
        if (mode == WeiboMode.MODE_DISCUSS_STATUS
            || mode == WeiboMode.MODE_SQUARE_SIFT_STATUS
            || mode == WeiboMode.MODE_HOT_VIP_STATUS
            || mode == WeiboMode.MODE_SQUARE_ALL_STATUS
            || mode == WeiboMode.MODE_SIFT_HEATED_DISCUSSION_STATUS
            || mode == WeiboMode.MODE_RECOMMEND_STATUS) {
            // Without a token the follow view is shown and the arrow is left as it was. Returning
            // early also skips the own-post check below.
            if (LoginStateUtil.isTokenEmpty()) {
                attentionView.visibility = View.VISIBLE
                return
            }
            val author = data.user
            // In recommend mode the arrow keeps its current visibility. Otherwise it shows when
            // the author is followed or the post is deletable.
            if (author != null && mode != WeiboMode.MODE_RECOMMEND_STATUS) {
                arrowView.visibility = if ((author != null && author.memberFollowedBy)
                    || data.isSupportDelete
                ) View.VISIBLE else View.GONE
            }
            // The follow view and the arrow are exclusive. For example, a followed author gives
            // arrow VISIBLE and follow GONE, while an unfollowed author on a non-deletable post
            // gives arrow GONE and follow VISIBLE.
            attentionView.visibility = if (arrowView.visibility == View.GONE) View.VISIBLE else View.GONE
            // The keep-attention flag overrides that choice: follow is shown and the arrow hidden.
            if (data.isKeepAttentionStatus) {
                attentionView.visibility = View.VISIBLE
                arrowView.visibility = View.GONE
            }
            // After login, in these modes the current user's own posts never show the follow view.
            if (author != null && author != null && author.isOneself) {
                attentionView.visibility = View.GONE
            }
        } else {
            attentionView.setAlwaysGone(true)
            attentionView.visibility = View.GONE
            arrowView.visibility = View.VISIBLE
        }
    }


    fun dealFocusAndArrow(position: Int, data: Status, weiboMode: WeiboMode) {
        val arrowView = titleBind.popoverArrow
        // The dialog opens only when the view's context is an Activity, and it receives the mode's
        // Int value.
        arrowView.setOnClickListener {
            if (context is Activity) {
                showMoreDialog(context as Activity, data, weiboMode.value, position)
            }
        }
        // In heated-discussion messages mode the top tag and follow binding are skipped and the
        // arrow is hidden.
        if (weiboMode != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS) {
            setTopTag(data)
            bindAttentionVisibility(data, weiboMode, arrowView)
        } else {
            arrowView.visibility = View.GONE
        }

        // This runs last, so it overrides every earlier choice: IS_TA always shows the arrow, and
        // IS_I with an empty post id always hides it.
        if (data.isMe == EnumIsMe.IS_TA) {
            arrowView.visibility = View.VISIBLE
        } else if (data.isMe == EnumIsMe.IS_I && data.id.isEmpty()) {
            arrowView.visibility = View.GONE
        }
    }



    /**
     * 设置feeds关注按钮和更多点击按钮是否展示
     */
    fun setFollowBtnVis(isVis: Boolean){
        // Both buttons are toggled directly. A later setHeadData runs dealFocusAndArrow and
        // overwrites this, so call it after binding.
        val moreBtn = rootBind.titlebarLayout.popoverArrow
        moreBtn.setVisible(isVis)
        val linkBtn = rootBind.titlebarLayout.attentionView
        linkBtn.setVisible(isVis)
    }

    /**
     * 设置是否显示编辑推荐group
     */
    fun setGroupVis(isShowEditTop: Boolean,position: Int){
        val editTopGroup = rootBind.groupRecommend
        // The group shows only when the flag is set and the post is at position 0. The same flag
        // at position 1 hides it.
        editTopGroup.setVisible(isShowEditTop && position == 0)
    }

    fun setHeadData(
        activity: Activity,
        status: Status,
        weiboMode: WeiboMode,
        position: Int
    ) {
        // With no user nothing is updated, and the view keeps whatever it showed before.
        val author = status.user ?: return
        setGroupVis(status.isShowEditTop,position)
        setUserIcon(author)
        setUserName(author)
        setUserStateIcon(author)
        setAuthInfo(author)
        setVipLevel(author)
        setTime(status)
        setContentText(status, activity, position, weiboMode.value)
        bindClickListeners(status, author)
        // Arrow and follow visibility are decided last, after every other part is bound.
        dealFocusAndArrow(position, status, weiboMode)
    }

    override fun setHeadData(status: Status, position: Int, dataProvider: IDataProvider) {
        // Casting context to Activity throws ClassCastException when this view was not created
        // with an Activity context.
        setHeadData(context as Activity, status, dataProvider.getWeiboMode(), position)
    }
}
