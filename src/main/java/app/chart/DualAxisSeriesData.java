/*
 * Line series over candle data sets that, after each set computes its own range, gives all sets on
 * the same axis side one shared Y range, so each side is drawn to a single common scale.
 */
package app.chart;

import android.graphics.RectF;

import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import app.elroto.PageNavigator;
import axis.AxisConfig.AxisSide;

public class DualAxisSeriesData<T extends CandleDataSet2>
        extends LineSeries<T> {
    public DualAxisSeriesData(T... items) {
        super(items);
    }

    @Override
    public synchronized void setOffsetShow(PageNavigator pageNavigator, RectF frect, RectF rectF) {
        // Per-item ranges must exist before the merge below, which reads them back through
        // getYMax2 and getYMin2.
        for (T item : this.items) {
            item.setOffsetShow(pageNavigator, frect, rectF);
        }
        // left axis: one shared range, symmetric around zero when any value is negative
        CandleDataSet2 leftMax = findLeft(this.items);
        if (leftMax != null) {
            double max = leftMax.getYMax2();
            double min = leftMax.getYMin2();
            for (T item : this.items) {
                if (item.getAxisDependency() == AxisSide.LEFT) {
                    min = item.getYMin2() < min ? item.getYMin2() : min;
                    max = item.getYMax2() > max ? item.getYMax2() : max;
                }
            }
            // The largest magnitude becomes the top: min -3 and max 5 give -5..5; min -10 and max
            // -2 give -10..10; min 2 and max 8 give 0..8.
            double ray = max;
            ray = Math.max(Math.abs(ray), Math.abs(min));
            min = min >= 0 ? 0 : -ray;
            max = ray;
            for (T item : this.items) {
                if (item.getAxisDependency() == AxisSide.LEFT) {
                    item.setYMax(max);
                    item.setYMin(min);
                }
            }
        }
        // right axis: one shared range over all right-side items
        CandleDataSet2 rightMax = findRight(this.items);
        if (rightMax != null) {
            double max = rightMax.getYMax2();
            double min = rightMax.getYMin2();
            // Plain union with no pull toward zero: items spanning 20..30 and 25..40 both end up
            // with 20..40.
            for (T item : this.items) {
                if (item.getAxisDependency() == AxisSide.RIGHT) {
                    min = item.getYMin2() < min ? item.getYMin2() : min;
                    max = item.getYMax2() > max ? item.getYMax2() : max;
                }
            }
            for (T item : this.items) {
                if (item.getAxisDependency() == AxisSide.RIGHT) {
                    item.setYMax(max);
                    item.setYMin(min);
                }
            }
        }
    }
}
