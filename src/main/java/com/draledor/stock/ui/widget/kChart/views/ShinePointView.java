/*
 * Draws a pulsing dot: a solid centre circle at a third of the radius, plus a ring that grows from
 * nothing to full radius while fading out, repeating every 2.5 seconds while the view is attached.
 * The ObjectAnimator sets the "alpha" property through the overridden setAlpha, which only stores
 * a progress value. Each animation update requests a redraw, and onDraw turns that progress into
 * the ring's radius and transparency.
 */
package com.draledor.stock.ui.widget.kChart.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;

/**
 * Short description:  闪烁小圆点
 */
public class ShinePointView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Animation progress from 0 to 1, not the view's opacity, because setAlpha and getAlpha are
     * overridden to read and write this field.
     */
    private float alpha = 1.f;
    private ObjectAnimator animator;
    private int size;
    private Paint paint;
    private float radius;

    public ShinePointView(Context context) {
        super(context);
        initPaint();
    }

    public ShinePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ShinePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        size=32;
        // Integer division gives 16, so the 32px dot is centred at (16, 16).
        radius = size / 2;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils.getColor(R.color.kt_shine_point));
        paint.setStyle(Paint.Style.FILL);

        // Started in onAttachedToWindow and cancelled in onDetachedFromWindow, so it runs only
        // while the view is in a window.
        animator = ObjectAnimator.ofFloat(this, "alpha", 0.f, 1.f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.addUpdateListener(this);
        animator.setDuration(2500);
    }

    @Override
    public float  getAlpha(){
        return alpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        postInvalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Example: progress 0.5 gives a ring of radius 8 with paint alpha 127; at 1.0 the ring
        // reaches radius 16 with alpha 0 and is invisible.
        int animatedRadius = (int) (radius * getAlpha());
        paint.setAlpha((int)(255.0f * (1 - getAlpha())));
        canvas.drawCircle(radius, radius, animatedRadius, paint);
        // Alpha is restored to opaque for the centre dot (radius 16/3 ≈ 5.33) and so that the next
        // frame starts from full alpha.
        paint.setAlpha(255);
        canvas.drawCircle(radius, radius, radius / 3.0f, paint);
    }

    /**
     * Both measure specs are ignored; the view is always 32 by 32 pixels, with no dp scaling.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // make sure that size of this view is always square
        setMeasuredDimension(size, size);
    }

    /**
     * Triggers a re-measure
     */
    public void refreshView() {
        // Unspecified specs are enough because onMeasure ignores them; the result stays 32 by 32.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * The colour applies to both circles; its alpha is overwritten on every draw.
     */
    public void setColor(int color){
        paint.setColor(color);
    }
}
