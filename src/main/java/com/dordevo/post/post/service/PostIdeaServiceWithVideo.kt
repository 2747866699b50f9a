/*
 * Runs a video post as an Android service: onStartCommand reads the post and video source from the
 * intent, starts a foreground notification and starts VideoUploadHelper with a Provider. The
 * Provider lets the helper read this service's fields, and passes a non-null WeiboPostVideoBean to
 * postIdea. postIdea attaches the video to the post and sends it with WeiboApi.upload. The
 * callback then posts events, updates the notification, mission info and analytics, and confirms
 * or drafts the fake video status.
 */
package com.dordevo.post.post.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.network.ResponseCallback
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.feed.utils.VideoFakeStatusUtils
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.WeiboPostBean
import com.dordevo.platformcomm.platform.bean.WeiboPostVideoBean
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.net.WeiboApi
import com.draledor.stock.weibo.bean.WeiboConfig
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import app.log.Logger
import org.greenrobot.eventbus.EventBus

open class PostIdeaServiceWithVideo : Service() {

    private var weiboPost: WeiboPostBean? = null

    private var videoOrigin: VideoOriginBean? = null

    private var videoUploadHelper: VideoUploadHelper? = null

    /**
     * lateinit, so reading it before onStartCommand assigns it throws, and that includes reads
     * through the Provider's getter.
     */
    private lateinit var notifyHelper: NotificationHelper

    /**
     * The getters read the service's fields when they are called, so the helper sees values that
     * were set after this object was built.
     */
    private val uploadProvider = object : VideoUploadHelper.Provider {
        override val videoOrigin: VideoOriginBean?
            get() = this@PostIdeaServiceWithVideo.videoOrigin

        override val notifyHelper: NotificationHelper
            get() = this@PostIdeaServiceWithVideo.notifyHelper

        // A null bean is ignored, so no post is sent and no success or error callback runs.
        override fun savePostVideo(postVideoBean: WeiboPostVideoBean?) {
            postVideoBean?.let { postIdea(it) }
        }

        override fun logE(log: String) {
            Logger.error(PostIdeaServiceWithVideo::class.simpleName, log)
        }

        override fun logI(log: String) {
            Logger.info(PostIdeaServiceWithVideo::class.simpleName, log)
        }

        override fun onSuccess() {
            VideoFakeStatusUtils.getInstance().confirmSuccess()
        }

        override fun onError() {
            VideoFakeStatusUtils.getInstance().submitDraft()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // With no intent, no extras are read and no upload starts.
        if (intent == null) return super.onStartCommand(intent, flags, startId)

        weiboPost = intent.getParcelableExtra("post_in_service")
        videoOrigin = intent.getParcelableExtra("post_in_service_video")

        if (weiboPost == null || videoOrigin == null) {
            stopSelf()
        }

        // Created and assigned before VideoUploadHelper is built, because the Provider's
        // notifyHelper getter needs the lateinit field to be set.
        val notifyHelper = NotificationHelper(1, this)
        notifyHelper.startForegroundNotification()
        this@PostIdeaServiceWithVideo.notifyHelper = notifyHelper

        val uploadHelper = VideoUploadHelper(uploadProvider)
        uploadHelper.startUpload()
        // Assigned only after startUpload returns, and the ?. calls on it below are skipped while
        // it is still null.
        videoUploadHelper = uploadHelper

        return super.onStartCommand(intent, flags, startId)
    }

    fun postIdea(postVideoBean: WeiboPostVideoBean) {

        uploadProvider.logI("uploadVideo----开始发微博中---")

        // If weiboPost is null, both apply and let short-circuit and no request is made.
        weiboPost?.apply {
            video = postVideoBean
        }?.let { post ->
            WeiboApi.upload(post, object: ResponseCallback<Status>() {
                override fun onResult(bean: Status?) {
                    // Events go out only when memberID is non-empty; the raw Status is posted when
                    // imageLoaded is true, and otherwise the helper builds an event with status
                    // and isPostSucceed.
                    if (HSUserManager.memberID.isNotEmpty()) {
                        if (WeiboConfig.imageLoaded) {
                            EventBus.getDefault().post(bean)
                        } else {
                            videoUploadHelper?.postEvent {
                                it.status = bean
                                it.isPostSucceed = true
                                it
                            }
                        }
                    }

                    uploadProvider.logI("uploadVideo---图文微博发送成功，通知更新UI")
                    // A null bean gives -1; for example, a missionCount of 0 skips the load, while
                    // 2 loads mission info for missionId.
                    val missionCount = bean?.missionCount ?: -1
                    if (missionCount > 0) { // 有任务，更新
                        MissionPointProvider().loadMissionInfo(bean?.missionId)
                    }
                    notifyHelper.notify("上传成功")
                    uploadProvider.onSuccess()
                    // GrowingIO reporting runs only for a non-null bean, but the sensor report
                    // below also runs when bean is null.
                    bean?.apply {
                        statisticsId.let { CommunityGrowingioManager.postSuccess(it, getGIOName(), topicTitle, "") }
                    }
                    CommunitySensorManager.reportPostsAmountSuccess(CommunitySensorHelper.getPostSuccessType(bean))
                }

                override fun reportError(errorCode: String, msg: String, e: java.lang.Exception?) {
                    videoUploadHelper?.postErrorEvent(msg, errorCode)
                    notifyHelper.notify("上传失败")
                    uploadProvider.logE("uploadVideo---图文微博发送失败，存入草稿箱---$msg")
                    uploadProvider.onError()
                }
            })
        }
    }
}
