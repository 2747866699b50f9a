/*
 * Builds a bottom-sheet dialog that lists the options of one screening index. The user can pick
 * one row or, when the entry allows it, enter a custom range in a view that a subclass supplies.
 * Arguments come in as a Bundle from getConfigBundle, and handleBundle reads them into entry,
 * areaKey and buttonText. initViews builds the custom area and the list, and onViewCreated
 * restores the earlier choice. Row clicks, reset and confirm each write the choice back into
 * entry, call applyCustomSelection, and dismiss only when it returns false. customSelected is
 * shared state that drives the button labels, the custom-area visibility and the list highlight.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selection.SubIndexAdapter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 选股 -- 各种选项列表弹出框
 *
 */

@Instrumented
public abstract class SubIndexBasePopupWindowsFragment extends BottomDialogFragment implements SubIndexAdapter.OnItemClickListener2 {

    protected ScrollView scrollView;
    protected View bottomLayout;

    protected RecyclerView recyclerView;
    protected TextView nameText;
    protected TextView titleText;
    protected Button resetButton;
    protected Button confirmButton;

    protected View customLayout;
    protected Button customButton;
    protected ViewGroup customEditLayout;

    protected SubIndexAdapter adapter;
    /**
     * Filtered copy of the entry's beans that the adapter shows; positions here are adapter
     * positions, which can differ from indexes in entry.getSelectedBeans().
     */
    protected ArrayList<SelectBean> selectBeans = new ArrayList<>();
    protected PickIndexEntry entry;

    /**
     * Optional label from the "btnStr" argument; it stays null when the caller used the
     * two-argument getConfigBundle.
     */
    private String buttonText;
    /**
     * Area filter for the list, read from "areaKey"; beans whose type is empty match every area.
     */
    protected String areaKey;
    //是否显示和配置自定义view
    protected boolean customSelected = false;


    /**
     * Returns the view placed inside customEditLayout; setupCustomView calls it once to test for
     * null and again for the view it adds.
     */
    public abstract View createCustomView();

    @Override
    protected int getTopLayoutId(){
       return R.layout.dailog_stockselection_top_layout;
    }

    /**
     * Label priority: the special pick type always shows the cancel string, then a caller-supplied
     * buttonText, then the default reset string.
     */
    protected String getResetButtonText() {
        if (isSpecialPickType()){
            return ResourceUtils.getStringById(R.string.cancel);
        }
        //直接设置的按钮文字是最高优先级
        if (buttonText != null) {
            return buttonText;
        }
        return ResourceUtils.getStringById(R.string.cm_reset);
    }

    /**
     * 创建适配器，默认实现如下
     * 子类如果要实现不同的数据填充，重写此方法即可
     *
     * @return 适配器，可以通过扩展实现不同的效果
     */
    protected SubIndexAdapter createAdapter() {
        // Rebuilds selectBeans from scratch, keeping beans with no type or with a type equal to
        // areaKey ignoring case, and highlights the last checked one by its filtered position.
        // Example: types "", "B" and "A" (checked) with areaKey "a" give a two-row list and
        // checkIndex 1; with no checked bean the index stays -1, meaning no highlight.
        adapter = new SubIndexAdapter(getActivity(), this);
        int checkIndex = -1;
        selectBeans.clear();
        for (SelectBean selectBean : entry.getSelectedBeans()) {
            if (TextUtils.isEmpty(selectBean.getType()) || selectBean.getType().equalsIgnoreCase(areaKey)) {
                if (selectBean.isChecked()) {
                    checkIndex = selectBeans.size();
                }
                selectBeans.add(selectBean);
            }
        }
        adapter.setItems(selectBeans);
        adapter.setSelectedPosition(checkIndex);
        return adapter;
    }

    //隐藏键盘
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True only when the entry has a pick field type of 3; in that mode reset acts as cancel and
     * the confirm button stays hidden.
     */
    protected boolean isSpecialPickType(){
        return entry != null && entry.getPickFieldType() != null && entry.getPickFieldType() == 3;
    }

    protected boolean isCustomizable() {
        return entry.isCanCustomize();
    }

    protected String getCustomUnit() {
        if (entry != null && entry.isCanCustomize()) {
            return entry.getUnit();
        }
        return null;
    }

    protected abstract void onCustomVisibilityChanged(boolean show);

    /**
     * applyCustomSelection returns true to keep the dialog open after a rejected input, and false
     * once the choice is stored and the dialog may close.
     */
    protected void onConfirm() {
        if (!applyCustomSelection()) {
            dismiss();
        }
    }

    /**
     * Subclasses write a custom range into entry when customSelected is set, and return true to
     * block dismissal when the input is rejected.
     */
    protected abstract boolean applyCustomSelection();

    /**
     * For the special type, reset only closes the dialog. Otherwise it turns custom mode off,
     * clears the entry's choice and the list highlight, then lets applyCustomSelection decide
     * whether to close; with custom mode off, both shown subclasses return false.
     */
    protected void resetSelection() {
        if (isSpecialPickType()) {
            dismiss();
        } else {
            setCustomChecked(false);
            entry.setNoneSelect();
            adapter.setSelectedPosition(-1);
            if (!applyCustomSelection()) {
                dismiss();
            }
        }
        // The keyboard is hidden on both paths, since a custom input may still hold focus.
        if (getView() != null) {
            hideKeyboard(getView());
        }
    }

    protected abstract void fillCustomValues(String existMin, String existMax);

    protected abstract void bindCustomView(String unit);

    /**
     * Used when restoring state. It sets customSelected and the custom area without checking
     * isCustomizable, without touching the list highlight and without firing
     * onCustomVisibilityChanged. It fills in the previous range only when custom mode is on.
     */
    public void applyCustomState(boolean isCustomize, String existMin, String existMax) {

        customSelected = isCustomize;
        updateResetButton();
        // 设置自定义编辑部分的可见性
        customEditLayout.setVisibility(customSelected ? View.VISIBLE : View.GONE);
        customButton.setTextColor(customSelected ? ResourceUtils.getColor(R.color.hs_accent) : ResourceUtils.getColor(R.color.hs_text_primary));

        if (customSelected) {
            fillCustomValues(existMin, existMax);
        }
    }

    /**
     * Interactive toggle for custom mode; it does nothing when the entry is not customizable, so
     * customEditLayout and customButton are not touched in that case.
     */
    protected void setCustomChecked(boolean isCustomize) {
        if (!isCustomizable()) {
            return;
        }
        customSelected = isCustomize;
        updateResetButton();
        // 设置自定义编辑部分的可见性
        customEditLayout.setVisibility(customSelected ? View.VISIBLE : View.GONE);
        customButton.setTextColor(customSelected ? ResourceUtils.getColor(R.color.hs_accent) : ResourceUtils.getColor(R.color.hs_text_primary));

        // A custom range and a list row are exclusive: turning custom on clears the highlight, and
        // turning it off re-highlights the index the entry reports as selected.
        if (customSelected) {
            adapter.setSelectedPosition(-1);
        } else {
            int checkIndex = entry.findIndexOfSelectBean();
            adapter.setSelectedPosition(checkIndex);
        }
        // 触发可见性改变回调
        onCustomVisibilityChanged(customSelected);
    }

    /**
     * Hides the custom area for non-customizable entries and returns before any listener or
     * binding is set. Otherwise createCustomView runs before bindCustomView, which relies on the
     * views it built.
     */
    protected void setupCustomView(boolean isCustomizable, String unit) {
        if (!isCustomizable) {
            customLayout.setVisibility(View.GONE);
            return;
        }

        if (createCustomView() != null) {
            customEditLayout.addView(createCustomView());
        }
        customLayout.setVisibility(View.VISIBLE);

        // 设置自定义按钮的点击事件
        customButton.setOnClickListener(this::onCustomButtonClicked);

        bindCustomView(unit);
    }

    // 可重写以实现不同的逻辑，如重置按钮与取消按钮的逻辑
    protected void updateResetButton() {
        // Confirm is needed only for custom input, since a row click already applies and closes,
        // so it shows only when custom mode is on and the type is not special.
        resetButton.setText(getResetButtonText());
        confirmButton.setVisibility(!isSpecialPickType() && customSelected ? View.VISIBLE : View.GONE);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected void handleBundle(@NonNull Bundle bundle) {
        // Without an entry the method stops here, leaving areaKey and buttonText null.
        entry = bundle.getParcelable("PickIndexEntry");
        if (entry == null) {
            return;
        }
        // A missing key yields an empty area key, which createAdapter still compares against each
        // bean type.
        areaKey = bundle.getString("areaKey", "");
        buttonText = bundle.getString("btnStr", null);
    }

    @Override
    protected void initTitle(@NonNull View view) {
        nameText = view.findViewById(R.ViewIds.itemNameTV);
        titleText = view.findViewById(R.ViewIds.itemTitleTV);

        boolean hasItemName = entry != null && !TextUtils.isEmpty(entry.getName());
        boolean hasItemTitle = entry != null && !TextUtils.isEmpty(entry.getTitle());

        nameText.setVisibility(hasItemName ? View.VISIBLE : View.GONE);
        titleText.setVisibility(hasItemTitle ? View.VISIBLE : View.GONE);

        if (hasItemName) {
            nameText.setText(entry.getName());
        }
        if (hasItemTitle) {
            titleText.setText(entry.getTitle());
        }
    }

    @Override
    protected void initViews(@NonNull View view) {
        bottomLayout = view.findViewById(R.ViewIds.bottomLayout);
        recyclerView = view.findViewById(R.ViewIds.recyclerView);
        resetButton = view.findViewById(R.ViewIds.reset_btn);
        confirmButton = view.findViewById(R.ViewIds.confirm_btn);

        customLayout = view.findViewById(R.ViewIds.customLinear);
        customButton = view.findViewById(R.ViewIds.customButton);
        customEditLayout = view.findViewById(R.ViewIds.showCustonEditLinear);

        // The custom area is set up before the adapter is attached, so its visibility is decided
        // before the list is filled.
        setupCustomView(isCustomizable(), getCustomUnit());

        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(createAdapter());
        // With nested scrolling off, the list moves with the outer scrollView instead of scrolling
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);

        resetButton.setOnClickListener(this::onResetClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        scrollView = view.findViewById(R.ViewIds.scrollView);

        // Applies the custom label early; updateResetButton later sets the same text through
        // getResetButtonText unless the pick type is special.
        if (buttonText != null) {
            resetButton.setText(buttonText);
        }
    }

    // 弹出键盘，并将视图滚动到底部
    public void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        // The scroll to the bottom of bottomLayout is posted 200 ms later on the calling thread's
        // looper, instead of running right after the show request.
        Handler handler = new Handler();
        handler.postDelayed(this::scrollToBottom, 200);
    }

    private void scrollToBottom() {
        scrollView.scrollTo(0, bottomLayout.getBottom());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        restoreSelection();
    }


    protected void restoreSelection() {
        // Reads selectBeans as filled by createAdapter; if no filtered bean is checked, or the
        // checked bean is not custom, existMin and existMax stay empty strings.
        // entry.isCustomize() alone decides the mode.
        if (entry.isSelected() && entry.getSelectedBeans().size() > 0) {
            String existMin = "";
            String existMax = "";
            // 只看第一个选中项，它是自定义项时才取出已有的区间
            for (int i = 0; i < selectBeans.size(); i++) {
                if (selectBeans.get(i).isChecked()) {
                    if (selectBeans.get(i).isCustomize()) {
                        SelectBean selectBean = selectBeans.get(i);
                        existMin = selectBean.getMin();
                        existMax = selectBean.getMax();
                    }
                    break;
                }
            }
            applyCustomState(entry.isCustomize(), existMin, existMax);
        } else {
            // With nothing selected only the buttons are refreshed, and customSelected keeps its
            // current value.
            updateResetButton();
        }
    }

    @SensorsDataInstrumented
    private void onResetClicked(View v) {
        MethodInfo.onClickEventEnter(v, SubIndexBasePopupWindowsFragment.class);
        resetSelection();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View v) {
        MethodInfo.onClickEventEnter(v, SubIndexBasePopupWindowsFragment.class);
        onConfirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onItemClick(int position, SelectBean selectBean) {
        // Leaving custom mode first makes applyCustomSelection skip its custom branch, so the row
        // choice is kept and the dialog closes.
        setCustomChecked(false);
        // entry stores choices by index in its full list, so the bean is looked up there by
        // equality, while the adapter keeps the filtered position.
        int index = entry.getSelectedBeans().indexOf(selectBean);
        entry.setSelectBean(index);
        adapter.setSelectedPosition(position);
        if (!applyCustomSelection()) {
            dismiss();
        }
    }

    @SensorsDataInstrumented
    private void onCustomButtonClicked(View v) {
        MethodInfo.onClickEventEnter(v, SubIndexBasePopupWindowsFragment.class);
        setCustomChecked(!customSelected);  // 切换选中状态
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_stockselection_subindex_base;
    }

    /**
     * These key names must match those read in handleBundle; this overload omits "btnStr", so
     * buttonText stays null.
     */
    public static Bundle getConfigBundle(PickIndexEntry entry, String areaKey) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PickIndexEntry", entry);
        bundle.putString("areaKey", areaKey);
        return bundle;
    }

    public static Bundle getConfigBundle(PickIndexEntry entry, String areaKey, String confireBtnText) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PickIndexEntry", entry);
        bundle.putString("areaKey", areaKey);
        bundle.putString("btnStr", confireBtnText);
        return bundle;
    }
}
