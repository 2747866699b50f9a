/*
 * Drives a two-list filter: the left list shows one row per main filter type, and the right list
 * shows the same types as sections of selectable sub-items in a three-column grid, with either a
 * min/max input or a "more" link for some types. Both adapters are built over the same items list,
 * so a position names the same type on both sides. Selection state lives in each IFilterBean; this
 * class moves the left highlight through checkedIndex and, after a chip, range or index change,
 * refreshes the section summary and the left row and runs changeCallback.
 */
package com.dordevo.etf.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.etf.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.draledor.stock.ui.dialog.EditTextLayout;
import com.draledor.stock.ui.dialog.filter.DualListFilterContent;
import com.draledor.stock.ui.dialog.filter.IFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;
import com.draledor.stock.ui.dialog.filter.SubFilterAdapter;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.List;

public class FilterPanel extends DualListFilterContent<IFilterBean> {

    /**
     * Gap between the sub-item cells of every right-hand grid, converted from 7dp to pixels once
     * when the class loads.
     */
    public final static int itemSpacing = UiUtil.dipToPxInt(7);

    private final List<IFilterBean> items;
    private final OnFilterActionListener listener;


    /**
     * Left row currently marked checked; the constructor sets it to the last item reporting
     * isChecked, or leaves 0 if none does.
     */
    private int checkedIndex;
    private final Runnable changeCallback;



    public FilterPanel(List<IFilterBean> data, OnFilterActionListener listener, Runnable changeCallback) {
        this.items = data;

        this.listener = listener;
        this.changeCallback = changeCallback;
        initCheckedState();
    }

    // 初始化选中
    private void initCheckedState() {
        // Each item's temporary selection is set up here; with items 1 and 3 both checked,
        // checkedIndex ends at 3.
        for (int i = 0; i < items.size(); i++) {
            IFilterBean item = items.get(i);
                item.initTempCheckedItems();
                if (item.isChecked()) {
                    checkedIndex = i;
                }
            }

    }

    @Override
    public void cancelChecked() {
        for (IFilterBean item : items) {
            item.cancelCheckedItems();
        }

    }

    @Override
    public void submitChecked() {
        for (IFilterBean item : items) {
            item.submitCheckedItems();
        }
    }

    @Override
    public void onIndexChanged(int position) {
        // The same position is redrawn in both lists because they share one items list, then the
        // owner is told through changeCallback.
        rightAdapter.notifyItemChanged(position);
        leftAdapter.notifyItemChanged(position);
        runCallback();
    }

    @Override
    public void resetChecked() {
        for (IFilterBean item : items) {
            item.resetTempCheckedItems();
        }
        // Every item was reset, so both lists are redrawn in full. Unlike onIndexChanged, this does
        // not run changeCallback.
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    private void runCallback() {
        changeCallback.run();
    }

    @Override
    protected HeaderFooterAdapter<IFilterBean> createLeftAdapter(Context context) {
        return new HeaderFooterAdapter<IFilterBean>(context, items, R.layout.item_etf_left_layout) {
            @Override
            protected void convert(ItemViewHolder holder, IFilterBean item) {
                TextView textView = holder.findView(R.id.title_tv);
                textView.setText(item.getMainTypeName());
                // The corner icon is hidden when the type is checked or needs all sub-items
                // checked, and shown otherwise.
                holder.getItemView().setSelected(item.isChecked());
                holder.findView(R.id.corner_icon).setVisibility(item.isChecked() || item.isNeedCheckedAll() ? View.GONE : View.VISIBLE);
                textView.setOnClickListener(view -> {
                    // A tap clears userTouched and scrolls both lists to the tapped type; the
                    // highlight moves only when that type is not already checked.
                    userTouched = false;
                    int position = holder.getPosition();
                    leftRecycler.smoothScrollToPosition(position);
                    rightRecycler.smoothScrollToPosition(position);
                    if (item.isChecked()) {
                        return;
                    }

                    onFirstVisibleItemChanged(position);
                });
            }


        };


    }

    /**
     * 取消选中状态
     * @param newCheckedIndex 新的选中位置
     */
    @Override
    protected void onFirstVisibleItemChanged(int newCheckedIndex) {
        // 把之前的选中状态和标识去掉
        leftAdapter.getItem(checkedIndex).setChecked(false);
        // The old row is unchecked and redrawn before the new one is checked, so with equal
        // indexes that row ends up checked.
        leftAdapter.notifyItemChanged(checkedIndex);
        // 选中新的位置
        leftAdapter.getItem(newCheckedIndex).setChecked(true);
        leftAdapter.notifyItemChanged(newCheckedIndex);
        checkedIndex = newCheckedIndex;
    }


    @Override
    protected RightTypeAdapter createRightAdapter(Context context) {
        return new RightListAdapter(context, items);
    }

    /**
     * Binds one right-hand section per main type, picks its layout from the view type, wires chip,
     * range and "more" events, and keeps the section header summary in sync.
     */
    @Instrumented
    private class RightListAdapter extends RightTypeAdapter {
        public RightListAdapter(Context context, List<IFilterBean> items) {
            super(context, items, -1);
        }

        /**
         * Used by input-type rows when a chip changes: the typed range is cleared from the inputs
         * before the summary and owner are refreshed.
         */
        private void clearEditAndRefresh(EditTextLayout editTextLayout, int position) {
            editTextLayout.clearInputValues();
            updateSummaryText(position);
            runCallback();
        }

        private void applyEditRange(EditTextLayout editTextLayout, IFilterBean item, SubFilterAdapter subFilterAdapter, int position, String minText, String maxText) {
            // Runs when an input loses focus. With min "10" and max "5", the inputs are cleared, a
            // tip is shown and both bounds become null, so no range is stored.
            if (!TextUtils.isEmpty(minText) && !TextUtils.isEmpty(maxText)) {
                double min = StringUtils2.parseDoubleOrZero(minText);
                double max = StringUtils2.parseDoubleOrZero(maxText);
                if (min > max) {
                    editTextLayout.clearInputValues();
                    minText = null;
                    maxText = null;
                    ToastUtil.showShortToast(R.string.turbo_edit_error_tip);
                }

            }


            // A remaining bound replaces the chip selection: min "5" with empty max resets the
            // checked sub-items and stores "5" and "". With both empty the chips stay as they are.
            if (!TextUtils.isEmpty(minText) || !TextUtils.isEmpty(maxText)) {
                item.resetTempCheckedItems();
            }
            item.setRequestMin(minText);
            item.setRequestMax(maxText);

            // Chips are redrawn because the reset above may have unchecked them.
            subFilterAdapter.notifyDataSetChanged();
            updateSummaryText(position);
            runCallback();
        }

        private void onMoreClicked(IFilterBean mainItem, int pos, View view) {
            if (listener != null) {
                listener.onItemMoreClick(mainItem, pos);
            }
        }

        private void refreshItem2(int position) {
            updateSummaryText(position);
            runCallback();


        }


        private boolean hasManySubItems(IFilterBean mainItem) {
            List<ISubFilterBean> dataList = mainItem.getSubList();
            // Twelve or more sub-items make this a "more" row; 11 stays a plain grid, and a null
            // list counts as not many.
            return dataList != null && dataList.size() >= 12;
        }

        /**
         * The summary sits in the sticky header of the right section, found through
         * rightDecoration; the left row is redrawn too so its highlight and corner icon follow.
         */
        private void updateSummaryText(int position) {
            leftAdapter.notifyItemChanged(position);
            View itemView = rightDecoration.getHeaderView(rightRecycler, position);
            TextView mainTypeTextView = itemView.findViewById(R.id.select_types);
            IFilterBean item = getItem(position);
            String min = item.getRequestMin();
            String max = item.getRequestMax();

            // A typed range takes priority: if either bound is non-empty the header shows
            // "min-max", e.g. "1-3", or "5-" when only min "5" is set.
            if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                // 更新选中的标签
                List<ISubFilterBean> dataList = item.getSubList();
                StringBuilder builder = new StringBuilder();
                if (item.isNeedCheckedAll()) {
                    // This branch reads the first sub-item, so a type needing all checked must
                    // have a non-empty sub list.
                    mainTypeTextView.setText(dataList.get(0).getSubTypeName());
                } else {
                    // Checked names are joined in list order, so with A and C checked the text
                    // becomes "A、C".
                    for (ISubFilterBean bean : dataList) {
                        if (item.isSubItemChecked(bean.getSubTypeCode())) {
                            builder.append(bean.getSubTypeName());
                            builder.append("、");
                        }
                    }

                    String joined = builder.toString();
                    if (joined.length() > 0) {
                        // Drops the trailing "、". With nothing checked, the text is cleared.
                        mainTypeTextView.setText(joined.substring(0, joined.length() - 1));
                    } else {
                        mainTypeTextView.setText("");
                    }

                }

            } else {
                mainTypeTextView.setText(String.format("%s-%s", min, max));
            }

        }

        private boolean isEditType(IFilterBean mainItem) {
            // Field type 6 marks a min/max input type, which maps to view type 4, not 6.
            return mainItem.getFieldType() == 6;
        }


        @Override
        protected void convert(ItemViewHolder holder, IFilterBean bean) {
            final int position = holder.getPosition();

            View itemView = holder.getItemView();
            // 获得view type
            int viewType = getItemViewType(position);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // 当前是最后一个view，设置高度占满整个page

            layoutParams.height = position == getDataSize() - 1 ? -1 : -2;
            itemView.setLayoutParams(layoutParams);

            RecyclerView recyclerView = holder.findView(R.id.recycler_view);

            Context context = recyclerView.getContext();
            // A new SubFilterAdapter is built on every bind, while the layout manager and spacing
            // decoration are added only when absent, so a recycled view does not stack extra
            // decorations.
            SubFilterAdapter subFilterAdapter = new SubFilterAdapter(context, bean);
            recyclerView.setNestedScrollingEnabled(false);

            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            }
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(3, itemSpacing, false, true));
            }
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(subFilterAdapter);

            updateSummaryText(position);

            if (viewType == 4) {
                // 判断是否是输入框类型
                EditTextLayout editTextLayout = holder.findView(R.id.edit_view);
                // Chip changes clear the inputs and leaving an input resets the chips, so a type
                // holds either a chip selection or a range.
                editTextLayout.setMaxMinValues(bean.getRequestMin(), bean.getRequestMax());
                editTextLayout.setMinMaxHint(ResourceUtils.getFormattedString(R.string.etf_edit_text_min, bean.getMainTypeName()),
                        ResourceUtils.getFormattedString(R.string.etf_edit_text_maz, bean.getMainTypeName()));

                subFilterAdapter.setOnSubFilterChangedListener(() -> clearEditAndRefresh(editTextLayout, position));

                editTextLayout.setOnEditFocusChangeListener((minText, maxText) ->
                        applyEditRange(editTextLayout, bean, subFilterAdapter, position, minText, maxText));
            } else {
                if (viewType == 6) {
                    TextView textView = holder.findView(R.id.main_type);
                    textView.setText(ResourceUtils.getFormattedString(R.string.text_more, bean.getMainTypeName().toLowerCase()));
                    textView.setOnClickListener(v -> onMoreClicked(bean, position, v));
                }
                subFilterAdapter.setOnSubFilterChangedListener(() -> refreshItem2(position));

            }

        }

        @Override
        protected String getTypeName2(int index) {
            return getItem(index).getMainTypeName();
        }

        @Override
        public long getHeaderId(int position) {
            // Each position is its own header id, so every main type gets a separate sticky
            // header.
            return position;
        }

        // 6：子项过多（查看更多），4：输入框类型，2：普通类型
        @Override
        public int getItemViewType(int position) {
            // The sub-item count is checked first, so an input type with 12 or more sub-items is
            // shown as a "more" row.
            IFilterBean mainItem = getItem(position);
            if (hasManySubItems(mainItem)) {
                return 6;
            }

            if (isEditType(mainItem)) {
                return 4;
            }
            return 2;
        }

        @Override
        public int getItemLayoutId(int viewType) {
            if (viewType == 6) {
                return R.layout.item_more_filter_layout;
            }

            if (viewType == 4) {
                return R.layout.item_input_filter_layout;
            }

            return R.layout.item_normal_filter_layout;
        }
    }

    public interface OnFilterActionListener {

        /**
         * 查看更多回调
         */
        void onItemMoreClick(IFilterBean mainItem, int pos);

        /**
         * Part of the listener contract; this class does not call it.
         */
        void onConfirm();
    }

}
