/*
 * Draws up to three colored horizontal segments side by side: rise, fall and, when nonzero, flat.
 * Each segment is as wide as its fraction times the view width times a scale. The setPercents
 * overloads store the fractions and the scale, refresh the paints from the current rise and fall
 * colors, and request a redraw.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;

public class PercentColorView extends View {
    private double firstPercent;
    private double secondPercent;
    private double thirdPercent;
    private double widthScale;
    private Paint risePaint;
    private Paint fallPaint;
    private Paint flatPaint;

    public PercentColorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        risePaint = new Paint();
        risePaint.setAntiAlias(true);
        fallPaint = new Paint();
        fallPaint.setAntiAlias(true);
        flatPaint = new Paint();
        flatPaint.setAntiAlias(true);
    }

    private void updatePaintColors() {
        risePaint.setColor(ColorUtils2.getRiseColor());
        fallPaint.setColor(ColorUtils2.getFallColor());
        flatPaint.setColor(ResourceUtils.getColor(R.color.qt_deal_gray));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scaled width is truncated to whole pixels. Example: width 200 and scale 0.9 give
        // 180, and fractions 0.5, 0.3 and 0.2 give 90, 54 and 36 pixels, leaving 20 pixels undrawn
        // at the right. Until setPercents is called the scale is 0, so nothing is drawn.
        double widthWithScale = (int) (getWidth() * widthScale);
        int riseLeftEnd = (int) (widthWithScale * firstPercent);
        canvas.drawRect(0, 0, riseLeftEnd, getHeight(), risePaint);

        // Each translate moves the origin to the end of the previous segment, so every rectangle
        // can start at x = 0.
        canvas.translate(riseLeftEnd, 0);
        int fallLeftEnd = (int) (widthWithScale * secondPercent);
        canvas.drawRect(0, 0, fallLeftEnd, getHeight(), fallPaint);
        if (thirdPercent != 0) {
            canvas.translate(fallLeftEnd, 0);
            int flatLeftEnd = (int) (widthWithScale * thirdPercent);
            canvas.drawRect(0, 0, flatLeftEnd, getHeight(), flatPaint);
        }
    }

    public void setPercents(double rise, double fall) {
        firstPercent = rise;
        secondPercent = fall;
        thirdPercent = 0d;
        // The two-value form uses the full width and no flat segment.
        widthScale = 1d;
        updatePaintColors();
        invalidate();
    }

    public void setPercents(double rise, double fall, double flat, double biasThreshold) {
        firstPercent = rise;
        secondPercent = fall;
        thirdPercent = flat;
        widthScale = biasThreshold;
        updatePaintColors();
        invalidate();
    }
}
