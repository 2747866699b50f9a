package app.elroto;

/**
 * Limits the chart code compares against.
 */
public final class ChartThresholds {
    /** Two chart values closer than this count as equal. */
    public static final float tolerance = 0.00001f;

    private ChartThresholds() {
    }

    /** A size in dp as pixels of this screen. */
    public static float toPixels(float dp) {
        return com.draledor.common.tools.UiUtil.dipToPxFloat(dp);
    }
}
