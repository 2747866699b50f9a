/*
 * Renders up to three comment rows under a feed item and wires up their clicks. parse clears the
 * comment container and calls bindComment for each comment until three rows exist, then sets the
 * comment block's visibility, the bottom bar margin and the "more" link. bindComment inflates a
 * row and builds one Spannable: the author name, an optional reply target behind a reply icon,
 * then the comment body, with CommentUserSpan and ReplyUserSpan attached to the names. Each row's
 * touch listener either fires the tapped span itself or opens the reply editor, while taps on the
 * surrounding block and on "more" open the feed detail, a live URL or the all-comments dialog.
 */
package com.dordevo.feed.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.R
import com.dordevo.feed.widget.AllCommentDialog
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.router.provider.post.ReplyCommentBuilder
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.MarginImageSpan
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.bean.WeiboConfig
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import app.feed.binding.CircleCommentBinding
import app.feed.binding.FeedBottomBarBinding

import common.json.JsonParser

import router.ProviderHub

@Instrumented
object CommentFeedParse {
    @SuppressLint("ClickableViewAccessibility")
    private fun bindComment(
        status: Status,
        commentPosition: Int,
        comLayout: LinearLayout,
        activity: Activity,
        position: Int,
        adapterOwner: IBaseFeedAdapterOwner?
    ) {
        val comment = status.comments[commentPosition]
        // A missing user or screen name skips the comment before any view is added. Names longer
        // than 15 characters keep their first 15 and get "..." appended, so a 20-character name
        // becomes 18 characters.
        var userName = comment.user?.screenName ?: return
        if (userName.length > 15) {
            userName = userName.substring(0, 15) + "..."
        }
        // The row is inflated with a null parent and added, then read back as the last child, so
        // the lookups below address the row just added.
        comLayout.addView(XMLParseInstrumentation.inflate(activity, R.layout.wb_reply_comment_item, null))
        val childView = comLayout.getChildAt(comLayout.childCount - 1)
        val comContentView: TextView? = childView?.findViewById(R.id.replyContent)
        val text = comment.text3
        val styleStringBuilder = SpannableStringBuilder()
        // When parseWeiboTime reports more than 140 for the text, only the first 140 characters
        // are rendered, followed by the tp_weibo_full_text_str string, and the whole text is
        // passed as fullText. Otherwise the whole text is rendered with fullText null.
        if (ProviderHub.getWeiboHelper().parseWeiboTime(text) > 140) {
            val truncated = text.substring(0, 140) + activity.getString(R.string.tp_weibo_full_text_str)
            styleStringBuilder.append("").append(WeiboContentTextUtils.getWeiboContent(
                truncated,
                activity,
                comContentView,
                status,
                fullText = text,
                picUrls = comment.picUrls,
                adapterOwner = adapterOwner
            ))
        } else {
            styleStringBuilder.append("").append(WeiboContentTextUtils.getWeiboContent(text, activity, comContentView, fullText = null, picUrls = comment.picUrls, adapterOwner = adapterOwner))
        }
        val userColor = ForegroundColorSpan(ResourceUtils.getColor(R.color.rich_edit_parser_textcolor))
        val userNameClick = CommentUserSpan(adapterOwner, activity, comment)
        // The finished text is userName, then "," and pUserName when a reply target exists, then
        // the comment body; every span offset below depends on this order.
        val htmlStringBuilder = SpannableStringBuilder()
        var pUserName: String? = null
        if (StringUtils2.isNonBlank(comment.pScreenName)) {
            htmlStringBuilder.append(userName).append(",")
            pUserName = comment.pScreenName
            if (pUserName.length > 15) {
                pUserName = pUserName.substring(0, 15) + "..."
            }
            htmlStringBuilder.append(pUserName)
        } else {
            htmlStringBuilder.append(userName)
        }
        htmlStringBuilder.append(styleStringBuilder)
        // The author colour and click span cover exactly the name, offsets 0 until
        // userName.length.
        htmlStringBuilder.setSpan(userColor, 0, userName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        htmlStringBuilder.setSpan(userNameClick, 0, userName.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val replyUserClick = ReplyUserSpan(adapterOwner, activity, comment)

        // Example: userName "Ann" and pUserName "Bo" give "Ann,Bo" followed by the body. The comma
        // at offset 3 becomes the reply icon, and the reply span covers offsets 4 until 3 + 1 + 2
        // = 6.
        if (pUserName != null) {
            setupNameSpan(activity, htmlStringBuilder, userName, userName.length + 1 + pUserName?.length!!, replyUserClick)
        }
        // This uses the same threshold as above and recolours the last two characters of the
        // finished text, which is the tail of the appended suffix when the text was cut.
        if (ProviderHub.getWeiboHelper().parseWeiboTime(text) > 140) {
            htmlStringBuilder.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.rich_edit_parser_textcolor)),
                htmlStringBuilder.length - 2,
                htmlStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        comContentView?.text = htmlStringBuilder
        comContentView?.setMovementMethod(LinkMovementMethod.getInstance())
        // A tap on a clickable span triggers it; a tap elsewhere opens the reply editor
        comContentView?.setOnTouchListener { v, event ->
            val weibo = v as TextView
            if (event.action == MotionEvent.ACTION_UP) {
                // Every finger lift is tracked as a status click before the code decides between a
                // span click and a reply.
                FeedStatusRenderer.trackStatusClick(status)
                val x = event.x.toInt()
                val y = event.y.toInt()
                val layout = weibo.layout
                // The lift position is turned into a character offset through the TextView's
                // layout, then the clickable spans covering that offset are collected; only the
                // first one found is fired.
                val line = layout.getLineForVertical(y)
                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val cSpans = (comContentView.text as Spannable).getSpans(off, off, ClickableSpan::class.java)
                if (cSpans.isNotEmpty()) {
                    cSpans[0].onClick(weibo)
                } else {
                    // A tap outside any span stops here when login is required. Otherwise the
                    // comment is reported and serialized to JSON for the reply editor, together
                    // with the feed position.
                    if (LoginStateUtil.needLogin()) return@setOnTouchListener true
                    CommunitySensorManager.reportCommentClick(CommunitySensorHelper.getSourcePage(adapterOwner?.javaClass), "", CommunitySensorHelper.getContentType(status))
                    val replyBuilder = ReplyCommentBuilder()
                    replyBuilder.setGioFrom("")
                    replyBuilder.setCommentObjStr(JsonParser.toJsonString(comment))
                    replyBuilder.setPosition(position)
                    ProviderHub.getPostProvider().postCommentByReply(activity, replyBuilder)
                }
            }
            // Returning true consumes every touch event, so the TextView's own touch handling,
            // including LinkMovementMethod, does not run; spans fire only through the lookup
            // above.
            true
        }
    }

    /**
     * Places the reply icon over the single separator character at userName.length, with 2dp
     * margins on each side. It then colours and links the range from userName.length + 1 to
     * replayTextLength. If the drawable cannot be loaded, the comma stays visible as plain text.
     */
    private fun setupNameSpan(activity: Activity?,
                              htmlStringBuilder: SpannableStringBuilder,
                              userName: String,
                              replayTextLength: Int,
                              replyUserClick: ReplyUserSpan) {
        val replyColor = ForegroundColorSpan(ResourceUtils.getColor(R.color.rich_edit_parser_textcolor))
        val drawable = ResourceUtils.getDrawable(activity, R.drawable.icon_comment_reply)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

            htmlStringBuilder.setSpan(
                MarginImageSpan(
                    drawable,
                    UiUtil.dipToPx(activity, 2).toInt(),
                    UiUtil.dipToPx(activity, 2).toInt()
                ),
                userName.length, (userName.length + 1),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        htmlStringBuilder.setSpan(replyColor, userName.length + 1, replayTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        htmlStringBuilder.setSpan(replyUserClick, userName.length + 1, replayTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    /**
     * On a tap on the comment block, nothing but tracking happens while
     * WeiboConfig.currentCircleName is set. Otherwise, display type 9 opens the special column's
     * URL as a live page, and any other type opens the feed detail with the status as JSON.
     */
    @SensorsDataInstrumented
    private fun onCommentAreaClick(status: Status, activity: Activity, position: Int, view: View) {
        FeedStatusRenderer.trackStatusClick(status)
        if (TextUtils.isEmpty(WeiboConfig.currentCircleName)) {
            if (status.urlObjectsDisplayType == 9) {
                val specialColumnObject = status.specialColumnObject
                ProviderHub.openLiveUrl(activity, specialColumnObject.url)
            } else {
                ProviderHub.getCommunityProvider().openFeed(
                    activity,
                    JsonParser.toJsonString(status),
                    true,
                    true,
                    position
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * On a tap on "more", focus feeds open the feed detail the same way the comment block does.
     * Other feeds show AllCommentDialog, which requires the activity to be an AppCompatActivity
     * because of the cast.
     */
    @SensorsDataInstrumented
    private fun onCommentMoreClick(
        status: Status,
        isFocusFeed: Boolean,
        activity: Activity,
        position: Int,
        view: View
    ) {
        FeedStatusRenderer.trackStatusClick(status)
        if (isFocusFeed) {
            ProviderHub.getCommunityProvider().openFeed(
                activity, JsonParser.toJsonString(status), true, true,
                position
            )
        } else {
            AllCommentDialog(status, "").show((activity as AppCompatActivity).supportFragmentManager, "")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Entry point for callers that hold plain views: binds them into the generated binding classes
     * and delegates with no adapter owner.
     */
    fun parse(
        position: Int,
        status: Status,
        isFocus: Boolean,
        circleBinding: View,
        bottomBarBinding: View
    ) {
        parse(
            position, status, isFocus,
            CircleCommentBinding.bind(circleBinding),
            FeedBottomBarBinding.bind(bottomBarBinding),
        )
    }

    fun parse(
        position: Int,
        status: Status,
        isFocus: Boolean,
        circleBinding: CircleCommentBinding,
        bottomBarBinding: FeedBottomBarBinding,
        adapterOwner: IBaseFeedAdapterOwner? = null

    ) {
        val bottomBar = bottomBarBinding.root
        val context = circleBinding.root.context
        // Returns without rendering when the root's context is not an Activity.
        val activity = if (context is Activity) context else null ?: return

        val commentLayout = circleBinding.root
        // Rows from an earlier bind are removed first, so a reused view does not pile up comments.
        val circleCommentLayout = circleBinding.circleCommentLayout.apply {
            if (childCount != 0) removeAllViews()
        }
        val bottomParams = bottomBar.layoutParams as? LinearLayout.LayoutParams
        val comments = status.comments
        if (!comments.isNullOrEmpty()) {
            bottomParams?.bottomMargin = 0
            commentLayout.visibility = View.VISIBLE
            val size = comments.size
            // Every comment is visited, but rows are bound only while fewer than three exist.
            // Comments skipped for a missing user leave room, so with five comments where the
            // second has no user, the rows come from comments 0, 2 and 3.
            for (commentPosition in 0 until size) {
                if (circleCommentLayout.childCount < 3)
                    bindComment(status, commentPosition, circleCommentLayout, activity, position, adapterOwner)
            }
        } else {
            // With no comments the block is hidden and the bottom bar gets a 15dp bottom margin
            // instead of 0.
            bottomParams?.bottomMargin = UiUtil.dipToPxInt(15)
            commentLayout.visibility = View.GONE
        }
        bottomBar.layoutParams = bottomParams
        commentLayout.setOnClickListener { onCommentAreaClick(status, activity, position, it) }
        val commentMore = circleBinding.tvCommentMore
        // "More" shows only when the three-row cap was reached, which also happens with exactly
        // three comments.
        commentMore.setVisibility(if (circleCommentLayout.childCount >= 3) View.VISIBLE else View.GONE)
        commentMore.setOnClickListener { onCommentMoreClick(status, isFocus, activity, position, it) }
    }
}
