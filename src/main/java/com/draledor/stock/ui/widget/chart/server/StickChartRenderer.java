/*
 * Extends the candle renderer with a stick-bar strip and per-set axis labels. drawAllSeries walks
 * every data set in order. For each set it draws indicator lines, the stick line, candles for the
 * first set or extras for later sets, axis labels and stick bars in extraRect, and high and low
 * markers for the first set. Afterwards it writes the first and last visible x values under
 * indexRect and frames indexRect and extraRect on top of the series.
 */
package com.draledor.stock.ui.widget.chart.server;

import android.graphics.RectF;

import axis.AxisConfig;
import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.CandleDataSet;
import app.chart.dataset.LineDataSet;
import dimens.Dimens;
import app.elroto.PageNavigator;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.StickRectF;
import com.draledor.stock.ui.widget.chart.entity.VolumeEntity;

import java.util.ArrayList;
import java.util.List;

public class StickChartRenderer<T extends LineDataSet, V extends VolumeEntity> extends CandleChartRenderer {


    public StickChartRenderer(PageNavigator.EdgeListener listener) {
        super(listener);
    }

    /**
     * 显示y轴的值
     *
     * @param set
     */
    private void drawEntryLabels(T set, int index) {
        if (!set.isDrawLabels()) {
            return;
        }
        ArrayList<String> valueString = set.getLabels();
        AxisConfig.AxisSide axisside = set.getAxisDependency();
        CandleDataSet2.InOut pos = set.getMode();
        CandleDataSet.ShadowPosition shadowPosition = set.getShadowPosition();
        // Labels go beside volumeRect when the set's shadow position is TOP, and beside extraRect
        // otherwise.
        if (shadowPosition.equals(CandleDataSet.ShadowPosition.TOP)) {
            this.drawAxisLabels(axisside, valueString, pos, this.volumeRect);
        } else {
            this.drawAxisLabels(axisside, valueString, pos, this.extraRect);
        }
    }

    /**
     * 绘制区块x轴数据
     */
    private void drawXAxisLabels() {

        List dataSets = dataProvider.getItems();
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }
        LineDataSet b = (LineDataSet) dataSets.get(0);
        List datas = b.getVisibleEntries();
        if (datas == null || datas.size() < 1) {
            return;
        }

        // Only the first and last visible x values of the first set are printed, left-aligned at
        // indexRect's left edge and right-aligned at its right edge.
        String firstT = ((ChartEntry) datas.get(0)).getX();
        String lastT = ((ChartEntry) datas.get(datas.size() - 1)).getX();

        float top = indexRect.bottom + Dimens.iconSize + Dimens.itemPadding/2;

        canvas.drawText(firstT, indexRect.left, top, textPaint);
        canvas.drawText(lastT, indexRect.right - textPaint.measureText(lastT), top, textPaint);
    }

    /**
     * 画最底下的柱子
     *
     * @param dataSet
     */
    protected void drawStickBars(T dataSet) {
        this.drawStickRects(dataSet, this.extraRect);
    }

    protected void drawStickRects(T dataSet, RectF rect) {
        // Stick bars share the isDrawLabels flag with the axis labels, so turning labels off also
        // hides the bars.
        if (!dataSet.isDrawLabels()) {
            return;
        }
        List dataEntries = dataSet.getVisibleEntries();

        int axis = getLastIndex();

        // The slot width divides the rect by getLastIndex(), not by the entry count: a 300 px rect
        // and 60 give 5 px slots, filled from the left, one per visible entry.
        float width = rect.width() / axis;

        float barwidth = dataSet.getValueOffset();
        float left = rect.left;
        for (int i = 0; i < dataEntries.size(); i++) {
            V e = (V) dataEntries.get(i);
            // calculate the correct x-position
            StickRectF rectf = new StickRectF(rect, e, barwidth, dataSet.getMaxValue3(), left, width);
            rectf.draw(canvas);
            left += width;
        }
    }

    @Override
    protected void drawAllSeries() {
        List dataSets = dataProvider.getItems();
        for(int i = 0; i < dataSets.size(); i++){
            T dataSet = (T) dataSets.get(i);

            drawIndicatorLines(dataSet, indexRect);
            drawStickLine(dataSet);
            //show k线
            if (i == 0) {
                this.drawCandleSet(dataSet);
            } else {
                this.drawCandleExtras(dataSet);
            }
            //画值
            this.drawEntryLabels(dataSet, i);
            drawStickBars(dataSet);
            if (i == 0) {
                drawHighLowMarkers(dataSet);
            }
        }
        //画x轴时间值
        drawXAxisLabels();
        //切线
        this.canvas.drawRect(indexRect, this.borderPaint);
        // Both frames are drawn after every series, so the borders stay on top of them.
        this.canvas.drawRect(extraRect, this.borderPaint);
    }
}
