/*
 * Base renderer that draws a string one character per rect, using the canvas and rects inherited
 * from CanvasRenderer, while subclasses choose how each character is painted. Setters update the
 * stored value and the Paint, then call redraw, which clears the canvas and calls drawChar for
 * each character in order.
 */
package app.glyph;

import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.ColorInt;

import app.canvas.CanvasRenderer;

public abstract class GlyphDrawable extends CanvasRenderer {
    protected int mode;
    @ColorInt
    protected int color;
    protected int textSize;
    protected int radius;
    protected Paint paint;
    protected String text = "";

    public GlyphDrawable(int mode, int color, int textSize, int radius, PaintInitializer paintInitializer) {
        this.mode = mode;
        this.color = color;
        this.textSize = textSize;
        this.radius = radius;
        // The PaintInitializer runs after initPaint so it can override the defaults; a later
        // initPaint call replaces the Paint and loses those changes.
        initPaint();
        if (paintInitializer != null) {
            paintInitializer.apply(paint);
        }
    }

    protected abstract void drawChar(Rect rect, char c);

    public void redraw() {
        // Drawing is skipped until a canvas exists; values set before then take effect on the next
        // redraw.
        if (canvas == null) {
            return;
        }
        if (paint == null) {
            initPaint();
        }
        clearCanvas(canvas);
        // Character i uses rect i, so rects must hold at least one entry per character, and text
        // must not be null.
        for (int i = 0, size = text.length(); i < size; i++) {
            drawChar(rects.get(i), text.charAt(i));
        }
    }

    public int getMode() {
        return mode;
    }

    public int getColor() {
        return color;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getText() {
        return text;
    }

    public int getRadius() {
        return radius;
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
    }

    public void setColor2(int color) {
        this.color = color;
        this.paint.setColor(color);
        redraw();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        // A size change redraws only in mode 2, and a radius change only in mode 1; otherwise the
        // new value waits for the next redraw.
        if (mode == 2) {
            redraw();
        }
    }

    public void setText(String text) {
        this.text = text;
        redraw();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        if (mode == 1) {
            redraw();
        }
    }

    public static interface PaintInitializer {
        public void apply(Paint paint);
    }
}
