/*
 * Shows one video full screen on a player view, starting from a progress value handed in through
 * the fragment arguments and handing the playback time back when the page closes. The static start
 * builds a full-screen activity host with the bean and progress in a bundle, and
 * applyVideoArguments reads them back into the view model, then either requests landscape or sets
 * up the player and plays. The player callback seeks to the stored progress the first time event
 * 2003 arrives, using the view model flag so it happens once. exitPage posts a VideoProgressInfo
 * on the EventBus before finishing the activity.
 */
package com.draledor.stock.weibo.common.video

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import app.binding5.FragmentVideoFullPlayBinding
import app.live.binding.LivePlayerBinding
import app.log.Logger
import com.dordevo.community.R
import com.dordevo.platformcomm.platform.bean.VideoInfo2
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.dordevo.platformcomm.platform.bean.VideoProgressInfo
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.BaseFragment
import com.tencent.liteav.demo.play.AbstractOnSuperPlayerViewCallback
import com.tencent.liteav.demo.play.SuperPlayerConst
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.controller.ControllerWindowUIExtendsCallBack
import com.tencent.liteav.demo.play.controller.ControllerWindowUIProcessCallback
import com.tencent.liteav.demo.play.controller.GestureDetectorIntercept
import com.tencent.rtmp.TXVodPlayer
import org.greenrobot.eventbus.EventBus

/**
 * 视频全屏播放页面
 */
class VideoFullPlayFrag : BaseFragment() {

    private var binding: FragmentVideoFullPlayBinding? = null
    /**
     * The view model holds the video bean, the progress in speed and the once-only seek flag; as a
     * ViewModel it outlives a configuration change such as the rotation requested in
     * applyVideoArguments.
     */
    private val viewModel by viewModels<VideoStateViewModel>()

    companion object {
        @JvmStatic
        fun start(context: Context, bean: VideoOriginBean?, progress: Float) {
            CommonActivity.ActivityBuilder()
                .setFullScreen(true)
                .setTitleBar(false)
                .setTargetClass(VideoFullPlayFrag::class.java)
                .setBundle(Bundle().also {
                    it.putParcelable("key_video_bean", bean)
                    it.putFloat("key_progress", progress)
                })
                .start3(context)
        }
    }

    override fun onBackPressed(): Boolean {
        // exitPage runs before super so the playback time is posted while the binding still
        // exists.
        exitPage()
        return super.onBackPressed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVideoFullPlayBinding.inflate(inflater, container, false)
        // Arguments are applied here, right after inflation, because the player setup needs the
        // binding.
        applyVideoArguments()
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is destroyed before the binding is dropped, since afterwards it can no longer
        // be reached.
        binding!!.playerView.onDestroy()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding!!.playerView.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding!!.playerView.onResume()
    }

    private fun applyVideoArguments() {
        // Nothing happens without a parcelable bean under key_video_bean.
        arguments?.getParcelable<VideoOriginBean>("key_video_bean")?.also { bean ->
            viewModel.video = bean
            // A missing argument bundle gives 0f, and a missing key reads as 0f too.
            viewModel.speed = arguments?.getFloat("key_progress") ?: 0f

            viewModel.video?.let {
                // For a landscape video shown in another orientation, only the orientation is
                // requested here and player setup is skipped; setup and playback then happen when
                // this method runs again in landscape.
                if (it.isLandscape && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    val playerView = binding!!.playerView
                    playerView.showBackground(false)
                    playerView.setCoverImage(it.thumbnail)
                    playerView.setPlayerViewCallback(playerCallback)
                    playerView.setAllowBrightnessSlide(false)
                    // The controller asks for these callbacks; the process callback is a new
                    // PlayStateCallback on each request.
                    playerView.setUiExtendsCallBack(object : SuperPlayerView.UIExtendsCallBack {
                        override fun getControllerViewUIExtendsCallBack(): ControllerWindowUIExtendsCallBack {
                            return uiCallback
                        }

                        override fun getControllerViewUIProcessCallBack(): ControllerWindowUIProcessCallback {
                            return createProcessCallback()
                        }
                    })
                    playerView.setGestureDetectorIntercept(object : GestureDetectorIntercept {
                        override fun interceptOnSingleTapConfirmed(e: MotionEvent?): Boolean {
                            // A single tap is swallowed while playState is 4, which
                            // PlayStateCallback draws with the replay layout shown.
                            return binding!!.playerView.playState == 4
                        }

                        override fun interceptOnDoubleTap(e: MotionEvent?): Boolean {
                            return false
                        }

                        override fun interceptOnDown(e: MotionEvent?): Boolean {
                            return false
                        }

                        override fun interceptOnScroll(
                            e1: MotionEvent,
                            e2: MotionEvent,
                            distanceX: Float,
                            distanceY: Float
                        ): Boolean {
                            return false
                        }
                    })

                    // Playback starts only after every callback and the gesture interceptor are
                    // attached.
                    playVideo()
                }
            }
        }
    }

    /**
     * Only the path of the bean is copied into a new VideoInfo2 before playing it.
     */
    private fun playVideo() {
        viewModel.video?.also {
            val playerView = binding!!.playerView
            val videoInfo = VideoInfo2()
            videoInfo.url = it.path
            playerView.playWithModel(videoInfo)
        }
    }

    private val playerCallback: AbstractOnSuperPlayerViewCallback =
        object : AbstractOnSuperPlayerViewCallback() {
            // Every event is logged by its description, and only event 2003 triggers the seek.
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
                Logger.info(
                    VideoFullPlayFrag::class.java.simpleName,
                    SuperPlayerConst.getEventDesc(event)
                )
                if (event == 2003) {
                    // seek to the handed-over progress only once
                    if (!viewModel.fullscreen) {
                        // The flag is set before seeking, so a later 2003 event does not jump back
                        // to the handed-in progress.
                        viewModel.fullscreen = true

                        Logger.info(
                            VideoFullPlayFrag::class.java.simpleName,
                            "---> 跳转进度  " + viewModel.speed
                        )
                        // speed is passed to seek unchanged; with a null player the seek is
                        // skipped but the flag stays set.
                        player?.seek(viewModel.speed)
                    }
                }
            }
        }

    private val uiCallback: ControllerWindowUIExtendsCallBack =
        object : ControllerWindowUIExtendsCallBack {
            override fun widgetOnClick(clickView: View?, vodBinding: LivePlayerBinding?) {
            }

            override fun interceptShow(vodBinding: LivePlayerBinding?): Boolean = false

            // Adds a 32dp back button with 15dp margins on every side to the controller root; a
            // tap goes through exitPage so the progress is still posted.
            override fun initUI(vodBinding: LivePlayerBinding?) {
                vodBinding?.also { binding ->
                    ImageView(context).also { imageView ->
                        imageView.layoutParams = RelativeLayout.LayoutParams(
                            UiUtil.dipToPxInt(32),
                            UiUtil.dipToPxInt(32)
                        ).apply {
                            val margin = UiUtil.dipToPxInt(15)
                            setMargins(
                                margin,
                                margin,
                                margin,
                                margin
                            )
                            // The start and end margins are set as well as left and right so the
                            // spacing holds in both layout directions.
                            marginStart = margin
                            marginEnd = margin
                        }
                        imageView.setBackgroundResource(R.drawable.icon_video_full_play_back)
                        imageView.setOnClickListener {
                            exitPage()
                        }
                        binding.root.addView(imageView)
                    }
                }
            }

            override fun interceptWidgetOnClick(
                clickView: View?,
                vodBinding: LivePlayerBinding?
            ): Boolean {
                return false
            }

            // Any toggle of the fullscreen button keeps it hidden and is reported as handled,
            // since the page is already full screen; other views are left to the controller.
            override fun interceptToggleView(
                vodBinding: LivePlayerBinding?,
                toggleView: View?,
                force: Boolean
            ): Boolean {
                if (toggleView == vodBinding?.ivFullscreen) {
                    if (toggleView?.visibility != View.GONE) {
                        toggleView?.visibility = View.GONE
                    }
                    return true
                }
                return false
            }

        }

    private fun exitPage() {
        // The posted info pairs the current bean with playbackTime, and any subscriber picks it up
        // from there.
        EventBus.getDefault()
            .post(VideoProgressInfo(viewModel.video, binding!!.playerView.playbackTime))
        activity?.finish()
    }

    private fun createProcessCallback(): ControllerWindowUIProcessCallback =
        PlayStateCallback()

    /**
     * Redraws the controls only for play states 2 and 4 and returns true for them; any other state
     * returns false so the controller applies its default look.
     */
    private class PlayStateCallback internal constructor() :
        ControllerWindowUIProcessCallback {
        override fun interceptUpdatePlayState(
            playState: Int,
            vodBinding: LivePlayerBinding?
        ): Boolean {
            when (playState) {
                // State 2 shows the play icon on ivPause with the bottom bar and hides the replay
                // layout.
                2 -> {
                    vodBinding?.run {
                        ivPause.setImageResource(R.drawable.icon_play)
                        ivPause.visibility = View.VISIBLE
                        layoutBottom.visibility = View.VISIBLE
                        layoutReplay.visibility = View.GONE
                    }
                    return true
                }
                // State 4 hides ivPause and shows both the bottom bar and the replay layout.
                4 -> {
                    vodBinding?.run {
                        ivPause.setImageResource(R.drawable.icon_play)
                        ivPause.visibility = View.GONE
                        layoutBottom.visibility = View.VISIBLE
                        layoutReplay.visibility = View.VISIBLE
                    }
                    return true
                }
                else -> return false
            }
        }
    }
}
