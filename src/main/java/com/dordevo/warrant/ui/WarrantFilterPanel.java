/*
 * Shows one warrant filter group as a selectable grid, choosing the group by filterType from the
 * query bean's type list: 0 is warrant type, 1 is issuer and 2 is due date, going by the existing
 * comments. A grid click rebuilds that group's value string from the checked items, stores it with
 * the checked list in the query bean, and reports the bean through onDateSelected. For the
 * due-date group a min/max edit row is also shown, and a validated range replaces the grid choice
 * as the due date and is reported through onEditRangeChanged. initContentView must run before
 * resetChecked or any grid click, since both use the edit row it looks up.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.market.WarrantFilterItem;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.ui.dialog.EditTextLayout;
import com.draledor.stock.ui.dialog.filter.GridFilterContent;

import app.analytics.WarrantViewHelper;

import java.util.ArrayList;
import java.util.List;

import adapter.HeaderFooterAdapter;

/**
 * 牛熊证-列表筛选内容视图
 */
public class WarrantFilterPanel extends GridFilterContent<WarrantFilterItem> {

    /**
     * Passed in by the caller and changed in place; the listener receives this same object after
     * each change.
     */
    private WarrantQueryBean queryBean; // 筛选实体对象
    private FilterListener listener;
    /**
     * Looked up in initContentView for every filter type but shown only for type 2; grid clicks
     * clear it whichever type is active.
     */
    private EditTextLayout editLayout;
    /**
     * Backs the grid adapter; index 0 acts as the "all" entry, as the join loops and resetChecked
     * treat it.
     */
    private List<WarrantFilterItem> items; // 列表数据

    /**
     * Index into queryBean.getTypeBeans(); it also decides which query field a click writes and
     * which separator the join uses.
     */
    private int filterType;

    /**
     * Reads the sub-content of group filterType from the bean; a null bean leaves an empty grid.
     */
    public WarrantFilterPanel(WarrantQueryBean queryBean, int filterType, FilterListener listener) {
        this.queryBean = queryBean;
        this.filterType = filterType;
        this.listener = listener;
        if (queryBean != null)
            this.items = queryBean.getTypeBeans().get(filterType).getSubContent();
        else this.items = new ArrayList<>();
    }


    /**
     * Joins a typed range as "min,max" and keeps the comma when only one end is set: min "a" with
     * a blank max gives "a,", while two blank ends give "" instead of ",".
     */
    private String joinRange(String min, String max) {
        String minText = TextFormatUtils.isBlank(min) ? "" : min;
        String maxText = TextFormatUtils.isBlank(max) ? "" : max;

        String range = minText + "," + maxText;
        if (",".equals(range)) {
            return "";
        }
        return range;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.warrant_filter_content;
    }

    /**
     * Restores the default: only index 0, the "all" entry, stays checked and the grid is redrawn.
     * For the due-date group the typed range is cleared too, which needs initContentView to have
     * run first.
     */
    @Override
    public void resetChecked() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == 0);
        }
        adapter.notifyDataSetChanged();
        // 清空输入栏内容
        if (filterType == 2) {
            editLayout.resetEditTextValue();
        }
    }

    /**
     * Builds the grid adapter over items and installs the click handler that turns the checked
     * items into this group's query value.
     */
    @Override
    protected HeaderFooterAdapter<WarrantFilterItem> createAdapter(Context context) {
        FilterGridAdapter adapter1 = new FilterGridAdapter<WarrantFilterItem>(context, items, filterType, false);
        adapter1.setOnFilterItemListener((position, item, dataList) -> {
            // A typed range and a grid selection are exclusive, so any grid click first clears
            // both edit fields.
            editLayout.resetEditTextValue();
            if (filterType == 0) { // 牛熊证类型
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < dataList.size(); i++) {
                    // A checked item 0 means "all": the loop stops at once and the value stays
                    // empty. Otherwise each checked value is followed by a comma, so checked
                    // values v1 and v3 give "v1,v3," with the trailing comma kept.
                    if (((WarrantFilterItem) dataList.get(0)).isChecked()) {
                        builder.append("");
                        break;
                    }
                    if (((WarrantFilterItem) dataList.get(i)).isChecked()) {
                        builder.append(((WarrantFilterItem) dataList.get(i)).getValue());
                        builder.append(",");
                    }
                }
                queryBean.setWarrantType(builder.toString());
                // The checked list is handed to setGroup together with the group's title string.
                queryBean.setGroup(ResourceUtils.getStringById(R.string.turbo_type), dataList);
            } else if (filterType == 1) { // 发行人
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < dataList.size(); i++) {
                    // Same rule as type 0: a checked item 0 yields an empty value, otherwise each
                    // value ends with a comma.
                    if (((WarrantFilterItem) dataList.get(0)).isChecked()) {
                        builder.append("");
                        break;
                    }
                    if (((WarrantFilterItem) dataList.get(i)).isChecked()) {
                        builder.append(((WarrantFilterItem) dataList.get(i)).getValue());
                        builder.append(",");
                    }
                }
                queryBean.setPublisher(builder.toString());
                queryBean.setGroup(ResourceUtils.getStringById(R.string.turbo_people), dataList);
            } else if (filterType == 2) { // 到期日
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < dataList.size(); i++) {
                    // Due dates use semicolons instead, and the last one is removed below, so
                    // checked values v1 and v3 give "v1;v3".
                    if (((WarrantFilterItem) dataList.get(0)).isChecked()) {
                        builder.append("");
                        break;
                    }
                    if (((WarrantFilterItem) dataList.get(i)).isChecked()) {
                        builder.append(((WarrantFilterItem) dataList.get(i)).getValue());
                        builder.append(";");
                    }
                }
                // 去除最后一个分号
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);
                queryBean.setDueDate(builder.toString());
                queryBean.setGroup(ResourceUtils.getStringById(R.string.turbo_date), dataList);
            }
            // Fires after every grid click, even when the group's value ends up empty.
            if (listener != null)
                listener.onDateSelected(queryBean);
        });
        return adapter1;
    }

    @Override
    public void cancelChecked() {
    }

    @Override
    public void initContentView(View view) {
        super.initContentView(view);
        RecyclerView recyclerView = view.findViewById(com.dordevo.common.R.id.recycler_view);
        editLayout = view.findViewById(R.id.editTextLayout);
        if (filterType == 2) { // 到期日
            editLayout.setVisibility(View.VISIBLE);
            // The cast needs the recycler's parent in this layout to be a LinearLayout; any other
            // parent would throw ClassCastException.
            LinearLayout.LayoutParams gridRvParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // Keeps only a 15 dp bottom margin; start and end are zeroed as well, since relative
            // margins are held apart from left and right.
            gridRvParams.setMargins(0, 0, 0, UiUtil.dipToPxInt(15));
            gridRvParams.setMarginStart(0);
            gridRvParams.setMarginEnd(0);
            recyclerView.setLayoutParams(gridRvParams);
            // The due-date TypeBean holds the last accepted range; it pre-fills the edit fields
            // and is updated on each valid edit.
            WarrantQueryBean.TypeBean subContent = queryBean.getTypeBeans().get(filterType);
            editLayout.setMinMaxHint(ResourceUtils.getStringById(R.string.warrant_type_date_start_hint), ResourceUtils.getStringById(R.string.warrant_type_date_end_hint));
            editLayout.setMaxMinValues(subContent.getMinValue(), subContent.getMaxValue());
            // Runs on an edit field's focus change and receives both current texts.
            editLayout.setOnEditFocusChangeListener((minValue, maxValue) -> {
                // Both fields empty falls back to "all" in the grid and, further down, to an empty
                // due date.
                if (TextUtils.isEmpty(minValue) && TextUtils.isEmpty(maxValue)) {
                    if (adapter != null)
                        ((FilterGridAdapter) adapter).selectAllOnly();
                } else if (WarrantViewHelper.isRangeOrdered(minValue, maxValue)) {
                    if (adapter != null)
                        ((FilterGridAdapter) adapter).clearSelection();
                    subContent.setMinValue(minValue);
                    subContent.setMaxValue(maxValue);
                } else {
                    // A rejected pair sets the error flag and shows a toast, then returns without
                    // touching the due date or calling the listener, so the last valid query stays
                    // in place.
                    queryBean.setEditHasWrong(true);
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.turbo_edit_error_tip));
                    return;
                }
                queryBean.setEditHasWrong(false);
                // This comma form from joinRange overwrites any semicolon list that a grid click
                // stored earlier.
                queryBean.setDueDate(joinRange(minValue, maxValue));
                if (listener != null)
                    listener.onEditRangeChanged(queryBean, minValue, maxValue);
            });
        } else editLayout.setVisibility(View.GONE);
    }

    /**
     * Callbacks for the two input paths: typed ranges from the due-date edit row, and grid clicks
     * from any group.
     */
    public interface FilterListener {
        void onEditRangeChanged(WarrantQueryBean queryBean, String minValue, String maxValue);

        void onDateSelected(WarrantQueryBean bean);
    }
}
