/*
 * Binds live-stream discussion messages into a RecyclerView through a header-footer adapter: user
 * comments, questions, and tip notices for entering, following, sharing, reserving and stock
 * collecting. Each item's subType sets its view type, which then selects both the layout in
 * getItemLayoutId and the binder that convert calls. Binders build styled text through
 * LiveSpanUtils and may load a role icon with Glide. They tag the TextView with its item so that
 * image callbacks arriving after the view has been recycled are ignored. Tip notices can carry a
 * clickable suffix that follows a user, opens sharing, sets a reminder or collects a stock through
 * LiveRepo. Tapping a row fetches that user's profile and shows it in a popup, which requires
 * mContext to be an Activity and the list to use a LinearLayoutManager.
 */
package com.dordevo.live.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.target.CustomTarget
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.live.HostInfoBottomDialog
import com.dordevo.live.ILiveShareGIO
import com.dordevo.live.ILiveUserInfoDialogGIO
import com.dordevo.live.LiveDetailsFragment
import com.dordevo.live.R
import com.dordevo.live.UserRightPopUpWindow
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.dordevo.live.utils.LiveSpanUtils
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser

import app.api3.CommunityClient
import app.loading.LoadingDialog
import app.network.ResponseCallback
import app.ui.click.SingleClickListener

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

import emoji.TextEmojiParser

import com.bumptech.glide.request.transition.Transition

import com.bumptech.glide.Glide

import java.util.concurrent.TimeUnit

/**
 * The fragment supplies the child fragment manager for the profile dialog, and its parent supplies
 * the LiveDetailsFragment used for sharing.
 */
class BarrageDetailsDiscussAdapter(context: Context, fragment: LazyFragment<*>) : HeaderFooterAdapter<LiveComment.CloudCustomData?>(
    context, 0
)
{
    private var fragment: LazyFragment<*>? = fragment
    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    private var userRightPopup: UserRightPopUpWindow? = null
    private var mContext: Context? = context
    /**
     * Five minutes, which is 300000 ms. Two consecutive messages this close together count as one
     * time group when the scroll offset is chosen.
     */
    private val minGapMillis = TimeUnit.MINUTES.toMillis(5)
    /**
     * Pixel offsets for the one-off scroll in bindCommentItem. timeGapOffset is added on top of
     * topOffset when the target message is within minGapMillis of the message before it.
     */
    private var topOffset = 0
    private var timeGapOffset = 0
    /**
     * Adapter position to scroll to once that row is bound; -1 means no scroll is pending.
     */
    private var pendingScrollPos = -1
    /**
     * Set in onAttachedToRecyclerView. Its layout manager is cast to LinearLayoutManager during
     * the pending scroll, so any other manager type throws there.
     */
    private var recyclerView: RecyclerView? = null
    private var liveRepo: LiveRepo? = LiveRepo.getOrCreateInstance()

    /**
     * Takes the view type from the adapter position rather than from item, then maps the position
     * through toDataPosition for the binders. The binders therefore read data themselves and do
     * their own bounds checks. View types with no branch here, such as 7 or 9, get only click
     * listeners.
     */
    override fun convert(helper: ItemViewHolder?, item: LiveComment.CloudCustomData?) {
        // Asserts the holder is non-null; a null holder throws here.
        helper!!
        val itemViewType = getItemViewType(helper.position)
        val dataPosition = toDataPosition(helper.position)
        when (itemViewType) {
            TYPE_COMMENT, TYPE_COMMENT_ALT -> bindCommentItem(helper, dataPosition)
            TYPE_QUESTION -> bindQuestionItem(helper, dataPosition)
            TYPE_ENTER, TYPE_ATTENTION, TYPE_SHARE, TYPE_RESERVE, TYPE_COLLECT_STOCK -> bindTipItem(
                helper, dataPosition
            )
        }

        // Click listeners are bound for every view type, tip rows included.
        bindClickListeners(helper, item)
    }

    private fun bindCommentItem(helper: ItemViewHolder, position: Int) {
        // Guards against an index past the end of data and returns before any view is touched.
        if (position >= data.size) return
        val f = data?.get(position) ?: return

        // 滚动到待定位的条目，与上一条消息时间相近时叠加间隔偏移
        if (helper.position == pendingScrollPos) {
            val isWithinTimeGap = isWithinTimeGap(f, position)
            // Example: with topOffset 40, timeGapOffset 20, and this message created 240000 ms
            // after the previous one, the offset is 60. Without the time match it stays 40.
            val offset = if (isWithinTimeGap) topOffset + timeGapOffset else topOffset
            (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pendingScrollPos, offset)
            // Cleared so that later binds of the same position do not scroll again.
            pendingScrollPos = -1
        }
        val tv = helper.retrieveView<TextView>(R.id.comment_tv) ?: return
        val instance = LiveSpanUtils.instance
        // mContext must be an Activity here and in every Glide.with call below.
        val c = mContext as Activity
        val label = getRoleLabel(f)
        // Stores the item on the view so the asynchronous Glide callbacks below can check with !==
        // that the view still shows this item after recycling.
        tv.setTag(R.id.comment_tv, f)
        // With a role icon URL, the text is set only once Glide delivers or clears the image.
        // Without one, the text is set at once with no icon, and a null name or text becomes an
        // empty string.
        if (f.userTypeIcon != null && !TextUtils.isEmpty(f.userTypeIcon.bigIcon)) {
            Glide.with(mContext as Activity).load(f.userTypeIcon.bigIcon).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (tv.getTag(R.id.comment_tv) !== f) return
                    tv.text = instance.getLiveText(c, tv, label, resource, f.userName, R.color.white, f.text)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (tv.getTag(R.id.comment_tv) !== f) return
                    tv.text = instance.getLiveText(mContext as Activity, tv, label, null, f.userName, R.color.white, f.text)
                }
            })
        } else {
            tv.text = instance.getLiveText(c, tv, label, null, f.userName ?: "", R.color.white, f.text ?: "")
        }

        val rightIvIv: ImageView = helper.retrieveView(R.id.right_iv)
        // An emoji name takes precedence over pictures. Otherwise the first picture is tried, and
        // a missing or empty list hides the image view.
        if (!TextUtils.isEmpty(f.emojiName))
        {
            rightIvIv.visibility = View.VISIBLE
            rightIvIv.setImageResource(TextEmojiParser.getEmojiResource(f.emojiName))
        }
        else if (!f.picList.isNullOrEmpty() && !TextUtils.isEmpty(f.picList[0]))
        {
            loadGifPic(rightIvIv, f)
        }
        else
        {
            rightIvIv.visibility = View.GONE
        }
        // 被@的消息高亮背景
        if (isMentioningSelf(f))
        {
            helper.itemView.setBackgroundResource(R.drawable.sc_bg_live_comment)
        }
        else
        {
            // The background is reset explicitly because a recycled row may still carry the
            // highlight from an earlier message.
            helper.itemView.background = null
        }
    }

    /**
     * Follows the same tagging and icon flow as bindCommentItem but on content_tv, with no
     * scrolling, side image or highlight. The no-icon path here passes userName and text through
     * without empty-string defaults.
     */
    private fun bindQuestionItem(helper: ItemViewHolder, position: Int) {
        if (position >= data.size) return
        val f = data?.get(position) ?: return

        val contentTv = helper.retrieveView<TextView>(R.id.content_tv) ?: return
        val instance = LiveSpanUtils.instance
        val roleHead = getRoleLabel(f)
        contentTv.setTag(R.id.content_tv, f)
        if (f.userTypeIcon != null && !TextUtils.isEmpty(f.userTypeIcon.bigIcon)) {
            Glide.with(mContext as Activity).load(f.userTypeIcon.bigIcon).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (contentTv.getTag(R.id.content_tv) !== f) return
                    contentTv.text = instance.getLiveText(
                        mContext as Activity,
                        contentTv,
                        roleHead,
                        resource,
                        f.userName,
                        R.color.white,
                        f.text
                    )
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (contentTv.getTag(R.id.content_tv) !== f) return
                    contentTv.text = instance.getLiveText(
                        mContext as Activity,
                        contentTv,
                        roleHead,
                        null,
                        f.userName,
                        R.color.white,
                        f.text
                    )
                }
            })
        } else {
            contentTv.text = LiveSpanUtils.instance.getLiveText(
                mContext as Activity,
                contentTv,
                roleHead,
                null,
                f.userName,
                R.color.white,
                f.text
            )
        }
    }

    /**
     * Hides the whole row for the current user's own enter notice. For every other tip it shows
     * others_enter_cl and fills content_tv through setTipText. user_enter_tv is hidden in both
     * branches, and there is no size check before data is read.
     */
    private fun bindTipItem(helper: ItemViewHolder, position: Int) {
        val f = data?.get(position) ?: return
        val userEnterTv = helper.retrieveView<TextView>(R.id.user_enter_tv)
        val otherEnterCL = helper.retrieveView<ConstraintLayout>(R.id.others_enter_cl)
        if (f.subType == enterType() && TextUtils.equals(f.userId, HSUserManager.instance.getHsNo())) {
            userEnterTv?.visibility = View.GONE
            otherEnterCL?.visibility = View.GONE
        } else {
            userEnterTv?.visibility = View.GONE
            otherEnterCL?.visibility = View.VISIBLE

            val contentTv = helper.retrieveView<TextView>(R.id.content_tv) ?: return
            setTipText(contentTv, f)
        }
    }

    /**
     * Because the constants equal the subType values, any non-null item yields its own subType;
     * the when only names the known cases. Example: subType 8 returns 8, which convert binds as a
     * comment and getItemLayoutId maps to wb_live_discuss_item. A null item returns -1.
     */
    protected override fun getDefaultViewType(position: Int): Int {
        when (data?.get(position)?.subType) {
            0 -> return TYPE_COMMENT
            1 -> return TYPE_QUESTION
            2 -> return TYPE_ENTER
            3 -> return TYPE_ATTENTION
            4 -> return TYPE_SHARE
            5 -> return TYPE_RESERVE
            6 -> return TYPE_COLLECT_STOCK
        }
        data?.get(position)?.let {
            return it.subType
        }
        return -1
    }

    /**
     * True when this message was created no more than minGapMillis after the previous data item,
     * and a negative difference also counts. Position 0 has no predecessor and gives false.
     * Example: creation times 1000000 and 1240000 differ by 240000, which is within 300000, so the
     * result is true.
     */
    private fun isWithinTimeGap(comment: LiveComment.CloudCustomData, position: Int): Boolean {
        val currentTime = comment.createdAt
        if (position > 0) {
            val preTime = data[position - 1]!!.createdAt
            if (currentTime - preTime <= (minGapMillis)) {
                return true
            }
        }
        return false
    }

    /**
     * True if any user in atUserList has the current user's HS number as userId. A null or empty
     * list gives false.
     */
    private fun isMentioningSelf(imMsg: LiveComment.CloudCustomData): Boolean {
        if (imMsg.atUserList.isNullOrEmpty())
        {
            return false
        }
        for (atUser in imMsg.atUserList)
        {
            if(TextUtils.equals(atUser.userId, HSUserManager.instance.getHsNo()))
            {
                return true
            }
        }
        return false
    }

    /**
     * When f is null or isSelfFirstIn is false, a click listener is attached. Otherwise the
     * listener is cleared, so a recycled view does not keep one from an earlier item.
     */
    private fun bindClickListeners(helper: ItemViewHolder, f: LiveComment.CloudCustomData?) {
        if (f == null || !f.isSelfFirstIn)
        {
            helper.itemView.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(v: View?) {
                    showUserInfoDialog(f)
                }
            })
            // 这里设置的监听会替换上面的监听
            helper.itemView.setOnClickListener { v: View? ->
                if (fragment == null) return@setOnClickListener
                // Fetches the clicked user's forum profile. A null result does nothing.
                CommunityClient.showUser(
                    f?.userId.toString(),
                    f?.userName,
                    object : ResponseCallback<ForumUser?>() {
                        public override fun onResult(bean: ForumUser?) {
                            if (bean == null) return
                            val listener: ILiveUserInfoDialogGIO =
                                object : ILiveUserInfoDialogGIO {
                                    override fun onMessageClicked() {
                                        LiveGrowingioManager.instance
                                            .trackModuleClick(
                                                "直播讨论",
                                                "用户信息弹窗",
                                                "跳转用户个人主页"
                                            )
                                    }

                                    override fun onCommentClicked() {
                                        LiveGrowingioManager.instance
                                            .trackModuleClick("直播讨论", "用户信息弹窗", "@用户")
                                    }

                                    override fun onFollowClicked() {
                                        LiveGrowingioManager.instance
                                            .trackModuleClick(
                                                "直播讨论",
                                                "用户信息弹窗",
                                                "关注用户"
                                            )
                                    }

                                    override fun gioClickIcon(name: String) {
                                        LiveGrowingioManager.instance
                                            .trackModuleClick("直播讨论", "用户信息弹窗", name)
                                    }
                                }
                            // Reports the profile's screenName as a click event before the popup
                            // opens.
                            listener.gioClickIcon(bean.screenName)
                            // Returns without a popup if mContext is null. The popup is anchored
                            // to the activity's decor view at its top end corner.
                            val ctx = mContext ?: return
                            val windows = UserRightPopUpWindow(
                                ctx, bean, listener
                            )
                            windows.showAtLocation(
                                (mContext as Activity).window.decorView,
                                Gravity.TOP or Gravity.END,
                                0,
                                0
                            )
                            // Keeps a reference to the shown popup in userRightPopup.
                            setUserRightPopup(windows)
                        }
                    })
            }
        }
        else
        {
            helper.itemView.setOnClickListener(null)
        }
    }

    /**
     * Shows a loading dialog, fetches the user, and dismisses the dialog in both the result and
     * the error callbacks. A null profile only dismisses it, and an error shows msg as a toast.
     * The profile dialog is shown with the fragment's child fragment manager.
     */
    private fun showUserInfoDialog(item: LiveComment.CloudCustomData?) {
        if (fragment == null) return
        LoadingDialog.show(mContext)
        CommunityClient.showUser(item?.userId.toString(), item?.userName, object : ResponseCallback<ForumUser?>() {
            public override fun onResult(bean: ForumUser?) {
                LoadingDialog.dismiss()
                if (bean != null) {
                    val listener: ILiveUserInfoDialogGIO = object : ILiveUserInfoDialogGIO {
                        override fun onMessageClicked() {
                            LiveGrowingioManager.instance
                                .trackModuleClick("直播讨论", "用户信息弹窗", "跳转用户个人主页")
                        }

                        override fun onCommentClicked() {
                            LiveGrowingioManager.instance.trackModuleClick("直播讨论", "用户信息弹窗", "@用户")
                        }

                        override fun onFollowClicked() {
                            LiveGrowingioManager.instance.trackModuleClick("直播讨论", "用户信息弹窗", "关注用户")
                        }

                        override fun gioClickIcon(name: String) {
                            LiveGrowingioManager.instance.trackModuleClick("直播讨论", "用户信息弹窗", name)
                        }
                    }
                    listener.gioClickIcon(bean.screenName)
                    val f = HostInfoBottomDialog.instance(bean)
                    f.setUserInfoDialogListener(listener)
                    fragment?.childFragmentManager?.let { f.show(it) }
                }
            }

            public override fun reportError(errorCode: String, msg: String, e: Exception?) {
                LoadingDialog.dismiss()
                ToastUtil.showShortText(msg)
            }
        })
    }

    /**
     * Maps role 2 to the host label and 3 to the guest label. Role 1 gets the question label only
     * when subType is 1, and every other case gives an empty string.
     */
    private fun getRoleLabel(comment: LiveComment.CloudCustomData): String {
        when (comment.role) {
            2 -> return "主持"
            3 -> return "嘉宾"
            1 -> if (comment.subType == 1) {
                return "提问"
            } else {
                return ""
            }
        }
        return ""
    }

    /**
     * Installs SpanClickMovementMethod only once per TextView, so recycled views keep it.
     * TextView.setMovementMethod turns clickable and long-clickable on, and the next two lines
     * turn them off again.
     */
    private fun enableLinkMovement(mTextView: TextView?) {
        if (mTextView != null)
        {
            if (mTextView.movementMethod == null)
            {
                mTextView.movementMethod = SpanClickMovementMethod.getInstance()
                mTextView.isClickable = false
                mTextView.isLongClickable = false
            }
        }
    }

    /**
     * Builds the tip text as a header plus a body; the header holds the role label, an optional
     * icon and the user name from getLiveHead. As in the other binders, when an icon URL exists
     * the text is set only in the Glide callback, and the tag check skips a view rebound in the
     * meantime.
     */
    fun setTipText(msgTv: TextView, comment: LiveComment.CloudCustomData) {
        // Assigned on each path before buildMessageText reads it.
        lateinit var msgHeader : SpannableStringBuilder // 直播消息头部图标文字
        val role = getRoleLabel(comment)
        msgTv.setTag(R.id.content_tv, comment)
        if (comment.userTypeIcon != null && !TextUtils.isEmpty(comment.userTypeIcon.bigIcon))
        {
            Glide.with(mContext as Activity).load(comment.userTypeIcon.bigIcon).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    if (msgTv.getTag(R.id.content_tv) !== comment) return
                    msgHeader = LiveSpanUtils.instance.getLiveHead(mContext as Activity, role, resource, comment.userName, R.color.white)
                    buildMessageText(msgTv, msgHeader, comment)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    if (msgTv.getTag(R.id.content_tv) !== comment) return
                    msgHeader = LiveSpanUtils.instance.getLiveHead(mContext as Activity, role, null, comment.userName, R.color.white)
                    buildMessageText(msgTv, msgHeader, comment)
                }
            })
        }
        else
        {
            msgHeader = LiveSpanUtils.instance.getLiveHead(mContext as Activity, role, null, comment.userName ?: "", R.color.white)
            buildMessageText(msgTv, msgHeader, comment)
        }
    }

    /**
     * Appends a body chosen by subType to msgHeader and sets the result on the TextView; the
     * append changes msgHeader itself. For follow, share, reserve and stock notices written by
     * another user, a clickable suffix lets the viewer repeat the action. enableLinkMovement is
     * called in those cases so the span receives taps. Unknown subTypes get an empty body, leaving
     * only the header.
     */
    private fun buildMessageText(msg_tv: TextView, msgHeader: SpannableStringBuilder, bean: LiveComment.CloudCustomData) {
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            public override fun onClick(widget: View) {
                // Does nothing when a login is needed.
                if (LoginStateUtil.needLogin())
                {
                    return
                }

                if (bean.subType == attentionType())
                {
                    liveRepo?.followUser(bean.followUser)
                }
                else if (bean.subType == shareType())
                {          // 分享直播
                    LiveGrowingioManager.instance.trackModuleClick("直播讨论", "分享直播", "")
                    // The fragment's parent must be a LiveDetailsFragment, or this cast throws.
                    val liveFragment = fragment?.parentFragment as LiveDetailsFragment
                    liveRepo?.showSharePanel(liveFragment, liveRepo, object : ILiveShareGIO
                    {
                        override fun gio(label: String) {
                            LiveGrowingioManager.instance.trackModuleClick("直播讨论", "分享直播", label)
                        }
                    })
                }
                else if (bean.subType == reserveType())
                { // 预约
                    liveRepo?.requestReminder(bean.liveId, mContext)
                }
                else if (bean.subType == collectStockType())
                { // 股票
                    // Copies the stock from stockInfo into the StockCode form that collectStock
                    // takes. dataType is converted with toInt.
                    val stock = LiveDetails.StockCode()
                    stock.code = bean.stockInfo.code
                    stock.name = bean.stockInfo.cnName
                    stock.dataType = bean.stockInfo.dataType.toInt()
                    liveRepo?.collectStock(stock)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the clickable suffix in a fixed color with no underline.
                ds.color = ColorUtils2.parseColor("#FF9F00")
                ds.isUnderlineText = false
            }
        }

        val msgBody : CharSequence
        if (bean.subType == enterType())
        { // 进入
            val temp = ResourceUtils.getStringById(R.string.sc_live_enter_room)
            val span = SpannableStringBuilder(temp)
            span.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.white)), 0, temp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            msgBody = span
        }
        else if (bean.subType == attentionType())
        { // 关注
            var temp = ""
            // Role 2 shows the host string alone, and role 3 appends the followed user's name to
            // the guest string. Every other role uses the user string plus the name.
            when (bean.followUser.role)
            {
                2 -> temp += ResourceUtils.getStringById(R.string.sc_live_attent_host)
                3 -> temp += ResourceUtils.getStringById(R.string.sc_live_attent_guest) +
                    bean.followUser.userName
                1 -> temp += ResourceUtils.getStringById(R.string.sc_live_attent_user) +
                    bean.followUser.userName
                else -> temp += ResourceUtils.getStringById(R.string.sc_live_attent_user) +
                    bean.followUser.userName
            }
            // The clickable suffix is added only when the notice comes from another user.
            val span: SpannableStringBuilder = if (!TextUtils.equals(bean.userId, HSUserManager.instance.getHsNo()))
            {
                enableLinkMovement(msg_tv)
                val followText = SpannableString(ResourceUtils.getStringById(R.string.sc_live_attent_too))
                followText.setSpan(clickableSpan, 0, followText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                SpannableStringBuilder(temp).append(followText)
            } else
            {
                SpannableStringBuilder(temp)
            }
            msgBody = span
        }
        else if (bean.subType == shareType())
        { // 分享直播
            val span: SpannableStringBuilder = if (!TextUtils.equals(bean.userId, HSUserManager.instance.getHsNo()))
            {
                enableLinkMovement(msg_tv)
                val temp = SpannableString(ResourceUtils.getStringById(R.string.sc_live_share_too))
                temp.setSpan(clickableSpan, 0, temp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_share_room))
                    .append(temp)
            } else
            {
                SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_share_room))
            }
            msgBody = span
        }
        else if (bean.subType == reserveType())
        { // 预约
            val span: SpannableStringBuilder = if (!TextUtils.equals(bean.userId, HSUserManager.instance.getHsNo()))
            {
                enableLinkMovement(msg_tv)
                val temp = SpannableString(ResourceUtils.getStringById(R.string.sc_live_reserve_too))
                temp.setSpan(clickableSpan, 0, temp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_reserve))
                    .append(temp)
            } else
            {
                SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_reserve))
            }
            msgBody = span
        }
        else if (bean.subType == collectStockType())
        { // 关注股票
            // English systems use ftName; all others use cnName followed by a space.
            val stockName = if (LanguageUtils.isSystemEnglish())
            {
                bean.stockInfo.ftName
            }
            else
            {
                bean.stockInfo.cnName + " "
            }
            val span: SpannableStringBuilder = if (!TextUtils.equals(bean.userId, HSUserManager.instance.getHsNo()))
            {
                enableLinkMovement(msg_tv)
                val temp = SpannableString(ResourceUtils.getStringById(R.string.sc_live_collect_tock_too))
                temp.setSpan(clickableSpan, 0, temp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_collect_tock))
                    .append(stockName)
                    .append(temp)
            } else
            {
                SpannableStringBuilder(ResourceUtils.getStringById(R.string.sc_live_collect_tock))
                    .append(stockName)
            }
            msgBody = span
        }
        else
        {
            msgBody = ""
        }
        msg_tv.text = msgHeader.append(msgBody)
    }

    /**
     * Shows and loads the first picture only if its URL ends with .gif, using a placeholder and
     * center crop; any other picture hides the view. If mContext is null, the view is made visible
     * but nothing is loaded.
     */
    private fun loadGifPic(rightIv: ImageView, f: LiveComment.CloudCustomData) {
        val pic = f.picList[0]
        if (pic.endsWith(".gif"))
        {
            rightIv.visibility = View.VISIBLE
            if (mContext != null)
            {
                Glide.with(mContext!!).load(pic).placeholder(R.drawable.wb_image_default_empty_bg)
                    .centerCrop().into(rightIv)
            }
        }
        else
        {
            rightIv.visibility = View.GONE
        }
    }

    /**
     * Keeps the RecyclerView so the pending scroll in bindCommentItem can reach its layout
     * manager.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * TYPE_COMMENT_ALT, TYPE_EXTRA, TYPE_SPARE and any other value fall through to
     * wb_live_discuss_item.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return if (viewType == TYPE_COMMENT)
        {
            R.layout.wb_live_barrage_discuss_item
        } else if (viewType == TYPE_QUESTION)
        {
            R.layout.sc_item_live_barrage_question
        } else if (viewType == TYPE_ENTER || viewType == TYPE_RESERVE
            || viewType == TYPE_COLLECT_STOCK || viewType == TYPE_ATTENTION
            || viewType == TYPE_SHARE
        )
        {
            R.layout.sc_item_live_barrage_tip
        } else
        {
            R.layout.wb_live_discuss_item
        }
    }

    fun setUserRightPopup(userRightPopup: UserRightPopUpWindow?) {
        this.userRightPopup = userRightPopup
    }

    /**
     * The view type constants equal the subType values they stand for. The accessor functions
     * expose some of them so outside code can compare subTypes without the private constants.
     */
    companion object {
        private const val TYPE_COMMENT = 0
        private const val TYPE_QUESTION = 1 // 问答类型为1
        private const val TYPE_ENTER = 2
        private const val TYPE_ATTENTION = 3
        private const val TYPE_SHARE = 4
        private const val TYPE_RESERVE = 5
        private const val TYPE_COLLECT_STOCK = 6
        private const val TYPE_EXTRA = 7
        private const val TYPE_COMMENT_ALT = 8
        private const val TYPE_SPARE = 9

        /**
         * 关注
         */
        fun attentionType(): Int {
            return TYPE_ATTENTION
        }

        fun spareType(): Int {
            return TYPE_SPARE
        }

        fun enterType(): Int {
            return TYPE_ENTER
        }

        /**
         * 预约类型为5
         *
         */
        fun reserveType(): Int {
            return TYPE_RESERVE
        }

        /**
         * 分享直播类型为4
         *
         */
        fun shareType(): Int {
            return TYPE_SHARE
        }

        /**
         * 收藏股票类型为6
         *
         */
        fun collectStockType(): Int {
            return TYPE_COLLECT_STOCK
        }

        fun extraType(): Int {
            return TYPE_EXTRA
        }
    }
}
