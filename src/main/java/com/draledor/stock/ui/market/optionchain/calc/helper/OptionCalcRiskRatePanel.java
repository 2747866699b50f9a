/*
 * Manages the risk-free rate input, where a KeyEditText and a SplitBar slider both drive
 * queryManager.volatility as a percent string with two decimals, clamped to [0, maxRate]. maxRate
 * is derived from the latest rate in pageBean (a fraction multiplied by 100) as max(6, ceil(latest
 * × 3)). The slider's six tick labels are rebuilt whenever maxRate changes. Releasing the slider
 * or hiding the keyboard submits the value and sets userEdited, so later bean refreshes keep the
 * user's value, clamped to the new range, instead of overwriting it. The "latest" button restores
 * the bean's value; resetRiskRate drops pageBean and falls back to 0.4.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcDialog;
import com.draledor.stock.ui.market.optionchain.calc.bean.SplitBean;
import com.draledor.stock.ui.market.optionchain.calc.widget.KeyEditText;
import com.draledor.stock.ui.market.optionchain.calc.widget.SplitBar;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 无风险利率面板控制器。
 *
 * <p>负责无风险利率输入、范围限制、最新值重置等功能。</p>
 */
public class OptionCalcRiskRatePanel extends BaseCalcHelper {

    private static final String TAG = SubjectPriceHelper.class.getSimpleName();

    private View rateContentBg;
    private TextView latestRateView;
    private KeyEditText rateEditText;
    private SplitBar rateSplitBar;
    /**
     * Reused list: rebuildSplitBeans clears it and refills it with six beans before passing it to
     * the slider.
     */
    private List<SplitBean> splitBeans = new ArrayList<>();
    /** 期权无风险利率的最新值 */
    private float latestRate = 0;
    /** 无风险利率最大范围：max(6, ceil(最新值*3)) */
    private float maxRate = 6;
    /** 用户是否手动编辑过利率输入 */
    private boolean userEdited = false;

    /**
     * 刷新无风险利率最新值并保留用户已编辑的值。
     */
    @Override
    protected void onBeanBound() {
        super.onBeanBound();
        // Captured before refreshRiskFreeRate, which overwrites queryManager.volatility with the
        // latest rate; without this the user's edit would be lost.
        String lastRate = queryManager.volatility;
        refreshRiskFreeRate();
        // 用户编辑过：将编辑值限制在新范围内
        if (userEdited && !TextUtils.isEmpty(lastRate)) {
            float inputVal = TextFormatUtils.parseFloatOrZero(lastRate);
            // For example, a user value of 8 with a new latest rate of 1 gives maxRate = max(6,
            // ceil(3)) = 6, so 8 becomes 6. With a latest rate of 3, maxRate is 9 and 8 is kept.
            // No query is issued here.
            inputVal = Math.max(0, Math.min(maxRate, inputVal));
            queryManager.volatility = AmountFormatter.formatAmount(String.valueOf(inputVal), 2);
            rateEditText.setText(queryManager.volatility);
            rateSplitBar.setLatestValue(inputVal);
        } else {
            // 未编辑：直接显示最新值
            rateEditText.setText(queryManager.volatility);
        }
    }

    /**
     * 初始化无风险利率滑块数据。
     */
    @Override
    protected void initData() {
        rebuildSplitBeans();
    }

    /**
     * 绑定所有交互事件监听器。
     */
    @Override
    protected void bindListeners() {
        rateEditText.setCustomScroll(true);
        latestRateView.setOnClickListener(this::onRateLatestClick);
        // Dragging only updates the text; releasing the slider calls submitRate, which stores the
        // value and queries.
        rateSplitBar.setSplitCallback(new SplitBar.SplitCallback() {
            @Override
            public void onValueChanging(float value) {
                rateEditText.setText(
                        AmountFormatter.formatAmount(String.valueOf(value), 2));
            }

            @Override
            public void onValueChanged(float value) {
                submitRate();
            }

            @Override
            public String formatValue(float value) {
                return String.format("%s%s",
                        AmountFormatter.formatAmount(String.valueOf(value), 2), "%");
            }
        });
        if (subManager != null) {
            subManager.attachTo(rateEditText);
        }
        // 实时限制输入范围 [0, maxRate]
        rateEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only out-of-range values are rewritten; unparseable text counts as 0 and is left
                // alone. The setText call re-enters this method, but the fixed value is in range,
                // so it does not loop. For example, typing 7 with maxRate 6 becomes 6.00 with the
                // cursor at the end.
                float inputVal = TextFormatUtils.parseFloatOrZero(s);
                if (inputVal < 0 || inputVal > maxRate) {
                    inputVal = Math.max(0, Math.min(maxRate, inputVal));
                    String fixed = AmountFormatter.formatAmount(String.valueOf(inputVal), 2);
                    if (!TextUtils.equals(fixed, s)) {
                        rateEditText.setText(fixed);
                        rateEditText.setSelection(fixed.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rateContentBg.setOnClickListener(this::onRateEditClick);
        rateEditText.setKeyboardCallback(new KeyEditText.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Clamping and submitting on keyboard hide happen only when the dialog and its
                // keyboardBgView exist. This path queries every time the keyboard closes, even if
                // the value did not change.
                if (dialog != null && dialog.keyboardBgView != null) {
                    dialog.keyboardBgView.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if (!visible) {
                        // 键盘收起后：夹紧利率值并更新存储和滑块
                        clampRateInput();
                    }
                }
            }
        });
    }

    /**
     * 查找并缓存所有子视图引用。
     */
    @Override
    protected void findViews(View view) {
        rateContentBg = view.findViewById(R.id.v_qt_option_calc_no_risk_rate_right_content_bg);
        latestRateView = view.findViewById(R.id.tv_qt_option_calc_no_risk_rate_latest);
        rateEditText = view.findViewById(R.id.et_qt_option_calc_no_risk_rate_value);
        rateSplitBar = view.findViewById(R.id.sb_qt_option_calc_no_risk_rate_bar);
    }

    // ========== 无风险利率刷新 ==========

    /**
     * 从后台数据刷新无风险利率最新值（乘100后保留2位小数）。
     *
     * <p>并据此重算最大范围 max(6, ceil(最新值*3))。</p>
     */
    private void refreshRiskFreeRate() {
        String latestStr;
        // For example, a bean rate of 0.045 becomes 4.5 percent and maxRate = max(6, ceil(13.5)) =
        // 14. A missing rate falls back to 0.4, which gives max(6, ceil(1.2)) = 6.
        if (pageBean != null && !TextUtils.isEmpty(pageBean.getRiskFreeRate())) {
            float rawVal = TextFormatUtils.parseFloatOrZero(pageBean.getRiskFreeRate());
            float percentVal = rawVal * 100f;
            latestStr = AmountFormatter.formatAmount(String.valueOf(percentVal), 2);
        } else {
            latestStr = AmountFormatter.formatAmount(String.valueOf(0.4f), 2);
        }
        queryManager.volatility = latestStr;
        float currentVal = TextFormatUtils.parseFloatOrZero(queryManager.volatility);
        latestRate = currentVal;
        // maxRate = max(6, ceil(latestRate * 3))
        float rawMax = currentVal * 3f;
        maxRate = Math.max(6, (float) Math.ceil(rawMax));
        // The ticks must be rebuilt after maxRate changes so the labels match the new range.
        rebuildSplitBeans();
        rateSplitBar.setLatestValue(latestRate);
    }

    /**
     * 重置无风险利率为默认值（0.4%）。
     */
    public void resetRiskRate() {
        // Clearing pageBean makes later refreshRiskFreeRate calls fall back to 0.4 until a bean is
        // bound again. This method does not query.
        pageBean = null;
        userEdited = false;
        float defaultRate = 0.4f;
        queryManager.volatility = AmountFormatter.formatAmount(String.valueOf(defaultRate), 2);
        latestRate = defaultRate;
        float rawMax = defaultRate * 3f;
        maxRate = Math.max(6, (float) Math.ceil(rawMax));
        rebuildSplitBeans();
        rateEditText.setText(queryManager.volatility);
        rateSplitBar.setLatestValue(latestRate);
    }

    // ========== 内部辅助方法 ==========

    /**
     * 提交输入框中的利率并发起查询。
     */
    private void submitRate() {
        if (rateEditText.getText() == null) {
            return;
        }
        // Marking the value as edited makes the next onBeanBound keep it, clamped, instead of
        // replacing it with the latest rate.
        userEdited = true;
        queryManager.volatility = rateEditText.getText()
                .toString();
        queryManager.query();
        // 上报点击事件
        trackCalcClick();

        // 上报期权计算点击 无风险利率
        EventTracker2.logArgs("optionclac_click",
                new String[][]{{"para", "无风险利率"}});
    }

    /**
     * 重置利率为最新值
     */
    private void onRateLatestClick(View view) {
        // Clearing userEdited lets later bean refreshes update the displayed rate again.
        userEdited = false;
        refreshRiskFreeRate();
        rateEditText.setText(queryManager.volatility);
        rateSplitBar.setLatestValue(latestRate);
        queryManager.query();
        // 上报点击事件
        trackCalcClick();
    }

    /**
     * 键盘收起后夹紧利率输入值。
     */
    private void clampRateInput() {
        if (rateEditText.getText() == null) {
            return;
        }
        String currentStr = rateEditText.getText()
                .toString();
        float inputVal = TextFormatUtils.parseFloatOrZero(currentStr);
        // The same [0, maxRate] clamp as the text watcher, but applied to any text, including
        // unparseable text, which becomes 0.00.
        inputVal = Math.max(0, Math.min(maxRate, inputVal));
        String fixedStr = AmountFormatter.formatAmount(String.valueOf(inputVal), 2);
        rateEditText.setText(fixedStr);
        rateSplitBar.setLatestValue(inputVal);
        userEdited = true;
        queryManager.volatility = fixedStr;
        queryManager.query();
        // 上报点击事件
        trackCalcClick();

        // 上报期权计算点击 无风险利率
        EventTracker2.logArgs("optionclac_click",
                new String[][]{{"para", "无风险利率"}});
    }

    /**
     * 根据 maxRate 重建滑块的6个刻度标签（0%~maxRate%）。
     */
    private void rebuildSplitBeans() {
        splitBeans.clear();
        for (int i = 0; i <= 5; i++) {
            // For example, with maxRate 6 the values are 0, 1.2, 2.4, 3.6, 4.8 and 6, and the
            // labels are 0%, 2%, 3%, 4%, 5% and 6%, because interior values are rounded up.
            float val = (float) i * maxRate / 5f;
            SplitBean bean = new SplitBean();
            bean.setValue(val);
            boolean isEndpoint = (i == 0 || i == 5);
            bean.setText(formatRate(val, isEndpoint));
            splitBeans.add(bean);
        }
        rateSplitBar.setIndexList(splitBeans);
    }

    /**
     * 格式化利率文本（不保留小数）：端点值原样，中间值向上取整。
     */
    private String formatRate(float value, boolean isEndpoint) {
        // Interior labels can therefore show a higher number than the tick's actual value, while
        // the endpoints are formatted as they are.
        float displayVal = isEndpoint ? value : (float) Math.ceil(value);
        return AmountFormatter.formatAmount(String.valueOf(displayVal), 0) + "%";
    }

    /**
     * 点击利率输入框：获取焦点并弹出键盘。
     */
    private void onRateEditClick(View view) {
        if (rateEditText != null) {
            rateEditText.requestFocus();
            rateEditText.showKeyboard();
        }
    }

    /**
     * 记录点击位置并上报点击事件
     */
    private void trackCalcClick() {
        // Position 4 tags the risk-rate area for startClickEvent; the pricing panel's benchmark
        // area uses 5.
        OptionCalcDialog.sSelectedPosition = 4;
        OptionCalcDialog.startClickEvent();
    }

    // ========== 外部访问 ==========

    /**
     * 获取利率输入框组件。
     */
    public KeyEditText getRateEditText() {
        return rateEditText;
    }

    /**
     * 输入框有焦点时收起键盘。
     */
    public void hideRateKeyboard() {
        if (rateEditText == null) {
            return;
        }
        // Hiding the keyboard here triggers the keyboard callback, which clamps, submits and
        // queries when the dialog's keyboard background exists.
        if (rateEditText.hasFocus()) {
            rateEditText.hideKeyboard();
        }
    }
}
