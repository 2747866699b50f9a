/*
 * Draws a pie chart centred in the view and rotates it with an overshoot animation so that a
 * chosen slice turns to a fixed direction. setData supplies the colours, the values and the total
 * that sizes each slice. Each onDraw rotates the canvas by startRotation plus the animated angle,
 * paints the slices, then undoes the animated part before drawing a centre bitmap picked by theme.
 * drawSlices records each slice's edge and sweep, which setIndex needs, so at least one draw must
 * follow setData before a selection can animate.
 */
package com.draledor.stock.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.quotes.R;

import app.quotes.ThemeMode;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class RotatablePieChartView extends View implements ValueAnimator.AnimatorUpdateListener {
    private int radius;
    private int startRotation;

    private List<Float> values;
    /**
     * These two place only the first slice, whose leading edge sits at startAngle + sweepAngle ×
     * its share; with the defaults the middle of slice 0 lands on 90°, straight down.
     */
    private float startAngle = 90f;       // 起始角度
    private float sweepAngle = 180f;       // 扫过的角度
    private List<Integer> colors;  // 每个模块的颜色
    private float total;
    /**
     * 扇形画笔
     */
    private Paint slicePaint;
    private int colorCount = 0;

    private float currentAngle = 0;


    private ValueAnimator animator;
    private float animatedValue = 0;
    private Bitmap centerBitmap;
    private Bitmap centerBitmapNight;
    private int selectedIndex = 0;//设置选中位置，选中位置与旋转角度

    /**
     * Running rotation target in degrees, changed by setIndex and zeroed by resetChartView.
     */
    private float accumulatedAngle = 0;
    private float targetAngle , previousTarget ;
    private long animDuration = 1000;
    /**
     * slicesEndAngle holds each slice's starting edge and slicesAngle its sweep; drawSlices fills
     * both and only resetChartView clears them.
     */
    private List<Float> slicesEndAngle = new ArrayList<>();
    private List<Float> slicesAngle = new ArrayList<>();
    public RotatablePieChartView(Context context) {
        this(context, null);
    }

    public RotatablePieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatablePieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    /**
     * Reuses one animator. Starting from the current animatedValue lets a target set mid-animation
     * continue from where the chart is, and a running animation is cancelled before the restart.
     */
    private void animateTo(float end) {
        if(animator==null){
            animator = createAnimator(end);
        }
        animator.setFloatValues(animatedValue, end);
        animator.setDuration(animDuration);
        if(animator.isRunning()){
            animator.cancel();
        }
        animator.start();
    }

    private ValueAnimator createAnimator(float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(animatedValue, end);
        animator.setDuration(animDuration);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(this);
        return animator;
    }

    private void drawSlices(Canvas canvas) {
        // 分区大小
        RectF rect = new RectF(-radius, -radius, radius, radius);
        for (int i = 0; i < values.size(); i++) {
            if( i == 0){
                // Example with the defaults, values [1, 3] and total 4: this gives 90 + 180 × 0.25
                // = 135, slice 0 sweeps back 90° to 45 and slice 1 sweeps 270° from 45 to -225,
                // leaving slicesEndAngle [135, 45] and slicesAngle [90, 270].
                currentAngle = startAngle + sweepAngle*values.get(0)/total;
                if(!slicesEndAngle.contains(currentAngle)){
                    slicesEndAngle.add(0,currentAngle);
                }
            }
            //设置颜色
            slicePaint.setColor(i >= (colors.size()-1) ? colors.get(colors.size()-1) : colors.get(i % colorCount));
            if(selectedIndex==i){
                slicePaint.setAlpha(255);
            }
            // 画一个扇形，并填充
            float sweepAngle = values.get(i)/total*360;
            canvas.drawArc(rect, currentAngle, -sweepAngle, true, slicePaint);
            currentAngle = currentAngle - sweepAngle;

            if(slicesEndAngle.size()<values.size()){
                if(!slicesEndAngle.contains(currentAngle)){
                    slicesEndAngle.add(currentAngle);
                }
            }

            if(slicesAngle.size()<values.size()){
                slicesAngle.add(sweepAngle);
            }
        }
    }


    private void drawCenterImage(Canvas canvas){
        Bitmap bitmap;
        if(ThemeMode.isLightTheme()){
            if(centerBitmap==null){
                centerBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_indicator);
            }
            bitmap = centerBitmap;
        }else{
            // A bitmap from setCenterBitmapNight wins; otherwise the shared one is used as before.
            if(centerBitmapNight==null && centerBitmap==null){
                centerBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.icon_indicator_night);
            }
            bitmap = centerBitmapNight != null ? centerBitmapNight : centerBitmap;
        }

        final Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
        // (-w)>>1 centres the bitmap on the translated origin; the arithmetic shift rounds down,
        // so a 25px width starts at -13.
        canvas.drawBitmap(bitmap,-1*bitmap.getWidth() >> 1,-1 * bitmap.getHeight()>> 1, mPaint);


    }

    private void initPaint() {
        slicePaint = new Paint();
        slicePaint.setStyle(Paint.Style.FILL);
        slicePaint.setAntiAlias(true);
    }

    private void animateToIfChanged(float newValue) {
        if (this.animatedValue != newValue) {
            animateTo(newValue);
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        animatedValue = Float.valueOf(animator.getAnimatedValue().toString());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ( values == null) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        radius = Math.min(viewWidth, viewHeight) >> 1;

        // 将画布移到中心
        canvas.translate(viewWidth >> 1, viewHeight >> 1);
        canvas.rotate(startRotation);
        canvas.rotate(animatedValue);

        drawSlices(canvas);
        // Undoing only the animated rotation keeps the centre image at startRotation while the
        // slices turn.
        canvas.rotate(-1*animatedValue);
        drawCenterImage(canvas);
    }
    /**
     * 初始化界面相关数据
     */
    public void resetChartView(){
        slicesEndAngle.clear();
        slicesAngle.clear();
        this.accumulatedAngle = 0.0f;
        selectedIndex = 0;
        this.animatedValue = 0.0f;
    }

    public void setCenterBitmap(int resId) {
        this.centerBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setCenterBitmapNight(int resId) {
        this.centerBitmapNight = BitmapFactoryInstrumentation.decodeResource(getResources(), resId);
    }

    public void setData(List<Integer> colors, List<Float> values , float total) {
        if(values==null||colors==null||total==0){
            return;
        }
        this.colors = colors;
        this.values = values;
        this.total = total;
        this.colorCount = colors.size();
        invalidate();
    }

    public void setIndex(int index){
        if(values==null||selectedIndex==index){
            return;
        }
        // Slice angles exist only after a draw, so a selection made before the first onDraw is
        // dropped.
        if(slicesEndAngle.isEmpty()||slicesAngle.isEmpty()){
            return;
        }
        if(index >= slicesEndAngle.size() || index >= slicesAngle.size()){
            return;
        }
        //找出终点角度---扇区中间
        targetAngle = slicesEndAngle.get(index) - ( slicesAngle.get(index) / 2 );
        if(selectedIndex==0){
            previousTarget = startAngle;
        }
        accumulatedAngle += (previousTarget - targetAngle);
        selectedIndex = index;
        previousTarget = targetAngle;
        animateToIfChanged(accumulatedAngle);
    }

    public void setStart(float start, float sweep) {
        this.startAngle = start;
        this.sweepAngle = sweep;
    }

    /**
     * Fixed offset applied before the animated rotation; it also turns the centre image.
     */
    public void setStartRotateDegree(int rotateDegree) {
        this.startRotation = rotateDegree;
        invalidate();
    }
}
