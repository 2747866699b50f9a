/*
 * Plays one video at a time inside a feed item, driving a TXVodPlayer and a controller view, with
 * the per-video state kept on the VideoPlaybackState returned by the IFeedPlayerView passed to
 * play(). play() checks the CPU and the model, then revertUI() builds a fresh player bound to the
 * video view, and playWithUrl() picks a URL and starts it. Player callbacks arrive in onPlayEvent,
 * which calls updatePlayState. That method writes the state code into the model's volume field,
 * updates the controller, and takes or releases audio focus. Controller actions return through the
 * IControllerCallback overrides, and most methods return quietly while no model is set.
 */
package com.tencent.liteav.demo.play

import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.live.R
import com.dordevo.platformcomm.platform.bean.VideoPlaybackState
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.tencent.liteav.basic.log.TXCLog
import com.tencent.liteav.demo.play.bean.TCVideoQuality
import com.tencent.liteav.demo.play.controller.IControllerCallback
import com.tencent.liteav.demo.play.net.TCLogReport
import com.tencent.liteav.demo.play.utils.TCVideoQualityUtil
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import app.live.binding.CloudVideoBinding
import app.log.Logger
import java.util.ArrayList

/**
 * Serves as both the player's event listener and the controller's callback, so a single instance
 * routes events in both directions.
 */
@Instrumented
class FeedPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ITXVodPlayListener, IControllerCallback {

    companion object {
        private val TAG = FeedPlayerView::class.simpleName

    }

    /**
     * Cleared in play() and set on the first frame. Until it is set, progress events do not
     * overwrite repeatCount, so the position a model resumes from is not lost before playback
     * reaches the first frame.
     */
    private var firstFrameInit = false
    /**
     * Built once in init and handed to every player that revertUI() creates.
     */
    private var mVodPlayConfig: TXVodPlayConfig? = null
    /**
     * Null until the first revertUI() with a model, and replaced on each later call, so every use
     * goes through a safe call.
     */
    private var mVodPlayer: TXVodPlayer? = null
    private var rootBinding: CloudVideoBinding? = null
    /**
     * Stored by play(). curModel reads through it, so swapping it switches all per-video state at
     * once.
     */
    private var feedPlayerViewImpl: IFeedPlayerView? = null

    init {
        inflate(context, R.layout.layout_feed_player_view, this)
        rootBinding = CloudVideoBinding.bind(this).apply {
            controllerView.setCallback(this@FeedPlayerView)
            controllerView.hide()
        }
        val config = TXVodPlayConfig().apply {
            // The cache folder is set only when external storage is available; otherwise the
            // player's default is left in place.
            context.getExternalFilesDir(null)?.let {
                this.cacheFolderPath = it.path + "/txcache"
            }
            this.maxCacheItems = getSuperPlayerGlobalConfig().maxCacheItem
        }
        mVodPlayConfig = config
        TCLogReport.getInstance().setAppName(context)
        TCLogReport.getInstance().setPackageName(context)
    }

    /**
     * Returns true only when the first ABI contains "arm", as in "arm64-v8a". An empty ABI list
     * gives false, and play() then refuses to start.
     */
    private fun checkCPU(): Boolean {
        val supportedAbis = Build.SUPPORTED_ABIS
        Logger.info(TAG, "cpu架构为${supportedAbis.contentToString()}")
        val firstOrNull = supportedAbis.firstOrNull() ?: return false
        return firstOrNull.contains("arm")
    }

    /**
     * Returns a new config on each call with renderMode forced to 0. The cache size and
     * hardware-decode flag are left as newInstance() supplies them.
     */
    private fun getSuperPlayerGlobalConfig(): SuperPlayerGlobalConfig {
        val config = SuperPlayerGlobalConfig.newInstance()
        config.renderMode = 0
        return config
    }

    /**
     * Does nothing without a model or with a null or empty URL. Only a zero return from
     * startVodPlay sets the state to 1. Resetting buffering lets the next bitrate-list event
     * choose a bitrate again.
     */
    private fun playVodURL(url: String?) {
        curModel?.takeIf { url != null && "" != url }?.let {
            // This fullscreen flag later gates the bitrate handling for event 2013.
            if (url!!.contains(".m3u8")) {
                it.fullscreen = true
            }
            mVodPlayer?.apply {
                setAutoPlay(true)
                setVodListener(this@FeedPlayerView)
                val ret = mVodPlayer?.startVodPlay(url)
                if (ret == 0) {
                    it.volume = 1
                    TXCLog.e(TAG, "playVodURL mCurrentPlayState:${it.volume}")
                }
                it.buffering = false
            }
            it.playing = false
        }
    }

    /**
     * With resolutions present, the URL is the one whose name equals defaultQuality. If several
     * match, the last one wins, and if none match the URL stays null and the toast below is shown.
     * Without resolutions, it falls back to the model's own url.
     */
    private fun playWithUrl() {
        val curModel = curModel ?: return
        var url: String? = null

        val videoQualityList = ArrayList<TCVideoQuality>()
        if (!curModel.resolutions.isNullOrEmpty()) {
            curModel.resolutions!!.forEachIndexed { index, resolution ->
                if (resolution.name == curModel.defaultQuality) {
                    url = resolution.url
                } // 记录默认选中的清晰度

                videoQualityList.add(TCVideoQuality(index, resolution.name, resolution.url))
            }
        } else if (!TextUtils.isEmpty(curModel.url)) {
            videoQualityList.add(TCVideoQuality(0, curModel.title, curModel.url))
            url = curModel.url
        }

        if (TextUtils.isEmpty(url)) {
            showToast("播放视频失败，播放连接为空")
            return
        }
        // Stores the wall-clock start in milliseconds, which reportPlayTime() later turns into
        // seconds played.
        curModel.pendingSeekPosition = System.currentTimeMillis()
        playVodURL(url)
        updateVideoProgress(0, 0)
    }


    private fun showToast(msg: String?) = ToastUtil.showShortText(msg)

    /**
     * Sets state 2 on the model directly instead of through updatePlayState, so the controller
     * view is not updated here. It then reports play time and releases focus.
     */
    private fun stopPlay() {
        mVodPlayer?.apply {
            setVodListener(null)
            stopPlay(false)
        }
        curModel?.volume = 2
        TXCLog.e(TAG, "stopPlay mCurrentPlayState:${curModel?.volume}")
        reportPlayTime()

        abandonAudioFocus()
    }

    // 请求音频焦点
    private fun requestAudioFocus() {
        val curModel = curModel ?: return
        if (curModel.muted) return

        // 获取AudioManager
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 请求焦点
        audioManager.requestAudioFocus(
            focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN
        )
        curModel.muted = true
    }

    // 放弃音频焦点
    private fun abandonAudioFocus() {
        val curModel = curModel ?: return
        if (!curModel.muted) return
        // 获取AudioManager
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 放弃焦点
        audioManager.abandonAudioFocus(focusChangeListener)
        curModel.muted = false
    }

    /**
     * The same instance is passed to both request and abandon so the system can match them. Its
     * body only reads muted and takes no action on focus changes.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener {
        curModel?.muted
    }

    // 上报播放时长
    private fun reportPlayTime() {
        val curModel = curModel ?: return
        if (curModel.pendingSeekPosition != -1L) {
            val time = System.currentTimeMillis()
            val diff = (time - curModel.pendingSeekPosition) / 1000
            TCLogReport.getInstance().uploadLogs(
                "supervod", diff, if (curModel.playing) 1 else 0
            )
            curModel.pendingSeekPosition = -1L
        }
    }

    // 视频播放状态  更新 播放/暂停  播放进度条相关
    private fun updatePlayState(playState: Int) {
        curModel?.volume = playState
        rootBinding?.controllerView?.updatePlayState(playState)

        when (playState) {
            2, 4 -> {
                abandonAudioFocus()
            }

            1 -> {
                requestAudioFocus()
            }

            else -> {}
        }
    }

    private fun updateVideoProgress(current: Long, duration: Long) {
        rootBinding?.controllerView?.updateVideoProgress(current, duration)
    }

    /**
     * Not cached: each read calls getPlayerModel() again, and it yields null until play() has
     * stored an implementation.
     */
    private val curModel
        get() = feedPlayerViewImpl?.getPlayerModel()

    // 是否始终显示 播放控制器
    override fun alwaysShowController(): Boolean {
        val playState = curModel?.volume ?: return false
        return playState == 2 || playState == 4
    }

    fun getPlaybackTime(): Float {
        return mVodPlayer?.currentPlaybackTime ?: 0f
    }

    /**
     * Reports 4 when no model is set.
     */
    fun getPlayerState(): Int {
        return curModel?.volume ?: 4
    }

    // 大小屏幕控制逻辑
    fun onActResultFromFullFrag(backProgress: Int) {
        Logger.info(TAG, " ---> 回填进度  $backProgress")
        onSeekTo(backProgress)
    }

    /**
     * Stops and reports the session before destroying the video view.
     */
    fun onDestroy() {
        stopPlay()
        rootBinding?.cloudVideoView?.onDestroy()
    }

    /**
     * Saves the current position (a playback time of 12.8 becomes 12) and sets prepared, so the
     * next first-frame event seeks there and clears the flag. Inside apply, stopPlay() resolves to
     * this class's private method, which detaches the listener; playWithUrl() then restarts on the
     * same player with the new decode mode.
     */
    override fun onHWAccelerationToggle(isAccelerate: Boolean) {
        val curModel = this.curModel ?: return
        curModel.prepared = true
        mVodPlayer?.apply {
            enableHardwareDecode(isAccelerate)
            curModel.repeatCount = this.currentPlaybackTime.toInt()
            TXCLog.i(TAG, "save pos:${curModel.repeatCount}")
            stopPlay()
            playWithUrl()
        }

        if (isAccelerate) {
            TCLogReport.getInstance().uploadLogs("hw_decode", 0, 0)
        } else {
            TCLogReport.getInstance().uploadLogs("soft_decode", 0, 0)
        }
    }

    override fun onMirrorToggle(isMirror: Boolean) {
        mVodPlayer?.setMirror(isMirror)
        if (isMirror) {
            TCLogReport.getInstance().uploadLogs("mirror", 0, 0)
        }
    }

    /**
     * Pauses and moves to state 2, which releases audio focus.
     */
    override fun onPause() {
        mVodPlayer?.pause()
        updatePlayState(2)
    }

    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        // Progress event 2005 is left out of the debug log.
        if (event != 2005) {
            val playEventLog =
                "TXVodPlayer onPlayEvent event: " + SuperPlayerConst.getEventDesc(event)
            TXCLog.d(TAG, playEventLog)
        }

        val curModel = this.curModel ?: return

        when (event) {
            2005 -> { // 播放进度
                // Progress and duration come from the bundle's EVT_PLAY_PROGRESS and
                // EVT_PLAY_DURATION keys. The return below leaves onPlayEvent entirely, which
                // skips the negative-event check; that is harmless because 2005 is positive.
                param?.let {
                    val progress = it.getInt("EVT_PLAY_PROGRESS")
                    val duration = it.getInt("EVT_PLAY_DURATION")
                    updateVideoProgress(progress.toLong(), duration.toLong())

                    // 播放结束 也重置为0
                    if (curModel.volume == 4) {
                        curModel.repeatCount = 0
                        return
                    }

                    // 首帧之后记录当前播放位置
                    if (firstFrameInit) {
                        val curPos = mVodPlayer?.currentPlaybackTime?.toInt() ?: 0
                        curModel.repeatCount = curPos
                    }
                }
            }

            2006 -> { // 播放结束
                updatePlayState(4)
            }

            2003 -> {
                // 第一帧
                if (curModel.prepared) {
                    TXCLog.i(TAG, "seek pos:${curModel.repeatCount}")
                    onSeekTo(curModel.repeatCount)
                    curModel.prepared = false
                } else {
                    Logger.info(TAG, "第一帧位置: ${curModel.repeatCount}")
                    onSeekTo(curModel.repeatCount)
                    firstFrameInit = true
                }

                rootBinding?.controllerView?.hideProgressBar()
                updatePlayState(1)
            }

            2013 -> { // 获取码率列表
                rootBinding?.controllerView?.showProgressBar()
                // Runs only for models flagged fullscreen by playVodURL. After sorting, the last
                // item's index is applied once per start; buffering then stays true, so later 2013
                // events do not override a user's choice.
                if (curModel.fullscreen) {
                    val bitrateList = mVodPlayer?.supportedBitrates
                    if (bitrateList.isNullOrEmpty()) {
                        return
                    }
                    // 生成清晰度列表
                    bitrateList.sort()
                    val bitrateQualityList = ArrayList<TCVideoQuality>()
                    for (i in bitrateList.indices) {
                        val bitrate = TCVideoQualityUtil.convertToVideoQuality(bitrateList[i], i)
                        bitrateQualityList.add(bitrate)
                    }

                    if (!curModel.buffering) {
                        val item = bitrateList[bitrateList.size - 1]
                        mVodPlayer?.setBitrateIndex(item.index)
                        TCVideoQualityUtil.convertToVideoQuality(
                            bitrateList[bitrateList.size - 1], bitrateList.size - 1
                        )
                        curModel.buffering = true
                    }
                }
            }
        }

        // Any negative event code stops the player, moves to state 2 and shows the bundle's
        // EVT_MSG text.
        if (event < 0) {
            mVodPlayer?.stopPlay(true)
            updatePlayState(2)
            showToast(param?.getString("EVT_MSG"))
        }
    }

    override fun onNetStatus(player: TXVodPlayer?, bundle: Bundle?) {
    }

    /**
     * An index of -1 marks a quality that carries its own URL. It restarts playback at the current
     * time through setStartTime. Any other index switches streams in place by bitrate index.
     */
    override fun onQualityChange(quality: TCVideoQuality?) {
        if (quality == null) {
            return
        }
        mVodPlayer?.apply {
            if (quality.index == -1) {
                val playUrl: String?
                val playTimePos = currentPlaybackTime
                stopPlay(true)
                TXCLog.i(TAG, "onQualitySelect quality.url:${quality.url}")
                playUrl = quality.url
                setStartTime(playTimePos)
                startVodPlay(playUrl)
            } else {
                TXCLog.i(TAG, "setBitrateIndex quality.index:${quality.index}")
                setBitrateIndex(quality.index)
            }
        }

        TCLogReport.getInstance().uploadLogs("change_resolution", 0, 0)
    }

    /**
     * State 2 resumes and state 4 replays the model's url from the start. Other states only
     * reattach the listener. With a model present, this always ends in state 1 and requests focus.
     */
    override fun onResume() {
        val curModel = curModel ?: return
        feedPlayerViewImpl?.beforePlayerViewOnResume()
        mVodPlayer?.setVodListener(this)
        when (curModel.volume) {
            2 -> {
                mVodPlayer?.resume()
            }

            4 -> {
                playVodURL(curModel.url)
            }
        }
        updatePlayState(1)

    }

    /**
     * State -1 is what revertUI() shows before playback starts. A true completed flag skips
     * resuming, and a finished video (state 4) is not restarted either.
     */
    fun onResumeWithManualPause() {
        val curModel = curModel ?: return
        if (curModel.volume == -1) {
            Logger.info(TAG, "onResumeWithManualPause() -> playState为-1，return")
            return
        }

        if (!curModel.completed) {
            Logger.info(TAG, "onResumeWithManualPause() -> 非手动暂停，恢复播放")
            if (curModel.volume == 4) {
                Logger.info(TAG, "onResumeWithManualPause() -> 非手动暂停且该视频已播放完毕")
            } else {
                onResume()
            }
        } else {
            Logger.info(TAG, "onResumeWithManualPause() -> 手动暂停，不需要恢复播放")
        }
    }

    // 跳转到 第几秒
    override fun onSeekTo(position: Int) {
        mVodPlayer?.seek(position)
    }

    /**
     * The speed is kept on the model so that revertUI() applies it again to the next player it
     * creates.
     */
    override fun onSpeedChange(speedLevel: Float) {
        mVodPlayer?.setRate(speedLevel)
        curModel?.speed = speedLevel
        showToast(ResourceUtils.getFormattedString(R.string.video_speed_change, speedLevel))
        TCLogReport.getInstance().uploadLogs("change_speed", 0, 0)
    }

    // 播放时  都在这里
    fun play(feedPlayerViewImpl: IFeedPlayerView?) {
        if (!checkCPU()) {
            showToast("视频播放不支持x86架构")
            return
        }
        if (feedPlayerViewImpl?.getPlayerModel() == null) {
            showToast("需先设置PlayerModel")
            return
        }
        // The order matters: focus is released and the previous session is reported on the
        // previous model, then revertUI builds a fresh player before playWithUrl overwrites
        // pendingSeekPosition.
        abandonAudioFocus()
        reportPlayTime()
        this.feedPlayerViewImpl = feedPlayerViewImpl
        rootBinding?.controllerView?.feedPlayerViewImpl = feedPlayerViewImpl

        firstFrameInit = false
        revertUI() // 点击播放重置界面UI
        playWithUrl() // 设置播放  地址
    }

    fun release() {
        rootBinding?.controllerView?.release()
    }

    /**
     * Detaches callbacks without stopping playback. A later onResume() or playVodURL() attaches
     * them again.
     */
    fun releaseVodListener() {
        mVodPlayer?.setVodListener(null)
    }

    /**
     * Returns without a bound layout or a model. Otherwise it stops and discards any existing
     * player, then always builds a new one with render mode 0, mute taken from the model's looping
     * flag, the config's hardware flag, and the saved speed when positive. The listener stays
     * detached until playVodURL() sets it, and -1 is sent only to the controller, not to the
     * model.
     */
    fun revertUI() {
        if (rootBinding == null) { // 先加载  view
            return
        }
        curModel?.apply {
            Logger.info(TAG, "复用view或者调用play()方法")
            mVodPlayer?.publishVideo()
            mVodPlayer?.publishAudio()
            mVodPlayer?.setVodListener(null)
            mVodPlayer?.stopPlay(true)

            mVodPlayer = null
            val config = getSuperPlayerGlobalConfig()
            if (mVodPlayer == null) {
                mVodPlayer = TXVodPlayer(context)
                mVodPlayer?.apply {
                    setRenderMode(config.renderMode)
                    setMute(looping)
                    setConfig(mVodPlayConfig)
                    enableHardwareDecode(config.enableHWAcceleration)
                    if (speed > 0) setRate(speed)
                }
            } // 重新生成播放器
            mVodPlayer?.apply {
                setPlayerView(rootBinding!!.cloudVideoView)
                setVodListener(null)
            } // 绑定到此界面上

            rootBinding?.controllerView?.updatePlayState(-1)
        } ?: run {
            Logger.info(TAG, "model为空  第一次加载view")
            return
        }
    }

    /**
     * Sets the controller's background from a bitmap; the overload below takes an image URL.
     */
    fun setCoverImage(image: Bitmap?) {
        rootBinding?.controllerView?.setBackground(image)
    }

    fun setRoundCoverImg(url: String?) {
        rootBinding?.controllerView?.setRoundBackground(url)
    }

    fun showBackground() {
        rootBinding?.controllerView?.showBackground(false)
    }


    fun setCoverImage(imgUrl: String?) {
        rootBinding?.controllerView?.setBackground(imgUrl)
    }


    /**
     * Every curModel read calls getPlayerModel(), so all state written during playback lands on
     * whatever object it returns. beforePlayerViewOnResume() runs at the start of onResume().
     */
    interface IFeedPlayerView {
        fun onFullScreenClick()
        fun beforePlayerViewOnResume()
        fun getPlayerModel(): VideoPlaybackState
    }

    /**
     * Returning false lets every controller action proceed.
     */
    override fun onPlayIntercept(): Boolean {
        return false // 我们不拦截任何事件
    }

    /**
     * These remaining controller callbacks are intentionally empty for a feed item.
     */
    override fun onFloatPositionChange(x: Int, y: Int) {

    }

    override fun onRefresh() {
    }

    override fun onBackPressed(playMode: Int) {
    }

    override fun onResumeLive() {
    }

    override fun onSwitchPlayMode(playMode: Int) {
    }

    override fun onSnapshot() {
    }

    override fun onDanmuToggle(isOpen: Boolean) {
    }

    override fun onFloatWindowClick() {
    }
}
