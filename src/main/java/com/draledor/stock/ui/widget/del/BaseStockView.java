/*
 * Lays out a chart inside a ViewGroup. It sizes itself from exact measure specs, stretches every
 * child over its full area, and splits its area into a border rectangle for the upper chart, an
 * inset top rectangle and a bottom rectangle, all derived from the margins and spacing of a
 * StockChartEntity. Each rectangle is computed on first request and then cached: getRect feeds
 * getTopHeight, which feeds getBorderRect, which feeds the other two. Only clearDraw drops these
 * caches, so changes to margins, the entity or bottomHeight show in the rectangles only after it.
 * onDraw passes the rectangles to a border renderer.
 */
package com.draledor.stock.ui.widget.del;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.server.ChartBorderRenderer;

import chartentity.StockChartEntity;

public class BaseStockView extends ViewGroup {

    /**
     * Created in initViews, which every constructor calls, so onDraw uses it without a null check.
     */
    private ChartBorderRenderer drawServer;

    /**
     * Null until setStockChartEntity receives a non-null entity; getStockChartEntity fills it with
     * a default entity on first use.
     */
    private StockChartEntity chartEntity;

    /**
     * Chooses between drawBorderOnly and drawBorders in onDraw.
     */
    private boolean isKLine = false;

    /**
     * Zero or less means the bottom area has no fixed height, and getTopHeight gives the top area
     * eight tenths of the free height.
     */
    private float bottomHeight = 0;

    //View宽高值
    private RectF cachedRect;
    //绘图区域左, 上, 右, 下值
    private RectF cachedBorderRect;
    protected RectF topRect;
    protected RectF bottomRect;


    public BaseStockView(Context context) {
        super(context);
        initViews();
    }

    public BaseStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        // Only EXACTLY produces a size. AT_MOST takes the smaller of 0 and the spec size, and
        // UNSPECIFIED keeps 0, so both of those modes measure 0.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = 0;
        // Same rule as measureHeight, applied to the width spec.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    /**
     * Drops all four cached rectangles so the next draw recomputes them from the current measured
     * size, entity and bottomHeight; call it after any of these change.
     */
    public void clearDraw() {
        cachedRect = null;
        cachedBorderRect = null;
        topRect = null;
        bottomRect = null;
        invalidate();
    }

    protected RectF getBorderRect() {
        if (cachedBorderRect == null) {//border
            // The border spans the view width minus the side margins and runs from marginTop down
            // by getTopHeight, so it covers only the upper chart.
            float top = getRect().top + getStockChartEntity().marginTop;
            float bottom = top + getTopHeight();
            float left = getRect().left + getStockChartEntity().marginLeft;
            float right = getRect().right - getStockChartEntity().marginRight;

            cachedBorderRect = new RectF(left, top, right, bottom);
        }
        return cachedBorderRect;
    }

    protected RectF getBottomRect() {
        if (bottomRect == null) {
            // The bottom area starts chartSpacing below the border and ends marginBottom above
            // the view bottom.
            float top = getBorderRect().bottom + getStockChartEntity().chartSpacing;
            float bottom = getRect().bottom - getStockChartEntity().marginBottom;
            float left = getRect().left + getStockChartEntity().marginLeft;
            float right = getRect().right - getStockChartEntity().marginRight;
            bottomRect = new RectF(left, top, right, bottom);
        }

        return bottomRect;
    }

    protected RectF getRect() {
        // Cached on the first call; if that call comes before measurement, the size is 0 by 0 and
        // stays so until clearDraw.
        if (cachedRect == null) {
            cachedRect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
        }
        return cachedRect;
    }

    /**
     * @return boolean 是否k线图
     */
    public boolean isK_line() {
        return isKLine;
    }

    /**
     * @return float 上边k线图高度
     */
    public float getTopHeight() {
        // Example: height 500, chartSpacing 20, marginTop 10 and marginBottom 10 leave 460. With
        // bottomHeight 100 the top gets 360. With bottomHeight 0 or less it gets 460 / 10 * 8 =
        // 368.
        if (bottomHeight > 0) {
            return getRect().height() - getStockChartEntity().chartSpacing
                    - getStockChartEntity().marginTop - getStockChartEntity().marginBottom - bottomHeight;

        } else {
            return (getRect().height() - getStockChartEntity().chartSpacing
                    - getStockChartEntity().marginTop - getStockChartEntity().marginBottom) / 10 * 8;
        }
    }

    /**
     * @param isKLine boolean
     */
    public void setK_line(boolean isKLine) {
        this.isKLine = isKLine;
    }

    protected void initViews() {
        drawServer = new ChartBorderRenderer();
        // The background is set here and again whenever a new entity is set.
        setBackgroundColor(ResourceUtils.getColor(R.color.klinebg));
    }

    /**
     * 设置边距等绘图参数并重绘
     *
     * @param chartEntity chartEntity
     */
    public void setStockChartEntity(StockChartEntity chartEntity) {
        if (chartEntity == null) {
            return;
        }

        // invalidate redraws with the cached rectangles, which keep the previous entity's margins
        // until clearDraw.
        this.chartEntity = chartEntity;
        setBackgroundColor(ResourceUtils.getColor(R.color.klinebg));
        invalidate();

    }

    public StockChartEntity getStockChartEntity() {
        // Never returns null: a default entity is created and kept until setStockChartEntity
        // replaces it.
        if (chartEntity == null) {
            chartEntity = new StockChartEntity();
        }
        return chartEntity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Assigning getRect to its own cache only fills it on the first draw; an existing value is
        // kept.
        cachedRect = getRect();

        // K-line mode uses drawBorderOnly and any other chart uses drawBorders; both receive the
        // same rectangles and entity.
        if (isKLine) {
            drawServer.drawBorderOnly(canvas, getBorderRect(), getTopRect(), getBottomRect(), getStockChartEntity());
        } else {
            drawServer.drawBorders(canvas, getBorderRect(), getTopRect(), getBottomRect(), getStockChartEntity());
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int index = 0; index < getChildCount(); index++) {
            View child = this.getChildAt(index);
            // Every child fills this view, in coordinates relative to this view.
            child.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records a provisional size, which setMeasuredDimension then replaces
        // with the spec-derived values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    /**
     * 底部区域的高度，大于0时上方区域取剩余高度
     *
     * @param bottomHeight float
     */
    public void setBottomHeight(float bottomHeight) {
        // Takes effect only after clearDraw, because getBorderRect caches the height it derives
        // from this value.
        this.bottomHeight = bottomHeight;
    }

    /**
     * 区域上面的Rect，位置依赖于topheight。
     *
     * @return RectF
     */
    public RectF getTopRect() {

        if (topRect == null) {
            // Inset from the border rectangle: the top moves down by topRectMarginTop plus
            // topRectPaddingTop, and the bottom moves up by topRectPaddingBottom.
            topRect = new RectF(getBorderRect().left,
                    getBorderRect().top + getStockChartEntity().topRectMarginTop + getStockChartEntity().topRectPaddingTop,
                    getBorderRect().right,
                    getBorderRect().bottom - getStockChartEntity().topRectPaddingBottom);
        }
        return topRect;
    }

}
