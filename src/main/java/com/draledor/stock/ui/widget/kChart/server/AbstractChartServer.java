/*
 * Shared drawing base for chart panes: the constructor builds the Paint objects, setViewSize
 * stores the pane size, and attach supplies the Canvas and target rectangles. Every draw helper
 * reads canvas and chartRect, so attach must run before any of them. drawBase clears the hover
 * text, tells the touch listener about the release, then paints grid lines and placeholder legend
 * text. Subclasses supply drawContent and drawOverlay. Touch state is kept in touched and
 * hoverText, and resetTouch clears the flag and then calls the onReset hook.
 */
package com.draledor.stock.ui.widget.kChart.server;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.utils.ChartColors;
import com.draledor.stock.ui.widget.kChart.utils.ChartPaintUtils;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaStockView;

import java.util.ArrayList;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import app.quotes.AppConfig;
import chartentity.StockChartEntity;

/**
 * T is the pane's data type; here hasData only checks that data is non-null.
 */
public abstract class AbstractChartServer<T> {

    protected RectF candleRect;
    protected RectF extraRect;

    protected RectF chartRect;
    protected StockChartEntity viewport;

    protected boolean touched;

    protected Canvas canvas;
    protected Paint gridPaint, axisPaint, touchTextPaint, textPaint, labelPaint, dashLinePaint,
            touchRectPaint, lastLabelPaint, centerLabelPaint;

    protected String title;

    protected String hoverText;
    protected String extraText = "";

    protected T data;
    protected float zoom = 1;//画图时的缩放系数
    protected float scrollOffset = 0;
    protected float viewWidth;//当前子图宽度
    protected float unit;
    protected float viewHeight;

    protected boolean fullScreen;

    protected TouchEvent touchEvent;
    protected int pageIndex;

    protected BaseQuotaStockView quotaView;

    /**
     * initPaints can be overridden and runs inside this constructor, so an override runs before
     * any subclass field initializers.
     */
    public AbstractChartServer(TouchEvent touchEvent, boolean fullScreen) {
        this.touchEvent = touchEvent;
        this.fullScreen = fullScreen;
        initPaints();
    }

    /**
     * screenIndex is kept as pageIndex and only read back through getPageIndex.
     */
    public void setViewSize(float viewWidth, float viewHeight, int screenIndex) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        pageIndex = screenIndex;
    }

    /**
     * Passes null to notifyRelease, so the listener gets no point along with the release.
     */
    protected void clearHover() {
        hoverText = null;
        if (this.touchEvent != null) {
            this.touchEvent.notifyRelease(null);
        }
    }

    /**
     * The top line sits leftMargin below chartRect.top, clamped to bottom. Example: top 0, bottom
     * 200, leftMargin 20, lineCount 4 gives topY 20 and yStep 45, so rows are at 20, 65, 110 and
     * 155. The bottom edge itself gets no row line, and the five columns give four interior
     * vertical lines.
     */
    protected void drawGrid(int lineCount) {
        float topY = Math.min(chartRect.bottom, chartRect.top + ChartDimens.leftMargin);
        float yStep = (chartRect.bottom - topY) / lineCount;
        int colCnt = 5;//4条线
        float xStep = chartRect.width() / colCnt;

        // The shared gridPaint color is put back after drawing so other users of gridPaint keep
        // their color.
        final int originColor = gridPaint.getColor();
        gridPaint.setColor(ResourceUtils.getColor(R.color.k_grid));

        for (int col = 1; col < colCnt; col++) {
            float x = chartRect.left + (col * xStep);
            this.canvas.drawLine(x, topY, x, chartRect.bottom, gridPaint);
        }

        for (int row = 0; row < lineCount; row++) {
            float y = topY + (row * yStep);
            canvas.drawLine(chartRect.left, y, chartRect.right, y, gridPaint);
        }
        gridPaint.setColor(originColor);
    }

    protected void drawBase() {
        clearHover();
        drawBackground();
    }

    protected void drawBackground() {
        drawGrid(4);
        drawLegendText();
    }

    /**
     * Rows go from the bottom upward and are spaced (height − leftMargin) / (rowCount − 1); five
     * rows on height 200 with margin 20 are 45 apart. right must hold at least as many entries as
     * left. With one row the float spacing is not finite, but that row still draws at the bottom
     * before the loop ends.
     */
    protected void drawTextPairs(ArrayList<String> left, ArrayList<String> right, Paint paint, boolean outside) {
        int rowCount = left.size();
        float rowSpace = (this.chartRect.height() - ChartDimens.leftMargin) / (rowCount - 1);
        float currentY = this.chartRect.bottom - ChartDimens.strokeWidth;
        float drawLeftX, drawRightX;
        for (int r = 0; r < left.size(); r++) {

            String leftLabel = left.get(r);
            String rightLabel = right.get(r);
            int color = ResourceUtils.getColor(R.color.hs_text_left);
            // The color comes from the right label through getPercentColorOr, with hs_text_left as
            // fallback, and it is left set on the caller's paint.
            paint.setColor(ChartColors.getPercentColorOr(rightLabel, color));

            // With outside, the left label ends at chartRect.left and the right label starts at
            // chartRect.right; otherwise both are inset by pointRadius.
            if (outside) {
                drawLeftX = this.chartRect.left - paint.measureText(leftLabel);
            } else {
                drawLeftX = this.chartRect.left + ChartDimens.pointRadius;
            }
            if (outside) {
                drawRightX = this.chartRect.right;
            } else {
                drawRightX = this.chartRect.right - paint.measureText(rightLabel) - ChartDimens.pointRadius;
            }
            canvas.drawText(leftLabel, drawLeftX, currentY, paint);
            canvas.drawText(rightLabel, drawRightX, currentY, paint);
            currentY -= rowSpace;
        }
    }

    /**
     * Maps value linearly with the top as maxValue. Example: min 10, max 20, value 15 gives ratio
     * 0.5, so the line is at the vertical middle of rect. Values outside the range draw nothing.
     */
    protected void drawPriceLine(float value, float maxValue, float minValue, RectF rect, Paint paint) {
        if (value < minValue || value > maxValue) {
            return;
        }
        float ratio = (value - minValue) / (maxValue - minValue);
        float y = rect.top + (1 - ratio) * rect.height();
        Path path = new Path();
        path.moveTo(rect.left, y);
        path.lineTo(rect.right, y);
        canvas.drawPath(path, paint);
    }

    /**
     * Draws the fixed strings "0.0000" and "0.0%" on five rows. The row step equals drawGrid's
     * yStep, so each baseline sits strokeWidth above a grid line or above the bottom edge.
     */
    protected void drawLegendText() {
        textPaint.setColor(ResourceUtils.getColor(R.color.hs_text_second));
        float priceX = this.chartRect.left + ChartDimens.pointRadius;
        float percentX = this.chartRect.right - textPaint.measureText("0.0%") - ChartDimens.pointRadius;

        int gridLines = 4;
        float rowStep = (chartRect.height() - ChartDimens.leftMargin) / (float) gridLines;

        float y = chartRect.bottom - ChartDimens.strokeWidth;

        for (int row = 0; row < gridLines + 1; row++) {
            canvas.drawText("0.0000", priceX, y, textPaint);
            canvas.drawText("0.0%", percentX, y, textPaint);
            y -= rowStep;
        }
    }

    /**
     * When flagTwo is set, the k_hold string is put in front of the text. The box is 2 ×
     * bottomMargin tall and centered on targetY, and it is as wide as the text.
     */
    protected void drawTouchLabel(String textToShow, float targetY) {
        if (ChartSettings.flagTwo) {
            textToShow = ResourceUtils.getStringById(R.string.k_hold) + textToShow;
        }
        float textTopY = targetY - ChartSizes.bottomMargin;
        touchTextPaint.setTextSize(ChartSizes.topMargin);
        touchTextPaint.setColor(ResourceUtils.getColor(R.color.touchTextRect));
        touchRectPaint.setColor(ResourceUtils.getColor(R.color.hs_accent));

        canvas.drawRect(chartRect.left, textTopY, chartRect.left + touchTextPaint.measureText(textToShow), textTopY + ChartSizes.bottomMargin * 2, touchRectPaint);
        canvas.drawText(textToShow, chartRect.left, textTopY + ChartSizes.topMargin, touchTextPaint);
    }

    public RectF getCandleRect() {
        return candleRect;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public T getData() {
        return data;
    }

    public boolean hasData() {
        return data != null;
    }

    /**
     * Only some paints get a color here; touchTextPaint and touchRectPaint are colored at draw
     * time, and centerLabelPaint is never colored in this class.
     */
    protected void initPaints() {
        // Label
        touchTextPaint = new Paint();
        touchTextPaint.setTextAlign(Paint.Align.LEFT);
        touchTextPaint.setAntiAlias(true);
        touchTextPaint.setTypeface(AppConfig.typefaceBold);
        // textPaint
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(ChartSizes.topMargin);
        textPaint.setTypeface(AppConfig.typefaceBold);
        // label Paint
        labelPaint = new Paint();
        labelPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(ChartSizes.gridSpacing);
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(AppConfig.typefaceBold);

        //gridPaint
        gridPaint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.klineborder));

        // dashLinePaint
        dashLinePaint = ChartPaintUtils.createStrokePaint(ResourceUtils.getColor(R.color.hs_red));
        dashLinePaint.setStrokeWidth(2);
        // Dashes are 3dp on and 4dp off.
        dashLinePaint.setPathEffect(new DashPathEffect(new float[]{UiUtil.dipToPxInt(3), UiUtil.dipToPxInt(4)}, 0));

        // axisPaint
        axisPaint = new Paint();
        axisPaint.setTextAlign(Paint.Align.LEFT);
        axisPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        axisPaint.setAntiAlias(true);
        axisPaint.setTextSize(ChartSizes.topMargin);

        // lastLabelPaint
        lastLabelPaint = new Paint();
        lastLabelPaint.setStrokeWidth(2);
        lastLabelPaint.setTextAlign(Paint.Align.LEFT);
        lastLabelPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        lastLabelPaint.setAntiAlias(true);
        lastLabelPaint.setTextSize(ChartSizes.yLabelSpacing);
        lastLabelPaint.setTypeface(AppConfig.typefaceBold);

        //centerLabelPaint
        centerLabelPaint = new Paint();
        centerLabelPaint.setStrokeWidth(2);
        centerLabelPaint.setAntiAlias(true);
        centerLabelPaint.setTextAlign(Paint.Align.CENTER);

        //touchRectPaint
        touchRectPaint = new Paint();
        touchRectPaint.setTextAlign(Paint.Align.LEFT);
        touchRectPaint.setAntiAlias(true);
        touchRectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Hook that resetTouch calls after touched is cleared; it does nothing here.
     */
    protected void onReset() {
    }

    public abstract void drawContent();

    public abstract void drawOverlay();

    public void setData(T data) {
        this.data = data;
    }

    /**
     * rect becomes candleRect and volumeRect becomes extraRect, and the same three rectangles plus
     * viewport go to the touch listener. viewWidth and viewHeight are left as setViewSize set
     * them.
     */
    public void attach(Canvas canvas, StockChartEntity viewport, RectF chartRect, RectF rect, RectF volumeRect, float mainAreaWidth, float scrollOffset, float unit) {
        this.canvas = canvas;
        this.viewport = viewport;
        this.chartRect = chartRect;
        this.candleRect = rect;
        this.extraRect = volumeRect;
        this.scrollOffset = scrollOffset;
        this.unit = unit;
        if (touchEvent != null) {
            touchEvent.setChartArea(chartRect, rect, volumeRect, viewport);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setQuotaView(BaseQuotaStockView quotaView) {
        this.quotaView = quotaView;
    }

    public void setHoverText(String hoverText) {
        this.hoverText = hoverText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    /**
     * Clears touched before calling onReset, so overrides already see touched as false.
     */
    public void resetTouch() {
        touched = false;
        onReset();
    }
}
