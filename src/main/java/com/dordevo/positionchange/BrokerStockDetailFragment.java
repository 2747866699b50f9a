/*
 * Shows, for one stock, how brokers' holdings changed, on top of BrokerDetailBaseFragment's paged
 * list. parseArgs puts the starting broker codes into an activity-scoped BrokerStockViewModel.
 * initExtraViews turns the tab position into a day window. onDataChanged fetches a short list of
 * transfer and deposit events, which renderChangeList draws as up to three preview rows plus a
 * "more" row that opens a dialog. Tapping an event writes its JSON into the static
 * BrokerBaseFragment.filterKeyword and the source tab into maxTabCount, then narrows the broker
 * codes and the date range. requestHoldingChange then sends those broker codes when the "change"
 * filter is active on tab 4.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.bean.BrokerRelatedBean;
import com.dordevo.positionchange.bean.PositionListWrapper;
import com.dordevo.positionchange.net.APIKt;
import com.dordevo.positionchange.vm.BrokerStockViewModel;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.SpanTextUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.BottomListDialog;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.ten.BrokerHoldingDetailUI;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import common.json.GsonUtils;
import handler.HandlerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 券商个股详情
 */
@SuppressWarnings({"FieldCanBeLocal", "ConstantConditions"})
@Instrumented
public class BrokerStockDetailFragment<P extends Presenter> extends BrokerDetailBaseFragment {

    // Obtained from the activity in parseArgs, so other fragments of the same activity share it.
    // Its broker code list is sent by requestHoldingChange and gates setBrokerTagVisible, and its
    // tvBrokerTypeShow value can hide the broker label.
    private BrokerStockViewModel stockViewModel;

    // Opens the all/change filter popup. It starts hidden and only setBrokerTagVisible(true) shows
    // it, and only while the view model holds at least one broker code.
    private TextView brokerTypeView;

    // Inflated lazily on first use and reused afterwards; footerAdded records whether it is
    // currently attached to the adapter.
    private View footerView;

    // Kept as a field so the delayed item runnable inside the dialog can dismiss it after a row is
    // chosen.
    private BottomListDialog filterDialog;

    // 是否已添加底部完成提示
    private boolean footerAdded = false;

    // Order matters: the tapped popup position becomes selectedTab, so index 0 is "all" and index
    // 1 is "change", the tab that requestHoldingChange handles specially.
    private final List<String> filterOptions = Arrays.asList(ResourceUtils.getStringById(R.string.qt_broker_all),
            ResourceUtils.getStringById(R.string.qt_broker_change));

    /**
     * 选择的筛选
     */
    private String selectedFilter = ResourceUtils.getStringById(R.string.qt_broker_change);

    /**
     * 选择 Tab
     */
    private int selectedTab = 1;

    /**
     * 选择的券商列表
     */
    private ArrayList<String> selectedBrokerCodes = new ArrayList<>();

    // Adds the end-of-list footer at most once; the flag stops a second attach when hasMoreData
    // reports no more pages again.
    private void addCompleteFooter() {
        if (footerAdded) {
            return;
        }
        if (loadMoreContainer != null) {
            // The load-more footer is removed first so the completion footer takes its place
            // instead of sitting under it.
            loadMoreContainer.removeFooterView();
        }
        if (footerView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int hostResId = R.layout.pc_footer_broker_stock_complete;

            // Inflated against recyclerView with attach set to false, so layout params come from
            // the list while the adapter, not the inflater, adds the view.
            footerView = XMLParseInstrumentation.inflate(inflater, hostResId, recyclerView, false);
        }
        adapter.addFooterView(footerView);
        footerAdded = true;
    }

    // Result callback for the broker-filtered query; it forwards success and failure to the base
    // class handlers, passing getBizBody() on failure.
    private class HoldingChangeCallback extends BaseFragment.ValueObserver<BrokerRelatedBean.DataBean> {
        @Override
        public void onResult(@NonNull BrokerRelatedBean.DataBean data) {
            onHoldingLoaded(data);
        }

        @Override
        public void onFailed(String code, String msg) {
            super.onFailed(code, msg);
            onHoldingError(code, msg, getBizBody());
        }
    }

    @Override
    protected void requestHoldingChange() {
        // Only the "change" filter (selectedTab 1) on source tab 4 sends the selected broker codes
        // as a Gson JSON array; every other combination uses the base request unchanged.
        if (selectedTab == 1 && sourceType == 4) {
            APIKt.brokerApi()
                    .queryHoldingChange(type, stockCode, days, startDate, endDate,
                            pageIndex, pageSize, orderBy, orderDirection,
                            queryType, GsonUtils.toJson(stockViewModel.getBrokerCodeList()))
                    .subscribe(new HoldingChangeCallback());
        } else {
            super.requestHoldingChange();
        }
    }

    @Override
    protected void initHeaderState() {
        // The cast requires the parent to be a BrokerBaseFragment; any other parent throws
        // ClassCastException here.
        parentFragment = (BrokerBaseFragment) getParentFragment();
    }

    @Override
    protected void initExtraViews(View v) {
        if (getArguments() != null) {
            // The source tab comes from the tab_position argument and defaults to 0 when absent.
            sourceType = getArguments().getInt("tab_position", 0);
        }
        brokerTypeView = v.findViewById(R.id.tv_broker_type);
        brokerTypeView.setVisibility(View.GONE);
        // Sources 0 to 3 pick 1, 5, 20 or 60 days. Source 4 leaves days alone and tries to show
        // the broker label instead.
        switch (sourceType) {
            case 0:
                days = 1;
                break;
            case 1:
                days = 5;
                break;
            case 2:
                days = 20;
                break;
            case 3:
                days = 60;
                break;
            case 4:
                // Shows the label only if the view model already holds broker codes; otherwise it
                // stays hidden.
                setBrokerTagVisible(true);
                break;
            default:
                break;
        }
        // The query type is 1 for every source tab.
        type = 1;

        brokerTypeView.setOnClickListener(this::onBrokerTypeClick);
        v.findViewById(R.id.iv_tips).setOnClickListener(this::onTipsClick);
        // Observed with this fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        stockViewModel.getTvBrokerTypeShow().observe(this, this::updateTypeVisibility);
    }

    /**
     * 券商类型标签切换
     */
    private void updateTypeVisibility(Boolean v) {
        // Only false acts. True leaves visibility as it is, so showing the label depends on
        // setBrokerTagVisible.
        if (!v) {
            brokerTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * 切换券商
     */
    @SensorsDataInstrumented
    private void onBrokerTypeClick(View v) {
        // Each click handler is bracketed by MethodInfo enter/end and reports to
        // SensorsDataAutoTrackHelper around the real work.
        MethodInfo.onClickEventEnter(v, BrokerStockDetailFragment.class);
        // The popup lists the two filter options; the adapter writes the chosen option back into
        // brokerTypeView.
        showFilterPopup(filterOptions, brokerTypeView, createFilterAdapter(filterOptions, brokerTypeView));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 持仓比例说明弹窗
     */
    @SensorsDataInstrumented
    private void onTipsClick(View v) {
        MethodInfo.onClickEventEnter(v, BrokerStockDetailFragment.class);
        StockHoldRatioDialog dialog = new StockHoldRatioDialog();
        // Shown through the activity's fragment manager, not this fragment's child manager.
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    // Requests every level (L1 to L3) and the D1, D3 and T1 event types for the parent's stock
    // only. buildChangeText and bindLevelLabel handle exactly those codes.
    @Override
    protected void onDataChanged() {
        // 等级数组
        List<String> brokerTypeCodeList = new ArrayList<>();
        brokerTypeCodeList.add("L1");
        brokerTypeCodeList.add("L2");
        brokerTypeCodeList.add("L3");

        // 股票数组
        List<String> stockList = new ArrayList<>();
        stockList.add(parentFragment.getCode());

        // 如果是券商个股的点击类型，判断是否锁定选择
        if (sourceType == 4) {
            // On tab 4 the list is locked when the range is a single step, meaning startDate
            // equals the day before endDate. If endDate is blank, lockSelection keeps its previous
            // value.
            if (StringUtils2.isNonBlank(endDate)) {
                Date date = DateUtil2.parseDateSafe(endDate, "yyyy-MM-dd");
                String yesterday = DateUtil2.formatYesterdayOf(date, "yyyy-MM-dd");
                if (TextUtils.equals(yesterday, startDate)) {
                    lockSelection = true;
                } else {
                    lockSelection = false;
                }
            }
        } else if (sourceType == 0) {
            // Tab 0 is always locked. Tabs 1 to 3 keep whatever value lockSelection already had.
            lockSelection = true;
        }

        // Lists are serialised with FastJson; the results arrive in ChangeListCallback.
        APIKt.brokerApi().queryListHkMarketTransfer(FastJsonInstrumentation.toJSONString(brokerTypeCodeList), "D1,D3,T1",
                FastJsonInstrumentation.toJSONString(stockList), days, startDate, endDate).subscribe(new ChangeListCallback());
    }

    /**
     * 是否锁定选择
     */
    private boolean lockSelection = false;

    // An empty or missing change list hides both the preview container and the broker label; a
    // non-empty one is redrawn from scratch.
    private class ChangeListCallback extends BaseFragment.ValueObserver<PositionListWrapper> {
        @Override
        public void onResult(@NonNull PositionListWrapper data) {
            List<PositionListWrapper.ChangeListBean> changeList = data.getChangeList();

            if (CollectionUtils2.isEmptyCollection(changeList)) {
                hideChangeList();
                brokerTypeView.setVisibility(View.GONE);
            } else {
                renderChangeList(changeList);
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            // On failure only the container is hidden; the broker label keeps its current
            // visibility.
            hideChangeList();
        }
    }

    @Override
    protected boolean hasMoreData(List data) {
        // The base class decides paging. When it reports the last page and that page has rows, the
        // completion footer is added; an empty last page gets none.
        boolean more = super.hasMoreData(data);
        if (!more) {
            if (data != null && !data.isEmpty()) {
                addCompleteFooter();
            }
        }
        return more;
    }

    @Override
    protected void loadParams() {
        // The header title is fixed to the broker label string for this page.
        headerNameView.setText(ResourceUtils.getStringById(R.string.qt_broker));
    }

    @Override
    protected void applyDateRange() {
        String start;
        String end;

        // Tab 4 shows this fragment's own startDate and endDate, which row selection changes;
        // other tabs show the rangeStartDate and rangeEndDate fields.
        if (sourceType == 4) {
            start = StringUtils2.orDoubleDash(startDate);
            end = StringUtils2.orDoubleDash(endDate);
        } else {
            start = StringUtils2.orDoubleDash(rangeStartDate);
            end = StringUtils2.orDoubleDash(rangeEndDate);
        }
        // Drops the first five characters, so "yyyy-MM-dd" becomes "MM-dd"; orDoubleDash is
        // applied before and after the cut.
        start = StringUtils2.orDoubleDash(StringUtils2.substringRange(start, 5, start.length()));
        end = StringUtils2.orDoubleDash(StringUtils2.substringRange(end, 5, end.length()));

        // Both dates are put into the statistics template and highlighted at size 12 in the accent
        // colour.
        String dateFormatTemplate = String.format(getResources().getString(R.string.broker_statistics_time), start, end);
        final CharSequence highlight = SpanTextUtils.highlightAll(12, ResourceUtils.getColor(R.color.hs_accent),
                dateFormatTemplate, false, true, start, end);
        timeView.setText(highlight);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pc_broker_rcycler_ptr_loadmore;
    }

    @Override
    public void onRefresh() {
        // The footer is detached before the base refresh so it is not left under the reloaded
        // first page; hasMoreData adds it again when the end is reached.
        removeCompleteFooter();
        super.onRefresh();
    }

    private void removeCompleteFooter() {
        // Guarded by the flag, so calling this twice, or before any footer was added, does
        // nothing.
        if (footerAdded) {
            adapter.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Created before super.parseArgs so the view model exists for everything the base setup
        // triggers afterwards.
        stockViewModel = new ViewModelProvider(activity).get(BrokerStockViewModel.class);
        // Cleared first so repeated calls replace the selection instead of adding to it.
        selectedBrokerCodes.clear();
        String broker1, broker2, broker3;
        // Priority: the store, out and in codes are each added when non-blank. Only if all three
        // are blank is broker_code_list used, split on commas, so "A,B" gives [A, B] with no
        // trimming.
        broker1 = args.getString("store_broker_code", "");
        broker2 = args.getString("out_broker_code", "");
        broker3 = args.getString("in_broker_code", "");
        if (StringUtils2.isNonBlank(broker1)) {
            selectedBrokerCodes.add(broker1);
        }
        if (StringUtils2.isNonBlank(broker2)) {
            selectedBrokerCodes.add(broker2);
        }
        if (StringUtils2.isNonBlank(broker3)) {
            selectedBrokerCodes.add(broker3);
        }
        if (selectedBrokerCodes.isEmpty()) {
            String brokerCodes = args.getString("broker_code_list", "");
            if (StringUtils2.isNonBlank(brokerCodes)) {
                Collections.addAll(selectedBrokerCodes, brokerCodes.split(","));
            }
        }
        // The view model's list is emptied and refilled in place rather than replaced by a new
        // list.
        stockViewModel.getBrokerCodeList().clear();
        stockViewModel.getBrokerCodeList().addAll(selectedBrokerCodes);

        // Applies the quote font settings to this fragment before base argument parsing.
        FontManager.changeAllQuoteFragment(this);

        return super.parseArgs(context, args);
    }

    /**
     * 构造筛选窗口
     *
     * @param childList 筛选列表
     * @param textView  筛选文本控件
     * @return 筛选Adapter
     */
    private HeaderFooterAdapter<String> createFilterAdapter(List<String> childList, TextView textView) {
        // Popup rows; the row equal to selectedFilter is drawn in the accent colour.
        return new HeaderFooterAdapter<String>(activity, childList, R.layout.single_pop_finance) {
            @Override
            protected void convert(ItemViewHolder holder, final String data) {
                final TextView text = holder.findView(R.id.finance_index_more);
                text.setText(data);
                if (TextUtils.equals(data, selectedFilter)) {
                    text.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                }
                text.setOnClickListener(v -> onFilterClick(holder, textView, v));
            }

            @SensorsDataInstrumented
            private void onFilterClick(ItemViewHolder holder, TextView fltText, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                statusView.loading();
                // The holder's position indexes filterOptions, so the popup rows must stay in the
                // same order as that list.
                int position = holder.getPosition();
                fltText.setText(filterOptions.get(position));
                selectedFilter = filterOptions.get(position);
                indicatorDialog.dismiss();
                selectedTab = position;
                onRefresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    // Handler for the "more" row: it remembers the total count for the dialog title and the full
    // list for the dialog's adapter.
    private class MoreClickListener extends SingleClickListener {

        final int size;
        final List<PositionListWrapper.ChangeListBean> items;

        MoreClickListener(int size, List<PositionListWrapper.ChangeListBean> items) {
            this.size = size;
            this.items = items;
        }

        /**
         * Opens a bottom dialog with every change event, with height ratio 0.8, 12 dp spacing
         * between rows, and dismissal on an outside touch.
         */
        @Override
        public void onMultiClick(View v) {
            // 查看全部：弹出变动列表弹框
            filterDialog = new BottomListDialog.Builder2().setLayoutId(R.layout.qt_dialog_broker_change)
                    .setListener(new DialogBinder())
                    .setAdapter(new ChangeItemAdapter(getActivity(), items, R.layout.pc_item_broker_change))
                    .setHeightRatio(0.8f)
                    .setItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(12)))
                    .setCanceledOnTouchOutside2(true)
                    .build();

            // Shown through the child fragment manager with an empty tag.
            filterDialog.show(getChildFragmentManager(), "");
        }

        /**
         * Dialog rows use the same helpers as the preview rows for level, date and change text, so
         * both lists look the same.
         */
        private class ChangeItemAdapter extends HeaderFooterAdapter<PositionListWrapper.ChangeListBean> {

            ChangeItemAdapter(Context context, List<PositionListWrapper.ChangeListBean> mData, int itemLayoutId) {
                super(context, mData, itemLayoutId);
            }

            @Override
            protected void convert(ItemViewHolder holder, PositionListWrapper.ChangeListBean bean) {
                TextView date = holder.findView(R.id.date);
                TextView value = holder.findView(R.id.value);
                View check = holder.findView(R.id.check);

                TextView level = holder.findView(R.id.tv_classic);
                bindLevelLabel(level, bean);

                CharSequence changeText = buildChangeText(bean);

                date.setText(formatHoldingDate(bean));
                value.setText(changeText);

                holder.getItemView().setOnClickListener(new ItemClickListener(date, value, bean));

                // When locked and nothing is selected, every row shows as selected with a disabled
                // checkbox. setClickable(false) has to run after setOnClickListener, because
                // setting a listener makes a view clickable again.
                if (lockSelection && StringUtils2.isBlank(BrokerBaseFragment.filterKeyword)) {
                    date.setSelected(true);
                    value.setSelected(true);
                    check.setVisibility(View.VISIBLE);
                    setBrokerTagVisible(true);
                    check.setBackground(ResourceUtils.getDrawable(activity, R.drawable.qt_checkbox_disable));
                    holder.getItemView().setClickable(false);
                }
            }

            /**
             * The row is marked selected at once, and the real work waits 250 ms, so the highlight
             * shows before the dialog closes.
             */
            private class ItemClickListener extends SingleClickListener {

                final TextView date;
                final TextView value;
                final PositionListWrapper.ChangeListBean bean;

                ItemClickListener(TextView date, TextView value, PositionListWrapper.ChangeListBean bean) {
                    this.date = date;
                    this.value = value;
                    this.bean = bean;
                }

                @Override
                public void onMultiClick(View v) {
                    date.setSelected(true);
                    value.setSelected(true);

                    HandlerUtil.postDelayed(new ItemSelectRunnable(), 250L);
                }

                private class ItemSelectRunnable implements Runnable {
                    @Override
                    public void run() {
                        // The dialog may be null if this runs without the dialog field set; the
                        // check avoids a crash then.
                        if (filterDialog != null) {
                            filterDialog.dismiss();
                        }
                        // filterKeyword is static, so the choice outlives this fragment and is
                        // later matched, by exact JSON equality, when renderChangeList redraws.
                        BrokerBaseFragment.filterKeyword = beanToJson(bean);
                        // Records the source tab; restoreParentTab reads it back when the
                        // selection is cleared.
                        BrokerBaseFragment.maxTabCount = sourceType; // 来源页面
                        // On tab 4 the range becomes the day before the event's holding date
                        // through the holding date. Labels are redrawn and the dates pushed to the
                        // parent, which triggers a full refresh.
                        if (sourceType == 4) {
                            Date date = DateUtil2.parseDateSafe(bean.getHoldingDate(), "yyyy-MM-dd");
                            String yesterday = DateUtil2.formatYesterdayOf(date, "yyyy-MM-dd");
                            startDate = yesterday;
                            endDate = bean.getHoldingDate();
                            selectBroker(bean);
                            applyDateRange();
                            applyDatesToParent();
                        } else {
                            // Other tabs narrow the brokers and let the parent apply the one-day
                            // range itself.
                            selectBroker(bean);
                            updateParentDateRange(bean.getHoldingDate());
                        }
                    }
                }
            }
        }

        /**
         * Fills the dialog header with the total event count and wires the close button.
         */
        private class DialogBinder implements BottomListDialog.OnViewCreatedListener {

            @Override
            public void onViewCreated(View v, BottomListDialog dialog) {
                TextView title = v.findViewById(R.id.number);
                title.setText(ResourceUtils.getFormattedString(R.string.qt_broker_time_all, String.valueOf(size)));
                v.findViewById(R.id.close).setOnClickListener(new DialogCloseListener(dialog));
            }

            private class DialogCloseListener extends SingleClickListener {

                final BottomListDialog dialog;

                DialogCloseListener(BottomListDialog dialog) {
                    this.dialog = dialog;
                }

                @Override
                public void onMultiClick(View v) {
                    dialog.dismiss();
                }
            }
        }

    }

    /**
     * 清除已选择的券商
     */
    private void clearBrokerSelection() {
        // Clears both the local list and the shared view-model list, so the next filtered request
        // sends no broker codes.
        selectedBrokerCodes.clear();
        stockViewModel.getBrokerCodeList().clear();
    }

    // The dates reach the parent only if it is a BrokerBaseFragment, but refreshAll runs in every
    // case.
    private void applyDatesToParent() {
        Fragment parent = getParentFragment();
        if (parent instanceof BrokerBaseFragment) {
            ((BrokerBaseFragment) parent).setStartDate(startDate);
            ((BrokerBaseFragment) parent).setEndDate(endDate);
        }
        refreshAll();
    }

    private void hideChangeList() {
        // Removes all preview rows, including the "more" row, and collapses the container.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    // Each call starts from an empty container, so old rows and their tags never survive a redraw.
    private void renderChangeList(List<PositionListWrapper.ChangeListBean> changeList) {
        hideChangeList();
        container.setVisibility(View.VISIBLE);
        int size = changeList.size();

        int firstRow;
        int middleRow;
        int lastRow;
        // The preview shows at most three consecutive rows. With a selection at selectedIndex it
        // centres on that row, or clamps at either end. For size 10: selection 0 gives 0,1,2,
        // selection 5 gives 4,5,6, and selection 9 gives 7,8,9. With no selection, or outside
        // tab 4, it is always the first three.
        if (sourceType == 4) {
            // Looks for the first event whose JSON equals the stored filterKeyword; if none
            // matches, the first three rows are shown.
            boolean hit = false;
            int selectedIndex = 0;
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(beanToJson(changeList.get(i)), BrokerBaseFragment.filterKeyword)) {
                    hit = true;
                    selectedIndex = i;
                    break;
                }
            }
            if (hit) {
                if (selectedIndex == 0) {
                    firstRow = 0;
                    middleRow = 1;
                    lastRow = 2;
                } else if (selectedIndex == size - 1) {
                    // The end case shifts the window back so the last event is the bottom row
                    // instead of the middle one.
                    firstRow = size - 3;
                    middleRow = size - 2;
                    lastRow = size - 1;
                } else {
                    firstRow = selectedIndex - 1;
                    middleRow = selectedIndex;
                    lastRow = selectedIndex + 1;
                }
            } else {
                firstRow = 0;
                middleRow = 1;
                lastRow = 2;
            }
        } else {
            firstRow = 0;
            middleRow = 1;
            lastRow = 2;
        }
        // Only the three chosen indices are inflated. An index past the end of the list simply
        // never matches, so lists shorter than three render just what they have.
        for (int i = 0; i < size; i++) {
            if (i == firstRow || i == middleRow || i == lastRow) {
                final PositionListWrapper.ChangeListBean bean = changeList.get(i);
                View itemView = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()),
                        R.layout.pc_item_broker_change, container, false);
                final TextView date = itemView.findViewById(R.id.date);
                final TextView value = itemView.findViewById(R.id.value);
                TextView level = itemView.findViewById(R.id.tv_classic);
                bindLevelLabel(level, bean);
                final View check = itemView.findViewById(R.id.check);

                CharSequence changeText = buildChangeText(bean);

                date.setText(formatHoldingDate(bean));
                value.setText(changeText);

                // The click behaviour depends on the tab: tab 4 toggles the selection on and off,
                // while other tabs only select and hand the date to the parent.
                itemView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (sourceType == 4) {
                            // The tag holds a Boolean selected flag; null means the row has never
                            // been selected.
                            Object flag = itemView.getTag();
                            // 清除已选择的券商ID
                            selectedBrokerCodes.clear();
                            if (flag != null && (boolean) flag) {
                                // 再次点击，取消选择，恢复上级信息
                                BrokerBaseFragment.filterKeyword = "";
                                itemView.setTag(false);
                                date.setSelected(false);
                                value.setSelected(false);
                                check.setVisibility(View.GONE);
                                brokerTypeView.setVisibility(View.GONE);
                                // 恢复
                                clearBrokerSelection();
                                restoreParentTab();
                            } else {
                                // Selecting does what the dialog path does on tab 4 and also shows
                                // the broker label, which is visible only now that selectBroker
                                // has filled the code list.
                                BrokerBaseFragment.filterKeyword = beanToJson(bean);
                                BrokerBaseFragment.maxTabCount = sourceType; // 来源页面
                                Date date = DateUtil2.parseDateSafe(bean.getHoldingDate(), "yyyy-MM-dd");
                                String yesterday = DateUtil2.formatYesterdayOf(date, "yyyy-MM-dd");
                                startDate = yesterday;
                                endDate = bean.getHoldingDate();
                                selectBroker(bean);
                                setBrokerTagVisible(true);
                                applyDateRange();
                                applyDatesToParent();
                            }
                        } else {
                            // There is no toggle here: every tap selects again and sends the
                            // parent a one-day range ending on the holding date.
                            BrokerBaseFragment.maxTabCount = sourceType; // 来源页面
                            BrokerBaseFragment.filterKeyword = beanToJson(bean);
                            String holdingDate = bean.getHoldingDate();
                            selectBroker(bean);
                            updateParentDateRange(holdingDate);
                        }
                    }
                });
                // When redrawing, the row matching the stored keyword is marked selected again and
                // its broker codes are re-applied, so the view model matches the highlight.
                if (sourceType == 4 && TextUtils.equals(beanToJson(bean), BrokerBaseFragment.filterKeyword)) {
                    selectBroker(bean);
                    itemView.setTag(true);
                    date.setSelected(true);
                    value.setSelected(true);
                    check.setVisibility(View.VISIBLE);
                    setBrokerTagVisible(true);
                }
                // Locked with no selection makes the row inert. Its true tag also makes
                // restoreParentTab return early. The container gets a flat divider-coloured
                // background instead of a pressed selector.
                if (lockSelection && StringUtils2.isBlank(BrokerBaseFragment.filterKeyword)) {
                    itemView.setClickable(false);
                    itemView.setTag(true);
                    check.setVisibility(View.GONE);
                    container.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_divider), UiUtil.dipToPxInt(8)));
                } else {
                    // Both selector states use the same rounded drawable, so pressing gives no
                    // visual change.
                    container.setBackground(DrawableUtils2.createPressedSelector(
                            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_broker_bg), UiUtil.dipToPxInt(8)),
                            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_broker_bg), UiUtil.dipToPxInt(8))
                    ));
                }
                container.addView(itemView);
            }
        }
        // Only lists longer than three rows get the "more" row, whose label shows the total count.
        if (size > 3) {
            View itemView = XMLParseInstrumentation.inflate(LayoutInflater.from(getContext()),
                    R.layout.pc_item_change_more, container, false);
            itemView.setOnClickListener(new MoreClickListener(size, changeList));
            TextView more = itemView.findViewById(R.id.more);
            more.setText(ResourceUtils.getFormattedString(R.string.qt_broker_check_more, String.valueOf(size)));
            container.addView(itemView);
        }
    }

    // A stored-broker event selects one code; otherwise the out and in codes are both added, for
    // example [out, in]. Blank values are not filtered out in that second case.
    private void selectBroker(PositionListWrapper.ChangeListBean bean) {
        selectedBrokerCodes.clear();
        if (StringUtils2.isNonBlank(bean.getStoreBrokerCode())) {
            selectedBrokerCodes.add(bean.getStoreBrokerCode());
        } else {
            selectedBrokerCodes.add(bean.getOutBrokerCode());
            selectedBrokerCodes.add(bean.getInBrokerCode());
        }
        stockViewModel.getBrokerCodeList().clear();
        stockViewModel.getBrokerCodeList().addAll(selectedBrokerCodes);
    }

    // Runs after a deselect. If any row still carries a true tag it does nothing, otherwise it
    // undoes the selection's effect on the range or tab.
    private void restoreParentTab() {
        LinearLayout itemContainer = container;
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = itemContainer.getChildAt(i);
            Object tag = view.getTag();
            // Locked rows also carry a true tag, so a locked list never triggers the restore.
            if (tag != null && (boolean) tag) {
                return;
            }
        }
        Fragment parent = getParentFragment();
        int sourceTab = BrokerBaseFragment.maxTabCount;
        // When the selection started on tab 4, the parent's queried dates are copied back and
        // pushed out, which refreshes. Otherwise the parent is switched back to the stored source
        // tab.
        if (sourceTab == 4) {
            if (parent instanceof BrokerBaseFragment) {
                BrokerBaseFragment fragment = (BrokerBaseFragment) parent;
                startDate = fragment.getQueriedStartDate();
                endDate = fragment.getQueriedEndDate();
                applyDateRange();
                applyDatesToParent();
            }
        } else {
            if (parent instanceof BrokerBaseFragment) {
                ((BrokerBaseFragment) parent).selectTab(sourceTab);
            }
        }
    }

    private void updateParentDateRange(String holdingDate) {
        Fragment parent = getParentFragment();
        if (parent instanceof BrokerBaseFragment) {
            // The parent's range becomes the day before the holding date through the holding date.
            Date ret = DateUtil2.parseDateSafe(holdingDate, "yyyy-MM-dd");
            ((BrokerBaseFragment) parent).updateDateRange(DateUtil2.formatYesterdayOf(ret, "yyyy-MM-dd"), holdingDate);
        }
    }

    private String beanToJson(PositionListWrapper.ChangeListBean bean) {
        // A null bean maps to an empty string, and a blank filterKeyword is read as "no selection"
        // in the lock checks.
        if (bean == null) {
            return "";
        }
        return FastJsonInstrumentation.toJSONString(bean);
    }

    private String formatHoldingDate(PositionListWrapper.ChangeListBean bean) {
        String holdingDate = bean.getHoldingDate();
        // Strips the year only for events in the current year, so "yyyy-MM-dd" becomes "MM-dd". A
        // year that does not parse gives 0, which never matches, so the full string is kept.
        int y = StringUtils2.parseIntOrZero(StringUtils2.substringRange(holdingDate, 0, 4));
        if (DateUtil2.getYear(new Date()) == y) {
            holdingDate = StringUtils2.substringRange(holdingDate, 5, holdingDate.length());
        }
        return holdingDate;
    }

    private CharSequence buildChangeText(PositionListWrapper.ChangeListBean bean) {
        // The percent falls back to "--". The value is formatted to two decimals with flags, and
        // "-" is its fallback.
        String percent = StringUtils2.appendPercentOrFallback(bean.getChangeRatio(), "--");
        String value = NumberFormatter.formatWithFlags(bean.getChangeMarketValue(), 2, true, true, "-");

        String builder = "";
        // The event type chooses the template. An unknown type leaves the text empty, so nothing
        // is highlighted.
        if ("D1".equals(bean.getType())) {
            builder = String.format(ResourceUtils.getStringById(R.string.deposit_rate_value), value, percent);
        } else if ("D3".equals(bean.getType())) {
            builder = String.format(ResourceUtils.getStringById(R.string.three_days_total_transfer_value), value, percent);
        } else if ("T1".equals(bean.getType())) {
            builder = String.format(ResourceUtils.getStringById(R.string.transfer_rate_value), value, percent);
        }
        // 高亮数值
        final CharSequence highlight = SpanTextUtils.
                highlightAll(13, ResourceUtils.getColor(R.color.hs_text_primary),
                        builder, true, false, value, percent);
        return highlight;
    }

    private void bindLevelLabel(TextView level, PositionListWrapper.ChangeListBean bean) {
        // Maps L1, L2 and L3 to their label text and background colour; any other level leaves the
        // label unchanged.
        switch (bean.getLevel()) {
            case "L1":
                level.setText(ResourceUtils.getStringById(R.string.class_important));
                level.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_c_class_important), UiUtil.dipToPxFloat(1.5f)));
                break;
            case "L2":
                level.setText(ResourceUtils.getStringById(R.string.class_neutral));
                level.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_c_class_neutral), UiUtil.dipToPxFloat(1.5f)));
                break;
            case "L3":
                level.setText(ResourceUtils.getStringById(R.string.class_light));
                level.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.qt_c_class_light), UiUtil.dipToPxFloat(1.5f)));
                break;
        }
    }

    // Showing needs at least one broker code; hiding always applies.
    private void setBrokerTagVisible(boolean visible) {
        if (visible) {
            if (!stockViewModel.getBrokerCodeList().isEmpty()) {
                brokerTypeView.setVisibility(View.VISIBLE);
            }
        } else {
            brokerTypeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convertItem(ItemViewHolder holder, BrokerRelatedBean.DataBean.ChangeListBean dataBean) {
        super.convertItem(holder, dataBean);

        // A blank or null broker type becomes "" because switching on a null String throws
        // NullPointerException.
        String type = StringUtils2.isNonBlank(dataBean.getBrokerType()) ? dataBean.getBrokerType() : "";
        // Adds a tag after the base binding: "1" transfer in and "3" deposit use red, "2" transfer
        // out uses green, and anything else hides the tag.
        switch (type) {
            case "1"://转入
                TextView tvTag1 = holder.findView(R.id.tv_tag);
                tvTag1.setVisibility(View.VISIBLE);
                tvTag1.setBackground(DrawableUtils2.solidRoundRectWithStroke(ResourceUtils.getColor(R.color.hs_foreground), UiUtil.dipToPxFloat(1.5f),
                        ResourceUtils.getColor(R.color.hs_red), (int) UiUtil.dipToPxFloat(0.5f)));
                tvTag1.setText(ResourceUtils.getStringById(R.string.qt_transfer_in));
                tvTag1.setTextColor(ResourceUtils.getColor(R.color.hs_red));
                break;
            case "2"://转出
                TextView tvTag2 = holder.findView(R.id.tv_tag);
                tvTag2.setVisibility(View.VISIBLE);
                tvTag2.setBackground(DrawableUtils2.solidRoundRectWithStroke(ResourceUtils.getColor(R.color.hs_foreground), UiUtil.dipToPxFloat(1.5f),
                        ResourceUtils.getColor(R.color.hs_green), (int) UiUtil.dipToPxFloat(0.5f)));
                tvTag2.setText(ResourceUtils.getStringById(R.string.qt_transfer_out));
                tvTag2.setTextColor(ResourceUtils.getColor(R.color.hs_green));
                break;
            case "3"://存入
                TextView tvTag3 = holder.findView(R.id.tv_tag);
                tvTag3.setVisibility(View.VISIBLE);
                tvTag3.setBackground(DrawableUtils2.solidRoundRectWithStroke(ResourceUtils.getColor(R.color.hs_foreground), UiUtil.dipToPxFloat(1.5f),
                        ResourceUtils.getColor(R.color.hs_red), (int) UiUtil.dipToPxFloat(0.5f)));
                tvTag3.setText(ResourceUtils.getStringById(R.string.qt_deposit));
                tvTag3.setTextColor(ResourceUtils.getColor(R.color.hs_red));
                break;
            default:
                holder.setViewVisibility(R.id.tv_tag, View.GONE);
                break;
        }
    }

    @Override
    protected void setLeftClick(BrokerRelatedBean.DataBean.ChangeListBean dataBean, int position) {
        // Opens the broker holding page for the tapped stock, carrying over the parent's sort
        // order, date range, query mode and tab so it opens in the same state.
        StockBaseInfo baseInfo = new StockBaseInfo();
        baseInfo.stockCode = dataBean.getCode();
        baseInfo.stockName = dataBean.getName();
        Bundle makeBundle = new Bundle();
        makeBundle.putString("broker_data_order", parentFragment.getSortOrder());
        makeBundle.putString("broker_data_order_by", parentFragment.getOrderBy());
        makeBundle.putString("start_date", parentFragment.getStartDate());
        makeBundle.putString("end_date", parentFragment.getEndDate());
        makeBundle.putInt("broker_data_query_type", parentFragment.getMode());
        makeBundle.putInt("tab_position", parentFragment.getTabPosition());
        makeBundle.putParcelable("stock_base_info", baseInfo);

        // 埋点参数
        PageContentBundles.putMap(makeBundle, PageContentBundles.getMapFromActivity(activity));

        BrokerHoldTabFragment.start(activity, makeBundle);
        // Logs the broker-name click event after navigation starts.
        EventTracker2.logPair("SC_brokerholding_BrokerClick","股票仓位券商名点击数");
    }

    @Override
    protected void setRightClick(BrokerRelatedBean.DataBean.ChangeListBean dataBean, int position) {
        // Only a BrokerStockFragment parent can supply the stock info, so with any other parent
        // the right-side tap does nothing.
        if (parentFragment instanceof BrokerStockFragment) {
            StockBaseInfo stockBaseInfo = ((BrokerStockFragment) parentFragment).getStockBaseInfo();
            BrokerHoldingDetailUI.start(activity, stockBaseInfo, stockList, position);
            EventTracker2.logPair("SC_brokerholding_BarClick","股票仓位柱状图点击数");
        }
    }

}
