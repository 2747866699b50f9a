/*
 * Extends CandleDataSet2 with view state for one chart: a visible index range (minIndex,
 * maxIndex), a selected index, an offset, and two lists of integer indexes for highlights and
 * markers. The class only stores these values. It does no checking or computing, so callers must
 * keep the indexes consistent with the entry list.
 */
package app.chartdata2;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;
import java.util.List;

import app.chart.dataset.CandleDataSet2;

public class ChartDataSet<T extends ChartEntry> extends CandleDataSet2<T> {

    private int minIndex;
    private int maxIndex;

    /**
     * setHighlights stores the caller's list by reference, so later changes to that list show
     * through getHighlights. The field starts as an empty list.
     */
    private List<Integer> highlights = new ArrayList<>();
    private List<Integer> markers2 = new ArrayList<>();

    private int selectedIndex = 0; // 选择高亮的位置索引
    private int offset = 0;

    public ChartDataSet(List<T> values, String label) {
        super(values, label);
    }

    public List<Integer> getMarkers2() {
        return markers2;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setHighlights(List<Integer> highlights) {
        this.highlights = highlights;
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public void setMinIndex(int minIndex) {
        this.minIndex = minIndex;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Stores the given list as markers2 itself, not a copy, so getMarkers2 returns the caller's
     * list.
     */
    public void setMarkers(List<Integer> indexes) {
        this.markers2 = indexes;
    }

    /** 选择高亮的位置索引 */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public List<Integer> getHighlights() {
        return highlights;
    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public int getMinIndex() {
        return minIndex;
    }

    public int getOffset() {
        return offset;
    }
}
