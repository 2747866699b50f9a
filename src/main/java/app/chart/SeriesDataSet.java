package app.chart;

import android.graphics.RectF;

import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.List;

import app.chart.dataset.YAxisDataSet;

public class SeriesDataSet extends YAxisDataSet {
    public SeriesDataSet(List entries, String aLabel) {
        super(entries, aLabel);
    }

    // Y range from the entries, then scaled and padded to the frame or passed through the range mapper
    @Override
    protected void calcMinMax(RectF rect,RectF content) {
        // Float.MIN_VALUE is the smallest positive float, so maxY never ends below it;
        // all-negative data leaves maxY just above zero.
        maxY = Float.MIN_VALUE;
        minY = Float.MAX_VALUE;
        for (ChartEntry e : entries) {
            if (e == null) continue;
            if (minY > StringUtils2.parseDoubleOrZero(e.getY())) {
                // With finite-only set, blank values do not lower minY; otherwise they count as
                // zero. maxY always treats blanks as zero.
                minY = isFiniteOnly() ? (StringUtils2.isNonBlank(e.getY()) ?
                        StringUtils2.parseDoubleOrZero(e.getY()) :
                        minY) : StringUtils2.parseDoubleOrZero(e.getY());
            }
            if (maxY < StringUtils2.parseDoubleOrZero(e.getY())) {
                maxY = StringUtils2.parseDoubleOrZero(e.getY());
            }
        }
        // No entry lowered minY, so the minimum falls back to 0.
        if (minY == Float.MAX_VALUE)
            minY = 0;
        if (rangeMapper==null) {
            maxY *= maxScale;
            minY = minY >= 0d ? minY * minScale : minY;
            float diffHeight=(rect.height()-content.height())/2;
            // Extends the range so content maps onto the full frame: frame 220, content 200 and
            // range 0..100 give 0.5 per pixel over 10 pixels, so the range becomes -5..105.
            if(diffHeight!=0&&padToFrame) {
                double diff = (maxY - minY)/content.height();
                maxY = maxY + diff * diffHeight;
                minY = minY - diff * diffHeight;
            }
        } else {
            double[] res = rangeMapper.compute(maxY, minY);
            if (res != null && res.length >= 2) {
                maxY = res[0];
                minY = res[1];
            }
        }
        // Empty data always ends with -1000..1000, overriding scaling and the mapper.
        if (entries.size() == 0) {
            maxY = 1000d;
            minY = -1000d;
        }
    }
    public boolean visible3=true;
    public String description="";

}
