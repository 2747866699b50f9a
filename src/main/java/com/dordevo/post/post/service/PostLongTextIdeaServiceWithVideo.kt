/*
 * Sends a long-text post with a video from an Android service. onStartCommand reads the post and
 * video source from the intent, starts a foreground notification and runs VideoUploadHelper
 * through a Provider. A non-null WeiboPostVideoBean from savePostVideo is attached to longTextPost
 * and sent with WeiboApi.uploadSpecialColumn. On success, postResultEvent publishes a
 * PostIdeaResult on EventBus, and then mission info, analytics, the notification and the fake
 * video status are updated. On failure, an error event is posted and the status is moved to draft.
 */
package com.dordevo.post.post.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dordevo.feed.utils.VideoFakeStatusUtils
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.WeiboPostLongTextBean
import com.dordevo.platformcomm.platform.bean.WeiboPostVideoBean
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.net.WeiboApi
import com.draledor.stock.config.AppSession
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import app.log.Logger
import net.valnelor.JsonResponseCallback
import org.greenrobot.eventbus.EventBus

class PostLongTextIdeaServiceWithVideo : Service() {

    private var longTextPost: WeiboPostLongTextBean? = null

    private var videoOrigin: VideoOriginBean? = null

    private var videoUploadHelper: VideoUploadHelper? = null

    /**
     * lateinit, and the Provider getter reads it, so onStartCommand must assign it before the
     * upload starts.
     */
    private lateinit var notifyHelper: NotificationHelper

    private val uploadProvider = object : VideoUploadHelper.Provider {
        override val videoOrigin: VideoOriginBean?
            get() = this@PostLongTextIdeaServiceWithVideo.videoOrigin

        override val notifyHelper: NotificationHelper
            get() = this@PostLongTextIdeaServiceWithVideo.notifyHelper

        // A null bean is ignored, so uploadVideoPost and its callbacks never run.
        override fun savePostVideo(postVideoBean: WeiboPostVideoBean?) {
            postVideoBean?.apply {
                uploadVideoPost(this)
            }
        }

        override fun logE(log: String) {
            Logger.error(PostLongTextIdeaServiceWithVideo::class.simpleName, log)
        }

        override fun logI(log: String) {
            Logger.info(PostLongTextIdeaServiceWithVideo::class.simpleName, log)
        }

        override fun onSuccess() {
            VideoFakeStatusUtils.getInstance().confirmSuccess()
        }

        override fun onError() {
            VideoFakeStatusUtils.getInstance().submitDraft()
        }
    }

    private fun uploadVideoPost(postVideoBean: WeiboPostVideoBean) {

        uploadProvider.logI("uploadVideo----开始发微博中---")

        // The video is attached only when longTextPost is non-null, but the request below is made
        // either way.
        longTextPost?.apply {
            this.video = postVideoBean
        }

        WeiboApi.uploadSpecialColumn(longTextPost, object : JsonResponseCallback<Status>() {
            override fun onResult(bean: Status?) {
                // This success event is published with no login check and no imageLoaded branch.
                postResultEvent(bean)

                uploadProvider.logI("uploadVideo---图文微博发送成功，通知更新UI")
                // A null bean gives -1; for example, a missionCount of 0 skips the load, while 3
                // triggers loadMissionInfo.
                val missionCount = bean?.missionCount ?: -1
                if (missionCount > 0) { // 有任务，更新
                    MissionPointProvider().loadMissionInfo(bean?.missionId, false)
                }
                // GrowingIO reporting needs a non-null bean, but the sensor report below runs even
                // when bean is null.
                bean?.apply {
                    statisticsId.let { CommunityGrowingioManager.postSuccess(it, getGIOName(), topicTitle, "") }
                }
                notifyHelper.notify("上传成功")
                uploadProvider.onSuccess()
                CommunitySensorManager.reportPostsAmountSuccess(CommunitySensorHelper.getPostSuccessType(bean))
            }

            // Nothing is logged on this path: the failure notification comes first, then the error
            // event, then onError drafts the fake status.
            override fun logError(errorCode: String, msg: String, e: java.lang.Exception?) {
                notifyHelper.notify("上传失败")
                videoUploadHelper?.postErrorEvent(msg, errorCode)
                uploadProvider.onError()
            }
        })
    }

    /**
     * The result is always marked as succeeded. A non-null Status is given the current forum user
     * and isSupportDelete before it is wrapped, so subscribers receive the changed object.
     */
    private fun postResultEvent(bean: Status?) {

        val result = PostIdeaResult()
        result.isPostSucceed = true
        bean?.apply {
            user = AppSession.forumUser
            isSupportDelete = true
        }
        result.status = bean
        EventBus.getDefault().post(result)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // With no intent, no extras are read and no upload starts.
        if (intent == null) return super.onStartCommand(intent, flags, startId)

        longTextPost = intent.getParcelableExtra("post_in_service")
        videoOrigin = intent.getParcelableExtra("post_in_service_video")

        if (longTextPost == null || videoOrigin == null) {
            stopSelf()
        }

        // Assigned before VideoUploadHelper is created, because the Provider's getter reads this
        // lateinit field.
        val notifyHelper = NotificationHelper(2, this)
        notifyHelper.startForegroundNotification()
        this@PostLongTextIdeaServiceWithVideo.notifyHelper = notifyHelper

        val uploadHelper = VideoUploadHelper(uploadProvider)
        uploadHelper.startUpload()
        // Assigned after startUpload, and the ?. call in logError is skipped while it is still
        // null.
        videoUploadHelper = uploadHelper

        return super.onStartCommand(intent, flags, startId)
    }
}
