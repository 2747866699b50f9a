package com.draledor.stock.ui.market.optionchain.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.market.optionchain.bean.StrikeItemBean;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Bottom sheet of the volatility structure: the structure chart (moved in while shown), the strike
 * ranges as tabs, the strikes of the chosen range with their checked state, and reset, cancel and
 * save. A tapped strike is only reported; the owner checks or unchecks it through setItemChecked.
 */
public class StrikeDialog extends BottomSheetDialog {

    /**
     * canCheck and canUncheck answer true while the chart's limit stops the change (the owner's
     * count checks, which tell the user why).
     */
    public interface StrikeDialogCallback {
        boolean canUncheck();

        boolean canCheck();

        void onSave();

        void onCancel();

        void onDismiss();

        void onReset();

        void onRightItemClick(int position, @NonNull String price, boolean isChecked);
    }

    private final View chartView;
    private final FrameLayout chartHolder;
    private final LinearLayout rangeLayout;
    private final LinearLayout priceLayout;
    private final List<String> strikePrices = new ArrayList<>();
    private final List<StrikeItemBean> ranges = new ArrayList<>();
    private final Set<Float> checked = new HashSet<>();
    private StrikeDialogCallback callback;
    private int selectedIndex = -1;
    private int rangeIndex = 0;

    public StrikeDialog(@NonNull Context context, @NonNull View chartView) {
        super(context);
        this.chartView = chartView;
        setContentView(R.layout.qt_dialog_strike);
        chartHolder = findViewById(R.id.fl_qt_strike_chart);
        rangeLayout = findViewById(R.id.ll_qt_strike_ranges);
        priceLayout = findViewById(R.id.ll_qt_strike_prices);
        findViewById(R.id.tv_qt_strike_reset).setOnClickListener(v -> {
            if (callback != null) callback.onReset();
        });
        findViewById(R.id.tv_qt_strike_cancel).setOnClickListener(v -> {
            if (callback != null) callback.onCancel();
            dismiss();
        });
        findViewById(R.id.tv_qt_strike_save).setOnClickListener(v -> {
            if (callback != null) callback.onSave();
            dismiss();
        });
        // The chart goes back to its page before the owner is told, so it can be re-added there.
        setOnDismissListener(d -> {
            chartHolder.removeView(chartView);
            if (callback != null) callback.onDismiss();
        });
    }

    public void setCallback(StrikeDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void show() {
        if (chartView.getParent() == null) {
            chartHolder.addView(chartView);
        }
        super.show();
    }

    /** The strikes in the order the owner keeps them. */
    public void refreshUI(List<String> prices) {
        strikePrices.clear();
        if (prices != null) strikePrices.addAll(prices);
        refreshAdapter();
    }

    /** The strike nearest the underlying price; its range is the one shown. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < ranges.size(); i++) {
            StrikeItemBean bean = ranges.get(i);
            if (index >= bean.getPosition() && index <= lastIndexOf(i)) {
                rangeIndex = i;
            }
        }
        refreshAdapter();
    }

    public void refreshRangeUI(List<StrikeItemBean> items, double currentPrice) {
        ranges.clear();
        if (items != null) ranges.addAll(items);
        if (rangeIndex >= ranges.size()) rangeIndex = 0;
        rangeLayout.removeAllViews();
        for (int i = 0; i < ranges.size(); i++) {
            StrikeItemBean bean = ranges.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(bean.getMin() + "-" + bean.getMax());
            final int index = i;
            tab.setOnClickListener(v -> {
                rangeIndex = index;
                refreshRangeUI(new ArrayList<>(ranges), currentPrice);
            });
            tab.setSelected(i == rangeIndex);
            tab.setTextColor(i == rangeIndex ? Color.parseColor("#1E88E5") : Color.GRAY);
            rangeLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        refreshAdapter();
    }

    public void setItemChecked(boolean isChecked, float price) {
        if (isChecked) {
            checked.add(price);
        } else {
            checked.remove(price);
        }
        refreshAdapter();
    }

    public void clearChecks() {
        checked.clear();
        refreshAdapter();
    }

    /** Rebuilds the rows of the shown range from the strikes and their checked state. */
    public void refreshAdapter() {
        priceLayout.removeAllViews();
        int from = 0;
        int to = strikePrices.size() - 1;
        if (rangeIndex < ranges.size()) {
            from = ranges.get(rangeIndex).getPosition();
            to = lastIndexOf(rangeIndex);
        }
        for (int i = Math.max(0, from); i <= to && i < strikePrices.size(); i++) {
            String price = strikePrices.get(i);
            boolean isChecked = checked.contains(TextFormatUtils.parseFloatOrZero(price));
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(UiUtil.dipToPxInt(16), 0, UiUtil.dipToPxInt(16), 0);
            row.setText(isChecked ? "\u2713 " + price : price);
            row.setSelected(isChecked);
            row.setTextColor(isChecked ? Color.parseColor("#1E88E5") : (i == selectedIndex ? Color.BLACK : Color.DKGRAY));
            final int position = i;
            row.setOnClickListener(v -> onPriceClick(position, price, !isChecked));
            priceLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(40)));
        }
    }

    private void onPriceClick(int position, String price, boolean check) {
        if (callback == null) return;
        if (check ? callback.canCheck() : callback.canUncheck()) return;
        callback.onRightItemClick(position, price, check);
    }

    /** The last range runs to the end of the list: its max was set to the last strike. */
    private int lastIndexOf(int range) {
        return range == ranges.size() - 1 ? strikePrices.size() - 1 : ranges.get(range).getLastPosition();
    }
}
