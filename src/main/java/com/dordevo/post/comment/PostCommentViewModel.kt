/*
 * Holds the state for writing a comment, reply or repost aimed at a status, comment or attitude,
 * and sends it. The host screen first fills the context through the setters, chiefly ideaType,
 * commentType and the current status, comment or attitude, then calls send with an ISendProvider.
 * If images are selected, send compresses and uploads the first one (GIFs go up as they are) and
 * continues only from the upload callback. sendByType then picks the target id and the API call
 * from ideaType and the provider's canSend flag. Results reach observers through the two success
 * LiveData objects, close the loading dialog and go to analytics. Drafts are kept in
 * PostDraftCache, found by the status id of the valid comment or, failing that, the valid status.
 */
package com.dordevo.post.comment

import android.app.Dialog
import android.text.TextUtils
import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dordevo.global.application.HsApplication
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Attitude
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.CommentTemplate
import com.dordevo.platformcomm.platform.bean.DoubleLiveData
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.platformcomm.platform.bean.PostImgResultBean
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.TripleLiveData
import com.dordevo.point.point.MissionPointProvider
import com.dordevo.post.R
import com.dordevo.post.model.StockModel
import com.dordevo.post.net.API
import com.dordevo.post.net.WeiboApi
import com.dordevo.post.utils.PostDraftCache
import com.dordevo.router.provider.post.PostCallbackBean
import com.dordevo.router.provider.post.PostResponse
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.FileCacheUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.ProgressDialog
import com.draledor.luban.CompressListener
import com.draledor.luban.ImageCompressor
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.launch
import com.draledor.stock.global.AppGlobals
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.common.image.picselect.bean.ImageInfo
import handler.HandlerUtil
import app.log.Logger
import net.valnelor.JsonResponseCallback
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 评论 ViewModel
 */
open class PostCommentViewModel : ViewModel() {

    // region 内部状态

    private var currentStatus: Status? = null
    /**
     * When both a valid comment and a valid status are set, draft lookups use the comment, but
     * sendByType sends to the status id.
     */
    private var currentComment: Comment? = null
    private var currentAttitude: Attitude? = null
    private var stockInfo: StockBaseInfo? = null
    /**
     * Changed only through setIsLoading; the send flow in this class neither reads nor sets it.
     */
    private var isLoading: Boolean = false
    /**
     * When true and an attitude is set, every post method puts editHint and a space in front of
     * the text.
     */
    private var isRetweetChecked: Boolean = false
    var isPostCommentMode: Boolean = false
    /**
     * Set by a successful image upload and cleared by send when no image is selected. Only comment
     * and commentByReply pass it on; the repost calls do not.
     */
    private var uploadedPicId: String? = null
    /**
     * Starts at -1. sendByType acts only on 2, 3, 4 and 6; 4 is also the reply case in
     * cancelReplyComment and onSendFinished.
     */
    private var ideaType: Int = -1
    /**
     * The values "2" and "3" make a non-empty originStatusId the send target. The value is also
     * passed to the comment APIs and to getCommentId.
     */
    private var commentType: String = "0"
    private var content: String = ""
    private var originStatusId: String? = ""
    private var draftCount: Int = -1
    private var marketType: String = ""
    private var emojiName: String = ""
    private val selectedImgList: MutableList<ImageInfo> = mutableListOf()
    /**
     * Maps each stock keyword as it appears in the edit text to the form sent to the server.
     * bindStockInfoToEdit fills it, sendByType reads it and saveDraft stores it.
     */
    private val stockSendMap: ArrayMap<String, String> = ArrayMap()
    /**
     * saveDraft writes the draft under whatever key this holds at that moment.
     */
    private var resumeContentHash: String = ""
    private val bindStockInfoToEditLiveData: MutableLiveData<StockModel> = MutableLiveData()
    /**
     * Fixed at 140 characters, because no setter exists.
     */
    private var maxLength: Int = 140
    private var isCommentEnabled: Boolean = true
    private var isRetweetEnabled: Boolean = true
    private var editHint: String = ""
    private var isMissionPointEnabled: Boolean = true
    private var commentTemplateType: String = "0"
    private var gioFrom: String = ""
    private val commentTemplateList: MutableList<CommentTemplate> = mutableListOf()
    /**
     * Carries the target status id, the returned status and the type, which is always 2 on both
     * repost paths.
     */
    private val postSuccessLiveDataByStatus: TripleLiveData<String, Status, Int> = TripleLiveData()
    /**
     * Carries the returned comment and a type: 3 for a new comment, 4 for a reply.
     */
    private val postSuccessLiveDataByComment: DoubleLiveData<Comment, Int> = DoubleLiveData()

    /**
     * Built on first use with the application context rather than an activity. It is protected so
     * subclasses share the same cache.
     */
    protected val postDraftUtils: PostDraftCache by lazy {
        Logger.info("acan", "初始化DraftUtils")
        PostDraftCache(HsApplication.getInstance())
    }

    /**
     * Created lazily on the first image upload, on the activity current at that time, as a
     * dialog's window needs an activity's token.
     */
    private val loadingDialog: Dialog by lazy { createLoadingDialog() }

    // endregion

    // region 数据设置方法

    fun setCurrentStatus(status: Status?) {
        this.currentStatus = status
    }

    fun setCurrentComment(comment: Comment?) {
        this.currentComment = comment
    }

    fun setCurrentAttitude(attitude: Attitude?) {
        this.currentAttitude = attitude
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setIsCommentEnabled(isCommentEnabled: Boolean) {
        this.isCommentEnabled = isCommentEnabled
    }

    fun setIsRetweetEnabled(isRetweetEnabled: Boolean) {
        this.isRetweetEnabled = isRetweetEnabled
    }

    fun setIsRetweetChecked(isRetweetChecked: Boolean) {
        this.isRetweetChecked = isRetweetChecked
    }

    fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    /**
     * Must be set before saveDraft, which takes its storage key from here.
     */
    fun setMResumeContentHash(resumeContentHash: String) {
        this.resumeContentHash = resumeContentHash
    }

    fun setIdeaType(ideaType: Int) {
        this.ideaType = ideaType
    }

    fun setCommentType(commentType: String) {
        this.commentType = commentType
    }

    fun setOriginStatusId(originStatusId: String?) {
        this.originStatusId = originStatusId
    }

    fun setMarketType(marketType: String) {
        this.marketType = marketType
    }

    fun setEmojiName(emojiName: String) {
        this.emojiName = emojiName
    }

    fun setEditHint(editHint: String) {
        this.editHint = editHint
    }

    fun setGioFrom(gioFrom: String) {
        this.gioFrom = gioFrom
    }

    fun setIsMissionPointEnabled(isMissionPointEnabled: Boolean) {
        this.isMissionPointEnabled = isMissionPointEnabled
    }

    fun setCommentTemplateType(type: String) {
        this.commentTemplateType = type
    }

    fun setDraftCount(count: Int) {
        this.draftCount = count
    }

    // endregion

    // region 数据获取方法

    fun getCurrentStatus(): Status? = currentStatus

    /**
     * Returns the first non-null user, checking the status, then the comment, then the attitude.
     * It returns null when none has a user.
     */
    fun getUser(): ForumUser? {
        currentStatus?.user?.let { return it }
        currentComment?.user?.let { return it }
        currentAttitude?.user?.let { return it }
        return null
    }

    fun getCurrentComment(): Comment? = currentComment

    fun getCurrentAttitude(): Attitude? = currentAttitude

    fun getContent(): String = content

    fun getIsRetweetChecked(): Boolean = isRetweetChecked

    fun isCommentEnabled(): Boolean = isCommentEnabled

    fun isRetweetEnabled(): Boolean = isRetweetEnabled

    fun getBindStockInfoToEditLiveData(): MutableLiveData<StockModel> = bindStockInfoToEditLiveData

    fun getIdeaType(): Int = ideaType

    fun getCommentType(): String = commentType

    fun getDraftCount(): Int = draftCount

    fun getMarketType(): String = marketType

    fun getEmojiName(): String = emojiName

    fun getEditHint(): String = editHint

    fun getMaxLength(): Int = maxLength

    fun getMResumeContentHash(): String = resumeContentHash

    fun getStockInfo(): StockBaseInfo? = stockInfo

    fun setStockInfo(stockInfo: StockBaseInfo?) {
        this.stockInfo = stockInfo
    }

    fun getOriginStatusId(): String? = originStatusId

    fun getCommentTemplateType(): String = commentTemplateType

    fun getCommentTemplateList(): MutableList<CommentTemplate> = commentTemplateList

    /**
     * True only for ideaType 1 or 2.
     */
    fun isReplyMode(): Boolean = ideaType == 1 || ideaType == 2

    fun isMissionPointEnabled(): Boolean = isMissionPointEnabled

    fun isLoading(): Boolean = isLoading

    fun getGioFrom(): String = gioFrom

    fun getSelectedImgList(): MutableList<ImageInfo> = selectedImgList

    fun getStockSendMap(): ArrayMap<String, String> = stockSendMap

    fun getPostSuccessLiveDataByComment(): DoubleLiveData<Comment, Int> = postSuccessLiveDataByComment

    fun getPostSuccessLiveDataByStatus(): TripleLiveData<String, Status, Int> = postSuccessLiveDataByStatus

    // endregion

    // region 业务逻辑

    open fun send(provider: ISendProvider) {
        // Only an empty string counts as no text, so blank text with images still goes on to send.
        val content = provider.getSendText()
        if (content.isEmpty() && selectedImgList.isEmpty()) {
            showToastRes(R.string.weibo_post_text_can_not_be_null)
        } else {
            // Only the first selected image is uploaded. Sending happens inside the upload
            // callback, so a failed compression or upload means nothing is sent.
            if (selectedImgList.isNotEmpty()) {
                // 压缩上传第一张图片
                val imageInfo = selectedImgList[0]
                compressAndUpload(imageInfo.file) {
                    sendByType(provider)
                }
            } else {
                // Clears an id left over from an earlier send that had an image, so a text-only
                // comment does not carry that picture.
                uploadedPicId = null
                sendByType(provider)
            }
        }
    }

    /**
     * Saves nothing once the cache holds 50 drafts. Otherwise it reuses the draft already stored
     * for this comment or status, overwrites its fields and writes it under resumeContentHash.
     */
    fun saveDraft(realText: String) {
        if (postDraftUtils.countDrafts() < 50) {
            var draft = getDraftContent()
            if (draft == null) {
                draft = PostDraftBean.DraftContent()
            }
            draft.ideaType = ideaType
            draft.richText = realText
            val dateText = DateUtil2.formatNow("yyyy-MM-dd HH:mm")
            draft.saveTime = dateText
            // Stores time in tenths of a second; for example, 1,700,000,000,123 ms becomes
            // 17,000,000,001.
            draft.detailSaveTime = System.currentTimeMillis() / 100
            draft.status = currentStatus
            draft.comment = currentComment
            draft.stockSendMap = stockSendMap
            // Any path containing ".gif" is left out, including one such as "a.gif.jpg".
            draft.selImgListPath = getSelectedImgPaths()
            postDraftUtils.putDraft(resumeContentHash, draft)
        }
    }

    /**
     * The key depends on the text, ideaType, status, comment and selected images, so changing any
     * of these produces a different key.
     */
    fun getContentHash(realText: String): String {
        return postDraftUtils.createKey(realText, ideaType, currentStatus, currentComment, selectedImgList)
    }

    fun bindStockInfoToEdit(info: StockBaseInfo?) {
        // Makes no request when info is null, the stock code is empty or the user is not logged
        // in.
        if (info == null || TextUtils.isEmpty(info.stockCode) || LoginStateUtil.isTokenEmpty()) return
        API.get().searchStockKeyword(info.stockCode, info.stockName, info.dataType).launch(
            this,
            { resp, _ ->
                val key = resp.data
                // The map entry is written before the percent escaping below, so the map key keeps
                // the single % while StockModel.keyword gets the escaped form. For example,
                // "50%ETF" is stored as the map key and "50%%ETF" becomes the keyword.
                stockSendMap[key.keywordStr] = key.weiboKeywordStr
                val d = StockModel()
                d.code = key.stockCode
                if (key.keywordStr.contains("%")) {
                    key.keywordStr = key.keywordStr.replace("%", "%%")
                }
                d.keyword = key.keywordStr
                d.setName(key.keyword)
                // Observers of getBindStockInfoToEditLiveData receive the model to insert into the
                // editor.
                bindStockInfoToEditLiveData.setValue(d)
            },
            { e, _ ->
                e.msg?.let { showToast(it) }
            }
        )
    }

    /**
     * The valid comment takes precedence over the valid status. Drafts are removed by the
     * comment's statusId with flag true, or by the status id with flag false. Nothing is removed
     * when neither is valid.
     */
    fun deleteDraft() {
        val comment = getValidComment()
        if (comment != null) {
            postDraftUtils.removeMatching(comment.statusId, true)
        } else {
            val status = getValidStatus()
            if (status != null) {
                postDraftUtils.removeMatching(status.id, false)
            }
        }
    }

    /**
     * Reports only for replies, that is, ideaType 4.
     */
    fun cancelReplyComment() {
        if (ideaType == 4) {
            CommunitySensorManager.reportSecondaryCommentsAmount("回复取消", gioFrom)
        }
    }

    /**
     * Uses the same comment-first order as deleteDraft. For a comment it passes the comment text;
     * for a status it passes an empty text.
     */
    fun getDraftSnapshot(): PostDraftCache.DraftResult? {
        val comment = getValidComment()
        if (comment != null) {
            return postDraftUtils.findDraftResult(comment.statusId, comment.text, true, ideaType)
        } else {
            val status = getValidStatus()
            if (status != null) {
                return postDraftUtils.findDraftResult(status.id, "", false, ideaType)
            }
        }
        return null
    }

    // endregion

    // region 私有方法

    private fun getDraftContent(): PostDraftBean.DraftContent? {
        val comment = getValidComment()
        if (comment != null) {
            return postDraftUtils.findDraft(comment.statusId, true)
        }
        val status = getValidStatus()
        if (status != null) {
            return postDraftUtils.findDraft(status.id, false)
        }
        return null
    }

    private fun getSelectedImgPaths(): ArrayList<String> {
        val paths = ArrayList<String>()
        for (imageInfo in selectedImgList) {
            if (!imageInfo.file.absolutePath.contains(".gif")) {
                paths.add(imageInfo.file.absolutePath)
            }
        }
        return paths
    }

    /**
     * Treated as valid only when it has a non-empty statusId.
     */
    protected fun getValidComment(): Comment? {
        return currentComment?.let { comment ->
            if (!TextUtils.isEmpty(comment.statusId)) comment else null
        }
    }

    protected fun getValidStatus(): Status? {
        return currentStatus?.let { status ->
            if (!TextUtils.isEmpty(status.id)) status else null
        }
    }

    /**
     * Uses whatever activity is current on first use. Touching outside the dialog does not close
     * it.
     */
    private fun createLoadingDialog(): Dialog {
        val dialog = ProgressDialog.createLoadingDialog(
            AppGlobals.getCurrentActivity2(),
            ResourceUtils.getString(R.string.weibo_send_idea_loading)
        )
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    /**
     * 根据类型发送
     */
    private fun sendByType(provider: ISendProvider) {
        var content = provider.getSendText()
        // The provider's canSend flag is read as "also repost" here and in onSendFinished.
        val isRetweet = provider.canSend()

        // Each stock keyword is matched as plain text and only its first occurrence is
        // swapped for the value stored in stockSendMap. The result feeds only the empty-text
        // checks below, because the post methods read provider.getSendText() again.
        for (key in stockSendMap.keys) {
            // replaceFirst treats the key as a regular expression, so keys containing regex
            // characters may not match literally.
            content = content.replaceFirst(key, stockSendMap[key] ?: "")
        }

        // Later rules override earlier ones: the comment's statusId, then the status id, then
        // originStatusId for commentType "2" or "3". For example, comment "A", status "B", origin
        // "C" and type "2" give "C".
        var statusId: String? = ""
        val comment = getValidComment()
        if (comment != null) {
            statusId = comment.statusId
        }
        val status = getValidStatus()
        if (status != null) {
            statusId = status.id
        }
        if (!TextUtils.isEmpty(originStatusId) && (commentType == "2" || commentType == "3")) {
            statusId = originStatusId
        }

        // The empty-text check applies only to repost paths, because a plain comment may carry
        // just an image. ideaType 2 sends only when canSend is true.
        when (ideaType) {
            2 -> {
                if (isRetweet) {
                    if (TextUtils.isEmpty(content)) {
                        showToastRes(R.string.weibo_post_text_can_not_be_null)
                    } else {
                        postAndRetweetComment(statusId, provider)
                    }
                }
            }
            3 -> {
                if (isRetweet) {
                    if (TextUtils.isEmpty(content)) {
                        showToastRes(R.string.weibo_post_text_can_not_be_null)
                    } else {
                        postAndRetweetComment(statusId, provider)
                    }
                } else {
                    postComment(statusId, provider)
                }
            }
            4 -> {
                // Uses currentComment directly, without the statusId check, and reposts to its
                // statusId with its id as the reply target. Nothing is sent when it is null.
                val comment2 = currentComment
                if (comment2 != null) {
                    if (isRetweet) {
                        if (TextUtils.isEmpty(content)) {
                            showToastRes(R.string.weibo_post_text_can_not_be_null)
                        } else {
                            postAndRetweetReply(comment2.statusId, comment2.id, provider)
                        }
                    } else {
                        replyComments(comment2, provider)
                    }
                }
            }
            6 -> {
                val attitude = currentAttitude
                if (attitude != null) {
                    // The id of the comment the attitude belongs to takes precedence over the
                    // attitude's own statusId.
                    val statusIdValue = attitude.comment?.statusId ?: attitude.statusId
                    if (isRetweet) {
                        if (TextUtils.isEmpty(content)) {
                            showToastRes(R.string.weibo_post_text_can_not_be_null)
                        } else {
                            postAndRetweetComment(statusIdValue, provider)
                        }
                    } else {
                        postComment(statusIdValue, provider)
                    }
                }
            }
        }
    }

    /**
     * 发微博并转发评论
     */
    private fun postAndRetweetComment(id: String?, sendProvider: ISendProvider) {
        // Nothing is sent when the target id is null.
        id?.let {
            Logger.debug("WeiboToastInfo", "onDataRefresh----comment---是否同时转发----" + sendProvider.canSend())
            var content = sendProvider.getSendText()
            // For example, editHint "@a" and text "hi" give "@a hi".
            if (isRetweetChecked && currentAttitude != null) {
                content = "$editHint $content"
            }
            API.get().repost(content, it, "", "", 1, null).launch(
                this,
                { resp, _ ->
                    notifyStatusSuccess(it, resp.data)
                    onSendFinished(sendProvider)
                },
                { e, _ ->
                    notifySendError(e.code, e.msg)
                }
            )
        }
    }

    /**
     * 发微博并转发回复
     */
    private fun postAndRetweetReply(id: String?, cid: String, sendProvider: ISendProvider) {
        id?.let {
            Logger.debug("WeiboToastInfo", "onDataRefresh----comment---是否同时转发----" + sendProvider.canSend())
            var content = sendProvider.getSendText()
            if (isRetweetChecked && currentAttitude != null) {
                content = "$editHint $content"
            }
            // Passes cid, the replied comment's id, so the server both reposts and replies. Unlike
            // postAndRetweetComment, this path also reports mission points.
            API.get().repostAndReply(content, it, "", "", cid, 2, 1).launch(
                this,
                { resp, _ ->
                    val status = resp.data
                    notifyStatusSuccess(it, status)
                    reportMissionPoint(status.missionId)
                    onSendFinished(sendProvider)
                },
                { e, _ ->
                    notifySendError(e.code, e.msg)
                }
            )
        }
    }

    /**
     * 发表评论
     */
    private fun postComment(id: String?, sendProvider: ISendProvider) {
        id?.let {
            val rawText = sendProvider.getSendText()
            // Trimmed by removing all characters up to and including the space; used only as a
            // fallback when sendText is empty.
            val text = rawText.trim { it <= ' ' }
            var sendText = sendProvider.getSendText()
            if (isRetweetChecked && currentAttitude != null) {
                sendText = "$editHint $sendText"
            }
            // Prefers the possibly prefixed sendText, and falls back to the trimmed raw text when
            // it is empty.
            val commentContent = if (!TextUtils.isEmpty(sendText)) sendText else text
            API.get().comment(commentContent, it, commentType, uploadedPicId, emojiName).launch(
                this,
                { resp, _ ->
                    EventBus.getDefault().post(PostCallbackBean(true, "post_comment"))
                    val comment = resp.data
                    notifyCommentSuccess(comment, 3)
                    reportMissionPoint(comment.missionId)
                    onSendFinished(sendProvider)
                },
                { e, _ ->
                    EventBus.getDefault().post(PostCallbackBean(false, "post_comment", PostResponse(e.code, e.msg)))
                    notifySendError(e.code, e.msg)
                }
            )
        }
    }

    /**
     * 回复微博评论
     */
    private fun replyComments(comment: Comment?, sendProvider: ISendProvider) {
        if (comment == null) return
        // The first id comes from getCommentId with commentType, and the second is the replied
        // comment's own id.
        API.get().commentByReply(
                sendProvider.getSendText(),
                comment.getCommentId(commentType), comment.id, commentType, uploadedPicId, emojiName
            ).launch(
            this,
            { resp, _ ->
                val comment2 = resp.data
                // Type 4 tells observers this is a reply, not a new comment.
                notifyCommentSuccess(comment2, 4)
                reportMissionPoint(comment2.missionId)
                onSendFinished(sendProvider)
            },
            { e, _ ->
                notifySendError(e.code, e.msg)
            }
        )
    }

    /**
     * Does nothing when mission points are disabled; otherwise it builds a new provider for each
     * report.
     */
    private fun reportMissionPoint(missionId: String?) {
        if (isMissionPointEnabled) {
            val missionPointProvider = MissionPointProvider()
            missionPointProvider.showCurrentActPoint(false)
            missionPointProvider.loadMissionInfo(missionId, true)
        }
    }

    /**
     * 发送成功通知
     */
    private fun notifyStatusSuccess(tempId: String, status: Status) {
        dismissLoading()
        // The type is always 2 for results that return a status.
        postSuccessLiveDataByStatus.update(tempId, status, 2)
    }

    private fun notifyCommentSuccess(comment: Comment, postType: Int) {
        dismissLoading()
        postSuccessLiveDataByComment.update(comment, postType)
    }

    /**
     * Every failure is reported to analytics. A toast is shown only when msg is not null and the
     * code is not 10018, 10019 or -1.
     */
    private fun notifySendError(code: String?, msg: String?) {
        CommunitySensorManager.reportCommentResult("发送失败", msg ?: "", "")
        dismissLoading()
        if (code != "10018" && code != "10019" && code != "-1") {
            msg?.let { showToast(it) }
        }
    }

    private fun onSendFinished(provider: ISendProvider) {
        // Always passes currentStatus, even on comment and attitude paths.
        CommunityGrowingioManager.postComment(currentStatus, commentType)

        // Becomes "转发成功" when the provider reports a repost and "取消" otherwise; reply reports use
        // a separate event that does not use it.
        val actResult = if (provider.canSend()) "转发成功" else "取消"
        if (ideaType == 4) {
            CommunitySensorManager.reportSecondaryCommentsAmount("回复成功", gioFrom)
        } else {
            CommunitySensorManager.reportCommentResult("发送成功", "", actResult)
        }
    }

    /**
     * 压缩并上传图片，gif 不压缩直接上传
     */
    private fun compressAndUpload(imageFile: File?, onUploadSuccess: () -> Unit) {
        // A null file shows a toast before the dialog opens, so there is nothing to close.
        val compressedFile = imageFile
        if (compressedFile == null) {
            showToast("图片上传失败")
            return
        }

        // The timer closes the dialog after 20 s whether or not the upload has finished. A second
        // dismiss after a normal finish does no harm.
        loadingDialog.show()
        // 超时自动关闭加载框
        HandlerUtil.postDelayed({ loadingDialog.dismiss() }, 20000L)

        // The suffix check is case-sensitive, so ".GIF" files are compressed.
        if (compressedFile.path.endsWith(".gif")) {
            uploadPicture(compressedFile, onUploadSuccess)
            return
        }
        // The compressed copy is written to the default image cache directory and then uploaded.
        ImageCompressor.with(AppGlobals.getApplication())
            .load(compressedFile.path)
            .ignoreBy(100)
            .setTargetDir(FileCacheUtils.getDefaultImageCacheDir())
            .setCompressListener(object : CompressListener {
                override fun onSuccess(file: File) {
                    Logger.debug("postComment", " Luban---onSuccess-----")
                    uploadPicture(file, onUploadSuccess)
                }

                override fun onError(e: Throwable) {
                    Logger.debug("postComment", " Luban---onError-----$e")
                    // Closes the dialog and stops here, so the comment is not sent.
                    dismissLoading()
                    showToast("图片上传失败")
                }

                override fun onStart() {
                    Logger.debug("postComment", " Luban---onStart-----")
                }
            })
            .launch()
    }

    /**
     * The send continues only when the result and its data are both non-null; otherwise it stops,
     * and the dialog closes only when the 20-second timer fires.
     */
    private fun uploadPicture(file: File, onUploadSuccess: () -> Unit) {
        WeiboApi.uploadPicWithProgress(
            file.path, file,
            object : JsonResponseCallback<PostImgResultBean?>() {
                override fun onResult(result: PostImgResultBean?) {
                    Logger.debug("postComment", " uploadPic---onResponseOK-----")
                    result?.data?.let { data ->
                        uploadedPicId = data.picId
                        onUploadSuccess()
                    }
                }

                // Uses the same toast suppression as notifySendError, but does not report to
                // analytics.
                override fun logError(code: String, msg: String, e: Exception?) {
                    Logger.debug("postComment", " uploadPic---onTroubleError-----$msg")
                    dismissLoading()
                    if (code != "10018" && code != "10019" && code != "-1") {
                        showToast(msg)
                    }
                }
            }, null
        )
    }

    /**
     * If no upload has happened yet, this first creates the lazy dialog on the current activity
     * and then dismisses it.
     */
    private fun dismissLoading() {
        loadingDialog.dismiss()
    }

    private fun showToast(text: String) {
        ToastUtil.showShortText(text)
    }

    private fun showToastRes(resId: Int) {
        ToastUtil.showShortText(ResourceUtils.getString(resId))
    }

    // endregion
}
