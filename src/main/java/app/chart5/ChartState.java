/*
 * Static holder for the current chart and a source string. getValue reads the chart's max scale,
 * so setChart must be called first.
 */
package app.chart5;

import com.draledor.stock.ui.widget.kChart.config.ChartInterface;

public class ChartState {

    public static ChartInterface chart;
    public static String source = "";

    public static void setChart(ChartInterface chartInterface) {
        chart = chartInterface;
    }

    public static float getValue() {
        return chart.getMaxScale();
    }

    public static void setSource(String source) {
        ChartState.source = source;
    }
}
