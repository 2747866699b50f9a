/*
 * Runs the category tab of a warrant filter. The left list shows category names, and the right
 * list has one row per category that holds an option grid, a min/max range input, or two check
 * boxes. bindQuery should run before initContentView, because the adapter factories pass typeBeans
 * and the row binding reads query. Taps and edits write into the TypeBean objects and the shared
 * WarrantQueryBean, then report through OnTypeFilterListener. selectedIndex tracks which left
 * entry carries the checked flag.
 */
package com.dordevo.warrant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.warrant.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.GridSpacingDecoration;
import com.draledor.stock.bean.market.WarrantFilterItem;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.ui.dialog.EditTextLayout;
import com.draledor.stock.ui.dialog.filter.DualListFilterContent;

import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.List;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.analytics.WarrantViewHelper;

/**
 * 轮证筛选 - 分类tab
 */
public class WarrantTypeFilter extends DualListFilterContent<WarrantQueryBean.TypeBean> {


    /**
     * Check boxes of a right-list row. See the note where they are assigned during row binding.
     */
    private CheckBox  srCheckBox,todayCheckBox ;
    /**
     * Min and max of the recovery range, parsed from the query's "min,max" string by
     * loadRecoveryPrice. For the row named by R.string.turbo_shj they take precedence over that
     * bean's own min/max. A reset, or clearing that row's range, sets them to null.
     */
    private String recoveryMinValue, recoveryMaxValue;
    /**
     * Receives each query change. Every call site checks it for null first, so a null listener
     * only silences the reports.
     */
    private OnTypeFilterListener questQueryListener;
    /**
     * Category beans that both adapters are built from. bindQuery and resetChecked replace it with
     * query.getTypeBeans(), and the summary and grid code index it by adapter position.
     */
    private List<WarrantQueryBean.TypeBean> typeBeans;
    /**
     * Query being edited. bindQuery sets it, and every handler mutates this same object, which is
     * the one passed to the listener.
     */
    private WarrantQueryBean query;
    /** 选中的大分类 */
    private int selectedIndex;

    /**
     * Stores only the listener; the query arrives later through bindQuery.
     */
    public WarrantTypeFilter(OnTypeFilterListener filterListener) {
        questQueryListener = filterListener;
    }

    /**
     * Each method receives the query object held here, not a copy, so the receiver sees later
     * edits made to it as well.
     */
    public interface OnTypeFilterListener{
        /**selected tab index changed*/
        void typeTabIndex(int index);
        /**
         * Sent after grid option taps, check box taps and reset.
         */
        void typeTabQuery(WarrantQueryBean query);
        /**
         * Sent after a range input is accepted or cleared, but not when the range is rejected.
         */
        void typeEditClick(WarrantQueryBean query);
    }

    @Override
    public void initContentView(View view) {
        // After the base setup, keeps up to 20 off-screen right rows bound instead of rebinding
        // them on scroll. It then scrolls both lists to selectedIndex, which bindQuery derived
        // from the beans' checked flags.
        super.initContentView(view);
        rightRecycler.setItemViewCacheSize(20);
        leftRecycler.smoothScrollToPosition(selectedIndex);
        rightRecycler.smoothScrollToPosition(selectedIndex);
    }

    @Override
    public void onIndexChanged(int index) {
        // Only rebinds the row at index in both lists. Moving the checked flag happens in
        // onFirstVisibleItemChanged.
        rightAdapter.notifyItemChanged(index);
        leftAdapter.notifyItemChanged(index);
    }

    @Override
    public void resetChecked() {
        // The order matters here. Default groups and type beans are restored on the query before
        // typeBeans is re-read, so both adapters receive the new list. resetQuery then clears the
        // remaining query fields.
        query.setDefaultGrop();
        query.setDefaultTypeBeans();
        typeBeans = query.getTypeBeans();
        query.resetQuery();
        recoveryMinValue = null;
        recoveryMaxValue = null;
        // These are the check boxes of the row bound last; either may be null before any right row
        // is bound.
        if (srCheckBox != null){
            srCheckBox.setChecked(true);
        }
        if (todayCheckBox != null){
            todayCheckBox.setChecked(false);
        }
        if (leftAdapter != null) {
            leftAdapter.setData(typeBeans);
        }
        if (rightAdapter != null) {
            rightAdapter.setData(typeBeans);
        }
        // The listener is notified once, with the already reset query.
        if (questQueryListener != null) {
            questQueryListener.typeTabQuery(query);
        }
    }

    @Override
    public void cancelChecked() {

    }

    /**
     * Sets the query, then takes its type beans, parses the recovery range, and finally picks
     * selectedIndex from the beans, in that order.
     */
    public void bindQuery(WarrantQueryBean query) {
        this.query = query;
        typeBeans = this.query.getTypeBeans();
        loadRecoveryPrice();
        updateSelectedIndex();
    }

    private void loadRecoveryPrice() {
        // Only a string that splits into exactly two parts is used. "1.5,3" gives min "1.5" and
        // max "3". ",3" gives an empty min and "3". "1.5," yields one part, because String.split
        // drops trailing empty strings, so the fields keep their previous values.
        String price = query.getRecoveryPrice();
        if (TextFormatUtils.isNotEmpty(price)) {
            String[] result = price.split(",");
            if (result.length == 2) {
                recoveryMinValue = result[0];
                recoveryMaxValue = result[1];
            }
        }
    }

    @Override
    protected HeaderFooterAdapter<WarrantQueryBean.TypeBean> createLeftAdapter(Context context) {
        // Each left row shows the category name, its selected state and a corner marker. A tap
        // scrolls both lists to that row.
        return new HeaderFooterAdapter<WarrantQueryBean.TypeBean>(context, typeBeans,  R.layout.item_warrant_left_layout) {
            @Override
            protected void convert(final ItemViewHolder holder, final WarrantQueryBean.TypeBean item) {
                // Recomputes this position's disabled flag from the current query type before
                // isDisable is read below.
                applyDisableState(holder.getPosition());
                TextView titleTv = (TextView) holder.findView(R.id.title_tv);
                titleTv.setText(item.getTypeName());
                holder.getItemView().setSelected(item.isChecked());
                // Checked rows use the accent color whether disabled or not. Unchecked rows use
                // the disable color only when disabled, and the content color otherwise.
                if (item.isDisable()) {
                    if (item.isChecked()) {
                        titleTv.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                    } else {
                        titleTv.setTextColor(ResourceUtils.getColor(R.color.tab_disable_text_color));
                    }
                } else {
                    if (item.isChecked()) {
                        titleTv.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                    } else {
                        titleTv.setTextColor(ResourceUtils.getColor(R.color.hs_text_content));
                    }
                }
                View view = holder.findView(R.id.corner_icon);
                // For showType 2 the marker is visible when the bean has a selection and is
                // enabled. For other types it shows only when there is a selection that is not the
                // whole set and the row is not the checked one.
                if (item.getShowType() == 2) {
                    view.setVisibility(item.hasSelect() && !item.isDisable() ? View.VISIBLE : View.GONE);
                } else {
                    view.setVisibility(item.isChecked() || item.isCheckedAll() || !item.hasSelect() ? View.GONE : View.VISIBLE);
                }
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        userTouched = false;
                        int position = holder.getPosition();
                        leftRecycler.smoothScrollToPosition(position);
                        rightRecycler.smoothScrollToPosition(position);
                        // Only an unchecked row moves the selection; tapping the row that is
                        // already checked just scrolls.
                        if (!item.isChecked()){
                            onFirstVisibleItemChanged(position);
                        }
                    }
                });
            }
        };
    }

    // 按当前查询类型标记不可用的分类
    private void applyDisableState(int position) {
        // The branches are tested in order: inline-include, then inline-alone, then non-editable,
        // then editable. Position 11 is therefore disabled for an inline-include query but enabled
        // for an inline-alone one. The flag is written onto the bean in query.getTypeBeans(), so
        // the summary and the right rows read the same value.
        WarrantQueryBean.TypeBean item = query.getTypeBeans().get(position);
        if (query.isTypeInlineInclude()) {
            switch (position) {
                case 3:
                case 5:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 7:
                    item.setDisable(true);
                    break;
                default:
                    item.setDisable(false);
                    break;
            }
        } else if (query.isTypeInlineAlone()) {
            switch (position) {
                case 3:
                case 5:
                case 9:
                case 10:
                case 13:
                case 7:
                    item.setDisable(true);
                    break;
                default:
                    item.setDisable(false);
                    break;
            }
        } else if (!query.isEnableEdit()) {
            switch (position) {
                case 11:
                case 12:
                    item.setDisable(true);
                    break;
                default:
                    // && binds tighter than ||, so this reads as (isTypeRg and position 10) or
                    // (isTypeCow and position 5 or 13).
                    if (query.isTypeRg() && position == 10 || query.isTypeCow() && (position == 5 || position == 13)) {
                        item.setDisable(true);
                    } else {
                        item.setDisable(false);
                    }
                    break;
            }
        } else {
            // Editable queries that are neither inline type disable positions 10, 5 and 13.
            switch (position) {
                case 10:
                case 5:
                case 13:
                    item.setDisable(true);
                    break;
                default:
                    item.setDisable(false);
                    break;
            }
        }
    }

    @Override
    protected DualListFilterContent<WarrantQueryBean.TypeBean>.RightTypeAdapter createRightAdapter(Context context) {
        // Each right row is one category. On every bind it sets the row height, which child views
        // show, a grid adapter, the range input, the summary and the check boxes.
        return new RightTypeAdapter(context, typeBeans, R.layout.item_warrant_right_layout) {
            @Override
            protected String getTypeName2(int position) {
                return typeBeans.get(position).getTypeName();
            }

            @Override
            protected void convert(ItemViewHolder holder, WarrantQueryBean.TypeBean item) {
                final int position = holder.getPosition();
                View itemView = holder.getItemView();

                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                // The last row fills the list height and every other row wraps its content; with
                // 14 categories only row 13 gets MATCH_PARENT. Both branches assign the height,
                // because a recycled view may carry the other value.
                if (position == getDataSize() - 1) {
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                itemView.setLayoutParams(layoutParams);

                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view);
                EditTextLayout editTextLayout = (EditTextLayout) holder.findView(R.id.editTextLayout);
                LinearLayout linearLayout = (LinearLayout) holder.findView(R.id.checkLayout);
                // Every bound row overwrites these fields, so they hold the check boxes of the row
                // bound last. resetChecked acts on those views.
                todayCheckBox = (CheckBox) holder.findView(R.id.filterToday);
                srCheckBox = (CheckBox) holder.findView(R.id.filterStop);

                setVisibilityByType(item.getShowType(), recyclerView, editTextLayout, linearLayout);
                // A fresh grid adapter is attached on each bind and handed on, so applyTypeState
                // updates that same adapter's data and filter type.
                FilterGridAdapter<WarrantFilterItem> itemFilterGridAdapter = setupSubList(context, recyclerView, item, position);

                applyTypeState(context, recyclerView, editTextLayout, itemFilterGridAdapter, item, position);

                // Runs after applyTypeState, so the disabled flags set there decide the summary
                // text.
                updateSummary(position, itemView);

                if (item.getShowType() == 2 || item.getShowType() == 0) {
                    // Range rows (showType 0 and 2) read their hints from the first sub-item, so
                    // these types need at least one sub-content entry.
                    WarrantFilterItem filterItem = item.getSubContent().get(0);

                    editTextLayout.setMinMaxHint(filterItem.getMinHint(), filterItem.getMaxHint());

                    // Which values are shown: a disabled first sub-item shows empty fields. The
                    // recovery row shows the parsed recovery values when both are present. Any
                    // other case shows the bean's stored min/max.
                    if (filterItem.isDisable()) {
                        editTextLayout.setMaxMinValues("", "");
                    } else if (ResourceUtils.getStringById(R.string.turbo_shj).equals(item.getTypeName()) && TextFormatUtils.isNotEmpty(recoveryMinValue) && TextFormatUtils.isNotEmpty(recoveryMaxValue)) {
                        editTextLayout.setMaxMinValues(recoveryMinValue, recoveryMaxValue);
                    } else {
                        editTextLayout.setMaxMinValues(item.getMinValue(), item.getMaxValue());
                    }

                    //输入框监听
                    editTextLayout.setOnEditFocusChangeListener((minStr, maxStr) -> applyRangeEdit(recyclerView, item, position, minStr, maxStr));
                }
                // Only showType 3 rows sync the boxes from the query, where "1" means checked;
                // rows of other types leave the boxes' state as it was.
                if (3 == item.getShowType()) {
                    todayCheckBox.setChecked(TextUtils.equals(query.getFilterToday(), "1"));
                    srCheckBox.setChecked(TextUtils.equals(query.getFilterSR(), "1"));
                }
                // The click listeners are set on every row's boxes, whatever its showType.
                todayCheckBox.setOnClickListener(v -> onTodayClick(v));

                srCheckBox.setOnClickListener(v -> onSrClick(v));
            }

            // Both sides empty clears the range, resets the grid to its select-all state, and
            // drops the recovery values for the recovery row. Otherwise a pair accepted by
            // isRangeOrdered replaces the grid selection with the typed range. A rejected pair
            // sets editHasWrong, shows a toast and returns before touching the bean, the query
            // fields or the listener.
            private void applyRangeEdit(  RecyclerView recyclerView, WarrantQueryBean.TypeBean item, int position, String minStr, String maxStr) {
                FilterGridAdapter<WarrantFilterItem> gridAdapter = (FilterGridAdapter<WarrantFilterItem>) recyclerView.getAdapter();
                if (TextUtils.isEmpty(minStr) && TextUtils.isEmpty(maxStr)) {
                    if (gridAdapter != null) {
                        gridAdapter.selectAllOnly();
                    }

                    item.setMinValue(null);
                    item.setMaxValue(null);

                    if (ResourceUtils.getStringById(R.string.turbo_shj).equals(item.getTypeName()) && TextFormatUtils.isNotEmpty(recoveryMinValue) && TextFormatUtils.isNotEmpty(recoveryMaxValue)) {
                        recoveryMinValue = null;
                        recoveryMaxValue = null;
                    }

                } else {
                    if (!WarrantViewHelper.isRangeOrdered(minStr, maxStr)) {
                        query.setEditHasWrong(true);
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.turbo_edit_error_tip));
                        return;
                    }

                    if (gridAdapter != null) {
                        gridAdapter.clearSelection();
                    }

                    item.setMinValue(minStr);
                    item.setMaxValue(maxStr);
                }

                // Reached on both the cleared path and the accepted path, so a later valid edit
                // removes an earlier error flag.
                query.setEditHasWrong(false);

                updateSummary(position);
                leftAdapter.notifyDataSetChanged();

                // Each position writes one query field as "min,max" through joinRange. A cleared
                // range writes "", because two empty sides join to "". Positions 0, 1 and 7 have
                // no field here.
                if (position == 2) {
                    query.setDueDate(joinRange(minStr, maxStr));
                } else if (position == 3) {
                    query.setPremium(joinRange(minStr, maxStr));
                } else if (position == 4) {
                    query.setLeverageRatio(joinRange(minStr, maxStr));
                } else if (position == 5) {
                    query.setLeverage(joinRange(minStr, maxStr));
                } else if (position == 6) {
                    query.setStreetGoodRatio(joinRange(minStr, maxStr));
                } else if (position == 8) {
                    query.setExchangeRate(joinRange(minStr, maxStr));
                } else if (position == 9) {
                    query.setStrikePrice(joinRange(minStr, maxStr));
                } else if (position == 10) {
                    query.setRecoveryPrice(joinRange(minStr, maxStr));
                } else if (position == 11) {
                    query.setUpperStrike(joinRange(minStr, maxStr));
                } else if (position == 12) {
                    query.setLowerStrike(joinRange(minStr, maxStr));
                } else if (position == 13) {
                    query.setImpliedVolatili(joinRange(minStr, maxStr));
                }

                // Reported for both the cleared range and the accepted range.
                if (questQueryListener != null) {
                    questQueryListener.typeEditClick(query);
                }
            }

            private void onTodayClick(View v) {
                // Stores "1" when the box ends up checked and "0" otherwise, then asks for a new
                // query.
                query.setFilterToday(((CheckBox) v).isChecked() ? "1" : "0");
                if (questQueryListener != null) {
                    questQueryListener.typeTabQuery(query);
                }


            }

            private void onSrClick(View v) {
                // Same scheme as the today box, applied to the SR flag.
                query.setFilterSR(((CheckBox) v).isChecked() ? "1" : "0");
                if (questQueryListener != null) {
                    questQueryListener.typeTabQuery(query);
                }
            }

            @Override
            public long getHeaderId(int index) {
                // The index itself is returned, so each row gets its own header id.
                return index;
            }
        };
    }

    /**
     * Empty sides become "", so ("5","") gives "5,", ("","10") gives ",10", and two empty sides
     * give "" instead of ",".
     */
    private String joinRange(String minStr, String maxStr) {
        String min = TextFormatUtils.isEmpty(minStr) ? "" : minStr;
        String max = TextFormatUtils.isEmpty(maxStr) ? "" : maxStr;
        String result = min + "," + max;
        if (",".equals(result)) {
            result = "";
        }
        return result;
    }

    private FilterGridAdapter<WarrantFilterItem> setupSubList(Context context, RecyclerView recyclerView, WarrantQueryBean.TypeBean item, final int position) {
        // Nested scrolling is off so the outer right list handles the scrolling. The 3-column
        // layout and the 7dp spacing decoration are added only once per RecyclerView, because rows
        // are rebound. A new adapter is set on every bind.
        recyclerView.setNestedScrollingEnabled(false);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(3, UiUtil.dipToPxInt(7), false, true));
        }
        FilterGridAdapter<WarrantFilterItem> gridAdapter = new FilterGridAdapter<>(context, item.getSubContent(), position, true);
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.setOnFilterItemListener(new FilterGridAdapter.OnFilterItemListener() {
            @Override
            public void onItemSelected(final int itemPosition, final boolean checked, final List subContent) {
                updateSummary(position);
                leftAdapter.notifyDataSetChanged();
                if (questQueryListener != null) {
                    List<WarrantQueryBean.TypeBean> beans = WarrantTypeFilter.this.query.getTypeBeans();
                    WarrantQueryBean.TypeBean typeBean = beans.get(position);
                    // Choosing a grid option drops any typed range for this category, so an option
                    // and a range never apply at the same time.
                    typeBean.setMinValue("");
                    typeBean.setMaxValue("");
                    WarrantFilterItem warrantFilterItem = typeBean.getSubContent().get(itemPosition);
                    warrantFilterItem.setChecked(checked);
                    typeBean.setSubContent(subContent);

                    if (TextFormatUtils.isNotEmpty(typeBean.getMinValue()) || TextFormatUtils.isNotEmpty(typeBean.getMaxValue())) {
                        rightAdapter.notifyItemChanged(position);
                    }
                    query.setTypeBeans(beans);
                    rightAdapter.notifyDataSetChanged();
                    questQueryListener.typeTabQuery(query);
                }
            }
        });
        return gridAdapter;
    }

    @Override
    public void onFirstVisibleItemChanged(int position) {
        // Uses the base class's onIndexChanged, not the override in this class that rebinds rows.
        super.onIndexChanged(position);

        // Moves the checked flag from the old index to position and rebinds both left rows. If
        // position equals selectedIndex, the same bean is unchecked and then checked again, so it
        // ends up checked.
        WarrantQueryBean.TypeBean oldItem = leftAdapter.getItem(selectedIndex);

        oldItem.setChecked(false);

        leftAdapter.notifyItemChanged(selectedIndex);

        WarrantQueryBean.TypeBean typeBean = leftAdapter.getItem(position);
        typeBean.setChecked(true);
        leftAdapter.notifyItemChanged(position);

        // Updated only after the old row is cleared, because the lines above read the previous
        // value.
        selectedIndex = position;

        if (questQueryListener != null) {
            questQueryListener.typeTabIndex(position);
        }
    }

    /**
     * 刷新汇总信息
     */
    @SuppressLint("SetTextI18n")
    private void updateSummary(int position) {
        // Looks up the row's view through the layout manager, which finds only rows that are
        // currently laid out.
        updateSummary(position, rightRecycler.getLayoutManager().findViewByPosition(position));
    }

    @SuppressLint("SetTextI18n")
    private void updateSummary(int position, View itemView) {

        // A disabled first sub-item shows the disable text. showType 0 with no typed range lists
        // the checked names, and with a range shows "min-max". showType 2 shows the range, or else
        // the disable text, the recovery range, or "unlimited". Other types list the checked
        // names. Empty sub-content leaves the text untouched.
        TextView tvType = itemView.findViewById(R.id.select_types);

        WarrantQueryBean.TypeBean item = typeBeans.get(position);
        List<WarrantFilterItem> contentBeans = item.getSubContent();
        StringBuilder sb = new StringBuilder();

        if (contentBeans != null && contentBeans.size() != 0) {
            if (contentBeans.get(0).isDisable()) {
                tvType.setText(ResourceUtils.getStringById(R.string.disable_check));
            } else if (item.getShowType() == 0) {
                if (!TextFormatUtils.isNotEmpty(item.getMinValue()) && !TextFormatUtils.isNotEmpty(item.getMaxValue())) {
                    for (WarrantFilterItem bean : contentBeans) {
                        if (bean.isChecked()) {
                            // Names are joined with "、" and the trailing separator is cut off, so
                            // checked "A" and "C" give "A、C". If nothing is checked, the text
                            // stays as it was.
                            sb.append(bean.getName() + "、");
                        }
                    }
                    String selectName = sb.toString();
                    if (selectName.length() > 0)
                        tvType.setText(selectName.substring(0, selectName.length() - 1));
                } else {
                    tvType.setText(item.getMinValue() + "-" + item.getMaxValue());
                }
            } else if (2 == item.getShowType()) {
                if (TextFormatUtils.isNotEmpty(item.getMinValue()) || TextFormatUtils.isNotEmpty(item.getMaxValue())) {
                    tvType.setText(item.getMinValue() + "-" + item.getMaxValue());
                } else {
                    if (item.isDisable()) {
                        tvType.setText(ResourceUtils.getStringById(R.string.disable_check));
                    } else {
                        // Parsed recovery values stand in for the range on the recovery row until
                        // the user clears it.
                        if (ResourceUtils.getStringById(R.string.turbo_shj).equals(item.getTypeName()) && TextFormatUtils.isNotEmpty(recoveryMinValue) && TextFormatUtils.isNotEmpty(recoveryMaxValue)) {
                            tvType.setText(recoveryMinValue + "-" + recoveryMaxValue);
                        } else {
                            tvType.setText(ResourceUtils.getStringById(R.string.text_unlimited));
                        }
                    }
                }
            } else {
                for (WarrantFilterItem bean : contentBeans) {
                    if (bean.isChecked()) {
                        sb.append(bean.getName() + "、");
                    }
                }
                String selectName = sb.toString();
                if (selectName.length() > 0)
                    tvType.setText(selectName.substring(0, selectName.length() - 1));
            }
            // Rebinds the left row so its marker and color follow the change.
            leftAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 根据类型刷新editLayout、recyclerview、checkLayout三者显隐
     */
    private void setVisibilityByType(int type, RecyclerView recyclerView, EditTextLayout editTextLayout, LinearLayout linearLayout) {
        // 0 shows the grid and the input, 1 the grid only, and 2 the input only. Any other value,
        // such as 3, shows only the check box layout.
        if (type == 0) {
            recyclerView.setVisibility(View.VISIBLE);
            editTextLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else if (type == 1) {
            recyclerView.setVisibility(View.VISIBLE);
            editTextLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            recyclerView.setVisibility(View.GONE);
            editTextLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            editTextLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void applyTypeState(Context context, RecyclerView recyclerView, EditTextLayout editTextLayout, FilterGridAdapter<WarrantFilterItem> itemFilterGridAdapter, WarrantQueryBean.TypeBean item, int position) {
        // Sets the input type, then uses the same position lists and branch order as
        // applyDisableState. A position in a disable list marks every sub-item disabled and puts
        // the input into its disabled state with hints. Other positions re-enable both. Keep the
        // two methods' position lists matching.
        setInputType(position, editTextLayout);

        if (query.isTypeInlineInclude()) {
            switch (position) {
                case 3:
                case 5:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 7:
                    bindSubContent(true, context, recyclerView, itemFilterGridAdapter, item, position);
                    setHintsByType(position, editTextLayout);
                    break;
                default:
                    bindSubContent(false, context, recyclerView, itemFilterGridAdapter, item, position);
                    enableLayout(editTextLayout);
                    break;
            }
        } else if (query.isTypeInlineAlone()) {
            switch (position) {
                case 3:
                case 5:
                case 9:
                case 10:
                case 13:
                case 7:
                    bindSubContent(true, context, recyclerView, itemFilterGridAdapter, item, position);
                    setHintsByType(position, editTextLayout);
                    break;
                default:
                    bindSubContent(false, context, recyclerView, itemFilterGridAdapter, item, position);
                    enableLayout(editTextLayout);
                    break;
            }
        } else if (!query.isEnableEdit()) {
            switch (position) {
                case 11:
                case 12:
                    bindSubContent(true, context, recyclerView, itemFilterGridAdapter, item, position);
                    setHintsByType(position, editTextLayout);
                    break;
                default:
                    if (query.isTypeRg() && position == 10 ||
                            query.isTypeCow() && (position == 5 || position == 13)) {
                        bindSubContent(true, context, recyclerView, itemFilterGridAdapter, item, position);
                        setHintsByType(position, editTextLayout);
                    } else {
                        bindSubContent(false, context, recyclerView, itemFilterGridAdapter, item, position);
                        enableLayout(editTextLayout);
                    }
                    break;
            }
        } else {

            switch (position) {
                case 10:
                case 5:
                case 13:
                    bindSubContent(true, context, recyclerView, itemFilterGridAdapter, item, position);
                    setHintsByType(position, editTextLayout);
                    break;
                default:
                    bindSubContent(false, context, recyclerView, itemFilterGridAdapter, item, position);
                    enableLayout(editTextLayout);
                    break;
            }
        }
    }

    private void enableLayout(EditTextLayout editTextLayout) {
        editTextLayout.setEnableLayout();
    }

    private void setHintsByType(int position, EditTextLayout editTextLayout) {
        // Positions 3 and 5 use two single strings, and 9 to 13 use a two-entry string array. A
        // position with no branch here leaves the layout as it is.
        if (position == 3) {
            editTextLayout.setDisableLayout(ResourceUtils.getStringById(R.string.warrant_type_yj_start_hint), ResourceUtils.getStringById(R.string.warrant_type_yj_end_hint));
        } else if (position == 5) {
            editTextLayout.setDisableLayout(ResourceUtils.getStringById(R.string.warrant_type_sjgg_start_hint), ResourceUtils.getStringById(R.string.warrant_type_sjgg_end_hint));
        } else if (position == 9) {
            String[] stringArray = ResourceUtils.getStringArray2(R.array.turbo_xsj_hint);
            // Entries 0 and 1 are read, so each of these arrays needs at least two items.
            editTextLayout.setDisableLayout(stringArray[0], stringArray[1]);
        } else if (position == 10) {
            String[] stringArray = ResourceUtils.getStringArray2(R.array.turbo_shj_hint);
            editTextLayout.setDisableLayout(stringArray[0], stringArray[1]);
        } else if (position == 11) {
            String[] stringArray = ResourceUtils.getStringArray2(R.array.turbo_sxj_hint);
            editTextLayout.setDisableLayout(stringArray[0], stringArray[1]);
        } else if (position == 12) {
            String[] stringArray = ResourceUtils.getStringArray2(R.array.turbo_xxj_hint);
            editTextLayout.setDisableLayout(stringArray[0], stringArray[1]);
        } else if (position == 13) {
            String[] stringArray = ResourceUtils.getStringArray2(R.array.turbo_ysbf_hint);
            editTextLayout.setDisableLayout(stringArray[0], stringArray[1]);
        }
    }

    private void bindSubContent(boolean disable, Context context, RecyclerView recyclerView, FilterGridAdapter<WarrantFilterItem> itemFilterGridAdapter, WarrantQueryBean.TypeBean item, int position) {
        // Writes the disable flag onto every sub-item, then either attaches a new grid adapter or
        // refreshes the given one with the same list, using the position as its filter type.
        List<WarrantFilterItem> contentBeans = item.getSubContent();

        for (int i = 0; i < contentBeans.size(); i++) {
            contentBeans.get(i).setDisable(disable);
        }

        if (itemFilterGridAdapter == null) {
            FilterGridAdapter<WarrantFilterItem> gridAdapter = new FilterGridAdapter<>(context, contentBeans, position, true);
            recyclerView.setAdapter(gridAdapter);
        } else {
            itemFilterGridAdapter.setFilterType(position);
            itemFilterGridAdapter.setData(contentBeans);
        }
    }

    private void setInputType(int type, EditTextLayout editTextLayout) {
        // The parameter holds the row position. Positions 2 and 5 take whole numbers, and every
        // other position allows decimals.
        if (type == 2) {
            editTextLayout.setEditInputTypeNumber();
        } else if (type == 5) {
            editTextLayout.setEditInputTypeNumber();
        } else {
            editTextLayout.setEditInputTypeNumberDecimal();
        }
    }

    /**
     * 更新当前选中的索引
     */
    private void updateSelectedIndex() {
        // Scans every bean and keeps the last checked one. If no bean is checked, selectedIndex
        // keeps its previous value, which starts at 0.
        for (int i = 0; i < typeBeans.size(); i++) {
            WarrantQueryBean.TypeBean bean = typeBeans.get(i);
            if (bean.isChecked()) {
                selectedIndex = i;
            }
        }
    }

}
