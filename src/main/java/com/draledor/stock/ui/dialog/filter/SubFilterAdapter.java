/*
 * Adapts the sub-options of one IFilterBean into selectable text cells, keeping all selection
 * state in the bean. Binding reads each cell's state from the bean; a click updates the bean,
 * redraws every cell and tells the optional listener that the filter changed. At most 12 cells are
 * shown unless withoutLimit() is called.
 */
package com.draledor.stock.ui.dialog.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dordevo.common.R;
import com.draledor.controls.text.CustomTextView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.List;

public class SubFilterAdapter extends HeaderFooterAdapter<ISubFilterBean> {


    private boolean showLimited = true;
    private final IFilterBean filterBean;
    private OnSubFilterChangedListener listener;

    public SubFilterAdapter(Context context, IFilterBean filterBean) {
        super(context, R.layout.item_text_grid_view);
        this.filterBean = filterBean;
        List<ISubFilterBean> subList = filterBean.getSubList();
        replaceData(subList, false);
    }

    @Override
    protected void convert(ItemViewHolder holder, ISubFilterBean subFilterBean) {
        int position = holder.getPosition();
        String subTypeCode = subFilterBean.getSubTypeCode();
        CustomTextView subItemView = (CustomTextView) holder.getItemView();
        subItemView.setText(subFilterBean.getSubTypeName());
        // Position 0 takes its state from isNeedCheckedAll rather than from its own code, so the
        // first cell reflects the whole filter.
        boolean selected = position == 0 ? filterBean.isNeedCheckedAll() : filterBean.isSubItemChecked(subTypeCode);
        subItemView.setSelected(selected);
        subItemView.setOnClickListener((view) -> onSubItemClicked(subTypeCode, view));

    }

    private void onSubItemClicked(String subTypeCode, View view) {

        // An empty code clears the bean's temporary checks, but clicking it while already selected
        // returns with no redraw or listener call; any other code is toggled.
        if (TextUtils.isEmpty(subTypeCode)) {
            if (view.isSelected()) {
                return;
            }
            filterBean.resetTempCheckedItems();
        } else {
            filterBean.checkedOrUncheckedSubItem(subTypeCode);
        }

        notifyDataSetChanged();
        if (listener != null) {
            listener.onFilterChanged();
        }
    }


    public SubFilterAdapter withoutLimit() {

        showLimited = false;
        return this;
    }

    public void setOnSubFilterChangedListener(OnSubFilterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSubFilterChangedListener {
        void onFilterChanged();
    }

    @Override
    public int getItemCount() {
        // For example 20 sub items show as 12 while the limit is on; lists under 12 are shown in
        // full.
        if (showLimited) {
            return Math.min(getDataSize(), 12);
        } else {
            return getDataSize();
        }
    }
}
