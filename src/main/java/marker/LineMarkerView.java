/*
 * Draws one vertical marker line on the canvas it inherits, centred horizontally in the rectangle
 * that the inherited count selects from rects. drawMarkers, also reached through refresh, clears
 * the canvas first. It then draws only when the marker is enabled, marked dirty and count is below
 * rects.size(); isDrawable reports the same three conditions. The colour and width setters rebuild
 * the Paint.
 */
package marker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.ColorInt;

import app.canvas.CanvasRenderer;

public class LineMarkerView extends CanvasRenderer {
    private int position;
    private int lineWidth;
    private int lineLength;
    private boolean enabled;
    @ColorInt
    private int color;
    private Paint paint;

    public LineMarkerView(boolean enabled, int position, int lineWidth, int lineLength, int color) {
        this.enabled = enabled;
        this.position = position;
        this.lineWidth = lineWidth;
        this.color = color;
        this.lineLength = lineLength;
        // Runs last because the Paint reads color and lineWidth, which must already be set.
        initPaint();
    }

    private void drawEmpty() {
        clearCanvas(canvas);
    }

    private void drawMarker() {
        Rect rect = rects.get(count);
        // The stroke is centred on x: centerX 50 gives x 50 for any lineWidth.
        int cx = rect.centerX();
        // Centres the line vertically and clamps at 0: height 100 with lineLength 40 gives y 30 to
        // 70, while lineLength 140 gives y 0 to 140.
        int startY = Math.max((rect.height() - lineLength) / 2, 0);
        int endY = startY + this.lineLength;
        Canvas target = canvas;
        float x = cx;
        target.drawLine(x, startY, x, endY, paint);
    }

    /**
     * A Paint keeps the colour and stroke width it was built with, so every change to either must
     * call this again.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(this.lineWidth);
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public void setDirty(boolean dirty) {
        super.setDirty(dirty);
    }

    public void refresh() {
        drawMarkers();
    }

    /**
     * Each failed guard still clears the canvas, so an earlier marker is not left on screen.
     */
    public void drawMarkers() {
        if (!enabled) {
            drawEmpty();
            return;
        }
        if (!isDirty()) {
            drawEmpty();
            return;
        }
        if (count >= rects.size()) {
            drawEmpty();
            return;
        }
        clearCanvas(canvas);
        drawMarker();
    }

    public int getColor() {
        return color;
    }

    public int getPosition() {
        return position;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public boolean isDrawable() {
        return enabled && isDirty() && count < rects.size();
    }

    public void setColor(int color) {
        this.color = color;
        initPaint();
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        initPaint();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
