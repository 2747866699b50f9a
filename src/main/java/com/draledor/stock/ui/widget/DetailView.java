/*
 * Shows up to three title/value pairs in an inflated layout, using the English or default layout
 * by the selected language and letting subclasses choose another through getLayoutRes. The
 * constructors inflate that layout and cache three title and three value TextViews, which the
 * other methods address by slot index 0 to 2. Callers fill titles and tags from parallel arrays
 * with setTittle at an offset, then push text with setValue or setValueAndColor. A title
 * containing an asterisk is split into a larger main part and a smaller raised suffix.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.TextFormatUtils;
import app.quote.labels.QuoteFieldHelper;

import java.util.Objects;

@Instrumented
public class DetailView extends LinearLayout {

    private TextView titleView0, titleView1, titleView2;
    private TextView valueView0, valueView1, valueView2;


    public DetailView(Context context) {
        this(context, null);
    }

    public DetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * This runs from the constructor, so getLayoutRes is called before any subclass field
     * initializers run, and an override must not depend on subclass state. The layout needs all
     * six ids, or the matching fields stay null.
     */
    private void initViews() {
        int layoutRes = getLayoutRes();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutRes, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutRes, this);
        }

        titleView0 = findViewById(ViewIds.title0);
        titleView1 = findViewById(ViewIds.title1);
        titleView2 = findViewById(ViewIds.title2);

        valueView0 = findViewById(ViewIds.value0);
        valueView1 = findViewById(ViewIds.value1);
        valueView2 = findViewById(ViewIds.value2);
    }

    protected int getLayoutRes() {
        int layoutRes;
        if( LanguageUtils.isEnglishSelected() ) {
            layoutRes = R.layout.detail_en;
        } else {
            layoutRes = R.layout.detail;
        }
        return layoutRes;
    }

    /**
     * Assumes child 0 of this view is a ViewGroup whose child at index is also a ViewGroup; any
     * other structure throws ClassCastException.
     */
    public ViewGroup getChildViewAt(int index) {
        return (ViewGroup) ( ( ViewGroup ) getChildAt( 0 ) ).getChildAt( index );
    }

    /**
     * Any index other than 1 or 2, including negative ones, yields the first title view.
     */
    public TextView getTittleTv(int index) {
        TextView view;
        switch (index) {
            case 0:
                view = titleView0;
                break;
            case 1:
                view = titleView1;
                break;

            case 2:
                view = titleView2;
                break;
            default:
                view = titleView0;
                break;
        }
        return view;
    }

    /**
     * GONE removes the pair from layout so the remaining slots close up; indices outside 0..2
     * change nothing.
     */
    public void setInVisible(int index) {
        switch (index) {
            case 0:
                titleView0.setVisibility(View.GONE);
                valueView0.setVisibility(View.GONE);
                break;
            case 1:
                titleView1.setVisibility(View.GONE);
                valueView1.setVisibility(View.GONE);
                break;
            case 2:
                titleView2.setVisibility(View.GONE);
                valueView2.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Fills the three slots from consecutive entries starting at beginIndex, reading labelTags at
     * the same indices, so labelTags must be at least as long as tittles. Each value view is
     * tagged with the label tag and each title view with titlePrefix plus that tag. When the
     * arrays run out, the value views of the remaining slots are set GONE. Example: five titles
     * and beginIndex 3 fill slot 0 from index 3 and slot 1 from index 4, then hide valueView2.
     */
    public void setTittle(String[] tittles, String[] labelTags, int beginIndex) {
        if(beginIndex >= tittles.length) {
            valueView0.setVisibility(View.GONE);
            valueView1.setVisibility(View.GONE);
            valueView2.setVisibility(View.GONE);
            return;
        }

        setTittle(titleView0, tittles[beginIndex]);
        valueView0.setTag(labelTags[beginIndex]);
        titleView0.setTag(QuoteFieldHelper.titlePrefix + labelTags[beginIndex]);
        beginIndex = beginIndex + 1;

        if(beginIndex >= tittles.length) {
            valueView1.setVisibility(View.GONE);
            valueView2.setVisibility(View.GONE);
            return;
        }

        setTittle(titleView1, tittles[beginIndex]);
        valueView1.setTag(labelTags[beginIndex]);
        titleView1.setTag(QuoteFieldHelper.titlePrefix + labelTags[beginIndex]);
        beginIndex = beginIndex + 1;

        if(beginIndex >= tittles.length) {
            valueView2.setVisibility(View.GONE);
            return;
        }

        setTittle(titleView2, tittles[beginIndex]);
        valueView2.setTag(labelTags[beginIndex]);
        titleView2.setTag(QuoteFieldHelper.titlePrefix + labelTags[beginIndex]);
    }

    public void setValue(int index, String value) {
        // Input that fallbackIfEmpty treats as empty is shown as "--"; an index outside 0..2
        // changes no slot.
        String vv = TextFormatUtils.fallbackIfEmpty(value, "--");
        switch (index) {
            case 0:
                valueView0.setText(vv);
                break;
            case 1:
                valueView1.setText(vv);
                break;
            case 2:
                valueView2.setText(vv);
                break;
            default:
                break;
        }
    }

    /**
     * There is no placeholder here: when isBlank reports the value blank, both the text and the
     * color of the slot stay as they were.
     */
    public void setValueAndColor(int index, String value, int color) {
        if (!TextFormatUtils.isBlank(value)) {
            if (index == 0) {
                valueView0.setText(value);
                valueView0.setTextColor(color);
            } else if (index == 1) {
                valueView1.setText(value);
                valueView1.setTextColor(color);
            } else if (index == 2) {
                valueView2.setText(value);
                valueView2.setTextColor(color);
            }
        }
    }

    /**
     * Only the first asterisk is removed. Example: "PE*TTM" becomes "PETTM" with start 2, so "PE"
     * is drawn at 12dp and "TTM" at 8dp, shifted up. Without an asterisk, the title keeps the
     * view's own text size.
     */
    public void setTittle(TextView textView, String title) {
        StringBuilder mStringBuilder = new StringBuilder(title);

        int start = mStringBuilder.indexOf("*");
        if(start == -1) {
            textView.setText(title);
        }else {
            //将第一个*号删除
            mStringBuilder.delete(start, start + 1);

            SpannableStringBuilder mSpannableString = new SpannableStringBuilder(mStringBuilder);

            //设置*后面的字体小一些
            AbsoluteSizeSpan sizeSpan0 = new AbsoluteSizeSpan(12 , true);
            mSpannableString.setSpan(sizeSpan0, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(8, true);
            mSpannableString.setSpan(sizeSpan1, start, mStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //单位 0.015
            mSpannableString.setSpan(new BaselineShiftSpan(24), start, mStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(mSpannableString);
        }
    }

    /**
     * Sets plain text without the asterisk handling of the other overload; blank titles are
     * ignored.
     */
    public void setTittle(int index, String title) {
        if (!TextFormatUtils.isBlank(title)) {
            if(index == 0) {
                titleView0.setText(title);
            }else if(index == 1) {
                titleView1.setText(title);
            }else if(index == 2) {
                titleView2.setText(title);
            }
        }
    }

    /**
     * Ascent is negative, so adding ascent times scale to baselineShift raises the text. The scale
     * is proportion times 0.015, so 24 gives 0.36, and an ascent of -20px shifts the baseline by
     * (int)-7.2, which is -7.
     */
    static class BaselineShiftSpan extends MetricAffectingSpan {

        double scale;
        public BaselineShiftSpan(float proportion) {
            this.scale = DecimalUtils.product(proportion, 0.015);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift +=  (int)(tp.ascent() * scale);
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            // Applying the same shift while measuring keeps the measured line height in step with
            // what is drawn.
            tp.baselineShift +=  (int)(tp.ascent() * scale);
        }
    }

}
