/*
 * Draws line-chart data sets on the canvas inherited from ChartRenderer. For each set it draws
 * limit lines, a translucent gradient fill under the line and marker views at highlighted points,
 * interleaved with the base class's series hooks. Values map linearly between the set's getYMin2
 * and getYMax2 onto indexRect, with the maximum at the top edge. Points are spaced by indexRect
 * width divided by getLastIndex. All methods share the inherited canvas, indexRect, visibleCount
 * and paints, and any color, width or effect set on a paint stays for later draws.
 */
package com.draledor.stock.weibo.bean;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import axis.AxisBase;
import axis.LimitLine;
import app.chart.dataset.CandleDataSet2;
import app.elroto.PageNavigator;

import com.dordevo.community.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

public class LineChartRenderer<T extends CandleDataSet2, V extends ChartEntry> extends ChartRenderer {

    /**
     * Starts both shared paints at a 1dp stroke; drawLimitLines later overwrites linePaint's width
     * with each solid limit line's width.
     */
    public LineChartRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        crossPaint.setStrokeWidth(UiUtil.dipToPxInt(1));
        linePaint.setStrokeWidth(UiUtil.dipToPxInt(1));
    }

    /**
     * Draws one MarkerView per highlight index, handing it a one-entry list and a pixel position.
     * Markers and indices are paired by list position, so markers must hold at least as many views
     * as indices.
     */
    private void drawMarkers(T dataSet) {

        ArrayList markers = dataSet.getMarkers();
        if (CollectionUtils2.isEmptyCollection(markers)) return;
        ArrayList indices = dataSet.getHighlightIndices();
        if (CollectionUtils2.isEmptyCollection(indices)) return;

        double min = dataSet.getYMin2();
        double max = dataSet.getYMax2();

        List entries = dataSet.getVisibleEntries();
        int size = entries.size();

        // Horizontal gap between points: a 300px wide rect with getLastIndex 3 gives 100px.
        float step = ((float) indexRect.width() / getLastIndex());
        float x = indexRect.left;

        // When getLastIndex differs from visibleCount - 1, points sit half a step in from the left
        // edge, e.g. 50px for a 100px step.
        if (getLastIndex() != visibleCount - 1)
            x += (step / 2);

        for (int i = 0; i < indices.size(); i++) {
            int index = (Integer) indices.get(i);
            // An index past the visible entries is clamped to the last entry.
            if (index >= size) {
                index = size - 1;
            }
            ChartEntry entry = (ChartEntry) entries.get(index);

            double pmax = StringUtils2.parseDoubleOrZero(entry.getY());
            // Maps value to pixel with max at the top: min 10, max 20, value 15, top 0, height 200
            // gives (1 - 0.5) * 200 = 100.
            double y = ((1 - ((pmax - min) / (max - min))) * indexRect.height() + indexRect.top);
            MarkerView markerView = (MarkerView) markers.get(i);
            ArrayList<ChartEntry> list = new ArrayList<>();
            list.add(entry);
            markerView.refreshContent(list);
            markerView.draw(canvas, x + step * index, (float) y);
        }

    }


    /**
     * Draws horizontal limit lines from the set's axis settings across indexRect; a line whose
     * value lies outside [min, max] is skipped.
     */
    private void drawLimitLines(T dataSet, RectF indexRect) {

        AxisBase rightAxis = dataSet.getSettings();

        if (rightAxis != null) {

            List<LimitLine> limitLines = rightAxis.getLimitLines();
            if (limitLines == null || limitLines.size() == 0) return;

            double min = dataSet.getYMin2();
            double max = dataSet.getYMax2();

            for (int i = 0; i < limitLines.size(); i++) {

                LimitLine limitLine = limitLines.get(i);

                double limit = limitLine.getLimit();
                if (limit > max || limit < min) continue;
                double y = (1 - ((limit - min) / (max - min))) * indexRect.height() + indexRect.top;
                // Dashed lines use crossPaint with the line's dash effect and are drawn through a
                // Path; the color and effect stay on crossPaint afterwards.
                if (limitLine.isDashed()) {
                    crossPaint.setColor(limitLine.getLineColor());
                    crossPaint.setPathEffect(limitLine.getDashEffect());

                    Path path = new Path();
                    path.moveTo(indexRect.left, (float) y);
                    path.lineTo(indexRect.right, (float) y);
                    canvas.drawPath(path, crossPaint);
                } else {
                    linePaint.setColor(limitLine.getLineColor());
                    linePaint.setStrokeWidth(limitLine.getLineWidth());
                    canvas.drawLine(indexRect.left, (float) y, indexRect.right, (float) y, linePaint);
                }
            }
        }
    }
    @Override
    protected void drawGradient(CandleDataSet2 dataSet) {
        if (!dataSet.isVisible() || !dataSet.isDrawShadow())
            return;
        double min = dataSet.getYMin2();
        double max = dataSet.getYMax2();
        stickPaint.setColor(dataSet.getColor());
        stickPaint.setStrokeWidth(dataSet.getBarWidth());

        Path linePath = new Path();

        List entries = dataSet.getVisibleEntries();

        float step = ((float) indexRect.width() / getLastIndex());
        float x;

        if (getLastIndex() == visibleCount - 1)
            x = indexRect.left;
        else
            x = indexRect.left + step / 2;

        int size = entries.size();
        double yValue = 0;
        for (int i = 0; i < size; i++) {
            ChartEntry entry = (ChartEntry) entries.get(i);
            // A null entry advances x but adds no point to the path.
            if (entry == null) {
                x += step;
                continue;
            }
            double pmax = StringUtils2.parseDoubleOrZero(entry.getY());
            double y = ((1 - ((pmax - min) / (max - min))) * indexRect.height() + indexRect.top);
            if (i == 0) {
                linePath.moveTo(x, indexRect.bottom);
                linePath.lineTo(x, (float) y);
            } else if (i == size - 1) {
                linePath.lineTo(x, (float) y);
                linePath.lineTo(x, indexRect.bottom);
            } else
                linePath.lineTo(x, (float) y);

            if (yValue < pmax)
                yValue = pmax;

            float startY = (float) (((1 - ((yValue - min) / (max - min))) * indexRect.height() + indexRect.top));

            Shader shader = null;
            try {
                int mColor = dataSet.getColor();
                int red = Color.red(mColor);
                int green = Color.green(mColor);
                int blue = Color.blue(mColor);
                // 0x4C is alpha 76 of 255; the gradient fades from that to fully transparent at
                // the bottom edge.
                int mAlpha = Integer.parseInt("4C", 16);
                int mStartColor = Color.argb(mAlpha, red, green, blue);
                int mEndColor = Color.argb(0, red, green, blue);
                shader = new LinearGradient(indexRect.left, startY, indexRect.left, indexRect.bottom, mStartColor, mEndColor, Shader.TileMode.CLAMP);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // If building the shader throws, the fill falls back to a solid resource color.
            if (shader != null)
                gradientPaint.setShader(shader);
            else
                gradientPaint.setColor(ResourceUtils.getColor(R.color.klineminsdown));

            // 增加循环渐变起始位置
            if(i == size - 1){
                // height plus top equals the bottom edge. The break comes after the shader setup
                // for the last point.
                linePath.lineTo(x, indexRect.height() + indexRect.top);
                break;
            } else
                x += step;

        }

        canvas.drawPath(linePath, gradientPaint);
    }

    @Override
    protected void drawAllSeries() {
        List dataSets = dataProvider.getDataSets();
        for (int dataSetIndex = 0; dataSetIndex < dataSets.size(); dataSetIndex++) {
            // Every data set must be a CandleDataSet2 or this cast throws; the casts to T are
            // unchecked.
            CandleDataSet2 dataSet = (CandleDataSet2) dataSets.get(dataSetIndex);
            drawLimitLines((T) dataSet, indexRect);
            onDrawSeries((T) dataSet, dataSetIndex);
            drawStickLine((T) dataSet);
            drawGradient(dataSet);
            drawMarkers((T) dataSet);
            drawSeries((T) dataSet, dataSetIndex);
        }
    }


}
