/*
 * A floating ball is shown as an overlay window, holding an icon and a count badge, and there is
 * one shared instance. createFloatView must run first: it inflates the layout, adds it to the
 * WindowManager and restores the saved position, and until then show, hide and playBounceAnimation
 * do nothing. Touches drag the window by changing the same LayoutParams the window uses. On
 * release after a drag, a 30-tick animation snaps the ball to the left or right edge, then the
 * position is saved to preferences. destroy removes the window and clears state so the view can be
 * created again.
 */
package com.dordevo.trade.floatball

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import trade.binding.SuspensionBallBinding
import com.dordevo.common.SingletonHolder
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.coroutine.ScopeConfig
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import app.log.Logger

class FloatBallView {

    /**
     * The shared instance comes from SingletonHolder. The two keys name where the saved x and y
     * are stored, and MAX_NUMBER is the largest count shown in full.
     */
    companion object : SingletonHolder<FloatBallView, Unit>({ FloatBallView() }) {
        private const val NUM_POINT_X = "FLASH_BALL_X"
        private const val NUM_POINT_Y = "FLASH_BALL_Y"
        private const val MAX_NUMBER = 99
    }

    // region 状态变量
    private var binding: SuspensionBallBinding? = null
    /**
     * A non-null value means the view was added to a window. isShowing, show, hide and the
     * animations all check it.
     */
    private var windowManager: WindowManager? = null
    /**
     * The running snap animation is kept so destroy can stop it.
     */
    private var flingDisposable: Disposable? = null
    /**
     * The pixel step per tick of the snap animation. It is set on ACTION_UP and read by each tick.
     */
    private var stepX: Int = 0
    /**
     * The last known position, cached so savePoint writes only the coordinates that changed.
     */
    private var pointX: Int = 0
    private var pointY: Int = 0
    // endregion //

    // region 属性和快速访问
    val iconView: View? get() = binding?.contentImage
    /**
     * Called by the touch handler when a gesture is a tap rather than a drag.
     */
    var clickListener: View.OnClickListener? = null

    val isShowing: Boolean
        get() = windowManager != null && binding?.root?.visibility == View.VISIBLE

    // 去掉 "99+" 中的 "+" 后解析
    val num: Int
        get() = binding?.let { StringUtils2.parseIntOrZero(it.numberText.text.toString().replace("+", "")) } ?: 0

    // endregion //

    // region 显示与隐藏
    fun show() {
        // The ball is only made visible once createFloatView has succeeded.
        if (windowManager != null && binding?.root?.visibility != View.VISIBLE) {
            binding?.root?.visibility = View.VISIBLE
        }
    }

    fun hide() {
        // isShown is used, so this acts only when the root is really on screen.
        if (windowManager != null && binding?.root?.isShown == true) {
            binding?.root?.visibility = View.GONE
        }
    }
    // endregion //

    // region 数字与锁定相关显示
    fun setNum(num: String?): FloatBallView {
        binding?.apply {
            // A null, empty or "0" value hides the badge.
            val hasNum = !num.isNullOrEmpty() && num != "0"
            root.alpha = 1f

            // Any value that parses above 99 is shown as "99+". For example, "150" becomes "99+"
            // and "5" stays "5".
            val n = StringUtils2.parseIntOrZero(num)
            val shouldTruncate = n > MAX_NUMBER
            val displayNum = if (shouldTruncate) "99+" else num
            val length = displayNum?.length ?: 0

            numberText.text = displayNum
            // Two or more characters, such as "12" or "99+", take the wider background.
            numberText.setBackgroundResource(
                    if (length >= 2) R.drawable.trans_icon_quick_number2
                    else R.drawable.trans_icon_quick_number
            )
            numberText.visibility = if (hasNum) View.VISIBLE else View.GONE
            // The pair from getPadding is used as the left and right padding of the badge text.
            val padding = TodayEntrustDialog.getPadding(displayNum)
            numberText.setPadding(padding.first, 0, padding.second, 0)
        }
        return this
    }

    fun updateLockState(isLock: Boolean) {
        Logger.debug("悬浮球", "333333333333332setLogin_Lock:$isLock")
        Logger.debug("悬浮球", "2222222222222setLogin_Lock:$isLock")
        binding?.contentImage?.setImageResource(
                if (isLock) R.drawable.cm_icon_quick_lock else R.drawable.cm_lightning_while
        )
        // Locking clears the count. An empty string hides the badge through setNum.
        if (isLock) setNum("")
    }
    // endregion //

    // region 创建 View 与初始化 WindowManager 布局
    fun createFloatView(context: Context): FloatBallView {
        // A second call leaves the existing window untouched.
        if (binding != null) return this // 避免重复创建

        binding = SuspensionBallBinding.inflate(LayoutInflater.from(context))
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Despite its name, this pair holds (height, width): first is the display y size and
        // second is the x size.
        val screenWidth = with(Point()) {
            windowManager?.defaultDisplay?.getSize(this)
            y to x
        }

        // With no saved position, the ball starts at the right edge, three quarters of the way
        // down. For example, a height of 1920 gives y = 1440.
        val point = getPoint(screenWidth.first, screenWidth.second)
        val params = WindowManager.LayoutParams().apply {
            // These flags let the overlay take no key focus while touches outside it still reach
            // the windows behind.
            this.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            this.format = PixelFormat.TRANSLUCENT
            // From API 26 on, overlays must use TYPE_APPLICATION_OVERLAY. Older versions use
            // TYPE_SYSTEM_ALERT.
            this.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            }
            this.width = WindowManager.LayoutParams.WRAP_CONTENT
            this.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Top-start gravity makes x and y offsets from the top-left corner, which the drag and
            // snap maths assume.
            this.gravity = Gravity.START or Gravity.TOP
            this.y = point.y
            this.x = point.x
        }

        binding?.let { keep ->
            setupDragView(keep.root, params, screenWidth.second)

            // If addView throws, the state is cleared so a later call can create the view again.
            try {
                windowManager?.addView(keep.root, params)
            } catch (ignored: Exception) {
                binding = null
                windowManager = null
            }
        }
        return this
    }

    private fun setupDragView(view: View, params: WindowManager.LayoutParams, screenWidth: Int) {
        view.setBackgroundColor(Color.TRANSPARENT)
        view.visibility = View.VISIBLE
        // The handler gets the same params object the window is added with, so its edits move this
        // window when passed to updateViewLayout.
        view.setOnTouchListener(TouchHandler(screenWidth, params, this, view))
    }
    // endregion //

    // region 拖动事件与位置保存
    private fun savePoint(x: Int, y: Int) {
        // The save runs inside ScopeConfig.launch. Each coordinate is compared with the cache and
        // written only if it changed.
        ScopeConfig.launch {
            Logger.error("悬浮球保存坐标点", "x:" + x + "," + "y:" + y)
            if (pointX != x) {
                pointX = x
                PreferenceStore.getDefault().putInt2(NUM_POINT_X, x)
            }
            if (pointY != y) {
                pointY = y
                PreferenceStore.getDefault().putInt2(NUM_POINT_Y, y)
            }
        }
    }

    fun getPoint(screenHeight: Int, screenWidth: Int): Point {
        val point = Point()
        // A missing key or a stored 0 falls back to the default position.
        point.x = PreferenceStore.getDefault().getInt(NUM_POINT_X, 0).takeIf { it != 0 } ?: screenWidth
        point.y = PreferenceStore.getDefault()
                .getInt(NUM_POINT_Y, 0)
                .takeIf { it != 0 }
                ?: (screenHeight - screenHeight / 4)
        // Caching the loaded values lets a later savePoint skip writes when the ball ends where it
        // started.
        pointX = point.x
        pointY = point.y
        return point
    }

    private class TouchHandler(
            private val screenWidth: Int,
            private val params: WindowManager.LayoutParams,
            private val floatBallView: FloatBallView,
            private val target: View
    ) : View.OnTouchListener {
        /**
         * Touch point inside the view at ACTION_DOWN.
         */
        private var downX = 0f
        private var downY = 0f
        /**
         * Window position when the gesture began, used to tell a drag from a tap.
         */
        private var startX = 0
        private var startY = 0
        /**
         * 1 while a drag is in progress, 0 otherwise.
         */
        private var moved = 0

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val action = event.action
            val x = event.x
            val y = event.y

            // The start position is captured only while no drag is in progress, so later events
            // keep the original origin.
            if (moved == 0) {
                startX = params.x
                startY = params.y
            }

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = x
                    downY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    // The offset from the down point is divided by 3 to damp the motion. For
                    // example, a 30 px offset moves the window 10 px.
                    params.x += (x - downX).toInt() / 3
                    params.y += (y - downY).toInt() / 3
                    moved = 1
                    floatBallView.windowManager?.updateViewLayout(target, params)
                }
                MotionEvent.ACTION_UP -> {
                    val curX = params.x
                    val curY = params.y
                    // A move of more than 20 px on either axis counts as a drag. Anything smaller
                    // is treated as a tap.
                    if (abs(startX - curX) > 20 || abs(startY - curY) > 20) {
                        // The ball's centre is compared with half the screen width. For example,
                        // with a width of 1080, x = 300 and a ball 100 wide, the centre is 350,
                        // which is below 540, so toX = 0.
                        val currentX = params.x + v.width / 2
                        val toX = if (currentX < screenWidth / 2 -
                                ((v.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0)
                        ) 0 else screenWidth
                        Logger.debug("悬浮球", "from=${params.x} width/2=${screenWidth / 2} ")
                        // Integer division by 30 ticks. For example, moving from 300 to 0 gives a
                        // step of -10.
                        floatBallView.stepX = (toX - params.x) / 30

                        // Thirty ticks arrive 10 ms apart on the main thread. The last tick (index
                        // 29) sets x to toX exactly, which absorbs the rounding left by stepX. On
                        // completion the final position is saved.
                        floatBallView.flingDisposable = Observable.interval(0, 10, TimeUnit.MILLISECONDS)
                                .take(30)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .doOnComplete { floatBallView.savePoint(params.x, params.y) }
                                .subscribe {
                                    params.x = if (it == 29L) toX else params.x + floatBallView.stepX
                                    Logger.debug("悬浮球", "params.x = ${params.x} ")
                                    floatBallView.windowManager?.updateViewLayout(floatBallView.binding?.root, params)
                                }

                        moved = 0
                    } else {
                        moved = 0
                        // A tap first notifies clickListener, then calls performClick on the view.
                        floatBallView.clickListener?.onClick(target)
                        v.performClick()
                    }
                }
            }
            // Every event is consumed, so the view receives no other touch handling.
            return true
        }
    }
    // endregion //

    // region 动画
    fun playBounceAnimation() {
        binding?.let { keep ->
            if (windowManager == null) return

            // Whether a count exists is read before the animation starts, and that value picks the
            // branch used at its end.
            val hasNum = num > 0
            val scaleX = ObjectAnimator.ofFloat(keep.contentImage, "scaleX", 1f, 1.2f)
            val scaleY = ObjectAnimator.ofFloat(keep.contentImage, "scaleY", 1f, 1.2f)

            // There are two phases: the icon grows to 1.2x over 300 ms, then shrinks back over 200
            // ms. The second phase is built only when the first ends, and only if the binding
            // still exists.
            val first = AnimatorSet().apply {
                duration = 300
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        binding?.let { current ->
                            val second = AnimatorSet().apply {
                                duration = 200
                                val scaleX2 = ObjectAnimator.ofFloat(current.contentImage, "scaleX", 1.2f, 1f)
                                val scaleY2 = ObjectAnimator.ofFloat(current.contentImage, "scaleY", 1.2f, 1f)
                                if (hasNum) {
                                    // The count increments through setNum. For example, 99 becomes
                                    // 100 and shows "99+". Since num strips the "+", the next
                                    // bounce parses 99 again and the badge stays "99+".
                                    setNum(("${num + 1}"))
                                    playTogether(scaleX2, scaleY2)
                                } else {
                                    // With no count, the badge is set straight to "1" and fades in
                                    // from alpha 0 while the icon shrinks.
                                    current.numberText.text = "1"
                                    current.numberText.alpha = 0f
                                    current.numberText.visibility = View.VISIBLE
                                    val fadeIn = ObjectAnimator.ofFloat(current.numberText, "alpha", 0f, 1f)
                                    playTogether(scaleX2, scaleY2, fadeIn)
                                }
                            }
                            second.start()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }

            first.playTogether(scaleX, scaleY)
            first.start()
        }
    }
// endregion //

    fun destroy() {
        // The view is removed immediately, and any snap animation is disposed so its ticks stop
        // updating the removed view. Clearing both fields lets createFloatView build a new one.
        windowManager?.removeViewImmediate(binding?.root)
        flingDisposable?.takeIf { !it.isDisposed }?.dispose()
        binding?.root?.setOnTouchListener(null)
        binding = null
        windowManager = null
    }
}
