package app.chart;

import android.graphics.RectF;

import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.List;

import app.chart.dataset.YAxisDataSet;

public class SeriesDataSet extends YAxisDataSet<BarEntry> {
    public SeriesDataSet(List entries, String aLabel) {
        super(entries, aLabel);
    }

    // Y range from the entries, then scaled and padded to the frame or passed through the range mapper
    @Override
    protected void calcRange(RectF rect,RectF content) {
        // Starts below any value, so all-negative data keeps its largest value as yMax2.
        yMax2 = -Float.MAX_VALUE;
        yMin2 = Float.MAX_VALUE;
        for (ChartEntry e : entries) {
            if (e == null) continue;
            if (yMin2 > StringUtils2.parseDoubleOrZero(e.getY())) {
                // With finite-only set, blank values do not lower yMin2; otherwise they count as
                // zero. yMax2 always treats blanks as zero.
                yMin2 = isFiniteOnly() ? (StringUtils2.isNonBlank(e.getY()) ?
                        StringUtils2.parseDoubleOrZero(e.getY()) :
                        yMin2) : StringUtils2.parseDoubleOrZero(e.getY());
            }
            if (yMax2 < StringUtils2.parseDoubleOrZero(e.getY())) {
                yMax2 = StringUtils2.parseDoubleOrZero(e.getY());
            }
        }
        // No entry lowered yMin2, so the minimum falls back to 0.
        if (yMin2 == Float.MAX_VALUE)
            yMin2 = 0;
        // Nor raised yMax2: the maximum falls back to 0 as well.
        if (yMax2 == -Float.MAX_VALUE)
            yMax2 = 0;
        if (rangeAdjuster==null) {
            yMax2 += Math.abs(yMax2) * (maxPadding - 1);
            yMin2 = yMin2 >= 0d ? yMin2 * minPadding : yMin2;
            float diffHeight=(rect.height()-content.height())/2;
            // Extends the range so content maps onto the full frame: frame 220, content 200 and
            // range 0..100 give 0.5 per pixel over 10 pixels, so the range becomes -5..105.
            if(diffHeight!=0&&applyPadding) {
                double diff = (yMax2 - yMin2)/content.height();
                yMax2 = yMax2 + diff * diffHeight;
                yMin2 = yMin2 - diff * diffHeight;
            }
        } else {
            double[] res = rangeAdjuster.compute(yMax2, yMin2);
            if (res != null && res.length >= 2) {
                yMax2 = res[0];
                yMin2 = res[1];
            }
        }
        // Empty data always ends with -1000..1000, overriding scaling and the mapper.
        if (entries.size() == 0) {
            yMax2 = 1000d;
            yMin2 = -1000d;
        }
    }
    public boolean visible3=true;
    public String description="";

    // Style values the hs-fund charts set; TimeAxisRenderer draws bars at its own width and lines
    // with getBarWidth, so these are kept for the series but not drawn.
    private boolean drawUpFill;
    private boolean drawDownFill;
    private float highlightLineWidth;
    private float upStrokeWidth;
    private float downStrokeWidth;

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setDrawUpFill(boolean fill) {
        drawUpFill = fill;
    }

    public void setDrawDownFill(boolean fill) {
        drawDownFill = fill;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    public void setUpStrokeWidth(float width) {
        upStrokeWidth = width;
    }

    public void setDownStrokeWidth(float width) {
        downStrokeWidth = width;
    }

}
