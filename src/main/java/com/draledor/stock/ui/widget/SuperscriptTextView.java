/*
 * A text view whose set method draws everything after the first '*' smaller and raised. The '*'
 * itself is removed, the text before it gets a 12dp size and the tail gets an 8dp size plus an
 * upward baseline shift.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.draledor.common.tools.DecimalUtils;

/**
 * 将 * 之后的文字显示为上标
 */
public class SuperscriptTextView extends AppCompatTextView {


    public SuperscriptTextView(@NonNull Context context) {
        super(context);
    }

    /**
     * For example, "3.5*%" finds '*' at 3 and becomes "3.5%": "3.5" is drawn at 12dp and "%" at
     * 8dp, raised. Text with no '*' is set unchanged; only the first '*' is removed, so later ones
     * remain.
     */
    public void set(String text) {

        StringBuilder builder = new StringBuilder(text);
        int pos = builder.indexOf("*");
        if (pos == -1){
            setText(text);
            return;
        }
        builder.delete(pos, pos + 1);
        SpannableStringBuilder ssb = new SpannableStringBuilder(builder);
        ssb.setSpan(new AbsoluteSizeSpan(12, true), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(8, true), pos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new BaselineShiftSpan(24), pos, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setText(ssb);
    }

    public SuperscriptTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperscriptTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Moves the baseline by a fraction of the font's ascent. Because ascent is negative, adding
     * ascent times a positive scale raises the text.
     */
    static class BaselineShiftSpan extends MetricAffectingSpan {
        double scale;

        public BaselineShiftSpan(float scale) {
            // DecimalUtils.product combines the argument with 0.015 into the factor applied to the
            // ascent.
            this.scale = DecimalUtils.product(scale, 0.015);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.baselineShift += (int) (textPaint.ascent() * scale);
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            textPaint.baselineShift += (int) (textPaint.ascent() * scale);
        }
    }
}
