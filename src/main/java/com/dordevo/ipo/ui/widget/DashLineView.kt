/*
 * Draws one dashed line through the middle of the view, either across its width at half height or
 * down its height at half width. The constructors read the color resource, stroke width, dash and
 * gap lengths and direction once from XML attributes. onDraw rebuilds the paint settings and path
 * from those fields on every pass. applySkin resolves the color again from the stored resource id,
 * so a skin change takes effect at the next draw.
 */
package com.dordevo.ipo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes

import com.dordevo.ipos.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx

import skin.support.widget.SkinCompatView

class DashLineView : SkinCompatView {
    /**
     * The id is kept so that applySkin can resolve it again; a value of zero makes applySkin leave
     * dashColor unchanged.
     */
    @ColorRes
    private var dashColorRes = 0
    @ColorInt
    private var dashColor = 0
    private var strokeWidth = 0f
    private var dashWidth = 0f
    private var dashSpaceWidth = 0f
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var path = Path()
    private var horizontal = true

    /**
     * This is the only constructor that skips loadAttributes, so every size field and the color
     * keep their zero defaults.
     */
    constructor(context: Context?) : super(context) {
        initPaint()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        loadAttributes(context, attrs)
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(context, attrs)
        initPaint()
    }

    private fun initPaint() {
        // In the layout editor the method returns early, so the paint keeps its default FILL
        // style.
        if (isInEditMode) return
        paint.style = Paint.Style.STROKE
        path = Path()
    }

    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DashLineView)
        dashColorRes = ta.getResourceId(R.styleable.DashLineView_dash_color, R.color.hs_red)
        dashColor = ResourceUtils.getColor(dashColorRes)
        strokeWidth = ta.getDimension(R.styleable.DashLineView_dash_strokeWidth, 1F.dpToPx())
        dashWidth = ta.getDimension(R.styleable.DashLineView_dash_dashWidth, 4F.dpToPx())
        dashSpaceWidth = ta.getDimension(R.styleable.DashLineView_dash_dashSpaceWidth, 3F.dpToPx())
        // The orientation is read as a string. Only an exact "0" gives horizontal; a missing
        // attribute returns null, which makes the line vertical.
        horizontal =
            ta.getString(R.styleable.DashLineView_dash_orientation) == "0"
        // Recycling must come after the last read, because the TypedArray must not be used once it
        // is recycled.
        ta.recycle()
    }

    override fun applySkin() {
        super.applySkin()
        if (dashColorRes != 0) dashColor = ResourceUtils.getColor(dashColorRes)
    }

    /**
     * Only dashColor changes here, not dashColorRes, so the next applySkin brings back the
     * attribute's color. Nothing is invalidated, so the new color appears at the next draw.
     */
    fun setDashLineColor(@ColorRes bgColorId: Int) {
        dashColor = ResourceUtils.getColor(bgColorId)
    }

    override fun onDraw(canvas: Canvas) {
        paint.color = dashColor
        paint.strokeWidth = strokeWidth
        // The intervals are [dash, gap] with phase 0, so the path starts with a full dash: with
        // the defaults that is 4dp drawn, then 3dp skipped.
        paint.pathEffect = DashPathEffect(floatArrayOf(dashWidth, dashSpaceWidth), 0f)

        if (horizontal) {
            // Integer division means that a height of 5 gives cy = 2, half a pixel above the true
            // middle.
            val cy = height / 2
            path.reset()
            path.moveTo(0f, cy.toFloat())
            path.lineTo(width.toFloat(), cy.toFloat())
        } else {
            val cx = width / 2
            path.reset()
            path.moveTo(cx.toFloat(), 0f)
            path.lineTo(cx.toFloat(), height.toFloat())
        }

        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }
}
