/*
 * Text height is descent minus ascent, which spans the whole line because ascent is negative;
 * width comes from measureText.
 */
package chip;

import android.graphics.Paint;

public class PaintMetrics {
    public static float textHeight(Paint paint) {
        return paint.descent() - paint.ascent();
    }

    public static float textWidth(String text, Paint paint) {
        return paint.measureText(text);
    }
}
