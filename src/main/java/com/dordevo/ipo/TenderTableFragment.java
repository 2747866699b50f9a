/*
 * Lists filed listing applications page by page, filtered by board and by status. A header holds
 * two filter buttons, and each one opens a FilterPopup. A choice updates the query codes and
 * reloads from page 1, and every request reports back through ListCallback. Each row shows name,
 * filing date, hot label, status and board, and a tap opens the IPO detail tabs for that item.
 */
package com.dordevo.ipo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.ipo.fragment.IPODetailsTabFragment;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipo.model.TenderTableBean;
import com.dordevo.ipos.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.ipo.ApiProvider;
import app.filter.FilterPopup;
import base.presenter.Presenter;
import adapter.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class TenderTableFragment<P extends Presenter> extends RecyclerFragment<TenderTableBean.DataBean, P> {

    /**
     * Query code sent with each request: "" means all boards, and onFilterSelected writes "1000"
     * or "1001".
     */
    private String boardType;//板块 1000 主版 1001 创业版
    /**
     * Query code for status: "" means all, "2" matches status_tglx and "1" matches status_zzcl.
     */
    private String boardStatus;//板块状态

    //头部筛选组件
    private LinearLayout statusRoot;
    private LinearLayout blockRoot;
    private CustomTextView statusText;
    private CustomTextView blockText;
    private View headerView;
    private FilterPopup filterPopup;
    private List<String> blockNames;
    private List<String> statusNames;
    /**
     * Holds the displayed name rather than a code. It is passed to the popup as the current choice
     * and compared with index 0 to detect "all".
     */
    private String selectedBlock;//选中的板块
    private String selectedStatus;//选中的状况

    /**
     * Empty or unknown codes leave both filters on "all", as initFilterData maps them to index 0.
     */
    public static TenderTableFragment newInstance(String boardType, String boardStatus) {
        TenderTableFragment fragment = new TenderTableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("board_type", boardType);
        bundle.putString("board_status", boardStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boardType = getArguments().getString("board_type", "");
        boardStatus = getArguments().getString("board_status", "");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tender_table_list;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // headerView must be found before initFilterViews runs, and initFilterData must run first
        // so the selected names already exist.
        headerView = rootView.findViewById(R.ViewIds.tender_header);
        statusView.setLoadingVerticalGravity(1);
        statusView.enableNestedScrolling();
        initFilterData();
        initFilterViews();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_tender_table;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getPagingType() {
        return 17;
    }

    @Override
    protected void convertItem(ItemViewHolder helper, TenderTableBean.DataBean item) {

        helper.setText3(R.ViewIds.tender_table_companyName, item.getCompanyName());//标题：公司名称
        helper.setText3(R.ViewIds.tender_table_applyDate, item.getApplyDate()); // 递表日期

        // An item counts as hot only when its flag is exactly "1"; null or blank flags hide the
        // label.
        boolean isHot = TextFormatUtils.isEqualNonBlank("1", item.getHotFlag());
        helper.setVisible(R.ViewIds.tender_table_label, isHot);

        // Only "2" shows status_tglx; any other value, including null, shows status_zzcl, matching
        // the "2"/"1" codes of the status filter.
        String listStatus = getString("2".equals(item.getListingStatus()) ? R.string.status_tglx : R.string.status_zzcl);
        helper.setText3(R.ViewIds.tender_table_status, listStatus);

        //板块  1000 主版 1001 创业版
        String board = item.getBoardType() != null && item.getBoardType() == 1000 ? getString(R.string.main_board) : getString(R.string.growth_enterprises_market);
        helper.setText3(R.ViewIds.tender_table_board, board);

        helper.setOnClickListener2(R.ViewIds.tender_table_root, v -> {
            openDetail(item, v);
        });
    }

    @SensorsDataInstrumented
    private void openDetail(TenderTableBean.DataBean item, View v) {
        MethodInfo.onClickEventEnter(v, TenderTableFragment.class);
        NewStockBean newStockBean = new NewStockBean();
        newStockBean.dataType = item.getDataType();
        newStockBean.listingType = item.getListingType();
        newStockBean.id = item.getId();
        // Only the item's data type, listing type and id are carried into the detail screen.
        IPODetailsTabFragment.start(activity, newStockBean, false, false, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void initFilterData(){
        blockNames = new ArrayList<>();
        statusNames = new ArrayList<>();

        // The order of both lists must match the positions handled in onFilterSelected: 0 is all,
        // then the 1000 or "2" entry, then the 1001 or "1" entry.
        blockNames.add(getString(R.string.block_all));//全部
        blockNames.add(getString(R.string.block_main));//主板
        blockNames.add(getString(R.string.growth_enterprises_market));//创业板

        statusNames.add(getString(R.string.exchange_all_status));//全部
        statusNames.add(getString(R.string.status_tglx));
        statusNames.add(getString(R.string.status_zzcl));

        // Both filters start on the passed board type and status, else on "all".
        selectedBlock = blockNames.get("1000".equals(boardType) ? 1 : "1001".equals(boardType) ? 2 : 0);
        // Example: boardStatus "1" selects index 2, status_zzcl, and onFilterSelected writes "1"
        // back for position 2.
        selectedStatus = statusNames.get("2".equals(boardStatus) ? 1 : "1".equals(boardStatus) ? 2 : 0);
    }

    private void initFilterViews() {
        statusRoot = headerView.findViewById(R.ViewIds.header_status_root);
        blockRoot = headerView.findViewById(R.ViewIds.header_block_root);
        statusText = headerView.findViewById(R.ViewIds.header_status_text);
        blockText = headerView.findViewById(R.ViewIds.header_block_text);
        // The labels are replaced only for a non-"all" choice, so the layout's own header text
        // stays otherwise.
        if (!selectedBlock.equals(blockNames.get(0))) {
            blockText.setText(selectedBlock);
        }
        if (!selectedStatus.equals(statusNames.get(0))) {
            statusText.setText(selectedStatus);
        }
        // Both filters share one filterPopup field, so opening one closes the other.
        statusRoot.setOnClickListener(this::onStatusFilterClick);
        blockRoot.setOnClickListener(this::onBlockFilterClick);
    }

    @SensorsDataInstrumented
    private void onStatusFilterClick(View v) {
        MethodInfo.onClickEventEnter(v, TenderTableFragment.class);
        showFilterPopup(statusNames, statusRoot, statusText, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onBlockFilterClick(View v) {
        MethodInfo.onClickEventEnter(v, TenderTableFragment.class);
        showFilterPopup(blockNames, blockRoot, blockText, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onFilterSelected(TextView target, boolean isBlock, int position, String name) {
        target.setText(name);
        // Example: the block popup at position 1 sets boardType to "1000". A position above 2
        // changes no code, but its name is still stored.
        switch (position) {
            case 0:// 全部
                if (isBlock) {
                    boardType = "";
                } else {
                    boardStatus = "";
                }
                break;
            case 1:
                if (isBlock) {
                    boardType = "1000";
                } else {
                    boardStatus = "2";
                }
                break;
            case 2:
                if (isBlock) {
                    boardType = "1001";
                } else {
                    boardStatus = "1";
                }
                break;
            default:
                break;
        }

        if (isBlock) {
            selectedBlock = name;
        } else {
            selectedStatus = name;
        }
        // The popup closes before the reload, and onRefresh restarts from page 1 with the new
        // codes.
        filterPopup.dismiss();
        onRefresh();
    }

    @Override
    public void showEmpty3() {
        statusView.empty(getString(R.string.c_empty_data));
    }

    @Override
    public void onRefresh() {
        // A filter change or pull-to-refresh always starts again from the first page.
        pageIndex = 1;
        requestList();
    }

    @Override
    public void onLoadMore() {
        // Uses whatever pageIndex currently holds; this class resets it only in onRefresh.
        requestList();
    }

    private void requestList() {
        ApiProvider.getTenderTableApi()
                .queryDeliveryList(boardType, boardStatus, pageIndex, pageSize)
                .subscribe(new ListCallback(this));
    }

    private void showFilterPopup(List<String> items, LinearLayout root, TextView target, boolean isBlock) {
        // Any popup already showing is closed first, so at most one is visible.
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }

        String curSelected;
        if (isBlock) {
            curSelected = selectedBlock;
        } else {
            curSelected = selectedStatus;
        }

        // A new popup is built on each open, as wide as the clicked header cell, and it is shown
        // with the current name marked.
        filterPopup = new FilterPopup(activity, root.getWidth());
        filterPopup.showItems(items, curSelected);
        filterPopup.setListener((position, name) -> {
            onFilterSelected(target, isBlock, position, name);
        });
        filterPopup.showAt(root);
    }
}
