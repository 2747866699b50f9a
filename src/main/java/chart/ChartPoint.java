package chart;

/**
 * A point that a chart's marker shows: the trades of a minute (TradeListBean) or an option's
 * price (OptionBean), listed in ChartDataBean.items and handed to MarkerView.refreshContent.
 */
public interface ChartPoint {
}
