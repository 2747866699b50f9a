/*
 * Draws a three-step font size slider and lets the user pick a FontType by tapping or dragging.
 * onDraw paints a horizontal track with ticks at both ends and at the centre, then places the icon
 * at the spot for the current level. onMeasure recomputes the three tap areas from the measured
 * size. onTouchEvent turns taps and drags into a new level, whose setter redraws the view when the
 * value changes, so the tap areas are usable only after a measure pass.
 */
package com.dordevo.settings.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import com.dordevo.common.R
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.ext.dpToPxInt
import skin.support.widget.SkinCompatView

class FontSizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    SkinCompatView(context, attrs, defStyleAttr) {
    private val paint = Paint()
    /**
     * The cast needs the resource to be a BitmapDrawable. The bitmap's width sets the size of the
     * tap areas, and its width and height set where the icon is drawn.
     */
    private val icon: Bitmap = (resources.getDrawable(R.drawable.icon_font_size_setting) as BitmapDrawable).bitmap
    private val horizontalPadding = dpToPxInt(15).toFloat()
    /**
     * Half the length of each tick, so each tick spans 8dp in total, centred on the track.
     */
    private val tickHalfHeight = dpToPxInt(4).toFloat()
    var level: FontType = FontType.STANDARD
        set(value) {
            // Assigning the same level does not redraw the view.
            if (field != value) {
                field = value
                invalidate()
            }
        }

    init {
        paint.isAntiAlias = true
        paint.strokeWidth = dpToPx(1f)
        paint.isDither = true
        paint.color = resources.getColor(R.color.cm_divider_3999)
    }

    /**
     * Filled in onMeasure and read only on ACTION_UP to map a tap to a level.
     */
    private var standardRect = Rect()
    private var middleRect = Rect()
    private var largeRect = Rect()
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val startX = horizontalPadding
        // The track is inset by the padding on both sides, while the middle tick sits at the exact
        // view centre.
        val endX = (measuredWidth - horizontalPadding)
        val y = (measuredHeight / 2).toFloat()
        canvas.drawLine(startX, y, endX, y, paint)
        canvas.drawLine(startX, y - tickHalfHeight, startX, y + tickHalfHeight, paint)
        canvas.drawLine((measuredWidth / 2).toFloat(), y - tickHalfHeight, (measuredWidth / 2).toFloat(), y + tickHalfHeight, paint)
        canvas.drawLine(endX, y - tickHalfHeight, endX, y + tickHalfHeight, paint)
        when (level) {
            FontType.STANDARD -> {
                // The standard icon is aligned to the view's left edge at x=0, not to the track
                // start, and is centred vertically: height 60 with icon height 40 gives y=10.
                canvas.drawBitmap(icon, 0f, (measuredHeight / 2 - icon.height / 2).toFloat(), null)
            }
            FontType.MIDDLE -> {
                // Centred on the view: width 300 with icon width 40 gives x=130.
                canvas.drawBitmap(icon, (measuredWidth / 2 - icon.width / 2).toFloat(), (measuredHeight / 2 - icon.height / 2).toFloat(), null)
            }
            FontType.LARGE -> {
                // Right-aligned with a 2dp gap from the view's right edge.
                canvas.drawBitmap(icon, (measuredWidth - icon.width - dpToPxInt(2)).toFloat(), (measuredHeight / 2 - icon.height / 2).toFloat(), null)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Each area is two icon widths wide and full height. For width 300 and icon width 40, the
        // areas are standard 0–80, middle 110–190 and large 220–300. A tap in a gap between them
        // keeps the current level.
        standardRect.set(0, 0, icon.width * 2, measuredHeight)
        middleRect.set(measuredWidth / 2 - icon.width, 0, measuredWidth / 2 + icon.width, measuredHeight)
        largeRect.set(measuredWidth - icon.width * 2, 0, measuredWidth, measuredHeight)
    }

    private var lastTouchX = 0f
    private var dragging = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Gestures with more than one pointer are left to the default handling and never change
        // the level.
        if (event.pointerCount > 1) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clearing lastTouchX makes the first MOVE of a gesture only record its position.
                lastTouchX = 0f
                dragging = false
            }
            MotionEvent.ACTION_UP -> {
                // An UP after any MOVE is not treated as a tap, because the drag has already
                // applied its level.
                if (!dragging) {
                    val type = when {
                        standardRect.contains(event.x.toInt(), event.y.toInt()) -> FontType.STANDARD
                        middleRect.contains(event.x.toInt(), event.y.toInt()) -> FontType.MIDDLE
                        largeRect.contains(event.x.toInt(), event.y.toInt()) -> FontType.LARGE
                        else -> level
                    }
                    if (type != level) {
                        level = type
                        invalidate()
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                dragging = true
                if (lastTouchX != 0f) {
                    val type = when {
                        // Only the direction of motion and the quarter zones matter. With width
                        // 400, moving right past x=300 picks LARGE and moving right within 100–200
                        // picks MIDDLE. Moving left below 100 picks STANDARD and moving left
                        // within 200–300 picks MIDDLE. Any other position keeps the level.
                        lastTouchX < event.x -> when {
                            event.x > width * 3 / 4 -> FontType.LARGE
                            event.x > width / 4 && event.x < width / 2 -> FontType.MIDDLE
                            else -> level
                        }
                        lastTouchX > event.x -> when {
                            event.x < width / 4 -> FontType.STANDARD
                            event.x < width * 3 / 4 && event.x > width / 2 -> FontType.MIDDLE
                            else -> level
                        }
                        else -> level
                    }
                    if (type != level) {
                        level = type
                        invalidate()
                    }
                }
                lastTouchX = event.x
            }
        }
        // Returning true for every single-pointer event keeps the view receiving the rest of the
        // gesture.
        return true
    }
}
