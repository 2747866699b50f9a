/*
 * Declares the screens for writing comments, with one method for each builder type. Each method
 * takes a host Activity that may be null.
 */
package com.dordevo.router.provider.post

import android.app.Activity

interface IPostCommentProvider {

    /**
     * 打开评论界面
     */
    fun postComment(act: Activity?, builder: CommentBuilder)

    /**
     * 打开回复评论界面
     */
    fun postCommentByReply(act: Activity?, builder: ReplyCommentBuilder)

    /**
     * 打开直播评论界面
     */
    fun postCommentByLive(act: Activity?, builder: LiveCommentBuilder)

    /**
     * 打开态度观点评论界面
     */
    fun postCommentByAttitude(act: Activity?, builder: AttitudeBuilder)
}
