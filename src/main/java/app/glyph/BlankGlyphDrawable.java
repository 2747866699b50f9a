/*
 * Glyph renderer whose drawChar does nothing, so each redraw just clears the canvas and no
 * characters appear.
 */
package app.glyph;

import android.graphics.Rect;

public class BlankGlyphDrawable extends GlyphDrawable {
    public BlankGlyphDrawable(int mode, int color, int textSize, int radius, PaintInitializer paintInitializer) {
        super(mode, color, textSize, radius, paintInitializer);
    }

    @Override
    protected void drawChar(Rect rect, char c) {

    }
}
