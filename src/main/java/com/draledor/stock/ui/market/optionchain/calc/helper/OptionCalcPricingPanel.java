/*
 * Drives the pricing section of the option calculator dialog. Three model tabs (BAW, CRR, BS) and
 * four price-benchmark tabs write their choice into the shared queryManager fields queryStatus,
 * queryMode and queryFilter. Clicks then call queryManager.query(). Results come back through
 * pageBean into bindData, which shows the theoretical price, its comparison percentage, intrinsic
 * and time value, and five Greeks, formatted differently when queryManager.hasInterceptor() is
 * true. Click handlers also record static selection state on OptionCalcDialog and report tracking
 * events. initData either restores earlier selections from queryManager or applies BAW and LAST
 * defaults without querying.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.hs.kmp.baselib.utils.HSDataFormatKt;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.market.optionchain.calc.OptionCalcDialog;
import com.draledor.stock.ui.market.optionchain.calc.manager.OptionCalcSensorManager;
import com.draledor.stock.ui.market.optionchain.helper.AmountFormatter;
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking;

/**
 * 理论估值计算面板控制器。
 *
 * <p>负责期权理论定价模型切换（BAW/CRR/BS）、价格类型基准切换、
 * 风险指标展示等定价计算相关功能。</p>
 */
public class OptionCalcPricingPanel extends BaseCalcHelper {

    /** 基准变更回调 */
    public interface OptionCalcBenchmarkListener {
        void onBenchmarkChange();
    }

    private ImageView expandIcon;
    private Group valueGroup;
    private TextView theoreticalPriceView;
    private TextView theoreticalCompareView;
    private TextView innerValueView;
    private TextView timeValueView;
    private TextView deltaView;
    private TextView gammaView;
    private TextView vegaView;
    private TextView thetaView;
    private TextView rhoView;
    private CustomTextView bawModelView;
    private CustomTextView crrModelView;
    private CustomTextView bsModelView;
    /**
     * Filled in findViews in the order BAW, CRR, BS; updateModelSelection walks this array to
     * highlight exactly one tab.
     */
    private TextView[] modelViews = new TextView[3];
    private CustomTextView bidView;
    private CustomTextView askView;
    private CustomTextView lastView;
    private CustomTextView midView;
    /**
     * Parallel to benchmarkTypes: the view at index i selects the type at index i. The order BID,
     * ASK, LAST, MID also matches the sPositionKey values "1" to "4" set by the click handlers.
     */
    private CustomTextView[] benchmarkViews = new CustomTextView[4];
    private String[] benchmarkTypes = new String[]{"BID", "ASK", "LAST", "MID"};
    /**
     * Both colors are resolved once when the panel is constructed and are shared by the model and
     * benchmark tabs.
     */
    private int selectedColor = ResourceUtils.getColor(R.color.c_text_orange);
    private int normalColor = ResourceUtils.getColor(R.color.hs_text_second);
    private OptionCalcBenchmarkListener benchmarkListener;

    public void setBenchmarkListener(OptionCalcBenchmarkListener benchmarkListener) {
        this.benchmarkListener = benchmarkListener;
    }

    /**
     * 从 PageBean 取数据刷新 UI。
     */
    @Override
    protected void onBeanBound() {
        // Forwards the nine pageBean getters to bindData in its parameter order, so a reordered
        // signature would silently swap displayed fields.
        bindData(pageBean.getPrice(), pageBean.getCompareCurrentPrice(),
                pageBean.getIntrinsicValue(), pageBean.getTimeValue(),
                pageBean.getDelta(), pageBean.getGamma(), pageBean.getVega(),
                pageBean.getTheta(), pageBean.getRho());
    }

    /**
     * 初始化定价面板默认状态。
     *
     * <p>恢复之前保存的模型和基准选择状态；如果没有保存状态则默认选中 BAW 和 LAST。</p>
     */
    @Override
    protected void initData() {
        // 恢复之前保存的模型和基准选择
        if (!TextUtils.isEmpty(queryManager.queryStatus)) {
            // A non-empty queryStatus means a model was chosen before. The decode below mirrors
            // the click handlers' encoding: status "2" gives BS, status "1" with mode "2" gives
            // CRR, and anything else gives BAW.
            View targetModel;
            if ("2".equals(queryManager.queryStatus)) {
                targetModel = bsModelView;
            } else if ("2".equals(queryManager.queryMode)) {
                targetModel = crrModelView;
            } else {
                targetModel = bawModelView;
            }
            // autoQuery is false because restoring state only repaints the tabs and must not fire
            // a new query.
            updateModelSelection((TextView) targetModel, false);
            // 恢复基准选择 selected状态
            for (int i = 0; i < benchmarkTypes.length; i++) {
                // If queryFilter matches no type, every benchmark tab stays unhighlighted and
                // queryFilter is left unchanged.
                if (benchmarkTypes[i].equals(queryManager.queryFilter)) {
                    refreshBenchmark(benchmarkViews[i]);
                }
            }
        } else {
            // 首次进入，默认选中 BAW 模型 和 最新价格
            updateModelSelection(bawModelView, false);
            // Through updateBenchmarkSelection this also sets queryFilter to "LAST". The "1"/"1"
            // pair below is the same encoding onBawModelClick writes, so a later initData restores
            // BAW.
            refreshBenchmark(lastView);
            queryManager.queryStatus = "1";
            queryManager.queryMode = "1";
        }
    }

    /**
     * 绑定所有交互事件监听器。
     */
    @Override
    protected void bindListeners() {
        // Each handler updates queryManager state before querying, so these views must already
        // have been found by findViews.
        expandIcon.setOnClickListener(this::onExpandClick);
        bawModelView.setOnClickListener(this::onBawModelClick);
        crrModelView.setOnClickListener(this::onCrrModelClick);
        bsModelView.setOnClickListener(this::onBsModelClick);
        bidView.setOnClickListener(this::onBidClick);
        askView.setOnClickListener(this::onAskClick);
        lastView.setOnClickListener(this::onLastClick);
        midView.setOnClickListener(this::onMidClick);
    }

    /**
     * 查找并缓存所有子视图引用。
     *
     * <p>同时根据语言动态调整模型 Tab 的内边距。</p>
     */
    @Override
    protected void findViews(View view) {
        valueGroup = view.findViewById(R.id.group_qt_option_calc_value);
        bawModelView = view.findViewById(R.id.tv_qt_option_calc_price_model_item_1);
        crrModelView = view.findViewById(R.id.tv_qt_option_calc_price_model_item_2);
        bsModelView = view.findViewById(R.id.tv_qt_option_calc_price_model_item_3);
        bidView = view.findViewById(R.id.tv_qt_option_calc_bid);
        askView = view.findViewById(R.id.tv_qt_option_calc_ask);
        lastView = view.findViewById(R.id.tv_qt_option_calc_last);
        midView = view.findViewById(R.id.tv_qt_option_calc_mid);
        // Chinese UI languages get 12dp horizontal padding on the model tabs and others get 23dp;
        // vertical padding is 6dp top and 5dp bottom in both cases.
        if (LanguageUtils.isSimplifiedChineseSelected() || LanguageUtils.isTraditionalChineseSelected()) {
            bawModelView.setPadding(
                    UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(6),
                    UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(5));
            crrModelView.setPadding(
                    UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(6),
                    UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(5));
            bsModelView.setPadding(
                    UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(6),
                    UiUtil.dipToPxInt(12), UiUtil.dipToPxInt(5));
        } else {
            bawModelView.setPadding(
                    UiUtil.dipToPxInt(23), UiUtil.dipToPxInt(6),
                    UiUtil.dipToPxInt(23), UiUtil.dipToPxInt(5));
            crrModelView.setPadding(
                    UiUtil.dipToPxInt(23), UiUtil.dipToPxInt(6),
                    UiUtil.dipToPxInt(23), UiUtil.dipToPxInt(5));
            bsModelView.setPadding(
                    UiUtil.dipToPxInt(23), UiUtil.dipToPxInt(6),
                    UiUtil.dipToPxInt(23), UiUtil.dipToPxInt(5));
        }
        // The arrays are filled only here; initData and both selection methods depend on them
        // being populated first.
        modelViews[0] = bawModelView;
        modelViews[1] = crrModelView;
        modelViews[2] = bsModelView;
        benchmarkViews[0] = bidView;
        benchmarkViews[1] = askView;
        benchmarkViews[2] = lastView;
        benchmarkViews[3] = midView;
        expandIcon = view.findViewById(R.id.iv_qt_option_calc_theory_price_expand);
        theoreticalPriceView = view.findViewById(R.id.tv_qt_option_calc_theory_price_value);
        theoreticalCompareView = view.findViewById(R.id.tv_qt_option_calc_theory_price_compare_value);
        innerValueView = view.findViewById(R.id.tv_qt_option_calc_inner_v_value);
        timeValueView = view.findViewById(R.id.tv_qt_option_calc_time_v_value);
        deltaView = view.findViewById(R.id.tv_qt_option_calc_risk_index_delta);
        gammaView = view.findViewById(R.id.tv_qt_option_calc_risk_index_gamma);
        vegaView = view.findViewById(R.id.tv_qt_option_calc_risk_index_vega);
        thetaView = view.findViewById(R.id.tv_qt_option_calc_risk_index_theta);
        rhoView = view.findViewById(R.id.tv_qt_option_calc_risk_index_rho);
    }

    // ========== 模型选择与基准切换 ==========

    /**
     * 更新定价模型选中状态，按需发起查询。
     */
    private void updateModelSelection(TextView selectedView, boolean autoQuery) {
        // Null entries are skipped. A selectedView that is not in the array leaves every tab in
        // the normal style.
        for (int i = 0, size = modelViews.length; i < size; i++) {
            TextView modelView = modelViews[i];
            if (modelView == null) {
                continue;
            }
            if (modelView == selectedView) {
                modelView.setTextColor(selectedColor);
                modelView.getPaint().setFakeBoldText(true);
                modelView.setSelected(true);
            } else {
                modelView.setTextColor(normalColor);
                modelView.getPaint().setFakeBoldText(false);
                modelView.setSelected(false);
            }
        }
        // 仅在需要时发起查询
        if (autoQuery) {
            // query() reads the queryStatus and queryMode the caller set beforehand; each model
            // click handler assigns them before calling this method.
            queryManager.query();
        }
    }

    /**
     * 更新价格基准类型选中状态，按需发起查询。
     */
    private void updateBenchmarkSelection(CustomTextView targetBench, boolean autoQuery) {
        for (int i = 0, size = benchmarkViews.length; i < size; i++) {
            CustomTextView benchView = benchmarkViews[i];
            if (benchView == null) {
                continue;
            }
            // Views are compared by identity, not equality. If targetBench is not in the array,
            // queryFilter keeps its previous value.
            if (benchView == targetBench) {
                benchView.setTextColor(selectedColor);
                benchView.getPaint().setFakeBoldText(true);
                benchView.setSelected(true);
                // For example, lastView sits at index 2, so selecting it stores "LAST".
                queryManager.queryFilter = benchmarkTypes[i % benchmarkTypes.length];
            } else {
                benchView.setTextColor(normalColor);
                benchView.getPaint().setFakeBoldText(false);
                benchView.setSelected(false);
            }
        }
        if (!autoQuery) {
            return;
        }
        queryManager.query();
    }

    /**
     * 处理基准点击事件。
     */
    private void onBenchmarkSelected(CustomTextView target) {
        // Resolves only the tracking label. Any target other than bid, ask or last is reported as
        // mid.
        int nameRes;
        if (target == bidView) {
            nameRes = R.string.qt_option_calc_bid;
        } else if (target == askView) {
            nameRes = R.string.qt_option_calc_ask;
        } else if (target == lastView) {
            nameRes = R.string.qt_option_calc_last_2;
        } else {
            nameRes = R.string.qt_option_calc_mid;
        }
        trackCalcEvent("Calculator_Benchmark_Click", "Benchmark_Type", nameRes);

        // The listener runs before updateBenchmarkSelection, so at that moment
        // queryManager.queryFilter still holds the previous benchmark.
        if (benchmarkListener != null) {
            benchmarkListener.onBenchmarkChange();
        }
        updateBenchmarkSelection(target, true);
        OptionCalcSensorManager.reportDetailClick();
        // Position 5 tags the benchmark area for startClickEvent; the risk-rate panel uses 4.
        OptionCalcDialog.sSelectedPosition = 5;
        OptionCalcDialog.startClickEvent();
    }

    /**
     * Highlights a tab and sets queryFilter without issuing a query; used for restoring and
     * defaulting state.
     */
    private void refreshBenchmark(CustomTextView benchView) {
        updateBenchmarkSelection(benchView, false);
    }

    // ========== 数据绑定 ==========

    /**
     * 绑定定价计算结果到面板。
     *
     * @param price              理论价格
     * @param compareCurrentPrice 与最新价偏差
     * @param innerValue         内在价值
     * @param timeValue          时间价值
     * @param delta              希腊字母 Delta
     * @param gamma              希腊字母 Gamma
     * @param vega               希腊字母 Vega
     * @param theta              希腊字母 Theta
     * @param rho                希腊字母 Rho
     */
    public void bindData(String price, String compareCurrentPrice,
                         String innerValue, String timeValue,
                         String delta, String gamma, String vega,
                         String theta, String rho) {
        // The price section is always bound before the Greeks, and both read
        // queryManager.hasInterceptor() to choose their formatting.
        updateTheoreticalPrice(price, compareCurrentPrice, innerValue, timeValue);
        updateRiskIndexes(delta, gamma, vega, theta, rho);
    }

    // ========== 各模型点击（自动查询） ==========

    /** BAW 模型点击 */
    private void onBawModelClick(View view) {
        trackCalcEvent("Calculator_Pricing_Model_Click", "Model_Type", R.string.qt_option_calc_baw);
        // The query fields must be written before updateModelSelection, because that call fires
        // the query immediately.
        queryManager.queryStatus = "1";
        queryManager.queryMode = "1";
        updateModelSelection(bawModelView, true);
        // 记录状态
        OptionCalcDialog.sSelectedTab = 1;
        OptionCalcDialog.sTabKey = "1";
    }

    /** CRR 模型点击 */
    private void onCrrModelClick(View view) {
        trackCalcEvent("Calculator_Pricing_Model_Click", "Model_Type", R.string.qt_option_calc_crr);
        queryManager.queryStatus = "1";
        queryManager.queryMode = "2";
        updateModelSelection(crrModelView, true);
        // 记录状态
        OptionCalcDialog.sSelectedTab = 2;
        OptionCalcDialog.sTabKey = "2";
    }

    /** BS 模型点击 */
    private void onBsModelClick(View view) {
        trackCalcEvent("Calculator_Pricing_Model_Click", "Model_Type", R.string.qt_option_calc_bs);
        // initData recognises BS from queryStatus "2" alone, so the empty queryMode is never
        // consulted when restoring.
        queryManager.queryStatus = "2";
        // bs mode为空
        queryManager.queryMode = "";
        updateModelSelection(bsModelView, true);
        // 记录状态
        OptionCalcDialog.sSelectedTab = 3;
        OptionCalcDialog.sTabKey = "3";
    }

    // ========== 各基准点击（自动查询） ==========

    /** Bid点击 */
    private void onBidClick(View view) {
        // 买价
        OptionCalcDialog.sPositionKey = "1";
        // sPositionKey is assigned first so it is already in place when onBenchmarkSelected
        // reaches OptionCalcDialog.startClickEvent().
        onBenchmarkSelected(bidView);
    }

    /** Ask点击 */
    private void onAskClick(View view) {
        // 卖价
        OptionCalcDialog.sPositionKey = "2";
        onBenchmarkSelected(askView);
    }

    /** Last点击 */
    private void onLastClick(View view) {
        // 最新价
        OptionCalcDialog.sPositionKey = "3";
        onBenchmarkSelected(lastView);
    }

    /** Mid点击 */
    private void onMidClick(View view) {
        // 中间价
        OptionCalcDialog.sPositionKey = "4";
        onBenchmarkSelected(midView);
    }

    // ========== 理论估值展开/收起 ==========

    /**
     * 展开/收起理论估值详情区域。
     */
    private void onExpandClick(View view) {
        // Returns before touching expandIcon when the group was not found.
        if (valueGroup == null) {
            return;
        }
        // Only VISIBLE counts as expanded; GONE or INVISIBLE both switch to VISIBLE with the up
        // icon.
        if (valueGroup.getVisibility() == View.VISIBLE) {
            valueGroup.setVisibility(View.GONE);
            expandIcon.setImageResource(R.drawable.icon_qt_option_calc_down);
        } else {
            valueGroup.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(R.drawable.icon_qt_option_calc_up);
        }
    }

    // ========== 数据格式化与刷新 ==========

    private void updateTheoreticalPrice(String price, String compareCurrentPrice,
                                        String innerValue, String timeValue) {
        // 理论估值，非法值显示--
        theoreticalPriceView.setText(formatPrice(price));
        // With an interceptor, values are cut to two decimals and invalid ones show "--". This
        // branch never calls setTextSize, so the views keep whatever size the last non-interceptor
        // bind applied.
        if (queryManager.hasInterceptor()) {
            String displayCompare = formatValue(compareCurrentPrice, 2);
            // 与最新价相比 后加"%"
            if (!"--".equals(displayCompare)) {
                // This parse cannot throw, because formatValue only returns something other than
                // "--" after the same string parsed as a finite double. Only values above zero get
                // a "+" prefix.
                boolean isPositive = Double.parseDouble(compareCurrentPrice) > 0;
                displayCompare = (isPositive ? "+" : "") + displayCompare + "%";
            }
            theoreticalCompareView.setText(displayCompare);
            // 与最新价相比 颜色
            String colorValue = "--".equals(displayCompare) ? displayCompare : compareCurrentPrice;
            // A "--" comparison uses normalColor. Otherwise ColorUtils2 picks the color from the
            // raw compareCurrentPrice, not from the formatted text.
            int textColor = "--".equals(displayCompare) ? normalColor
                    : ColorUtils2.getTextColor(theoreticalCompareView.getContext(), colorValue);
            theoreticalCompareView.setTextColor(textColor);
            // 内在价值
            innerValueView.setText(formatValue(innerValue, 2));
            // 时间价值
            timeValueView.setText(formatValue(timeValue, 2));
        } else {
            // An unparseable comparison counts as 0 for the sign test, so it never gets a "+"
            // prefix.
            String formatted = TextFormatUtils.formatGroupedTwoDecimalsString(compareCurrentPrice);
            float compareValue = TextFormatUtils.parseFloatOrZero(compareCurrentPrice);
            boolean isPositive = compareValue > 0;
            String displayValue = (isPositive ? "+" + formatted : formatted) + "%";
            // The threshold is on the full displayed string including the sign and "%". For
            // example, "+12345.67%" has 10 characters and drops both views to 16sp, while
            // "+12.34%" has 7 and keeps 24sp.
            if (displayValue.length() > 9) {
                theoreticalCompareView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                theoreticalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            } else {
                theoreticalCompareView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
                theoreticalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            }
            // 与最新价相比 颜色
            theoreticalCompareView.setTextColor(
                    ColorUtils2.getTextColor(theoreticalCompareView.getContext(), compareCurrentPrice));
            // 与最新价相比 后加"%"
            theoreticalCompareView.setText(displayValue);
            // Intrinsic and time value pass through unformatted here, with only orDoubleDash
            // applied.
            innerValueView.setText(TextFormatUtils.orDoubleDash(innerValue));
            timeValueView.setText(TextFormatUtils.orDoubleDash(timeValue));
        }
    }

    private void updateRiskIndexes(String delta, String gamma, String vega,
                                   String theta, String rho) {
        // Greeks are formatted to three decimals, with "--" for non-numeric or non-finite input,
        // only in the interceptor case; otherwise the raw strings go straight to orDoubleDash.
        if (queryManager.hasInterceptor()) {
            delta = formatValue(delta, 3);
            gamma = formatValue(gamma, 3);
            vega = formatValue(vega, 3);
            theta = formatValue(theta, 3);
            rho = formatValue(rho, 3);
        }

        deltaView.setText(TextFormatUtils.orDoubleDash(delta));
        gammaView.setText(TextFormatUtils.orDoubleDash(gamma));
        vegaView.setText(TextFormatUtils.orDoubleDash(vega));
        thetaView.setText(TextFormatUtils.orDoubleDash(theta));
        rhoView.setText(TextFormatUtils.orDoubleDash(rho));
    }

    /**
     * 按 decimals 位格式化数值。非法值显示 "--"。
     */
    private String formatValue(String raw, int decimals) {
        // Double.parseDouble throws on null or non-numeric text and accepts "NaN" and "Infinity",
        // which the isFinite check then rejects. The raw string, not the parsed double, is what
        // gets passed to AmountFormatter.
        try {
            double value = Double.parseDouble(raw);
            if (!Double.isFinite(value)) {
                return "--";
            }
            return AmountFormatter.formatAmount(raw, decimals);
        } catch (Exception ignored) {
            return "--";
        }
    }

    /**
     * 格式化价格（2 位小数）。非法值显示 "--"。
     */
    static String formatPrice(String raw) {
        // Static with package visibility. It uses the same validity gate as formatValue, then
        // passes the raw string through truncateDecimals with 2 followed by ensureTwoDecimals.
        try {
            double value = Double.parseDouble(raw);
            if (!Double.isFinite(value)) {
                return "--";
            }
            raw = HSDataFormatKt.truncateDecimals(raw, 2);
            return HSDataFormatKt.ensureTwoDecimals(raw);
        } catch (Exception ignored) {
            return "--";
        }
    }

    /** 上报计算器埋点事件 */
    private void trackCalcEvent(String type, String key, int langRes) {
        // Tracking is skipped silently when the dialog is absent or detached. The label is
        // resolved from the string resource through OptionChainEventTracking.chinese.
        if (dialog == null || dialog.getContext() == null) {
            return;
        }
        OptionCalcSensorManager.calculatorEvent(type, dialog.getStockInfo(), key,
                OptionChainEventTracking.chinese(dialog.requireContext(), langRes));
    }
}
