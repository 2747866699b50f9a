/*
 * Drives the third-party layout of a feed card, showing a cover, a name and source text. Tapping
 * play opens the bean's play URL through the router instead of playing inline. Because nothing
 * plays in place, isPlaying always returns false and the lifecycle calls do nothing.
 */
package com.dordevo.feed.view.video

import androidx.core.view.isVisible
import com.dordevo.feed.R
import com.dordevo.platformcomm.platform.bean.VideoProgressInfo
import com.dordevo.platformcomm.platform.bean.VideoThirdBean
import com.draledor.common.tools.ResourceUtils
import app.feed.binding.FeedVideoBinding
import com.bumptech.glide.Glide
import router.ProviderHub

class VideoFeedViewThird(
    private val feedView: VideoFeedView,
    private val binding: FeedVideoBinding = feedView.binding
) : IVideoFeedView {
    private fun getBean(): VideoThirdBean? {
        return feedView.getBean()
    }


    init {
        binding.thirdDeleteButton.setOnClickListener { feedView.onDeleteClick() }
    }


    override fun init(isFeedShow: Boolean) {
        val bean = getBean()
        binding.thirdDeleteButton.isVisible = !isFeedShow
        // The bean is captured when init runs, so a tap opens the URL of the bean from the latest
        // init. Outside the feed, taps are ignored.
        binding.thirdPlayButton.setOnClickListener {
            if (!isFeedShow) return@setOnClickListener
            feedView.gioPlayClick()
            bean?.apply {
                thirdPlayUrl?.let { ProviderHub.openLiveUrl(feedView.context, it) }
            }

        }
        binding.thirdNameText.text = bean?.thirdName
        binding.thirdSourceText.text =
            ResourceUtils.getFormattedString(R.string.weibo_source_format, bean?.sourceTypeDesc)
        // Placeholder and error share the default cover, so a missing or failing image still shows
        // it.
        Glide.with(feedView)
            .load(bean?.thirdImage)
            .placeholder(R.drawable.wb_live_default_cover)
            .error(R.drawable.wb_live_default_cover)
            .into(binding.thirdCover)

        // Only the cover is resized here; a missing bean falls back to landscape sizing.
        IVideoFeedView.getVideoSize(getBean()?.isLandscape ?: true) { width, height ->
            val cover = binding.thirdCover
            cover.layoutParams.width = width
            cover.layoutParams.height = height
            cover.requestLayout()
        }
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun onActivityResult(event: VideoProgressInfo) {
    }

    override fun onDestroy() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }
}
