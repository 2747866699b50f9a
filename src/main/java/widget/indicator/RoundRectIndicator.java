/*
 * Draws each tab's indicator as a rounded rectangle outlined in the state color and filled with
 * the default color.
 */
package widget.indicator;

import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 圆角下标
 */
public class RoundRectIndicator extends BaseIndicator {

    public RoundRectIndicator(int defaultColor,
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
        // Style and width are set on every draw rather than here, because each shape switches the
        // shared Paint between stroke and fill.
        super.initPaint();
    }

    @Override
    protected void drawFocused(RectF rectF) {
        drawRoundBorder(focusColor, rectF);
    }

    @Override
    protected void drawHighlighted(RectF rectF) {
        drawRoundBorder(highlightColor, rectF);
    }

    @Override
    protected void drawNormal(RectF rectF) {
        drawRoundBorder(defaultColor, rectF);
    }


    private void drawRoundBorder(int color, RectF rectF) {
        if (rectF == null) {
            return;
        }
        //画边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        //填充矩形区域
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }

}
