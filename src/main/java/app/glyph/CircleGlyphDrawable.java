/*
 * Glyph renderer that masks every character as a filled circle of the configured radius, centered
 * in that character's rect.
 */
package app.glyph;

import android.graphics.Rect;

public class CircleGlyphDrawable extends GlyphDrawable {
    public CircleGlyphDrawable(int mode, int color, int textSize, int radius, PaintInitializer paintInitializer) {
        super(mode, color, textSize, radius, paintInitializer);
    }

    @Override
    protected void drawChar(Rect rect, char c) {
        canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
    }
}
