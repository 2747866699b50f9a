/*
 * Shows one broker's holdings of the stocks in one industry as a paged, sortable list inside
 * BrokerIndustryDetailFragment. initViews reads broker, security and date from the arguments,
 * inflates a header whose horizontal scroll is kept in step with each row, and wires its sort
 * columns. Each refresh or load-more calls loadHoldings, which sends the current sort field, order
 * and page to the broker API. BrokerHoldingCallback then clears the loading flag and hands rows to
 * the base list, or reports the empty or error state through the parent fragment. Together,
 * loading and refreshPending make a sort change during a request reload once that request returns.
 */
package com.dordevo.positionchange.industry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.positionchange.R;
import com.dordevo.positionchange.bean.BrokerageHoldingBean;
import com.dordevo.positionchange.net.APIKt;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.market.ten.BrokerHoldingDetailUI;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import router.ProviderHub;
import adapter.ItemViewHolder;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 卖方持股 - 行业详细 - 个股列表
 */
@Instrumented
public class BrokerIndustryDetailDataFragment<P extends Presenter> extends RecyclerFragment<BrokerageHoldingBean.DataBean, P> {

    /**
     * Request parameters read from the arguments in initViews; they stay null when the fragment
     * was created without arguments.
     */
    private String brokerCode;
    private String securityCode;
    private String holdingDate;
    /**
     * Current sort column and direction, sent with every page request; the defaults sort by market
     * value, largest first, until a header is tapped.
     */
    private String sortField = "marketValue";
    private String sortOrder = "DESC";

    private View headerView;
    private ScrollItemView headerScrollItem;
    private LinearLayout headerContainer;

    /**
     * True from onRefresh until the callback's onResult or onFailed; while it is set, further
     * onRefresh calls return without sending a request. Load-more requests do not set it.
     */
    private boolean loading;
    /**
     * Set when a sort header is tapped while a refresh is in flight. The callback then reloads
     * with the new sort instead of showing the earlier result.
     */
    private boolean refreshPending;
    /**
     * Direction for the tapped header; bindSortHeaders seeds it with true and onSortClick turns it
     * into sortOrder.
     */
    private boolean sortDescending;

    /**
     * Cast from getParentFragment in initViews, so this fragment must be a child of
     * BrokerIndustryDetailFragment; the callback uses it for the empty and error states and the
     * row click uses it for the broker code and name.
     */
    private BrokerIndustryDetailFragment parentDetailFragment;

    @Override
    protected boolean canAutoRefresh() {
        // Returns false; loading starts when the parent fragment calls onRefresh.
        return false;
    }

    @Override
    protected int getPagingType() {
        return 17;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_broker_detail_data;
    }

    @Override
    protected void initViews(final View root) {
        super.initViews(root);

        // These keys match the ones newInstance writes.
        if (getArguments() != null) {
            brokerCode = getArguments().getString("industry_detail_brokerCode");
            securityCode = getArguments().getString("industry_detail_securityCode");
            holdingDate = getArguments().getString("industry_detail_holdingDate");
        }

        // Looked up only once; later initViews calls keep the first parent found.
        if (parentDetailFragment == null) {
            parentDetailFragment = (BrokerIndustryDetailFragment) getParentFragment();
        }

        final HsRecyclerView recyclerView = (HsRecyclerView) this.recyclerView;
        recyclerView.setItemHorizontalScrollOptimize(true);
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);

        final LayoutInflater layoutInflater = getLayoutInflater();
        final View inflate;
        // APM instrumented inflation, falling back to the plain inflater
        if (!Objects.nonNull(layoutInflater)) {
            inflate = layoutInflater.inflate(R.layout.head_industry_detail_data, (ViewGroup) root, false);
        } else {
            inflate = XMLParseInstrumentation.inflate(layoutInflater, R.layout.head_industry_detail_data, (ViewGroup) root, false);
        }
        headerView = inflate;
        headerScrollItem = inflate.findViewById(R.id.hsv_header);
        headerContainer = headerView.findViewById(R.id.container_tv);
        // keeps the item rows' horizontal scrolling in step with the header
        initScrollHelper(R.id.hsv_item, headerScrollItem);
        inflateTopLayout(headerView);

        // Must run after headerContainer is found, because it walks that container's children.
        bindSortHeaders();
    }

    /**
     * Gives each OrderIconTextView in the header a click handler that carries its child position,
     * which later picks the tracking label. The child at position 0, if it is sortable, starts
     * marked descending to match the initial DESC order.
     */
    private void bindSortHeaders() {
        // One shared reset action clears every header icon before the tapped one is set, so only
        // one column shows a direction.
        final Runnable reset = this::resetSortIcons;
        for (int i = 0; i < headerContainer.getChildCount(); i++) {
            final View child = headerContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                final OrderIconTextView item = (OrderIconTextView) child;
                // The position counts every child of the container, not only the sortable ones, so
                // the reportSortChoice cases follow layout positions.
                final int index = i;
                if (i == 0) {
                    item.setOrderType(true);
                    sortDescending = true;
                }
                item.setOnClickListener(v -> onSortClick(item, reset, index, v));
            }
        }
    }

    @Override
    protected void convertItem(final ItemViewHolder holder, final BrokerageHoldingBean.DataBean item) {
        final StockBaseInfoView stockBase = (StockBaseInfoView) holder.findView(R.id.stock_base);
        stockBase.setStockBaseInfo(item.getStockName(), item.getStockCode(), item.getDataType(), null);

        // Each value falls back to "--" when its helper cannot format it.
        holder.setText(R.id.marketValuePercent, StringUtils2.appendPercentOrFallback(item.getMarketValuePercent(), "--"));
        holder.setText(R.id.marketValue, NumberFormatter.formatGroupedOrDefault(item.getMarketValue(), false, 2, "--"));
        holder.setText(R.id.holdingCount, NumberFormatter.formatGroupedOrDefault(item.getHoldingCount(), false, 2, "--"));

        // Tapping the row opens the stock's quote page; the horizontally scrolling part has its
        // own listener below and opens the holding-detail screen instead.
        holder.getItemView().setOnClickListener(v -> onItemClick(item, v));

        holder.findView(R.id.hsv_item).setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Builds the stock info plus a list holding only the parent's broker (code and
                // name, with no data type), and passes both with 0 to BrokerHoldingDetailUI.start.
                final StockBaseInfo info = new StockBaseInfo();
                info.stockCode = item.getStockCode();
                info.dataType = item.getDataType();
                info.stockName = item.getStockName();
                ArrayList<StockBaseInfo> tempArr = new ArrayList<>();
                StockBaseInfo broker = new StockBaseInfo();
                broker.stockCode = parentDetailFragment.getBrokerCode();
                broker.stockName = parentDetailFragment.getBrokerName();
                tempArr.add(broker);
                BrokerHoldingDetailUI.start(activity, info, tempArr, 0);
            }
        });

    }

    @Override
    public void onRefresh() {
        // Drops overlapping refreshes. onSortClick relies on this and sets refreshPending, so the
        // callback replays the dropped reload.
        if (loading) {
            return;
        }
        loading = true;
        // Paging is reset before the request so that loadHoldings reads the first page's index.
        resetPaging();
        loadHoldings();
    }

    @Override
    public void onLoadMore() {
        // The base class handles load-more first; the request then reads pageIndex and pageSize as
        // the base class leaves them, without the loading guard.
        super.onLoadMore();
        loadHoldings();
    }

    /**
     * Sends one page request built from the current broker, date, security, sort and paging
     * fields; BrokerHoldingCallback receives the result and writes it back into this fragment.
     */
    private void loadHoldings() {
        APIKt.brokerApi().queryBrokerIndustryDetailPage(
                brokerCode,
                holdingDate,
                securityCode,
                sortField,
                sortOrder,
                this.pageIndex,
                this.pageSize
        ).subscribe(new BrokerHoldingCallback(BrokerIndustryDetailDataFragment.this));
    }


    @SensorsDataInstrumented
    private void onSortClick(final OrderIconTextView item, final Runnable reset, final int index, View view) {
        MethodInfo.onClickEventEnter(view, BrokerIndustryDetailDataFragment.class);

        // Read before reset.run() clears every icon, so it still holds the tapped column's
        // previous direction.
        final Boolean orderType = item.isDescending();
        reset.run();
        // The tapped header's tag becomes the sort field sent to the API.
        sortField = String.valueOf(item.getTag());

        // Null means the column was not the active sort, so it starts descending; otherwise the
        // direction flips. Example: tapping the market-value column while it is descending reads
        // true, so sortDescending becomes false and sortOrder becomes "ASC".
        if (orderType == null) {
            sortDescending = true;
        } else {
            sortDescending = !orderType;
        }
        item.setOrderType(sortDescending);
        sortOrder = sortDescending ? "DESC" : "ASC";

        // If a request is in flight, the onRefresh below returns early; this flag makes the
        // callback discard that result and refresh again with the new sort.
        refreshPending = loading;
        onRefresh();

        // Logs the tap by column position; positions other than 0 to 2 log nothing.
        reportSortChoice(index);

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }


    @SensorsDataInstrumented
    private void onItemClick(final BrokerageHoldingBean.DataBean item, View v) {
        // Opens the quote detail for the tapped row's stock, wrapped in the same click-tracking
        // calls as onSortClick.
        MethodInfo.onClickEventEnter(v, BrokerIndustryDetailDataFragment.class);
        final StockBaseInfo info = new StockBaseInfo();
        info.stockCode = item.getStockCode();
        info.stockName = item.getStockName();
        info.dataType = item.getDataType();
        ProviderHub.openQuotesDetail(getActivity(), info);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Sets every sortable header back to a null order, the state onSortClick treats as not yet
     * sorted.
     */
    private void resetSortIcons() {
        for (int i = 0; i < headerContainer.getChildCount(); i++) {
            final View child = headerContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                ((OrderIconTextView) child).setOrderType(null);
            }
        }
    }

    /**
     * Positions 0, 1 and 2 each send the same event id with a different type label.
     */
    private void reportSortChoice(int type) {
        switch (type) {
            case 0:
                EventTracker2.logEventArgs("brkindustrialholding_individualsortingClicks", "券商持股行业内页详细个股筛选项点击数", new String[][]{{"type", "持有市值"}});
                break;
            case 1:
                EventTracker2.logEventArgs("brkindustrialholding_individualsortingClicks", "券商持股行业内页详细个股筛选项点击数", new String[][]{{"type", "持有市值/行业市值"}});
                break;
            case 2:
                EventTracker2.logEventArgs("brkindustrialholding_individualsortingClicks", "券商持股行业内页详细个股筛选项点击数", new String[][]{{"type", "持股数量"}});
                break;
        }
    }

    /**
     * Stores the three values under the keys initViews reads; the broker name is not passed and
     * comes from the parent fragment instead.
     */
    public static BrokerIndustryDetailDataFragment newInstance(String brokerCode, String securityCode, String holdingDate) {
        final Bundle args = new Bundle();
        args.putString("industry_detail_brokerCode", brokerCode);
        args.putString("industry_detail_securityCode", securityCode);
        args.putString("industry_detail_holdingDate", holdingDate);
        final BrokerIndustryDetailDataFragment fragment = new BrokerIndustryDetailDataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so it reaches the fragment only through owner; every fragment field it touches goes
     * through that reference.
     */
    private static final class BrokerHoldingCallback extends BaseFragment.BeanObserver<BrokerageHoldingBean> {
        final BrokerIndustryDetailDataFragment owner;

        BrokerHoldingCallback(final BrokerIndustryDetailDataFragment owner) {
            // the observer is an inner class of BaseFragment, bound to the owning fragment
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onResult(final BrokerageHoldingBean result) {
            // Cleared first so that the replayed onRefresh below passes the loading guard and
            // starts a new request.
            owner.loading = false;
            // A sort changed while this request ran, so its result belongs to the old sort; it is
            // thrown away and the list reloads.
            if (owner.refreshPending) {
                owner.refreshPending = false;
                owner.onRefresh();
                return;
            }
            // A missing or empty page shows the parent's empty state when it is the first page; on
            // a later page it only finishes load-more.
            if (result == null || result.getData() == null || result.getData().size() == 0) {
                if (owner.isFirstPage()) {
                    owner.parentDetailFragment.showEmpty();
                } else {
                    owner.loadMoreContainer.loadMoreFinish(false, false);
                }
                return;
            }
            owner.onDataLoaded(result.getData());
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            // Cleared before the base handling so that a pending sort reload is not blocked; a
            // pending reload also takes the place of the error state.
            owner.loading = false;
            super.onFailed(errorCode, errorMsg);
            if (owner.refreshPending) {
                owner.refreshPending = false;
                owner.onRefresh();
                return;
            }
            owner.parentDetailFragment.showError(errorMsg);
        }
    }

}
