/*
 * Binds the video and special-column views of one status. bindSpecialColumn fills a long-text
 * card's title and expandable content, then calls deal for the embedded player. deal hands the
 * first video to an origin or third-party bean, chosen by sourceType. dealFake draws a placeholder
 * card for a VideoFakeStatus, where every tap on the card only shows a pending toast.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import com.dordevo.feed.R
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.utils.VideoFakeStatus
import com.dordevo.feed.view.video.IVideoFeedView
import com.dordevo.feed.view.video.VideoFeedView
import com.dordevo.parse.WeiboContentTextUtils
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.draledor.common.tools.ToastUtil
import app.feed.binding.SpecialCardBinding
import app.feed.binding.VideoFeedCardBinding
import com.bumptech.glide.Glide
import router.ProviderHub
import adapter.ItemViewHolder

class VideoViewFeedParseEntity(val status: Status) {

    /**
     * A missing status or a blank width or height counts as landscape. For example, width "1280"
     * and height "720" give true, while equal sizes give false. toInt throws on non-numeric text.
     */
    private fun isLandscape(videoStatus: Status.VideoStatus?): Boolean {
        return if (videoStatus == null || videoStatus.width.isNullOrEmpty() || videoStatus.height.isNullOrEmpty()) {
            true
        } else videoStatus.width.toInt() > videoStatus.height.toInt()
    }

    private fun bindVideo(videoView: VideoFeedView, status: Status) {
        // Only the first video is used; a null or empty list hides the player.
        val tempVideoStatus: Status.VideoStatus? = if (status.videos.isNullOrEmpty()) {
            null
        } else {
            status.videos[0]
        }
        if (tempVideoStatus != null) {
            videoView.visibility = View.VISIBLE
            // sourceType "1" takes the origin path, which carries the status id and a playable
            // path; any other value, including null, takes the third-party path.
            if ("1" == tempVideoStatus.sourceType) {
                bindOriginVideo(videoView, status, tempVideoStatus)
            } else {
                bindThirdVideo(videoView, tempVideoStatus)
            }
        } else {
            videoView.visibility = View.GONE
        }
    }

    private fun bindOriginVideo(videoView: VideoFeedView, status: Status, videoStatus: Status.VideoStatus) {
        val videoData = VideoOriginBean()
        // Null fields become empty strings before the bean reaches the player.
        videoData.statusId = status.id ?: ""
        videoData.name = videoStatus.name ?: ""
        videoData.thumbnail = videoStatus.coverImg ?: ""
        videoData.path = videoStatus.url ?: ""
        videoData.isLandscape = isLandscape(videoStatus)
        videoData.playerModel = videoStatus.playerModel
        videoView.init(videoData, true)
    }

    private fun bindThirdVideo(videoView: VideoFeedView, videoStatus: Status.VideoStatus) {
        val thirdData = VideoThirdBean()
        thirdData.thirdName = videoStatus.name ?: ""
        thirdData.thirdImage = videoStatus.coverImg ?: ""
        thirdData.thirdPlayUrl = videoStatus.thirdPlayUrl ?: ""
        thirdData.thirdDetailUrl = videoStatus.thirdDetailUrl ?: ""
        thirdData.sourceType = videoStatus.sourceType ?: ""
        thirdData.isLandscape = isLandscape(videoStatus)
        // Only "2" and "3" get a fixed label; any other source type leaves the description empty.
        thirdData.sourceTypeDesc = when {
            "2" == videoStatus.sourceType -> "BiliBili"
            "3" == videoStatus.sourceType -> "腾讯视频"
            else -> ""
        }
        videoView.init(thirdData, true)
    }

    fun deal(videoView: VideoFeedView) {
        bindVideo(videoView, status)
    }

    fun dealFake(helper: ItemViewHolder) {
        // Any other status type leaves the holder untouched.
        if (status !is VideoFakeStatus) {
            return
        }
        val binding = SpecialCardBinding.bind(helper.itemView)
        binding.root.setOnClickListener { showPendingToast(it) }
        // The card's context must be an Activity, or this cast throws.
        val activity = binding.root.context as Activity
        val isLongText = status.isLongText
        if (isLongText) {
            binding.specialLayout.visibility = View.VISIBLE
            val builder = ProviderHub.getWeiboHelper().buildWeiboText(activity, status.specialColumnObject.title, false)
            binding.specialTitle.text = builder
            FeedStatusRenderer.setExpandableText(binding.specialContent, status.specialColumnObject.content) { formatLongText(activity, binding, this, helper, it) }
        } else {
            binding.specialLayout.visibility = View.GONE
        }
        // Unlike isLandscape, there is no fallback here, so a fake status needs at least one video
        // with numeric width and height.
        val videoStatus = (status as VideoFakeStatus).videos[0] as Status.VideoStatus
        val landscape = videoStatus.width.toInt() > videoStatus.height.toInt()
        // getVideoSize works out the size from the orientation and returns it through the
        // callback, which writes it into the card's layout params.
        IVideoFeedView.getVideoSize(landscape) { width, height -> setVideoSize(binding, width, height) }
        Glide.with(binding.ivCover).load(videoStatus.coverImg).into(binding.ivCover)
    }

    private fun formatLongText(activity: Activity, specialBinding: SpecialCardBinding, helper: VideoViewFeedParseEntity, holder: ItemViewHolder, text: CharSequence): SpannableStringBuilder? {
        // Long-text formatting passes mode 0 and no owner, while formatSpecialContent forwards the
        // caller's mode and owner.
        return WeiboContentTextUtils.getWeiboContent(text.toString(), activity, specialBinding.specialContent, helper.status, false, holder.position, 0, null, null, false, null, null)
    }

    private fun setVideoSize(specialBinding: SpecialCardBinding, width: Int, height: Int) {
        val cardView = specialBinding.cardView
        val videoParam = cardView.layoutParams
        videoParam.width = width
        videoParam.height = height
    }


    fun bindSpecialColumn(helper: ItemViewHolder?, weiboMode: Int, adapterOwner: IBaseFeedAdapterOwner?, isRetweet: Boolean) {
        if (helper == null) return
        // A holder without the long-text core layout is left unchanged.
        val view: View = helper.findView<View>(R.id.layout_post_video_long_text_core) ?: return
        val binding = VideoFeedCardBinding.bind(view)
        val layoutOfSpecial = binding.root
        val mSpecialColumnObject = status.specialColumnObject
        // When the column is null, the layout keeps whatever visibility it had.
        if (mSpecialColumnObject != null) {
            layoutOfSpecial.visibility = View.VISIBLE
            val activity = binding.root.context as Activity
            // A repost gets the badge title from RetweetSpanHelper; special-column feed mode shows
            // the raw title; every other mode builds the text with the column's own
            // isSpecialColumn flag.
            val title: CharSequence = if (isRetweet) {
                RetweetSpanHelper.createSpanTitle(status, activity, binding.specialTitle, helper.position, weiboMode, adapterOwner)
            } else if (weiboMode == WeiboMode.MODE_FEED_SPECIAL_COLUMN.value) {
                status.specialColumnObject.title
            } else {
                ProviderHub.getWeiboHelper().buildWeiboText(activity, status.specialColumnObject.title, status.specialColumnObject.isSpecialColumn)
            }
            binding.specialTitle.text = title
            // Empty or null content hides the content view, so no expandable text is set up for
            // it.
            if (TextUtils.isEmpty(status.specialColumnObject.content)) {
                binding.specialContent.visibility = View.GONE
            } else {
                binding.specialContent.visibility = View.VISIBLE
                FeedStatusRenderer.setExpandableText(binding.specialContent, status.specialColumnObject.content) { formatSpecialContent(activity, binding, this, helper, weiboMode, adapterOwner, it) }
            }
            val videoFeedView = binding.feedVideoView
            // The owner is assigned before deal initialises the player.
            videoFeedView.gioOwner = adapterOwner
            deal(videoFeedView)
        }
    }

    private fun formatSpecialContent(activity: Activity, videoBinding: VideoFeedCardBinding, helper: VideoViewFeedParseEntity, holder: ItemViewHolder, weiboMode: Int, adapterOwner: IBaseFeedAdapterOwner?, text: CharSequence): SpannableStringBuilder? {
        return WeiboContentTextUtils.getWeiboContent(text.toString(), activity, videoBinding.specialContent, helper.status, false, holder.position, weiboMode, null, null, false, null, adapterOwner)
    }

    companion object {

        /**
         * The companion keeps the toast in one private place that the card's click lambda can
         * reach.
         */
        private fun showPendingToast(view: View) {
            ToastUtil.showShortText("发布中，请稍候。。")
        }
    }

}
