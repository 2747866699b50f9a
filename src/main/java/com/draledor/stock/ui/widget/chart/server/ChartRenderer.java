/*
 * Draws a multi-series line chart onto the inherited canvas and handles touch on it. Each draw
 * pass first syncs the PageNavigator with the first series: its entry count, its page size and a
 * scroll step taken from translateX. It then fits the plot rects to the Y-label widths and draws
 * the grid. After that it draws, for each series, the limit lines, polyline, gradient fill,
 * markers, Y labels and points, and finally the bottom text. Values map to pixels linearly between
 * a series' YMin2 and YMax2, and entries are spaced by indexRect width divided by getLastIndex.
 * crossPaint is shared by the grid, the limit lines and the crosshair, so each user sets its style
 * first and puts the width back to 2.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.chart.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;
import dimens.Dimens;
import axis.AxisBase;
import axis.AxisConfig;
import axis.LimitLine;

import java.util.ArrayList;
import java.util.List;

/**
 * K线数据绘制类
 *
 * @param <T> K线数据
 * @param <V> 每日数据
 */
@Instrumented
public class ChartRenderer<T extends CandleDataSet2, V extends ChartEntry> extends BaseRenderer {
    /**
     * 20 px drawn, 5 px gap; drawCross and drawHorizontalLine put this effect back on crossPaint
     * whenever their dashed mode is on.
     */
    protected DashPathEffect dashEffect = new DashPathEffect(new float[]{20.0F, 5.0F}, 0.0F);
    /**
     * 20 px drawn with a 0.001 px gap, which renders as a practically solid line.
     */
    protected DashPathEffect dottedEffect = new DashPathEffect(new float[]{20.0F, 0.001F}, 0.0F);
    /**
     * Paging state for the chart: each pass sets its count, page size and movement, then hands it
     * to the provider's setOffsetShow; mergeData shifts it when entries are prepended.
     */
    public PageNavigator config;
    /**
     * K线数据
     */
    protected LineSeries<T> dataProvider;
    /**
     * Used by drawStickLine, which sets its color and stroke width from each series before
     * drawing.
     */
    protected Paint stickPaint;
    /**
     * Y轴标签画笔
     */
    protected Paint labelPaint;
    protected Paint auxTextPaint;
    protected Paint centerLabelPaint;
    /**
     * 画虚线的画笔
     */
    protected Paint crossPaint;
    /**
     * 画实线的画笔
     */
    protected Paint linePaint;
    /**
     * 渐变画笔
     */
    protected Paint gradientPaint;
    /**
     * 可见数据个数
     */
    protected int visibleCount;
    /**
     * 滑动信息框
     */
    private MarkerView markerView;
    /**
     * 触摸回调
     */
    private TouchListener touchListener;
    /**
     * Entry index of the current touch, as last passed to getTouchList
     */
    private int touchIndex;

    /**
     * 创建绘制器
     *
     * @param listener 翻页监听
     */
    public ChartRenderer(PageNavigator.EdgeListener listener) {
        initPaints();

        // Each renderer owns its own navigator, which keeps the edge listener passed to the
        // constructor.
        config = new PageNavigator();
        config.setListener(listener);
    }

    /**
     * Y坐标框
     */
    private void drawSeriesYAxis(T data) {
        // Only series flagged auto-scale draw Y labels; any other series returns here without axis
        // text.
        if (!data.isAutoScale()) {
            return;
        }

        AxisConfig.AxisSide axisSide = data.getAxisDependency();
        CandleDataSet2.InOut mode = data.getMode();
        ArrayList<String> values = data.formatLabels();

        // labelPaint is shared by every series, so its color is taken from this series each time.
        labelPaint.setColor(data.getTextColor());
        drawY(axisSide, values, mode);
    }

    private void updateVisibleRange(RectF rect) {
        // Only the first series decides the page size for the whole chart; with no series nothing
        // is updated.
        List<T> series = dataProvider.getItems();
        if (series == null || series.size() == 0) {
            return;
        }

        T data = series.get(0);
        int visibleCount = data.getVisibleCount();

        this.visibleCount = visibleCount;
        config.setPageSize(visibleCount);

        // 用户左右滑动的偏移,由此可以得到第一根柱子要画的偏移量
        int index = getXSpacing();
        // The finger offset becomes a whole number of entries, e.g. translateX 95 with divisor 20
        // moves by 4.
        config.moveBy(index);
        // The provider receives the updated navigator together with both plot rects.
        dataProvider.setOffsetShow(config, volumeRect, indexRect);
    }

    /**
     * 初始化画笔相关属性
     */
    private void initPaints() {
        stickPaint = new Paint();
        stickPaint.setAntiAlias(true);
        stickPaint.setStrokeWidth(UiUtil.dipToPxInt(1));
        stickPaint.setTextAlign(Paint.Align.LEFT);

        crossPaint = new Paint();
        crossPaint.setColor(ResourceUtils.getColor(R.color.fundFlowLine_effect));
        crossPaint.setAntiAlias(true);
        // A 2 px width is the baseline that drawCross and drawHorizontalLine restore after
        // changing it.
        crossPaint.setStrokeWidth(2f);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setPathEffect(dashEffect);

        labelPaint = new Paint();
        labelPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        labelPaint.setTextAlign(Paint.Align.LEFT);
        // The same paint measures label widths in updateLabelRects, so the measured and drawn
        // widths match.
        labelPaint.setTextSize(Dimens.itemHeight);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);

        // Left at defaults; drawLimitLines sets its color and width for each solid limit line.
        linePaint = new Paint();

        auxTextPaint = new Paint();
        auxTextPaint.setTextAlign(Paint.Align.CENTER);
        auxTextPaint.setStyle(Paint.Style.FILL);
        auxTextPaint.setColor(ResourceUtils.getColor(com.wq.controls.R.color.hs_divider));

        centerLabelPaint = new Paint();
        centerLabelPaint.setTextAlign(Paint.Align.CENTER);
        centerLabelPaint.setStyle(Paint.Style.FILL);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
    }

    private void updateLabelRects() {
        // Runs only when the provider asks for label measurement. Each label is measured with
        // labelPaint, and the widest label per side moves the matching edge of all three plot
        // rects together, so the content, volume and index areas keep one shared edge. A side with
        // no labels keeps its old edge.
        if (dataProvider == null || !dataProvider.isMeasureYLabels()) {
            return;
        }

        List<T> list = dataProvider.getItems();
        float leftMaxLength = 0, rightMaxLength = 0;
        for (int i = 0; i < list.size(); i++) {
            T dataSet = list.get(i);
            ArrayList<String> dataList = dataSet.formatLabels();
            for (String data : dataList) {
                float widthTmp = labelPaint.measureText(data);
                // Right-axis series push the right edge inward; every other series pushes the left
                // edge.
                if (AxisConfig.AxisSide.RIGHT == dataSet.getAxisDependency()) {
                    if (widthTmp > rightMaxLength) {
                        rightMaxLength = widthTmp;
                        // Example: fullRect.right 1080, entity.offsetZ 10 and a widest label of 60
                        // px give right edges at 1010.
                        float right = fullRect.right - entity.offsetZ - widthTmp;
                        contentRect.right = right;
                        volumeRect.right = right;
                        indexRect.right = right;
                    }
                } else {
                    if (widthTmp > leftMaxLength) {
                        leftMaxLength = widthTmp;
                        float left = fullRect.left + entity.offsetY + widthTmp;
                        contentRect.left = left;
                        volumeRect.left = left;
                        indexRect.left = left;
                    }
                }
            }
        }
    }

    private void updateEntryCount() {
        // The navigator's total is the entry count of the first series only; with no series the
        // old count stays.
        List<T> series = dataProvider.getItems();
        if (series == null || series.isEmpty()) {
            return;
        }

        List<V> entities = series.get(0).getEntries();
        config.setCount(entities.size());
    }

    /**
     * 画标记框
     *
     * @param data 数据集
     */
    private void drawMarkers(T data) {
        // Markers and highlight indices pair up by position, so the i-th index draws with the i-th
        // marker and the marker list needs at least as many items as the index list.
        ArrayList<MarkerView> markers = data.getMarkers();
        if (CollectionUtils2.isEmptyCollection(markers)) {
            return;
        }

        ArrayList<Integer> indices = data.getHighlightIndices();
        if (CollectionUtils2.isEmptyCollection(indices)) {
            return;
        }

        double min = data.getYMin2();
        double max = data.getYMax2();
        List<V> values = data.getVisibleEntries();
        int valuesSize = values.size();
        if (valuesSize == 0) {
            return;
        }

        // With indexRect 600 px wide and visibleCount 61, getLastIndex is 60 and entries sit 10 px
        // apart, the first on the left edge and the last on the right edge.
        float itemWidth = indexRect.width() / (getLastIndex());
        float left;
        // Here getLastIndex is always visibleCount - 1, so points start at the edge; a subclass
        // returning another value shifts them half a step inward.
        if (getLastIndex() == visibleCount - 1) {
            left = indexRect.left;
        } else {
            left = indexRect.left + itemWidth / 2f;
        }

        for (int i = 0; i < indices.size(); i++) {
            Integer index = indices.get(i);
            // An index past the visible window is clamped to the last visible entry instead of
            // being skipped.
            if (index >= valuesSize) {
                index = valuesSize - 1;
            }

            V value = values.get(index);
            String closePriceString = value.getY();
            double closePrice = TextFormatUtils.parseDoubleOrZero(closePriceString);
            // Example: min 10, max 20, close 15, rect height 200, top 50 gives 50 + 200 × 0.5 =
            // 150; max maps to the rect top and min to its bottom.
            double top = indexRect.height() * (1 - (closePrice - min) / (max - min)) + indexRect.top;
            MarkerView markerView = markers.get(i);
            // Each marker is refreshed with a one-entry list holding only the entry it points at.
            ArrayList<V> valueList = new ArrayList<>();
            valueList.add(value);
            markerView.refreshContent(valueList);
            markerView.draw(canvas, itemWidth * index + left, (float) top);
        }
    }

    /**
     * 画限制关键性支撑线
     *
     * @param data      candle data set
     * @param indexRect index rect
     */
    private void drawLimitLines(T data, RectF indexRect) {
        AxisBase axis = data.getSettings();
        if (axis == null) {
            return;
        }

        // Limit lines come from the series' axis settings and share its min/max mapping, so a
        // limit equal to YMax2 lies on indexRect.top.
        List<LimitLine> limitLineList = axis.getLimitLines();
        if (limitLineList == null || limitLineList.size() == 0) {
            return;
        }

        double min = data.getYMin2();
        double max = data.getYMax2();

        for (int i = 0; i < limitLineList.size(); i++) {
            LimitLine limitLine = limitLineList.get(i);
            // 计算关键性支撑线的位置
            double top = indexRect.height() * (1 - (limitLine.getLimit() - min) / (max - min)) + indexRect.top;

            // Dashed lines are drawn as a Path through the shared crossPaint; solid lines use
            // linePaint with the line's own width.
            if (limitLine.isDashed()) {
                crossPaint.setColor(limitLine.getLineColor());
                // This replaces crossPaint's effect with the limit line's own. drawCross and
                // drawHorizontalLine set the effect again before use.
                crossPaint.setPathEffect(limitLine.getDashEffect());
                Path path = new Path();
                path.moveTo(indexRect.left, (float) top);
                path.lineTo(indexRect.right, (float) top);
                canvas.drawPath(path, crossPaint);
            } else {
                linePaint.setColor(limitLine.getLineColor());
                linePaint.setStrokeWidth(limitLine.getLineWidth());
                canvas.drawLine(indexRect.left, (float) top, indexRect.right, (float) top, linePaint);
            }
        }
    }

    protected void drawBottomLabels() {
        // Only two or three labels are drawn: the first is left-aligned after the padding, the
        // last is right-aligned by its measured width, and a non-blank middle one is centred on
        // contentRect.
        List<String> times = dataProvider.getLabels();
        int fontSize = dataProvider.getLabelSpacing();
        // The text size is set before the null check, so textPaint keeps it even when nothing is
        // drawn.
        textPaint.setTextSize(fontSize);

        if (times == null) {
            return;
        }

        int timesSize = times.size();
        if (timesSize < 2 || timesSize > 3) {
            return;
        }

        // middleTime defaults to empty, so the two-label case skips the centred draw.
        String beginTime, endTime, middleTime = "";
        beginTime = times.get(0);
        if (timesSize == 2) {
            endTime = times.get(1);
        } else {
            middleTime = times.get(1);
            endTime = times.get(2);
        }

        float YPadding = getYLabelPadding();
        float left = contentRect.left + YPadding;
        float right = contentRect.right - textPaint.measureText(endTime) - YPadding;
        // The baseline sits below contentRect, the same spot drawDateLabels uses.
        float top = contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2;

        // 时间坐标轴居中，以两边的时间坐标轴来计算
        canvas.drawText(beginTime, left, top, textPaint);
        canvas.drawText(endTime, right, top, textPaint);

        if (TextFormatUtils.isNonBlank(middleTime)) {
            float middle = contentRect.left + (contentRect.right - contentRect.left) / 2.0f - (textPaint.measureText(middleTime)) / 2;
            canvas.drawText(middleTime, middle, top, textPaint);
        }
    }

    protected void drawTouchHighlight() {
        // Converts the inherited touch point into an entry of the first series' visible window,
        // snaps x to that entry and clamps y to contentRect. It then draws the cross and the
        // marker, runs the hook and notifies the listener.
        float touchX = offsetX;     // 当前触摸的X轴坐标点
        float touchY = offsetY;     // 当前触摸的Y轴坐标点
        float itemWidth = indexRect.width() / (getLastIndex());

        // touchX是全局坐标，index需要减去边框距离
        int index = (int) ((Math.abs(touchX) - indexRect.left) / itemWidth);
        List<T> series = dataProvider.getItems();
        if (series.isEmpty()) {
            return;
        }
        T data = series.get(0);
        List<V> list = data.getVisibleEntries();
        if (list == null || list.size() == 0) {
            return;       // 如果表里缺少x轴数据.不绘制十字线
        }

        int entitySize = list.size();
        // Touches left of the rect go to the first entry and touches past the data go to the last.
        if (touchX < indexRect.left || index < 0) {
            index = 0;      // 拖出屏幕左侧时,赋值为0
        } else if (index >= entitySize) {
            index = entitySize - 1;     // 拖出屏幕右侧时,赋值为最后一位
        }

        // The snapped x is relative to the rect's left edge: entry 10 at 10 px spacing gives 100,
        // and drawCross adds volumeRect.left.
        if (getLastIndex() == visibleCount - 1) {
            touchX = itemWidth * index;
        } else {
            touchX = itemWidth / 2f + itemWidth * index;
        }

        if (touchY < contentRect.top) {
            touchY = contentRect.top;
        } else if (touchY > contentRect.bottom) {
            touchY = contentRect.bottom;
        }

        // getTouchList also stores the index in touchIndex, which drawCross reads for its icons,
        // so it has to run first.
        ArrayList<V> entities = getTouchList(index);
        drawCross(data, entities, touchX, touchY);
        onCrossDrawn(index, touchX, touchY);
        // The marker follows the raw touch point, not the snapped position.
        drawMarker(entities);
        if (touchListener != null) {
            touchListener.onTouched(entities);
        }
    }

    protected void drawSeries(T data, int index) {
        // The base version only draws this series' Y labels; the index is not used here.
        drawSeriesYAxis(data);
    }

    protected int getLastIndex() {
        // The number of gaps between visible entries, used as the divisor for entry spacing.
        return visibleCount - 1;
    }

    /**
     * 获取指定的drawable
     *
     * @param drawableId drawable id
     * @return Bitmap
     */
    protected Bitmap getIconBitmap(int drawableId) {
        // Returning null makes drawCross decode the resource itself; a subclass can return its own
        // bitmap instead.
        return null;
    }

    public LineSeries<T> getDataProvider() {
        return dataProvider;
    }

    /**
     * 获取X轴坐标长度除数
     *
     * @return int
     */
    protected int getXSpacingDivisor() {
        return 20;
    }

    /**
     * 移动的偏移量
     *
     * @return int
     */
    protected int getXSpacing() {
        // The cast truncates toward zero: translateX 95 gives 4 and -95 gives -4.
        return (int) (translateX / getXSpacingDivisor());
    }

    /**
     * 水平和垂直交叉线宽度
     *
     * @return float
     */
    protected float getCrossWidth() {
        // Width for the cross lines and icons; drawCross sets crossPaint back to 2 afterwards.
        return 2.0f;
    }

    public TouchListener getTouchListener() {
        return touchListener;
    }

    public float getTouchX() {
        // The raw touch x, not the x snapped to an entry.
        return offsetX;
    }

    /**
     * K线文字距边界的偏移量
     *
     * @return float
     */
    protected float getYLabelPadding() {
        return 0f;
    }

    /**
     * K线竖坐标文字偏移量
     *
     * @return float
     */
    protected float getYLabelOffset() {
        return 0f;
    }

    /**
     * 绘制数据前调用，子类可重写
     */
    protected void onPrepare2() {
    }

    /**
     * 获取K线竖坐标Y坐标偏移量，子类可重写
     *
     * @param top   Y坐标
     * @param index 下标
     * @param size  size
     * @return float
     */
    protected float adjustYLabelY(float top, int index, int size) {
        // drawY places label 0 at the bottom and the last label at the top, so the bottom label is
        // raised 4 dp and the top label lowered 5 dp to keep them inside the rect; middle labels
        // stay put.
        if (index == 0) {
            return top - UiUtil.dipToPxInt(4);
        } else if (index == size - 1) {
            return top + UiUtil.dipToPxInt(5);
        } else {
            return top;
        }
    }

    public void setDataProvider(LineSeries<T> dataProvider) {
        this.dataProvider = dataProvider;
    }

    public void setMarkerView(MarkerView view) {
        markerView = view;
    }

    public void setTouchListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void draw() {
        // Order matters: the navigator and rect edges are updated before anything is drawn, so
        // every step of this pass uses the same window and narrowed rects.
        if (dataProvider == null) {
            return;
        }

        updateEntryCount();

        updateVisibleRange(contentRect);

        updateLabelRects();

        drawBorder(canvas, contentRect);

        // The grid is drawn before the series so the lines end up underneath the data.
        drawHorizontalLine(indexRect);

        drawExtraLayers(volumeRect, extraRect);

        if (dataProvider != null) {
            onPrepare2();
            drawAllSeries();
            drawOverlay();
            drawDateLabels();
            drawBottomLabels();
        }
    }

    @Override
    public void reset() {
        if (dataProvider == null) {
            return;
        }

        // In this class reset draws the touch highlight.
        drawTouchHighlight();
    }

    /**
     * 画边框.填充网格
     *
     * @param canvas Canvas
     * @param rect   Rect
     */
    protected void drawBorder(Canvas canvas, RectF rect) {
        // The border rect is drawn with borderPaint only when the provider enables fill.
        if (!dataProvider.isShowFill()) {
            return;
        }

        canvas.drawRect(rect, borderPaint);
    }

    /**
     * 绘制十字线
     *
     * @param data     K线数据
     * @param entries  V
     * @param offsetX  偏移量x
     * @param offsetY  偏移量y
     */
    protected void drawCross(T data, ArrayList<V> entries, float offsetX, float offsetY) {
        // In highlight mode the cross is dashed in the line color; otherwise it is solid in the
        // touch color.
        if (dataProvider.isShowHighlight()) {
            crossPaint.setColor(dataProvider.getLineColor());
            crossPaint.setPathEffect(dashEffect);
        } else {
            crossPaint.setColor(dataProvider.getTouchColor());
            crossPaint.setPathEffect(null);
        }
        crossPaint.setStrokeWidth(getCrossWidth());

        // 竖线
        Path path = new Path();
        // offsetX is relative here, so adding volumeRect.left places the vertical line on the
        // snapped entry across the full volume height.
        path.moveTo(volumeRect.left + offsetX, volumeRect.top);
        path.lineTo(volumeRect.left + offsetX, volumeRect.bottom);
        canvas.drawPath(path, crossPaint);

        // The horizontal line is drawn only when the provider shows the axis.
        if (dataProvider.isShowAxis()) {
            // 横线
            Path crossPath=new Path();
            crossPath.moveTo(volumeRect.left, offsetY);
            crossPath.lineTo(volumeRect.right, offsetY);
            canvas.drawPath(crossPath, crossPaint);
        }

        // 绘制各数据集在触摸位置的图标
        List<T> series = dataProvider.getItems();
        for (int i = 0; i < series.size(); i++) {
            T candleDataSet = series.get(i);

            // getStartIndex is used as a drawable resource id, and 0 means the series has no icon.
            int iconResId = candleDataSet.getStartIndex();
            if (iconResId == 0) {
                continue;
            }

            Bitmap bitmap = getIconBitmap(iconResId);
            if (bitmap == null) {
                // The icon is decoded from app resources on each touch redraw when no subclass
                // bitmap is given.
                bitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), iconResId);
            }

            // The entry is taken from this series at the touch index, as getTouchList does.
            List<V> visibleEntries = candleDataSet.getVisibleEntries();
            // A series with fewer visible entries than the touch index gets no icon.
            if (touchIndex >= visibleEntries.size()) {
                continue;
            }

            V flagEntity = visibleEntries.get(touchIndex);
            if (candleDataSet.isFiniteOnly() && TextFormatUtils.isBlank(flagEntity.getY())) {
                continue;
            }

            double flagHigh = candleDataSet.getYMax2();
            double flagLow = candleDataSet.getYMin2();
            double flagPrice = TextFormatUtils.parseDoubleOrZero(flagEntity.getY());
            // y uses volumeRect's height and this series' own range, while x starts from
            // indexRect.left; the bitmap is centred by its integer half width and height.
            float top = (float) (volumeRect.height() * (1 - (flagPrice - flagLow) / (flagHigh - flagLow)) + volumeRect.top);
            canvas.drawBitmap(bitmap, indexRect.left + offsetX - (bitmap.getWidth() / 2), top - (bitmap.getHeight() / 2), crossPaint);
        }

        // crossPaint is shared with the limit lines, grid and cross, so its stroke width is put
        // back to 2 after the icons.
        crossPaint.setStrokeWidth(2f);
    }

    /**
     * 绘制渐变
     *
     * @param data 数据集
     */
    protected void drawGradient(T data) {
        // Draws nothing unless the series is both visible and flagged for shadow.
        if (!data.isVisible() || !data.isDrawShadow()) {
            return;
        }

        double min = data.getYMin2();
        double max = data.getYMax2();
        stickPaint.setColor(data.getColor());
        stickPaint.setStrokeWidth(data.getBarWidth());

        // Builds one filled path under the close prices: up from the bottom at the first entry,
        // along each close, then down to the bottom at the last.
        Path bottomPath = new Path();
        List<V> dataList = data.getVisibleEntries();
        float itemWidth = indexRect.width() / (getLastIndex());

        float left;
        if (getLastIndex() == visibleCount - 1) {
            left = indexRect.left;
        } else {
            left = indexRect.left + itemWidth / 2f;
        }

        int dataListSize = dataList.size();
        // A running maximum of the closes, starting at 0, so closes at or below zero never raise
        // it.
        double maxPrice = 0;
        for (int i = 0; i < dataListSize; i++) {
            V value = dataList.get(i);
            if (value == null) {
                left += itemWidth;
                continue;
            }

            String closePriceString = value.getY();
            double closePrice = TextFormatUtils.parseDoubleOrZero(closePriceString);      // 当前的收盘价格
            double top = indexRect.height() * (1 - (closePrice - min) / (max - min)) + indexRect.top;

            if (i == 0) {
                bottomPath.moveTo(left, indexRect.bottom);
                bottomPath.lineTo(left, (float) top);
            } else if (i == dataListSize - 1) {
                bottomPath.lineTo(left, (float) top);
                bottomPath.lineTo(left, indexRect.bottom);
            } else {
                bottomPath.lineTo(left, (float) top);
            }

            if (maxPrice < closePrice) {
                maxPrice = closePrice;
            }

            // Example: min 10, max 20, highest close 18, height 200, top 50 give (1 - 0.8) × 200 +
            // 50 = 90.
            float gradientTop = (float) ((1 - ((maxPrice - min) / (max - min))) * indexRect.height() + indexRect.top);
            LinearGradient gradient = null;
            try {
                // The shader is rebuilt at every step, so the one left on the paint fades from the
                // highest close down to the bottom, in up color then down color.
                gradient = new LinearGradient(indexRect.left, gradientTop, indexRect.left,
                        indexRect.bottom, data.getUpColor(), data.getDownColor(), Shader.TileMode.CLAMP);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (gradient != null) {
                gradientPaint.setShader(gradient);
            } else {
                // If the gradient can't be built, a solid down color is used.
                gradientPaint.setColor(data.getDownColor());
            }

            if (i == dataListSize - 1) {
                // The last entry drops to the bottom again and ends the loop before left is
                // advanced.
                bottomPath.lineTo(left, indexRect.height() + indexRect.top);
                break;
            }

            left += itemWidth;
        }

        try {
            gradientPaint.setAlpha(data.getFillAlpha());
            // A filled path closes itself along the bottom back to its start; the series' fill
            // alpha is applied first.
            canvas.drawPath(bottomPath, gradientPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 水平线绘制
     *
     * @param rect Rect
     */
    protected void drawHorizontalLine(RectF rect) {
        // getLineWidth gives the number of grid lines, which divide the rect evenly: height 300
        // with 2 lines gives a 100 px step, so lines sit at top + 100 and top + 200.
        int splitCount = dataProvider.getLineWidth();
        if (splitCount < 1) {
            return;
        }

        float itemRangeData = 1.0f * rect.height() / (splitCount + 1);
        float Y = rect.top + itemRangeData;

        // The stroke width comes from getMaxCount and is put back to 2 after the loop, because
        // crossPaint is shared.
        crossPaint.setStrokeWidth(dataProvider.getMaxCount());
        // In show-line mode the grid is dashed in the fill color; otherwise it is solid in the
        // grid color.
        if (dataProvider.isShowLine()) {
            crossPaint.setColor(dataProvider.getFillColor());
            crossPaint.setPathEffect(dashEffect);
        } else {
            crossPaint.setColor(dataProvider.getGridColor());
            crossPaint.setPathEffect(null);
        }

        for (int i = 0; i < splitCount; ++i) {
            Path path = new Path();
            path.moveTo(rect.left, Y);
            path.lineTo(rect.right, Y);
            canvas.drawPath(path, crossPaint);
            Y += itemRangeData;
        }

        crossPaint.setStrokeWidth(2f);
    }

    /**
     * 画连线
     *
     * @param data 数据集
     */
    protected void drawStickLine(T data) {
        if (!data.isVisible()) {
            return;
        }

        // Connects each drawable entry to the previous drawn one, spacing entries as drawMarkers
        // does.
        double min = data.getYMin2();
        double max = data.getYMax2();
        stickPaint.setColor(data.getColor());
        stickPaint.setStrokeWidth(data.getBarWidth());

        List<V> dataList = data.getVisibleEntries();
        float itemWidth = indexRect.width() / getLastIndex();
        float left;
        if (getLastIndex() == visibleCount - 1) {
            left = indexRect.left;
        } else {
            left = indexRect.left + itemWidth / 2f;
        }

        int dataListSize = dataList.size();
        PointF pre = null;
        for (int i = 0; i < dataListSize; i++) {
            V value = dataList.get(i);
            if (value == null) {
                left += itemWidth;
                continue;
            }

            // Blank values are skipped only for finite-only series; elsewhere a blank parses as an
            // ordinary value.
            if (data.isFiniteOnly() && TextFormatUtils.isBlank(value.getY())) {
                left += itemWidth;
                continue;
            }

            String closePriceString = value.getY();
            double closePrice = TextFormatUtils.parseDoubleOrZero(closePriceString);      // 当前的收盘价格
            double top = indexRect.height() * (1 - (closePrice - min) / (max - min)) + indexRect.top;

            // pre keeps the last drawn point across skipped entries, so the line bridges the gaps.
            if (i > 0 && pre != null) {
                canvas.drawLine(pre.x, pre.y, left, (float) top, stickPaint);
            }
            // Subclasses get every drawn point, including the first, which has no segment.
            onStickDrawn(i, left, (float) top, data);
            pre = new PointF(left, (float) top);
            left += itemWidth;
        }
    }

    /**
     * 画Y坐标标尺
     *
     * @param axisSide axisSide 在左在右
     * @param values   标签数据
     * @param mode     标签在坐标框内或框外
     */
    protected void drawY(AxisConfig.AxisSide axisSide, ArrayList<String> values, CandleDataSet2.InOut mode) {
        // Labels run from the bottom of the rect upward, index 0 at the bottom.
        int splitCount = values.size();
        RectF contentRect = getYCalculateRect();
        Typeface typeface = getYTypeface();
        labelPaint.setTypeface(typeface);

        // Example: a rect 200 px tall with 5 labels gives 50 px between them.
        float itemHeight = contentRect.height() / (splitCount - 1);
        float Y = contentRect.bottom + Dimens.itemPadding / 2;
        float centerXOffset = getYLabelOffset();
        for (int i = 0; i < values.size(); i++) {
            String content = values.get(i);
            float centerX;
            // Out-mode labels sit outside the rect edge and in-mode labels inside it; left
            // out-labels and right in-labels are right-aligned by subtracting their measured
            // width.
            if (axisSide.equals(AxisConfig.AxisSide.LEFT)) {
                if (mode.equals(CandleDataSet2.InOut.OUT)) {
                    centerX = contentRect.left - labelPaint.measureText(content) - centerXOffset;
                } else {
                    centerX = contentRect.left + centerXOffset;
                }
            } else {
                if (mode.equals(CandleDataSet2.InOut.OUT)) {
                    centerX = contentRect.right + centerXOffset;
                } else {
                    centerX = contentRect.right - labelPaint.measureText(content) - centerXOffset;
                }
            }

            float top = Y;
            top = adjustYLabelY(top, i, values.size());

            if (i == 0) {
                canvas.drawText(content, centerX, top, labelPaint);
            } else if (i == values.size() - 1) {
                canvas.drawText(content, centerX, top, labelPaint);
            } else {
                canvas.drawText(content, centerX, top, labelPaint);
            }
            Y -= itemHeight;
        }

        // labelPaint is also used to measure label widths in updateLabelRects, so the typeface is
        // returned to the default.
        labelPaint.setTypeface(Typeface.DEFAULT);
    }

    /**
     * 获取边框区域
     *
     * @return RectF
     */
    public RectF getBorder() {
        // Returns a copy, so callers can change it without moving the plot area.
        return new RectF(contentRect);
    }

    /**
     * 获取点击的数据组
     *
     * @param index 当前点击的数据坐标
     * @return 点击的数据列表
     */
    protected ArrayList<V> getTouchList(int index) {
        // Saved for drawCross, which uses it to pick each series' icon entry.
        touchIndex = index;
        List<T> series = dataProvider.getItems();
        ArrayList<V> entities = new ArrayList<>();
        for (T data : series) {
            List<V> list = data.getVisibleEntries();
            // Series too short for the index are left out, so list positions need not match series
            // positions.
            if (list.size() > index) {
                V entity = list.get(index);
                onEntryTouched(data, entity);
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * K线竖坐标Y坐标区域，子类可重写，规则参考drawY(...)函数
     */
    protected RectF getYCalculateRect() {
        // Default rect for the Y labels; subclasses can return another one.
        return volumeRect;
    }

    /**
     * Y轴坐标字体，子类可重写
     *
     * @return Typeface
     */
    protected Typeface getYTypeface() {
        return Typeface.DEFAULT;
    }

    /**
     * 子类自定义交叉线形状需要在onCrossDrawn绘制
     *
     * @param index  touch index
     * @param offsetX    offsetX
     * @param offsetY    offsetY
     */
    protected void onCrossDrawn(int index, float offsetX, float offsetY) {
    }

    /**
     * 数据绘制完毕后调用，子类可重写
     */
    protected void drawOverlay() {

    }

    /**
     * 在绘制数据之前调用，子类可重写
     *
     * @param volumeRect volume rect
     * @param extraRect extra rect
     */
    protected void drawExtraLayers(RectF volumeRect, RectF extraRect) {

    }

    /**
     * 连线绘制到每个点时回调
     *
     * @param index index
     * @param offsetY    offsetY
     * @param offsetX    offsetX
     * @param data 数据集
     */
    protected void onStickDrawn(int index, float offsetX, float offsetY, T data) {

    }

    @Override
    protected void onUpdate() {
        if (touchListener != null) {
            // Lets the listener know that no touch is shown now.
            touchListener.onNothingTouched();
        }
    }

    /**
     * 实时合并数据
     *
     * @param provider 合并数据的Provider
     */
    public void mergeData(LineSeries<T> provider) {
        // Prepends each provider series' entries to the series at the same position, so the
        // provider needs at least as many series.
        if (dataProvider != null) {
            List<T> series = dataProvider.getItems();
            List<T> items = provider.getItems();

            for (int j = 0; j < series.size(); j++) {
                List<V> values = series.get(j).getEntries();
                List<V> itemValues = items.get(j).getEntries();
                values.addAll(0, itemValues);

                if (j == 0) {
                    // The navigator is shifted only by the count added to the first series, the
                    // one updateEntryCount reads.
                    config.shiftBy(itemValues.size());
                }
            }
        }
    }

    /**
     * 子类在此点击回调处，获取数据绘制弹框
     *
     * @param data  DataSet
     * @param value CandleEntity
     */
    protected void onEntryTouched(T data, V value) {

    }

    /**
     * 日期绘制，子类可重写
     */
    protected void drawDateLabels() {
        List<T> series = dataProvider.getItems();
        if (series == null || series.size() == 0) {
            return;
        }

        T data = series.get(0);
        // Date labels are skipped when the first series' precision is below 2.
        if (data.getPrecision() < 2) {
            return;
        }

        List<V> values = data.getVisibleEntries();
        if (values == null || values.size() < 1) {
            return;
        }

        String firstTime = values.get(0).getX();
        String lastTime = values.get(values.size() - 1).getX();

        float left = contentRect.left;
        // The last date is right-aligned by subtracting its measured width from the right edge.
        float right = contentRect.right - textPaint.measureText(lastTime);
        float top = contentRect.bottom + Dimens.iconSize + Dimens.itemPadding / 2;

        canvas.drawText(firstTime, left, top, textPaint);
        canvas.drawText(lastTime, right, top, textPaint);
    }

    /**
     * 开始绘制各个指标（volume、boll....）
     *
     * @param data  K线数据
     * @param index 子线数据在流中的索引下标
     */
    protected void onDrawSeries(T data, int index) {
    }

    /**
     * 画数据点
     *
     * @param data 数据集
     */
    protected void drawPoints(T data) {
        // Only series flagged inverted report points; the drawing itself is left to onPointDrawn.
        if (!data.isInverted()) {
            return;
        }

        double min = data.getYMin2();
        double max = data.getYMax2();
        List<V> dataList = data.getVisibleEntries();
        float itemWidth = indexRect.width() / getLastIndex();
        float left;
        if (getLastIndex() == visibleCount - 1) {
            left = indexRect.left;
        } else {
            left = indexRect.left + itemWidth / 2f;
        }

        int iDataListSize = dataList.size();
        for (int i = 0; i < iDataListSize; i++) {
            V value = dataList.get(i);
            if (value == null) {
                left += itemWidth;
                continue;
            }

            // Entries with a blank y are skipped only in finite-only series, but x still advances
            // for them.
            if (!data.isFiniteOnly() || !TextFormatUtils.isBlank(value.getY())) {
                // 需要Y坐标位置
                double closePrice = TextFormatUtils.parseDoubleOrZero(value.getY());
                double top = indexRect.height() * (1 - (closePrice - min) / (max - min)) + indexRect.top;
                onPointDrawn(i, left, (float) top, data);
            }

            left += itemWidth;
        }
    }

    /**
     * 绘制多条线
     */
    protected void drawAllSeries() {
        // Each series is drawn in a fixed order, so later layers such as markers, labels and
        // points cover its lines and fill.
        List<T> series = dataProvider.getItems();
        for (int i = 0; i < series.size(); i++) {
            T data = series.get(i);
            drawLimitLines(data, indexRect);

            onDrawSeries(data, i);
            drawStickLine(data);
            drawGradient(data);
            drawMarkers(data);
            drawSeries(data, i);
            drawPoints(data);
        }
    }

    /**
     * 跟随手指滑动的信息框，显示详细数据
     *
     * @param list V LIST
     */
    protected void drawMarker(ArrayList<V> list) {
        // The marker is refreshed with every touched entry and drawn at the raw touch point.
        if (markerView == null) {
            return;
        }

        markerView.refreshContent(list);
        markerView.draw(canvas, offsetX, offsetY);
    }

    /**
     * 数据点绘制回调，子类可重写
     *
     * @param index index
     * @param offsetY    offsetY
     * @param offsetX    offsetX
     * @param data 数据集
     */
    protected void onPointDrawn(int index, float offsetX, float offsetY, T data) {

    }

    /**
     * Receives the entries under a touch, or a signal from onUpdate that nothing is touched.
     */
    public interface TouchListener<V> {
        void onTouched(ArrayList<V> entities);

        void onNothingTouched();
    }
}
