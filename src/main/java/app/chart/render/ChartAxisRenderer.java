/*
 * Draws a chart's horizontal grid lines and its Y-axis value labels on top of the inherited
 * ChartRenderer. It uses the canvas, paints, dash effects, data provider and volume rectangle that
 * the base class supplies. Grid lines are spaced evenly from the top to the bottom of the given
 * rectangle. Labels are stacked upward from the bottom of volumeRect and placed inside or outside
 * its left or right edge.
 */
package app.chart.render;

import android.graphics.Path;
import android.graphics.RectF;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;

import java.util.ArrayList;

import app.chart.dataset.CandleDataSet2;
import app.chart.dataset.CandleDataSet2.InOut;
import app.elroto.PageNavigator;
import app.quotes.AppConfig;
import axis.AxisConfig.AxisSide;
import dimens.Dimens;

/**
 * 图表坐标轴渲染器（水平网格线 + 坐标标签）
 */
public class ChartAxisRenderer<T extends CandleDataSet2, V extends ChartEntry> extends ChartRenderer {


    /**
     * The 1 px stroke width is set once here, while drawHorizontalLine resets only the color and
     * path effect of the shared crossPaint on each call.
     */
    public ChartAxisRenderer(PageNavigator.EdgeListener edgeListener) {
        super(edgeListener);
        crossPaint.setStrokeWidth(1f);
    }


    @Override
    protected void drawHorizontalLine(RectF rect) {
        // getLineWidth() is used as the number of lines. Fewer than two draws nothing, because the
        // spacing needs a first and a last line. Example: height 200 and 5 lines give spacing 50,
        // with lines at top, top+50, and so on down to top+200, the bottom.
        int lineCount = dataProvider.getLineWidth();
        if (lineCount >= 2) {
            float horizontalSpace = rect.height() / (lineCount - 1);
            float startY = rect.top;
            // With showLine on, the lines are dashed in the fundFlowLine_effect color. Otherwise
            // they are dotted in the klineborder color.
            if (dataProvider.isShowLine()) {
                crossPaint.setColor(ResourceUtils.getColor(R.color.fundFlowLine_effect));
                crossPaint.setPathEffect(dashEffect);
            } else {
                crossPaint.setColor(ResourceUtils.getColor(R.color.klineborder));
                crossPaint.setPathEffect(dottedEffect);
            }
            for (int i = 0; i < lineCount; i++) {
                Path path = new Path();
                path.moveTo(rect.left, startY);
                path.lineTo(rect.right, startY);
                canvas.drawPath(path, crossPaint);
                startY += horizontalSpace;
            }
        }
    }

    @Override
    protected void drawY(AxisSide axisSide, ArrayList ys, InOut valueOut) {
        // Labels go from index 0 at the bottom upward, one itemHeight apart, so the first and last
        // land near the bottom and top of volumeRect. Example: height 120 with 4 labels gives
        // itemHeight 40. An empty list draws nothing.
        int ySize = ys.size();
        float itemHeight = volumeRect.height() / (ySize - 1);
        float startY = volumeRect.bottom + Dimens.itemPadding / 2;
        String text;
        float startX;
        for (int i = 0; i < ys.size(); i++) {
            text = ((String) ys.get(i));
            // On the left side, an IN label starts at the left edge and an OUT label ends there.
            // On the right side, an OUT label starts at the right edge and an IN label ends there.
            // Text width comes from labelPaint.measureText.
            if (axisSide.equals(AxisSide.LEFT)) {
                if (!valueOut.equals(InOut.OUT)) {
                    startX = volumeRect.left;
                } else {
                    startX = volumeRect.left - labelPaint.measureText(text);
                }
            } else {
                if (valueOut.equals(InOut.OUT)) {
                    startX = volumeRect.right;
                } else {
                    startX = volumeRect.right - labelPaint.measureText(text);
                }
            }
            labelPaint.setTypeface(AppConfig.typefaceBold);
            canvas.drawText(text, startX, startY - UiUtil.dipToPxInt(7), labelPaint);
            startY -= itemHeight;
        }
    }


}
