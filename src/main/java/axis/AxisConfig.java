package axis;

/**
 * A y axis, on the left or right side of the chart, with its limit lines.
 */
public class AxisConfig extends AxisBase {

    public enum AxisSide {
        LEFT, RIGHT
    }

    private AxisSide axisDependency;

    public AxisConfig() {
        this(AxisSide.LEFT);
    }

    public AxisConfig(AxisSide axisDependency) {
        this.axisDependency = axisDependency;
    }

    public AxisSide getAxisDependency() {
        return axisDependency;
    }
}
