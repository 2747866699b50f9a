/*
 * Base chart view that works out its drawing rectangles from its measured size and a ChartPadding.
 * Each rectangle is computed lazily on first use and cached: the full rect, the border rect inside
 * the paddings, the top border rect above bottomGap and indexHeight, the top rect inset further,
 * and the bottom rect below the gap. Nothing recomputes these caches on a size change; clearDraw
 * and clearRect drop them, the first also requesting a redraw. The padding setters differ in
 * whether they drop the caches and whether they redraw.
 */
package com.draledor.stock.ui.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;

public class BaseView extends View {

    private ChartPadding stockChartEntity;

    //top bottom 矩形范围
    protected  RectF bottomRect;//底部矩形范围
    protected  RectF topRect;//上部的矩形范围

    private RectF rect;//总边框
    private RectF borderRect;//总子边框(去除了padding)
    private RectF topBorderRectCache;

    /**
     * Only an EXACTLY spec gives a nonzero height. AT_MOST returns min(0, size), which is 0 for
     * any valid size, and UNSPECIFIED returns 0.
     */
    private int measureHeight(int heightMeasureSpec) {
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            return Math.min(0, specSize);
        }
        return 0;
    }

    /**
     * Same rule as measureHeight: only an EXACTLY spec yields a nonzero width.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            return Math.min(0, specSize);
        }
        return 0;
    }


    public BaseView(Context context) {
        super(context);
        initViews();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    public void clearDraw() {
        rect = null;
        borderRect = null;
        topBorderRectCache = null;
        topRect = null;
        bottomRect = null;
        invalidate();
    }

    public void clearRect() {
        rect = null;
        borderRect = null;
        topBorderRectCache = null;
        topRect = null;
        bottomRect = null;
    }


    /**
     * Example: 400x300 measured, with left and right padding 10, top 5 and bottom 20, gives (10,
     * 5, 390, 280).
     */
    protected RectF getBorderRect() {

        if (borderRect == null) {
            float top = getRect().top + getStockChartEntity().paddingTop;
            float bottom = getRect().bottom - getStockChartEntity().paddingBottom;
            float left = getRect().left + getStockChartEntity().paddingLeft;
            float right = getRect().right - getStockChartEntity().paddingRight;
            borderRect = new RectF(left, top, right, bottom);
        }
        return borderRect;
    }


    /**
     * Spans from bottomGap below the top border rect down to the padded bottom, using the full
     * padded width.
     */
    protected RectF getBottomRect() {

        if (bottomRect == null) {
            float top = getTopBorderRect().bottom + getStockChartEntity().bottomGap;
            float bottom = getRect().bottom - getStockChartEntity().paddingBottom;
            float left = getRect().left + getStockChartEntity().paddingLeft;
            float right = getRect().right - getStockChartEntity().paddingRight;
            bottomRect = new RectF(left, top, right, bottom);
        }

        return bottomRect;
    }


    /**
     * Cached on first use. If called before measuring, a 0x0 rect is kept until a clear call drops
     * it.
     */
    protected RectF getRect() {

        if (rect == null) {
            rect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
        }
        return rect;
    }


    protected ChartPadding getStockChartEntity() {
        if (stockChartEntity == null) {
            stockChartEntity = new ChartPadding();
        }
        return stockChartEntity;

    }


    /**
     * Takes bottomGap and indexHeight off the border rect's bottom; a bottom of 280 with a gap of
     * 8 and an index height of 60 gives 212.
     */
    public RectF getTopBorderRect() {

        if (topBorderRectCache == null) {
            topBorderRectCache = new RectF(getBorderRect().left, getBorderRect().top, getBorderRect().right, getBorderRect().bottom - getStockChartEntity().bottomGap - getStockChartEntity().indexHeight);
        }

        return topBorderRectCache;
    }

    public RectF getTopRect() {

        if (topRect == null) {

            // Inset from the top by topPaddingTop plus topGap, and from the bottom by
            // topPaddingBottom.
            topRect = new RectF(getTopBorderRect().left, getTopBorderRect().top + getStockChartEntity().topPaddingTop + getStockChartEntity().topGap, getTopBorderRect().right, getTopBorderRect().bottom - getStockChartEntity().topPaddingBottom);

        }
        return topRect;
    }


    protected void initViews() {
        Drawable drawable = getBackground();
        // A nonzero ColorDrawable background is kept. Any other background, or a color of 0, is
        // replaced by the chart background color resource.
        if (drawable instanceof ColorDrawable) {
            int bg = ((ColorDrawable) drawable).getColor();
            if (bg != 0) {
                setBackgroundColor(bg);
            } else {
                setBackgroundColor(ResourceUtils.getColor(R.color.chart_klinebg));
            }
        } else {
            setBackgroundColor(ResourceUtils.getColor(R.color.chart_klinebg));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ensures the full rect is cached once the view draws.
        rect = getRect();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }


    /**
     * Swaps the padding, drops every cached rect and redraws.
     */
    public void resetStockChartEntity(ChartPadding stockChartEntity) {
        if (stockChartEntity == null) {
            return;
        }
        this.stockChartEntity = stockChartEntity;
        clearDraw();
    }

    /**
     * Swaps the padding and drops the caches without requesting a redraw.
     */
    public void resetViewEntity(ChartPadding stockChartEntity) {
        if (stockChartEntity == null) {
            return;
        }
        this.stockChartEntity = stockChartEntity;
        clearRect();
    }

    /**
     * Keeps the cached rects, so new padding affects only rects that have not been computed yet.
     */
    public void setStockChartEntity(ChartPadding stockChartEntity) {
        if (stockChartEntity == null) {
            return;
        }
        this.stockChartEntity = stockChartEntity;
        invalidate();
    }



}
