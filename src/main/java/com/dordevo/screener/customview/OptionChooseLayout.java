/*
 * A LinearLayout holding one RadioGroup of 38dp height. setOptions fills it with one equally
 * weighted, centred RadioButton for each OptionItem whose label is non-empty. Each button's
 * listener copies its checked state back into its item. notifyDataChange goes the other way and
 * checks the button of the first checked item. Buttons find their items through the view tag, and
 * items find their buttons the same way.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.dordevo.common.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OptionChooseLayout<T extends OptionChooseLayout.OptionItem> extends LinearLayout
{

    public interface OptionItem
    {
        void setChecked(boolean checked);

        java.lang.String getLabel();

        boolean isChecked();
    }

    protected RadioGroup radioGroup;

    protected List<T> options;

    public OptionChooseLayout(Context context)
    {
        this(context, null);
    }

    public OptionChooseLayout(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OptionChooseLayout(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initRadioGroup(context);
    }

    private void initRadioGroup(Context context){
        radioGroup = new RadioGroup(context);
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(38));
        radioGroup.setLayoutParams(params);
        addView(radioGroup);
    }

    private RadioButton createRadioButton(int index, final T option)
    {
        // A blank label gives no button, so button positions can differ from option indices.
        // addOptionButtons keeps its own counter for that: options A, "", C put A at 0 and C at 1,
        // while C's id still uses index 2.
        if (TextUtils.isEmpty(option.getLabel())){
            return null;
        }

        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setText(option.getLabel());
        radioButton.setTextColor(ResourceUtils.getColorStateList(R.color.tab_trans_text_color));
        // The initial check is set before the listener is attached, so it does not call
        // option.setChecked back.
        if (option.isChecked()){
            radioButton.setChecked(true);
        }

        RadioGroup.LayoutParams radioParam = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
        radioParam.weight = 1;
        radioButton.setLayoutParams(radioParam);

        radioButton.setGravity(Gravity.CENTER);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // When another button is chosen, the RadioGroup unchecks the previous one and this
                // listener fires with false, so the earlier option is also marked unchecked.
                option.setChecked(isChecked);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        radioButton.setId(buildButtonId(option.getLabel(), index));
        // The option is stored as the tag so notifyDataChange can find its button with
        // findViewWithTag.
        radioButton.setTag(option);

        return radioButton;
    }

    private void addOptionButtons()
    {
        if (!CollectionUtils2.isEmptyCollection(options)){
            int added = 0;
            for (int i=0,size=options.size();i<size;i++){
                T option = options.get(i);
                RadioButton button = createRadioButton(i, option);

                if (button != null){
                    radioGroup.addView(button,added++);
                }
            }
        }
    }

    /**
     * Options must already be set. The loop stops at the first checked option and leaves the
     * buttons alone when none is checked.
     */
    public void notifyDataChange()
    {
        for (int i=0;i<options.size();i++){
            T option = options.get(i);
            if (option.isChecked()){
                RadioButton button = radioGroup.findViewWithTag(option);
                if (button != null){
                    button.setChecked(true);
                }
                break;
            }
        }
    }

    /**
     * Example: a label with hash h at index 2 gets id h + 200. The RadioGroup tells its buttons
     * apart by these ids.
     */
    private int buildButtonId(String label, int index)
    {

        return label.hashCode() + index * 100;
    }

    /**
     * Keeps the caller's list and builds buttons from it right away; later checks made through the
     * buttons change those same items.
     */
    public void setOptions(List<T> options)
    {
        this.options = options;
        addOptionButtons();
    }
}
