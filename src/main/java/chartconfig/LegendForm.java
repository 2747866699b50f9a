package chartconfig;

/**
 * The shape a data set shows in the chart legend.
 */
public enum LegendForm {
    DEFAULT
}
