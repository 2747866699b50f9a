/*
 * Shows one broker's holdings broken down by industry as a paged, sortable list inside a
 * BrokerHoldIndustryFragment parent, which supplies the stock code and dates and receives time and
 * chart updates. A refresh requests the first page for the two data keys "K" and "v,t" in parallel
 * and zips both answers into mergeDetailData. That method caches each non-empty list in dataByKey,
 * picks the list to display and pushes the date range and chart keys to the parent. Load-more
 * requests only the selectedKey list, and LoadMoreCallback2 handles the answer. Sort headers
 * rewrite sortField and sortOrder, which every request carries, and then trigger a refresh.
 * initViews must run before any sort or request, because it sets parentFragment, dateRangeDays and
 * containerLayout.
 */
package com.dordevo.positionchange;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.bean.BrokerIndustrialDetailBean;
import com.dordevo.positionchange.industry.BrokerIndustryDetailFragment;
import com.dordevo.positionchange.net.APIKt;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.click.SingleClickListener;
import adapter.ItemViewHolder;
import base.presenter.Presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import j$.util.Objects;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows are per-industry DataBean items; P is only passed through to RecyclerFragment.
 */
@Instrumented
public class BrokersIndustrialDetailFragment<P extends Presenter> extends RecyclerFragment<BrokerIndustrialDetailBean.DataBean, P> {

    /**
     * End date of the response that a refresh last displayed, forwarded to the industry detail
     * screen on a row click; it stays null until a merge finds data.
     */
    private String holdingDate;

    //排序的请求参数，默认持股市值
    private String sortOrder = "DESC";
    /**
     * Sent with every request and compared against each sort header's view tag.
     */
    private String sortField = "holdingValue";

    /**
     * Mirrors the direction shown on the active sort header: bindSortViews sets it true for the
     * default column and onSortClicked toggles it.
     */
    private boolean descending;

    /**
     * Resolved in initViews from getParentFragment, so the hosting parent must be a
     * BrokerHoldIndustryFragment or the cast throws ClassCastException.
     */
    private BrokerHoldIndustryFragment parentFragment;

    /**
     * Read from the "tab_position" argument and mapped in initViews to dateRangeDays.
     */
    private int tabPosition = 0;

    /**
     * Day count sent with every request; stays 0 if tabPosition is outside 0 to 3.
     */
    private int dateRangeDays = 0;

    /**
     * Row of sort headers; each OrderIconTextView child carries its sort field as its view tag.
     */
    private LinearLayout containerLayout;

    //存放请求出来的数据，可能会存在两条数据
    private LinkedHashMap<String, List<BrokerIndustrialDetailBean.DataBean>> dataByKey = new LinkedHashMap<>();

    //选中的数据key
    private String selectedKey = "K";

    //获取详情信息
    @SuppressLint("CheckResult")
    public void getDetailDataList(String stockCode) {

        // Both observables are cold, so nothing is sent until zip subscribes; both requests use
        // the current sortField, sortOrder and page.
        Observable<BrokerIndustrialDetailBean> kDataObserver = requestDetailData(stockCode, "K");
        Observable<BrokerIndustrialDetailBean> vtDataObserver = requestDetailData(stockCode, "v,t");

        // zip pairs the one bean each source emits, so mergeDetailData runs once both answers have
        // arrived; its Boolean is discarded because all of its work is side effects.
        Observable.zip(kDataObserver, vtDataObserver, this::mergeDetailData)
                .subscribe(aBoolean -> {
                });

    }

    private Observable<BrokerIndustrialDetailBean> requestDetailData(String stockCode, String dataKey) {

        // The emitter goes to DetailDataCallback, which emits one bean on both success and failure
        // and then completes.
        return Observable.create(emitter -> fetchBrokerIndustryPage(dataKey, stockCode, emitter));
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // 加载头部布局
        LayoutInflater layoutInflater = getLayoutInflater();
        View headerView;
        if (!java.util.Objects.nonNull(layoutInflater)) {
            headerView = layoutInflater.inflate(R.layout.pc_head_industrial_detail, (ViewGroup) root, false);
        } else {
            headerView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.pc_head_industrial_detail, (ViewGroup) root, false);
        }
        // A parent already set is kept, so the lookup happens only once.
        if (parentFragment == null)
            parentFragment = (BrokerHoldIndustryFragment) getParentFragment();

        if (getArguments() != null)
            tabPosition = getArguments().getInt("tab_position", 0);

        // Example: tab_position 2 gives dateRangeDays 30 and 3 gives 365, while other values leave
        // 0.
        switch (tabPosition) {
            case 0:
                dateRangeDays = 1;
                break;
            case 1:
                dateRangeDays = 7;
                break;
            case 2:
                dateRangeDays = 30;
                break;
            case 3:
                dateRangeDays = 365;
                break;
        }

        containerLayout = headerView.findViewById(R.id.container_tv);

        ScrollItemView headerRoll = headerView.findViewById(R.id.hsv_header);
        inflateTopLayout(headerView);

        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);

        initScrollHelper(R.id.hsv_item, headerRoll);

        // Must follow the lookup of containerLayout, because it walks that layout's children.
        bindSortViews();
    }

    private void bindSortViews() {
        Runnable resetSort = this::resetSortIcons;
        // The index counts every child, not only sort headers, and trackSortClick later receives
        // it and logs only indexes 0 and 1.
        for (int index = 0; index < containerLayout.getChildCount(); index += 1) {
            View childView = containerLayout.getChildAt(index);
            if (childView instanceof OrderIconTextView) {
                OrderIconTextView sortView = (OrderIconTextView) childView;
                // The header whose tag equals the default "holdingValue" starts with the
                // descending icon, matching the default sortOrder "DESC".
                if (TextUtils.equals(sortView.getTag().toString(), sortField)) {
                    sortView.setOrderType(true);
                    descending = true;
                }
                int position = index;
                sortView.setOnClickListener(v -> onSortClicked(sortView, resetSort, position, v));
            }
        }
    }

    //获取详情信息
    private void fetchBrokerIndustryPage(String dataType, String holderStockCode, ObservableEmitter observableEmitter) throws Exception {

        // Dates are read from the parent when the request is made, so a change there takes effect
        // on the next refresh or page.
        String beginDate = parentFragment.getStartDate();
        String endDate = parentFragment.getEndDate();

        APIKt.brokerApi()//
                .queryBrokerIndustryPage(
                        dataType,
                        holderStockCode,
                        "",
                        dateRangeDays,
                        beginDate,
                        endDate,
                        sortField,
                        sortOrder,
                        pageIndex,
                        pageSize)//
                .execute(new DetailDataCallback(this, observableEmitter));
    }

    /**
     * Clearing the cache first means no key from an earlier refresh survives into getDataKeys.
     * Example: K empty and v,t with 12 rows takes the third branch, which shows the v,t rows,
     * switches selectedKey to "v,t" and caches only that key.
     */
    private Boolean mergeDetailData(BrokerIndustrialDetailBean data, BrokerIndustrialDetailBean data2) throws Exception {
        List<BrokerIndustrialDetailBean.DataBean> kData = data.getData();
        List<BrokerIndustrialDetailBean.DataBean> vtData = data2.getData();
        dataByKey.clear();
        //两档都取不到数据
        if (CollectionUtils2.isEmptyCollection(kData) && CollectionUtils2.isEmptyCollection(vtData)) {
            // Nothing is added to the list here; selectedKey falls back to "K" and the parent
            // shows its empty state.
            selectedKey = "K";
            parentFragment.showEmptyState();
        }
        //都可以取到数据
        else if (!CollectionUtils2.isEmptyCollection(kData) && !CollectionUtils2.isEmptyCollection(vtData)) {


            // selectedKey keeps its earlier value in this branch, so a choice made through
            // switchDataKey survives a refresh; StockCodeUtils.isHkMarketLetter decides whether
            // that value selects the K list.
            if (StockCodeUtils.isHkMarketLetter(selectedKey)) {
                onDataLoaded(kData);
            } else {
                onDataLoaded(vtData);
            }
            holdingDate = data.getEndDate();
            // The LinkedHashMap keeps the insertion order K then v,t, and getDataKeys returns the
            // keys in that order.
            dataByKey.put("K", kData);
            dataByKey.put("v,t", vtData);

            // 更新持股变动时间
            parentFragment.updateStatisticsTime(data.getStartDate(), data.getEndDate());

            parentFragment.updateIndustryChart(data.getEndDate(), "K", "v,t");

        }
        //K档没数据，VT有数据
        else if (CollectionUtils2.isEmptyCollection(kData)) {
            onDataLoaded(vtData);
            holdingDate = data2.getEndDate();
            selectedKey = "v,t";
            dataByKey.put("v,t", vtData);

            // 更新持股变动时间
            parentFragment.updateStatisticsTime(data2.getStartDate(), data2.getEndDate());

            parentFragment.updateIndustryChart(data2.getEndDate(), "v,t");

        }
        //K档有数据，VT没数据
        else if (CollectionUtils2.isEmptyCollection(vtData)) {
            onDataLoaded(kData);

            holdingDate = data.getEndDate();
            selectedKey = "K";
            dataByKey.put("K", kData);
            // 更新持股变动时间
            parentFragment.updateStatisticsTime(data.getStartDate(), data.getEndDate());

            parentFragment.updateIndustryChart(data.getEndDate(), "K");
        }

        return true;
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
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.pc_item_industrial_detail;
    }

    /**
     * Values that are missing show "--", and the change percent also takes its text color from
     * ColorUtils2 based on its sign.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, BrokerIndustrialDetailBean.DataBean item) {
        StockBaseInfoView stockBase = (StockBaseInfoView) holder.findView(R.id.stock_base);

        stockBase.setStockBaseInfo(item.getIndustryName(), item.getIndustrySecurityCode(), item.getDataType(), null);

        // 持股市值
        holder.setText3(R.id.holdingValue, NumberFormatter.formatGroupedOrDefault(item.getHoldingValue(), false, 2, "--"));
        // 占流通市值比例或占总股本比率
        holder.setText3(R.id.holdingValuePercent, TextFormatUtils.appendPercentOrFallback(item.getHoldingValuePercent(), "--"));
        // 持股变动市值比例
        holder.setText3(R.id.holdingChangePercent, TextFormatUtils.signedPercentOrFallback(item.getHoldingValueChangePercent(), "--"));
        holder.setTextColor2(R.id.holdingChangePercent, ColorUtils2.getTextColor(activity, item.getHoldingValueChangePercent()));

        // The name block and the scrolling cells share one listener, so a tap anywhere on the row
        // opens the same detail screen.
        SingleClickListener singleClickListener = new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {

                getHoldIndustryFragment(BrokersIndustrialDetailFragment.this).setCodeChanged(false);

                Bundle bundle = new Bundle();
                bundle.putString("industry_detail_brokerCode", getHoldIndustryFragment(BrokersIndustrialDetailFragment.this).getStockCode());
                bundle.putString("industry_detail_brokerName", getHoldIndustryFragment(BrokersIndustrialDetailFragment.this).getStockName());

                bundle.putString("industry_detail_name", item.getIndustryName());
                bundle.putString("industry_detail_securityCode", item.getIndustrySecurityCode());
                bundle.putInt("industry_detail_dataType", item.getDataType());
                // The date comes from the latest merge and not from the row, so every row opens
                // with the same holding date.
                bundle.putString("industry_detail_holdingDate", getHoldingDate(BrokersIndustrialDetailFragment.this));
                new CommonActivity.ActivityBuilder()
                        .setTitleBar(true)
                        .setBundle(bundle)
                        .setTargetClass(BrokerIndustryDetailFragment.class)//
                        .start3(BrokersIndustrialDetailFragment.this.activity);
            }
        };
        stockBase.setOnClickListener(singleClickListener);
        holder.findView(R.id.hsv_item).setOnClickListener(singleClickListener);
    }

    /**
     * 获取数据key
     */
    public String[] getDataKeys() {
        // Returns both "K" and "v,t", only one of them, or an empty array after a refresh that
        // found no data.
        return dataByKey.keySet().toArray(new String[0]);
    }

    /**
     * 加载更多
     *
     * @param stockCode 代码
     */
    public void requestMoreData(String stockCode) {
        // Pages only the currently selected list at the current pageIndex, and LoadMoreCallback2
        // appends the results.
        String beginDate = parentFragment.getStartDate();
        String endDate = parentFragment.getEndDate();

        APIKt.brokerApi()//
                .queryBrokerIndustryPage(
                        selectedKey,
                        stockCode,
                        "",
                        dateRangeDays,
                        beginDate,
                        endDate,
                        sortField,
                        sortOrder,
                        pageIndex,
                        pageSize)//
                .execute(new LoadMoreCallback2(this));

    }

    /**
     * Unlike onRefresh, this resets paging without requesting any data.
     */
    public void reloadData() {
        resetPaging();
    }

    /**
     * selectedKey changes even when that key has no cached rows; the list is then left as it is,
     * but later load-more pages the new key.
     */
    public void switchDataKey(String dataKey) {
        if (Objects.equals(selectedKey, dataKey)) return;
        this.selectedKey = dataKey;
        List<BrokerIndustrialDetailBean.DataBean> data = dataByKey.get(dataKey);
        if (CollectionUtils2.isEmptyCollection(data)) return;
        adapter.setData(data);
        // The cache holds only the first page of that key, so the next load-more asks for page 2.
        pageIndex = 2;
        loadMoreContainer.loadMoreFinish(false, true);
    }

    /**
     * Paging is reset before the zipped requests read pageIndex, and nothing is requested until
     * the parent is resolved.
     */
    @Override
    public void onRefresh() {
        resetPaging();
        if (parentFragment != null)
            getDetailDataList(parentFragment.getStockCode());
    }

    @Override
    public void onLoadMore() {
        // Does nothing while parentFragment is still null.
        if (parentFragment != null)
            requestMoreData(parentFragment.getStockCode());
    }

    /**
     * Clears every header's icon so that, after a click, only the clicked header shows a
     * direction.
     */
    private void resetSortIcons() {
        for (int index = 0; index < containerLayout.getChildCount(); index += 1) {
            View childView = containerLayout.getChildAt(index);
            if (childView instanceof OrderIconTextView) {
                ((OrderIconTextView) childView).setOrderType(null);
            }
        }
    }

    @SensorsDataInstrumented
    private void onSortClicked(OrderIconTextView sortView, Runnable resetRunnable, int sortIndex, View v) {
        MethodInfo.onClickEventEnter(v, BrokersIndustrialDetailFragment.class);
        // Read before resetRunnable clears the icons; null means this header was not active.
        // Example: an active descending header gives true, so descending becomes false and
        // sortOrder "ASC"; an inactive or ascending header gives "DESC".
        Boolean current = sortView.isDescending();
        resetRunnable.run();
        sortField = String.valueOf(v.getTag());
        descending = current == null || !current;
        sortView.setOrderType(descending);
        sortOrder = descending ? "DESC" : "ASC";
        // Refetches both lists with the new sort starting from reset paging.
        onRefresh();
        trackSortClick(sortIndex);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Index 0 logs the holding value column and 1 the holding share column; any other index logs
     * nothing.
     */
    private void trackSortClick(int sortIndex) {
        if (sortIndex == 0) {
            EventTracker2.logEventArgs("brokerindustrialshareholding_sortingClicks", "券商持股行业筛选项点击数", new String[][]{{"type", "持股市值"}});
        } else if (sortIndex == 1) {
            EventTracker2.logEventArgs("brokerindustrialshareholding_sortingClicks", "券商持股行业筛选项点击数", new String[][]{{"type", "持有市值/总持仓"}});
        }
    }

    /**
     * The arguments bundle is empty, so an instance built here reads tab 0 and requests a 1-day
     * range unless the caller adds "tab_position".
     */
    public static BrokersIndustrialDetailFragment newInstance() {
        Bundle args = new Bundle();

        BrokersIndustrialDetailFragment fragment = new BrokersIndustrialDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the row click listener read the holding date from the latest merge.
     */
    static String getHoldingDate(BrokersIndustrialDetailFragment fragment) {
        return fragment.holdingDate;
    }

    /**
     * Gives the callbacks and the row listener the parent; returns null before initViews resolves
     * it.
     */
    static BrokerHoldIndustryFragment getHoldIndustryFragment(BrokersIndustrialDetailFragment fragment) {
        return fragment.parentFragment;
    }
}
