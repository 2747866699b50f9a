/*
 * Builds a compound view with a minimum and a maximum text input, a clear icon, and a disabled
 * placeholder that can take the place of each input. The constructor inflates the layout and wires
 * everything up: a filter that drops a typed single space, one text watcher that shows the clear
 * icon while either field holds text, one focus listener that reports both values when a field
 * loses focus, and a click handler on the icon. Listeners get the two current strings on blur, or
 * two nulls when the icon clears the inputs while neither field is focused. The public setters
 * change values, hints, input type and enabled state, and each skips any view that is null.
 */
package com.draledor.stock.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public class EditTextLayout extends FrameLayout {
    /**
     * Stays null until setOnEditFocusChangeListener is called; the focus and clear handlers then
     * skip notifying.
     */
    private InputChangeListener changeListener;
    private EditText minEditText;
    private EditText maxEditText;
    private ImageView clearIcon;
    /**
     * The disabled layouts and their texts are shown in place of the inputs only by
     * setDisableLayout and hidden again by setEnableLayout.
     */
    private RelativeLayout minDisabledLayout;
    private TextView minDisabledText;
    private RelativeLayout maxDisabledLayout;
    private TextView maxDisabledText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public EditTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public EditTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as its root, so the child lookups below can find
        // its views.
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.more_filter_input_footer_ayout, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.more_filter_input_footer_ayout, this);
        }
        minEditText = findViewById(R.id.value_min);
        maxEditText = findViewById(R.id.value_max);


        // setFilters replaces whatever filters the layout declared, so each field keeps only the
        // space filter.
        minEditText.setFilters(new InputFilter[]{new SpaceInputFilter()});
        maxEditText.setFilters(new InputFilter[]{new SpaceInputFilter()});

        clearIcon = findViewById(R.id.icon_clear);


        minDisabledLayout = findViewById(R.id.disableMinLayout);
        minDisabledText = findViewById(R.id.disableMinText);
        maxDisabledLayout = findViewById(R.id.disableMaxLayout);
        maxDisabledText = findViewById(R.id.disableMaxText);


        // One watcher serves both fields and reads both texts instead of the changed one, so the
        // icon follows their combined state. For example, min "5" and max "" shows the icon, and
        // both empty hides it; INVISIBLE keeps the icon's space in the layout.
        SimpleTextWatcher textWatcher = new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                Editable minEdit = minEditText.getText();
                Editable maxEdit = maxEditText.getText();

                boolean isEmpty = true;
                isEmpty = isEmpty && (TextUtils.isEmpty(minEdit) && TextUtils.isEmpty(maxEdit));
                clearIcon.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
            }
        };


        minEditText.addTextChangedListener(textWatcher);
        maxEditText.addTextChangedListener(textWatcher);

        // The same handler serves both fields because it always reports both values and never
        // checks which view lost focus.
        final OnFocusChangeListener focusChangeListener = this::onFocusChanged;

        minEditText.setOnFocusChangeListener(focusChangeListener);
        maxEditText.setOnFocusChangeListener(focusChangeListener);
        clearIcon.setOnClickListener(this::onClearClicked);
    }

    // rejects a typed single space
    class SpaceInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    }

    private void onFocusChanged(View v, boolean hasFocus) {
        // don't check viewId, just alert changed when focus lost
        if (changeListener != null && !hasFocus) {
            // Empty fields are sent as empty strings here, whereas the clear handler sends nulls.
            String minText = minEditText.getText().toString();
            String maxText = maxEditText.getText().toString();
            changeListener.onValuesChanged(minText, maxText);
        }

    }

    @SensorsDataInstrumented
    private void onClearClicked(View v) {
        MethodInfo.onClickEventEnter(v, EditTextLayout.class);
        // Clearing the texts fires the watcher, which hides the icon.
        clearInputValues();
        // only notify when neither field has focus
        if (!minEditText.hasFocus() && !maxEditText.hasFocus()) {
            if (changeListener != null) {
                changeListener.onValuesChanged(null, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Setting null text empties each field and fires the watcher, but the listener is not called.
     */
    public void clearInputValues(){
        if(minEditText!=null)
        minEditText.setText((CharSequence)null);
        if(maxEditText!=null) {
            maxEditText.setText((CharSequence)null);
        }
    }

    /**
     * Same result as clearInputValues, but done through setMaxMinValues with empty strings.
     */
    public void resetEditTextValue(){
        setMaxMinValues("","");
    }

    public void setEditInputTypeNumber(){

       if(minEditText!=null){
           minEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
       }

        if(maxEditText!=null){
            maxEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * 小数点键盘
     */
    public void setEditInputTypeNumberDecimal(){

        if(minEditText!=null){
            minEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        if(maxEditText!=null){
            maxEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    /**
     * Setting text fires the watcher, so the clear icon updates, but the change listener is not
     * notified.
     */
    public void setMaxMinValues(String min,String max){

        if(minEditText!=null){
            minEditText.setText(min);
        }

        if(maxEditText!=null){
            maxEditText.setText(max);
        }
    }

    public void setMinMaxHint(String min,String max){
        if(minEditText!=null){
            minEditText.setHint(min);
        }

        if(maxEditText!=null){
            maxEditText.setHint(max);
        }
    }

    /**
     * Each side is swapped for its disabled text only if all three of its views were found. The
     * clear icon is hidden and stays hidden until a text change runs the watcher again.
     */
    public void setDisableLayout(String minText, String maxText) {
        if (minDisabledLayout != null && minDisabledText != null && minEditText != null) {
            minDisabledLayout.setVisibility(VISIBLE);
            minEditText.setVisibility(GONE);
            minDisabledText.setText(minText);
            minDisabledText.setClickable(false);
        }

        if (maxDisabledLayout != null && maxDisabledText != null && maxEditText != null) {
            maxDisabledLayout.setVisibility(VISIBLE);
            maxEditText.setVisibility(GONE);
            maxDisabledText.setText(maxText);
            maxDisabledText.setClickable(false);
        }

        if (clearIcon != null) {
            clearIcon.setVisibility(GONE);
            requestLayout();
        }
    }

    /**
     * The max side is restored only inside the min side's check, so it stays disabled when the min
     * views are missing. The clear icon is not shown again here.
     */
    public void setEnableLayout() {
        if (minDisabledLayout != null && minEditText != null) {
            minDisabledLayout.setVisibility(GONE);
            minEditText.setVisibility(VISIBLE);

            if (maxDisabledLayout != null && maxEditText != null) {
                maxDisabledLayout.setVisibility(GONE);
                maxEditText.setVisibility(VISIBLE);
            }
        }
    }

    public void setOnEditFocusChangeListener(InputChangeListener listener) {
        changeListener = listener;
    }

    public interface InputChangeListener {
        /**
         * called when an input loses focus or the values are cleared
         */
        void onValuesChanged(String minValue, String maxValue);
    }

}
