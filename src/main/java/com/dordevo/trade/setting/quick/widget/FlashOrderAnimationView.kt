/*
 * Shows a small overlay window, centered on the screen, that plays a looping loading animation
 * while a quick order is submitted, then either flies and shrinks into the floating ball or
 * disappears. The constructor adds the window right away, and startLoop begins the loop.
 * finishWithResult plays the rest of the animation, after which flyTo moves the window in timed
 * steps while fading it out and finally removes it. The shared winParams object is changed in
 * place and pushed to the window manager at each step. The locked flag keeps fadeIn and fadeOut
 * from interfering once the finish sequence starts.
 */
package com.dordevo.trade.setting.quick.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Point
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import callback.ResultCallback
import com.dordevo.trade.R
import com.dordevo.trade.floatball.FloatBallView
import com.dordevo.trade.floatball.TransFloatBallManager
import com.draledor.stock.ext.dpToPxInt
import trade.binding.FlashOrderLoadingBinding
import display.ScreenUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 闪电下单Loading 动画的悬浮窗
 */
@SuppressLint("CheckResult")
class FlashOrderAnimationView(context: Context) {

    private val binding = FlashOrderLoadingBinding.inflate(LayoutInflater.from(context))

    private var animatorSet = AnimatorSet()

    private var subscription: Disposable? = null

    private val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /**
     * Set by finishWithResult and never cleared, so fadeIn and fadeOut do nothing after that
     * point.
     */
    private var locked = false

    private val winParams: WindowManager.LayoutParams = WindowManager.LayoutParams()

    init {
        val size = 60.dpToPxInt()
        binding.animationView.setAnimation(R.raw.trans_quick_submit_animation)

        winParams.width = size
        winParams.height = size
        val screenSize = ScreenUtil.getScreenSize(context)
        // Centers the window: a screen width of 1080 px and a size of 180 px give x = 540 - 90 =
        // 450.
        winParams.x = (screenSize.x / 2f - size / 2f).toInt()
        winParams.y = (screenSize.y / 2f - size / 2f).toInt()
        //设置图片格式，效果为背景透明
        winParams.format = PixelFormat.TRANSLUCENT
        //设置Gravity
        winParams.gravity = Gravity.START or Gravity.TOP

        //添加ContextView
        windowManager.addView(binding.root, winParams)
    }

    /**
     * Returns whichever set is current at call time, because fadeIn, fadeOut and flyTo replace the
     * field.
     */
    fun getSet() = animatorSet

    fun getWm() = windowManager

    fun getWinParams() = winParams

    /**
     * Start show loop animation only.
     */
    fun startLoop() {
        // Limits playback to the first quarter of the animation and repeats it, which produces the
        // loading loop.
        binding.animationView.setMinAndMaxProgress(0f, 0.25f)
        binding.animationView.repeatCount = Int.MAX_VALUE
        binding.animationView.playAnimation()
        animatorSet.play(createFadeInAnimator())
        animatorSet.duration = 50
        animatorSet.start()
    }

    /**
     * Stop animation loop, fly to float ball's location, and send result to Callback().
     */
    fun finishWithResult(callback: ResultCallback<Boolean>?) {
        locked = true
        binding.animationView.setMinAndMaxProgress(0f, 1f)
        binding.animationView.repeatCount = 0
        // Ending the running fade-in jumps alpha straight to its final value before the finish
        // sequence begins.
        animatorSet.end()
        //结束后向小球位置移动，并且缩小
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Runs once the full, non-repeating playback ends. The callback gets true only if the
            // floating ball is showing and its location is known.
            override fun onAnimationEnd(animation: Animator) {
                val floatBallView = FloatBallView.getInstance(Unit)
                val point = TransFloatBallManager.getVmFloatBallLocation()
                if (floatBallView.isShowing && point != null) {
                    flyTo(point)
                    callback?.onResult(true)
                } else {
                    callback?.onResult(false)
                    removeFromWindow()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    private fun flyTo(point: Point) {
        val location = IntArray(2)
        binding.root.getLocationOnScreen(location)
        // Each step distance uses integer division by this count: a target x of 1000 from a start
        // of 450 gives 550 / 20 = 27 px per tick.
        val stepTime = 20
        //x方向移动步距
        val screenX = (point.x - location[0]) / stepTime
        //y方向移动步距
        val screenY = (point.y - location[1]) / stepTime
        //缩小的步距
        val scaleStep = (60.dpToPxInt() * 0.5f / stepTime).toInt()
        // Ticks at 0 ms and then every 15 ms for 21 emissions, spanning the same 300 ms as the
        // fade-out. Results are observed on the main thread, where updateViewLayout is called.
        subscription = Observable.interval(0, 15, TimeUnit.MILLISECONDS)
            .take((stepTime+1).toLong())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                stepLayout(screenX, screenY, scaleStep)
            }
        animatorSet = AnimatorSet()
        animatorSet.play(createFadeOutAnimator())
        animatorSet.duration = 300
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Removing the window also disposes the stepping subscription if it is still
                // running.
                animatorSet.removeAllListeners()
                removeFromWindow()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet.start()
        TransFloatBallManager.refreshFloatBall()
    }

    private fun stepLayout(screenX: Int, screenY: Int, scaleStep: Int) {
        winParams.x = winParams.x + screenX
        winParams.y = winParams.y + screenY
        winParams.width = winParams.width - scaleStep
        winParams.height = winParams.height - scaleStep
        windowManager.updateViewLayout(binding.root, winParams)
    }

    private fun removeFromWindow() {
        // Disposes only when a subscription exists and is not yet disposed. dismiss and the
        // no-ball path can reach this before flyTo has ever created one.
        if (!(subscription?.isDisposed != false)) {
            subscription!!.dispose()
        }
        binding.animationView.cancelAnimation()
        windowManager.removeView(binding.root)
    }

    /**
     * Direct remove from Window.
     */
    fun dismiss() {
        removeFromWindow()
    }

    fun fadeOut() {
        // Once finishWithResult has started, fades are ignored so they cannot end or replace the
        // finishing animations.
        if (locked) {
            return
        }
        animatorSet.end()
        animatorSet = AnimatorSet()
        animatorSet.play(createFadeOutAnimator())
        animatorSet.duration = 300
        animatorSet.start()
    }

    fun fadeIn() {
        if (locked) {
            return
        }
        animatorSet.end()
        animatorSet = AnimatorSet()
        animatorSet.play(createFadeInAnimator())
        animatorSet.duration = 300
        animatorSet.start()
    }

    private fun createFadeOutAnimator(): ObjectAnimator =
        ObjectAnimator.ofFloat(binding.root, "alpha", 1f, 0f)

    private fun createFadeInAnimator(): ObjectAnimator =
        ObjectAnimator.ofFloat(binding.root, "alpha", 0f, 1f)

    companion object
}
