/*
 * Keeps one placeholder post for a video post that is being published, built from the draft and
 * the video metadata, and keeps feed lists in step with it. create or createLongText builds the
 * placeholder and posts an event carrying it, while confirmSuccess or submitDraft clears it and
 * posts a success or error event. Listeners pass these events to updateAdapter, which either
 * removes every placeholder from the list or puts the current one at the top, then refreshes the
 * adapter. refreshStatusList puts the placeholder back after a refresh, so the newly loaded list
 * still shows it. All state lives in one shared instance.
 */
package com.dordevo.feed.utils

import com.dordevo.feed.base.BaseFeedFragAdapter
import com.dordevo.platformcomm.platform.bean.PostDraftBean
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.draledor.stock.config.AppSession
import common.json.JsonParser
import org.greenrobot.eventbus.EventBus
import router.ProviderHub

/**
 * The private constructor means the only instance is the one SingleHolder creates and getInstance
 * returns.
 */
class VideoFakeStatusUtils private constructor() {
    private object SingleHolder {
        private val holderUtils = VideoFakeStatusUtils()
        fun getHolder(): VideoFakeStatusUtils {
            return holderUtils
        }

    }

    companion object {
        @JvmStatic
        fun getInstance(): VideoFakeStatusUtils {
            return sharedInstance
        }

        private val sharedInstance = SingleHolder.getHolder()

        /** 处理列表假数据（仅对刷新操作而言）*/
        @JvmStatic
        fun refreshStatusList(isRefresh: Boolean, datas: MutableList<Status>?) {
            // Load-more pages and the case with no current placeholder leave the list untouched.
            if (!isRefresh || sharedInstance.getCurrentStatus() == null) {
                return
            }
            prependFakeStatus(datas)
        }

        /** 添加假数据 */
        private fun prependFakeStatus(datas: MutableList<Status>?) {
            if (datas == null) {
                return
            }
            // Old placeholders are removed first, so repeated calls leave at most one, at index 0.
            removeFakeStatuses(datas)
            sharedInstance.getCurrentStatus()?.let {
                datas.add(0, it)
            }

        }

        /** 处理列表假数据（事件回调后需要做的操作）*/
        @JvmStatic
        fun updateAdapter(adapter: BaseFeedFragAdapter?, datas: MutableList<Status>?, event: VideoFakeAddEvent?) {
            if (adapter == null || event == null) {
                return
            }
            when {
                // Success and error both remove the placeholder, and an event with neither flag,
                // such as the one create posts, inserts the current one.
                event.isSuccess == true -> {
                    removeFakeStatuses(datas)
                }
                event.isError == true -> {
                    removeFakeStatuses(datas)
                }
                else                   -> {
                    prependFakeStatus(datas)
                }
            }
            // The adapter is refreshed in all three branches.
            adapter.updateList(datas)
        }

        /** 删除所有假数据 */
        private fun removeFakeStatuses(datas: MutableList<Status>?) {
            if (datas == null) {
                return
            }
            // Matching is by type, so every VideoFakeStatus is removed, not only the current
            // instance.
            datas.removeAll { it is VideoFakeStatus }
        }
    }

    /** 加工后的草稿数据 */
    private var draftBean: PostDraftBean.DraftContent? = null
    /** 当前假数据 */
    private var currentStatus: VideoFakeStatus? = null
    /** 草稿哈希 */
    private var contentHash: String? = null
    /** 当前模式 */
    private var longTextMode: Boolean = false

    private fun clearCurrentStatus() {
        currentStatus = null
    }

    /**
     * Joins the long-text parts that come after the title, skipping null parts and parts starting
     * with the rich image, video or deep-share markers, then strips HTML. For example, ["T", "a",
     * "RichImage=x", "b"] joins to "ab" before stripping.
     */
    private fun buildLongTextContent(array: Array<String?>): String {
        val builder = StringBuilder()
        array.forEachIndexed { index, part ->
            if (part == null) {
                return@forEachIndexed
            }
            if (index == 0) {
                // 第一项为标题
                return@forEachIndexed
            } else if (part.startsWith("RichImage=")
                || part.startsWith("RichVideo=")
                || part.startsWith("rich_deep_share_flag=")) {
                return@forEachIndexed
            }
            builder.append(part)
        }
        return EditTextUtils.stripHtml(builder.toString())
    }

    private fun buildTopicTags(draftBean: PostDraftBean.DraftContent): ArrayList<Status.TagV2Objects> {
        val list = arrayListOf<Status.TagV2Objects>()
        // A null or empty topic gives an empty list rather than null.
        if (draftBean.topic.isNullOrEmpty()) {
            return list
        }
        val tags = Status.TagV2Objects()
        tags.type = "topic"
        val topic = Status.TopicObejct()
        topic.title = draftBean.topic
        // The topic object is stored as a JSON string inside the tag.
        tags.`object` = JsonParser.toJsonString(topic)
        list.add(tags)
        return list
    }

    private fun buildVideoList(videoBean: VideoOriginBean):List<Status.VideoStatus>{
        val result = Status.VideoStatus()
        result.coverImg = videoBean.thumbnail
        // Dimensions are stored as text, so a width of 720 becomes "720".
        result.width = videoBean.width.toString()
        result.height = videoBean.height.toString()
        return arrayListOf(result)
    }


    /** 图文模式 */
    fun create(contentHash: String?, draftBean: PostDraftBean.DraftContent, videoBean: VideoOriginBean) {
        // The hash and draft are kept for submitDraft, and longTextMode chooses which provider
        // call it makes.
        this.contentHash = contentHash
        this.draftBean = draftBean
        this.longTextMode = false

        currentStatus = VideoFakeStatus().apply {
            isLongText = false
            user = AppSession.forumUser
            text = draftBean.richText
            videos = buildVideoList(videoBean)
            tagV2Objects = buildTopicTags(draftBean)
        }
        // The event carries neither flag, so updateAdapter inserts this placeholder into lists.
        EventBus.getDefault().post(VideoFakeAddEvent(fakeStatus = getCurrentStatus()))
    }

    /** 长文模式 */
    fun createLongText(contentHash: String?, draftBean: PostDraftBean.DraftContent, videoBean: VideoOriginBean) {
        this.contentHash = contentHash
        this.draftBean = draftBean
        this.longTextMode = true

        currentStatus = VideoFakeStatus().apply {
            isLongText = true
            user = AppSession.forumUser
            val specialColumnObject = Status.SpecialColumnObject()
            // When there are no long-text parts, the column object keeps its default title and
            // content. Otherwise part 0 becomes the title and the remaining parts build the
            // content.
            draftBean.longTextEdit?.let {
                if (it.isNotEmpty()) {
                    specialColumnObject.title = it[0]
                    specialColumnObject.content = buildLongTextContent(it)
                }
            }

            this.specialColumnObject = specialColumnObject
            videos = buildVideoList(videoBean)
            tagV2Objects = buildTopicTags(draftBean)
        }
        EventBus.getDefault().post(VideoFakeAddEvent(fakeStatus = getCurrentStatus()))
    }

    /**
     * Stores the draft through the post provider, then drops the placeholder with an error event
     * so lists remove it. It relies on create or createLongText having run first, because
     * otherwise the draft and hash are still null.
     */
    fun submitDraft() {
        val json = JsonParser.toJsonString(draftBean)
        val provider = ProviderHub.getPostProvider()
        // Long-text drafts go to saveDraft and others go to updateDraft, both under the same hash.
        if (longTextMode) {
            provider.saveDraft(contentHash, json)
        } else {
            provider.updateDraft(contentHash, json)
        }
        clearCurrentStatus()
        EventBus.getDefault().post(VideoFakeAddEvent(isError = true))
    }

    fun getCurrentStatus():VideoFakeStatus?{
        return currentStatus
    }

    /**
     * Clears the placeholder and posts a success event, which makes updateAdapter remove it from
     * lists. The stored draft and hash are left as they are.
     */
    fun confirmSuccess() {
        clearCurrentStatus()
        EventBus.getDefault().post(VideoFakeAddEvent(isSuccess = true))
    }

}
