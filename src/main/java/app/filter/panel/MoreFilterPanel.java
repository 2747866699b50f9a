/*
 * Builds a two-pane filter panel. The left list shows one row per filter category. The right list
 * shows one section per category, holding a grid of sub-options and, for range categories, min and
 * max inputs. Both adapters get their own list copy but share the same bean objects, so check
 * state set on a bean shows in both panes. selectedIndex records which left row is checked, and
 * onFirstVisibleItemChanged moves that check. Every edit of a sub-option or range ends in
 * runConfirm, while cancel, submit and reset pass the work to each bean's own temporary-selection
 * methods.
 */
package app.filter.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.trade.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.draledor.stock.ui.dialog.EditTextLayout;
import com.draledor.stock.ui.dialog.filter.DualListFilterContent;
import com.draledor.stock.ui.dialog.filter.IFilterBean;
import com.draledor.stock.ui.dialog.filter.ISubFilterBean;
import com.draledor.stock.ui.dialog.filter.SubFilterAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多筛选对话框
 */
public class MoreFilterPanel extends DualListFilterContent<IFilterBean> {

    /**
     * Seven dp converted to pixels once, used as the gap between cells in each three-column
     * sub-option grid.
     */
    public static final int SPACING = UiUtil.dipToPxInt(7);

    /**
     * The categories; both adapters are built on copies of this list that hold the same bean
     * objects.
     */
    private final List<? extends IFilterBean> items;

    /**
     * May be null; onMoreClicked checks it before use.
     */
    private final FilterActionListener listener;

    /**
     * Run on every filter change through runConfirm with no null check, so it must be non-null.
     */
    private final Runnable onConfirm;

    /**
     * Index of the left row that is currently checked; stays 0 when no bean starts checked.
     */
    private int selectedIndex;

    // ========================构造方法========================

    public MoreFilterPanel(List<? extends IFilterBean> items, FilterActionListener listener, Runnable onConfirm) {
        this.items = items;
        this.listener = listener;
        this.onConfirm = onConfirm;
        // Called after the fields are set because it walks items.
        initSelection();
    }

    // ========================内部方法========================

    private void initSelection() {
        // Each bean prepares its temporary selection; if several beans start checked, the index of
        // the last one is kept.
        for (int i = 0; i < items.size(); i++) {
            IFilterBean bean = items.get(i);
            bean.initTempCheckedItems();
            if (bean.isChecked()) {
                selectedIndex = i;
            }
        }
    }

    private void runConfirm() {
        onConfirm.run();
    }

    // ========================接口实现========================

    @Override
    public int getLayoutResId() {
        return R.layout.ts_more_filter_content_layout;
    }

    /**
     * Left rows show the category name and take their selected state from isChecked. A corner icon
     * shows only when the row is neither checked nor a category that needs all checked.
     */
    @Override
    protected HeaderFooterAdapter<IFilterBean> createLeftAdapter(Context context) {
        return new HeaderFooterAdapter<IFilterBean>(context, new ArrayList<>(this.items),
                R.layout.ts_item_left_layout) {

            @Override
            protected void convert(final ItemViewHolder holder, final IFilterBean model) {
                TextView mainTypeView = holder.findView(R.id.title_tv);
                mainTypeView.setText(model.getMainTypeName());
                holder.getItemView().setSelected(model.isChecked());
                holder.findView(R.id.corner_icon).setVisibility(model.isChecked() || model.isNeedCheckedAll() ? View.GONE : View.VISIBLE);
                mainTypeView.setOnClickListener(view -> {
                    this.onLeftItemClicked(holder, model, view);
                });
            }

            // Clicking a left row resets userTouched and then scrolls both lists to that position.
            // If the row is already checked only the scroll happens; otherwise the check moves to
            // it. Both return paths close the click tracking with trackViewOnClick and
            // onClickEventEnd.
            @SensorsDataInstrumented
            private void onLeftItemClicked(ItemViewHolder holder, IFilterBean model, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                userTouched = false;
                int position = holder.getPosition();
                leftRecycler.smoothScrollToPosition(position);
                rightRecycler.smoothScrollToPosition(position);
                if (model.isChecked()) { // 如果左侧的选中item再次被选中，那么就跳转到对应的位置
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                    return;
                }
                onFirstVisibleItemChanged(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    @Override
    protected RightTypeAdapter createRightAdapter(Context context) {
        return new FilterContentAdapter(context, new ArrayList<>(this.items));
    }

    /**
     * Unchecks the old row, checks the new one, refreshes both rows and records the new index.
     * Example: selectedIndex 2 and position 5 leave row 2 unchecked, row 5 checked and
     * selectedIndex 5. When both indexes are the same, the row ends checked.
     */
    @Override
    protected void onFirstVisibleItemChanged(int position) {
        leftAdapter.getItem(selectedIndex).setChecked(false);
        leftAdapter.notifyItemChanged(selectedIndex);

        leftAdapter.getItem(position).setChecked(true);
        leftAdapter.notifyItemChanged(position);

        selectedIndex = position;
    }

    /**
     * Each bean handles its own rollback; no list is refreshed here.
     */
    @Override
    public void cancelChecked() {
        for (IFilterBean item : this.items) {
            item.cancelCheckedItems();
        }
    }

    /**
     * Each bean commits its own temporary choices; no list is refreshed here.
     */
    @Override
    public void submitChecked() {
        for (IFilterBean item : this.items) {
            item.submitCheckedItems();
        }
    }

    /**
     * Refreshes the row at index in both lists before confirming, so the shown state matches the
     * beans first.
     */
    @Override
    public void onIndexChanged(int index) {
        rightAdapter.notifyItemChanged(index);
        leftAdapter.notifyItemChanged(index);
        runConfirm();
    }

    /**
     * Clears every bean's temporary choices and redraws both lists in full, without running
     * onConfirm.
     */
    @Override
    public void resetChecked() {
        for (IFilterBean item : this.items) {
            item.resetTempCheckedItems();
        }
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * 右侧筛选具体内容列表的适配器
     */
    @Instrumented
    private class FilterContentAdapter extends RightTypeAdapter {

        // ========================构造方法========================

        public FilterContentAdapter(Context context, List<IFilterBean> items) {
            // Layout id -1 is passed because getItemLayoutId picks the layout by view type.
            super(context, items, -1);
        }

        // ========================内部方法========================

        private void updateSelectedText(int position) {
            // 刷新左侧条目，并在右侧标题中显示已选的子类型
            leftAdapter.notifyItemChanged(position);
            // The header comes from the right list's header decoration for this position, not from
            // the item view.
            View mainTypeView = rightDecoration.getHeaderView(rightRecycler, position);
            TextView selectTv = mainTypeView.findViewById(R.id.select_types);
            IFilterBean bean = getItem(position);
            String minNum = bean.getRequestMin();
            String maxNum = bean.getRequestMax();
            // Range values win. If either min or max is set, the header shows them as "min-max",
            // for example "10-" with only a min of 10. Only when both are empty do the checked
            // sub-options show.
            if (TextUtils.isEmpty(minNum) && TextUtils.isEmpty(maxNum)) {
                List<? extends ISubFilterBean> subList = bean.getSubList();
                StringBuilder builder = new StringBuilder();
                if (bean.isNeedCheckedAll()) {
                    // Needs a non-empty sub-list; the first sub-option's name stands for the whole
                    // category.
                    String subTypeName = subList.get(0).getSubTypeName();
                    selectTv.setText(subTypeName);
                } else {
                    for (ISubFilterBean subFilterBean : subList) {
                        if (bean.isSubItemChecked(subFilterBean.getSubTypeCode())) {
                            builder.append(subFilterBean.getSubTypeName());
                            builder.append("、");
                        }
                    }
                    String selectedNames = builder.toString();
                    // Checked A and B build "A、B、", and the trailing separator is dropped to give
                    // "A、B". With nothing checked the text is cleared.
                    if (selectedNames.length() > 0) {
                        selectTv.setText(selectedNames.substring(0, selectedNames.length() - 1));
                    } else {
                        selectTv.setText("");
                    }
                }
            } else {
                selectTv.setText(String.format("%s-%s", minNum, maxNum));
            }
        }

        /**
         * Field type 3 is the type this adapter gives min and max inputs.
         */
        private boolean isRangeType(IFilterBean bean) {
            return bean.getFieldType() == 3;
        }

        private void onSubFilterChanged(int position) {
            updateSelectedText(position);
            runConfirm();
        }

        /**
         * Twelve or more sub-options make the row a TYPE_MANY row; a null list never does.
         */
        private boolean hasManyItems(IFilterBean bean) {
            List<? extends ISubFilterBean> subList = bean.getSubList();
            return subList != null && subList.size() >= 12;
        }

        /**
         * Picking a grid option on a range row clears both inputs and the stored bounds, so a
         * range and grid options are not kept together. The header then updates and the change is
         * confirmed.
         */
        private void clearRangeAndRefresh(EditTextLayout editTextLayout, int position) {
            editTextLayout.clearInputValues();
            getItem(position).setRequestMin(null);
            getItem(position).setRequestMax(null);
            updateSelectedText(position);
            runConfirm();
        }

        /**
         * When both bounds are present and min is above max, such as "50" and "20", the inputs are
         * cleared, both bounds drop to null and an error toast shows. Text that does not parse
         * counts as zero, so "abc" with "5" passes the check.
         */
        private void onRangeChanged(EditTextLayout editTextLayout, IFilterBean bean, SubFilterAdapter subFilterAdapter, int position, String min, String max) {
            if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max) &&
                    StringUtils2.parseDoubleOrZero(min) > StringUtils2.parseDoubleOrZero(max)) {
                editTextLayout.clearInputValues();
                min = max = null;
                ToastUtil.showShortToast(R.string.ts_turbo_edit_error_tip);
            }
            // Any entered bound clears the checked grid options, the reverse of what
            // clearRangeAndRefresh does.
            if (!TextUtils.isEmpty(min) || !TextUtils.isEmpty(max)) {
                bean.resetTempCheckedItems();
            }
            bean.setRequestMin(min);
            bean.setRequestMax(max);
            // Redraws the grid so the options cleared just above disappear.
            subFilterAdapter.notifyDataSetChanged();
            updateSelectedText(position);
            runConfirm();
        }

        @SensorsDataInstrumented
        private void onMoreClicked(IFilterBean bean, int position, View view){
            MethodInfo.onClickEventEnter(view, FilterContentAdapter.class);
            if (listener != null) {
                listener.onFilterChanged(bean, position);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        }

        // ========================接口实现========================

        @Override
        public long getHeaderId(int position) {
            // Each category is its own header group, keyed by its position.
            return position;
        }

        @Override
        protected String getTypeName2(int position) {
            return getItem(position).getMainTypeName();
        }

        @Override
        public int getItemLayoutId(int viewType) {
            // TYPE_MANY and TYPE_RANGE get their own layouts; every other type gets the normal
            // layout.
            if (viewType == TYPE_MANY) {
                return R.layout.item_more_filter_layout;
            } else if (viewType == TYPE_RANGE) {
                return R.layout.item_input_filter_layout;
            } else {
                return R.layout.item_normal_filter_layout;
            }
        }

        @Override
        protected void convert(ItemViewHolder holder, IFilterBean bean) {
            int position = holder.getPosition();
            View itemView = holder.getItemView();
            int viewType = getItemViewType(position);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so only the last row stretches.
            params.height = position == getDataSize() - 1 ? -1 : -2; // 最后一个item充满剩余屏幕
            itemView.setLayoutParams(params);
            RecyclerView recyclerView = holder.findView(R.id.recycler_view);
            Context context = recyclerView.getContext();
            // A new sub-option adapter bound to this bean is made on every bind.
            SubFilterAdapter subFilterAdapter = new SubFilterAdapter(context, bean);
            recyclerView.setNestedScrollingEnabled(false);
            // Recycled rows keep their layout manager and decoration, so these are added only once
            // per RecyclerView and spacing does not stack.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            }
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(3, SPACING, false, true));
            }
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(subFilterAdapter);
            // Header text is rebuilt on every bind from the bean's current state.
            updateSelectedText(position);
            if (viewType == TYPE_RANGE) {
                EditTextLayout editTextLayout = holder.findView(R.id.edit_view);
                editTextLayout.setMaxMinValues(bean.getRequestMin(), bean.getRequestMax());
                editTextLayout.setMinMaxHint(ResourceUtils.getFormattedString(R.string.ts_edit_text_min, bean.getMainTypeName()),
                        ResourceUtils.getFormattedString(R.string.ts_edit_text_maz, bean.getMainTypeName()));
                // Range rows set their own grid listener, which clears the range, and return early
                // so the generic listener below does not replace it.
                subFilterAdapter.setOnSubFilterChangedListener(() -> clearRangeAndRefresh(editTextLayout, position));
                editTextLayout.setOnEditFocusChangeListener((min, max) -> onRangeChanged(editTextLayout, bean, subFilterAdapter, position, min, max));
                return;
            } else if (viewType == TYPE_MANY) {
                TextView title = holder.findView(R.id.main_type);
                // The title is a "more" label built from the lower-cased category name, and
                // clicking it calls the listener.
                title.setText(ResourceUtils.getFormattedString(R.string.ts_text_more, bean.getMainTypeName().toLowerCase()));
                title.setOnClickListener(v-> onMoreClicked(bean, position, v));
            }
            // For normal and TYPE_MANY rows, each grid change refreshes the header and then
            // confirms.
            subFilterAdapter.setOnSubFilterChangedListener(() -> onSubFilterChanged(position));
        }

        /**
         * View type codes; the normal type is 2, so the three values stay distinct.
         */
        protected static final int TYPE_MANY = 6;

        protected static final int TYPE_RANGE = 4;

        /**
         * The many-options check comes first, so a range category with twelve or more sub-options
         * shows as TYPE_MANY with no inputs.
         */
        @Override
        public int getItemViewType(int position) {
            IFilterBean bean = getItem(position);
            if (hasManyItems(bean)) {
                return TYPE_MANY;
            } else if (isRangeType(bean)) {
              return TYPE_RANGE;
            } else {
                return 2;
            }
        }

    }

    /**
     * 筛选项操作的监听器
     */
    public interface FilterActionListener {
        /**
         * Called when the title of a TYPE_MANY row is clicked.
         */
        void onFilterChanged(IFilterBean bean, int position);
        void onConfirm();
    }
}
