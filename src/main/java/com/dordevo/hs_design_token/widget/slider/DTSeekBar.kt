/*
 * Draws and positions one thumb of a DTRangeSeekBar, either the left or the right one, as a bitmap
 * handle with an optional text indicator above it. The owning bar supplies the progress geometry
 * and range. This class keeps the thumb's fraction in percent, turns it into a value, and in draw
 * turns it into a canvas translation. draw reads thumbLeft and the handle size, which layoutThumb,
 * layoutBottom and layoutScaled set. Attributes are read once during construction, and the handle
 * bitmap is built from the border width and handle height read just before it.
 */
package com.dordevo.hs_design_token.widget.slider

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.utils.DTHelper
import java.text.DecimalFormat
import kotlin.jvm.JvmField
import kotlin.jvm.JvmName

/**
 * isLeft picks which entry of the bar's rangeSeekBarState the indicator shows when no text is
 * given: index 0 for the left thumb and 1 for the right.
 */
class DTSeekBar(
    private var rangeSeekBar: DTRangeSeekBar?,
    attrs: AttributeSet,
    private var isLeft: Boolean
) {

    /**
     * When set, it formats the state value for the indicator; while null, the state's own text is
     * shown instead.
     */
    private var decimalFormat: DecimalFormat? = null

    /**
     * markWidth and markHeight hold the handle size used for drawing. initSizes and layoutBottom
     * set them to the unscaled sizes, and layoutScaled multiplies them by thumbScaleRatio.
     */
    private var markWidth = 0

    private var markHeight = 0

    /**
     * Holds the positionX seen at the last indicator draw; a change triggers a short vibration.
     */
    private var lastPosition = 0

    /**
     * Stays zero until the first indicator draw, which caps it at markWidth and uses it as the
     * width the text is centered in.
     */
    private var maxIndicatorWidth = 0

    /**
     * A value of -1 from initAttributes means unmeasured; initSizes then measures it from the
     * digit 8 at textSize.
     */
    private var textHeight = 0

    /**
     * Left at -1, it never widens the indicator; a positive value would set a minimum text box
     * width.
     */
    private var minTextWidth = 0

    /**
     * Holds the space counted in getTotalHeight; initSizes sets it to a quarter of borderWidth
     * while it is not positive.
     */
    private var padding = 0

    private var textSize = 0

    private var textColor = 0

    private var indicatorColor = 0

    /**
     * The thumb's property except the scale ratio
     */
    private var borderWidth = 0

    private var markHandleHeight = 0

    /**
     * Multiplies the scaled width and height; the default of 1 makes scaled and unscaled sizes
     * equal.
     */
    private var thumbScaleRatio = 0f

    /**
     * Selects the handle drawable: 1 picks shape_slide_select, and any other value picks
     * shape_slide_round.
     */
    private var indicatorBg = 0

    /**
     * The thumb's bounds
     */

    @JvmField
    var thumbLeft = 0
    /**
     * The layout methods set thumbRight, thumbTop and thumbBottom; of these, only thumbBottom is
     * read here, when indicatorRect is filled.
     */
    private var thumbRight = 0
    private var thumbTop = 0
    private var thumbBottom = 0


    /**
     * Position
     */

    @JvmField
    var percent = 0f

    /**
     * resetAnimation drives this from its current value down to 0; draw does not read it.
     */
    @JvmField
    var animatedPercent = 0f

    /**
     * The variable state that if indicator is needed to draw
     */

    private var showIndicator = false

    /**
     * loadBitmap builds it once at borderWidth by markHandleHeight; drawBitmap draws nothing while
     * it is null.
     */
    private var bitmap: Bitmap? = null


    private var animator: ValueAnimator? = null

    private var indicatorText: String? = null

    private var activated = false

    private var textFormat: String? = null

    private var visible = true
    /**
     * The graphics for indicate
     */
    var indicatorTextRect = Rect()
    var indicatorRect = Rect()
    /**
     * This Paint is for indicator
     */

    var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * initAttributes replaces this with the device language code; only "ar" changes the edge
     * offsets in draw.
     */
    private var locale = "ar"
    /**
     * This reads context, which goes through rangeSeekBar, so the constructor argument must be
     * non-null here; the cast throws if the service lookup returns null.
     */
    private val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

    /**
     * Holds the top of the handle bitmap, shared by every draw of this thumb.
     */
    private var indicatorY = 0f

    init {
        // markHeight is still 0 here because initSizes runs later, so the start value is
        // progressTop plus half of progressHeight; for example, top 20 and height 10 give 25.
        indicatorY =
            rangeSeekBar!!.progressTop + (rangeSeekBar!!.progressHeight - markHeight) / 2f
        initAttributes(attrs)
        // This must follow initAttributes, because it reads borderWidth, markHandleHeight,
        // textSize and the -1 sentinel set there.
        initSizes()
    }

    private fun initAttributes(attrs: AttributeSet) {
        context!!.run {
            obtainStyledAttributes(attrs, R.styleable.SliderView)?.let { typed ->
                this@DTSeekBar.run {
                    textHeight = -1
                    minTextWidth = -1
                    textColor = typed.getColor(
                        R.styleable.SliderView_dt_markTextFocusColor,
                        Color.BLACK
                    )
                    showIndicator =
                        typed.getBoolean(R.styleable.SliderView_dt_is_show_indicator, false)
                    borderWidth = typed.getDimension(
                        R.styleable.SliderView_dt_borderWidth,
                        DTSliderUtils.dpToPx(context, 26f)
                    ).toInt()
                    markHandleHeight = typed.getDimension(
                        R.styleable.SliderView_dt_heightMarkHandle,
                        DTSliderUtils.dpToPx(context, 26f)
                    ).toInt()
                    thumbScaleRatio =
                        typed.getFloat(R.styleable.SliderView_dt_rsb_thumb_scale_ratio, 1f)
                    indicatorBg = typed.getInt(R.styleable.SliderView_dt_indicator_bg, 0)
                    // Runs only after borderWidth and markHandleHeight are read, since the bitmap
                    // is sized from them.
                    loadBitmap()
                    typed.getString(R.styleable.SliderView_dt_sliderTypography)?.run {
                        // Only the third ':'-separated part is used, as a dp size: for "a:b:14",
                        // textSize becomes dp2px of 14. A part that is not an integer makes toInt
                        // throw.
                        val typography = split(":")
                        if (typography.size > 2) {
                            textSize = context?.run { DTHelper.dp2px(this, typography[2].toInt()) } ?: textSize
                        }
                    }
                    // Compared exactly in draw; only the language is kept, so a region-qualified
                    // locale such as ar_EG takes the "ar" branch.
                    locale = context!!.resources.configuration.locale.language
                    typed.recycle()
                }

            }
        }

    }

    private fun loadBitmap() {
        bitmap = when (indicatorBg) {
            1 -> context?.resources?.run {
                return@run DTSliderUtils.drawableToBitmap(
                    borderWidth,
                    markHandleHeight,
                    getDrawable(
                        R.drawable.shape_slide_select,
                        null
                    )
                )
            }

            else -> context?.resources?.run {
                return@run DTSliderUtils.drawableToBitmap(
                    borderWidth,
                    markHandleHeight,
                    getDrawable(R.drawable.shape_slide_round, null)
                )
            }
        }
    }

    /**
     * Empty or null text falls back to this thumb's state entry. When textFormat is set, it then
     * wraps the result through String.format with a single String argument.
     */
    protected fun formatText(text: String?): String? {
        var text = text
        val rawValues = rangeSeekBar!!.rangeSeekBarState
        if (TextUtils.isEmpty(text)) {
            //如果传入的文字为空，则显示监听中的值
            if (isLeft) {
                text = decimalFormat?.format(rawValues[0].value) ?: rawValues[0].text
            } else {
                text = decimalFormat?.format(rawValues[1].value) ?: rawValues[1].text
            }
        }
        //如果进度条上方的文字格式不为null，则进行格式化
        if (textFormat != null) {
            text = String.format(textFormat!!, text)
        }
        return text
    }

    val context: Context? get() = rangeSeekBar!!.context

    /**
     * Maps percent linearly onto the bar range: min 10, max 110 and percent 0.25 give 35.
     */
    val value: Float
        get() {
            val max = rangeSeekBar!!.maxProgress
            val min = rangeSeekBar!!.minProgress
            val diff = max - min
            return min + diff * percent
        }

    /**
     * Nothing is drawn while invisible. The canvas moves to the thumb position, the indicator is
     * drawn there, then the canvas moves again by thumbLeft for the handle. save and restore keep
     * both moves from reaching later drawing.
     */
    fun draw(canvas: Canvas, progressWidth: Int) {
        if (!visible) {
            return
        }
        // Gives the thumb's pixel offset along the bar: width 400 and percent 0.5 give 200.
        val positionX = (rangeSeekBar!!.progressWidth * percent).toInt() +0
        canvas.apply {
            save()
            // The edge nudges differ by language. At the start, "ar" shifts 50 px right and others
            // 10. At or past the end, "ar" shifts 20 left and others 50 left. In between, both
            // shift 10 right.
            when(locale) {
                "ar" -> {
                    if (positionX == 0) {
                        translate((positionX+50).toFloat(), 0f)
                    } else if (positionX >= progressWidth) {
                        translate((positionX-20).toFloat(), 0f)
                    } else {
                        translate((positionX+10).toFloat(), 0f)
                    }
                }
                else -> {
                    if (positionX == 0) {
                        translate((positionX+10).toFloat(), 0f)
                    } else if (positionX >= progressWidth) {
                        translate((positionX-50).toFloat(), 0f)
                    } else {
                        translate((positionX+10).toFloat(), 0f)
                    }
                }
            }
            if (showIndicator) {
                onDrawIndicator(
                    canvas,
                    paint,
                    formatText(indicatorText)
                )
                // Vibrates for 1 ms only when the pixel position changed since the last indicator
                // draw, so redraws at the same spot stay silent; nothing vibrates while the
                // indicator is hidden.
                if (lastPosition!=positionX) {
                    lastPosition = positionX
                    vibrator.vibrate(1)
                }
            }
            // The handle moves a further thumbLeft, with its own edge corrections added on top of
            // the shift above.
            when(locale) {
                "ar" -> {
                    if (positionX >= progressWidth){
                        translate(thumbLeft.toFloat()+20, 0f)
                    } else if (positionX == 0) {
                        translate(thumbLeft.toFloat()-25, 0f)
                    }else
                        translate(thumbLeft.toFloat(), 0f)
                }
                else -> {
                    if (positionX >= progressWidth) {
                        translate(thumbLeft.toFloat()+40, 0f)
                    } else {
                        translate(thumbLeft.toFloat(), 0f)
                    }
                }
            }
            drawBitmap(canvas)
            restore()
        }
    }


    fun getRangeSeekBar(): DTRangeSeekBar? {
        return rangeSeekBar
    }

    /**
     * Sums text height, padding and scaled handle height: textHeight 12, padding 20, handle 80 and
     * ratio 1.2 give 128.
     */
    fun getTotalHeight() : Float = textHeight + padding + markHandleScaledHeight

    val markHandleScaledHeight: Float get() = markHandleHeight.toFloat() * thumbScaleRatio

    fun getThumbScaleRatio() = thumbScaleRatio

    //Mark's actually width that the thumb will display in the screen
    val scaledBorderWidth: Float get() = borderWidth.toFloat() * thumbScaleRatio


    /**
     * Resets markWidth and markHeight to the unscaled sizes, undoing layoutScaled. It fills
     * textHeight and padding only while they are unset; for example, borderWidth 80 gives padding
     * 20.
     */
    protected fun initSizes() {
        markWidth = borderWidth
        markHeight = markHandleHeight
        if (textHeight == -1) {
            textHeight = DTSliderUtils.measureText("8", textSize.toFloat()).height()
        }
        if (padding<=0) {
            padding = borderWidth/4
        }
    }


    /**
     * Animates animatedPercent from its current value to 0 and invalidates the bar on each frame.
     * A running animator is cancelled first, and the end listener forces exactly 0 with a final
     * redraw.
     */
    fun resetAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(animatedPercent, 0f)
        animator!!.apply {
            addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                updateAnimation(this@DTSeekBar, animation)
            })
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animatedPercent = 0f
                    rangeSeekBar?.invalidate()
                }
            })
            start()
        }
    }

    /**
     * Does nothing for null text. The text bounds set the box size, which is widened to
     * minTextWidth and textHeight when those are larger. The text is centered within
     * maxIndicatorWidth and drawn at baseline 52 in the frame that draw set up.
     */
    protected fun onDrawIndicator(
        canvas: Canvas,
        paint: Paint,
        text2Draw: String?
    ) {
        if (text2Draw == null) {
            return
        }
        paint.apply {
            textSize = this@DTSeekBar.textSize.toFloat()
            style = Paint.Style.FILL
            color = indicatorColor
            isFakeBoldText = true
        }
        paint.getTextBounds(text2Draw, 0, text2Draw.length, indicatorTextRect)
        var indicatorWidth = indicatorTextRect.width()
        //Set the indicator's minimum width to avoid indicator size change due to the text change.
        if (minTextWidth > indicatorWidth) {
            indicatorWidth = minTextWidth
        }
        var indicatorHeight = indicatorTextRect.height()
        //Set the indicator's minimum height to avoid indicator size change due to the text change.
        if (textHeight > indicatorHeight) {
            indicatorHeight = textHeight
        }
        // Caps the centering width at the handle width, so the text centers over the handle.
        if (maxIndicatorWidth == 0 || maxIndicatorWidth > markWidth) {
            maxIndicatorWidth = markWidth
        }
        // indicatorRect is filled for outside readers; the drawing below uses only its left edge.
        // For example, maxIndicatorWidth 80 and text 30 wide give left 25 and right 55.
        indicatorRect.left = (maxIndicatorWidth / 2f - indicatorWidth / 2f).toInt()
        indicatorRect.top = thumbBottom - indicatorHeight - markHeight
        indicatorRect.right = indicatorRect.left + indicatorWidth
        indicatorRect.bottom = indicatorRect.top + indicatorHeight

        val indicatorLeft = (maxIndicatorWidth / 2f - indicatorWidth / 2f).toInt()

        // Centers the measured text in the possibly widened box; without widening it equals
        // indicatorLeft, and the text is drawn 5 px to its right.
        val textX = indicatorLeft + (indicatorWidth - indicatorTextRect.width()) / 2
        paint.color = textColor
        canvas.drawText(text2Draw, textX+5.toFloat(), 52f, paint)
    }

    /**
     * Layout the thumb
     *
     * @param left Position in DTRangeSeekBar
     * @param sliderBottom Position in DTRangeSeekBar
     */
    fun layoutThumb(left: Int, sliderBottom: Int) {
        // Resets the handle size to unscaled before the bounds are computed.
        initSizes()
        // The horizontal bounds center the scaled width on left: left 100, width 80 and ratio 1.5
        // give 40 to 160.
        thumbLeft = (left - scaledBorderWidth / 2f).toInt()
        thumbRight = (left + scaledBorderWidth / 2f).toInt()
        //Center the thumb vertically around sliderBottom
        thumbTop = sliderBottom - markHandleHeight / 2
        thumbBottom = sliderBottom + markHandleHeight / 2
    }

    /**
     * Centers the unscaled handle on the bar's progressBottom, using the same sizes that initSizes
     * sets.
     */
    fun layoutBottom() {
        markWidth = borderWidth
        markHeight = markHandleHeight
        thumbTop = rangeSeekBar!!.progressBottom - markHeight / 2
        thumbBottom = rangeSeekBar!!.progressBottom + markHeight / 2
    }

    /**
     * Works like layoutBottom but with sizes multiplied by thumbScaleRatio; the next initSizes,
     * layoutThumb or layoutBottom undoes this.
     */
    fun layoutScaled() {
        markWidth = scaledBorderWidth.toInt()
        markHeight = markHandleScaledHeight.toInt()
        thumbTop = rangeSeekBar!!.progressBottom - markHeight / 2
        thumbBottom = rangeSeekBar!!.progressBottom + markHeight / 2
    }

    /**
     * Java callers see this method as setActivate1.
     */
    @JvmName("setActivate1")
    fun setActivated(activate: Boolean) {
        this.activated = activate
    }

    /**
     * Java callers see this method as setVisible1; draw skips an invisible thumb.
     */
    @JvmName("setVisible1")
    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    /**
     * Clamps to 0..1: -0.2 becomes 0 and 1.3 becomes 1. NaN fails both checks and is stored
     * unchanged.
     */
    fun setPercent(percent: Float) {
        var percent = percent
        if (percent < 0f) {
            percent = 0f
        } else if (percent > 1f) {
            percent = 1f
        }
        this.percent = percent
    }

    private fun drawBitmap(canvas: Canvas) {
        if (bitmap != null) {
            // For example, progressHeight 10 and markHeight 7 differ by 3, which gives offset 1
            // and y equal to progressTop plus 2.
            val offset = if ((rangeSeekBar!!.progressHeight - markHeight) % 2 != 0) 1f else 0f
            //offset compensates an odd difference between the bar height and the thumb height
            //Y is the top base of progress plus half of that difference; it only moves down
            var y =
                rangeSeekBar!!.progressTop + (rangeSeekBar!!.progressHeight + offset - markHeight) / 2f
            if(y > indicatorY) {
                indicatorY = y
            }
            // x is 0 because draw has already translated the canvas to the thumb.
            canvas.drawBitmap(bitmap!!, 0f, indicatorY, null)
        }
    }

    companion object {
        /**
         * Copies the animator's current value into the bar and requests a redraw, once per frame.
         */
        private fun updateAnimation(bar: DTSeekBar, animation: ValueAnimator) {
            bar.animatedPercent = animation.animatedValue as Float
            bar.rangeSeekBar?.invalidate()
        }
    }
}
