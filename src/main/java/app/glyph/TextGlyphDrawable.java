/*
 * Renders each character as text centered horizontally and vertically in its rect.
 */
package app.glyph;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextGlyphDrawable extends GlyphDrawable {
    private int baselineY;

    public TextGlyphDrawable(int mode, int color, int textSize, int radius, PaintInitializer paintInitializer) {
        super(mode, color, textSize, radius, paintInitializer);
    }

    @Override
    protected void drawChar(Rect rect, char c) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top is negative and fm.bottom positive. For example, centerY 50, top -40 and bottom
        // 10 give 50 + 20 - 5 = 65, which centers the glyph box on the rect.
        baselineY = (int) (rect.centerY() - fm.top / 2 - fm.bottom / 2);
        canvas.drawText(c + "", rect.centerX(), baselineY, paint);
    }
}
