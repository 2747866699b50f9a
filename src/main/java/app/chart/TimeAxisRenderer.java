/*
 * Draws a time-axis chart on top of BarChartRenderer2, with draw running the base drawing and then
 * adding two corner captions. drawAllSeries paints grouped bars for series with isShowLabels set
 * before the base series, so lines land over the bars. drawHorizontalLine lays evenly spaced grid
 * lines and x labels, taken from the first series' entries or from a fixed timetable chosen by
 * sessionType. drawY writes per-side y labels, and drawCross adds a vertical crosshair with a
 * marker bitmap at each series' value.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.BarRect;
import com.draledor.stock.ui.widget.chart.server.BarChartRenderer2;

import java.util.ArrayList;
import java.util.List;

import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.YAxisDataSet;
import app.chart.geometry.FloatPoint;
import app.chart5.ChartSizes;
import app.elroto.PageNavigator;
import app.quotes.AppConfig;
import axis.AxisConfig.AxisSide;
import dimens.Dimens;

@Instrumented
public class TimeAxisRenderer<T extends YAxisDataSet, V extends BarEntry> extends BarChartRenderer2 {
    /**
     * Shared 1px stroke for the horizontal grid lines and the vertical dividers between x labels.
     */
    Paint gridPaint = new Paint();
    /**
     * 0 selects fixed session-time x labels in drawHorizontalLine; any other value takes labels
     * from the first series' entry x values.
     */
    public int labelMode = 0;

    /**
     * crossPaint only gets its 1px width here, since drawCross sets its color and dash effect on
     * each call.
     */
    public TimeAxisRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        labelPaint.setTypeface(AppConfig.typefaceLight);
        labelPaint.setTextSize(UiUtil.dipToPxInt(10));
        labelPaint.setColor(ResourceUtils.getColor(R.color.color_999999));

        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setColor(ResourceUtils.getColor(R.color.klineborder));

        crossPaint.setStrokeWidth(1f);

        greenPaint = new Paint();
        greenPaint.setColor(ResourceUtils.getColor(R.color.hs_green));
        greenPaint.setStrokeWidth(UiUtil.dipToPxInt(1));
        greenPaint.setStyle(Paint.Style.STROKE);
        redPaint = new Paint();
        redPaint.setColor(ResourceUtils.getColor(R.color.hs_red));
        redPaint.setStrokeWidth(UiUtil.dipToPxInt(3));
        redPaint.setStyle(Paint.Style.STROKE);
        bluePaint = new Paint();
        bluePaint.setColor(ResourceUtils.getColor(R.color.blue));
        bluePaint.setStrokeWidth(UiUtil.dipToPxInt(2));
        bluePaint.setStyle(Paint.Style.STROKE);
        dashPaint = new Paint();
        dashPaint.setColor(ResourceUtils.getColor(R.color.hsgt_table_dash));
        dashPaint.setStrokeWidth(UiUtil.dipToPxInt(2));
        dashPaint.setStyle(Paint.Style.STROKE);
    }

    private Paint greenPaint;
    private Paint redPaint;
    private Paint bluePaint;
    private Paint dashPaint;


    /**
     * Both captions sit gridSpacing below the top of fullRect; the right one is right-aligned by
     * subtracting its measured width from contentRect.right.
     */
    private void drawTitleLabels() {
        String leftTitle = ResourceUtils.getStringById(R.string.txt_ten_billion);
        String rightTitle = ResourceUtils.getStringById(R.string.txt_hsgt_index);
        canvas.drawText(leftTitle, contentRect.left,
                fullRect.top + ChartSizes.gridSpacing, labelPaint);
        canvas.drawText(rightTitle, contentRect.right - textPaint.measureText(rightTitle),
                fullRect.top + ChartSizes.gridSpacing, labelPaint);
    }

    @Override
    protected int getLastIndex() {
        return super.getLastIndex();
    }


    /**
     * Empty body, so a call to drawBars paints nothing; this chart's bars come from drawBarSeries.
     */
    @Override
    protected void drawBars(YAxisDataSet dataSet, RectF rect) {

    }

    @Override
    public void draw() {
        super.draw();
        drawTitleLabels();
    }

    /**
     * Both branches return the same point, x = 0 and y = the given value, which drawBarSeries
     * hands to BarRect as its range pair; a value of -3.5 gives (0, -3.5).
     */
    protected FloatPoint calcRange(float minY) {
        if (minY < 0) {
            return new FloatPoint(0, minY + 0);
        }
        return new FloatPoint(0, minY + 0);
    }

    @Override
    protected void drawBorder(Canvas canvas, RectF rect) {
        super.drawBorder(canvas, rect);
    }

    @Override
    protected void onCrossDrawn(int index, float x, float y) {

    }

    @Override
    protected void drawCross(CandleDataSet2 dataSet, ArrayList entries, float x, float y) {
        // crossPaint is shared, so each branch sets both color and path effect; the touch branch
        // clears the dash, or a dash set by an earlier highlight draw would stay.
        if (dataProvider.isShowHighlight()) {
            crossPaint.setColor(dataProvider.getLineColor());
            crossPaint.setPathEffect(dashEffect);
        } else {
            crossPaint.setColor(dataProvider.getTouchColor());
            crossPaint.setPathEffect(null);
        }
        Path path = new Path();
        path.moveTo(x + volumeRect.left, volumeRect.top);
        path.lineTo(x + volumeRect.left, volumeRect.bottom);
        canvas.drawPath(path, crossPaint);
        List<? extends CandleDataSet2> items = dataProvider.getItems();
        for (int i = 0; i < items.size(); i++) {
            CandleDataSet2 series = items.get(i);
            // The value from getStartIndex is used as a drawable resource id; 0 means this series
            // draws no marker.
            int drawableId = series.getStartIndex();

            if (drawableId != 0) {
                Bitmap bitmap = BitmapFactoryInstrumentation.decodeResource(ResourceUtils.getAppResources(), drawableId);
                // Entries are matched to series by position, so series i uses entries.get(i);
                // series past the end of that list are skipped.
                if (!(i < entries.size()))
                    continue;
                BarEntry e = (BarEntry) entries.get(i);
                // A finite-only series with a blank y draws no marker.
                boolean isEmpty = series.isFiniteOnly() && StringUtils2.isBlank(e.getY());
                if (!isEmpty) {
                    double maxY = series.getYMax2();
                    double minY = series.getYMin2();
                    float rate;
                    // Maps the value into volumeRect with maxY at the top: maxY 100, minY 0, y 25,
                    // top 10 and height 200 give (1 - 0.25) * 200 + 10 = 160; the bitmap is
                    // centred on that y and on indexRect.left + x.
                    rate = (float) ((1.0 - (StringUtils2.parseDoubleOrZero(e.getY()) - minY) /
                            (maxY - minY)) * volumeRect.height() + volumeRect.top);
                    canvas.drawBitmap(bitmap, indexRect.left + x - bitmap.getWidth() / 2,
                            rate - bitmap.getHeight() / 2, crossPaint);
                }
            }
        }


    }

    @Override
    protected void drawHorizontalLine(RectF rect) {
        // getLineWidth supplies the number of grid lines, spread from top to bottom inclusive:
        // height 300 and count 4 put lines at top, +100, +200 and +300.
        int count = this.dataProvider.getLineWidth();
        float spacingY = rect.height() / (float) (count - 1);
        float startY = rect.top;
        for (int i = 0; i < count; i++) {
            Path path = new Path();
            path.moveTo(rect.left, startY);
            path.lineTo(rect.right, startY);
            canvas.drawPath(path, gridPaint);
            startY += spacingY;
        }

        if (labelMode != 0) {
            // Any exception here, such as an index past the end of a short entry list, is printed
            // and ends label drawing for this call.
            try {
                List xValues = ((YAxisDataSet) dataProvider.getItems().get(0)).getEntries();
                // The first entry's x goes at the left edge of extraRect, the last one
                // right-aligned to its right edge.
                canvas.drawText(((BarEntry) xValues.get(0)).getX(), extraRect.left, extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
                String lastDate = ((BarEntry) xValues.get(xValues.size() - 1)).getX();
                canvas.drawText(lastDate, extraRect.right - textPaint.measureText(lastDate),
                        extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
                // Exactly three entries get one middle divider labelled with the middle entry; any
                // other count gets dividers at one and two thirds of the width.
                if (xValues.size() != 3) {
                    canvas.drawLine(rect.width() / 3 + rect.left, rect.top, rect.width() / 3 + rect.left, rect.bottom, gridPaint);
                    canvas.drawLine(rect.width() / 3 * 2 + rect.left, rect.top, rect.width() / 3 * 2 + rect.left, rect.bottom, gridPaint);//横线中间的竖线

                    // Fewer than four entries keep the two dividers but draw no labels under them.
                    if (xValues.size() < 4)
                        return;
                    // Picks entries near the thirds: 10 entries give before = round(3.33) = 3,
                    // read at index max(1, 2) = 2, and after = round(6.67) = 7, read at index 6; 4
                    // entries read indices 1 and 2.
                    int before = Math.round(Float.parseFloat(xValues.size() + "") / 3f * 1f);
                    String beforeaaa = ((BarEntry) xValues.get(Math.max((1), before - 1))).getX();
                    int after = Math.round(Float.parseFloat(xValues.size() + "") / 3f * 2f);
                    String afteraaa = ((BarEntry) xValues.get(after - 1)).getX();
                    canvas.drawText(beforeaaa, (rect.width() / 3 + rect.left) - textPaint.measureText(beforeaaa) / 2, extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
                    canvas.drawText(afteraaa, rect.width() / 3 * 2 + rect.left - textPaint.measureText(afteraaa) / 2, extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
                } else {
                    float plus = rect.width() / 2 + rect.left;
                    canvas.drawLine(rect.width() / 2 + rect.left, rect.top, rect.width() / 2 + rect.left, rect.bottom, gridPaint);//横线中间的竖线
                    canvas.drawText(((BarEntry) xValues.get(1)).getX(), plus - textPaint.measureText(((BarEntry) xValues.get(1)).getX()) / 2, extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String openTime;
            String breakTime;
            String closeTime;
            // Open is drawn at the left, the break centred on the middle divider and close
            // right-aligned; sessionType 1 picks the first timetable, any other value the second.
            if (sessionType == 1) {
                openTime = "09:30";
                breakTime = "11:30/13:00";
                closeTime = "15:00";
            } else {
                openTime = "09:00";
                breakTime = "12:00/13:00";
                closeTime = "16:10";
            }
            canvas.drawLine(rect.width() / 2 + rect.left, rect.top, rect.width() / 2 + rect.left, rect.bottom, gridPaint);//横线中间的竖线
            canvas.drawText(openTime, extraRect.left, extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
            canvas.drawText(breakTime, rect.width() / 2 + rect.left - textPaint.measureText(breakTime) / 2,
                    extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
            canvas.drawText(closeTime, extraRect.right - textPaint.measureText(closeTime), extraRect.top + ChartSizes.gridSpacing + UiUtil.dipToPxInt(5), labelPaint);
        }

    }

    @Override
    protected void drawStickLine(CandleDataSet2 candleDataSet) {
        // The cast to T is unchecked and erased at runtime, so this only forwards the data set to
        // the base method.
        super.drawStickLine((T) candleDataSet);
    }

    @Override
    protected void drawY(AxisSide axis, ArrayList entries, CandleDataSet2.InOut inOut) {
        // Counts visible series per side; every item is cast to SeriesDataSet, so any other item
        // type throws ClassCastException here.
        int lc = 0;
        int rc = 0;
        for (int i = 0; i < dataProvider.getItems().size(); i++) {
            SeriesDataSet dataSet = (SeriesDataSet) dataProvider.getItems().get(i);
            if (dataSet.getAxisDependency() == AxisSide.LEFT &&
                    dataSet.visible3)
                lc++;
            if (dataSet.getAxisDependency() == AxisSide.RIGHT&&
                    dataSet.visible3)
                rc++;
        }
        // Labels go bottom to top: entry 0 at volumeRect.bottom and each next one height / (count
        // - 1) higher, each shifted down by half of itemPadding and up by 7dp.
        int count = entries.size();
        float spacingMin = volumeRect.height() / (float) (count - 1);
        float start = volumeRect.bottom + Dimens.itemPadding / 2;
        for (int i = 0; i < entries.size(); i++) {
            if (axis.equals(AxisSide.LEFT)) {
                String valY = (String) entries.get(i);
                // A side with no visible series shows "0" for every label.
                valY = lc == 0 ? "0" : valY;
                // OUT ends the text at volumeRect's left border, outside the plot; IN starts it at
                // that border, inside. The right side mirrors this.
                float x = inOut.equals(CandleDataSet2.InOut.OUT) ?
                        volumeRect.left - labelPaint.measureText(valY) : volumeRect.left;

                canvas.drawText(valY,
                        x, start - UiUtil.dipToPxInt(7), labelPaint);
            } else {
                String valY = (String) entries.get(i);
                valY = rc == 0 ? "0" : valY;
                float x = inOut.equals(CandleDataSet2.InOut.OUT) ?
                        volumeRect.right : volumeRect.right - labelPaint.measureText(valY);

                canvas.drawText(valY,
                        x, start - UiUtil.dipToPxInt(7), labelPaint);
            }
            start -= spacingMin;
        }
    }

    protected void drawBarSeries() {
        RectF rect = indexRect;
        List<? extends CandleDataSet2> items = dataProvider.getItems();
        // Each index gets a bar group 18dp wide when 13 or fewer entries are visible, else 9dp,
        // split evenly among the shown series.
        int intBarWidth = UiUtil.dipToPxInt(visibleCount <= 13 ? 18 : 9);
        float offsetPerDiff = rect.width() / getLastIndex();
        float bars = 0;
        for (int i = 0; i < items.size(); i++) {
            SeriesDataSet cd = (SeriesDataSet) items.get(i);
            if (cd.isShowLabels()) {
                bars += 1;
            }
        }
        // With no series showing labels there is nothing to draw, and returning here keeps
        // barWidth / bars from dividing by zero.
        if (bars == 0)
            return;
        float barWidth = intBarWidth;
        // 第一根旁边都有空余的指标收集
        float diff = (offsetPerDiff - barWidth) / 2;
        // diff centres the group in its slot: a 40px slot and an 18px group give diff 11, so the
        // first group starts 11px in.
        float shouldStartWidth = rect.left +diff ;
        for (int index = 0; index < visibleCount; index++) {
            for (int i = 0; i < items.size(); i++) {
                SeriesDataSet cd = (SeriesDataSet) items.get(i);
                if (!cd.isShowLabels()) {
                    continue;
                }
                boolean zeroBased = cd.isZeroBased();
                boolean symmetric = cd.isSymmetric();
                boolean minAtZero = cd.isMinAtZero();
                float paintWidth = barWidth / bars;
                List bd = cd.getEntries();
                if (bd.isEmpty()) {
                    // An empty series leaves its share of the group blank, and the series after it
                    // are still drawn for this index.
                    shouldStartWidth += paintWidth;
                    continue;
                }
                // Reads entry index directly, so each non-empty shown series needs at least
                // visibleCount entries; the bar value comes from getZ, not getY.
                BarEntry barEntry = (BarEntry) bd.get(index);
                double y = StringUtils2.parseDoubleOrZero(barEntry.getZ());

                int color = cd.colorFor(y);
                auxTextPaint.setColor(color);
                // A series whose minimum is not below zero drops zeroBased and symmetric for its
                // bars.
                if (cd.getYMin2() >= 0.0) {
                    zeroBased = false;
                    symmetric = false;
                }
                FloatPoint range = calcRange((float) y);
                BarRect chartEntry = new BarRect(barEntry,zeroBased, symmetric, minAtZero, range.x, range.y,
                        rect, shouldStartWidth, paintWidth, cd.getYMax2(),
                        cd.getYMin2(), auxTextPaint);
                chartEntry.draw(canvas);

                drawBarLabel((T) cd, shouldStartWidth,
                        offsetPerDiff,
                        barEntry.getLabel());
                shouldStartWidth += paintWidth;
            }
            // 保持间隔一致
            shouldStartWidth += diff;
            // After the group's bar widths, adding diff twice makes each index advance exactly one
            // slot, so group k starts at rect.left + diff + k * offsetPerDiff.
            shouldStartWidth += diff;
        }
    }


    @Override
    protected void drawAllSeries() {
        // Bars go first, so the base renderer's series are drawn over them.
        drawBarSeries();

        super.drawAllSeries();
    }


    /**
     * 1 selects the 09:30 to 15:00 labels in drawHorizontalLine; the default 0 and any other value
     * select the other timetable.
     */
    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    int sessionType = 0;
}
