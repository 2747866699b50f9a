/*
 * A ViewGroup that splits its area into a top panel and a bottom panel inside margins taken from a
 * StockChartEntity, and draws their borders with ChartBorderRenderer. The rectangles are derived
 * from the measured size on first use and cached. clearDraw drops the cache so the next draw
 * recomputes them, and setStockChartEntity relies on this after swapping the entity. Each child is
 * laid out over the full view area.
 */
package com.draledor.stock.ui.widget.kChart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.server.ChartBorderRenderer;

import chartentity.StockChartEntity;

/**
 * 创建
 * 重绘界面
 */
public class BaseQuotaStockView extends ViewGroup {

    /**
     * Whole view bounds, from which the panel rects are derived.
     */
    private RectF rect;

    private RectF topBorderRect;
    protected RectF topRect;
    protected RectF bottomRect;
    private ChartBorderRenderer drawServer;
    private StockChartEntity stockChartEntity;

    public BaseQuotaStockView(Context context) {
        super(context);
        initViews();
    }

    public BaseQuotaStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseQuotaStockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void clearDraw() {
        rect = null;
        topBorderRect = null;
        topRect = null;
        bottomRect = null;
        invalidate();
    }

    /**
     * Example: height 500, marginTop 10, marginBottom 10, chartSpacing 20 and bottomHeight 100 put
     * the top border at y 10 to 370. The bottom panel then spans y 390 to 490, exactly
     * bottomHeight tall. Once built, it is only rebuilt after clearDraw.
     */
    protected RectF getBottomRect() {
        if (bottomRect == null) {
            float marginTop = getTopBorderRect().bottom + getStockChartEntity().chartSpacing;
            float marginBottom = getRect().bottom - getStockChartEntity().marginBottom;
            float marginRight = getRect().right - getStockChartEntity().marginRight;
            float marginLeft = getRect().left + getStockChartEntity().marginLeft;
            bottomRect = new RectF(marginLeft, marginTop, marginRight, marginBottom);
        }
        return bottomRect;
    }

    /**
     * Rebuilt while its width is zero, so a call made before measurement does not fix an empty
     * rect.
     */
    protected RectF getRect() {
        if (rect == null || rect.width() == 0) {
            rect = new RectF(0, 0, super.getMeasuredWidth(), super.getMeasuredHeight());
        }
        return rect;
    }

    public StockChartEntity getStockChartEntity() {
        if (stockChartEntity == null) {
            stockChartEntity = new StockChartEntity();
        }
        return stockChartEntity;
    }

    /**
     * Rebuilt while its width is not positive; otherwise it is kept until clearDraw.
     */
    public RectF getTopBorderRect() {
        if (topBorderRect == null || topBorderRect.width() <= 0) {
            float marginTop = getRect().top + getStockChartEntity().marginTop;
            float marginBottom = marginTop + getTopHeight();
            float marginRight = getRect().right - getStockChartEntity().marginRight;
            float marginLeft = getRect().left + getStockChartEntity().marginLeft;
            topBorderRect = new RectF(marginLeft, marginTop, marginRight, marginBottom);
        }
        return topBorderRect;
    }

    /**
     * Height left for the top panel after removing the spacing, both vertical margins and the
     * fixed bottom height. It can be zero or negative when the view is shorter than those fixed
     * amounts.
     */
    public float getTopHeight() {
        final float across = getRect().height() - getStockChartEntity().chartSpacing;
        return across - getStockChartEntity().marginTop - getStockChartEntity().marginBottom - getStockChartEntity().bottomHeight;
    }

    /**
     * Inner plot area of the top panel. It has the same horizontal extent as the border rect, is
     * inset from the top by topRectMarginTop plus topRectPaddingTop, and is inset from the bottom
     * by topRectPaddingBottom.
     */
    public RectF getTopRect() {
        if (topRect == null) {
            topRect = new RectF(getTopBorderRect().left, getTopBorderRect().top + getStockChartEntity().topRectMarginTop + getStockChartEntity().topRectPaddingTop, getTopBorderRect().right, getTopBorderRect().bottom - getStockChartEntity().topRectPaddingBottom);
        }

        return topRect;
    }

    /**
     * Called from every constructor. An override in a subclass therefore runs before that
     * subclass's own field initializers.
     */
    protected void initViews() {
        drawServer = new ChartBorderRenderer();
        setBackgroundColor(ResourceUtils.getColor(R.color.klinebg));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect = getRect();
        drawServer.drawBorderOnly(canvas, getTopBorderRect(), getTopRect(), getBottomRect(), getStockChartEntity());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            // Every child fills this view's whole area, so children overlap.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null entity is ignored. Otherwise the cached rects are cleared so the new margins apply on
     * the next draw.
     */
    public void setStockChartEntity(StockChartEntity stockChartEntity) {
        if (stockChartEntity == null) {
            return;
        }
        this.stockChartEntity = stockChartEntity;
        setBackgroundColor(ResourceUtils.getColor(R.color.klinebg));
        clearDraw();
    }

}
