/*
 * Image view that can derive its height from its width through a width-to-height ratio, and can
 * draw a linear gradient mask over the image. Ratio, gradient direction, colors and mask
 * visibility are read from XML attributes once, at construction; afterwards only mask visibility
 * can change, through showMask.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.wq.controls.R;

public class DimensionRatioImageView extends AppCompatImageView {

    //矩形,绘图区域
    private RectF maskRect;
    //矩形，画笔
    private Paint maskPaint;
    //是否显示遮罩
    private boolean maskVisible;
    //是否是从左到右的渐变
    private boolean maskRightToLeft;
    //遮罩的开始颜色
    private int maskStartColor;
    //遮罩的结束颜色
    private int maskEndColor;
    //颜色的渐变色
    private LinearGradient maskGradient;

    //宽高比
    private float ratio;

    public DimensionRatioImageView(Context context) {
        super(context);
        ratio = 0;
        maskRightToLeft = true;
        initAttributes(context, null);
    }


    public DimensionRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ratio = 0;
        maskRightToLeft = true;
        initAttributes(context, attrs);
    }

    public DimensionRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ratio = 0;
        maskRightToLeft = true;
        initAttributes(context, attrs);
    }

    /**
     * The paint is created before the null check so that onDraw always has one. Without attributes
     * the values set in the constructor stand: ratio 0 (no forced height), a horizontal gradient,
     * colors 0 and no mask. With attributes, maskColorRightToLeft defaults to false.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        maskPaint = new Paint();
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DimensionRatioImageView);
        ratio = array.getFloat(R.styleable.DimensionRatioImageView_ratio, 0);
        maskRightToLeft = array.getBoolean(R.styleable.DimensionRatioImageView_maskColorRightToLeft, false);
        maskStartColor = array.getColor(R.styleable.DimensionRatioImageView_maskStartColor, Color.parseColor("#0d000000"));
        maskEndColor = array.getColor(R.styleable.DimensionRatioImageView_maskEndColor, Color.parseColor("#bf000000"));
        maskVisible = array.getBoolean(R.styleable.DimensionRatioImageView_showMask, false);
        array.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The mask is drawn after super.onDraw so it lies over the image; the rect and the
        // gradient are rebuilt on every draw from the measured size.
        if (maskVisible) {
            maskRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

            // true runs from the start color at x 0 to the end color at full width; false runs
            // from top to bottom.
            if (maskRightToLeft) {
                maskGradient = new LinearGradient
                        (0, 0, getMeasuredWidth(), 0, maskStartColor, maskEndColor, Shader.TileMode.CLAMP);
            } else {
                maskGradient = new LinearGradient
                        (0, 0, 0, getMeasuredHeight(), maskStartColor, maskEndColor, Shader.TileMode.CLAMP);
            }
            maskPaint.setShader(maskGradient);
            canvas.drawRect(maskRect, maskPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height becomes width divided by ratio in EXACTLY mode, whatever height spec the parent
        // sent. Example: width 300 and ratio 1.5 give height 200.
        if (ratio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void showMask(boolean showMask) {
        this.maskVisible = showMask;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }
}
