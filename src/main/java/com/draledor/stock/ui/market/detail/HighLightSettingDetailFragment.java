/*
 * Shows the paged list of highlighted broker seats, with a checkbox on each row, and keeps the
 * user's selection for the parent HighlightSettingFragment. loadHighlightList fetches the pages
 * and BrokerHighlightCallback handles them, appending each to dataList and feeding the adapter.
 * selectedList is the list the parent sends for deletion. Every change to it is reported through
 * updateSelectionState, so the parent can update its counter and select-all box. Becoming visible
 * restarts paging and clears the selection and loaded data, unless a quote-status event asked to
 * keep them.
 */
package com.draledor.stock.ui.market.detail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.market.hq.BrokerHighlightBean;
import com.draledor.stock.bean.quotation.BrokerEntity;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import broker.BrokerMapping;
import event.QuoteStatusEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 券商高亮设置详情
 */
public class HighLightSettingDetailFragment<P extends Presenter> extends
        RecyclerFragment<BrokerHighlightBean.DataBean.DataListBean, P> {

    private HighlightSettingFragment settingFragment;
    /**
     * getSelectedData hands out this same object, so clearing it here also empties the list held
     * by BrokerDeleteCallback.
     */
    private final List<BrokerHighlightBean.DataBean.DataListBean> selectedList = new ArrayList<>();
    /**
     * Holds every loaded page. selectAll copies it, and its size is the total reported to the
     * parent.
     */
    private List<BrokerHighlightBean.DataBean.DataListBean> dataList = new ArrayList<>();
    /**
     * Set by a quote-status event so that onVisible2 skips clearing the selection and data once.
     */
    private boolean keepSelection;
    private View topView;

    private void ensureSelectedList() {
        if (selectedList != null) {
            selectedList.size();
        }
    }


    /**
     * The cast holds while dataList is still an ArrayList, as it is at the start.
     */
    public ArrayList<BrokerHighlightBean.DataBean.DataListBean> getDataArrayList() {
        return (ArrayList<BrokerHighlightBean.DataBean.DataListBean>) dataList;
    }


    public List<BrokerHighlightBean.DataBean.DataListBean> getSelectedData() {
        return selectedList;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, BrokerHighlightBean.DataBean.DataListBean item) {
        LinearLayout root = (LinearLayout) holder.findView(R.id.root_item);
        // The code text uses the seat parsed by parseIntOrZero, while the name lookup uses the raw
        // seat string.
        holder.setText3(R.id.code_highlight_broker, BrokerEntity.itemOf(StringUtils2.parseIntOrZero(item.getBrokerSeat())));
        holder.setText3(R.id.name_highlight_broker, BrokerMapping.selectLanguage().getNameByCode(item.getBrokerSeat()));
        CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_highlight);
        // The checkbox is set from selectedList on every bind, so recycled rows show the right
        // selection.
        checkBox.setChecked(selectedList.contains(item));
        root.setOnClickListener(v -> toggleSelection(checkBox, item, v));
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        topView = (getLayoutInflater() == null) ? getLayoutInflater().inflate(R.layout.head_highlight_detai, (ViewGroup) rootView, false) : XMLParseInstrumentation.inflate(getLayoutInflater(), R.layout.head_highlight_detai, (ViewGroup) rootView, false);
        // The parent is looked up only once. Later calls into settingFragment rely on this
        // fragment being a child of HighlightSettingFragment.
        if (settingFragment == null)
            settingFragment = (HighlightSettingFragment) getParentFragment();
        inflateTopLayout(topView);
        EventBus.getDefault().register(this);
    }

    @SensorsDataInstrumented
    private void toggleSelection(CheckBox checkBox, BrokerHighlightBean.DataBean.DataListBean item, View v) {

        // The checkbox is flipped by hand. The contains check stops an item from being added
        // twice.
        boolean newChecked = !checkBox.isChecked();
        checkBox.setChecked(newChecked);
        if (newChecked) {
            if (!selectedList.contains(item))
                selectedList.add(item);
        } else {
            selectedList.remove(item);
        }
        settingFragment.updateSelectionState(selectedList.size(), dataList.size());
    }

    private void hideTopLayout() {
        if (getView() != null) {
            View top = getView().findViewById(R.id.layout_top);
            top.setVisibility(View.GONE);
        }
    }

    private void showTopLayout() {
        if (getView() != null) {
            View top = getView().findViewById(R.id.layout_top);
            top.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getPagingType() {
        return 1;
    }

    @Override
    protected int getLoadMode() {
        return 17;
    }


    public static HighLightSettingDetailFragment newInstance() {
        Bundle args = new Bundle();
        HighLightSettingDetailFragment fragment = new HighLightSettingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only pages already loaded are copied into the selection. notifyDataSetChanged then redraws
     * every checkbox.
     */
    protected void selectAll(boolean isAdd) {
        if (isAdd) {
            selectedList.clear();
            selectedList.addAll(dataList);
        } else {
            selectedList.clear();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        settingFragment.updateSelectionState(selectedList.size(), dataList.size());
    }


    /**
     * Called after a delete with the shortened list. The selection is reset and the parent is
     * shown zero of zero, which leaves its select-all box unchecked. An empty or null list also
     * hides the header and the bottom bar.
     */
    public void updateList(List<BrokerHighlightBean.DataBean.DataListBean> data) {
        dataList = data;
        settingFragment.updateSelectionState(0, 0);
        if (data == null || data.isEmpty()) {
            hideTopLayout();
            showEmptyMessage(ResourceUtils.getStringById(R.string.broker_highlight_noData));
            settingFragment.setBottomVisible(false);
        }
        selectedList.clear();
        adapter.setData(data);
    }

    public void refreshList() {
        resetPaging();
        loadHighlightList();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_highlight_detail;
    }


    @Override
    protected void onVisible2() {
        super.onVisible2();
        // keepSelection covers one visit only and is cleared straight after.
        if (!keepSelection) {
            selectedList.clear();
            dataList.clear();
        }
        keepSelection = false;
        settingFragment.updateSelectionState(selectedList.size(), dataList.size());
        ensureSelectedList();
        // Requests restart from the first page, with 50 items per page.
        pageIndex = 1;
        pageSize = 50;
        loadHighlightList();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        pageSize = 50;
        loadHighlightList();
    }

    /**
     * HighlightSettingFragment calls this before a delete request, and BrokerDeleteCallback hides
     * it on either outcome.
     */
    public void showLoading() {
        statusView.loading();
    }

    public void hideLoading() {
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void loadHighlightList() {
        ApiLocator.getBondApi().queryBrokerHighlight(pageIndex, pageSize)
                .subscribe(new BrokerHighlightCallback(this));
    }

    /**
     * These package-level accessors let the callback classes reach private state. getAllData
     * returns the live list that the callback appends to.
     */
    static List getAllData(HighLightSettingDetailFragment f) {
        return f.dataList;
    }

    static HighlightSettingFragment getSettingFragment(HighLightSettingDetailFragment f) {
        return f.settingFragment;
    }

    static void hideTopLayoutOf(HighLightSettingDetailFragment f) {
        f.hideTopLayout();
    }

    static void showTopLayoutOf(HighLightSettingDetailFragment f) {
        f.showTopLayout();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadHighlightList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuoteStatusChanged(QuoteStatusEvent status) {
        // Only an available status sets the flag; an unavailable one leaves it as it is.
        if (status.isAvailable()) {
            keepSelection = true;
        }
    }
}
