/*
 * Manages the underlying-price input of the option calculator: a keypad text field, a percentage
 * SplitBar and a latest-price button. A typed price is stored in queryManager.symbol and queried
 * when the keypad hides. The bar shows that price's percentage move from underlyingValue. Dragging
 * the bar writes the matching price into the field with suppressWatcher set, so the text watcher
 * requests no refresh, and releasing the bar commits the price. The dialog pushes in bean data
 * through bindBean and a fresh price through setUnderlyingPrice.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcDialog;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcPageBean;
import com.draledor.stock.ui.market.optionchain.calc.bean.SplitBean;
import com.draledor.stock.ui.market.optionchain.calc.manager.CalcQueryManager;
import com.draledor.stock.ui.market.optionchain.calc.widget.KeyEditText;
import com.draledor.stock.ui.market.optionchain.calc.widget.SplitBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SubjectPriceHelper extends BaseCalcHelper {
    private static final String TAG = SubjectPriceHelper.class.getSimpleName();

    private View rightContentBg;
    private TextView latestPriceView;
    private KeyEditText priceInput;
    private SplitBar priceBar;

    /**
     * True while code writes the field itself, so onTextChanged does not treat the change as user
     * typing.
     */
    private boolean suppressWatcher;
    /**
     * True only inside bindBean; onBeanBound then keeps an entered price, as in interceptor mode.
     */
    private boolean inBeanUpdate;

    /**
     * Reference price for the bar's percentage; while it is 0 or less, the percentage is set to 0.
     */
    private double underlyingValue = 0;

    private List<SplitBean> splitBeans = new ArrayList<>();
    /**
     * The bar's seven stops. Labels and values are paired by index, so both arrays must keep the
     * same length.
     */
    private static final String[] rateLabels = {"≤-5%", "-3%", "-1%", "0%", "1%", "3%", "≥5%"};
    private static final float[] rateValues = {-5.0f, -3.0f, -1.0f, 0.0f, 1.0f, 3.0f, 5.0f};

    public SubjectPriceHelper() {
    }

    /**
     * Commits the typed text. The raw text, not the parsed number, becomes the query symbol. For
     * example, with reference 100 and input 103, (103-100)/100*100 = 3, so the bar sits at 3%.
     */
    private void applyInputPrice() {
        if (priceInput.getText() == null) {
            return;
        }

        String rawText = priceInput.getText().toString();
        double targetPrice = TextFormatUtils.parseDoubleOrZero(rawText);

        priceBar.setLatestValue(underlyingValue > 0 ? (float) ((targetPrice - underlyingValue) / underlyingValue * 100.0f) : 0.0f);
        queryManager.symbol = rawText;
        queryManager.query();
        triggerCalcEvent();

        EventTracker2.logArgs("optionclac_click", new String[][]{{"para", "标的价格"}});
    }

    private void onPriceBarChanged() {
        // The user moved the bar, so the dialog is asked to refresh.
        dialog.requestRefresh();
    }

    @SensorsDataInstrumented
    private void onPriceInputClick(View view) {
        MethodInfo.onClickEventEnter(view, SubjectPriceHelper.class);
        // 点击整个区域也允许弹出键盘
        KeyEditText editText = priceInput;
        if (editText != null) {
            editText.requestFocus();
            editText.showKeyboard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Wraps setBean so that onBeanBound sees inBeanUpdate; finally clears the flag even if the
     * hook throws.
     */
    public void bindBean(OptionCalcPageBean bean) {
        inBeanUpdate = true;
        try {
            setBean(bean);
        } finally {
            inBeanUpdate = false;
        }
    }

    /**
     * Writes through subManager when one is set, and directly otherwise. In both cases the watcher
     * is suppressed, and finally resets the flag.
     */
    private void setPriceText(String text) {
        suppressWatcher = true;
        try {
            if (subManager != null) {
                subManager.setTextSilently(priceInput, text);
            } else {
                priceInput.setText(text);
            }
        } finally {
            suppressWatcher = false;
        }
    }

    @SensorsDataInstrumented
    private void onLatestClick(View view) {
        MethodInfo.onClickEventEnter(view, SubjectPriceHelper.class);
        triggerCalcEvent();

        EventTracker2.logArgs("optionclac_click", new String[][]{{"para", "标的价格"}});
        dialog.onRefreshComplete();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public void triggerCalcEvent() {
        // Sets the dialog-wide selected position to 2 before starting its click event; the expiry
        // helper uses 1.
        OptionCalcDialog.sSelectedPosition = 2;
        OptionCalcDialog.startClickEvent();
    }

    /**
     * Computes the price for a percentage move using BigDecimal from the float's decimal text. For
     * example, rate 3 gives ratio 1.03, and reference 100 gives 103.00, rounded half-up to two
     * places. Non-finite input returns an empty string.
     */
    private String formatPriceFromRate(float rate) {
        if (!Double.isFinite(underlyingValue) || !Float.isFinite(rate)) {
            return "";
        }
        BigDecimal ratio = BigDecimal.ONE.add(new BigDecimal(Float.toString(rate)).movePointLeft(2));
        BigDecimal newPrice = BigDecimal.valueOf(underlyingValue).multiply(ratio);
        return newPrice.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @Override
    protected void onBeanBound() {
        queryManager.strikeType = pageBean.getStrikePrice();
        if ((queryManager.hasInterceptor() || inBeanUpdate) && !TextUtils.isEmpty(queryManager.symbol)) {
            // 保留已输入的标的价格
        } else {
            queryManager.symbol = pageBean.getUnderlyingPrice();
        }

        underlyingValue = TextFormatUtils.parseDoubleOrZero((queryManager.hasInterceptor() || inBeanUpdate) ? pageBean.getUnderlyingPrice() : queryManager.symbol);
        // 可能为空值
        if (TextUtils.isEmpty(queryManager.symbol)) {
            // A null symbol becomes empty, so the field is never given null.
            queryManager.symbol = "";
        }

        setPriceText(queryManager.symbol);

        double targetPrice = TextFormatUtils.parseDoubleOrZero(queryManager.symbol);
        // The bar shows the kept price's offset only in those modes. Otherwise the symbol equals
        // the reference price, and the bar is reset to 0.
        priceBar.setLatestValue((queryManager.hasInterceptor() || inBeanUpdate) && underlyingValue > 0 ? (float) ((targetPrice - underlyingValue) / underlyingValue * 100.0f) : 0.0f);
    }

    @Override
    protected void initData() {
        // Clearing first lets a repeated call rebuild the same seven stops instead of appending
        // more; priceBar already exists because findViews ran first.
        splitBeans.clear();
        for (int i = 0; i < rateLabels.length; i++) {
            SplitBean bean = new SplitBean();
            bean.setText(rateLabels[i]);
            bean.setValue(rateValues[i]);
            splitBeans.add(bean);
        }
        priceBar.setIndexList(splitBeans);
        priceBar.setLatestValue(0.0f);
    }

    @Override
    protected void bindListeners() {
        priceInput.setCustomScroll(true);

        latestPriceView.setOnClickListener(this::onLatestClick);
        // 外层做标的价格点击，显示可输入状态
        rightContentBg.setOnClickListener(this::onPriceInputClick);
        priceBar.setUserValueChangeListener(this::onPriceBarChanged);
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only focused edits request a refresh; code writes and changes without focus are
                // ignored.
                if (suppressWatcher || !priceInput.hasFocus()) {
                    return;
                }
                dialog.requestRefresh();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        priceBar.setSplitCallback(new SplitBar.SplitCallback() {
            @Override
            public void onValueChanging(float percent) {
                // Live preview while dragging: the field shows the computed price, and no query
                // runs.
                suppressWatcher = true;
                try {
                    priceInput.setText(formatPriceFromRate(percent));
                } finally {
                    suppressWatcher = false;
                }
            }

            @Override
            public void onValueChanged(float percent) {
                // On release, the field text last set during the drag becomes the symbol and the
                // query runs.
                if (priceInput.getText() == null) {
                    return;
                }

                queryManager.symbol = priceInput.getText().toString();
                queryManager.query();
                triggerCalcEvent();

                EventTracker2.logArgs("optionclac_click", new String[][]{{"para", "标的价格"}});
            }

            @Override
            public String formatValue(float percent) {
                return formatPriceFromRate(percent);
            }
        });
        // subManager is attached only here, so setSubManager must be called before init.
        if (subManager != null) {
            // 注册小键盘绑定事件
            subManager.attachTo(priceInput);
        }
        // The dialog's keyboard backdrop follows keypad visibility, and hiding the keypad commits
        // the typed price. Nothing happens while the dialog or its backdrop is null.
        priceInput.setKeyboardCallback(new KeyEditText.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (dialog != null && dialog.keyboardBgView != null) {
                    dialog.keyboardBgView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    // 键盘隐藏，即收缩
                    if (!visible) {
                        // 组件隐藏=未编辑，就更新数据，否则是编辑选项的时候
                        applyInputPrice();
                    }
                }
            }
        });
    }

    @Override
    protected void findViews(View view) {
        rightContentBg = view.findViewById(R.id.v_qt_option_calc_subject_price_right_content_bg);
        latestPriceView = view.findViewById(R.id.tv_qt_option_calc_subject_price_latest);
        priceInput = view.findViewById(R.id.et_qt_option_calc_subject_price_text);
        priceBar = view.findViewById(R.id.sb_qt_option_calc_subject_price_bar);
    }

    /**
     * Resets to a fresh price: the symbol, the bean and the reference value all take it, and the
     * field shows it. The bar returns to 0% because target and reference now match. No query runs.
     */
    public void setUnderlyingPrice(String underlyingPrice) {
        queryManager.symbol = underlyingPrice;
        if (pageBean != null) {
            pageBean.setUnderlyingPrice(underlyingPrice);
        }
        underlyingValue = TextFormatUtils.parseDoubleOrZero(underlyingPrice);
        setPriceText(underlyingPrice);
        priceBar.setLatestValue(0.0f);
    }

    public KeyEditText getPriceInputView() {
        return priceInput;
    }

    public void hideKeyboardIfFocused() {
        if (priceInput != null && priceInput.hasFocus()) {
            priceInput.hideKeyboard();
        }
    }
}
