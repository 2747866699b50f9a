/*
 * Turns comment-builder requests into a Bundle and opens the comment editor fragment. Each public
 * override passes straight to a private start function. That function returns early when the
 * activity is null or forum posting is switched off. For status or comment targets, it also
 * returns early when the parsed target is not yet released, showing a still-posting toast.
 * Otherwise it fills the Bundle with an ideaType and the builder's fields. It then launches
 * PostCommentFragment, or PostCommentFragmentByLive for live comments, always with request code
 * 10004.
 */
package com.dordevo.post.provider

import android.app.Activity
import android.os.Bundle
import com.dordevo.platformcomm.platform.bean.Attitude
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.post.R
import com.dordevo.post.comment.PostCommentFragment
import com.dordevo.post.comment.PostCommentFragmentByLive
import com.dordevo.router.provider.post.AttitudeBuilder
import com.dordevo.router.provider.post.CommentBuilder
import com.dordevo.router.provider.post.IPostCommentProvider
import com.dordevo.router.provider.post.LiveCommentBuilder
import com.dordevo.router.provider.post.ReplyCommentBuilder
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import common.json.JsonParser

/**
 * Internal and stateless; PostProvider's comment overrides call into it.
 */
internal object ProviderCommentHelper : IPostCommentProvider {
    override fun postComment(act: Activity?, builder: CommentBuilder) {
        startCommentPost(builder, act)
    }

    override fun postCommentByAttitude(act: Activity?, builder: AttitudeBuilder) {
        startAttitudeComment(builder, act)
    }

    override fun postCommentByLive(act: Activity?, builder: LiveCommentBuilder) {
        startLiveComment(builder, act)
    }

    override fun postCommentByReply(act: Activity?, builder: ReplyCommentBuilder) {
        startReplyComment(builder, act)
    }

    private fun startCommentPost(builder: CommentBuilder, act: Activity?) {
        act ?: return
        // A null return means the switch is off and the tip toast has already been shown.
        PostProvider.checkForumPostEnabled() ?: return
        val status = JsonParser.parseObjectWithDefaults(builder.statusObjStr, Status::class.java)
        // A null status, from missing or unparseable JSON, passes this check and is put into the
        // bundle as null.
        if (status != null && !status.isRelease) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_status_is_posting))
            return
        }
        val extras = Bundle()
        // Plain and live comments both use ideaType 3; attitude uses 6 and reply uses 4.
        extras.putInt("ideaType", 3)
        extras.putSerializable("status", status)
        extras.putString("commentType", builder.commentType)
        extras.putString("selectid", builder.id)
        extras.putString("marketType", builder.marketType)
        extras.putBoolean("post_comment_mode", true)
        extras.putString("extra_comment_string", builder.extraString)
        extras.putInt("post_position", builder.position)
        extras.putString("selected_post_gio_from", builder.gioFrom)
        // Copied last, so any key in builder.extras replaces the value set above.
        builder.extras?.let(extras::putAll)
        startPostComment(act, extras)
    }

    private fun startAttitudeComment(builder: AttitudeBuilder, act: Activity?) {
        act ?: return
        PostProvider.checkForumPostEnabled() ?: return
        val extras = Bundle()
        extras.putInt("ideaType", 6)
        // Unlike the status and comment paths, the parsed attitude is neither checked for release
        // nor for null.
        extras.putSerializable("attitude", JsonParser.parseObjectWithDefaults(builder.attitudeObjStr, Attitude::class.java))
        extras.putBoolean("post_attitude_mode", builder.isAttitude)
        extras.putString("selected_post_gio_from", builder.gioFrom)
        startPostComment(act, extras)
    }

    private fun startLiveComment(builder: LiveCommentBuilder, act: Activity?) {
        act ?: return
        PostProvider.checkForumPostEnabled() ?: return
        val status = JsonParser.parseObjectWithDefaults(builder.statusObjStr, Status::class.java)
        if (status != null && !status.isRelease) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_status_is_posting))
            return
        }
        val extras = Bundle()
        extras.putInt("ideaType", 3)
        extras.putSerializable("status", status)
        // commentType and marketType go in with putSerializable here rather than putString, and
        // subType is added, which the plain comment path does not set.
        extras.putSerializable("commentType", builder.commentType)
        extras.putString("selectid", builder.id)
        extras.putString("subType", builder.subType)
        extras.putSerializable("marketType", builder.marketType)
        extras.putString("extra_comment_string", builder.extraString)
        extras.putInt("post_position", builder.position)
        extras.putBoolean("post_comment_mode", true)
        builder.extras?.let(extras::putAll)
        // Opens the live variant of the editor directly instead of going through startPostComment.
        PostCommentFragmentByLive.start(act, extras, 10004)
    }

    private fun startReplyComment(builder: ReplyCommentBuilder, act: Activity?) {
        act ?: return
        PostProvider.checkForumPostEnabled() ?: return
        // The reply builder exposes its fields through getters; a comment that is still posting
        // stops here just as a status does.
        val comment = JsonParser.parseObjectWithDefaults(builder.getCommentObjStr(), Comment::class.java)
        if (comment != null && !comment.isRelease) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_status_is_posting))
            return
        }
        val extras = Bundle()
        extras.putInt("ideaType", 4)
        extras.putSerializable("comment", comment)
        extras.putString("commentType", builder.getCommentType())
        extras.putBoolean("post_comment_mode", true)
        extras.putString("marketType", builder.getMarketType())
        extras.putInt("post_position", builder.getPosition())
        extras.putString("selected_post_gio_from", builder.getGioFrom())
        startPostComment(act, extras)
    }

    /**
     * Shared launch point for plain, attitude and reply comments.
     */
    private fun startPostComment(act: Activity, extras: Bundle) {
        PostCommentFragment.start(act, extras, 10004)
    }
}
