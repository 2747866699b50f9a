/*
 * Builds the view's text from a label, a divider and a value, each part with its own color and the
 * value with its own pixel size. Every setter, skin change and attribute load stores its field and
 * then calls buildText. buildText rebuilds the whole spanned string from the stored label and
 * value, not from the displayed text, and hands it to setText. autoResizeValue shrinks valueSize
 * after layout until the last line stops being ellipsized. A baseline span realigns a differently
 * sized value on single-line, vertically centered views.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import com.draledor.common.tools.DecimalUtils;
import com.wq.controls.R;

import app.quotes.AppConfig;
import app.log.Logger;
import theme.SkinUtils;

import skin.support.widget.SkinCompatTextView;

/**
 * 拼接标签的TextView
 */
public class LabelTextView extends SkinCompatTextView {
    /**
     * Placed between label and value; defaults to a newline, which puts the label on its own line
     * above the value.
     */
    protected String divider;
    protected CharSequence label;
    protected int labelColor;
    protected int labelColorRes;
    protected CharSequence value;
    protected int valueColor;
    protected int valueColorRes;
    /**
     * Value text size in pixels, applied through an absolute size span; it starts at the view's
     * text size unless the labelValueSize attribute is set.
     */
    protected int valueSize;

    public LabelTextView(Context context) {
        this(context, null);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AppConfig.typefaceBold);
        setAttrs(attrs);
    }

    private void setAttrs(AttributeSet attrs) {
        // Without attributes the fields stay at their defaults and no text is built, so the plain
        // TextView text remains until a setter runs.
        if (attrs == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LabelTextView);
        label = ta.getString(R.styleable.LabelTextView_labelText);
        labelColorRes = ta.getResourceId(R.styleable.LabelTextView_labelTextColor, 0);
        labelColor = SkinUtils.getColor(getContext(), labelColorRes, getCurrentTextColor());
        divider = ta.getString(R.styleable.LabelTextView_labelDivider);
        if (divider == null) {
            divider = "\n";
        }
        // The text given in XML becomes the value part, so the view's own text attribute supplies
        // the value.
        value = getText();
        valueColorRes = ta.getResourceId(R.styleable.LabelTextView_labelValueColor, 0);
        valueColor = SkinUtils.getColor(getContext(), valueColorRes, getCurrentTextColor());
        valueSize = ta.getDimensionPixelSize(R.styleable.LabelTextView_labelValueSize, (int) getTextSize());
        ta.recycle();
        buildText();
    }

    @Override
    public void applySkin() {
        super.applySkin();
        // The previous colors are passed as fallbacks, so a missing resource id keeps the current
        // color instead of resetting it.
        labelColor = SkinUtils.getColor(getContext(), labelColorRes, labelColor);
        valueColor = SkinUtils.getColor(getContext(), valueColorRes, valueColor);
        buildText();
    }

    public void autoResizeValue(final int minValueSize) {
        // Posted so it runs after the view is laid out; if there is still no layout it does
        // nothing.
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                if (layout == null) {
                    return;
                }
                int lineCount = layout.getLineCount();
                // 末行被省略时逐步缩小value字号, 直到不大于minValueSize
                while (lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0) {
                    if (valueSize <= minValueSize) {
                        return;
                    }
                    // Each pass steps down 2 px and rebuilds: from 30 with minValueSize 24 it
                    // tries 28, 26, 24 and then stops even if the last line is still ellipsized,
                    // while a start of 29 ends at 23.
                    valueSize -= 2;
                    buildText();
                    Logger.printStdout("LabelTextView \u8c03\u6574ValueSize\uff1a" + valueSize);
                    // The layout is read again after buildText because setText may replace it; a
                    // null layout ends the loop.
                    layout = getLayout();
                    if (layout == null) {
                        return;
                    }
                    lineCount = layout.getLineCount();
                }
            }
        });
    }

    protected void buildText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int labelLength;
        if (!TextUtils.isEmpty(label)) {
            SpannableStringBuilder labelBuilder;
            // A spanned label is appended unchanged so its own styling survives, and only the
            // divider takes the label color; a plain label is joined with the divider and colored
            // as one run.
            if (label instanceof Spannable) {
                builder.append(label);
                labelBuilder = new SpannableStringBuilder(divider);
            } else {
                labelBuilder = new SpannableStringBuilder(label + divider);
            }
            labelLength = labelBuilder.length();
            // The color span is skipped when the label color equals the current text color, so
            // that run just follows the view's normal text color.
            if (labelColor != getCurrentTextColor()) {
                labelBuilder.setSpan(new ForegroundColorSpan(labelColor), 0, labelLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append(labelBuilder);
        } else {
            labelLength = 0;
        }
        int valueStart = builder.length();
        if (!TextUtils.isEmpty(value)) {
            // A spanned value is appended as-is, without the value color or valueSize spans, so
            // its own spans decide its look.
            if (value instanceof Spannable) {
                builder.append(value);
            } else {
                SpannableStringBuilder valueBuilder = new SpannableStringBuilder(value);
                valueBuilder.setSpan(new ForegroundColorSpan(valueColor), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // false makes valueSize count as pixels, not density-independent units.
                valueBuilder.setSpan(new AbsoluteSizeSpan(valueSize, false), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(valueBuilder);
            }
        }
        boolean centerVertical = (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
        // 单行垂直居中且字号不同时, 调整value的基线
        if (getLineCount() <= 1 && centerVertical && getTextSize() != valueSize) {
            builder.setSpan(new BaselineShiftSpan(getTextSize() - valueSize), valueStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    public CharSequence getValue() {
        return value;
    }

    public int getValueColor() {
        return valueColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDivider(String divider) {
        this.divider = divider;
        buildText();
    }

    public void setLabel(CharSequence label) {
        this.label = label;
        buildText();
    }

    public void setLabel(String label) {
        this.label = label;
        buildText();
    }

    public void setLabel(int resId) {
        label = getResources().getString(resId);
        buildText();
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
        buildText();
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
        buildText();
    }

    public void setValueText(CharSequence value) {
        this.value = value;
        buildText();
    }

    /**
     * Shifts the baseline of the text it covers by a fraction of the font ascent; the constructor
     * gets that fraction by passing the size difference and 0.015 to DecimalUtils.product.
     */
    static class BaselineShiftSpan extends MetricAffectingSpan {

        double scale;

        public BaselineShiftSpan(float percent) {
            scale = DecimalUtils.product(percent, 0.015);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Ascent is negative, so a positive scale lowers baselineShift and raises the glyphs,
            // while a negative scale pushes them down; draw and measure apply the same shift so
            // drawing matches the measured line.
            textPaint.baselineShift += (int) (textPaint.ascent() * scale);
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            textPaint.baselineShift += (int) (textPaint.ascent() * scale);
        }
    }
}
