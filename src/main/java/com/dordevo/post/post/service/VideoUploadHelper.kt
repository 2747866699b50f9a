/*
 * Publishes a video as a chain of asynchronous steps: it requests an upload signature, uploads the
 * thumbnail image, publishes the video file through TXUGCPublish with that signature, and then
 * passes the filled WeiboPostVideoBean to provider.savePostVideo. Each step starts the next one
 * only from its own success callback, so the nesting of callbacks is what fixes the order.
 * postVideoBean is the state the steps share. It is created at the start, gets imageUrl after the
 * thumbnail step, and gets the cloud file id and URL after publishing. The failure branches show
 * the failure notification and call provider.onError, and upload progress is reported at most
 * about once a second.
 */
package com.dordevo.post.post.service

import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.global.application.HsApplication
import com.dordevo.platformcomm.platform.bean.PostIdeaResult
import com.dordevo.platformcomm.platform.bean.PostImgResultBean
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.WeiboPostVideoBean
import com.dordevo.post.net.API
import com.dordevo.post.net.WeiboApi
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.DateUtil2
import com.tencent.liteav.demo.play.videoupload.TXUGCPublish
import com.tencent.liteav.demo.play.videoupload.TXUGCPublishTypeDef
import net.valnelor.JsonResponseCallback
import callback.BaseBeanObserver
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.DecimalFormat

class VideoUploadHelper(val provider: Provider) {

    /**
     * Supplies the inputs the chain needs and receives its outcomes. videoOrigin is read again at
     * several steps rather than captured once, so it should stay set until the chain ends.
     */
    interface Provider {
        val videoOrigin: VideoOriginBean?
        val notifyHelper: NotificationHelper
        fun logI(msg: String)
        fun logE(msg: String)
        fun onError()
        fun onSuccess()
        fun savePostVideo(bean: WeiboPostVideoBean?)
    }

    /**
     * Replaced on every startUpload call and filled in as the chain moves forward, so its fields
     * are complete only when savePostVideo receives it.
     */
    private var postVideoBean: WeiboPostVideoBean? = null

    /**
     * Start the full upload chain: signature → thumbnail → publish video → hand the result to the provider.
     */
    fun startUpload() {
        postVideoBean = WeiboPostVideoBean().apply {
            // sourceType is always "1" here. Name, width and height are copied only when
            // videoOrigin is non-null and otherwise keep the bean's defaults.
            sourceType = "1"
            provider.videoOrigin?.let { vo ->
                name = vo.name
                width = vo.width
                height = vo.height
            }
        }

        requestUploadSignature { signNature ->
            uploadThumbnail(signNature)
        }
    }

// Signature

    private fun requestUploadSignature(onSignature: (String) -> Unit) {
        val hsNo = HSUserManager.instance.getHsNo()
        // Joins the user number and the current time to the second, so user number 123 gives
        // "123-" followed by fourteen digits running from year to second.
        val param = "$hsNo-${DateUtil2.formatNow("yyyyMMddHHmmss")}"
        provider.logI("获取上传签名-- param：$hsNo  $param")
        API.get().getUploadSignature(
            hsNo,
            param
        ).enqueue(object : BaseBeanObserver<SignatureBean>() {
            override fun onResult(data: SignatureBean) {
                // A null or empty signature does not continue the chain; it is reported through
                // the notification and onError.
                data.signature?.let {
                    if (it.isNotEmpty()) {
                        provider.logI("获取成功-- $it")
                        onSignature(it)
                        return
                    }
                }
                provider.logE("获取签名失败-- empty signature")
                provider.notifyHelper.notify("上传失败")
                provider.onError()
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                provider.logE("获取签名失败-- code: $errorCode msg: $errorMsg")
                provider.notifyHelper.notify("上传失败")
                provider.onError()
            }
        })
    }

// Thumbnail upload

    private fun uploadThumbnail(signNature: String) {
        // Without a thumbnail path the chain stops here and the failure is reported.
        provider.videoOrigin?.thumbnail?.let {
            // The callback runs only with the uploaded picture's URL, which becomes the bean's
            // imageUrl before the video is published.
            uploadImage(File(it)) { imgPath ->
                onThumbnailUploaded(signNature, imgPath)
            }
        } ?: run {
            provider.notifyHelper.notify("上传失败")
            provider.onError()
        }
    }

    private fun onThumbnailUploaded(signNature: String, imgPath: String) {
        postVideoBean?.imageUrl = imgPath
        // A null video path makes publishVideo report the failure and return, so onVideoPublished never runs.
        publishVideo(signNature, provider.videoOrigin?.path) { result ->
            onVideoPublished(result)
        }
    }

    private fun onVideoPublished(result: TXUGCPublishTypeDef.TXPublishResult) {
        postVideoBean?.apply {
            // Fills the bean in place; postVideoBean is null only if startUpload never ran, and in
            // that case savePostVideo receives null.
            cloudFileId = result.videoId
            cloudFileUrl = result.videoURL
        }
        provider.savePostVideo(postVideoBean)
    }

// Image upload

    private fun uploadImage(imgFile: File, onUploaded: (String) -> Unit) {
        // The picture upload API takes a list, so the single thumbnail is wrapped in a one-element
        // list.
        val imgFiles = ArrayList<File>().apply { add(imgFile) }
        provider.logI("开始上传图片")
        WeiboApi.uploadPics(imgFiles, object : JsonResponseCallback<PostImgResultBean?>() {
            override fun onResult(imgBean: PostImgResultBean?) {
                imgBean?.let {
                    provider.logI("uploadVideo---图片上传成功,开始发微博---")
                    // Only the original-size picture URL from the response is passed on.
                    onUploaded(it.data.originalPic)
                }
            }

            // Within this chain, only this failure branch also posts a failed PostIdeaResult on
            // the EventBus before it notifies and calls onError.
            override fun logError(code: String, msg: String, throwable: Exception?) {
                postErrorEvent(msg, code)
                provider.notifyHelper.notify("上传失败")
                provider.onError()
            }
        })
    }

// Video upload

    private fun publishVideo(
        signature: String,
        videoPath: String?,
        block: (TXUGCPublishTypeDef.TXPublishResult) -> Unit
    ) {
        if (videoPath == null) {
            provider.notifyHelper.notify("上传失败")
            provider.onError()
            return
        }
        provider.logI("开始上传视频")

        // totalSize uses "0" as a marker, so it is formatted once, on the first progress callback.
        // lastTime starts when publishing is set up, so the first progress notice appears only
        // after more than a second has passed.
        var totalSize = "0"
        var uploadSize: String? = null
        var lastTime = System.currentTimeMillis()

        val publish = TXUGCPublish(HsApplication.getInstance(), "video_upload_android")
        publish.setListener(object : TXUGCPublishTypeDef.ITXVideoPublishListener {
            override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
                // For example, totalBytes of 5,242,880 becomes 5.0 MB, which is formatted as
                // "5.0".
                if (totalSize == "0") totalSize = formatMegabytes(totalBytes / 1024f / 1024f)
                val now = System.currentTimeMillis()
                // Throttles logging and notification to once per second or less. Progress
                // callbacks in between only update the timing check.
                if (now - lastTime > 1000L) {
                    lastTime = now
                    uploadSize = formatMegabytes(uploadBytes / 1024f / 1024f)
                    provider.logI("上传视频中.. (${uploadSize}MB/${totalSize}MB)")
                    provider.notifyHelper.notify("上传视频中.. (${uploadSize}MB/${totalSize}MB)")
                }
            }

            override fun onPublishComplete(result: TXUGCPublishTypeDef.TXPublishResult) {
                val code = result.retCode
                // retCode 0 means success. On success the video URL is logged and block receives
                // the result; any other code logs descMsg and ends the chain through onError.
                val msg = if (code == 0) result.videoURL else result.descMsg
                provider.logI("视频上传完成 $code Msg:$msg")
                if (result.retCode == 0) {
                    block(result)
                } else {
                    provider.notifyHelper.notify("上传失败")
                    provider.onError()
                }
            }
        })

        val param = TXUGCPublishTypeDef.TXPublishParam().apply {
            this.signature = signature
            this.videoPath = videoPath
        }
        publish.publishVideo(param)
    }

// Helpers

    private fun formatMegabytes(megabytes: Float): String {
        // Always gives one decimal place, rounding half-even by default, so 12.345 becomes "12.3".
        // The decimal separator follows the default locale.
        val decimalFormat = DecimalFormat("0.0")
        return decimalFormat.format(megabytes)
    }

    fun postErrorEvent(errorMsg: String, errorCode: String) {
        postEvent { result ->
            markPostFailed(errorCode, errorMsg, result)
        }
    }

    /**
     * Creates a fresh PostIdeaResult, lets block fill it in, and posts whatever block returns on
     * the default EventBus.
     */
    fun postEvent(block: (PostIdeaResult) -> PostIdeaResult) {
        EventBus.getDefault().post(PostIdeaResult().let { block(it) })
    }

    private fun markPostFailed(errorCode: String, errorMsg: String, result: PostIdeaResult): PostIdeaResult {
        // Changes the given instance and returns it, so the posted object is the one postEvent
        // created.
        result.setPostSucceed(false)
        result.errorCode = errorCode
        result.errorMsg = errorMsg
        return result
    }

// DTO

    class SignatureBean : BaseBean() {
        /**
         * Starts out empty, and the signature callback treats empty the same as null by stopping
         * the chain with onError.
         */
        var signature: String? = ""
    }
}
