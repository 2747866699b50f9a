/*
 * Sums the Y values of the first data set's entries into the public total field. total stays 0
 * until get() runs and is recomputed on each call.
 */
package app.chart.series;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.List;

import app.chart.dataset.LabelDataSet;

public class TotalSeries<T extends LabelDataSet> extends ChartDataSet<T> {
    public float total = 0f;

    public TotalSeries(T... items) {
        super(items);
    }

    /**
     * 累加第一个数据集中各点的 Y 值
     */
    private void calcValues() {
        // Needs at least one set, because an empty list throws IndexOutOfBoundsException here.
        // Sets after the first are ignored. Example: Y values 1.5, 2 and 3 give total 6.5.
        T set = items.get(0);
        List entries = set.getEntries();
        float tl = 0f;
        for (int i = 0; i < entries.size(); i++) {
            tl += TextFormatUtils.parseFloatOrZero(((ChartEntry) entries.get(i)).getY());
        }
        total = tl;
    }


    public void get() {
        calcValues();
    }
}
