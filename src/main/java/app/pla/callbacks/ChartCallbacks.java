/*
 * Static registration points for ChartCallback instances, optionally at an index; each
 * WithDefaults variant forwards its arguments unchanged to the matching base method.
 */
package app.pla.callbacks;

import com.dordevo.pla.callback.ChartCallback;

public final class ChartCallbacks {

  public static void registerChart(ChartCallback cb) {
  }

  public static void registerChartAt(ChartCallback cb, int idx) {
  }

  public static void registerChartWithDefaults(ChartCallback cb) {
    registerChart(cb);
  }

  public static void registerChartAtWithDefaults(ChartCallback cb, int idx) {
    registerChartAt(cb, idx);
  }
}
