/*
 * Draws a grouped bar chart onto the canvas held by BaseRenderer. draw() first syncs the
 * PageNavigator with the first data set's entry count and visible count. It then paints the
 * border, the dashed or solid grid lines, the bars of each visible group and each set's y-axis
 * labels. Bars of every data set at the same entry index sit side by side in one group, with a
 * category label under the first set and a formatted value above the highest bar. reset() instead
 * runs the touch highlight: it maps offsetX to an entry index, draws a background, a vertical line
 * and a marker, then notifies the touch listener, reading the groupCount left by the last
 * prepareOffsets call.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;
import com.draledor.stock.ui.widget.chart.entity.BarRect;

import axis.AxisConfig;
import app.quotes.AppConfig;
import app.chart.dataset.BarDataSet;
import dimens.Dimens;
import app.chart.geometry.FloatPoint;
import app.elroto.PageNavigator;
import app.chart.series.BarSeries;

import java.util.ArrayList;
import java.util.List;

/**
 * Renderer class that is responsible for drawing the bars.
 */
public class BarChartRenderer<T extends BarDataSet, V extends BarEntity> extends BaseRenderer {

    /**
     * Supplies the data sets and the layout values such as spacing, bar width, offsets and colors;
     * draw() and reset() return early while it is null.
     */
    protected BarSeries<T> dataProvider;

    /**
     * gridPaint is shared by the grid lines and the touch highlight line, so each of those methods
     * sets its own color and path effect before drawing.
     */
    protected Paint barPaint, textPaint4, gridPaint, valuePaint, highlightPaint;

    /**
     * Dash of 20 on and 5 off, used by the grid and highlight lines when their dashed mode is
     * chosen.
     */
    protected DashPathEffect dashEffect = new DashPathEffect(new float[]{20, 5}, 0);
    /**
     * Number of visible groups, taken in prepareOffsets from the first data set; drawBars loops
     * this many times and highlightTouch divides indexRect's width by it.
     */
    protected int groupCount;
    protected ChartTouchListener touchListener;
    protected ValueSelectedListener selectionListener;

    private MarkerView marker;
    /**
     * Paging state: the total entry count comes from updateLabelCount, and the page size and
     * scroll position come from prepareOffsets; the edge listener passed to the constructor is
     * attached to it.
     */
    public PageNavigator viewPortHandler;

    public BarChartRenderer(PageNavigator.EdgeListener listener) {
        this.initPaints();
        viewPortHandler = new PageNavigator();
        viewPortHandler.setListener(listener);
    }

    /**
     * Draws y-axis labels for each data set in list order.
     */
    private void drawDataSets() {
        List<T>dataSets = dataProvider.getItems();
        for (int i = 0; i < dataSets.size(); i++) {
            T dataSet = dataSets.get(i);
            drawDataSet(dataSet, i);
        }
    }

    /**
     * draws the y-axis labels of the DataSet if enabled
     *
     * @param i
     *            the DataSet index
     */
    private void drawDataSet(T dataSet, int i) {
        if (!dataSet.isDrawValues()) {
            return;
        }
        this.drawY(dataSet);
    }

    /**
     * Builds the paints once at construction; highlightPaint's resource color stays in use
     * whenever the provider reports a zero touch background color.
     */
    private void initPaints() {
        barPaint = new Paint();
        barPaint.setTextAlign(Align.CENTER);
        barPaint.setStyle(Style.FILL);

        // 初始化画点击柱子时的区域背景
        highlightPaint = new Paint();
        highlightPaint.setTextAlign(Align.CENTER);
        highlightPaint.setStyle(Style.FILL);
        highlightPaint.setColor(ResourceUtils.getColor(R.color.chart_touch_bar_bg));

        textPaint4 = new Paint();
        textPaint4.setColor(ResourceUtils.getColor(R.color.klinetext));
        textPaint4.setTextAlign(Align.LEFT);
        textPaint4.setTextSize(Dimens.itemHeight);
        textPaint4.setStyle(Style.FILL);
        textPaint4.setAntiAlias(true);

        // init grid paint
        this.gridPaint = new Paint();
        gridPaint.setColor(ResourceUtils.getColor(R.color.fundFlowLine_effect));
        gridPaint.setAntiAlias(true);
        gridPaint.setStrokeWidth(2f);
        gridPaint.setStyle(Style.STROKE);
        gridPaint.setPathEffect(dashEffect);

        // valuePaint is reused by drawEntryLabel and drawValue, which each set its size, color and
        // typeface; when one of them has a null typeface, the typeface last set by the other
        // stays.
        valuePaint = new Paint();
        valuePaint.setTextAlign(Align.LEFT);
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(AppConfig.typefaceBold);
    }

    /**
     * Does nothing when there is no data set. The navigator's total count
     * comes from the first set only.
     */
    private void updateLabelCount() {
        List<T> dataSets = dataProvider.getItems();
        if (dataSets.size() == 0) {
            return;
        }
        T dataSet = dataSets.get(0);
        List entries = dataSet.getEntries();
        // The count comes from the first set only, so shorter later sets rely on the bounds checks
        // in drawBars and getTouchList.
        viewPortHandler.setCount(entries.size());
    }

    public static interface ValueSelectedListener<V> {
        public void onValueSelected(ArrayList<V> entries);

        public void onCancel();
    }

    public static interface ChartTouchListener<V> {
        public void onValuesHighlighted(ArrayList<V> entries);

        public void onStartDrawing();
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setSelectionListener(ValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setTouchListener(ChartTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void draw() {
        if (dataProvider == null) {
            return;
        }
        // Order matters: the navigator needs the entry count before prepareOffsets sets the page
        // size and scroll, and drawBars reads the groupCount that prepareOffsets leaves.
        updateLabelCount();
        prepareOffsets();

        drawBorder(this.canvas, this.contentRect);
        drawHorizontalLine(indexRect);
        drawBars(indexRect);
        drawDataSets();
    }

    @Override
    public void reset() {
        if (dataProvider == null) {
            return;
        }
        // reset() paints only the touch highlight for the position in offsetX; it does not redraw
        // the bars.
        highlightTouch();
    }

    /**
     * draws the chart border and the top and bottom lines of the volume area
     *
     * @param canvas
     *            the Canvas to draw on
     */
    protected void drawBorder(Canvas canvas, RectF contentRect1) {

        // The full border follows isRightVisible, the volume area's bottom line follows
        // isShowHighlight, and its top line follows isShowZeroLine.
        if (dataProvider.isRightVisible()) {
            canvas.drawRect(contentRect1, borderPaint);
        }

        if (dataProvider.isShowHighlight()) {
            canvas.drawLine(volumeRect.left, volumeRect.bottom, volumeRect.right, volumeRect.bottom, borderPaint);
        }

        if (dataProvider.isShowZeroLine()) {
            canvas.drawLine(volumeRect.left, volumeRect.top, volumeRect.right, volumeRect.top, borderPaint);
        }
    }

    /**
     * draw horizontal line
     */
    protected void drawHorizontalLine(RectF indexRect) {
        int axisCount = dataProvider.getLineCount();
        if (axisCount < 1) {
            return;
        }
        // Lines split the height into axisCount + 1 equal bands and skip the top and bottom edges:
        // a 300 px tall rect with axisCount 2 gives lines at top + 100 and top + 200.
        float lineHeight = indexRect.height() / (axisCount + 1);

        float y = indexRect.top + lineHeight;

        // The stroke width takes getMaxCount() only for this loop and goes back to 2 afterwards,
        // because drawHighlightLine draws with the same paint.
        gridPaint.setStrokeWidth(dataProvider.getMaxCount());

        // isLeftVisible selects the dashed grid color; otherwise the lines are solid in the line
        // color.
        if (dataProvider.isLeftVisible()) {
            gridPaint.setColor(dataProvider.getGridColor());
            gridPaint.setPathEffect(dashEffect);
        } else {
            gridPaint.setColor(dataProvider.getLineColor());
            gridPaint.setPathEffect(null);
        }
        for (int i = 0; i < axisCount; i++) {
            Path path = new Path();
            path.moveTo(indexRect.left, y);
            path.lineTo(indexRect.right, y);
            canvas.drawPath(path, gridPaint);
            y += lineHeight;
        }
        gridPaint.setStrokeWidth(2f);
    }

    /**
     * draw the y-axis labels
     *
     * @param dataSet
     */
    protected void drawY(T dataSet) {
        AxisConfig.AxisSide axisside = dataSet.getAxisDependency();
        textPaint4.setColor(dataSet.getLabelColor());

        BarDataSet.LabelPosition pos = dataSet.getLabelPosition();
        ArrayList<String> valueString = dataSet.getLabels();
        int labelCount = valueString.size();
        // Labels are spread evenly from the bottom edge upward: a 200 px area with 3 labels puts
        // them 100 px apart. With a single label, the step is never read.
        float height = volumeRect.height() / (labelCount - 1);
        float bottomY = volumeRect.bottom + Dimens.itemPadding / 2;

        float left = 0f;
        for (int i = 0; i < valueString.size(); i++) {
            String vString = valueString.get(i);
            // On the left axis, OUT right-aligns the text labelSize outside volumeRect's left
            // edge, and the inner mode starts it labelSize inside that edge; the right axis
            // mirrors this.
            if (axisside.equals(AxisConfig.AxisSide.LEFT)) {
                if (pos.equals(BarDataSet.LabelPosition.OUT)) {
                    left = volumeRect.left - textPaint4.measureText(vString) - dataSet.getLabelSize();
                } else {
                    left = volumeRect.left + dataSet.getLabelSize();
                }
            } else {
                if (pos.equals(BarDataSet.LabelPosition.OUT)) {
                    left = volumeRect.right + dataSet.getLabelSize();
                } else {
                    left = volumeRect.right - textPaint4.measureText(vString) - dataSet.getLabelSize();
                }
            }
            // The bottom label's baseline rises 4 dp and the top label's drops 5 dp; middle labels
            // sit exactly on their step.
            if (i == 0) {
                canvas.drawText(vString, left, bottomY - UiUtil.dipToPxInt(4), textPaint4);
            } else if (i == valueString.size() - 1) {
                canvas.drawText(vString, left, bottomY + UiUtil.dipToPxInt(5), textPaint4);
            } else {
                canvas.drawText(vString, left, bottomY, textPaint4);
            }
            bottomY -= height;
        }
    }



    /**
     * Returns the Entry objects displayed at the touched position of the chart
     */
    protected ArrayList<V> getTouchList(int index) {
        // Sets with fewer than index + 1 entries are skipped, so the list can be shorter than the
        // number of sets; each picked entry first passes through prepareTouchEntity.
        List<T> datasets = dataProvider.getItems();
        ArrayList<V> entryList = new ArrayList<V>();
        for (T set : datasets) {
            List entries = set.getEntries();
            if (entries.size() > index) {
                V e = (V) entries.get(index);
                prepareTouchEntity(set, e);
                entryList.add(e);
            }
        }
        return entryList;
    }

    @Override
    protected void onUpdate() {
        // Tells the touch listener that drawing is starting.
        if(touchListener != null){
            touchListener.onStartDrawing();
        }
    }

    /**
     * Hook run on each touched entry before it is added to the returned list; it does nothing
     * here.
     */
    protected void prepareTouchEntity(T set, V e){

    }

    /**
     * draw the columns
     *
     * @param indexRect
     */
    protected void drawBars(RectF indexRect) {
        List<T> dataSets = dataProvider.getItems();

        // x walks left to right across the groups. Within a group, each set's bar is its value
        // offset wide with getSpacing between sets, and getLabelGap separates groups. With centerX
        // 10, two sets of width 8, spacing 2 and gap 6, group 0's bars start at 10 and 20, and
        // group 1 starts at 34.
        float x = dataProvider.getCenterX();
        for (int i = 0; i < groupCount; i++) {
            float groupStartX = x;
            // Smallest top across all bars of the group, which is the highest bar on screen; the
            // value text is placed above it.
            float maxTop = Float.MAX_VALUE;
            for (int group = 0; group < dataSets.size(); group++) {

                BarDataSet dataset = dataSets.get(group);
                List entries = dataset.getEntries();
                // A set with no entry at this index still uses up its spacing so later sets stay
                // aligned, but its own width is not added.
                if (entries.size() <= i) {
                    if (group != dataSets.size() - 1) {
                        x += dataProvider.getSpacing();
                    }
                    continue;
                }
                V entry = (V) entries.get(i);

                boolean roundedRect = dataset.isFixedMin();
                boolean inverted = dataset.isInverted();
                boolean startToZero = dataset.isStartAtZero();
                float width = dataset.getValueOffset();
                String[] vals = entry.getYVals();
                FloatPoint[] ranges = entry.getRanges();

                List<Integer> colors = entry.getmColors();
                // An entry can hold several stacked values; value j uses color j and range j, so
                // colors and ranges need at least as many items as vals.
                for (int j = 0; j < vals.length; j++) {

                    int color = colors.get(j);
                    barPaint.setColor(color);

                    FloatPoint range = ranges[j];
                    // calculate the correct x-position
                    BarRect rect = new BarRect(entry, inverted, startToZero, roundedRect, range.x, range.y, indexRect,
                            x, width, dataset.getMaxValue(), dataset.getMinValue(), barPaint);

                    this.performanceDrawBar(rect, barPaint, j, vals);

                    if (maxTop > rect.top) {
                        maxTop = rect.top;
                    }

                }

                // drawEntryLabel draws only for the first set of the group.
                this.drawEntryLabel((T) dataset, x, i, group, entry);

                // The value is drawn once per group, after the last set's bars, so maxTop covers
                // every set; if the last set has no entry at this index, no value is drawn.
                if (group == dataSets.size() - 1) {
                    drawValue((T) dataset, groupStartX, entry, maxTop);
                }
                x += width;
                if (group != dataSets.size() - 1) {
                    x += dataProvider.getSpacing();
                }
            }
            x += dataProvider.getLabelGap();
        }
    }

    protected void drawHighlightLine(int index) {

        if (!dataProvider.isShowFill()) {
            return;
        }
        float width = dataProvider.getBarWidth();
        // Centers the line in its slot: barWidth 20, centerOffset 5 and index 3 give x = 60 + 5 +
        // 10 = 75. isShowAxis selects the dashed fill color over the solid touch color.
        float startX = width * index + dataProvider.getCenterOffset();
        startX += width / 2;

        if (dataProvider.isShowAxis()) {
            gridPaint.setColor(dataProvider.getFillColor());
            gridPaint.setPathEffect(dashEffect);
        } else {
            gridPaint.setColor(dataProvider.getTouchLineColor());
            gridPaint.setPathEffect(null);
        }

        Path path = new Path();
        path.moveTo(startX, volumeRect.top);
        path.lineTo(startX, volumeRect.bottom);
        canvas.drawPath(path, gridPaint);
    }

    protected void drawMarker(ArrayList<V> entryList) {
        if(marker == null){
            return;
        }
        marker.refreshContent(entryList);
        marker.draw(this.canvas, offsetX, offsetY);
    }

    protected void performanceDrawBar(BarRect rect, Paint paint, int i, String vals[]) {
        rect.draw(canvas);
    }

    /**
     * draw the background of the touched column
     */
    protected void drawHighlightBackground(int index) {
        if (!dataProvider.isShowTouchBackground()) {
            return;
        }
        // A zero color keeps whatever color highlightPaint already has.
        if (dataProvider.getTouchBackgroundColor() != 0) {
            highlightPaint.setColor(dataProvider.getTouchBackgroundColor());
        }
        float width = dataProvider.getBarWidth();
        // The background covers the whole slot of width getBarWidth, starting at centerOffset +
        // index * width, over indexRect's full height.
        float left = dataProvider.getCenterOffset() + index * width;
        RectF rect = new RectF(left, indexRect.top, width + left, indexRect.bottom);
        canvas.drawRect(rect, highlightPaint);
    }


    /**
     * Highlights the value at the given touch point
     */
    protected void highlightTouch() {

        float touchX = offsetX;

        // The slot width is indexRect's width divided by groupCount: with 300 px and 10 groups,
        // offsetX 100 and centerOffset 10 give index (100 - 10) / 30 = 3.
        float width = indexRect.width() / groupCount;
        int index = (int) ((Math.abs(touchX) - dataProvider.getCenterOffset()) / width);

        List<T> dataSets = dataProvider.getItems();
        T b = dataSets.get(0);
        List datas = b.getEntries();
        if (datas == null || datas.size() == 0) {
            return;
        }
        int size = datas.size();

        // Touches left of indexRect go to the first entry and touches past the data go to the
        // last, so the index always points at an existing entry of the first set.
        if (touchX < indexRect.left || index < 0) {
            index = 0;
        } else if (index >= size) {
            index = size - 1;
        }

        ArrayList<V> entryList = getTouchList(index);

        // The background is drawn first, then the line, then the marker, so the marker ends up
        // over the other two.
        drawHighlightBackground(index);
        drawHighlightLine(index);
        drawMarker(entryList);

        if (touchListener != null) {
            touchListener.onValuesHighlighted(entryList);
        }
    }


    protected void drawEntryLabel(T set, float x, int index, int position, BarEntity e) {
        // Only the first set of each group gets the category label, and only when its
        // isDrawHighlight flag is set.
        if (position != 0 || !set.isDrawHighlight()) {
            return;
        }

        String text = e.getLabel();
        valuePaint.setTextSize(set.getLabelSize());
        valuePaint.setColor(set.getBorderColor());
        if (set.getValueTypeface() != null) {
            valuePaint.setTypeface(set.getValueTypeface());
        }

        float labelWidth = valuePaint.measureText(text);

        FontMetrics metrics = valuePaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        // The baseline sits one text height (descent minus ascent) below volumeRect.
        float bottom = volumeRect.bottom + height;
        float offset = dataProvider.getLabelOffset();
        float newX;
        // With zero offset, the text is centered on x + contentWidth / 2. Otherwise it ends at
        // that point and is turned by -offset degrees about its right end, then the canvas is
        // turned back so later drawing is not rotated.
        if (offset == 0) {
            newX = x - labelWidth / 2 + dataProvider.getContentWidth()/2;
            canvas.drawText(text, newX, bottom, valuePaint);
        } else {
            newX = x - labelWidth + dataProvider.getContentWidth()/2;
            canvas.rotate(-offset, newX+labelWidth, bottom);
            canvas.drawText(text, newX, bottom, valuePaint);
            canvas.rotate(offset, newX+labelWidth, bottom);
        }
    }

    /**
     * Draws the formatted value above the highest bar of a group.
     *
     * @param x the x-position where the group starts
     * @param maxTop 最上一个柱子的顶部位置
     */
    protected void drawValue(T dataSet, float x, BarEntity entry, float maxTop) {
        if (!dataSet.isLabelsEnabled()) {
            return;
        }
        // Fixed 10 dp size; the text is centered on x - labelGap / 2 + barWidth / 2, and its
        // baseline sits labelSize above maxTop.
        valuePaint.setTextSize(UiUtil.dipToPxInt(10));
        valuePaint.setColor(dataSet.getValueColor());
        if (dataSet.getLabelTypeface() != null) {
            valuePaint.setTypeface(dataSet.getLabelTypeface());
        }
        String text = dataSet.getFormatter().getFormattedValue(TextFormatUtils.parseFloatOrZero(entry.getY()), null);
        float speed = valuePaint.measureText(text);
        float newY = maxTop;
        float newX = x - dataProvider.getLabelGap() / 2 + dataProvider.getBarWidth() / 2 - speed / 2;

        // place the text above the top of the highest bar
        newY -= dataSet.getLabelSize();

        canvas.drawText(text, newX, newY, valuePaint);
    }

    /**
     * 获取可显示的数据个数和表示目前滑动到的那个点
     */
    protected void prepareOffsets() {
        List<T> list = dataProvider.getItems();
        if (list == null || list.size() == 0) {
            return;
        }
        T b = list.get(0);
        groupCount = b.getVisibleCount();
        viewPortHandler.setPageSize(groupCount);
        // Scroll distance becomes whole entries: translateX 65 gives moveBy(3), since the cast
        // drops the fraction.
        int toIndex = (int) (this.translateX / 20.0f);
        viewPortHandler.moveBy(toIndex);
        // Runs after the navigator has moved, so the provider gets the new page.
        dataProvider.setOffsetShow(viewPortHandler, volumeRect, indexRect);
    }

    public void setDataProvider(BarSeries<T> dataProvider) {
        this.dataProvider = dataProvider;
    }

}
