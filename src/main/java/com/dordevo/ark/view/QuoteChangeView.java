/*
 * Compound row showing a name, a percentage colored by its value, and a direction arrow.
 * Construction reads one styleable flag and inflates the row layout. setData parses the percent
 * string and picks the arrow through getRedRiseDrawable, which follows the theme's red-rise
 * setting. The setters can swap in other views, and setData then writes to those.
 */
package com.dordevo.ark.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dordevo.ark.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;

import theme.ThemeUtils;

import text.percent.PercentFormatter2;

public class QuoteChangeView extends LinearLayout {
    private CustomTextView nameView;
    private RiseFallTextView percentView;
    private ImageView arrowView;

    public QuoteChangeView(Context context) {
        this(context, null);
    }

    public QuoteChangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuoteChangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.QuoteChangeView);
        // iconImage defaults to true. True makes the arrow visible, and false makes it invisible,
        // so it still takes up its space.
        boolean hideIcon = ta.getBoolean(R.styleable.QuoteChangeView_iconImage, true);
        ta.recycle();

        LayoutInflater.from(getContext()).inflate(R.layout.qt_quote_change_view, this);
        nameView = findViewById(R.id.tv_name);
        percentView = findViewById(R.id.tv_percent);
        arrowView = findViewById(R.id.iv_arrow);
        arrowView.setVisibility(hideIcon ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Positive rates get an up arrow and all others a down arrow. The red-rise theme makes up red
     * and down green, otherwise the colors swap. Zero lands in the down branch, so a flat icon
     * must be set by the caller, as setData does.
     */
    public static int getRedRiseDrawable(float rate) {
        if (rate > 0) {
            return ThemeUtils.isRedRise() ? R.drawable.market_red_up : R.drawable.market_green_up;
        }
        return ThemeUtils.isRedRise() ? R.drawable.market_green_down : R.drawable.market_red_down;
    }

    public ImageView getIv_arrow() {
        return arrowView;
    }

    public CustomTextView getTv_name() {
        return nameView;
    }

    public RiseFallTextView getTv_percent() {
        return percentView;
    }

    public void setData(String name, String percent) {
        nameView.setText(name);
        percentView.setText(percent);
        percentView.setTextColorByRefer(PercentFormatter2.cleanNumber(percent));
        // The arrow comes from the parsed float, while the color uses cleanNumber's text form of
        // the same string.
        float change = PercentFormatter2.parseNumber(percent);
        arrowView.setImageResource(getRedRiseDrawable(change));
        // Zero first receives the down drawable and then has it replaced with the horizontal icon.
        if (change == 0) {
            arrowView.setImageResource(R.drawable.qt_zero_horizontal);
        }

    }

    public void setIv_arrow(ImageView iv_arrow) {
        this.arrowView = iv_arrow;
    }

    public void setTv_name(CustomTextView tv_name) {
        this.nameView = tv_name;
    }

    public void setTv_percent(RiseFallTextView tv_percent) {
        this.percentView = tv_percent;
    }
}
