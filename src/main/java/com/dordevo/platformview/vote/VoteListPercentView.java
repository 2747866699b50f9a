/*
 * Draws a pill-shaped bar split by a slanted edge: the left part in the selected or unselected
 * color, the right part in the line color, with a thick line on the split. percentage, a fraction
 * of the width, places the split; VoteHomeView can animate it through setPercentage. setPaintColor
 * and applySkin choose the left color from the selected flag, and applySkin also reloads the other
 * two colors and redraws.
 */
package com.dordevo.platformview.vote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dordevo.platformview.R;
import com.draledor.common.tools.ResourceUtils;

import skin.support.widget.SkinCompatView;

public class VoteListPercentView extends SkinCompatView {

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
     * Horizontal inset of the pill in pixels, also used as the stroke width of the slanted line.
     */
    private final int edgeInset = 6;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint linePaint;

    private Context context;
    private boolean selected;

    public VoteListPercentView(Context context) {
        super(context);
        initPaints(context);
    }

    public VoteListPercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public VoteListPercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        this.context = context;
        //软件渲染
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //背景区域的画笔
        selectedPaint = new Paint();
        selectedPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_result_selected_color));
        //消除锯齿
        selectedPaint.setAntiAlias(true);
        //样式为填充
        selectedPaint.setStyle(Paint.Style.FILL);
        //描边宽度
        selectedPaint.setStrokeWidth(0);

        //右侧区域的画笔
        unselectedPaint = new Paint();
        unselectedPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_percent_line_color));
        //样式为填充
        unselectedPaint.setStyle(Paint.Style.FILL);
        //描边宽度
        unselectedPaint.setStrokeWidth(0);
        //设置右侧画笔的混合模式，只在与背景相交的部分绘制
        unselectedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        //斜线画笔
        linePaint = new Paint();
        linePaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_percent_line_color));
        //消除锯齿
        linePaint.setAntiAlias(true);
        //样式为填充
        linePaint.setStyle(Paint.Style.FILL);
        //描边宽度
        linePaint.setStrokeWidth(edgeInset);
        // SRC_ATOP clips the line, like the right region, to pixels already drawn; with the
        // software layer set above, what lies underneath is only this view's own pill.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // Picks the left color from the flag, then reloads the other colors and invalidates so the
        // new skin shows at once.
        if (selected) {
            selectedPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_result_selected_color));
        } else {
            selectedPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_result_unselected_color));
        }
        unselectedPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_percent_line_color));
        linePaint.setColor(ResourceUtils.getColor(R.color.tp_vote_percent_line_color));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height turns both ends of the pill into semicircles.
        halfHeight = getHeight() / 2;

        //背景
        RectF rectF = new RectF(
                edgeInset + 0,
                0,
                getWidth() - edgeInset,
                getHeight());
        canvas.drawRoundRect(rectF, halfHeight, halfHeight, selectedPaint);

        //右侧区域，根据百分比确定起点
        Path path = new Path();

        // With width 200 and percentage 0.3 the slant runs from x=59 at the bottom to x=76 at the
        // top, then along the top to x=194 and down; SRC_ATOP keeps only the part inside the pill.
        path.moveTo(getWidth() * percentage - startOffset, getHeight());
        path.lineTo(getWidth() * percentage + startOffset + 15, 0);
        path.lineTo(getWidth() - edgeInset, 0);
        path.lineTo(getWidth() - edgeInset, getHeight());
        path.close();
        //设置好混合模式后，可以显示相交部分
        canvas.drawPath(path, unselectedPaint);

        // 斜线
        if (percentage > 0 && percentage < 100) {
            // The line follows the same slant as the path, covering the edge between the two
            // regions.
            canvas.drawLine(getWidth() * percentage - startOffset, getHeight(),
                    getWidth() * percentage + startOffset + 15, 0, linePaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setPaintColor(boolean selected) {
        // Stores the flag and recolors the left part; there is no invalidate here, so the change
        // appears on the next draw.
        this.selected = selected;
        if (selected) {
            selectedPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_result_selected_color));
        } else {
            selectedPaint.setColor(ResourceUtils.getColorWithContext(context, R.color.tp_vote_result_unselected_color));
        }
    }

    protected void setPercentage(float percentage) {
        // Invalidates so each animation frame redraws the split in its new place.
        this.percentage = percentage;
        invalidate();
    }

}
