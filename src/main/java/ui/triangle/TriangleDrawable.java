/*
 * Fills a triangle whose apex is the centre of the bounds and whose base is one edge, the edge
 * chosen by the corner code. A new anti-aliased fill paint in the stored color is built on each
 * draw. Alpha and color filter requests are ignored, and opacity is reported as unknown.
 */
package ui.triangle;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TriangleDrawable extends CornerDrawable {
    private int color;

    public TriangleDrawable(int corner, int color) {
        super(corner);
        this.color = color;
    }

    // Triangle from the centre to the bottom (12), top (13), right (14) or otherwise the left edge
    private Path buildTrianglePath() {
        Rect bounds = getBounds();
        Path path = new Path();
        if (corner == 12) {
            // Points use 0 and the right and bottom values rather than left and top, so the shape
            // is placed from the canvas origin. Bounds of (0,0,100,40) give apex (50,20) and base
            // (0,40) to (100,40); integer halving makes a right of 101 give an apex x of 50.
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, bounds.bottom);
            path.lineTo(bounds.right, bounds.bottom);
            path.close();
        } else if (corner == 13) {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(bounds.right, 0);
            path.close();
        } else if (corner == 14) {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(bounds.right, 0);
            path.lineTo(bounds.right, bounds.bottom);
            path.close();
        } else {
            path.moveTo(bounds.right / 2, bounds.bottom / 2);
            path.lineTo(0, 0);
            path.lineTo(0, bounds.bottom);
            path.close();
        }
        return path;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Allocated per draw, so a color change would need a new drawable since color has no
        // setter.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(buildTrianglePath(), paint);
    }

    /**
     * Empty, so setAlpha on this drawable has no effect on what is drawn.
     */
    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
