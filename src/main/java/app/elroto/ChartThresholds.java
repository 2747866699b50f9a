package app.elroto;

/**
 * Limits the chart code compares against.
 */
public final class ChartThresholds {
    /** Two chart values closer than this count as equal. */
    public static final float tolerance = 0.00001f;

    private ChartThresholds() {
    }
}
