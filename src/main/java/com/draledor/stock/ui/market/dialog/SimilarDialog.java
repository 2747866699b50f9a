/*
 * Bottom dialog for picking three options (analysis range, analysis cycle and forecast cycle) that
 * are kept in the default PreferenceStore. initView reads the stock from the arguments, loads the
 * saved values (defaults "1", "30", "20"), adjusts the range for the stock's market, checks the
 * matching radio buttons, labels the stock-type button, fills the summary, then binds listeners.
 * Any group change refreshes the summary. Confirm saves each checked button's tag, dismisses and
 * calls the CloseCallback; reset re-checks the defaults without saving; close only dismisses.
 */
package com.draledor.stock.ui.market.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordevo.common.utils.PreferenceStore;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.dialog.BaseBottomDialog;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.click.SingleClickListener;

public class SimilarDialog extends BaseBottomDialog {

    private RadioGroup analysisRangeGroup;
    private RadioGroup analysisCycleGroup;
    private RadioGroup forecastCycleGroup;
    private RadioButton stockTypeButton;
    private TextView conditionText;
    private View closeButton;
    private TextView confirmButton;
    private TextView resetButton;
    private RadioGroup.OnCheckedChangeListener checkedChangeListener;
    private CloseCallback closeCallback;
    private StockBaseInfo stockBaseInfo;
    private View rootView;

    /**
     * Keeps "0" as stored; any other value becomes the code of the stock's market category, e.g.
     * "2" for a category 10000 stock becomes "1", while an unknown category keeps the stored
     * value.
     */
    private String normalizeRange(String range) {
        if (TextUtils.equals(range, "0"))
            return range;
        int marketCategory = StockCodeUtils.marketCategory(stockBaseInfo.dataType);
        if (marketCategory == 10000) {
            return "1";
        } else if (marketCategory == 20000) {
            return "2";
        } else if (marketCategory == 30000) {
            return "3";
        }
        return range;
    }

    /**
     * Category 10000 gives the HK label, 20000 the US label and 30000 the HS label; any other
     * category falls back to the HK label.
     */
    private String stockTypeLabel() {
        int marketCategory = StockCodeUtils.marketCategory(stockBaseInfo.dataType);
        if (marketCategory == 10000)
            return ResourceUtils.getStringById(R.string.market_stock_hk);
        else if (marketCategory == 20000)
            return ResourceUtils.getStringById(R.string.market_stock_us);

        else if (marketCategory == 30000)
            return ResourceUtils.getStringById(R.string.market_stock_hs);
        else {
            return ResourceUtils.getStringById(R.string.market_stock_hk);
        }
    }

    /**
     * Maps a saved cycle to its button id; a blank or unlisted value such as "90" selects
     * analysis_30.
     */
    private int resolveAnalysisCycleId(String range) {
        if (TextFormatUtils.isBlank(range)) {
            return ViewIds.analysis_30;
        }
        switch (range) {
            case "30":
                return ViewIds.analysis_30;
            case "60":
                return ViewIds.analysis_60;
            case "120":
                return ViewIds.analysis_120;
            default:
                return ViewIds.analysis_30;

        }
    }

    /**
     * Only "0" selects industry_stock; blank and every other value select stock_type.
     */
    private int resolveStockTypeId(String range) {
        if (TextFormatUtils.isBlank(range)) {
            return ViewIds.stock_type;
        }
        switch (range) {
            case "0":
                return ViewIds.industry_stock;
            default:
                return ViewIds.stock_type;

        }
    }

    /**
     * "20" and "60" map to their buttons; a blank or any other value selects forecast_20.
     */
    private int resolveForecastCycleId(String range) {
        if (TextFormatUtils.isBlank(range)) {
            return ViewIds.forecast_20;
        }
        switch (range) {
            case "20":
                return ViewIds.forecast_20;
            case "60":
                return ViewIds.forecast_60;
            default:
                return ViewIds.forecast_20;

        }
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each group must have a checked button carrying a tag, because the tag string,
                // not the label, is what gets saved.
                int analysisRangeId = analysisRangeGroup.getCheckedRadioButtonId();
                int analysisCycleId = analysisCycleGroup.getCheckedRadioButtonId();
                int forecastCycleId = forecastCycleGroup.getCheckedRadioButtonId();

                RadioButton analysisRangeButton = rootView.findViewById(analysisRangeId);
                RadioButton analysisCycleButton = rootView.findViewById(analysisCycleId);
                RadioButton forecastCycleButton = rootView.findViewById(forecastCycleId);

                PreferenceStore.getDefault().putString2("qt_similar_analysis_range", analysisRangeButton.getTag().toString());
                PreferenceStore.getDefault().putString2("qt_similar_analysis_cycle", analysisCycleButton.getTag().toString());
                PreferenceStore.getDefault().putString2("qt_similar_forecast_cycle", forecastCycleButton.getTag().toString());
                // Preferences are written before dismissing, so the callback that runs afterwards
                // sees the new values.
                dismiss();
                if (closeCallback != null) closeCallback.close();
            }
        });
        resetButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Restores the same defaults initView uses ("1" resolves to stock_type) but only
                // changes the checks; nothing is saved until confirm, and each check fires the
                // shared listener.
                analysisRangeGroup.check(resolveStockTypeId("1"));
                analysisCycleGroup.check(resolveAnalysisCycleId("30"));
                forecastCycleGroup.check(resolveForecastCycleId("20"));
            }
        });
        closeButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });

        // One listener serves all three groups: any change rebuilds the summary and reports the
        // selection.
        checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                refreshConditionText();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }

        };
        // Attached only after initView's initial check calls, so those calls don't fire it;
        // initView calls refreshConditionText itself instead.
        analysisRangeGroup.setOnCheckedChangeListener(checkedChangeListener);
        analysisCycleGroup.setOnCheckedChangeListener(checkedChangeListener);
        forecastCycleGroup.setOnCheckedChangeListener(checkedChangeListener);

    }

    private void refreshConditionText() {
        int analysisRangeId = analysisRangeGroup.getCheckedRadioButtonId();
        int analysisCycleId = analysisCycleGroup.getCheckedRadioButtonId();
        int forecastCycleId = forecastCycleGroup.getCheckedRadioButtonId();
        RadioButton analysisRangeButton = rootView.findViewById(analysisRangeId);
        RadioButton analysisCycleButton = rootView.findViewById(analysisCycleId);
        RadioButton forecastCycleButton = rootView.findViewById(forecastCycleId);
        // Joins the three checked buttons' labels with "、", e.g. "A、B、C"; every group needs a
        // checked button.
        conditionText.setText(analysisRangeButton.getText().toString() + "、" + analysisCycleButton.getText().toString() + "、" + forecastCycleButton.getText().toString());

    }


    /**
     * Optional; confirm skips the callback when it is null.
     */
    public void setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
    }

    @Override
    protected void initView(View rootView) {
        // Must be read first, because normalizeRange and stockTypeLabel both use
        // stockBaseInfo.dataType.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        // Kept because confirm and refreshConditionText look the checked buttons up through it.
        this.rootView = rootView;
        analysisRangeGroup = rootView.findViewById(ViewIds.analysis_range);
        analysisCycleGroup = rootView.findViewById(ViewIds.analysis_cycle);
        forecastCycleGroup = rootView.findViewById(ViewIds.forecast_cycle);
        stockTypeButton = rootView.findViewById(ViewIds.stock_type);
        conditionText = rootView.findViewById(ViewIds.condition);
        closeButton = rootView.findViewById(ViewIds.close);
        confirmButton = rootView.findViewById(ViewIds.confirm);
        resetButton = rootView.findViewById(ViewIds.reset);
        //分析数据
        String analysisRange = PreferenceStore.getDefault().getString("qt_similar_analysis_range", "1");
        String analysisRangeCycle = PreferenceStore.getDefault().getString("qt_similar_analysis_cycle", "30");
        String forecastRange = PreferenceStore.getDefault().getString("qt_similar_forecast_cycle", "20");
        // Only "0" survives unchanged; e.g. a saved "3" on a category 20000 stock becomes "2" and
        // still resolves to stock_type.
        analysisRange = normalizeRange(analysisRange);

        analysisRangeGroup.check(resolveStockTypeId(analysisRange));
        analysisCycleGroup.check(resolveAnalysisCycleId(analysisRangeCycle));
        forecastCycleGroup.check(resolveForecastCycleId(forecastRange));
        stockTypeButton.setText(stockTypeLabel());
        refreshConditionText();
        bindListeners();

    }


    /**
     * Called after confirm has saved the choices and dismissed the dialog.
     */
    public interface CloseCallback {
        void close();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qt_dialog_similar;
    }
}
