/*
 * Draws a horizontal ratio bar: a rounded background in the fall color, the part right of the
 * split in the rise color, and a slanted divider at the split. The split sits at percentage times
 * the width, which starts at 0.5 until setPercentage is called. reSetPaint and applySkin refresh
 * the colors after theme changes.
 */
package com.dordevo.feed.view.guess;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dordevo.feed.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;

import skin.support.widget.SkinCompatView;

/**
 * 猜涨跌比例条
 */
@SuppressWarnings("FieldCanBeLocal")
public class PercentageView extends SkinCompatView {
    /**
     * Fraction of the width where the split is drawn; setPercentage stores it unchanged.
     */
    private float percentage;
    private Paint linePaint;
    private Paint fillPaint;
    private int radius;
    /**
     * Constructor value is replaced on each draw with 3 dp in pixels.
     */
    private int lineHalfWidth;
    private Paint leftPaint;
    /**
     * Pixels trimmed from both sides of the background and the right part.
     */
    private final int inset = 2;

    public PercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentage = 0.5f;
        lineHalfWidth = 1;
        initPaints();
    }

    public PercentageView(Context context) {
        super(context);
        percentage = 0.5f;
        lineHalfWidth = 1;
        initPaints();
    }

    public PercentageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        percentage = 0.5f;
        lineHalfWidth = 1;
        initPaints();
    }


    private void initPaints() {
        // A software layer makes the SRC_ATOP paints below draw only over this view's own
        // background pixels, so they keep its rounded corners.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fillPaint = new Paint();
        fillPaint.setColor(ColorUtils2.getFallColor());
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(0);


        leftPaint = new Paint();
        leftPaint.setColor(ColorUtils2.getRiseColor());
        leftPaint.setStyle(Paint.Style.FILL);
        leftPaint.setStrokeWidth(0);
        leftPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));


        linePaint = new Paint();
        linePaint.setColor(ResourceUtils.getColor(R.color.tp_vote_percent_line_color));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(0);
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void applySkin() {
        super.applySkin();
        linePaint.setColor(ResourceUtils.getColor(R.color.tp_vote_percent_line_color));
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 gives 8.25 + 0.5, which truncates to 8.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        radius = getHeight() / 2;
        int dip3 = 3;
        lineHalfWidth = dip2px(getContext(), dip3);
        RectF rectF = new RectF(inset, 0, getWidth() - inset, getHeight());
        canvas.drawRoundRect(rectF, radius, radius, fillPaint);

        Path rightPath = new Path();
        // At 0 the right part's left edge is vertical and the whole bar is the rise color. Between
        // 0 and 1 its top is shifted right by lineHalfWidth, slanting the edge. At 1 the path
        // shrinks to a sliver at the right end.
        rightPath.moveTo(percentage * getWidth(), getHeight());

        if (percentage == 0) {
            rightPath.lineTo(percentage * getWidth(), 0);
        } else if (percentage > 0 && percentage < 1) {
            rightPath.lineTo(percentage * getWidth() + lineHalfWidth, 0);
        }
        rightPath.lineTo(getWidth() - inset, 0);
        rightPath.lineTo(getWidth() - inset, getHeight());
        rightPath.close();
        canvas.drawPath(rightPath, leftPaint);


        // The divider fills the slanted gap: at width 300, 0.6 and an offset of 8, it runs from
        // 172–180 at the bottom to 180–188 at the top.
        if (percentage > 0 && percentage < 1) {
            //画中间
            Path lineMath = new Path();
            lineMath.moveTo(percentage * getWidth() - lineHalfWidth, getHeight());
            lineMath.lineTo(percentage * getWidth(), 0);
            lineMath.lineTo(percentage * getWidth() + lineHalfWidth, 0);
            lineMath.lineTo(percentage * getWidth(), getHeight());
            lineMath.close();
            canvas.drawPath(lineMath, linePaint);
        }
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /*
     * 更新颜色
     */
    public void reSetPaint() {
        // Guards a call made before the paints exist.
        if (leftPaint != null) {
            leftPaint.setColor(ColorUtils2.getRiseColor());
        }
        if (fillPaint != null) {
            fillPaint.setColor(ColorUtils2.getFallColor());
        }
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        // Redraws, so the new split shows on the next frame.
        invalidate();
    }

}
