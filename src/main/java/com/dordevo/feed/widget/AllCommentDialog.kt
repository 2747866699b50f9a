/*
 * Shows all comments on one status in a bottom sheet that fills 90% of the screen height.
 * onViewCreated fills the header, places a community user fragment in the content area and calls
 * initCommentViews, which wires the create-comment, comment, retweet and like controls from the
 * status. onResume re-runs that binding after the current message, and refreshNum raises the
 * comment badge when a PostOptions event reports a higher count. The dialog registers with
 * EventBus in onViewCreated and unregisters in onDestroy. With only weiboId, the fragment is shown
 * but the bottom bar is left unbound.
 */
package com.dordevo.feed.widget

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.platformcomm.platform.bean.PostOptions
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.router.provider.post.CommentBuilder
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.tool.LoginStateUtil
import common.json.JsonParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import handler.HandlerUtil

/**
 * When status is given, it wins over weiboId: the fragment is built from status.statisticsId, and
 * weiboId is used only when status is null.
 */
class AllCommentDialog(
        private val status: Status? = null,
        private val weiboId: String? = null
) : BaseBottomDialog() {
    /**
     * Assigned only in initCommentViews after its status check; refreshNum reads it only when
     * status is non-null, so it is set by then.
     */
    private lateinit var commentTimesTv: TextView

    override fun getLayoutId() = R.layout.dialog_all_comment

    override fun canDismissOnTouchOutside() = true

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.let { window ->
            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // Height is a fixed share of the screen, e.g. a 2000 px screen gives a 1800 px sheet.
            params.height = (UiUtil.getScreenHeight(activity) * 0.9).toInt()
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(R.style.bottomDialogWindowAnim)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener { this.dismiss() }
        view.findViewById<TextView>(R.id.allComment).text = ResourceUtils.getFormattedString(R.string.weibo_comment_all,
                status?.commentsCount.toString())
        val userComponent = ProviderHub.getCommunityProvider()
        val userFragment = if (status == null)
            userComponent.createUserFragment(weiboId)
        else
            userComponent.createUserFragment(status!!.statisticsId)

        // commitAllowingStateLoss does not throw if the host state was already saved, but the
        // replace may then be missing after a restore.
        childFragmentManager
                .beginTransaction()
                .replace(R.id.commentContent, userFragment)
                .commitAllowingStateLoss()
        initCommentViews(view)
        // Registered after the views are bound, so a refreshNum event always finds the badge in
        // place when status exists.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("SetTextI18n")
    private fun initCommentViews(view: View) {
        // Without a status there is no count, no JSON to pass on and no like state, so every
        // bottom bar control keeps its default behaviour.
        status ?: return
        val bottomBarRetweet = view.findViewById<RelativeLayout>(R.id.bottombar_retweet)
        commentTimesTv = view.findViewById(R.id.tv_comment_num)
        // A zero count hides the badge and clears its background, since resource id 0 means no
        // drawable.
        commentTimesTv.visibility = if (status!!.commentsCount > 0) View.VISIBLE else View.GONE
        commentTimesTv.setBackgroundResource(if (status!!.commentsCount > 0) R.drawable.wb_bg_comment_num else 0)
        commentTimesTv.text = ProviderHub.getWeiboHelper().getWeiboCountText(status!!.commentsCount, activity)
        val tvCreateComment = view.findViewById<TextView>(R.id.tv_create_comment)
        // The callback rewrites this view's hint once the mission points are known.
        MissionPointProvider(context).getCommentPointShow(CommentGuideCallback(tvCreateComment))
        tvCreateComment.setOnClickListener {
            if (!status!!.isRelease) {
                ToastUtil.showShortText(activity?.getString(R.string.wb_status_is_posting))
                return@setOnClickListener
            }
            if (LoginStateUtil.needLogin()) {
                return@setOnClickListener
            }
            // Taps within 2000 ms of the last accepted one are dropped, so a double tap opens a
            // single composer.
            if (UiUtil.isFastClick(2000)) {
                return@setOnClickListener
            }

            val builder = CommentBuilder()
            builder.setStatusObjStr(JsonParser.toJsonString(status))
            ProviderHub.getPostProvider().postComment(activity, builder)
        }
        val bottombarComment = view.findViewById<RelativeLayout>(R.id.bottombar_comment)
        bottombarComment.setOnClickListener {
            if (!status!!.isRelease) {
                ToastUtil.showShortText(activity?.getString(R.string.wb_status_is_posting))
                return@setOnClickListener
            }
            // With no comments yet, the tap opens the composer. Otherwise it opens the status
            // itself, and in this branch the 800 ms throttle runs before the login check.
            when (status!!.commentsCount) {
                0 -> {
                    if (UiUtil.isFastClick(800)) {
                        return@setOnClickListener
                    }
                    if (LoginStateUtil.needLogin()) {
                        return@setOnClickListener
                    }
                    val builder = CommentBuilder()
                    builder.setStatusObjStr(JsonParser.toJsonString(status))
                    ProviderHub.getPostProvider().postComment(activity, builder)
                }
                else -> {
                    // Display type 9 with a special column object is opened as a live URL rather
                    // than as the feed detail.
                    if (status!!.urlObjectsDisplayType == 9 && status!!.specialColumnObject != null) {
                        ProviderHub.openLiveUrl(activity, status!!.specialColumnObject.url)
                    } else {
                        ProviderHub.getCommunityProvider().openFeed(activity, JsonParser.toJsonString(status), true, true, -1)
                    }
                }
            }
        }
        bottomBarRetweet.setOnClickListener {
            if (UiUtil.isFastClick(2000)) {
                return@setOnClickListener
            }
            if (!status!!.isRelease) {
                ToastUtil.showShortText(activity?.getString(R.string.wb_status_is_posting))
                return@setOnClickListener
            }
            if (LoginStateUtil.needLogin()) {
                return@setOnClickListener
            }
            ProviderHub.getPostProvider().shareStatus(activity, JsonParser.toJsonString(status), "", "", -1)
        }
        // Binds the like control inside allCommentBottomView to this status; the literal arguments
        // are passed as this call requires.
        FeedStatusRenderer.bindLikeButton(
                false,
                activity,
                view.findViewById(R.id.allCommentBottomView),
                status,
                null,
                -1,
                -1,
                null,
                "0",
                true,
                null
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the rebind until after the current message. Each resume resets the
        // listeners and badge from status and asks for mission points again, so the bar reflects
        // changes made in other screens.
        HandlerUtil.post { this@AllCommentDialog.view?.let { initCommentViews(it) } }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshNum(reFreshCount: PostOptions) {
        // The event's type field carries a comment count, and the badge only grows. E.g. a count
        // of 3 with type 5 shows 5, while type 2 is ignored. status.commentsCount itself is not
        // changed.
        if (reFreshCount.enabled && status != null && status!!.commentsCount < reFreshCount.type) {
            commentTimesTv.text = ProviderHub.getWeiboHelper().getWeiboCountText(reFreshCount.type, activity)
            commentTimesTv.visibility = View.VISIBLE
            commentTimesTv.setBackgroundResource(R.drawable.wb_bg_comment_num)
        }
    }

    internal class CommentGuideCallback(private val createCommentView: TextView?) : MissionPointProvider.CommentPointCallback {
        override fun onCommentPoint(point: Int, isFirst: Boolean) {
            // A positive point value shows a guide that includes the points, using the
            // first-comment text when isFirst; zero or less falls back to the plain hint.
            if (point > 0) {
                val format = ResourceUtils.getFormattedString(
                        if (isFirst) R.string.sc_text_first_comment_guide else R.string.sc_text_comment_guide, point)
                createCommentView!!.text = format
            } else {
                createCommentView!!.setText(R.string.weibo_text_hint_comment_no_symbol)
            }
        }

    }
}
