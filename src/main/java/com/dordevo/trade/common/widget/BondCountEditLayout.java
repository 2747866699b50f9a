/*
 * Provides a bond quantity editor with a comma-formatted text field and minus and plus buttons
 * that step the value by a lot size. Button taps and the custom keyboard's '-' and '+' keys both
 * go through step, which fires onMinus or onPlus and then writes the rounded result back into the
 * field. The text watcher then reports the comma-free value through onValueChanged. The listener
 * is held only through a WeakReference, so the caller must keep its own strong reference, and
 * release detaches the watchers.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.keyboard.HsKeyPressedListener;
import com.dordevo.trade.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

@Instrumented
public class BondCountEditLayout extends RelativeLayout {

    public interface CountChangeListener {
        void onValueChanged(String newValue);

        void onPlus();

        void onMinus();
    }

    BondCountEditText mEtCount;
    ViewGroup btnMinus;
    TextView tvMinusLotSizeMultiple;
    TextView tvAddLotSizeMultiple;
    ViewGroup btnAdd;

    LinearLayout editLayout;
    /**
     * Step size; 1 until setLotSize replaces it, and resetViews restores 1.
     */
    private BigDecimal countUnit = new BigDecimal(1);
    /**
     * Scale used when writing stepped values, with HALF_UP rounding.
     */
    private int decimalCount = 0;
    private WeakReference<CountChangeListener> callbackRef;

    public BondCountEditLayout(Context context) {
        this(context, null);
    }

    public BondCountEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Kept in a field so that this same listener instance is the one registered with the edit
     * text.
     */
    private HsKeyPressedListener keyboardListener = this::onKeyPressed;

    public BondCountEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        XMLParseInstrumentation.inflate(getContext(), R.layout.ts_bond_trans_count_edit_layout, this);
        tvMinusLotSizeMultiple = findViewById(R.id.tv_minusLotSizeMultiple);
        btnMinus = findViewById(R.id.btn_minus);
        mEtCount = findViewById(R.id.et_count);
        tvAddLotSizeMultiple = findViewById(R.id.tv_addLotSizeMultiple);
        btnAdd = findViewById(R.id.btn_add);
        editLayout = findViewById(R.id.editLayout);

        btnMinus.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BondCountEditLayout.class);
            step(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        btnAdd.setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, BondCountEditLayout.class);
            step(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        mEtCount.setHsKeyPressedListener(keyboardListener);
        mEtCount.addTextChangedListener(textWatcher);
    }

    /**
     * Only the '-' and '+' key codes step the count; all other codes are ignored.
     */
    private void onKeyPressed(int code) {
        switch (code) {
            case '-':
                step(false);
                break;
            case '+':
                step(true);
                break;
        }
    }

    /**
     * With a unit of 100 and scale 0, a count of 250 becomes 350 on add and 150 on subtract, and a
     * count of 50 gives -50 on subtract, which is clamped to 0. With scale 2 that result is
     * written as 0.00.
     */
    private void step(boolean isAdd) {
        BigDecimal countUnit = getCountUnit();
        BigDecimal targetCount;
        if (isAdd) {
            targetCount = getCount().add(countUnit);

        } else {
            targetCount = getCount().subtract(countUnit);
            if (targetCount.doubleValue() < 0) {
                targetCount = new BigDecimal(0);
            }
        }

        // Listeners hear onPlus or onMinus before the new text is set, so reading the count here
        // still gives the old value.
        if (callbackRef != null && callbackRef.get() != null) {
            if (isAdd) {
                callbackRef.get().onPlus();
            } else {
                callbackRef.get().onMinus();
            }
        }

        bindCount(targetCount.setScale(decimalCount, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * Empty or null input is ignored and the field stays unchanged; otherwise the caret moves to
     * the end.
     */
    public void bindCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return;
        }
        mEtCount.setCountText(count);
        mEtCount.setSelection(mEtCount.getText().toString().length());
    }

    /**
     * Text that TextFormatUtils.isNumeric rejects counts as 0, and an empty field becomes "0"
     * through getValue.
     */
    public BigDecimal getCount() {
        String thisCount = mEtCount.getCount();
        if (TextFormatUtils.isNumeric(thisCount)) {
            return new BigDecimal(thisCount);
        }
        return new BigDecimal(0);
    }


    /**
     * Unlike getCount, this returns the comma-free text itself, which is empty for an empty field.
     */
    public String getCountStr() {
        return mEtCount.getCountString();
    }


    public BigDecimal getCountUnit() {
        return countUnit;
    }

    /**
     * After the first call textWatcher is null, so a second call only touches the callback
     * reference.
     */
    public void release() {
        if (textWatcher != null) {
            if (mEtCount != null) {
                mEtCount.removeTextChangedListener(textWatcher);
                mEtCount.release();
            }
            textWatcher = null;
        }
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.clear();
        }
    }

    /**
     * Only the step unit and the field are reset; the lot-size labels keep their text.
     */
    public void resetViews() {
        countUnit = new BigDecimal(1);
        mEtCount.setText(null);
    }

    public void setDecimalCount(int decimalCount) {
        this.decimalCount = decimalCount;
    }

    public void setHintText(String hintText) {
        mEtCount.setHint(hintText);
    }

    public void setInputDecimal() {
        mEtCount.setType(getContext(), 2);
        mEtCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * lotSize must parse as a BigDecimal, or a NumberFormatException is thrown before the labels
     * change.
     */
    public void setLotSize(String lotSize) {
        countUnit = new BigDecimal(lotSize);
        tvMinusLotSizeMultiple.setText(String.valueOf(lotSize));
        tvAddLotSizeMultiple.setText(String.valueOf(lotSize));
    }

    public void setLotSizeText(String lotSizeText) {
        tvMinusLotSizeMultiple.setText(lotSizeText);
        tvAddLotSizeMultiple.setText(lotSizeText);
    }


    /**
     * Clears the old reference before replacing it; passing null stops all callbacks.
     */
    public void setTextChangeWatcher(CountChangeListener listener) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.clear();
        }
        this.callbackRef = new WeakReference<>(listener);
    }

    private TextWatcher textWatcher = new SimpleTextWatcher() {


        // An empty field reports null rather than "0"; otherwise thousands separators are
        // stripped, so "1,250" is reported as "1250".
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (callbackRef != null && callbackRef.get() != null) {
                String targetCount = s.toString();
                if (TextUtils.isEmpty(s)) {
                    callbackRef.get().onValueChanged(null);
                    return;
                }
                String numberCount = targetCount.replace(",", "");
                callbackRef.get().onValueChanged(numberCount);
            }
        }
    };

}
