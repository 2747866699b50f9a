/*
 * Drives the original-video layout of a feed card: it sizes the player, sets its cover and starts
 * inline playback when play is tapped in feed mode. Tapping play hides the button and hands the
 * player a PlayerCallback. That callback supplies the playback model and sends full-screen taps to
 * a rating page, opened with the bean as JSON and the current playback time. The play button's
 * visibility marks whether playback has started, and onResume relies on this. Progress coming back
 * from the full-screen page is applied only when its status id matches this card's bean.
 */
package com.dordevo.feed.view.video

import android.graphics.BitmapFactory
import androidx.core.view.isVisible
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.VideoPlaybackState
import com.dordevo.platformcomm.platform.bean.VideoProgressInfo
import com.tencent.liteav.demo.play.FeedPlayerView
import app.feed.binding.FeedVideoBinding
import app.log.Logger
import common.json.JsonParser
import router.ProviderHub

class VideoFeedViewOrigin(
    private val feedView: VideoFeedView,
    private val binding: FeedVideoBinding = feedView.binding
) : IVideoFeedView {


    init {
        binding.originDeleteButton.setOnClickListener {
            feedView.onDeleteClick()
        }
    }

    /**
     * Read through the card on each access, so it follows the bean last passed to
     * VideoFeedView.init.
     */
    private val originBean: VideoOriginBean?
        get() = feedView.getBean()

    override fun init(isFeedShow: Boolean) {
        // Outside the feed the delete button shows and taps on play are ignored.
        binding.originDeleteButton.isVisible = !isFeedShow
        val playerLayout = binding.playerView
        binding.originPlayButton.setOnClickListener {
            if (!isFeedShow) return@setOnClickListener
            playVideo()
        }
        // Resets the player to its idle look with the play button showing, since this handler is
        // reused for each new bean.
        binding.originPlayButton.isVisible = true
        playerLayout.revertUI()
        playerLayout.showBackground()

        // A missing bean falls back to landscape sizing.
        IVideoFeedView.getVideoSize(originBean?.isLandscape ?: true) { width, height ->
            playerLayout.layoutParams.width = width
            playerLayout.layoutParams.height = height
            playerLayout.requestLayout()
        }

        originBean?.run {
            val cover = thumbnail
            // Remote URLs are passed to the player as strings; anything else is treated as a local
            // file path and decoded to a bitmap.
            if (cover.startsWith("http://") || cover.startsWith("https://")) {
                playerLayout.setCoverImage(cover)
            } else {
                playerLayout.setCoverImage(BitmapFactory.decodeFile(thumbnail))
            }
        }
    }

    override fun isPlaying(): Boolean = binding.playerView.getPlayerState() == 1

    override fun onActivityResult(event: VideoProgressInfo) {
        val resultId = event.bean?.statusId
        // Progress is applied only to the card whose status id matches the event. The progress
        // value is truncated to Int.
        if (resultId == originBean?.statusId) {
            val progress = event.progress
            binding.playerView.onActResultFromFullFrag(progress.toInt())

        } else {
            Logger.info(
                VideoFeedView::class.simpleName,
                "id不匹配 【${event.bean?.statusId}】 - 【${originBean?.statusId}】"
            )
        }


    }

    override fun onDestroy() {
        Logger.info(VideoFeedViewOrigin::class.simpleName, "onDestroy()")
        binding.playerView.onDestroy()
    }

    override fun onPause() {
        Logger.info(VideoFeedViewOrigin::class.simpleName, "onPause()")
        // The player is paused only when its state reports playing; the vod listener is released
        // either way.
        if (isPlaying()) {
            binding.playerView.onPause()
        }
        binding.playerView.releaseVodListener()
    }

    override fun onResume() {
        // A visible play button means playback never started here, so there is nothing to resume.
        if (binding.originPlayButton.isVisible) return
        Logger.info(VideoFeedViewOrigin::class.simpleName,"onResume()")
        binding.playerView.onResumeWithManualPause()
    }


    private fun playVideo() {
        // Reports the click and asks the owner to pause other videos before this one starts.
        feedView.gioPlayClick()
        feedView.beforeVideoPlayEvent()
        originBean?.let {
            binding.originPlayButton.isVisible = false
            binding.playerView.play(PlayerCallback(it, this))
        }
    }


    private fun jumpToFullScreen() {
        Logger.info(VideoFeedView::class.simpleName, " ---> 跳转全屏播放，进度  ${binding.playerView.getPlaybackTime()}")
        ProviderHub.getCommunityProvider().openRatingPage(
            feedView.context,
            JsonParser.toJsonString(originBean),
            binding.playerView.getPlaybackTime()
        )
    }


    class PlayerCallback(
        private val bean: VideoOriginBean,
        private val origin: VideoFeedViewOrigin
    ) : FeedPlayerView.IFeedPlayerView {
        override fun beforePlayerViewOnResume() {
            if (origin.binding.originPlayButton.isVisible) {
                origin.binding.originPlayButton.isVisible = false
            }
            origin.feedView.beforeVideoPlayEvent()
        }

        /**
         * When no player model is stored, a fresh state is built with only the bean's path as its
         * URL.
         */
        override fun getPlayerModel(): VideoPlaybackState =
            bean.playerModel ?: VideoPlaybackState().apply { url = bean.path }

        override fun onFullScreenClick() {
            origin.jumpToFullScreen()
        }

    }
}
