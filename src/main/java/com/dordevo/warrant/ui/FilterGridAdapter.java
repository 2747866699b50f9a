/*
 * Binds WarrantFilterItem entries to text cells in a grid whose position 0 is an "all" entry. A
 * click on an enabled cell updates the check states so that, after the click, "all" is checked
 * exactly when no other entry is; one mode forces a single choice. The listener then receives the
 * position, the clicked item's final state and the full list. convert colors each cell from its
 * disabled and checked flags and attaches the click handler again on every bind.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.market.WarrantFilterItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import com.draledor.common.tools.ResourceUtils;

@Instrumented
public class FilterGridAdapter<E extends WarrantFilterItem> extends HeaderFooterAdapter<E> {
    private boolean hasAllItem;
    /**
     * Selection mode; the value 7 makes clicks on entries other than "all" single-choice.
     */
    private int filterType;
    /**
     * Optional; clicks still update the check states when it is null.
     */
    private OnFilterItemListener listener;

    public interface OnFilterItemListener {
        void onItemSelected(int position, boolean checked, List dataList);
    }


    public FilterGridAdapter(Context context, List<E> dataList, int filterType, boolean hasAllItem) {
        // The layout's root view must be a CustomTextView, because convert casts the item view to
        // it.
        super(context, dataList, R.layout.item_text_grid_view);

        this.filterType = filterType;
        this.hasAllItem = hasAllItem;
    }


    /**
     * Disabled items ignore the click, and clicking the already checked "all" entry changes
     * nothing and skips the listener. Every return path closes the tracking opened at entry.
     */
    @SensorsDataInstrumented
    private void onItemClicked(WarrantFilterItem item, ItemViewHolder holder, View view) {
        MethodInfo.onClickEventEnter(view, FilterGridAdapter.class);
        if (item.isDisable()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        boolean checked = item.isChecked();
        // Read from the holder at click time rather than at bind time.
        int position = holder.getPosition();
        // 全选的情况
        if (position == 0) {
            if (checked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
                return;
            }

            selectAllOnly();
        } else {
            item.setChecked(!checked);
            if (filterType == 7) {
                // In mode 7 selectOnly overrides the toggle: the clicked entry ends up checked
                // even if it was checked before, and every other entry, including "all", is
                // cleared.
                selectOnly(position);
            }
            // Checks "all" again when this click left no other entry checked.
            updateAllCheckedState();
        }

        if (this.listener != null) {
            // For a click on position 2 that unchecked the last other entry, the listener gets 2,
            // false and a list whose entry 0 is now checked.
            this.listener.onItemSelected(position, item.isChecked(), getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void selectOnly(int position) {
        for (int i = 0; i < getDataSize(); i++) {
            WarrantFilterItem item = getItem(i);
            item.setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    // 其余项都未勾选时勾选第一项（全部）
    public void updateAllCheckedState() {
        boolean isAllChecked = true;
        // Starts at 1 to skip the "all" entry, and the list must hold that entry because
        // getItem(0) is always written. With [all, A, B] and B checked, "all" ends unchecked; with
        // neither checked, "all" is checked.
        for (int i = 1; i < getData().size(); i++) {
            if (getItem(i).isChecked()) {
                isAllChecked = false;
                break;
            }
        }
        getItem(0).setChecked(isAllChecked);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ItemViewHolder holder, E item) {
        CustomTextView textView = (CustomTextView)holder.getItemView();
        textView.setText(item.getName());
        // A disabled item never looks selected, even with its checked flag set, and the disabled
        // color takes priority over the checked color.
        textView.setSelected(item.isChecked() && !item.isDisable());

        if (item.isDisable()) {
            textView.setTextColor(ResourceUtils.getColor(R.color.click_disable_text_color));
        } else if (item.isChecked()) {
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
        } else {
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        }

        // Each rebind replaces the handler, so it always captures the current holder.
        textView.setOnClickListener(v -> onItemClicked(item, holder, v));
    }

    public void setOnFilterItemListener(OnFilterItemListener l) {
        this.listener = l;
    }

    public void setFilterType(int type) {
        this.filterType = type;
    }

    public void clearSelection() {
        // Unlike selectAllOnly, this also unchecks "all", leaving no entry checked.
        for (int i = 0; i < getDataSize(); i++) {
            WarrantFilterItem item = getItem(i);
            item.setChecked(false);
        }

        notifyDataSetChanged();
    }

    // 只勾选第一项（全部）
    public void selectAllOnly() {
        for (int i = 0; i < getDataSize(); i++) {
            getItem(i).setChecked(i == 0);
        }

        notifyDataSetChanged();
    }
}
