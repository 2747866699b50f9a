/*
 * Picks an ARGB color for a value change by comparing the new value with the previous one. Higher
 * gives riseColor, lower gives fallColor, and equal gives flatColor.
 */
package app.elroto;

import com.draledor.common.tools.ColorUtils2;

public class TrendColors {

    public static int riseColor = 0xffed4e61; // 红色
    public static int fallColor = 0xff5bbe90; // 绿色
    public static int flatColor = 0xff888888; // 灰色

    public static int chooseColor(double prev, double now) {
        if (now > prev) {
            return riseColor;
        } else if (now < prev) {
            return fallColor;
        } else {
            return flatColor;
        }
    }

    /**
     * Replaces the rise and fall colors from ColorUtils2; flatColor is left as it is.
     */
    public static void reloadColors() {
        riseColor = ColorUtils2.getRiseColor();
        fallColor = ColorUtils2.getFallColor();
    }
}
