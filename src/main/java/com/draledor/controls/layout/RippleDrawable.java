/*
 * Paints a background color and, while a ValueAnimator runs from 0 to 1, a bar that grows leftward
 * from the right edge and is filled with a diagonal gradient. Each animator frame stores the
 * fraction in percent and invalidates, so draw reads the latest value. A bounds change rebuilds
 * the red and green gradients and reloads the default color from resources. setRising then gives
 * one gradient to the paint, with ThemeUtils deciding which color means rising. Call setRising
 * only after the bounds are known, because both gradients stay null until then.
 */
package com.draledor.controls.layout;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

import theme.ThemeUtils;

public class RippleDrawable extends Drawable implements Animatable, IBean {
    private final RectF mRectF = new RectF();
    private long duration = 400;
    private long startDelay = 0;
    private float percent;
    private int defaultColor = 0;
    private final Paint mPaint = new Paint();   
    private LinearGradient redGradient;
    private LinearGradient greenGradient;

    /**
     * The same animator serves start, startRepeat and stop, so any duration, delay or repeat count
     * set on it carries over between runs.
     */
    private final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);

    public RippleDrawable() {
        valueAnimator.addUpdateListener(animation -> {
            percent = animation.getAnimatedFraction();
            invalidateSelf();
        });
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(getDuration());
        valueAnimator.setStartDelay(getStartDelay());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(getDefaultColor());
        // The left edge is right minus percent of right: with right 200 and percent 0.25 the bar
        // spans 150 to 200, and at 0 it has no width.
        canvas.drawRect(mRectF.right - percent * mRectF.right, mRectF.top, mRectF.right, mRectF.bottom, mPaint);
        // When the animation ends, or stop forces percent to 1, the full-width bar is painted
        // over, so only the default color shows.
        if(percent == 1){
            canvas.drawColor(getDefaultColor());
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the gradient bar is drawn with this paint, so alpha and the color filter leave the
        // drawColor background unchanged.
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRectF.set(bounds);
        setDefault();
    }

    public void setDefault() {
        int redColor = ResourceUtils.getColor(R.color.optional_highlight_red);
        int greenColor = ResourceUtils.getColor(R.color.optional_highlight_green);
        // If the width or height is zero, the previous gradients are kept.
        if (mRectF.right != 0 && mRectF.bottom != 0) {
            // The gradient runs from color 0, which is fully transparent, at the top-left to the
            // highlight color at the bottom-right, and is clamped beyond those points.
            redGradient = new LinearGradient(0, 0, mRectF.right, mRectF.bottom, 0, redColor, Shader.TileMode.CLAMP);
            greenGradient = new LinearGradient(0, 0, mRectF.right, mRectF.bottom, 0, greenColor, Shader.TileMode.CLAMP);
        }
        setDefaultColor(ResourceUtils.getColor(R.color.hs_foreground));
    }

    public void setRising(boolean isRising) {
        if(ThemeUtils.isRedRise()){
            mPaint.setShader(isRising ? redGradient : greenGradient);
        }else{
            mPaint.setShader(isRising ? greenGradient : redGradient);
        }
    }
    
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        valueAnimator.setDuration(duration);
    }

    public long getDuration() {
        return duration;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        valueAnimator.setStartDelay(startDelay);
    }

    public long getStartDelay() {
        return startDelay;
    }

    @Override
    public void start() {
        if (isRunning())
            return;
        valueAnimator.start();
    }

    public void startRepeat(int num) {
        valueAnimator.cancel();
        // A repeat count of num means num extra plays after the first, and it stays set for later
        // calls to start.
        valueAnimator.setRepeatCount(num);
        valueAnimator.start();
    }

    @Override
    public void stop() {
        valueAnimator.cancel();   
        // Cancel leaves percent at its last fraction, so it is forced to 1 here to show the
        // finished state.
        percent = 1;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return valueAnimator.isRunning();
    }
}
