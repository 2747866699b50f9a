/*
 * Draws a caption one character per row in a vertical column, with an optional curved divider
 * along the right edge. setText stores the text in a field and hands TextView an empty string, so
 * only onDraw renders it. setOffset moves the curve's control point and redraws. applySkin
 * re-reads both paint colors from resources after a theme change.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.wq.controls.R;

import skin.support.widget.SkinCompatTextView;

public class VerticalTextView extends SkinCompatTextView {
    protected TextPaint mPaint;
    private CharSequence text;
    /**
     * Extra vertical gap between stacked characters, in pixels.
     */
    private int charSpacing = UiUtil.dipToPxInt(4);
    private int offsetMargin = UiUtil.dipToPxInt(8);
    private Path curvePath;
    private Paint dividerPaint;
    Rect bounds = new Rect();
    private boolean showCurve = true;
    /**
     * X coordinate of the quadratic curve's control point; 0 makes the curve bow to the left edge.
     */
    private float curveOffset = 0.0F;

    @Override
    public void applySkin() {
        super.applySkin();
        mPaint.setColor(ResourceUtils.getColor(R.color.hs_text_second));
        dividerPaint.setColor(ResourceUtils.getColor(R.color.hs_divider));

    }

    public VerticalTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerticalTextView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Sets a default caption and creates the text paint, the divider paint and the reusable curve
     * path.
     */
    private void init() {
        text = "查看更多";
        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(ResourceUtils.getColor(R.color.hs_text_second));

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(1f);
        curvePath = new Path();

        dividerPaint.setColor(ResourceUtils.getColor(R.color.hs_divider));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size and typeface are re-synced on every draw, so changes made through TextView
        // setters carry over to the custom paint.
        mPaint.setTextSize(getTextSize());
        mPaint.setTypeface(this.getTypeface());
        if (showCurve) {
            curvePath.reset();
            curvePath.moveTo(this.getWidth(), this.getHeight() / 10);
            // The curve runs from (width, height/10) to (width, 9·height/10) and bends toward
            // curveOffset at mid-height; the integer division means a height of 95 gives 9 and 81.
            curvePath.quadTo(curveOffset, this.getHeight() / 2, this.getWidth(), this.getHeight() / 10 * 9);
            canvas.drawPath(curvePath, dividerPaint);
        }
        CharSequence text = this.text;
        if (!TextUtils.isEmpty(text)) {
            mPaint.getTextBounds(text.toString(), 0, text.length(), bounds);
            float startX = getLayout().getLineLeft(0) + getPaddingLeft();
            // 加上左侧图标的宽度
            if (getCompoundDrawables()[0] != null) {
                Rect rect = getCompoundDrawables()[0].getBounds();
                startX += (rect.right - rect.left);
            }
            startX = startX + getCompoundDrawablePadding();
            //最后得到开始绘制的位置
            float start = getBaseline() - ((bounds.bottom - bounds.top + charSpacing) * (text.length() - 1) >> 1);
            if (LanguageUtils.isEnglishSelected()) {
                // In English mode the whole string is drawn on one horizontal line at half the
                // view height.
                canvas.drawText(text.toString(), startX - charSpacing, (float) (getHeight() >> 1), mPaint);
            } else {
                for (int i = 0; i < text.length(); i++) {
                    CharSequence character = String.valueOf(text.charAt(i));
                    float tempY = (float) ((bounds.bottom - bounds.top + charSpacing) * i);
                    canvas.drawText(character.toString(), startX, start + tempY, mPaint);
                }
            }


        }
        super.onDraw(canvas);
    }

    /**
     * Clamps offsets at or above width/2 − offsetMargin and halves the distance below it; for
     * example, a max of 76 and offset 40 give 76 + (40 − 76)/2 = 58.
     */
    public void setOffset(float offset, float width) {
        curveOffset = offset;
        float maxOffset = width / 2 - offsetMargin;
        if (offset >= maxOffset) {
            curveOffset = maxOffset;
        } else {
            curveOffset = maxOffset + (offset - maxOffset) / 2;
        }
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        // Passing an empty string keeps TextView from drawing the text itself, while the real text
        // stays in the field for onDraw.
        super.setText("", type);
    }


    public void setVerticalText(CharSequence text) {
        // Null or empty text is ignored, so the previous caption stays in place.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        this.text = text;
        invalidate();
    }
}
