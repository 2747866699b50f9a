/*
 * Draws each tab's indicator as a horizontal line across the tab rectangle, in the color
 * BaseIndicator picks for the focused, highlighted or normal state.
 */
package widget.indicator;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 底部下划线
 */
public class LineIndicator extends BaseIndicator {

    public LineIndicator(int defaultColor,
                         int focusColor,
                         int highlightColor,
                         int indicatorType,
                         int strokeWidth,
                         int cornerRadius) {
        super(defaultColor,
                focusColor,
                highlightColor,
                indicatorType,
                strokeWidth,
                cornerRadius);
    }

    @Override
    protected void initPaint() {
        super.initPaint();
        paint.setStyle(Paint.Style.FILL);
        // Runs inside the base constructor after strokeWidth is assigned; drawLine uses this width
        // as the line thickness whatever the style.
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void drawFocused(RectF rectF) {
        drawUnderline(focusColor, rectF);
    }

    @Override
    protected void drawHighlighted(RectF rectF) {
        drawUnderline(highlightColor, rectF);
    }

    @Override
    protected void drawNormal(RectF rectF) {
        drawUnderline(defaultColor, rectF);
    }


    private void drawUnderline(int color, RectF rectF) {
        if (rectF == null) {
            return;
        }
        paint.setColor(color);
        // With the rectangle 2,2,100,36 and strokeWidth 4, the line runs from x 2 to 100 at y 32,
        // with its thickness of 4 centered on that y.
        canvas.drawLine(rectF.left, rectF.bottom - strokeWidth, rectF.right, rectF.bottom - strokeWidth, paint);
    }

}
