// Stand-in for the behaviour-captcha SDK's float helper (minified package vv), which no registry serves:
// rounds a sensor reading to a number of decimal places (half up) before it is sent.
package vv;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class FloatUtils {
    private FloatUtils() {
    }

    public static float round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
