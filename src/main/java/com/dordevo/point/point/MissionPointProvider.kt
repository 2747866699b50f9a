/*
 * Wraps the VipApi mission endpoints, returning early on an empty mission id and, except in
 * finishMission, on an empty token. Results come back later through ResultObserver callbacks, and
 * most paths react only on success. Those results become toasts on one shared MissionPointToast or
 * calls on PointCallback and CommentPointCallback. getMissionPoint and the first
 * getMissionPointById overload can chain into finishMission, which feeds showFinishToast.
 */
package com.dordevo.point.point

import android.content.Context
import app.mission.MissionPointToast
import callback.ResultObserver
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.LoginStateUtil

/**
 * context is accepted but no member stores or reads it.
 */
class MissionPointProvider(context: Context? = null) {
    /**
     * One toast object per provider serves every toast path, and showCurrentActPoint sets its
     * showing flag on this same object.
     */
    private val pointDisplay = MissionPointToast(true)
    companion object

    interface PointCallback {
        fun onPoint(point: Int)
    }

    interface CommentPointCallback {
        /**
         * point is 0 when no comment point should be shown, and isFirst tells whether the
         * first-comment value was chosen.
         */
        fun onCommentPoint(point: Int, isFirst: Boolean) // 0 - no
    }

    /**
     * Only fetches the mission's info and toasts its finishTitle and point, without finishing the
     * mission.
     */
    fun loadMissionInfo(missionId: String?, doToast: Boolean = true) {
        if (missionId.isNullOrEmpty()) return
        if (LoginStateUtil.isTokenEmpty()) return

        PointAPI.vipApi().getMissionInfo(missionId).subscribeOnMainThread(object : ResultObserver<MissionInfoBean>() {
            override fun onResult(data: MissionInfoBean) {
                if (doToast) {
                    showFinishToast(data.finishTitle, data.point)
                }
            }
        })
    }

    /**
     * Unlike the other requests, this one does not check the login token before calling the
     * server.
     */
    fun finishMission(missionId: String?, doToast: Boolean = true) {
        if (missionId.isNullOrEmpty()) return

        PointAPI.vipApi().missionFinish(missionId).subscribeOnMainThread(object : ResultObserver<MissionFinishBean>() {
            override fun onResult(data: MissionFinishBean) {
                if (doToast) {
                    showFinishToast(data.title, data.point)
                }
            }
        })
    }

    fun showFinishToast(titleToast: String?, missionPoint: String?) {
        pointDisplay.showMissionToast(titleToast, missionPoint)
    }

    fun showCurrentActPoint(isCurrentActShow: Boolean) {
        pointDisplay.showing = isCurrentActShow
    }

    /**
     * Reports exactly one value per response, and firstPostComment wins over postComment: 5 and 3
     * give (5, true), 0 and 3 give (3, false). A failed request also gives (0, false), but an
     * empty token returns before any request, so no callback is made.
     */
    fun getCommentPointShow(callback: CommentPointCallback) {
        if (LoginStateUtil.isTokenEmpty()) return
        PointAPI.vipApi().queryMissionPoint().subscribeOnMainThread(object:ResultObserver<MissionPointBean>(){
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                callback.onCommentPoint(0, false)
            }
            override fun onResult(data: MissionPointBean) {
                val postComment = StringUtils2.parseIntOrZero(data.postComment)
                val firstPostComment = StringUtils2.parseIntOrZero(data.firstPostComment)
                if (firstPostComment > 0) { // *优先
                    callback.onCommentPoint(firstPostComment, true)
                } else if (postComment > 0) {
                    callback.onCommentPoint(postComment, false)
                } else { // 0 - no
                    callback.onCommentPoint(0, false)
                }
            }
        })
    }

    /**
     * Picks one value from the shared point response by pointType and calls back only when it is
     * positive. An unknown pointType or a failed request makes no callback.
     */
    fun getMissionPoint(pointType: String?, finishTask: Boolean, callback: PointCallback) {
        if (LoginStateUtil.isTokenEmpty()) return
        PointAPI.vipApi().queryMissionPoint().subscribeOnMainThread(object:ResultObserver<MissionPointBean>(){
            override fun onResult(data: MissionPointBean) {
                val firstPost = StringUtils2.parseIntOrZero(data.firstPost)
                val post = StringUtils2.parseIntOrZero(data.post)
                val postArticle = StringUtils2.parseIntOrZero(data.postArticle)
                val firstSharePost = StringUtils2.parseIntOrZero(data.firstSharePost)
                val sharePost = StringUtils2.parseIntOrZero(data.sharePost)
                when(pointType) {
                    "point_type_first_post" -> {
                        // 数值大于0，显示数值
                        if (firstPost <= 0 ) return;
                        else callback.onPoint(firstPost)
                    }
                    "point_type_post" -> {
                        // 首切 post 都不显示
                        if (post <= 0) return;
                        // A positive firstPost hides the plain post value, so firstPost 2 with
                        // post 3 gives no callback.
                        if ( firstPost > 0 ) return;
                        else callback.onPoint(post)
                    }
                    "point_type_post_long" -> {
                        // 首切 post 都不显示
                        if (postArticle <= 0)  if (firstPost <= 0)  return
                        // firstPost takes priority: firstPost 2 with postArticle 5 reports 2, and
                        // firstPost 0 with postArticle 5 reports 5. When both are 0, the nested
                        // check above has already returned.
                        if (firstPost > 0) callback.onPoint(firstPost)
                        else if (postArticle > 0) callback.onPoint(postArticle)

                    }
                    "point_type_share" -> {
                        // 数值大于0，显示数值
                        if (Math.max(firstSharePost, sharePost) <= 0) return;
                        // The larger of the two share values is shown, so firstSharePost 4 with
                        // sharePost 2 reports 4.
                        callback.onPoint(Math.max(firstSharePost, sharePost))

                        // complete the share missions that grant the shown points
                        if (finishTask) {
                            // With a positive firstSharePost both missions are finished but only
                            // "26" shows a toast; otherwise only "22" is finished, with its toast.
                            if (firstSharePost > 0) {
                                finishMission("26")
                                finishMission("22", false)
                            } else if (sharePost > 0) {
                                finishMission("22")
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Finishes the mission only when missionPoint parses to a positive integer. A null or
     * non-numeric value counts as -1 and does nothing.
     */
    fun getMissionPointById(missionId: String, doToast:Boolean) {
        if (missionId.isEmpty()) return
        if (LoginStateUtil.isTokenEmpty()) return

        PointAPI.vipApi().getMissionPointById(missionId).subscribeOnMainThread(object : ResultObserver<MissionPointBean>() {
            override fun onResult(data: MissionPointBean) {
                if ((data.missionPoint?.toIntOrNull() ?: -1) > 0) {
                    finishMission(missionId, doToast)
                }
            }
        })
    }

    /**
     * Uses the same positivity check as the overload above, but reports the value to callback
     * instead of finishing the mission. With a null callback the request has no effect.
     */
    fun getMissionPointById(missionId: String, callback: PointCallback?) {
        if (missionId.isEmpty()) return
        if (LoginStateUtil.isTokenEmpty()) return
        PointAPI.vipApi().getMissionPointById(missionId).subscribeOnMainThread(object : ResultObserver<MissionPointBean>() {
            override fun onResult(data: MissionPointBean) {
                if ((data.missionPoint?.toIntOrNull() ?: -1) > 0) {
                    if (null != callback) {
                        // The !! holds because the check above already parsed missionPoint as a
                        // positive integer.
                        callback.onPoint(data.missionPoint!!.toInt())
                    }
                }
            }
        })
    }
}
