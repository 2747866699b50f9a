/*
 * Finds the y-axis bounds of a candle data set from its visible entries' y strings, then widens
 * them by padding factors and the viewport gap, or hands them to an optional range adjuster.
 */
package app.chart6;

import android.graphics.RectF;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.List;

import app.chart.dataset.CandleDataSet2;
import format.ValuePairMapper;

public class ChartYRangeRenderer<T extends ChartEntry> extends CandleDataSet2<T> {

    public ChartYRangeRenderer(List<T> yVals, String label) {
        super(yVals, label);
    }
    
    @Override
    protected void calcRange(RectF rectViewPort, RectF rectSplitLine) {

        yMax2 = -Float.MAX_VALUE;
        yMin2 = Float.MAX_VALUE;

        // Null entries are skipped; with no visible entries the bounds stay at the inverted
        // starting extremes.
        for (T e : visibleEntries) {
            if (e == null)
                continue;
            final double val = TextFormatUtils.parseDoubleOrZero(e.getY());

            if (yMin2 > val) {
                // In finite-only mode an entry with a null y string never lowers the minimum,
                // though it can still raise the maximum.
                if (isFiniteOnly()) {
                    if (e.getY() != null)
                        yMin2 = TextFormatUtils.parseDoubleOrZero(e.getY());
                } else
                    yMin2 = TextFormatUtils.parseDoubleOrZero(e.getY());
            }

            if (yMax2 < val) {
                yMax2 = TextFormatUtils.parseDoubleOrZero(e.getY());
            }
        }

        ValuePairMapper rangeAdjuster = this.rangeAdjuster;
        if (rangeAdjuster == null) {
            // apply padding to y-axis
            yMax2 += Math.abs(yMax2) * (maxPadding - 1);
            if (yMin2 >= 0) {
                yMin2 *= minPadding;
            }
            
            // 计算刻度与rect_viewport的差距
            float viewRange = (rectViewPort.height() - rectSplitLine.height()) / 2;
            if (viewRange != 0 && applyPadding) {
                double percentPx = (yMax2 - yMin2) / rectSplitLine.height();//每像素百分比
                double addRange = percentPx * viewRange;
                yMax2 += addRange;
                yMin2 -= addRange;
            }
        } else {
            // 自行设置Y坐标轴范围
            double[] pairs = rangeAdjuster.compute(yMax2, yMin2);
            // Adjuster output is ignored when null or shorter than two.
            if (pairs != null && pairs.length >= 2) {
                yMax2 = pairs[0];
                yMin2 = pairs[1];
            }
        }
    }
}
