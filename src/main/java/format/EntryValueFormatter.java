package format;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import app.elroto.PageNavigator;

/**
 * Formats the value of one chart entry (its data set index and the chart's page navigator given
 * for context), beside {@link ValueFormatter} which formats axis values.
 */
public interface EntryValueFormatter {

    String getFormattedValue(float value, ChartEntry entry, int dataSetIndex, PageNavigator viewPortHandler);
}
