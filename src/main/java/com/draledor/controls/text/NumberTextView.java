/*
 * Shows numbers: every text passed to setText is first run through
 * StringUtils2.formatDisplayNumber, and the text is drawn bold and auto-sized uniformly. When
 * redOrGreen is on, either the text color or the background is chosen from a reference string
 * through ColorUtils2. applySkin repeats that choice, so skin changes recolor the view.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StringUtils2;
import com.wq.controls.R;

import app.quotes.AppConfig;

import skin.support.widget.SkinCompatTextView;

public class NumberTextView extends SkinCompatTextView {
    /**
     * Reference string last used for coloring; when text coloring finds it empty, the displayed
     * text is used instead.
     */
    private String refer;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_BACKGROUND = 2;

    private int type = TYPE_TEXT;
    /**
     * Set by the redOrGreen attribute or by either ByRefer method; while false, updateBehave and
     * skin changes leave the colors alone.
     */
    private boolean redOrGreen = false;

    public NumberTextView(Context context) {
        this(context, null);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RiseFallTextView);
            // The -1 default marks a missing attribute, so type stays TYPE_TEXT unless the XML
            // gives a non-negative value.
            int type = ta.getInt(R.styleable.RiseFallTextView_rftType, -1);
            if (type >= 0) {
                this.type = type;
            }
            redOrGreen = ta.getBoolean(R.styleable.RiseFallTextView_redOrGreen, false);
            ta.recycle();
        }
        setupAutoSize();
    }

    private void setupAutoSize() {
        int autoSizeType = TextViewCompat.getAutoSizeTextType(this);
        // Without XML auto-size the range is 1 px up to the current text size in 1 px steps, so
        // the text can only shrink to fit, never grow past its declared size; with uniform
        // auto-size from XML, its own min, max and step are kept.
        int minTextSize = 1;
        int maxTextSize = (int) getTextSize();
        int stepSize = 1;
        if (autoSizeType == TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
            minTextSize = TextViewCompat.getAutoSizeMinTextSize(this);
            maxTextSize = TextViewCompat.getAutoSizeMaxTextSize(this);
            stepSize = TextViewCompat.getAutoSizeStepGranularity(this);
        }
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minTextSize, maxTextSize, stepSize, TypedValue.COMPLEX_UNIT_PX);
        this.setTypeface(AppConfig.typefaceBold);
    }

    @Override
    public void applySkin() {
        super.applySkin();
        updateBehave();
    }

    public void setBackgroundByRefer(String text) {
        setBackgroundDrawable(ColorUtils2.getTrendDrawable(getContext(), text));
        refer = text;
        redOrGreen = true;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // TextView also calls setText while it is being constructed, so the text from XML is
        // formatted too.
        super.setText(StringUtils2.formatDisplayNumber(text), type);
    }

    public void setTextColorByRefer(String text) {
        setTextColor(ColorUtils2.getTextColor(getContext(), text));
        refer = text;
        redOrGreen = true;
    }

    public void updateBehave() {
        if (!redOrGreen) {
            return;
        }
        if (type == TYPE_TEXT) {
            if (TextUtils.isEmpty(refer)) {
                setTextColorByRefer(getText().toString());
            } else {
                setTextColorByRefer(refer);
            }
        } else if (type == TYPE_BACKGROUND) {
            setBackgroundByRefer(refer);
        }
    }
}
