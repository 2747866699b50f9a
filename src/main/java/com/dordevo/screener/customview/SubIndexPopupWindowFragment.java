/*
 * Concrete dialog whose custom area is a pair of numeric min/max inputs with unit labels.
 * createCustomView inflates the inputs into views, and bindCustomView applies the entry's limits,
 * unit and decimal rules to them. applyCustomSelection checks the typed range against the entry's
 * bounds and stores it as a checked custom bean with a readable label. The static getInstance and
 * show overloads build the argument Bundle and attach the dialog listener.
 */
package com.dordevo.screener.customview;

import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.dialogpop.HstDialogFragment;

/**
 * 选股 -- 每日(涨跌,量-比例)
 */

@Instrumented
public class SubIndexPopupWindowFragment extends SubIndexBasePopupWindowsFragment {

    /**
     * Holder for the inputs of the most recently inflated custom layout; every method here reads
     * them through views, so createCustomView must run first.
     */
    class CustomInputViews {
        SelectionCustomEditText minEdit;
        TextView minUnit;
        SelectionCustomEditText maxEdit;
        TextView maxUnit;
    }

    CustomInputViews views = new CustomInputViews();

    /**
     * 获取弹窗实例
     */
    public static SubIndexPopupWindowFragment getInstance(PickIndexEntry entry, String areaKey) {
        SubIndexPopupWindowFragment fragment = new SubIndexPopupWindowFragment();
        fragment.setArguments(getConfigBundle(entry, areaKey));
        return fragment;
    }

    @Override
    protected boolean applyCustomSelection() {
        // Checks run in order: both inputs empty is refused, then max and min are checked against
        // the entry's bounds, then the label is built. Example with unit "%": min "5" and max "10"
        // give "5% - 10%"; an empty min with max "10" gives "≤10%"; min "12" with max "10" shows
        // the greater-than toast and returns true, so the dialog stays open.
        if (customSelected) {
            String unit = StringUtils2.isBlank(entry.getUnit()) ? "" : entry.getUnit();
            String checkInfoStr = "";
            //判断合法性
            if (isBothInputEmpty()) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.stockselection_pricelimit_adderr_none));
                return true;
            }

            if (StringUtils2.isNonBlank(getMaxValue()) && !validateRange(true, getMaxValue())) {
                return true;
            }

            if (StringUtils2.isNonBlank(getMinValue()) && !validateRange(false, getMinValue())) {
                return true;
            }

            if (StringUtils2.isBlank(getMinValue())) {
                checkInfoStr = "≤" + getMaxValue() + unit;
            } else if (StringUtils2.isBlank(getMaxValue())) {
                checkInfoStr = "≥" + getMinValue() + unit;
            } else {
                if (StringUtils2.parseFloatOrZero(getMinValue()) > StringUtils2.parseFloatOrZero(getMaxValue())) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.stockselection_pricelimit_adderr_greater));
                    return true;
                }
                checkInfoStr = getMinValue() + unit + " - " + getMaxValue() + unit;
            }
            // Min and max are stored as typed, with an empty string for a missing side, and the
            // bean replaces the entry's custom choice.
            SelectBean selectBean = new SelectBean(checkInfoStr, "", getMinValue(), getMaxValue());
            selectBean.setChecked(true);
            selectBean.setCustomize(true);
            entry.setSelectionCustomBean(selectBean);
        }
        return false;
    }

    @Override
    public View createCustomView() {
        // Each call inflates a new layout and repoints views at it, so views always refers to the
        // layout returned last.
        View customLayout = XMLParseInstrumentation.inflate(getContext(), R.layout.dialog_stockselection_subindex, null);
        views.minEdit = customLayout.findViewById(R.ViewIds.minSetET);
        views.minUnit = customLayout.findViewById(R.ViewIds.unitTV_min);
        views.maxEdit = customLayout.findViewById(R.ViewIds.maxSetET);
        views.maxUnit = customLayout.findViewById(R.ViewIds.unitTV_max);
        return customLayout;
    }

    protected boolean isBothInputEmpty() {
        // Reads the raw text, whereas getMinValue and getMaxValue read getNumberText; both treat a
        // blank value or a lone "-" as empty.
        return isEmptyInput(views.minEdit.getText().toString()) && isEmptyInput(views.maxEdit.getText().toString());
    }

    protected boolean isEmptyInput(String text) {
        // A lone minus sign counts as empty, so a half-typed negative number is not parsed.
        return StringUtils2.isBlank(text) || text.equals("-");
    }

    @Override
    protected void bindCustomView(String unit) {
        views.minUnit.setText(unit);
        views.maxUnit.setText(unit);
        views.minEdit.setOnEditorActionListener(this.editorActionListener);
        views.maxEdit.setOnEditorActionListener(this.editorActionListener);
        // Both inputs share the entry's allowed range and unit.
        views.minEdit.setInputMinAndMax(entry.getInputMin(), entry.getInputMax()).setUnit(entry.getUnit());
        views.maxEdit.setInputMinAndMax(entry.getInputMin(), entry.getInputMax()).setUnit(entry.getUnit());
        // For the "lastPrice" key the decimal places depend on the area: 2 for "A", 3 for "K" and
        // 4 for "P"; other areas keep the inputs' own limit.
        if (entry.getKey().equals("lastPrice")) {
            if ("A".equals(areaKey)) {
                views.minEdit.setNumAndDecimalLimit(9, 2);
                views.maxEdit.setNumAndDecimalLimit(9, 2);
            } else if ("K".equals(areaKey)) {
                views.minEdit.setNumAndDecimalLimit(9, 3);
                views.maxEdit.setNumAndDecimalLimit(9, 3);
            }else if ("P".equals(areaKey)) {
                views.minEdit.setNumAndDecimalLimit(9, 4);
                views.maxEdit.setNumAndDecimalLimit(9, 4);
            }
        }
        views.minEdit.setNeedToCheck(false);
        views.maxEdit.setNeedToCheck(false);
        //控制rcv多日涨跌输入格式等
        if (entry.getFieldValueType() == 6 || "upnday".equals(entry.getKey()) || "downnday".equals(entry.getKey())) {
            views.minEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            views.maxEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
    }


    @Override
    protected void onCustomVisibilityChanged(boolean show) {
        // Showing focuses the min input and opens the keyboard; hiding closes the keyboard and
        // clears both inputs, so an abandoned range is not stored later.
        if (show) {
            views.minEdit.requestFocus();
            showKeyboard(views.minEdit);
        } else {
            hideKeyboard(getView());
            views.maxEdit.setText("");
            views.minEdit.setText("");
        }
    }

    @Override
    protected void fillCustomValues(String existMin, String existMax) {
        views.minEdit.setText(existMin);
        views.maxEdit.setText(existMax);
    }

    public String getMaxValue() {
        String valueStr = views.maxEdit.getNumberText();
        return isEmptyInput(valueStr) ? "" : valueStr;
    }

    public String getMinValue() {
        String valueStr = views.minEdit.getNumberText();
        return isEmptyInput(valueStr) ? "" : valueStr;
    }


    private double parseBound(boolean isMax, String value) {
        // Returns the parsed number, or Double.MAX_VALUE for a max and Double.MIN_VALUE for a min
        // when the text is empty or is not a number.
        double result = isMax ? Double.MAX_VALUE : Double.MIN_VALUE;
        try {
            if (!TextUtils.isEmpty(value)) {
                result = Double.parseDouble(value);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @param isMax     a boolean
     * @param maxMinStr a {@link String} object
     * @return a boolean
     */
    private boolean validateRange(boolean isMax, String maxMinStr) {
        // Returns false after a toast naming the limit when the value is above entry.getInputMax()
        // or below entry.getInputMin(); a value equal to either limit passes. Example: with limits
        // -10 and 10, "11" and "-11" are refused and "10" passes.
        double bound;
        String strResource;
        String unit = StringUtils2.isBlank(entry.getUnit()) ? "" : entry.getUnit();
        bound = parseBound(isMax, maxMinStr);
        if (bound > entry.getInputMax()) {
            strResource = ResourceUtils.getFormattedString(R.string.stockselection_pricelimit_adderr_max, entry.getInputMax(), unit);
            ToastUtil.showShortText(strResource);
            return false;
        } else if (bound < entry.getInputMin()) {
            strResource = ResourceUtils.getFormattedString(R.string.stockselection_pricelimit_adderr_min, entry.getInputMin(), unit);
            ToastUtil.showShortText(strResource);
            return false;
        }
        return true;
    }

    /**
     * NEXT moves focus to the max input from either field, and DONE hides the keyboard; returning
     * false leaves the IME's default handling in place.
     */
    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                views.maxEdit.requestFocus();
                break;
            case EditorInfo.IME_ACTION_DONE:
                hideKeyboard(views.maxEdit);
                break;
        }
        return false;
    };

    /**
     * 带指定参数的构造方法
     */
    public static SubIndexPopupWindowFragment getInstance(PickIndexEntry entry, String areaKey, String confirmBtn) {
        SubIndexPopupWindowFragment fragment = new SubIndexPopupWindowFragment();
        fragment.setArguments(getConfigBundle(entry, areaKey, confirmBtn));
        return fragment;
    }

    public static void show(FragmentManager fm, PickIndexEntry entry, String areaKey, HstDialogFragment.OnDialogListener onClickListener) {
        SubIndexPopupWindowFragment dialog = getInstance(entry, areaKey);
        dialog.setOnDialogListener(onClickListener);
        dialog.show(fm, "");
    }

    public static void show(FragmentManager fm, PickIndexEntry entry, String areaKey, String confirmBtn, HstDialogFragment.OnDialogListener onClickListener) {
        SubIndexPopupWindowFragment dialog = getInstance(entry, areaKey, confirmBtn);
        dialog.setOnDialogListener(onClickListener);
        dialog.show(fm, "");
    }
}
