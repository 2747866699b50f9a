package chart;

/**
 * Durations of the k-line chart's timed effects, in milliseconds.
 */
public final class KChartAnimationDuration {
    /** How long the touch cross-hair stays after the finger is lifted. */
    public static final long DEFAULT = 2000;

    private KChartAnimationDuration() {
    }
}
