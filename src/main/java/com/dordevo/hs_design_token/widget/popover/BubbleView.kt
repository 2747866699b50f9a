/*
 * Draws a popover bubble: a rounded rectangle with a triangular pointer on one side, built as two
 * paths merged by XOR and painted with one paint in either fill or stroke mode. Values come from
 * XML in init or from the setters, which update fields and call invalidate so that onDraw rebuilds
 * both paths from scratch. The pointer direction is a bit mask of the companion flags; the first
 * set bit in the order top, bottom, left, right picks the side. In right-to-left layouts the
 * canvas is mirrored.
 */
package com.dordevo.hs_design_token.widget.popover

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.dordevo.hs_design_token.R

class BubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var bubbleColor = 0
    private var strokeColor = 0
    private var strokeWidth = 0
    private var bubbleRadius = 0f
    private var triangleHeight = 0
    private var triangleWidth = 0
    /**
     * Bit mask of companion flags; it stays left unless attrs or setBubbleDirection change it.
     */
    private var triangleDirection = directionLeft
    private var triangleRadius = 0
    private var triangleMargin = 0
    private  val bubblePath = Path()
    private  val trianglePath = Path()
    private lateinit var mPaint: Paint
    private lateinit var mDebugPaint: Paint
    private lateinit var mStrokePaint:Paint

    init {
        init(context,attrs,defStyleAttr)
        // FrameLayout skips onDraw unless this flag is cleared. Children are still drawn
        // afterwards in dispatchDraw, on top of the bubble.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = canvas.save()
        // Flips the canvas horizontally about the view's centre, so a left pointer appears on the
        // right, matching the start-side padding from setBubbleDirection. restoreToCount undoes
        // the flip.
        if (ViewCompat.getLayoutDirection(this) == LAYOUT_DIRECTION_RTL) {
            canvas.translate(width.toFloat(), 0f)
            canvas.scale(-1f, 1f)
        }
        drawBubble(canvas)
        canvas.restoreToCount(count)
    }

    /**
     * 通过xor的方式合并气泡和三角形的路径后再绘制
     */
    private fun drawBubble(canvas: Canvas) {
        // Stroke mode draws only the outline in strokeColor, and fill mode draws only the area in
        // bubbleColor; the two colours are never used together.
        mPaint.color = if (mPaint.style == Paint.Style.STROKE) strokeColor else bubbleColor
        bubblePath.reset()
        trianglePath.reset()
        // Holds the full triangleHeight, so the body is inset by the whole pointer height on the
        // pointer's side.
        val halfTriangleHeight = triangleHeight.toFloat()
        // A stroke is centred on its path, so this half-width inset keeps the outline inside the
        // view bounds.
        val halfStrokeWidth = strokeWidth / 2f
        var bubbleLeft = 0f + halfStrokeWidth
        var bubbleTop = 0f + halfStrokeWidth
        var bubbleRight = width - halfStrokeWidth
        var bubbleBottom = height - halfStrokeWidth
        // Only the first matching flag shrinks the body, so top|left insets the top edge alone.
        if (triangleDirection and directionTop == directionTop) {
            bubbleTop += halfTriangleHeight
        } else if (
            triangleDirection and directionBottom == directionBottom
        ) {
            bubbleBottom -= halfTriangleHeight
        } else if (
            triangleDirection and directionLeft == directionLeft
        ) {
            bubbleLeft += halfTriangleHeight
        } else if (triangleDirection and directionRight == directionRight) {
            bubbleRight -= halfTriangleHeight
        }
        val radius = bubbleRadius
        val triangleBaseWidth = triangleWidth.toFloat()
        val roundRadius = triangleRadius.toFloat()

        // 三角形尖顶点到原点偏移量
        var triangleApexTranslate: Float

        // 三角形尖顶点平行方向
        val isVerticalApexTranslate =
            (triangleDirection and (directionTop or directionBottom)) != 0
        val isHorizontalApexTranslate =
            (triangleDirection and (directionLeft or directionRight)) != 0
        var triangleCentral = 0f
        // triangleCentral is the midpoint of the edge along which the pointer can slide.
        // triangleAxis below is that edge's own coordinate, where the base lies.
        if (isVerticalApexTranslate) {
            triangleCentral = (bubbleLeft + bubbleRight) / 2
        } else if (isHorizontalApexTranslate) {
            triangleCentral = (bubbleTop + bubbleBottom) / 2
        }
        var triangleAxis = 0f
        if (triangleDirection and directionTop == directionTop) {
            triangleAxis = bubbleTop
        } else if (triangleDirection and directionBottom == directionBottom) {
            triangleAxis = bubbleBottom
        } else if (triangleDirection and directionLeft == directionLeft) {
            triangleAxis = bubbleLeft
        } else if (triangleDirection and directionRight == directionRight) {
            triangleAxis = bubbleRight
        }
        // Example: width 200, no stroke, triangleWidth 30, and radii and margin of 0 give 100 - 30
        // = 70.
        triangleApexTranslate =
            triangleCentral - roundRadius - triangleBaseWidth - triangleMargin - halfStrokeWidth
        // 垂直方向且朝左、水平方向且朝上时反向, 没有匹配的方向时不平移
        triangleApexTranslate = when {
            isVerticalApexTranslate && triangleDirection and directionLeft != 0 -> -triangleApexTranslate
            isVerticalApexTranslate && triangleDirection and directionRight != 0 -> triangleApexTranslate
            isHorizontalApexTranslate && triangleDirection and directionTop != 0 -> -triangleApexTranslate
            isHorizontalApexTranslate && triangleDirection and directionBottom != 0 -> triangleApexTranslate
            else -> 0f
        }
        // 0, 0坐标为 canvas的左上角,顺时针
        bubblePath.moveTo(bubbleLeft + radius, bubbleTop)
        bubblePath.lineTo(bubbleRight - radius, bubbleTop)
        bubblePath.quadTo(bubbleRight, bubbleTop, bubbleRight, bubbleTop + radius)
        bubblePath.lineTo(bubbleRight, bubbleBottom - radius)
        bubblePath.quadTo(bubbleRight, bubbleBottom, bubbleRight - radius, bubbleBottom)
        bubblePath.lineTo(bubbleLeft + radius, bubbleBottom)
        bubblePath.lineTo(bubbleLeft + radius, bubbleBottom)
        bubblePath.quadTo(bubbleLeft, bubbleBottom, bubbleLeft, bubbleBottom - radius)
        bubblePath.lineTo(bubbleLeft, bubbleTop + radius)
        bubblePath.quadTo(bubbleLeft, bubbleTop, bubbleLeft + radius, bubbleTop)
        // 三角形路径, 从底边的一端开始
        if (isVerticalApexTranslate) {
            // The apex points away from the body: with the top flag the factor is -1, so y
            // decreases; otherwise it is +1. The path runs from one base end to the apex, rounds
            // the apex with a quadratic of triangleRadius, and ends at the other base end. The XOR
            // treats the open base as closed.
            val isTriangleApexTranslateClockwise = triangleDirection and directionTop == 0
            val verticalTriangleXAxisFactor = if (isTriangleApexTranslateClockwise) 1 else -1
            val baseWidthHalf = triangleBaseWidth / 2
            trianglePath.moveTo(triangleCentral + baseWidthHalf, triangleAxis)
            trianglePath.rMoveTo(triangleApexTranslate, 0f)
            trianglePath.rLineTo(
                -(baseWidthHalf - roundRadius),
                (halfTriangleHeight - roundRadius) * verticalTriangleXAxisFactor
            )
            trianglePath.rQuadTo(
                -roundRadius * 1, roundRadius * verticalTriangleXAxisFactor,
                -roundRadius * 2, 0f
            )
            trianglePath.rLineTo(
                -(baseWidthHalf - roundRadius),
                -(halfTriangleHeight - roundRadius) * verticalTriangleXAxisFactor
            )

        } else if (isHorizontalApexTranslate) {
            // The same path turned a quarter: the left flag gives -1, which places the apex left
            // of the body; otherwise it lies to the right.
            val isTriangleApexTranslateClockwise = triangleDirection and directionLeft == 0
            val horizontalTriangleYAxisFactor = if (isTriangleApexTranslateClockwise) 1 else -1
            val baseWidthHalf = triangleBaseWidth / 2
            trianglePath.moveTo(triangleAxis, triangleCentral + baseWidthHalf)
            trianglePath.rMoveTo(0f, triangleApexTranslate)
            trianglePath.rLineTo(
                (halfTriangleHeight - roundRadius) * horizontalTriangleYAxisFactor,
                -(baseWidthHalf - roundRadius)
            )
            trianglePath.rQuadTo(
                roundRadius * 1 * horizontalTriangleYAxisFactor,
                -roundRadius, 0f, -roundRadius * 2
            )
            trianglePath.rLineTo(
                -(halfTriangleHeight - roundRadius) * horizontalTriangleYAxisFactor,
                -(baseWidthHalf - roundRadius)
            )
        }

        // 气泡的计算
        bubblePath.op(trianglePath, Path.Op.XOR)
        canvas.drawPath(bubblePath, mPaint)
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
        // Must follow the creation of mPaint, which setStroke writes to. It picks stroke or fill
        // from the width already read in init.
        setStroke(strokeColor, strokeWidth)
        mPaint.isDither = true
        mDebugPaint = Paint(mPaint)
        mDebugPaint.style = Paint.Style.FILL_AND_STROKE
        mDebugPaint.strokeCap = Paint.Cap.ROUND
        mDebugPaint.strokeWidth = 1f
        mDebugPaint.color = Color.RED
    }

    private fun initStrokePaint(){
        mStrokePaint = Paint()
        mStrokePaint.isAntiAlias = true
        mStrokePaint.isDither = true
        // Copies strokeWidth once; later setStroke calls change mPaint only.
        mStrokePaint.strokeWidth = strokeWidth.toFloat()
    }

    fun getTriangleHeight(): Int {
        return triangleHeight
    }
    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Without attrs all sizes stay 0. With attrs, triangle height and width default to 30 px.
        // The direction read here sets no padding; only setBubbleDirection does that.
        if (null != attrs) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleView)
            bubbleColor = typedArray.getColor(R.styleable.BubbleView_bubbleColor, 0)
            strokeColor = typedArray.getColor(R.styleable.BubbleView_bubbleStrokeColor, 0)
            strokeWidth = typedArray.getDimensionPixelOffset(R.styleable.BubbleView_bubbleStrokeWidth, 0)
            triangleHeight =
                typedArray.getDimensionPixelOffset(R.styleable.BubbleView_triangleHeight, 30)
            triangleWidth =
                typedArray.getDimensionPixelOffset(R.styleable.BubbleView_triangleWidth, 30)
            triangleDirection = typedArray.getInt(
                R.styleable.BubbleView_triangleDirection,
                directionLeft
            )
            bubbleRadius = typedArray.getDimension(R.styleable.BubbleView_bubbleRadius, 0f)
            triangleRadius =
                typedArray.getDimensionPixelOffset(R.styleable.BubbleView_triangleRadius, 0)
            triangleMargin =
                typedArray.getDimensionPixelOffset(R.styleable.BubbleView_triangleMargin, 0)
            typedArray.recycle()
        }
        initPaint()
        initStrokePaint()
    }

    fun setBubbleColor(color: Int) {
        bubbleColor = color
        // Forces fill mode, so an earlier stroke stops being drawn. setBubbleColorRes leaves the
        // mode as it is.
        mPaint.style = Paint.Style.FILL
        invalidate()
    }

    fun setBubbleColorRes(@ColorRes color: Int) {
        bubbleColor = ContextCompat.getColor(context, color)
        invalidate()
    }

    fun setBubbleDirection(direction: Int) {
        // Uses drawBubble's first-match order and replaces all four relative paddings, zeroing the
        // other edges, so children stay clear of the pointer. A mask with no known bit sets no
        // padding.
        triangleDirection = direction
        if (directionTop and direction != 0) {
            this.setPaddingRelative(0, triangleHeight, 0, 0)
        } else if (directionBottom and direction != 0) {
            this.setPaddingRelative(0, 0, 0, triangleHeight)
        } else if (directionLeft and direction != 0) {
            this.setPaddingRelative(triangleHeight, 0, 0, 0)
        } else if (directionRight and direction != 0) {
            this.setPaddingRelative(0, 0, triangleHeight, 0)
        }
        invalidate()
    }

    fun setBubbleRadius(bubbleRadius: Float) {
        this.bubbleRadius = bubbleRadius
        invalidate()
    }

    fun setStroke(color: Int, width: Int) {
        strokeColor = color
        strokeWidth = width
        // A positive width switches to outline-only drawing in color, and zero or less returns to
        // filling with bubbleColor. The width also sets drawBubble's half-stroke inset.
        if (width > 0) {
            mPaint.strokeWidth = width.toFloat()
            mPaint.style = Paint.Style.STROKE
        } else {
            mPaint.style = Paint.Style.FILL
        }
        invalidate()
    }

    fun setStrokeRes(color: Int, width: Int) {
        strokeColor = ContextCompat.getColor(context, color)
        strokeWidth = width
        if (width > 0) {
            mPaint.strokeWidth = width.toFloat()
            mPaint.style = Paint.Style.STROKE
        } else {
            mPaint.style = Paint.Style.FILL
        }
        invalidate()
    }

    fun setTriangleMargin(triangleMargin: Int) {
        // Only moves a corner-aligned pointer; a centred pointer has a zero shift and is not
        // affected.
        this.triangleMargin = triangleMargin
        invalidate()
    }

    /**
     * Single-bit flags 1, 2, 4 and 8 that can be combined with or: one flag picks the edge, and a
     * perpendicular one pushes the pointer toward that corner.
     */
    companion object {
        /**
         * Enum to set the direction of Bubble Triangle
         */
        val directionLeft = 0x01

        /**
         * Enum to set the direction of Bubble Triangle
         */
        val directionTop = 0x01 shl 1

        /**
         * Enum to set the direction of Bubble Triangle
         */
        val directionRight = 0x01 shl 2

        /**
         * Enum to set the direction of Bubble Triangle
         */
        val directionBottom = 0x01.shl(3)
    }
}
