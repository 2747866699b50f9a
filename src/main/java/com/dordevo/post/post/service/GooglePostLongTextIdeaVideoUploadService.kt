/*
 * Uploads a queued long-text post with video in the background. onHandleWork reads the post and
 * video beans, starts VideoUploadHelper with the provider, and waits up to 30 minutes on a
 * one-count latch. A non-null video bean from savePostVideo is attached to the post and sent with
 * WeiboApi.uploadSpecialColumn. On success the result is broadcast as a PostIdeaResult on
 * EventBus, missions and analytics are reported, and onSuccess releases the latch. Errors, a null
 * video bean and timeouts go through onError, which submits a draft and releases it.
 */
package com.dordevo.post.post.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.log.Logger
import net.valnelor.JsonResponseCallback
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
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 长文视频微博到后台
 */
class GooglePostLongTextIdeaVideoUploadService : JobIntentService() {
    companion object {
        /**
         * Job id 21002 keeps this service's work apart from the image-text service's 21001.
         */
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(context, GooglePostLongTextIdeaVideoUploadService::class.java, 21002, intent)
        }
    }

    /**
     * Reassigned from the intent on every onHandleWork call.
     */
    private var postBean: WeiboPostLongTextBean? = null
    private var videoOrigin: VideoOriginBean? = null
    private var videoUploadHelper: VideoUploadHelper? = null
    /**
     * Created per work item; provider callbacks count it down so that onHandleWork can return.
     */
    private lateinit var workLatch: CountDownLatch
    private lateinit var notifyHelper: NotificationHelper
    private val provider = object : VideoUploadHelper.Provider {
        // Checks isInitialized so a call before any work started does not throw, and checks the
        // count so a second outcome does nothing.
        private fun releaseWorkLatch() {
            if (this@GooglePostLongTextIdeaVideoUploadService::workLatch.isInitialized && workLatch.count > 0) {
                workLatch.countDown()
            }
        }

        // A null video bean from the helper fails the run; a non-null one is sent.
        override fun savePostVideo(postVideoBean: WeiboPostVideoBean?) {
            if (postVideoBean != null) {
                uploadVideo(postVideoBean)
            } else {
                onError()
            }
        }

        override val videoOrigin: VideoOriginBean? get() = this@GooglePostLongTextIdeaVideoUploadService.videoOrigin

        // Valid only after onHandleWork has created the notifier.
        override val notifyHelper: NotificationHelper get() = this@GooglePostLongTextIdeaVideoUploadService.notifyHelper

        override fun logE(log: String) = Logger.error(GooglePostLongTextIdeaVideoUploadService::class.simpleName, log)

        override fun logI(log: String) = Logger.info(GooglePostLongTextIdeaVideoUploadService::class.simpleName, log)

        // The draft is submitted first, then the latch is released so the worker thread can
        // finish.
        override fun onError() {
            VideoFakeStatusUtils.getInstance().submitDraft()
            releaseWorkLatch()
        }

        override fun onSuccess() {
            VideoFakeStatusUtils.getInstance().confirmSuccess()
            releaseWorkLatch()
        }
    }

    private fun uploadVideo(postVideoBean: WeiboPostVideoBean) {
        provider.logI("uploadVideo----开始发微博中---")
        // Attaches the video to the post read from the intent, then sends that post.
        postBean?.video = postVideoBean
        WeiboApi.uploadSpecialColumn(postBean, object : JsonResponseCallback<Status?>() {
            // Shows the failure notification, which also stops the service, then sends the error
            // event and fails the run.
            override fun logError(errorCode: String, msg: String, e: Exception?) {
                notifyHelper.notify("上传失败")
                videoUploadHelper?.postErrorEvent(msg, errorCode)
                provider.onError()
            }

            override fun onResult(bean: Status?) {
                // The result event is sent before any mission or analytics reporting.
                postResultEvent(bean)
                provider.logI("uploadVideo---图文微博发送成功，通知更新UI")
                // A null bean or count becomes -1, so only a positive mission count finishes the
                // mission.
                if (bean?.missionCount ?: -1 > 0) {
                    MissionPointProvider().finishMission(bean?.missionId, false)
                }
                if (bean != null) {
                    //设置growingIo参数 分享帖子成功-文章类型
                    CommunityGrowingioManager.postSuccess(
                        bean.statisticsId,
                        bean.gioName,
                        bean.topicTitle, ""
                    )
                }
                // Final state, so this notification also stops the service.
                notifyHelper.notify("上传成功")
                //神策数据
                CommunitySensorManager.reportPostsAmountSuccess(CommunitySensorHelper.getPostSuccessType(bean))
                // Last step, because releasing the latch lets onHandleWork return.
                provider.onSuccess()
            }
        })
    }

    /**
     * Wraps the status in a PostIdeaResult marked as succeeded. A non-null status first gets the
     * current forum user and is marked deletable; a null status is sent as it is.
     */
    private fun postResultEvent(bean: Status?) {
        val result = PostIdeaResult()
        result.isPostSucceed = true
        bean?.run {
            user = AppSession.forumUser
            // 发布的帖子支持删除
            isSupportDelete = true
        }
        result.status = bean
        EventBus.getDefault().post(result)
    }

    private fun waitForCompletion() {
        // Waits up to 30 minutes. An interruption is caught, logged and counted as not completed.
        val completed = runCatching {
            workLatch.await(30, TimeUnit.MINUTES)
        }.onFailure { throwable ->
            Logger.error(
                GooglePostLongTextIdeaVideoUploadService::class.java.simpleName,
                "waitForCompletion error=${throwable.message}"
            )
        }.getOrDefault(false)

        // A timeout fails the run here. A later upload callback then finds the latch at zero and
        // does not count it down again.
        if (!completed) {
            provider.logE("uploadVideo---长文任务等待超时")
            notifyHelper.notify("上传失败")
            provider.onError()
        }
    }

    override fun onHandleWork(intent: Intent) {
        postBean = intent.getParcelableExtra("post_in_service")
        videoOrigin = intent.getParcelableExtra("post_in_service_video")
        // Without both extras the work item ends at once, leaving the latch and notifier unset.
        if (postBean == null || videoOrigin == null) return
        workLatch = CountDownLatch(1)
        // Notification id 102 keeps this service's notification separate from the image-text
        // service's 101.
        notifyHelper = NotificationHelper(102, this)
        videoUploadHelper = VideoUploadHelper(provider).apply { startUpload() }
        // Keeps the job running until the upload reports an outcome or the wait times out.
        waitForCompletion()
    }
}
