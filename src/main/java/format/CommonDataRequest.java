package format;

/**
 * Marker of the value formatters of the chart data sets.
 */
public interface CommonDataRequest {
}
