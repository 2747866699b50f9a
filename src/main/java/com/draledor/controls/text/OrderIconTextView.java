/*
 * Sort-column text with a three-state indicator: null for no order, true for descending and false
 * for ascending. setOrderType shows the state's icon in the right compound-drawable slot and
 * switches the text color. Those icons and colors come from attributes or built-in defaults, read
 * once at construction. setOrderType2 instead uses fixed drawables and color resources and also
 * toggles fake bold. With descentOnly set, both methods ignore a request for ascending and keep
 * the current state.
 */
package com.draledor.controls.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.draledor.common.tools.ResourceUtils;
import com.wq.controls.R;

import skin.support.widget.SkinCompatTextView;

/**
 * 含升序降序图标的TextView
 */
public class OrderIconTextView extends SkinCompatTextView {
    private Drawable noneIcon;
    private Drawable ascentIcon;
    private Drawable descentIcon;

    private ColorStateList normalColor;
    private ColorStateList descentColor;
    private ColorStateList ascentColor;

    /**
     * Current state, where null means no ordering; isDescending returns it unchanged.
     */
    private Boolean descending;

    /**
     * When true, ascending requests are dropped; setDescOnly only stores the flag and does not
     * redraw the state already shown.
     */
    private boolean descentOnly = false;

    public OrderIconTextView(Context context) {
        this(context, null);
    }

    public OrderIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        // Starts in the unsorted state so the none icon and normal color show from the first draw.
        setOrderType(null);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used, and then every lookup falls
        // back to its built-in drawable or the current text colors.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OrderIconTextView);

        if (ta.hasValue(R.styleable.OrderIconTextView_ic_none)) {
            noneIcon = ta.getDrawable(R.styleable.OrderIconTextView_ic_none);
        } else {
            noneIcon = ResourceUtils.getDrawable(context, R.drawable.c_order_non);
        }

        if (ta.hasValue(R.styleable.OrderIconTextView_ic_descent)) {
            descentIcon = ta.getDrawable(R.styleable.OrderIconTextView_ic_descent);
        } else {
            descentIcon = ResourceUtils.getDrawable(context, R.drawable.c_order_descending);
        }

        if (ta.hasValue(R.styleable.OrderIconTextView_ic_ascent)) {
            ascentIcon = ta.getDrawable(R.styleable.OrderIconTextView_ic_ascent);
        } else {
            ascentIcon = ResourceUtils.getDrawable(context, R.drawable.c_order_ascending);
        }

        // Captured before setOrderType changes the color, so the unsorted state returns to the XML
        // text color; missing ascent or descent colors fall back to it as well.
        normalColor = getTextColors();
        if (ta.hasValue(R.styleable.OrderIconTextView_textColor_descent)) {
            descentColor = ta.getColorStateList(R.styleable.OrderIconTextView_textColor_descent);
        } else {
            descentColor = getTextColors();
        }

        if (ta.hasValue(R.styleable.OrderIconTextView_textColor_ascent)) {
            ascentColor = ta.getColorStateList(R.styleable.OrderIconTextView_textColor_ascent);
        } else {
            ascentColor = getTextColors();
        }

        descentOnly = ta.getBoolean(R.styleable.OrderIconTextView_descent_only, descentOnly);

        ta.recycle();
    }

    public Boolean isDescending() {
        return descending;
    }

    public void setDescOnly(boolean descentOnly) {
        this.descentOnly = descentOnly;
    }

    public void setOrderType(Boolean descending) {
        Drawable icon = null;
        ColorStateList colorStateList = null;

        if (descending == null) {
            icon = noneIcon;
            colorStateList = normalColor;
        } else if (descending) {
            icon = descentIcon;
            colorStateList = descentColor;
        } else {
            if (descentOnly) {
                // Returning here leaves the icon, color and descending untouched, so the previous
                // state stays shown.
                return;
            }
            icon = ascentIcon;
            colorStateList = ascentColor;
        }

        // The left, top and bottom drawables are kept and only the right slot is replaced.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], icon, drawables[3]);
        setTextColor(colorStateList);
        this.descending = descending;
    }

    public void setOrderType2(Boolean descending) {
        int resId = 0;

        if (descending == null) {
            resId = R.drawable.cc_order_non;
        } else if (descending) {
            // With descentOnly, the descending state uses its own drawable.
            if (descentOnly) {
                resId = R.drawable.cc_order_only_descending;
            } else {
                resId = R.drawable.cc_order_descending;
            }
        } else {
            if (descentOnly) {
                return;
            }
            resId = R.drawable.cc_order_ascending;
        }
        // Any active order gets the primary color and fake bold; the unsorted state gets the
        // secondary color without bold.
        if (descending != null) {
            setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
            getPaint().setFakeBoldText(true);
        } else {
            setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
            getPaint().setFakeBoldText(false);
        }

        // Fills the end slot in relative terms and passes 0 for the other three, clearing any
        // start, top or bottom drawable.
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
        this.descending = descending;
    }
}
