/*
 * Uploads a queued image-and-video post in the background. onHandleWork reads the post and video
 * beans from the intent, starts a VideoUploadHelper with the provider object, then blocks on a
 * one-count latch. The helper reports back through the provider. A non-null video bean from
 * savePostVideo leads to uploadVideo, which attaches it to the post and sends it with
 * WeiboApi.upload. Upload errors, a null post or video bean, a wait timeout and success each end
 * in provider.onError or onSuccess. Those update the fake video status and count the latch down so
 * onHandleWork can return.
 */
package com.dordevo.post.post.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import app.log.Logger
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
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 图文视频微博到后台
 */
class GooglePostIdeaVideoUploadService : JobIntentService() {

    /**
     * Job id 21001 differs from the long-text service's 21002, because JobIntentService needs one
     * fixed job id per service class.
     */
    companion object {
        fun enqueueWork(context: Context, intent: Intent) {
            JobIntentService.enqueueWork(
                context,
                GooglePostIdeaVideoUploadService::class.java,
                21001,
                intent
            )
        }
    }

    /**
     * Per-work state, reassigned from the intent extras on each onHandleWork call.
     */
    private var postBean: WeiboPostBean? = null
    private var videoOrigin: VideoOriginBean? = null
    private var videoUploadHelper: VideoUploadHelper? = null

    /**
     * 用于阻塞等待上传流程结束。
     */
    private lateinit var workLatch: CountDownLatch

    /**
     * 前台通知只保留“上传中”和终态两种输出。
     */
    private lateinit var notifyHelper: NotificationHelper

    /**
     * 视频上传 helper 不直接感知 service 组件，这里通过 provider 把 service 能力按接口补齐。
     */
    private val provider = object : VideoUploadHelper.Provider {
        // The isInitialized check keeps a call made before any work started from throwing. The
        // count check makes a second outcome call, such as an upload callback after a timeout, a
        // no-op.
        private fun releaseWorkLatch() {
            if (this@GooglePostIdeaVideoUploadService::workLatch.isInitialized && workLatch.count > 0) {
                workLatch.countDown()
            }
        }

        // A null video bean from the helper fails the run; a non-null one is attached to the post
        // and sent.
        override fun savePostVideo(postVideoBean: WeiboPostVideoBean?) {
            if (postVideoBean != null) {
                uploadVideo(postVideoBean)
            } else {
                onError()
            }
        }

        override val videoOrigin: VideoOriginBean?
            get() = this@GooglePostIdeaVideoUploadService.videoOrigin

        // Reads the lateinit field, so it is valid only after onHandleWork has created the
        // notifier.
        override val notifyHelper: NotificationHelper
            get() = this@GooglePostIdeaVideoUploadService.notifyHelper

        override fun logE(log: String) {
            Logger.error(GooglePostIdeaVideoUploadService::class.simpleName, log)
        }

        override fun logI(log: String) {
            Logger.info(GooglePostIdeaVideoUploadService::class.simpleName, log)
        }

        // The draft is submitted before the latch is released, so the status is updated before the
        // worker thread can finish.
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
        // The local copy lets the nullable property smart-cast. Without a post there is nothing to
        // send, so the run fails.
        val postBean = postBean
        if (postBean == null) {
            provider.onError()
            return
        }
        postBean.video = postVideoBean
        WeiboApi.upload(postBean, object : ResponseCallback<Status>() {
            // Order on error: error event through the helper, then the final notification (which
            // also stops the service), then the log, then onError to release the latch.
            override fun reportError(errorCode: String, msg: String, e: Exception?) {
                videoUploadHelper?.postErrorEvent(msg, errorCode)
                notifyHelper.notify("上传失败")
                provider.logE("uploadVideo---图文微博发送失败，存入草稿箱---$msg")
                provider.onError()
            }

            override fun onResult(bean: Status?) {
                // UI events go out only when a member is logged in. When WeiboConfig.imageLoaded
                // is set, the Status is posted directly; otherwise it goes through the helper,
                // with the event filled in as a succeeded post.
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
                provider.logI("uploadVideo---图文微博发送成功，通知更新UI")

                //分享完成的任务处理
                if ((bean?.missionCount ?: -1) > 0) {
                    val missionPointProvider = MissionPointProvider()
                    missionPointProvider.finishMission(bean?.missionId)
                }
                // Success is a final state, so this notification also stops the service.
                notifyHelper.notify("上传成功")
                //设置growingIo参数 分享帖子成功-图文
                if (bean != null) {
                    CommunityGrowingioManager.postSuccess(
                        bean.statisticsId,
                        bean.gioName,
                        bean.topicTitle, ""
                    )
                }
                //神策数据
                CommunitySensorManager.reportPostsAmountSuccess(
                    CommunitySensorHelper.getPostSuccessType(
                        bean
                    )
                )
                // Called last, after all reporting, because releasing the latch lets onHandleWork
                // return.
                provider.onSuccess()
            }
        })
    }

    /**
     * Blocks the worker thread for at most 30 minutes. An interruption is caught, logged and,
     * through getOrDefault(false), handled like a timeout.
     */
    private fun waitForCompletion() {
        val completed = runCatching {
            workLatch.await(30, TimeUnit.MINUTES)
        }.onFailure { throwable ->
            Logger.error(
                GooglePostIdeaVideoUploadService::class.java.simpleName,
                "waitForCompletion error=${throwable.message}"
            )
        }.getOrDefault(false)

        // On timeout the run is failed from here. A later upload callback then finds the latch
        // already at zero.
        if (!completed) {
            provider.logE("uploadVideo---任务等待超时")
            notifyHelper.notify("上传失败")
            provider.onError()
        }
    }

    override fun onHandleWork(intent: Intent) {
        // Both extras are required. If either is missing, the work item ends without a latch,
        // notification or upload.
        postBean = intent.getParcelableExtra("post_in_service")
        videoOrigin = intent.getParcelableExtra("post_in_service_video")
        if (postBean == null || videoOrigin == null) {
            return
        }
        // The latch and notifier are created before the helper starts, because provider callbacks
        // read or release them once the upload is under way.
        workLatch = CountDownLatch(1)
        notifyHelper = NotificationHelper(101, this)
        videoUploadHelper = VideoUploadHelper(provider).apply { startUpload() }
        // Keeps onHandleWork from returning until an outcome or timeout, since JobIntentService
        // treats the return as the work being done.
        waitForCompletion()
    }
}
