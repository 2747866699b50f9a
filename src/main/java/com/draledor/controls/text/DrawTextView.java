package com.draledor.controls.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.common.tools.UiUtil;

/**
 * 在一行中绘制两段文字：左边文字左对齐，右边文字右对齐；
 * 放不下时逐步缩小字号。
 */
public class DrawTextView extends View {
    private String leftText = "";
    private String rightText = "";

    Paint textPaint1;
    Paint textPaint2;

    private int leftColor = 0xff000000;
    private int rightColor = 0xff000000;
    private int viewHeight;//View本身的高度
    private int viewWidth;//View本身的宽度

    int textSize = UiUtil.dipToPxInt(10);

    public DrawTextView(Context context) {
        super(context);
        initPaints();
    }

    public DrawTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public DrawTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        textPaint1 = new Paint();
        textPaint1.setTextAlign(Paint.Align.LEFT);
        textPaint1.setAntiAlias(true);
        textPaint1.setTextSize(textSize);

        textPaint2 = new Paint();
        textPaint2.setTextAlign(Paint.Align.RIGHT);
        textPaint2.setAntiAlias(true);
        textPaint2.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        textPaint1.setColor(leftColor);
        textPaint2.setColor(rightColor);
        // Both strings plus a space are measured with the left paint, and both paints shrink
        // together by 1px per step, so the sizes stay equal. The size starts from the normal
        // size on every draw, so it grows back when the text gets shorter.
        textSize = UiUtil.dipToPxInt(10);
        textPaint1.setTextSize(textSize);
        textPaint2.setTextSize(textSize);
        while (textPaint1.measureText(leftText + " " + rightText) > viewWidth) {
            textSize--;
            textPaint1.setTextSize(textSize);
            textPaint2.setTextSize(textSize);
        }
        //这项计算的的目的：
        //文字垂直居中于view
        Paint.FontMetrics metrics = textPaint1.getFontMetrics();
        float bottom = metrics.bottom;
        float top = metrics.top;
        // Baseline that centers the top-to-bottom font box. For example, height 40, top -11 and
        // bottom 3 give 20 + 7 - 3 = 24. viewHeight / 2 is integer division, so odd heights round
        // down.
        float baseX = viewHeight / 2 + (bottom - top) / 2 - bottom;

        Paint.FontMetrics metrics2 = textPaint2.getFontMetrics();
        float bottom2 = metrics2.bottom;
        float top2 = metrics2.top;
        // The right paint has the same size as the left one, so this normally equals baseX.
        float baseX2 = viewHeight / 2 + (bottom2 - top2) / 2 - bottom2;


        // 左对齐的位置是0，右对齐的位置是跟View长度相同
        canvas.drawText(leftText, 0, baseX, textPaint1);

        // With Align.RIGHT, x is where the text ends, so the text ends at the view's right edge.
        canvas.drawText(rightText, viewWidth, baseX2, textPaint2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //始终记录下的view高宽，以及透传布局事件的到父类；
        viewWidth = getWidth();
        viewHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置文字，基础上使用；
     * 以leftText在左，rightText在右的方式；
     *
     * @param leftText  左边文字
     * @param rightText 右边文字
     */
    public void setText(String leftText, String rightText) {
        this.leftText = leftText;
        this.rightText = rightText;
        invalidate();
    }

    /**
     * 设置文字和颜色
     *
     * @param leftText   左边文字
     * @param rightText  右边文字
     * @param leftColor  左边文字颜色
     * @param rightColor 右边文字颜色
     */
    public void setTextAndColor(String leftText, String rightText, int leftColor, int rightColor) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        invalidate();
    }

}
