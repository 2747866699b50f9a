/*
 * A view that draws a filled, anti-aliased circle centred in its bounds. Its color and diameter
 * come from the circleColor and circleSize XML attributes, defaulting to black and 8. The setters
 * change them and trigger a redraw.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordevo.common.R;

public class CircleView extends View {

    private int circleColor;
    /**
     * The diameter in pixels; onDraw halves it to get the radius, so 20 draws a radius of 10.
     */
    private float circleSize;
    /**
     * A single Paint is reused for every draw; its color is reset from circleColor each time.
     */
    private Paint paint;


    public CircleView(Context context) {
        this(context,null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        int defaultBlack = Color.BLACK;
        circleColor = a.getColor(R.styleable.CircleView_circleColor, defaultBlack);
        // The default of 8 is returned as raw pixels, not converted from dp.
        circleSize = a.getDimension(R.styleable.CircleView_circleSize, 8);
        // Releases the TypedArray once the values have been copied out.
        a.recycle();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }


    public int getCircleColor() {
        return circleColor;
    }

    public float getCircleSize() {
        return circleSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setColor(circleColor);
        // The shift halves with integer truncation: a 101x50 view puts the centre at (50, 25).
        canvas.drawCircle(width >> 1, height >> 1, circleSize / 2, paint);
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        // The invalidate call triggers only a redraw, so changing the size does not change the
        // view's measured bounds.
        invalidate();
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
        invalidate();
    }
}
