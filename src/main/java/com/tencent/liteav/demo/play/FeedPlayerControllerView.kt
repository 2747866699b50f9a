/*
 * Overlay control layer for a feed video player: it shows a play/pause button, a seek bar with
 * time labels, a cover image and a loading animation, and turns taps and horizontal drags into
 * playback commands. Playback data is read from and written to the VideoPlaybackState that
 * feedPlayerViewImpl supplies, and pause, resume and seek commands go out through the
 * IControllerCallback given to setCallback, so both must be attached before the controls have any
 * effect. Progress comes in through updateVideoProgress and updatePlayState. Seeks go out either
 * from the seek bar listener or from the gesture path, where a GestureDetector feeds
 * TCVideoGestureUtil and the seek is sent on ACTION_UP. A shared HideViewControllerViewRunnable is
 * posted on the view's handler 2500 ms after most interactions.
 */
package com.tencent.liteav.demo.play

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClick
import com.dordevo.live.R
import com.dordevo.platformcomm.platform.bean.VideoPlaybackState
import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo
import com.tencent.liteav.demo.play.bean.TCVideoQuality
import com.tencent.liteav.demo.play.bean.TCVideoRate
import com.tencent.liteav.demo.play.controller.HideViewControllerViewRunnable
import com.tencent.liteav.demo.play.controller.IController
import com.tencent.liteav.demo.play.controller.IControllerCallback
import com.tencent.liteav.demo.play.controller.IToggleListener
import com.tencent.liteav.demo.play.utils.TCTimeUtil
import com.tencent.liteav.demo.play.utils.TCVideoGestureUtil
import com.tencent.liteav.demo.play.view.TCPointSeekBar
import app.live.binding.VideoPlayerControlsBinding
import com.bumptech.glide.Glide
import kotlin.math.roundToInt
import kotlin.jvm.JvmOverloads

@Instrumented
class FeedPlayerControllerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    def: Int = 0
) : RelativeLayout(context, attributeSet, def), IController, TCPointSeekBar.OnSeekBarChangeListener {
    /**
     * Set once in init after the layout is inflated and bound; every view access goes through it
     * with safe calls.
     */
    private var rootBinding: VideoPlayerControlsBinding? = null
    /**
     * True from the first seek-gesture callback until the finger lifts or the gesture is
     * cancelled; while true, updateVideoProgress stops moving the seek bar so the drag preview is
     * not overwritten.
     */
    private var mIsChangingSeekBarProgress = false
    /**
     * Captured only when a drag starts (flag still false), so each later onSeekGesture computes
     * time relative to where playback stood at the start, not the last preview.
     */
    private var mGestureOriginalTime: Long = 0 // 滑动时的原始播放时间
    private var mHideViewRunnable// 延时隐藏View的Runnable
            : HideViewControllerViewRunnable? = null
    private var mGestureDetector: GestureDetector? = null
    private var mGestureDetectorEvent: GestureDetector.SimpleOnGestureListener? = null
    private var mVideoGestureUtil: TCVideoGestureUtil? = null
    private var isShowing: Boolean = false
    /**
     * Platform touch slop in pixels, compared with horizontal finger travel to decide whether the
     * parent may take the gesture.
     */
    private val onTouchSlop: Int
    private var downX: Float = 0f
    /**
     * Null until feedPlayerViewImpl is set, which turns most handlers below into no-ops.
     */
    private fun getCurModel(): VideoPlaybackState? {
        return feedPlayerViewImpl?.getPlayerModel()
    }

    private fun initGestureDetector(): GestureDetector {
        mGestureDetectorEvent = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                // Gives the gesture helper the current width and bar progress as the baseline for
                // a new drag; returning true is what lets the detector go on to deliver onScroll
                // for this gesture.
                mVideoGestureUtil?.reset(width, rootBinding?.progressSeekBar?.progress ?: 0)
                return true
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // A scroll without its down event has no start point for the gesture helper, so it
                // is ignored.
                if (e1 == null) {
                    return false
                }

                mVideoGestureUtil?.check(height, e1, e2, distanceX, distanceY)
                return true
            }

            // Fires only after the double-tap timeout, so a single tap toggles the controls
            // without racing a double tap.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                toggle()
                return false
            }
        }
        val detector = GestureDetector(
            context, mGestureDetectorEvent!!
        )
        // With long press on, a finger held still before dragging would stop the detector from
        // sending scroll events; turning it off keeps slow drags seekable.
        detector.setIsLongpressEnabled(false)
        return detector
    }

    private fun initTCVideoGestureUtil(): TCVideoGestureUtil {
        val videoGestureUtil = TCVideoGestureUtil(context)
        // Only horizontal seeking is used; brightness and volume slides stay off, which is why
        // their callbacks below are empty.
        videoGestureUtil.setAllowBrightnessSlide(false)
        videoGestureUtil.setAllowVolumeSlide(false)

        videoGestureUtil.setVideoGestureListener(
            object : TCVideoGestureUtil.VideoGestureListener() {
                /**
                 *
                 * 调节视频播放进度
                 */
                override fun onSeekGesture(percent: Float, position: Int) {
                    getCurModel()?.let {
                        if (!mIsChangingSeekBarProgress) {
                            mGestureOriginalTime = it.position
                        }
                        mIsChangingSeekBarProgress = true
                        rootBinding?.let { rootBinding ->
                            var position = position
                            // Clamps the gesture's position to the bar range; the clamped value is
                            // not used further, since the bar is set from the computed time
                            // instead.
                            if (position > rootBinding.progressSeekBar.getMax()) {
                                position = rootBinding.progressSeekBar.getMax()
                            }
                            var time = 0f
                            if (mVideoGestureUtil != null) {
                                time = mVideoGestureUtil!!.calcVideoTime(
                                    percent,
                                    mGestureOriginalTime,
                                    it.duration
                                )
                            }
                            // Dragging left past the start gives a negative time, which is pinned
                            // to 0.
                            if (time < 0) {
                                time = 0f
                            }
                            // The formatted strings are compared as text, and the total is shown
                            // when the current text sorts after it, so the label never reads past
                            // the end.
                            val curTimeStr =
                                TCTimeUtil.formattedTime(time.toLong())
                            val totalTimeStr =
                                TCTimeUtil.formattedTime(it.duration)
                            rootBinding.videoProgressLayout.setTimeText(
                                (if (curTimeStr.compareTo(totalTimeStr) > 0) totalTimeStr else curTimeStr) + " / " + totalTimeStr
                            )
                            // Fraction of the clip; e.g. time 30000 with duration 120000 gives
                            // 0.25, so the preview shows 25 and a bar with max 100 moves to 25.
                            val i = time / it.duration
                            rootBinding.videoProgressLayout.setProgress(
                                (i * 100).toInt()
                            )
                            rootBinding.videoProgressLayout.show()
                            rootBinding.progressSeekBar.setProgress((i * rootBinding.progressSeekBar.getMax()).toInt())
                        }
                    }

                }

                /**
                 * 调节音量
                 *
                 * @param percent 音量调节百分比
                 */
                override fun onVolumeGesture(percent: Float) {
                }

                /**
                 *
                 * 调节亮度
                 *
                 * @param newBrightness 调节的亮度百分比
                 */
                override fun onBrightnessGesture(newBrightness: Float) {
                }
            })
        return videoGestureUtil
    }

    private var controllerCallback: IControllerCallback? = null//控制面板关联的主播放页
    var feedPlayerViewImpl: FeedPlayerView.IFeedPlayerView? = null //关联view,播放view

    init {
        // Inflates the layout into this view before binding, since the binding looks up child
        // views that must already exist.
        XMLParseInstrumentation.inflate(context, R.layout.layout_feed_player_controller_view,this)
        val views = VideoPlayerControlsBinding.bind(this).apply {
            //绑定播放键
            this.playImage.onMultiClick(400L) { togglePlayState() }
            //绑定全屏
            this.fullscreenImage.onMultiClick(400L) { feedPlayerViewImpl?.onFullScreenClick() }
            this.progressSeekBar.apply {
                setProgress(0) // 视频进度点
                // The bar works in a 0..100 scale; every conversion between bar progress and media
                // time divides by max.
                setMax(100) // 视频进度的最大值
                this.setOnSeekBarChangeListener(this@FeedPlayerControllerView)
            }
            this.loadingView.setAnimation("recommend_live_load.json")
        }
        this.rootBinding = views
        mHideViewRunnable = HideViewControllerViewRunnable(this)
        // The detector's listener reads mVideoGestureUtil only when events arrive, so creating the
        // util on the next line is early enough.
        mGestureDetector = this.initGestureDetector()
        mVideoGestureUtil = this.initTCVideoGestureUtil()
        onTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
    private fun onVis(view:View){
        if (view.visibility != VISIBLE){
            view.visibility = VISIBLE
        }
    }
    private fun unVis(view:View){
        if (view.visibility != GONE){
            view.visibility = GONE
        }
    }
    private fun postHideRunnable(removeOntherAnim: Boolean) {
        // Without a handler (view not attached) nothing is scheduled and the controls stay as they
        // are.
        val handler = this.getHandler() ?: return
        if (mHideViewRunnable == null) return
        // True clears any pending post first, so the 2500 ms delay restarts from now; false leaves
        // an earlier pending post in place.
        if (removeOntherAnim) {
            handler.removeCallbacks(mHideViewRunnable!!)
        }
        handler.postDelayed(mHideViewRunnable!!, 2500.toLong())
    }

    private fun togglePlayState() {
        val model = getCurModel() ?: return
        // The model's volume field holds the play state here; the values match the ones
        // updatePlayState receives.
        when (model.volume) {
            //播放中
            1, 3 -> {
                this.controllerCallback?.onPause()
                model.completed = model.volume == 2
                postHideRunnable(true)
            }
            //暂停/播放结束
            2, 4 -> {
                // The callback can veto the resume, e.g. to run its own start logic; the hide
                // timer is restarted either way.
                var intercept = false
                val callback = this.controllerCallback
                if (callback != null) {
                    intercept = callback.onPlayIntercept()
                }
                if (!intercept) {
                    this.controllerCallback?.onResume()
                }
                model.completed = model.volume == 2
                postHideRunnable(true)
            }
            //其他
            else -> {
                model.completed = model.volume == 2
                postHideRunnable(true)
            }
        }

    }

    override fun setWatermark(bmp: Bitmap?, x: Float, y: Float) {
    }

    override fun updateTitle(title: String?) {
    }

    override fun updateImageSpriteInfo(info: TCPlayImageSpriteInfo?) {
    }

    override fun updatePlayType(type: Int) {
    }

    override fun setVideoRateList(rateList: MutableList<TCVideoRate>?) {
    }

    override fun setToggleListener(listener: IToggleListener?) {
    }

    override fun updateVideoQuality(quality: TCVideoQuality?) {
    }

    override fun setVideoQualityList(qualityList: MutableList<TCVideoQuality>?) {
    }

    override fun updateKeyFrameDescInfo(keyFrameDescList: MutableList<TCPlayKeyFrameDescInfo>?) {
    }

    override fun setRoundBackground(bitmap: String?) {

    }

    override fun setBackground(imgUrl: String?) {
        // A null or empty URL returns without touching the current cover.
        if (imgUrl.isNullOrEmpty())
            return
        this.setBackground(null, imgUrl)
    }

    override fun setBackground(bm: Bitmap?) {
        if (bm == null) return
        this.setBackground(bm, null)
    }

    /**
     * Bitmap wins over URL when both are given; with neither, the posted block returns before any
     * load starts.
     */
    private fun setBackground(bitmap: Bitmap? = null, url: String? = null) {
        rootBinding?.backgroundImage?.let { imageView ->
            imageView.post {
                val context = this@FeedPlayerControllerView.context
                val activity =
                    (context as? Activity) ?: return@post
                // Glide.with throws for a destroyed activity, and a non-Activity context cannot be
                // checked, so all three cases skip the load.
                if (activity.isDestroyed) return@post
                if (activity.isFinishing) return@post

                Glide.with(activity).run {
                    val requestBuilder = when {
                        bitmap != null -> load(bitmap)
                        url != null -> load(url)
                        else -> return@post
                    }
                    requestBuilder
                        .centerCrop()
                        .placeholder(R.drawable.wb_live_default_cover)
                        .error(R.drawable.icon_recommend_live_error)
                        .into(imageView)
                }
            }
        }
    }

    /**
     * 显示控制面板
     */
    override fun show() {
        // The flag is what toggle reads, so it must change together with visibility.
        isShowing = true
        rootBinding?.run {
            onVis(playImage)
            onVis(bottomLayout)
        }
    }

    /**
     * 隐藏控制面板
     */
    override fun hide() {
        // If the callback wants the controls always visible, hide returns early and isShowing
        // stays true.
        controllerCallback?.apply {
            if (this.alwaysShowController()) return
        }
        isShowing = false
        rootBinding?.run {
            unVis(playImage)
            unVis(bottomLayout)
        }
    }

    /**
     * 显示封面图
     */
    override fun showBackground(animate: Boolean) {
        rootBinding?.backgroundImage?.run {
            onVis(this)
        }
    }

    /**
     * 隐藏封面图
     */
    override fun hideBackground() {
        rootBinding?.backgroundImage?.run {
            unVis(this)
        }
    }

    /**
     * 显示加载动画
     */
    fun showProgressBar(): Unit? {
        // Returns null when the binding or loading view is missing, else Unit after starting the
        // animation.
        return rootBinding?.loadingView?.let {
            onVis(it)
            it.playAnimation()
        }

    }

    /**
     * 隐藏加载动画
     */
    fun hideProgressBar(): Unit? {
        return rootBinding?.loadingView?.let {
            // The animation is cancelled before the view is hidden so it does not keep running off
            // screen.
            it.cancelAnimation()
            unVis(it)
        }
    }

    /**
     * 切换播放状态
     */
    override fun updatePlayState(playState: Int) {
        rootBinding?.run {
            when (playState) {
                // 1 means playing: pause icon, loading and cover hidden, and the hide timer posted
                // without resetting any earlier post.
                1 -> {
                    playImage.setImageResource(R.drawable.icon_pause)
                    hideProgressBar()
                    hideBackground()
                    postHideRunnable(false)
                }
                // Paused (2) and finished (4) both show the controls but post no hide timer, so
                // they stay on screen until tapped.
                2 -> {
                    playImage.setImageResource(R.drawable.icon_play)
                    show()
                }
                4 -> {
                    playImage.setImageResource(R.drawable.ic_replay)
                    show()
                }
                else -> {
                    unVis(playImage)
                    unVis(bottomLayout)
                    hideProgressBar()
                    backgroundImage.setImageResource(0)
                }
            }
        }
    }

    /**
     * 切换Controller回调
     */
    override fun setCallback(callback: IControllerCallback?) {
        this.controllerCallback = callback
    }

    /**
     * 跟随播放时间改变进度条
     */
    override fun updateVideoProgress(currentPosition: Long, duration: Long) {
        getCurModel()?.apply {
            // Negative inputs are clamped to 0 and written back into the shared model, which other
            // handlers later read for seeking and labels.
            position = if (currentPosition < 0) 0 else currentPosition
            this.duration = if (duration < 0) 0 else duration

            var progress = 1f

            // A zero duration gives a progress of 1, filling the bar, unless position is also 0,
            // which the next line forces to 0.
            progress = if (this.duration > 0) {
                (position.toFloat() / this.duration)
            } else 1f

            if (this.position == 0.toLong()) progress = 0f
            // Position beyond duration gives a fraction above 1, and the whole update, labels
            // included, is skipped.
            if (progress < 0 || progress > 1) return@apply
            rootBinding?.run {
                // E.g. position 45000 of 90000 gives 0.5, and with max 100 the bar moves to 50.
                val location = (progress * progressSeekBar.max).roundToInt()

                if (!mIsChangingSeekBarProgress)
                    progressSeekBar.setProgress(location)

                currentDurationText.text = TCTimeUtil.formattedTime(position)
                durationText.text =
                    TCTimeUtil.formattedTime(this@apply.duration)


            }
        }
    }

    override fun onProgressChanged(
        seekBar: TCPointSeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        // Only drags by the user update the preview; calls from setProgress in code pass fromUser
        // false and are ignored.
        if (fromUser && seekBar != null) {
            val model = getCurModel() ?: return
            val binding = rootBinding ?: return
            val progressLayout = binding.videoProgressLayout ?: return
            progressLayout.show()

            // Bar progress is scaled to time through the model duration, e.g. 40 of 100 over
            // 200000 shows 80000 formatted.
            val currentProgress: Float = progress.toFloat() / seekBar.max
            val curTimeStr =
                TCTimeUtil.formattedTime((model.duration * currentProgress).toLong())
            val totalTimeStr = TCTimeUtil.formattedTime(model.duration)

            progressLayout.setTimeText(
                (if (curTimeStr.compareTo(totalTimeStr) > 0)
                    totalTimeStr
                else
                    curTimeStr) + " / " + totalTimeStr
            )
            // The preview gets the raw bar value, which matches a percentage only while max stays
            // 100.
            progressLayout.setProgress(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: TCPointSeekBar?) {
        // Stops a pending hide so the controls do not vanish mid-drag.
        this.mHideViewRunnable?.apply {
            this@FeedPlayerControllerView.handler.removeCallbacks(this)
        }
    }

    override fun onStopTrackingTouch(seekBar: TCPointSeekBar?) {
        if (seekBar == null)
            return
        val model = this.getCurModel() ?: return
        val progress = seekBar.progress

        val durationMax = seekBar.max

        // E.g. progress 40, max 100, duration 200000 seeks to 80000; the seek is always followed
        // by onResume, so releasing the bar also starts playback.
        if (progress >= 0 && progress <= durationMax) {
            val seekPosition = (model.duration * (progress.toFloat() / durationMax)).toInt()
            this.controllerCallback?.apply {
                this.onSeekTo(seekPosition)
                this.onResume()
            }
        }
        postHideRunnable(false)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Always reports the event consumed, so this view keeps receiving the rest of each touch
        // sequence even when no child took it.
        super.dispatchTouchEvent(ev)
        return true
    }

    /**
     * 触摸事件处理
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // Horizontal travel beyond the slop in either direction keeps the parent out;
                // within the slop the parent may intercept, e.g. for vertical scrolling.
                if ((event.x - downX > onTouchSlop) || (downX - event.x > onTouchSlop)) {
                    this.requestDisallowIntercept(true)
                } else {
                    this.requestDisallowIntercept(false)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                // The parent is blocked from the start so it cannot claim the gesture before the
                // slop is checked.
                this.requestDisallowIntercept(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                this.requestDisallowIntercept(false)
            }
        }
        mGestureDetector?.run {
            this.onTouchEvent(event)
        }
        // The seek is sent only if the gesture helper went into progress mode, i.e. a horizontal
        // drag happened.
        if (event.action == MotionEvent.ACTION_UP && mVideoGestureUtil?.isVideoProgressModel == true) {

            var videoTime = mVideoGestureUtil?.videoTime?.toInt() ?: 0
            if (videoTime < 0) videoTime = 0
            val callback = this.controllerCallback
            callback?.run {
                this.onSeekTo(videoTime)
                val model = this@FeedPlayerControllerView.getCurModel()
                // Seeking from the finished state (4) sets the model to paused (2) and resumes, so
                // a drag after the end restarts playback.
                if (model != null && model.volume == 4) {
                    model.volume = 2
                    this.onResume()
                }
            }
            // Cleared on up or cancel so progress updates can move the bar again.
            mIsChangingSeekBarProgress = false
        } else if (event.action == MotionEvent.ACTION_CANCEL) {
            mIsChangingSeekBarProgress = false
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            // A pending hide is cancelled while the finger is down and rescheduled on up.
            this.mHideViewRunnable?.apply {
                this@FeedPlayerControllerView.handler.removeCallbacks(this)
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            this.postHideRunnable(false)
        }
        return true
    }

    /**
     * 显示/隐藏
     */
    private fun toggle() {
        // Only showing restarts the hide timer; hiding needs none.
        if (isShowing) {
            hide()
        } else {
            show()
            if (this.mHideViewRunnable != null)
                this.postHideRunnable(true)
        }
    }

    override fun release() {
        // Only resets the visibility flag; views and pending posts are left as they are.
        this.isShowing = false
    }

    private fun requestDisallowIntercept(disallowIntercept: Boolean) {
        // Passes the choice up so scrolling parents know whether they may steal the current
        // gesture.
        parent.requestDisallowInterceptTouchEvent(disallowIntercept)
    }
}
