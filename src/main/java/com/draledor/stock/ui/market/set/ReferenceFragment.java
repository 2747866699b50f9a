/*
 * Edits the three reference lines (upper, middle and lower) of the KDJ or RSI indicator, chosen by
 * the "NAME" argument. Each line has a check box that enables it, a text field bounded to 0–100,
 * and plus and minus buttons. onViewCreated loads the stored indicator values through setValues,
 * then wires up the buttons, text watchers and filters. getValues turns the screen back into three
 * strings, where "-1" marks a line that is off or left empty. resetValues restores 80, 50 and 20
 * with all three lines on.
 */
package com.draledor.stock.ui.market.set;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.RangeInputFilter;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import com.draledor.common.tools.TextFormatUtils;

public class ReferenceFragment extends LazyFragment {

    private CheckBox checkIndex1;
    private CheckBox checkIndex2;
    private CheckBox checkIndex3;
    private EditText editIndex1;
    private EditText editIndex2;
    private EditText editIndex3;
    private ImageView downIndex1;
    private ImageView upIndex1;
    private ImageView downIndex2;
    private ImageView upIndex2;
    private ImageView downIndex3;
    private ImageView upIndex3;

    /**
     * 添加文本变化监听
     */
    private void addStepWatcher(EditText editText, ImageView upView, ImageView downView, int tag) {
        // After each edit, the minus button is greyed out and made unclickable when the field is
        // empty or "0", and the plus button is when the field is exactly "100". Values above 100
        // are then clamped to "100" and "00" is trimmed to "0". Calling setText or replace inside
        // afterTextChanged re-enters this watcher, so the button states are recomputed for the
        // corrected text.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils2.isBlank(editText.getText().toString()) || "0".equals(editText.getText().toString())) {
                    downView.setImageResource(R.drawable.down_dis);
                    downView.setClickable(false);
                } else {
                    downView.setImageResource(R.drawable.selector_down_click);
                    downView.setClickable(true);
                }

                if ("100".equals(editText.getText().toString())) {
                    upView.setImageResource(R.drawable.up_dis);
                    upView.setClickable(false);
                } else {
                    upView.setImageResource(R.drawable.selector_up_click);
                    upView.setClickable(true);
                }

                // 取值范围
                if (StringUtils2.isNonBlank(editText.getText().toString())) {
                    // For example, "150" reaching here is replaced by "100", and the re-entered
                    // pass then disables the plus button.
                    if (Integer.parseInt(editText.getText().toString()) > 100){
                        editText.setText("100");
                    }
                    // 输入"00"时去掉多余的0
                    if (editText.getText().toString().length() > 1) {
                        if (editText.getText().toString().equals("00")) {
                            // Deleting the second character leaves "0", and returning stops
                            // further handling of the old text.
                            s.replace(1, 2, "");
                            return;
                        }
                    }
                }

            }
        });
    }

    /**
     * 设置指标的+ -号响应
     */
    private void bindStepButtons(ImageView upView, ImageView downView, EditText editText) {
        upView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,ReferenceFragment.class);
                // A blank field counts as 0, so the first plus press shows "1". Pressing plus at
                // "99" gives "100", which the watcher then treats as the upper bound.
                int value;
                if (StringUtils2.isBlank(editText.getText().toString())) {
                    value = 0;
                    editText.setText("0");
                } else {
                    value = Integer.parseInt(editText.getText().toString());
                }
                value++;
                editText.setText(value + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        downView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view,ReferenceFragment.class);
                // A blank field is left as it is, so minus has no effect until a number is
                // entered.
                if (StringUtils2.isNonBlank(editText.getText().toString())) {
                    int value = Integer.parseInt(editText.getText().toString());
                    value--;
                    editText.setText(value + "");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Returns the upper, middle and lower values in that order. An unchecked line and an empty
     * field both give "-1", so the list always has exactly three entries.
     */
    public ArrayList<String> getValues() {
        ArrayList<String> arrayList = new ArrayList<>();

        if(checkIndex1.isChecked()){
            arrayList.add(TextFormatUtils.fallbackIfEmpty(editIndex1.getText().toString(),"-1"));
        }else{
            arrayList.add("-1");
        }

        if(checkIndex2.isChecked()){
            arrayList.add(TextFormatUtils.fallbackIfEmpty(editIndex2.getText().toString(),"-1"));
        }else{
            arrayList.add("-1");
        }

        if(checkIndex3.isChecked()){
            arrayList.add(TextFormatUtils.fallbackIfEmpty(editIndex3.getText().toString(),"-1"));
        }else{
            arrayList.add("-1");
        }

        return arrayList;
    }

    /**
     * A line is switched on and shows its value when the string is non-blank and parses to zero or
     * more. Otherwise the line is switched off and its field shows the default 80, 50 or 20, so a
     * "-1" from getValues comes back as an unchecked line. For example, ("70", "", "-1") checks
     * the upper line at 70 and unchecks the other two, which show 50 and 20.
     */
    public void setValues(String up,String middle,String down){

        if(StringUtils2.isNonBlank(up)&& StringUtils2.parseFloatOrZero(up)>=0){
            checkIndex1.setChecked(true);
            editIndex1.setText(up);
        }else{
            checkIndex1.setChecked(false);
            editIndex1.setText("80");
        }

        if(StringUtils2.isNonBlank(middle)&& StringUtils2.parseFloatOrZero(middle)>=0){
            checkIndex2.setChecked(true);
            editIndex2.setText(middle);
        }else{
            checkIndex2.setChecked(false);
            editIndex2.setText("50");
        }

        if(StringUtils2.isNonBlank(down)&& StringUtils2.parseFloatOrZero(down)>=0){
            checkIndex3.setChecked(true);
            editIndex3.setText(down);
        }else{
            checkIndex3.setChecked(false);
            editIndex3.setText("20");
        }

    }

    /**
     * Passing the defaults through setValues checks all three lines, unlike the unchecked state
     * that blank or negative inputs produce.
     */
    public void resetValues(){
        setValues("80","50","20");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_reference;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkIndex1 = (CheckBox) view.findViewById(R.ViewIds.cb_vice1);
        editIndex1 = (EditText) view.findViewById(R.ViewIds.et_index1);
        downIndex1 = (ImageView) view.findViewById(R.ViewIds.down_index1);
        upIndex1 = (ImageView) view.findViewById(R.ViewIds.up_index1);

        checkIndex2 = (CheckBox) view.findViewById(R.ViewIds.cb_vice2);
        editIndex2 = (EditText) view.findViewById(R.ViewIds.et_index2);
        downIndex2 = (ImageView) view.findViewById(R.ViewIds.down_index2);
        upIndex2 = (ImageView) view.findViewById(R.ViewIds.up_index2);

        checkIndex3 = (CheckBox) view.findViewById(R.ViewIds.cb_vice3);
        editIndex3 = (EditText) view.findViewById(R.ViewIds.et_index3);
        downIndex3 = (ImageView) view.findViewById(R.ViewIds.down_index3);
        upIndex3 = (ImageView) view.findViewById(R.ViewIds.up_index3);

        // Only "KDJ" and "RSI" load stored values and a description; any other name leaves the
        // fields and text as the layout defines them.
        String name = getArguments().getString("NAME");
        TextView textView = (TextView) view.findViewById(R.ViewIds.text);
        // When English is selected, the description is hidden.
        if(LanguageUtils.isEnglishSelected()){
            textView.setVisibility(View.GONE);
        }
        if(TextUtils.equals(name,"KDJ")){
            KDJBean kdjBean = IndicatorConfig.getKdjBean();
            setValues(kdjBean.up,kdjBean.middle,kdjBean.down);
            textView.setText(ResourceUtils.getStringById(R.string.qt_kdj_desc));
        }else if(TextUtils.equals(name,"RSI")){
            RSIBean rsiBean = IndicatorConfig.getRsiBean();
            setValues(rsiBean.up,rsiBean.middle,rsiBean.down);
            textView.setText(ResourceUtils.getStringById(R.string.qt_rsi_desc));
        }

        // Buttons, watchers and filters are attached after the stored values are written, so those
        // initial setText calls run without the watcher and the range filter.
        bindStepButtons(upIndex1, downIndex1, editIndex1);
        bindStepButtons(upIndex2, downIndex2, editIndex2);
        bindStepButtons(upIndex3, downIndex3, editIndex3);

        addStepWatcher(editIndex1, upIndex1, downIndex1, 1);
        addStepWatcher(editIndex2, upIndex2, downIndex2, 2);
        addStepWatcher(editIndex3, upIndex3, downIndex3, 3);

        // Each field gets its own filter instance bounded by 0 and 100, matching the "0~100" hint
        // set below.
        editIndex1.setFilters(new InputFilter[]{new RangeInputFilter(0, 100)});
        editIndex2.setFilters(new InputFilter[]{new RangeInputFilter(0, 100)});
        editIndex3.setFilters(new InputFilter[]{new RangeInputFilter(0, 100)});

        editIndex1.setHint("0~100");
        editIndex2.setHint("0~100");
        editIndex3.setHint("0~100");
    }
}
