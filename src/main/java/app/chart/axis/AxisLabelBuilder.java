/*
 * Turns the data set's yMin2 to yMax2 range into labelCount evenly spaced, formatted axis labels
 * and measures each one with a paint set up once in the constructor. The widest label is tracked
 * per axis side. formatLabels reuses one list and resets both widths on every call, so the list
 * and widths reflect only the latest call.
 */
package app.chart.axis;

import android.graphics.Paint;
import android.graphics.RectF;

import com.dordevo.chart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;
import java.util.List;

import app.elroto.PageNavigator;
import app.chart.dataset.CandleDataSet2;
import dimens.Dimens;
import axis.AxisConfig;

public class AxisLabelBuilder<T extends ChartEntry> extends CandleDataSet2 {

    private Paint                 labelPaint;
    /**
     * Created on first use and cleared on every formatLabels call, so a list returned earlier
     * changes the next time labels are built.
     */
    private ArrayList<String> axisLabels;
    /**
     * Widest measured left-side label from the latest formatLabels call; stays 0 when no label
     * went to that side.
     */
    private float                 maxLeftLabelWidth  = 0f;
    private float                 maxRightLabelWidth = 0f;

    public AxisLabelBuilder(final List list, final String text) {
        super(list, text);
        this.labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.labelPaint.setColor(ResourceUtils.getColor(R.color.klinetext));
        this.labelPaint.setTextSize(Dimens.itemHeight);
        this.labelPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public ArrayList<String> formatLabels() {
        if (this.axisLabels == null) {
            this.axisLabels = new ArrayList<String>(labelCount);
        }
        // Step between labels, e.g. yMin2 0, yMax2 100 and labelCount 5 give n = 25 and labels for
        // 0, 25, 50, 75, 100.
        final double n = (this.yMax2 - this.yMin2) / (labelCount - 1);
        this.maxLeftLabelWidth = 0f;
        this.maxRightLabelWidth = 0f;
        this.axisLabels.clear();
        for (int i = 0; i < this.labelCount; ++i) {
            final String formattedValue = this.getValueFormatter().getFormattedValue(this.yMin2 + i * n, null);
            this.axisLabels.add(formattedValue);
            // Widths are tracked only when an axis side is set; any side other than LEFT counts
            // toward the right width.
            if (this.getAxisDependency() != null) {
                if (this.getAxisDependency().equals(AxisConfig.AxisSide.LEFT)) {
                    this.maxLeftLabelWidth = Math.max(this.maxLeftLabelWidth, this.labelPaint.measureText(formattedValue));
                } else {
                    this.maxRightLabelWidth = Math.max(this.maxRightLabelWidth, this.labelPaint.measureText(formattedValue));
                }
            }
        }
        return this.axisLabels;
    }

    @Override
    public synchronized void setOffsetShow(PageNavigator navigator, RectF dataRect, RectF contentRect) {
        super.setOffsetShow(navigator, dataRect, contentRect);
    }

}
