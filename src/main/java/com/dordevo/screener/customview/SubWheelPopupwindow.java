/*
 * Shows a bottom dialog where the user picks one option for a stock-screening indicator on two
 * linked wheels: categories (SelectBean) on one wheel and the chosen category's options
 * (SubSelectBean) on the other. onCreate reads the PickIndexEntry from the argument bundle.
 * onViewCreated binds the views, fills the titles, wires the buttons and ends with
 * restoreWheelState, which positions both wheels from the entry's checked state or from a
 * key-based default. The wheel listeners keep selectedCategoryIndex and selectedOptionIndex
 * current. Confirm writes that pair into the beans through applySelection, while reset clears
 * every choice; both then post pickIndexEntry on the default EventBus and dismiss.
 */
package com.dordevo.screener.customview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.dordevo.screener.bean.SubSelectBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.picker.lib.WheelView;
import com.draledor.stock.ui.widget.dialogpop.HstDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import wheel.WheelAdapter;
import listener.OnItemSelectedListener;

/**
 * des：选股指标参数类
 */
@Instrumented
public class SubWheelPopupwindow extends HstDialogFragment {
    /**
     * Bound in onViewCreated and null before it, so any method that touches these views must run
     * after the view exists.
     */
    protected TextView itemNameView;
    protected TextView itemTitleView;

    protected Button resetButton;
    protected Button confirmButton;
    protected WheelView categoryWheel;
    protected WheelView optionsWheel;
    /**
     * Read from the argument bundle in onCreate; clearSelection, applySelection and
     * restoreWheelState dereference it without a null check.
     */
    private PickIndexEntry pickIndexEntry;
    /**
     * Categories shown on the left wheel; starts empty and is replaced by the entry's
     * getSelectedBeans() list in onCreate and again in restoreWheelState.
     */
    private ArrayList<SelectBean> selectBeans = new ArrayList<>();
    /**
     * Current wheel positions, written by the listeners, restoreWheelState and selectByKey, and
     * read by confirmSelection and onCategorySelected.
     */
    private int selectedCategoryIndex = 0;
    private int selectedOptionIndex = 0;
    /**
     * Optional label for the reset button. Only the four-argument show sets it, before the dialog
     * is shown, so onViewCreated can apply it.
     */
    @Nullable
    private String resetText = null;

    /**
     * applySelection must run before the post, or subscribers would receive the entry with its
     * earlier choice still in place.
     */
    private void confirmSelection() {
        applySelection(selectedCategoryIndex, selectedOptionIndex);
        EventBus.getDefault().post(pickIndexEntry);
        dismiss();
    }

    /**
     * Points both indices at the category whose key equals key and at the option matching
     * optionVal. With no matching category it falls back to category 0 but still searches that
     * category's options for optionVal. Example: if category 1 has key "2" and options [a, gc],
     * then selectByKey("2", "gc") gives category 1 and option 1.
     */
    private void selectByKey(String key, String optionVal) {
        // An empty list leaves both indices unchanged, which also keeps the get(0) fallback below
        // from running on an empty list.
        if (selectBeans == null || selectBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < selectBeans.size(); i++) {
            if (selectBeans.get(i).getKey().equals(key)) {
                selectedCategoryIndex = i;
                selectedOptionIndex = findOptionIndex(selectBeans.get(i), optionVal);
                return;
            }
        }
        selectedCategoryIndex = 0;
        selectedOptionIndex = findOptionIndex(selectBeans.get(0), optionVal);
    }

    /**
     * Builds a SubSelectBean from optionVal and searches with indexOf, so the match depends on
     * SubSelectBean.equals. A miss (-1) is raised to 0, which selects the first option. Example:
     * for options [x, y, z], a value equal to y gives 1 and an unknown value gives 0.
     */
    private int findOptionIndex(SelectBean selectBean, String optionVal) {
        ArrayList<SubSelectBean> options = selectBean.getOptions();
        // A category without options maps to index 0.
        if (options == null || options.isEmpty()) {
            return 0;
        }
        return Math.min(Math.max(options.indexOf(new SubSelectBean(optionVal)), 0), options.size());
    }

    /**
     * Left-wheel listener. It records the new category and rebuilds the right wheel with that
     * category's options. It keeps the previous selectedOptionIndex instead of resetting it to 0.
     */
    private void onCategorySelected(int index) {
        selectedCategoryIndex = index;
        SelectBean selectBean = selectBeans.get(index);
        // The option wheel is rebuilt only when both the entry and its bean list are present.
        if (pickIndexEntry != null && pickIndexEntry.getSelectedBeans() != null) {
            ArrayList<SubSelectBean> options = selectBean.getOptions();
            SubSelectBeanAdapter adapter = new SubSelectBeanAdapter(options);
            optionsWheel.setAdapter(adapter);
            optionsWheel.setCurrentItem(selectedOptionIndex);
        }

    }

    /**
     * Right-wheel listener that only records the position; nothing is written into the beans until
     * confirm.
     */
    private void onOptionSelected(int index) {
        selectedOptionIndex = index;
    }

    /**
     * Held as fields so onViewCreated attaches these exact listener instances to the two wheels.
     */
    OnItemSelectedListener categorySelectedListener = this::onCategorySelected;
    OnItemSelectedListener optionSelectedListener = this::onOptionSelected;


    /**
     * Wraps onReset in click-tracking enter and end calls; subclasses change reset behaviour by
     * overriding onReset, not this handler.
     */
    @SensorsDataInstrumented
    private void onResetClick(View view) {
        MethodInfo.onClickEventEnter(view, SubWheelPopupwindow.class);
        onReset();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Same wrapping as onResetClick, around onConfirm.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        MethodInfo.onClickEventEnter(view, SubWheelPopupwindow.class);
        onConfirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    //清除所有选中状态
    private void clearSelection() {
        // Resets the entry through setNoneSelect, then sets every category's check value to the
        // empty string.
        pickIndexEntry.setNoneSelect();
        for (SelectBean selectBean : selectBeans) {
            selectBean.setCheckVal("");
        }
    }

    /**
     * Clears everything, marks the entry checked and selected, then marks one category checked and
     * stores the value of one of its options. Both indices are clamped into range: with 3
     * categories, categoryIndex 5 becomes 2 and -1 becomes 0, and the option index is clamped to
     * options.size() - 1 the same way.
     */
    private void applySelection(int categoryIndex, int optionIndex) {
        clearSelection();
        pickIndexEntry.setChecked(true);
        pickIndexEntry.setSelected(true);
        SelectBean selectBean = selectBeans.get(Math.min(selectBeans.size() - 1, Math.max(0, categoryIndex)));
        // A null element at that position leaves the entry marked selected but with no category
        // checked.
        if (selectBean == null) {
            return;
        }
        selectBean.setChecked(true);
        ArrayList<SubSelectBean> options = selectBean.getOptions();
        selectBean.setCheckVal(options.get(Math.min(options.size() - 1, Math.max(0, optionIndex))).getVal());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_stockselection_subindex_wheel;
    }

    /**
     * Stores the entry under "PickIndexEntry", the key onCreate reads back, so the fragment is
     * restored with the same entry when the framework recreates it.
     */
    public static SubWheelPopupwindow getInstance(PickIndexEntry pickIndexEntry) {
        SubWheelPopupwindow instance = new SubWheelPopupwindow();
        Bundle args = new Bundle();
        args.putParcelable("PickIndexEntry", pickIndexEntry);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Shows with an empty tag and the caller's dialog listener; the reset button keeps the label
     * from the layout.
     */
    public static void show(FragmentManager manage, PickIndexEntry pickIndexEntry, HstDialogFragment.OnDialogListener callback) {
        SubWheelPopupwindow instance = getInstance(pickIndexEntry);
        instance.setOnDialogListener(callback);
        instance.show(manage, "");
    }

    /**
     * Same as the other overload, plus resetIndicator as the reset button label.
     */
    public static void show(FragmentManager manage, PickIndexEntry pickIndexEntry, String resetIndicator, HstDialogFragment.OnDialogListener callback) {
        SubWheelPopupwindow instance = getInstance(pickIndexEntry);
        instance.resetText = resetIndicator;
        instance.setOnDialogListener(callback);
        instance.show(manage, "");
    }

    @Nullable
    protected String[] getDisplayTexts() {
        if (pickIndexEntry != null) {
            return new String[]{TextFormatUtils.isEmpty(pickIndexEntry.getDetailName()) ? pickIndexEntry.getName() :
                    pickIndexEntry.getDetailName(), pickIndexEntry.getTitle()};
        }
        return null;
    }

    /**
     * Overridable hook reached from the confirm click handler.
     */
    protected void onConfirm() {
        confirmSelection();
    }

    /**
     * Unlike confirm, this posts the entry with nothing selected.
     */
    protected void onReset() {
        clearSelection();
        EventBus.getDefault().post(pickIndexEntry);
        dismiss();
    }

    /**
     * Fills both wheels from the entry. If the entry is marked selected, the first checked
     * category and the index of its stored value are restored, or 0/0 when none is checked.
     * Otherwise the keys boll, macd and ma preselect a default option under category key "2", and
     * any other key keeps the current indices. An empty bean list leaves both wheels untouched.
     */
    public void restoreWheelState() {
        if (!pickIndexEntry.getSelectedBeans().isEmpty()) {
            // Uses the entry's current list so the adapter and the index lookups below work on the
            // same categories.
            selectBeans = pickIndexEntry.getSelectedBeans();
            SelectBeanAdapter categoryAdapter = new SelectBeanAdapter(selectBeans);
            categoryWheel.setAdapter(categoryAdapter);
            if (pickIndexEntry.isSelected()) {
                boolean selected = false;
                int selectedCategory = 0;
                int selectedOption = 0;
                // Only the first checked category counts, because the loop breaks on it.
                for (int i = 0; i < selectBeans.size(); i++) {
                    if (selectBeans.get(i).isChecked()) {
                        selected = true;
                        selectedCategory = i;
                        selectedOption = findOptionIndex(selectBeans.get(i), selectBeans.get(i).getCheckVal());
                        break;
                    }
                }
                selectedCategoryIndex = selected ? selectedCategory : 0;
                selectedOptionIndex = selected ? selectedOption : 0;
            } else {
                switch (pickIndexEntry.getKey()) {
                    case "boll":
                        selectByKey("2", "cau");
                        break;
                    case "macd":
                        selectByKey("2", "gc");
                        break;
                    case "ma":
                        selectByKey("2", "sa");
                        break;
                }
            }
            // The category is set before the option wheel is rebuilt, so the right wheel shows the
            // options of selectedCategoryIndex.
            categoryWheel.setCurrentItem(selectedCategoryIndex);
            ArrayList<SubSelectBean> options = selectBeans.get(selectedCategoryIndex).getOptions();
            optionsWheel.setAdapter(new SubSelectBeanAdapter(options));
            optionsWheel.setCurrentItem(selectedOptionIndex);
        }
    }

    /**
     * The name view shows whenever the array has at least one element, even an empty string; the
     * title view shows only for a non-empty second element. Example: ["MACD", ""] shows the name
     * and hides the title.
     */
    protected void setTitleTexts(@Nullable String[] texts) {
        boolean hasItemName = texts != null && texts.length > 0;
        boolean hasItemTitle = texts != null && texts.length > 1 && TextFormatUtils.isNotEmpty(texts[1]);
        itemNameView.setVisibility(hasItemName ? View.VISIBLE : View.GONE);
        itemTitleView.setVisibility(hasItemTitle ? View.VISIBLE : View.GONE);
        if (hasItemName) {
            itemNameView.setText(texts[0]);
        }
        if (hasItemTitle) {
            itemTitleView.setText(texts[1]);
        }
    }

    /**
     * Wheel adapter over the category list: an out-of-range index returns null, and a null list
     * reports 0 items.
     */
    class SelectBeanAdapter implements WheelAdapter<SelectBean> {
        private ArrayList<SelectBean> items;

        public SelectBeanAdapter(ArrayList<SelectBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public SelectBean getItem(int index) {
            return items != null && index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public int indexOf(SelectBean o) {
            // A null list reports 0; otherwise a missing item gives -1, as ArrayList.indexOf does.
            return items == null ? 0 : items.indexOf(o);
        }
    }

    /**
     * Same bounds behaviour as SelectBeanAdapter, over one category's options.
     */
    class SubSelectBeanAdapter implements WheelAdapter<SubSelectBean> {
        private ArrayList<SubSelectBean> items;

        public SubSelectBeanAdapter(ArrayList<SubSelectBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public SubSelectBean getItem(int index) {
            return items != null && index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public int indexOf(SubSelectBean o) {
            return items == null ? 0 : items.indexOf(o);
        }
    }

    /**
     * The dialog spans the full width, wraps its height, sits at the bottom
     * and dims what is behind it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        super.onActivityCreated(savedInstanceState);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // OR keeps any flags already set on the window and adds dimming.
        layoutParams.flags = layoutParams.flags
                | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The changed attributes only take effect once they are written back to the window.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle, which getInstance always sets.
        pickIndexEntry = getArguments().getParcelable("PickIndexEntry");
        if (pickIndexEntry != null) {
            // Seeds the category list early; restoreWheelState replaces it again when the entry
            // has beans.
            selectBeans = pickIndexEntry.getSelectedBeans();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        itemNameView = view.findViewById(R.id.itemNameTV);
        itemTitleView = view.findViewById(R.id.itemTitleTV);
        itemNameView = view.findViewById(R.id.itemNameTV);
        resetButton = view.findViewById(R.id.reset_btn);
        confirmButton = view.findViewById(R.id.confirm_btn);
        categoryWheel = view.findViewById(R.id.categoryWheel);
        optionsWheel = view.findViewById(R.id.optionsWheel);
        categoryWheel.setOnItemSelectedListener(categorySelectedListener);
        optionsWheel.setOnItemSelectedListener(optionSelectedListener);
        // Non-cyclic, so scrolling stops at the first and last items instead of wrapping.
        categoryWheel.setCyclic(false);
        optionsWheel.setCyclic(false);
        if (resetText != null) {
            resetButton.setText(resetText);
        }
        setTitleTexts(getDisplayTexts());
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // Runs last because it needs both wheels bound and selectBeans loaded in onCreate.
        restoreWheelState();
    }
}
