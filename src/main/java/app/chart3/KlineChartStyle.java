/*
 * Extends the candle data set with settings that KlineRenderer reads: two colors for a vertical
 * gradient fill, and for up and down markers, a drawable resource id plus a list of entry indexes
 * that get that marker.
 */
package app.chart3;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.ArrayList;
import java.util.List;

import app.chart.dataset.CandleDataSet2;

public class KlineChartStyle <T extends ChartEntry> extends CandleDataSet2<T> {

    public KlineChartStyle(List<T> yVals, String label) {
        super(yVals, label);
    }

    private int startColor;
    private int endColor;
    /**
     * Both index lists start empty, so no markers are drawn until indexes are set. The setters
     * store the given list reference as it is.
     */
    private List<Integer> upMarkerIndexes = new ArrayList<>();
    private List<Integer> downMarkerIndexes = new ArrayList<>();
    /**
     * Zero means no marker drawable; the renderer decodes a bitmap only when this is non-zero.
     */
    private int upMarkerRes = 0;
    private int downMarkerRes = 0;

    public List<Integer> getDownMarkerIndexes() {
        return downMarkerIndexes;
    }

    public void setUpMarkerRes(int upMarkerRes) {
        this.upMarkerRes = upMarkerRes;
    }

    public void setUpMarkerIndexes(List<Integer> upMarkerIndexes) {
        this.upMarkerIndexes = upMarkerIndexes;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setDownMarkerRes(int downMarkerRes) {
        this.downMarkerRes = downMarkerRes;
    }

    public void setDownMarkerIndexes(List<Integer> downMarkerIndexes) {
        this.downMarkerIndexes = downMarkerIndexes;
    }

    public int getUpMarkerRes() {
        return upMarkerRes;
    }

    public List<Integer> getUpMarkerIndexes() {
        return upMarkerIndexes;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getDownMarkerRes() {
        return downMarkerRes;
    }
}
