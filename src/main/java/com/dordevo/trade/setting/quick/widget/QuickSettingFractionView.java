/*
 * Builds a vertical block of a title, a description and one row of equally wide option labels: the
 * default fraction texts followed by a custom option, which is always last. checkedIndex tracks
 * the single checked option, or -1 for none, and every label is coloured to match. User clicks
 * pass an optional intercept, toggle the check and report the new state to the listener. The
 * programmatic setters change the check without telling the listener.
 */
package com.dordevo.trade.setting.quick.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevo.trade.R;
import com.dordevo.trade.setting.quick.SettingItem;
import com.draledor.common.tools.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

/**
 * A titled row of fraction options (the quick_setting_fractionView_default values) plus a custom
 * one; at most one is checked. The checked type name is the row's title.
 */
public class QuickSettingFractionView extends LinearLayout implements IQuickSetting {

    private static final int COLOR_CHECKED = Color.parseColor("#FF2F6BFF");
    private static final int COLOR_NORMAL = Color.parseColor("#FF5C6270");

    private final TextView title;
    private final TextView desc;
    /**
     * Options are kept in row order; the last entry is the custom option, which the index checks
     * below rely on.
     */
    private final List<TextView> options = new ArrayList<>();
    private final String customLabel;
    private String customValue;
    private int checkedIndex = -1;
    private ResultCallback<Boolean> onCheckedListener;
    private CheckIntercept checkIntercept;

    public QuickSettingFractionView(Context context) {
        this(context, null);
    }

    public QuickSettingFractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        desc = new TextView(context);
        desc.setTextColor(COLOR_NORMAL);
        addView(title);
        addView(desc);
        customLabel = ResourceUtils.getStringById(R.string.cm_custom);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // The custom label is appended to the list the setting item hands back. One label is then
        // made per entry, each with weight 1.
        List<String> texts = SettingItem.Companion.getTextList();
        texts.add(customLabel);
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            TextView option = new TextView(context);
            option.setText(texts.get(i));
            option.setGravity(Gravity.CENTER);
            option.setTextColor(COLOR_NORMAL);
            option.setOnClickListener(v -> onOptionClick(index));
            row.addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            options.add(option);
        }
        addView(row);
    }

    /** A click on the checked option unchecks it; an intercept that answers false blocks the click. */
    private void onOptionClick(int index) {
        if (checkIntercept != null && !checkIntercept.intercept()) {
            return;
        }
        // Clicking the checked option gives -1 and reports false; clicking any other option checks
        // it and reports true.
        boolean checked = index != checkedIndex;
        check(checked ? index : -1);
        if (onCheckedListener != null) {
            onCheckedListener.onResult(checked);
        }
    }

    private void check(int index) {
        checkedIndex = index;
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setTextColor(i == index ? COLOR_CHECKED : COLOR_NORMAL);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    @Override
    public void setOnCheckedListener(ResultCallback<Boolean> hsCallback) {
        onCheckedListener = hsCallback;
    }

    public void setCheckIntercept(CheckIntercept intercept) {
        checkIntercept = intercept;
    }

    public boolean isChecked() {
        return checkedIndex >= 0;
    }

    /**
     * Returns the row's title text while any option is checked, or null otherwise.
     */
    public String getCheckedTypeName() {
        return isChecked() ? title.getText().toString() : null;
    }

    /** The checked fraction's text, or the custom value when the custom option is checked. */
    public String getCheckedValue() {
        if (!isChecked()) {
            return null;
        }
        // When the custom option is checked but no value is set, the label text itself is
        // returned. An empty value set through setCustomValue is returned as the empty string.
        if (checkedIndex == options.size() - 1 && customValue != null) {
            return customValue;
        }
        return options.get(checkedIndex).getText().toString();
    }

    public void clearChecked() {
        check(-1);
    }

    /** Checks a default fraction by its index; an index outside them clears the check. */
    public void setCheckedIndex(int index) {
        // The custom option is excluded. With three defaults (four options), indices 0 to 2 check
        // an option, while 3 or -1 clear the check.
        check(index >= 0 && index < options.size() - 1 ? index : -1);
    }

    /** Shows value on the custom option and checks it. */
    public void setCustomValue(String value) {
        customValue = value;
        TextView custom = options.get(options.size() - 1);
        // A null or empty value shows the custom label again, but the option is still checked.
        custom.setText(value == null || value.isEmpty() ? customLabel : value);
        check(options.size() - 1);
    }
}
