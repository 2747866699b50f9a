/*
 * Draws a chart layer for each data set supplied by the data provider: limit lines, the series
 * hooks, stick lines, a gradient-filled area under the line, and markers. It uses the canvas, rect
 * and paints inherited from ChartRenderer. drawAllSeries walks the data sets in order and runs
 * these steps for each one, so later steps paint over earlier ones. Every step maps a value to a y
 * coordinate with the same linear scale between the set's getYMin2 and getYMax2, with the max at
 * indexRect.top and the min at the bottom. The x step is indexRect.width() divided by
 * getLastIndex(). The paints are shared fields, so colors, widths and path effects set in one step
 * stay set for later ones.
 */
package chart.render;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.dordevo.stock.watchlist.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import app.chart.dataset.CandleDataSet2;
import app.elroto.PageNavigator;

import java.util.ArrayList;
import java.util.List;

import axis.AxisBase;
import axis.LimitLine;

public class TrendChartRenderer<T extends CandleDataSet2, V extends ChartEntry> extends ChartRenderer {

    /**
     * The cross paint (used for dashed limit lines) and the line paint both start at a stroke
     * width of 1dp converted to whole pixels; a solid limit line later replaces the line paint's
     * width with its own.
     */
    public TrendChartRenderer(PageNavigator.EdgeListener listener) {
        super(listener);
        crossPaint.setStrokeWidth(UiUtil.dipToPxInt(1));
        linePaint.setStrokeWidth(UiUtil.dipToPxInt(1));
    }

    /**
     * 绘制markview
     */
    private void drawMarkers(T candleDataSet) {
        // Markers pair with highlight indices by position: marker i is drawn at highlight index i,
        // so the marker list needs at least as many items as the index list.
        ArrayList<MarkerView> highlightMarkers = candleDataSet.getMarkers();
        if (CollectionUtils2.isEmptyCollection(highlightMarkers)) {
            return;
        }
        ArrayList<Integer> highlightIndices = candleDataSet.getHighlightIndices();
        if (CollectionUtils2.isEmptyCollection(highlightIndices)) {
            return;
        }

        double yLow = candleDataSet.getYMin2();
        double yHigh = candleDataSet.getYMax2();

        List<ChartEntry> entries = candleDataSet.getVisibleEntries();
        int size = entries.size();
        if (size == 0) {
            return;
        }
        // Same x layout as drawGradient: with width 300 and getLastIndex() 3, each slot is 100 px.
        // When getLastIndex() equals visibleCount - 1 the points sit at 0, 100, 200 and 300 from
        // the left edge; otherwise every point shifts right by half a slot (50 px).
        float oneItemWidth = indexRect.width() / (float) getLastIndex();
        float startX = 0;
        if (getLastIndex() == visibleCount - 1) {
            startX = indexRect.left;
        } else {
            startX = indexRect.left + oneItemWidth / 2f;
        }

        for (int i = 0; i < highlightIndices.size(); i++) {
            Integer integer = highlightIndices.get(i);
            // A highlight index past the visible entries is pulled back to the last visible entry,
            // so its marker lands on the final point.
            if (integer >= size) {
                integer = size - 1;
            }
            ChartEntry chartEntry = entries.get(integer);

            // Linear value-to-pixel map: with yLow 10, yHigh 20, a rect 100 px tall at top 0 and a
            // value of 15, role is 100 * (1 - 0.5) + 0 = 50; a value of 20 lands on the top edge
            // and 10 on the bottom.
            double role = indexRect.height() * (1.0 - ((TextFormatUtils.parseDoubleOrZero(chartEntry.getY()) - yLow) / (yHigh - yLow))) + indexRect.top;
            MarkerView vm = highlightMarkers.get(i);
            // Each marker is refreshed with a fresh single-entry list holding only its own point,
            // then drawn at that point's x and y.
            ArrayList<ChartEntry> entries2 = new ArrayList<>();
            entries2.add(chartEntry);
            vm.refreshContent(entries2);
            vm.draw(canvas, integer * oneItemWidth + startX, (float) role);
        }
    }

    /**
     * 绘制limitline
     */
    private void drawLimitLines(T candleDataSet, RectF indexRect) {
        AxisBase axisBase = candleDataSet.getSettings();
        if (axisBase == null) {
            return;
        }
        List<LimitLine> list = axisBase.getLimitLines();
        if (list == null || list.size() == 0) {
            return;
        }

        double yLow = candleDataSet.getYMin2();
        double yHigh = candleDataSet.getYMax2();

        for (int i = 0; i < list.size(); i++) {
            LimitLine limitLine = list.get(i);
            double limit = limitLine.getLimit();
            // A limit outside [yLow, yHigh] is skipped; the remaining limit lines are still drawn.
            if (limit > yHigh || limit < yLow) {
                continue;
            }

            // Same mapping as in drawMarkers; because the limit passed the range check above, the
            // line falls inside indexRect.
            double role = indexRect.height() * (1.0 - ((limit - yLow) /
                    (yHigh - yLow))) + indexRect.top;

            // Dashed lines go through a Path on crossPaint so the line's dash effect applies, and
            // that color and path effect stay on crossPaint afterwards. Solid lines use linePaint
            // and overwrite its stroke width with the limit line's width.
            if (limitLine.isDashed()) {
                crossPaint.setColor(limitLine.getLineColor());
                crossPaint.setPathEffect(limitLine.getDashEffect());
                Path dashPath = new Path();
                dashPath.moveTo(indexRect.left, (float) role);
                dashPath.lineTo(indexRect.right, (float) role);
                canvas.drawPath(dashPath, crossPaint);
            } else {
                linePaint.setColor(limitLine.getLineColor());
                linePaint.setStrokeWidth(limitLine.getLineWidth());
                canvas.drawLine(indexRect.left, (float) role, indexRect.right, (float) role, linePaint);
            }


        }

    }

    @Override
    protected void drawGradient(CandleDataSet2 data) {
        // Nothing is filled when the set is hidden or its shadow flag is off.
        if (!data.isVisible() || !data.isDrawShadow()) {
            return;
        }
        double yLow = data.getYMin2();
        double yHigh = data.getYMax2();
        stickPaint.setColor(data.getColor());
        stickPaint.setStrokeWidth(data.getBarWidth());
        // The path outlines the area under the line: it starts on the bottom edge below the first
        // point, climbs to it, follows each point, and drops back to the bottom edge under the
        // last one.
        Path gradient = new Path();

        List<ChartEntry> entries = data.getVisibleEntries();

        float startX = 0;
        float oneItemWidth = indexRect.width() / (float) getLastIndex();
        if (getLastIndex() == visibleCount - 1) {
            startX = indexRect.left;
        } else {
            startX = indexRect.left + oneItemWidth / 2f;
        }
        double role = 0;
        double maxValue = 0;
        float maxValueHeight = 0;
        int size = entries.size();
        boolean hasLine = false;
        for (int i = 0; i < size; i++) {
            ChartEntry entry = entries.get(i);
            // A null entry adds no vertex but still advances x by one slot, so the following
            // points keep their positions.
            if (entry == null) {
                startX += oneItemWidth;
                continue;
            }
            double item = TextFormatUtils.parseDoubleOrZero(entry.getY());
            role = indexRect.height() * (1.0 - ((item - yLow) / (yHigh - yLow))) + indexRect.top;
            if (i == 0) {
                // 开始点
                gradient.moveTo(startX, indexRect.bottom);
                gradient.lineTo(startX, (float) role);
            } else if (i == size - 1) {
                // 结束点
                gradient.lineTo(startX, (float) role);
                gradient.lineTo(startX, indexRect.bottom);
            } else {
                gradient.lineTo(startX, (float) role);
            }
            // maxValue starts at 0 and tracks the largest value seen; its y becomes the top of the
            // gradient, so the fill fades from the highest point down to the bottom edge. With
            // values 12, 18 and 15, the gradient starts at the y of 18.
            if (maxValue < item) {
                maxValue = item;
            }
            maxValueHeight = (float) (indexRect.height() * (1.0 - ((maxValue - yLow) / (yHigh - yLow))) + indexRect.top);
            // Set for every drawn entry, the last one included, so a single entry gets a shader
            // too.
            hasLine = true;
            // The loop stops here after maxValueHeight is updated, so the last entry's value
            // also moves the gradient's top.
            if (i == size - 1) {
                // 最后一个元素
                gradient.lineTo(startX, indexRect.height() + indexRect.top);
                break;
            }
            startX += oneItemWidth;
        }
        // When no entry was drawn, the shader is left as it was; the path is drawn either way.
        if (hasLine) {
            LinearGradient linearGradient = null;
            try {
                int colorData = data.getColor();
                int red = Color.red(colorData);
                int green = Color.green(colorData);
                int blue = Color.blue(colorData);
                // The top color keeps the set's RGB with alpha 0x4C (76 of 255), and the bottom
                // color is the same RGB fully transparent; CLAMP holds the end colors beyond the
                // gradient span.
                int topColor = Color.argb(Integer.parseInt("4C", 16), red, green, blue);
                int bottomColor = Color.argb(0, red, green, blue);
                linearGradient = new LinearGradient(indexRect.left, maxValueHeight, indexRect.left, indexRect.bottom, topColor, bottomColor, Shader.TileMode.CLAMP);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (linearGradient != null) {
                gradientPaint.setShader(linearGradient);
            } else {
                // If building the gradient throws, a fixed resource color is used for the fill
                // instead.
                gradientPaint.setColor(ResourceUtils.getColor(R.color.klineminsdown));
            }
        }
        canvas.drawPath(gradient, gradientPaint);
    }

    @Override
    protected void drawAllSeries() {
        // Limit lines are drawn first so everything else covers them, and markers come after the
        // gradient so the fill does not cover them. The casts to T are unchecked, so each data set
        // is treated as the renderer's T type.
        List<CandleDataSet2> dataSetList = dataProvider.getDataSets();
        for (int i = 0; i < dataSetList.size(); i++) {
            CandleDataSet2 candleDataSet = dataSetList.get(i);
            drawLimitLines((T) candleDataSet, indexRect);
            onDrawSeries((T) candleDataSet, i);

            drawStickLine((T) candleDataSet);
            drawGradient(candleDataSet);
            drawMarkers((T) candleDataSet);
            drawSeries((T) candleDataSet, i);
        }

    }
}
