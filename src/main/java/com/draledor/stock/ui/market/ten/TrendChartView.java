/*
 * Draws a paged trend chart of broker data. draw sets up a 60-point page from the first series and
 * the drag offset, then paints the frame, a dashed middle line and a divider band. It then draws
 * each series' line and value labels, and the first series also gets bars below plus y-axis and
 * date labels. reset is the touch pass: it snaps the touch point to the entry under it, draws a
 * dashed crosshair and the marker, and logs a long-press event once per data refresh. Canvas,
 * rects, offsets and drag distance come from BaseRenderer. setDataSet must run before drawing, and
 * mergeDataSet prepends older data.
 */
package com.draledor.stock.ui.market.ten;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import com.dordevo.quotes.R;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.BaseRenderer;

import java.util.ArrayList;
import java.util.List;

import app.chart.dataset.CandleDataSet2;

import app.chart.series.LineSeries;

import app.elroto.PageNavigator;

import app.quotes.AppConfig;

import dimens.Dimens;

import axis.AxisConfig;

/**
 * 经纪商持股详情-走势图
 */
public class TrendChartView extends BaseRenderer {

    /**
     * Series list. The first series drives the point count, the bars, the axis and date labels and
     * the crosshair lookup. It is null until setDataSet, and draw and reset do nothing while it is
     * null.
     */
    private LineSeries<TrendYAxis> dataSet;
    /**
     * Paging state over the data. Its count is the first series' entry count and its page size is
     * fixed at 60. Horizontal drags move it, and it is shifted when older data is prepended.
     */
    public PageNavigator chartConfig;
    private Paint linePaint, labelPaint, dashedPaint, dividerPaint;
    private Paint brokerBarPaint;

    /**
     * Points per page, reset to 60 on every draw in updateLayout. The horizontal step for lines,
     * bars and the crosshair is derived from it.
     */
    private int pointCount;
    private BrokerMakerView markerView;

    //统计事件，每次刷新只统计一次
    private boolean longPressLogPending = true;

    /**
     * Paints are built first. The listener is optional and is only attached when given.
     */
    public TrendChartView(PageNavigator.EdgeListener listener) {
        initPaints();
        chartConfig = new PageNavigator();
        if (null != listener) {
            chartConfig.setListener(listener);
        }
    }

    /**
     * Reads the first series' full entry list, not just the visible part, so the navigator pages
     * over all loaded data.
     */
    private void updateChartPointCount() {
        List<BrokerMarkerEntity> list = dataSet.getItems().get(0).getEntries();
        chartConfig.setCount(list.size());
    }

    private void drawBorder(Canvas canvas, RectF rect) {
        canvas.drawRect(rect, borderPaint);
    }

    /**
     * Draws one series as connected segments across indexRect, spacing points by
     * width/(pointCount-1), so point 0 sits on the left edge and point 59 on the right edge.
     * Values map linearly with yMin at the bottom: with yMin 0, yMax 100 and value 25, y = top +
     * 0.75 × height.
     */
    private void drawStickLine(CandleDataSet2 set) {
        double yMin = set.getYMin2();
        double yMax = set.getYMax2();
        linePaint.setColor(set.getColor());
        List<ChartEntry> entries2 = set.getVisibleEntries();
        float cw = indexRect.width() / (pointCount - 1);
        PointF prePoint = null;
        int size = entries2.size();
        int num = size;
        float x = indexRect.left;
        for (int i = 0; i < num; i++) {
            ChartEntry e = entries2.get(i);
            // A null entry still advances x but keeps prePoint, so the next non-null point is
            // joined straight back to the last drawn one.
            if (e == null) {
                x += cw;
                continue;
            }
            // A y value that does not parse counts as 0.
            double yValue = TextFormatUtils.parseDoubleOrZero(e.getY());
            double y = (1 - (yValue - yMin) / (yMax - yMin)) * indexRect.height() + indexRect.top;
            // 前面的点可能为空，此时没有起点可连
            if (i > 0 && prePoint != null) {
                canvas.drawLine(prePoint.x, prePoint.y, x, (float) y, linePaint);
            }
            prePoint = new PointF(x, (float) y);
            x += cw;
        }
    }

    /**
     * x is relative to indexRect.left. The vertical line runs from the content top to the bottom
     * of the bar area, while the horizontal line only spans indexRect.
     */
    private void drawCrosshair(BrokerMarkerEntity entry, float x, float y) {
        Path path = new Path();
        path.moveTo(indexRect.left + x, contentRect.top);
        path.lineTo(indexRect.left + x, extraRect.bottom);
        canvas.drawPath(path, dashedPaint);

        Path horizontalPath = new Path();
        horizontalPath.moveTo(indexRect.left, y);
        horizontalPath.lineTo(indexRect.right, y);
        canvas.drawPath(horizontalPath, dashedPaint);
    }

    /**
     * Puts the first visible date at the left and an end date at the right, below the bar area.
     * With fewer than 60 visible entries, the end label is the first date plus 60 days, matching a
     * full page width, instead of the last entry's date. A blank first date draws nothing.
     */
    private void drawDateLabels(TrendYAxis set) {
        float offsetY = extraRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2;
        List<BrokerMarkerEntity> list = set.getVisibleEntries();
        if (list == null || list.isEmpty()) {
            return;
        }
        int count = list.size();
        BrokerMarkerEntity dateFirst = list.get(0);
        BrokerMarkerEntity dateEnd;
        String firstDate = dateFirst.getDate();
        if (TextFormatUtils.isBlank(firstDate)) return;
        String endDate;
        if (count < 60) {
            endDate = DateUtil2.addDays(firstDate, 60, "yyyy-MM-dd");
        } else {
            dateEnd = list.get(count - 1);
            endDate = dateEnd.getDate();
        }

        canvas.drawText(firstDate, extraRect.left, offsetY, textPaint);
        canvas.drawText(endDate, extraRect.right - textPaint.measureText(endDate), offsetY, textPaint);
    }

    private void drawMidLine(RectF rect) {
        Path path = new Path();
        path.moveTo(rect.left, rect.top + rect.height() / 2F);
        path.lineTo(rect.right, rect.top + rect.height() / 2F);
        canvas.drawPath(path, dashedPaint);
    }

    /**
     * Every series gets its line and value labels. Only the first also gets bars, y-axis labels
     * and date labels, so series order decides which one owns the bar area.
     */
    private void drawAllSeries() {
        List<TrendYAxis> sets = dataSet.getItems();
        for (int i = 0; i < sets.size(); i++) {
            TrendYAxis set = sets.get(i);
            drawStickLine(set);
            if (i == 0) {
                drawBrokerBars(set);
                drawYAxisLabels(set);
                drawDateLabels(set);
            }
            drawValueLabels(set);
        }
    }

    /**
     * Wraps the single entry in a list for the marker and draws it at the current touch offset.
     * Without a marker view, only the crosshair is shown.
     */
    private void showMarker(BrokerMarkerEntity entity) {
        if (markerView == null) {
            return;
        }
        ArrayList<BrokerMarkerEntity> list = new ArrayList<>();
        list.add(entity);
        markerView.refreshContent(list);
        markerView.draw(canvas, offsetX, offsetY);
    }

    /**
     * Bars are scaled symmetrically around zero. The top label is maxAbs in wan with no decimals
     * and the bottom label is its negation, e.g. 12 and -12, or "0" when the top value parses to
     * zero. Each value has a unit label below it, and all four are right-aligned to the left edge
     * of extraRect.
     */
    private void drawYAxisLabels(TrendYAxis set) {
        String minBrokerYAxis, maxBrokerYAxis, tenThousand;
        maxBrokerYAxis = NumberFormatter.formatWanWithDecimals(set.getMaxAbs(), 0);
        minBrokerYAxis = TextFormatUtils.parseFloatOrZero(maxBrokerYAxis) == 0 ? "0" : "-" + maxBrokerYAxis;
        tenThousand = ResourceUtils.getStringById(R.string.wan_stock_with10K);
        canvas.drawText(maxBrokerYAxis, extraRect.left - textPaint.measureText(maxBrokerYAxis), extraRect.top + Dimens.iconSize, textPaint);
        canvas.drawText(tenThousand, extraRect.left - textPaint.measureText(tenThousand), extraRect.top + Dimens.iconSize * 2, textPaint);
        canvas.drawText(minBrokerYAxis, extraRect.left - textPaint.measureText(minBrokerYAxis), extraRect.bottom - Dimens.iconSize, textPaint);
        canvas.drawText(tenThousand, extraRect.left - textPaint.measureText(tenThousand), extraRect.bottom, textPaint);
    }

    /**
     * Fills the strip between the bottom of the volume area and the top of the bar area.
     */
    private void drawDividerBand(RectF lastRect, RectF extraRect) {
        canvas.drawRect(lastRect.left, lastRect.bottom, lastRect.right, extraRect.top, dividerPaint);
    }

    /**
     * Snaps the touch point to an entry of the first series using step cw = width/pointCount. With
     * width 600 and 60 points, cw is 10, so a touch at x 125 (left 0) picks entry 12, drawn at its
     * centre 12 × 10 + 5 = 125. Indexes outside the range clamp to the first or last visible
     * entry.
     */
    private void updateCrosshair() {
        float x = offsetX, y = offsetY;
        float cw = indexRect.width() / pointCount;
        int entryIndex = (int) ((Math.abs(x) - indexRect.left) / cw);
        List<TrendYAxis> list = dataSet.getItems();
        TrendYAxis set = list.get(0);
        List<BrokerMarkerEntity> entries = set.getVisibleEntries();
        int count = entries.size();
        if (entryIndex < 0 || x < indexRect.left) {
            entryIndex = 0;
        } else if (entryIndex >= count) {
            entryIndex = count - 1;
        }

        x = entryIndex * cw + cw / 2;
        // y is clamped into the content area or the bar area. A touch in the gap between them
        // snaps to the content bottom.
        if (y < contentRect.top) {
            y = contentRect.top;
        } else if (y > contentRect.bottom && y < extraRect.top) {
            y = contentRect.bottom;
        } else if (y > extraRect.bottom) {
            y = extraRect.bottom;
        }
        // Needs at least one visible entry; with none the clamped index would be -1.
        BrokerMarkerEntity entry = entries.get(entryIndex);
        drawCrosshair(entry, x, y);
        showMarker(entry);
    }

    /**
     * Draws one bar per visible entry in extraRect, each width/pointCount wide and scaled against
     * the series' maxAbs. Nothing is drawn unless the series was enabled with setEnabled(true).
     */
    private void drawBrokerBars(TrendYAxis set) {
        if (!set.getEnabled()) {
            return;
        }

        List<BrokerMarkerEntity> entries = set.getVisibleEntries();
        RectF rect = extraRect;
        float cw = rect.width() / pointCount;
        float left = rect.left;

        for (int i = 0; i < entries.size(); i++) {
            BrokerMarkerEntity entry = entries.get(i);
            BrokerRectEntity rectEntity = new BrokerRectEntity(entry, entry.getAmount(), rect, left, cw, (float) set.getMaxAbs(), brokerBarPaint);
            rectEntity.draw(canvas);
            left += cw;
        }
    }

    /**
     * Labels are built from indexRect and drawn from volumeRect.bottom upwards, on the left or
     * right edge by axis side. The step is height/(labels-1), so with five labels it is a quarter
     * of the height. The top label sits itemHeight/2 below its regular position.
     */
    private void drawValueLabels(TrendYAxis set) {
        AxisConfig.AxisSide side = set.getAxisDependency();
        ArrayList<String> list = set.buildAxisLabels(indexRect);
        float v = volumeRect.height() / (list.size() - 1);
        float y = volumeRect.bottom + Dimens.itemPadding / 2;
        for (int i = 0; i < list.size(); i++) {
            String label = list.get(i);
            float x = side.equals(AxisConfig.AxisSide.LEFT) ? volumeRect.left - labelPaint.measureText(label) : volumeRect.right;
            canvas.drawText(label, x, y, labelPaint);
            if (i == list.size() - 2) {
                y = y - v + Dimens.itemHeight / 2;
            } else {
                y = y - v;
            }
        }
    }

    /**
     * Fixes the page at 60 points and turns the drag distance into whole points at 20 pixels per
     * point, truncating: translateX 45 moves 2 points and -45 moves -2. The series then recompute
     * their visible entries and ranges for the new page.
     */
    private void updateLayout(RectF drawRect) {
        pointCount = 60;
        chartConfig.setPageSize(pointCount);
        int delta = (int) (translateX / 20F);
        chartConfig.moveBy(delta);
        dataSet.setOffsetShow(chartConfig, volumeRect, indexRect);
    }

    /**
     * linePaint is a 2dp anti-aliased stroke whose colour is set per series. dashedPaint is a 1px
     * dashed stroke (20 on, 5 off) for the mid line and crosshair. labelPaint is bold text, and
     * the last two paints are fills for the divider band and the bars.
     */
    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(UiUtil.dipToPxInt(2));
        linePaint.setTextAlign(Paint.Align.LEFT);

        dashedPaint = new Paint();
        dashedPaint.setColor(ResourceUtils.getColor(R.color.fundFlowLine_effect));
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStrokeWidth(1);
        dashedPaint.setStyle(Paint.Style.STROKE);
        PathEffect effects = new DashPathEffect(new float[]{20, 5}, 0);
        dashedPaint.setPathEffect(effects);

        labelPaint = new Paint();
        labelPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTextSize(Dimens.textSize);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setTypeface(AppConfig.typefaceBold);

        dividerPaint = new Paint();
        dividerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(ResourceUtils.getColor(R.color.hs_divider));

        brokerBarPaint = new Paint();
        brokerBarPaint.setTextAlign(Paint.Align.CENTER);
        brokerBarPaint.setStyle(Paint.Style.FILL);
        brokerBarPaint.setColor(ResourceUtils.getColor(R.color.broker_stick));
    }

    public void setMarkerView(BrokerMakerView markerView) {
        this.markerView = markerView;
    }

    /**
     * Layout must run before any drawing, because the navigator count and visible entries it sets
     * feed every step below.
     */
    @Override
    public void draw() {
        if (dataSet == null) {
            return;
        }
        updateChartPointCount();
        updateLayout(contentRect);

        drawBorder(canvas, contentRect);
        drawMidLine(indexRect);
        drawDividerBand(volumeRect, extraRect);
        if (dataSet == null) {
            return;
        }
        drawAllSeries();
    }

    /**
     * Crosshair pass. The long-press event is logged at most once until onUpdate re-arms the flag,
     * then the crosshair and marker are drawn at the current touch point.
     */
    @Override
    public void reset() {
        if (dataSet == null) {
            return;
        }

        //统计长按事件
        if (longPressLogPending) {
            EventTracker2.logEventArgs("brokersdetails_trendLongclicks", "经纪商持股详情-走势图点击长按数");
            longPressLogPending = false;
        }

        updateCrosshair();
    }

    /**
     * Runs on data refresh. Re-arming the flag lets the next long press be logged again.
     */
    @Override
    protected void onUpdate() {
        //恢复统计条件
        longPressLogPending = true;
    }

    /**
     * Prepends outer's entries to each matching series, so outer must have at least as many series
     * as the current data. The navigator is shifted by the count added to the first series: 30
     * prepended entries shift it by 30, matching how far the existing entries moved in the list.
     */
    public void mergeDataSet(LineSeries<TrendYAxis> outer) {
        List<TrendYAxis> selfList = dataSet.getItems();
        List<TrendYAxis> paramList = outer.getItems();
        for (int i = 0; i < selfList.size(); i++) {
            TrendYAxis selfSet = selfList.get(i);
            TrendYAxis paramSet = paramList.get(i);
            List<BrokerMarkerEntity> selfEntries = selfSet.getEntries();
            List<BrokerMarkerEntity> extraEntries = paramSet.getEntries();
            selfEntries.addAll(0, extraEntries);
            if (i == 0) {
                chartConfig.shiftBy(extraEntries.size());
            }
        }
    }

    /**
     * The list is held by reference. It must be set before draw, reset or mergeDataSet have any
     * effect.
     */
    public void setDataSet(LineSeries<TrendYAxis> dataSet) {
        this.dataSet = dataSet;
    }
}
