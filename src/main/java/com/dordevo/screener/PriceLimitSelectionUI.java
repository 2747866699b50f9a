/*
 * Shows a screen where the user enters a minimum and maximum percentage for each option of a stock
 * screening condition, then hands the edited values back to the caller. onCreate reads the
 * PickIndexEntry and its input bounds from the launching intent, builds the list adapter, and
 * initData fills it with one PriceItem per SelectBean in the same order. On "complete",
 * submitSelection reads the text from visible rows and checks it against the bounds and against
 * max ≥ min. It then marks the matching beans checked and returns them in the result intent. The
 * reset button only delegates to the adapter.
 */
package com.dordevo.screener;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.customview.SelectionCustomEditText;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.title.HsTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import selection.PriceLimitAdapter;

import java.util.ArrayList;

public class PriceLimitSelectionUI extends BaseActivity {

    private PriceLimitAdapter adapter;
    private PickIndexEntry pickIndexEntry;
    /**
     * Replaced in initData by the entry's own list; its indices line up with adapter positions,
     * which submitSelection relies on when it calls adapter.getItem(i).
     */
    private ArrayList<SelectBean> selectedBeans = new ArrayList<>();
    /**
     * Both limits are overwritten in onCreate with the entry's input bounds before any input can
     * be validated; validateInput compares every typed value against them.
     */
    private double maxLimit = Double.MAX_VALUE; // 选股条件中设置的最大值
    private double minLimit = Double.MIN_VALUE;

    HsTitleBar hsTitleBar;
    RecyclerView recyclerView;
    Button btnReset;
    String btnStr;

    /** 避免重复提交 */
    private boolean submitting = false;

    /**
     * Builds one PriceItem per selected bean, carrying its option and stored min/max strings, so
     * adapter row i always mirrors selectedBeans.get(i). Must run after the adapter exists, which
     * is why onCreate calls it last.
     */
    private void initData() {
        //外部传递进来了数据
        selectedBeans = pickIndexEntry.getSelectedBeans();
        for (int i = 0; i < selectedBeans.size(); i++) {
            SelectBean selectData = selectedBeans.get(i);
            PriceItem item = new PriceItem(selectData.getOption(), selectData.getMin(),
                    selectData.getMax());
            adapter.addItem(item);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rejects a value outside [minLimit, maxLimit] and shows a toast with the broken bound. For
     * example, with bounds -10 and 10, "12" parses to 12 > 10 and fails on the max check. Text
     * that does not parse falls back to the defaults in parseValue, so unparsable max text becomes
     * Double.MAX_VALUE and fails whenever maxLimit is finite.
     */
    private boolean validateInput(boolean isMax, String valueStr) {
        double vd = parseValue(isMax, valueStr);
        if (vd > maxLimit) {
            ToastUtil.showShortText(ResourceUtils.getFormattedString(R.string.stockselection_pricelimit_adderr_max, maxLimit, "%"));
            return false;
        } else if (vd < minLimit) {
            ToastUtil.showShortText(ResourceUtils.getFormattedString(R.string.stockselection_pricelimit_adderr_min, minLimit, "%"));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());//AOP代码埋点
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard closed when the screen opens, so it appears only after the user
        // taps an edit text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setSwipeBackEnable(false);

        // get params
        pickIndexEntry = getIntent().getParcelableExtra("PickIndexEntry");
        // The launching intent must carry the "PickIndexEntry" parcelable, because its bounds are
        // read here straight away with no null check.
        maxLimit = pickIndexEntry.getInputMax();
        minLimit = pickIndexEntry.getInputMin();

        setContentView(R.layout.activity_stockselection_pricelimit_ui);


        hsTitleBar = findViewById(R.id.hs_title_bar);
        recyclerView = findViewById(R.id.iRecyclerView);
        btnReset = findViewById(R.id.resetBtn);
        btnReset.setOnClickListener(this::onResetClick);

        String titleName = getIntent().getStringExtra("titleName");
        if (StringUtils2.isNonBlank(titleName)) {
            hsTitleBar.setTitleText(titleName);
        }

        String btnStrTmp = getIntent().getStringExtra("btnStr");
        // An empty or missing "btnStr" leaves the layout's default label on the reset button.
        if (!TextUtils.isEmpty(btnStrTmp)) {
            btnReset.setText(btnStrTmp);
        }

        hsTitleBar.addTextForRight(R.string.optional_compelete, this::onCompleteClick);
        hsTitleBar.setRightViewVisibility(View.VISIBLE);

        // The adapter gets the same bounds as the activity, so row-level handling and the
        // submit-time checks use one range.
        adapter = new PriceLimitAdapter(this, pickIndexEntry.getInputMax(), pickIndexEntry.getInputMin());
        adapter.setHasStableIds(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 6);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ResourceUtils.getDrawable(PriceLimitSelectionUI.this.getContext(), R.drawable.bg_diviver_recycler);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);

        if (btnStrTmp != null) {
            btnReset.setText(btnStrTmp);
        }

        // Rows are filled only after the adapter and layout manager are attached, so
        // notifyDataSetChanged in initData reaches the list.
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());//AOP代码埋点
    }

    /**
     * Turns text into a number; empty or unparsable text yields Double.MAX_VALUE for a max and
     * Double.MIN_VALUE for a min, so a missing value acts as an open bound in the max ≥ min
     * comparison.
     */
    private double parseValue(boolean isMax, String valueStr) {
        double vd = isMax ? Double.MAX_VALUE : Double.MIN_VALUE;
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                vd = Double.parseDouble(valueStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return vd;
    }

    @SensorsDataInstrumented
    private void onResetClick(View v) {
        MethodInfo.onClickEventEnter(v, PriceLimitSelectionUI.class);//AOP代码埋点
        resetBtnClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();//AOP代码埋点
    }

    protected void resetBtnClick() {
        resetAll();
    }

    private void resetAll() {
        adapter.resetInputs(true);
    }

    @SensorsDataInstrumented
    private void onCompleteClick(View v) {
        MethodInfo.onClickEventEnter(v, PriceLimitSelectionUI.class);//AOP代码埋点
        submitSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();//AOP代码埋点
    }

    /**
     * Reads the typed values from the attached row views, or keeps the item's values for rows that
     * are not attached, and writes them back into selectedBeans.
     * Only a valid submit finishes the screen. The submitting flag drops repeated taps while a
     * submit is running.
     */
    private void submitSelection() {
        // A second tap while a submit is in progress returns at once; every exit path below sets
        // the flag back to false.
        if (submitting) {
            return;
        }

        submitting = true;

        // All beans are cleared first, so after the loop only options whose row holds at least one
        // value end up checked.
        for (SelectBean selectBean : selectedBeans) {
            selectBean.setMin("");
            selectBean.setMax("");
            selectBean.setChecked(false);
        }

        for (int i = 0; i < selectedBeans.size(); i++) {
            // Index i addresses both selectedBeans and the adapter, which works only because
            // initData added the items in the same order.
            PriceItem item = adapter.getItem(i);

            // Rows with no attached view, or without both edit texts, keep the values the item
            // already holds.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            View view = holder != null ? holder.itemView : null;
            SelectionCustomEditText maxEditText = null;
            SelectionCustomEditText minEditText = null;
            // Only attached rows have live edit texts; their current text overwrites the item so
            // unsaved typing is included in the submit.
            if( view != null){
                maxEditText = view.findViewById(R.id.maxPersentET);
                minEditText = view.findViewById(R.id.minPersentET);
                if (maxEditText != null && minEditText != null) {
                    item.maxValue = maxEditText.getNumberText();
                    item.minValue = minEditText.getNumberText();
                }
            }

                // A row with both fields blank is skipped, which leaves its bean unchecked with
                // empty min and max.
                if (StringUtils2.isNonBlank(item.minValue) || StringUtils2.isNonBlank(item.maxValue)) {
                    //单个输入超出最大值限制, 拦截
                    if (StringUtils2.isNonBlank(item.maxValue) && !validateInput(true, item.maxValue)) {
                        if (maxEditText != null) maxEditText.requestFocus();
                        submitting = false;
                        return;
                    } else if (StringUtils2.isNonBlank(item.minValue) && !validateInput(false, item.minValue)) {
                        if (minEditText != null) minEditText.requestFocus();
                        submitting = false;
                        return;
                    }

                    // Example: min "5" and max "3" both pass the bound checks, but 3 < 5 triggers
                    // the "greater" toast below. With only min "5" entered, max stays
                    // Double.MAX_VALUE and no comparison is made.
                    double maxVal = parseValue(true, item.maxValue);
                    double minVal = parseValue(false, item.minValue);
                    if (StringUtils2.isNonBlank(item.maxValue) && StringUtils2.isNonBlank(item.minValue) && maxVal < minVal) {
                        if (minEditText != null) minEditText.requestFocus();
                        ToastUtil.showShortToast(R.string.stockselection_pricelimit_adderr_greater);
                        submitting = false;
                        return;
                    }

                    // Beans are matched by option string rather than by index, so every bean
                    // sharing that option receives the same values.
                    for (SelectBean selectBean : selectedBeans) {
                        if (selectBean.getOption().equals(item.option)) {
                            selectBean.setChecked(true);
                            selectBean.setMax(item.maxValue);
                            selectBean.setMin(item.minValue);
                        }
                    }
                }
        }

        Intent data = new Intent();
        data.putExtra("SelectBean", selectedBeans);
        // The caller reads the updated list from the "SelectBean" extra under result code 1.
        setResult(1, data);
        finish();

        submitting = false;
    }

    /**
     * Holds the editable strings for one row; the adapter reads them, and submitSelection
     * overwrites them from attached edit texts before validation.
     */
    public class PriceItem {
        public String option;
        public String minValue;
        public String maxValue;

        public PriceItem(String option, String minValue, String maxValue) {
            this.option = option;
            this.minValue = minValue;
            this.maxValue = maxValue;
        }
    }
}
