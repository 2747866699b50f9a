/*
 * A horizontal row of a label and a checkbox, inflated from a layout and styled from XML
 * attributes. isChecked, setCheck and toggle pass straight through to the inner checkbox.
 * Attribute values are resolved from the XML first, then from defStyleAttr, then from the
 * LabelCheckBoxRow style resource.
 */
package com.draledor.stock.ui.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.dordevo.common.R.CommonIdResources;
import com.draledor.common.tools.UiUtil;

import skin.support.widget.SkinCompatLinearLayout;

import theme.SkinUtils;

@Instrumented
public class LabelCheckBoxRow extends SkinCompatLinearLayout {
    TextView label;
    CheckBox checkBox;

    public LabelCheckBoxRow(Context context) {
        this(context, null);
    }

    public LabelCheckBoxRow(Context context, AttributeSet attrs) {
        // In the two-argument path, no default style attribute is given; the style resource applies.
        this(context, attrs, 0);
    }

    public LabelCheckBoxRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before findViews, which looks up the label and checkbox among the
        // inflated children.
        XMLParseInstrumentation.inflate(context,R.layout.common_label_text_check_row, this);
        setOrientation(HORIZONTAL);
        findViews();
        // Without attributes, as when the row is created in code, it keeps the inflated layout's
        // defaults.
        if (attrs == null) return;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LabelCheckBoxRow, defStyleAttr, R.style.LabelCheckBoxRow);

        // Visits only the attributes that hold values, so unset ones leave the inflated views
        // unchanged.
        int count = ta.getIndexCount();

        for (int i = 0; i < count; i++) {
            int attrIndex = ta.getIndex(i);

            if (attrIndex == R.styleable.LabelCheckBoxRow_checkbox_button) {
                checkBox.setButtonDrawable(ta.getResourceId(attrIndex, 0));
            } else if (attrIndex == R.styleable.LabelCheckBoxRow_checkbox_height) {
                checkBox.setHeight(ta.getDimensionPixelSize(attrIndex, UiUtil.dipToPxInt(44)));
            } else if (attrIndex == R.styleable.LabelCheckBoxRow_checkbox_width) {
                checkBox.setWidth(ta.getDimensionPixelSize(attrIndex, 0));
            } else if (attrIndex == R.styleable.LabelCheckBoxRow_label_color) {
                // getResourceId returns -1 when the value is not a resource reference, for example
                // a literal colour, and that value is then skipped. Colour resources are applied
                // through SkinUtils.
                final int colorId = ta.getResourceId(attrIndex, -1);
                if(colorId != -1) SkinUtils.setTextColorRes(label, colorId);
            } else if (attrIndex == R.styleable.LabelCheckBoxRow_label_size) {
                // The size is passed in raw pixels because getDimensionPixelSize has already
                // converted the XML dimension.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(attrIndex,  0));
            } else if (attrIndex == R.styleable.LabelCheckBoxRow_label_content) {
                label.setText(ta.getText(attrIndex));
            }
        }

        ta.recycle();
    }

    /**
     * The ids must match views in the inflated layout, because findViewById leaves a field null
     * when no view has that id.
     */
    protected void findViews() {
        label = findViewById(CommonIdResources.row_label);
        checkBox = findViewById(CommonIdResources.row_checkbox);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheck(boolean check) {
        checkBox.setChecked(check);
    }

    public void toggle() {
        checkBox.toggle();
    }
}
