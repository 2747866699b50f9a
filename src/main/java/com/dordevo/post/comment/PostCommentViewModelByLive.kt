/*
 * Sends comments to a live session and shows a local copy of them. send requires text or a
 * selected image and drops calls within one second of the last accepted one. It then either
 * uploads the first selected image and sends its picId with the text, or puts a local copy of the
 * text on the live repo's message LiveData and sends the text. sendCommentText picks the target
 * statusId and calls the live comment API only when getIdeaType() is 3. A returned comment clears
 * the matching draft, is posted on EventBus and updates postSuccessLiveDataByLive.
 */
package com.dordevo.post.comment

import android.text.TextUtils
import com.dordevo.live.adapter.DetailsDiscussAdapter
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.repo.LiveRepo
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.DoubleLiveData
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.PostImgResultBean
import com.dordevo.platformcomm.platform.bean.PostParams
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.post.R
import com.dordevo.post.net.API
import com.dordevo.post.net.WeiboApi
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.config.AppSession
import com.draledor.stock.coroutine.launch
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import app.log.Logger
import net.valnelor.JsonResponseCallback
import org.greenrobot.eventbus.EventBus
import java.io.File

class PostCommentViewModelByLive : PostCommentViewModel() {
    /**
     * Time in milliseconds of the last call that send accepted; starting at 0 lets the first send
     * pass the one-second check.
     */
    private var lastSendTime: Long = 0

    /**
     * pushLocalComment parses this with Integer.parseInt, so it must hold an integer string;
     * commentByLive receives it unchanged.
     */
    var subType: String = "0"
    /**
     * Updated with (notifyOnSuccess, true) each time the server returns a non-null comment.
     */
    val postSuccessLiveDataByLive = DoubleLiveData<Boolean, Boolean>()

    /**
     * Set to true by send and false by sendSelectedImage, and read only when the server reply
     * arrives, so a later call made before that reply changes the value that is reported.
     */
    private var notifyOnSuccess = true
    /**
     * Does nothing when the server returned no comment; otherwise the draft is removed before
     * getDraftCount runs, so the posted PostParams carries the count after removal.
     */
    private fun publishCommentEvent(comment: Comment?) {
        comment?.let {
            postDraftUtils.removeAndGetDrafts(getMResumeContentHash())
            val entity = Status()
            // Falls back to the comment id when the returned comment has no statusId.
            entity.statisticsId =
                if (!TextUtils.isEmpty(comment.statusId)) comment.statusId else comment.id
            entity.comments = mutableListOf(comment)
            val event = PostParams(3, getDraftCount(), entity)
            EventBus.getDefault().post(event)

            postSuccessLiveDataByLive.update(notifyOnSuccess, true)
        }
    }

    /**
     * The host check runs before the anchor check, so a user who is both gets the host role;
     * TextUtils.equals treats two nulls as equal, so a null user id matches a null host id.
     */
    private fun getUserRole(liveRepo: LiveRepo): Int {

        return if (TextUtils.equals(
                AppSession.forumUser?.id,
                liveRepo.getDetails().host.id
            )
        ) {
            DetailsDiscussAdapter.getHostRole()
        } else if (isAnchorUser(AppSession.forumUser?.id, liveRepo.getDetails())) {
            DetailsDiscussAdapter.getAnchorRole()
        } else {
            DetailsDiscussAdapter.getNormalRole()
        }
    }

    private fun isAnchorUser(userHsNo: String?, details: LiveDetails): Boolean {
        // Returns false before the loop when CollectionUtils2 reports the anchor list empty.
        if (CollectionUtils2.isEmptyCollection(details.anchors)) return false
        for (anchor in details.anchors) {
            if (TextUtils.equals(anchor.id, userHsNo)) {
                return true
            }
        }
        return false
    }

    /**
     * Error code "-1" shows no toast, one specific server message is replaced by a different toast
     * text, and any other message is shown as given.
     */
    private fun notifySendError(errorCode: String, msg: String) {
        if ("-1" == errorCode) {
            return
        }
        if ("图片和文本内容不允许同时为空" == msg) {
            ToastUtil.showShortText("文本内容不允许为空")
            return
        }
        ToastUtil.showShortText(msg)
    }

    /**
     * Any exception while building or starting the request is only logged, so the user sees no
     * toast for it.
     */
    private fun sendCommentText(sendText: String, picId: String = "") {
        try {
            var realText = sendText
            var statusId = ""
            // Each key of stockSendMap is plain text replaced once by its mapped text
            getStockSendMap().forEach { (p, rep) ->
                realText = realText.replaceFirst(p, rep ?: "")
            }
            // statusId is chosen by precedence: the valid comment's statusId, then the valid
            // status's statisticsId, then the origin status id when the comment type is "2"; with
            // both a comment and a status present, the status id wins.
            val comment = getValidComment()
            if (comment != null) {
                statusId = comment.statusId
            }

            val status = getValidStatus()
            if (status != null) {
                statusId = status.statisticsId
            }

            if (!TextUtils.isEmpty(getOriginStatusId()) && "2" == getCommentType()) {
                statusId = getOriginStatusId() ?: ""
            }

            // For any idea type other than 3, no request is made and nothing is reported.
            if (getIdeaType() == 3) {
                requestLiveComment(statusId, realText, picId)
            }
        } catch (e: Exception) {
            Logger.error(PostCommentViewModelByLive::class.java.simpleName, e.message)
        }
    }

    private fun requestLiveComment(
        statusId: String,
        realText: String,
        picId: String
    ) {
        // Success passes result.data to publishCommentEvent; failure passes the code and message,
        // with nulls turned into empty strings, to notifySendError.
        API.get().commentByLive(realText, statusId, getCommentType(), subType, picId, getEmojiName()).launch(
            this,
            { result, _ -> publishCommentEvent(result.data) },
            { exception, _ -> notifySendError(exception.code ?: "", exception.msg ?: "") }
        )
    }

    /**
     * Only when the details status is 2 or 3 does this build a message marked isfromLocal and set
     * it directly on the repo's message LiveData, without waiting for the server.
     */
    private fun pushLocalComment(liveRepo: LiveRepo, sendText: String) {
        if (liveRepo.getDetails().status == 2 || liveRepo.getDetails().status == 3) {
            val cloudCustomData = LiveComment.CloudCustomData()
            cloudCustomData.userId = AppSession.forumUser?.id ?: ""
            cloudCustomData.userName = AppSession.forumUser?.screenName ?: ""
            cloudCustomData.liveId = liveRepo.getDetails().id
            val userTypeIcon = LiveComment.UserTypeIcon()
            cloudCustomData.userTypeIcon = userTypeIcon
            if (AppSession.forumUser != null) {
                userTypeIcon.bigIcon = AppSession.forumUser?.userTypeIcon?.bigIcon
                userTypeIcon.smallIcon = AppSession.forumUser?.userTypeIcon?.smallIcon
            }
            cloudCustomData.role = getUserRole(liveRepo)
            // Throws NumberFormatException if subType is not an integer string, and nothing here
            // catches it.
            cloudCustomData.subType = (Integer.parseInt(subType))
            cloudCustomData.isfromLocal = (true)
            cloudCustomData.text = (sendText)

            liveRepo.getMessageLiveData().setValue(cloudCustomData)
        }
    }

    /**
     * Sends only the first selected image with empty text and does not go through the one-second
     * check in send.
     */
    fun sendSelectedImage() {
        notifyOnSuccess = false
        val sendText = ""
        if (getSelectedImgList().isEmpty()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.weibo_post_text_can_not_be_null))
        } else {
            val imgFile = (getSelectedImgList()[0] as ImageInfo).file
            uploadPicAndSend(sendText, imgFile)
        }
    }

    /**
     * Builds the same kind of local message as pushLocalComment, but with empty text, subType 0
     * and the current emoji name; it also handles a null repo or null details.
     */
    fun pushLocalEmojiComment() {
        val liveRepo = LiveRepo.getOrCreateInstance()
        if (liveRepo != null && liveRepo.getDetails() != null && (liveRepo.getDetails().status == 2
                    || liveRepo.getDetails().status == 3)
        ) {
            val cloudCustomData = LiveComment.CloudCustomData()
            cloudCustomData.userId = AppSession.forumUser?.id ?: ""
            cloudCustomData.userName = AppSession.forumUser?.screenName ?: ""
            cloudCustomData.liveId = liveRepo.getDetails().id
            val userTypeIcon = LiveComment.UserTypeIcon()
            cloudCustomData.userTypeIcon = userTypeIcon
            if (AppSession.forumUser != null && AppSession.forumUser!!.userTypeIcon != null) {
                userTypeIcon.bigIcon = AppSession.forumUser?.userTypeIcon?.bigIcon
                userTypeIcon.smallIcon = AppSession.forumUser?.userTypeIcon?.smallIcon
            }
            cloudCustomData.role = getUserRole(liveRepo)
            cloudCustomData.subType = 0
            cloudCustomData.isfromLocal = true
            cloudCustomData.text = ""
            cloudCustomData.emojiName = getEmojiName()

            liveRepo.getMessageLiveData().setValue(cloudCustomData)
        }
    }

    override fun send(provider: ISendProvider) {
        val sendText = provider.getSendText()
        notifyOnSuccess = true
        // Rejects the call only when both text and images are empty; text alone or an image alone
        // continues.
        if (sendText.isEmpty() && getSelectedImgList().isEmpty()) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.weibo_post_text_can_not_be_null))
            return
        }
        // Ignore sends within one second of the previous one
        val currentTime = System.currentTimeMillis()
        // Example: last accepted send at 10000 ms and now 10600 ms gives an interval of 600, so
        // the call returns without updating lastSendTime, and repeated taps do not push the wait
        // further out.
        val intervalTime = currentTime - lastSendTime
        if (intervalTime >= 1000) {
            lastSendTime = currentTime
        } else {
            return
        }
        val liveRepo = LiveRepo.getOrCreateInstance()

        // With no repo or no details, the send is dropped without a message, although lastSendTime
        // has already been updated.
        if (liveRepo != null && liveRepo.getDetails() != null) {
            // Only the first selected image is uploaded, and the text is sent with it; the local
            // copy comes from pushLocalEmojiComment rather than pushLocalComment.
            if (getSelectedImgList().isNotEmpty()) {
                val imgFile = (getSelectedImgList()[0] as ImageInfo).file
                uploadPicAndSend(sendText, imgFile)
                pushLocalEmojiComment()
                return
            }
            pushLocalComment(liveRepo, sendText)
            sendCommentText(sendText, "")
        }
    }

    /**
     * Upload errors go to notifySendError; a result with no data is ignored, so no comment is sent
     * and no toast is shown.
     */
    private fun uploadPicAndSend(sendText: String, imgFile: File) {
        WeiboApi.instance.uploadPicWithProgress(imgFile.path, imgFile,
            object : JsonResponseCallback<PostImgResultBean?>() {
                override fun logError(errorCode: String, msg: String, e: Exception?) {
                    notifySendError(errorCode, msg)
                }

                override fun onResult(bean: PostImgResultBean?) {
                    if (bean != null && bean.data != null) {
                        sendCommentText(sendText, bean.data.picId)
                    }
                }
            },
            null
        )
    }
}
