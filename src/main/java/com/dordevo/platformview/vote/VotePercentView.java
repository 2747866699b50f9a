/*
 * Draws the card's result bar: a pill filled with one gradient, a second gradient over the part
 * right of a slanted split, and a thick line on the split. setPercentage moves the split as a
 * fraction of the width and invalidates; VoteHomeView drives it from a ValueAnimator and reads the
 * start value through getPercentage. Both gradients are rebuilt on every draw, and applySkin
 * updates only the line paint.
 */
package com.dordevo.platformview.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dordevo.platformview.R;
import com.draledor.common.tools.ResourceUtils;

import skin.support.widget.SkinCompatView;

public class VotePercentView extends SkinCompatView {

    /**
     * A fraction of the view width, not a percent; 0.5 puts the split in the middle.
     */
    private float percentage = 0.5f;
    private int halfHeight;

    /**
     * 偏移量
     */
    private final int startOffset = 1;
    /**
     * Horizontal inset of the pill in pixels, also the stroke width of the slanted line.
     */
    private final int edgeInset = 6;
    private Paint startPaint;
    private Paint endPaint;
    private Paint linePaint;

    public VotePercentView(Context context) {
        super(context);
        initPaints(context);
    }

    public VotePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public VotePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        //软件渲染
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //进度起始颜色区域的画笔
        startPaint = new Paint();
        startPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_percent_start_color));
        //消除锯齿
        startPaint.setAntiAlias(true);
        //样式为填充
        startPaint.setStyle(Paint.Style.FILL);
        //描边宽度
        startPaint.setStrokeWidth(0);

        //进度结束颜色区域的画笔
        endPaint = new Paint();
        endPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_percent_end_color));
        //样式为填充
        endPaint.setStyle(Paint.Style.FILL);
        //描边宽度
        endPaint.setStrokeWidth(0);
        //设置结束颜色画笔的混合模式，显示相交部分的结束颜色，不显示相交部分的开始颜色
        endPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        //斜线画笔
        linePaint = new Paint();
        linePaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_percent_line_color));
        //消除锯齿
        linePaint.setAntiAlias(true);
        //样式为填充
        linePaint.setStyle(Paint.Style.FILL);
        //描边宽度
        linePaint.setStrokeWidth(edgeInset);
        // SRC_ATOP keeps the line inside the pill; the software layer set above makes this view's
        // own pixels the blend target.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // Only the line color is reloaded when the skin changes.
        linePaint.setColor(ResourceUtils.getColor(R.color.tp_vote_percent_line_color));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        halfHeight = getHeight() / 2;

        int[] startColors = {0xFFFFC65A, 0xFFFF6F3F};
        // The gradient spans fixed pixel coordinates, (0,0) to (90,90); CLAMP repeats the edge
        // colors beyond that, so on a wider bar most of the area shows the last color.
        LinearGradient startGradient = new LinearGradient(0, 0, 90, 90, startColors, null, Shader.TileMode.CLAMP);
        //设置起始区域画笔的渐变对象
        startPaint.setShader(startGradient);

        // 计算从左上到右下的渐变
        int[] endColors = {0xFF88CFFF, 0xFF4A84FB};
        // Spans (0,0) to (40,60) in pixels, and CLAMP again holds the edge colors past that
        // distance.
        LinearGradient endGradient = new LinearGradient(0, 0, 40, 60, endColors, null, Shader.TileMode.CLAMP);
        //设置结束区域画笔的渐变对象
        endPaint.setShader(endGradient);

        //绘制背景
        RectF rectF = new RectF(
                edgeInset + 0,
                0,
                getWidth() - edgeInset,
                getHeight());
        // A corner radius of half the height rounds both ends; the end region below is clipped to
        // this shape.
        canvas.drawRoundRect(rectF, halfHeight, halfHeight, startPaint);

        //绘制结束区域，根据百分比确定起点
        Path path = new Path();

        // With width 300 and percentage 0.5 the split runs from x=149 at the bottom to x=151 at
        // the top, a much steeper slant than the list bar's 17-pixel offset.
        path.moveTo(getWidth() * percentage - startOffset, getHeight());
        path.lineTo(getWidth() * percentage + startOffset, 0);
        path.lineTo(getWidth() - edgeInset, 0);
        path.lineTo(getWidth() - edgeInset, getHeight());
        path.close();
        //设置好混合模式后，可以显示相交部分
        canvas.drawPath(path, endPaint);

        // 斜线
        if (percentage > 0 && percentage < 100) {
            // The line traces the split between the two gradient regions.
            canvas.drawLine(getWidth() * percentage - startOffset, getHeight(),
                    getWidth() * percentage + startOffset, 0, linePaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    protected void setPercentage(float percentage) {
        // Invalidates so each animator frame redraws the split at the new fraction.
        this.percentage = percentage;
        invalidate();
    }

}
