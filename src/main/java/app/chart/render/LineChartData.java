package app.chart.render;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;
import java.util.List;

import app.chart.dataset.CandleDataSet2;
import axis.AxisConfig;
import format.ValuePairMapper;

/**
 * One line of a small line chart (the guess records' thumbnail). The line data set of the chart library under the
 * names its callers use: the line width is the drawn stroke, the fill is the shade under the line, the highlight
 * indexes, axis settings and y-range rule go to the data set's own fields.
 */
public class LineChartData extends CandleDataSet2<ChartEntry> {

    private int displayType;
    private float highlightLineWidth;

    public LineChartData(List<ChartEntry> entries, String label) {
        super(entries, label);
    }

    /** The market's chart type the line is drawn for. */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setLineWidth(float width) {
        setBarWidth(width);
    }

    public void setHighlightLineWidth(float width) {
        this.highlightLineWidth = width;
    }

    public void setFillEnabled(boolean enabled) {
        setDrawShadow(enabled);
    }

    public void setHighlightIndexes(int[] indexes) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int index : indexes) {
            list.add(index);
        }
        setHighlightIndices(list);
    }

    public void setAxisConfig(AxisConfig config) {
        setSettings(config);
    }

    public void setYRangeCalculator(ValuePairMapper calculator) {
        setRangeAdjuster(calculator);
    }
}
