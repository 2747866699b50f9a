/*
 * Shows one investor's recent shareholding changes as a paged list: each row carries a security,
 * its signed change in shares held and its portfolio share, and tapping a row opens that
 * security's quote page. The header's two radio tabs pick the sort direction sent to the API ("0"
 * for the buy tab, "1" for the other) and trigger a reload, and the column is ordered by
 * "portfolioPer". parseArgs must run before any click or load, since it fills stockInfo for
 * tracking and investorId for the query. loadData hands results to RecentSharesObserver, which
 * shows the rows or calls back into showEmptyState.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.ReactRecyclerFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderSharesHeldChangeBean;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import org.jetbrains.annotations.NotNull;

import adapter.ItemViewHolder;
import base.presenter.Presenter;
import router.ProviderHub;
import app.api.market.ApiLocator;
import text.percent.PercentFormatter2;

/**
 * 股东股本详情--近期变动
 */
@Instrumented
public class DistributedParticularRecentFragment<P extends Presenter> extends ReactRecyclerFragment<HolderSharesHeldChangeBean.HolderSharesHeldChangeContent, P> implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {
    private RadioGroup tabGroup;
    private LinearLayout fixedLayout;
    private View lineView;
    /**
     * Starts at "0" to match the buy tab; switchTab sets it to "1" for any other tab id.
     */
    private String sortDirection = "0";
    /**
     * Package-visible header whose label switchTab swaps between the buy and sell count strings.
     */
    OrderIconTextView buySellHeader;
    private StockBaseInfo stockInfo;
    private String investorId;

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_fragment_distributed_particular_recent_header;
    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
    }

    @Override
    protected void convertItem(ItemViewHolder holder, HolderSharesHeldChangeBean.HolderSharesHeldChangeContent item) {
        // Views are looked up on every bind, so this method holds no per-row state between calls.
        StockBaseInfoView mStockBaseInfoView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        RiseFallTextView mTvHoldNumber = (RiseFallTextView) holder.findView(R.id.tv_hold_number);
        RiseFallTextView mTvPortfolio = (RiseFallTextView) holder.findView(R.id.tv_hold_portfolio);
        mStockBaseInfoView.setStockBaseInfo(item.getSecurityName(), item.getSecurityCode(), TextFormatUtils.parseIntOrZero(item.getDataType()),
                "0", false, false, false, false);
        // Formats the shares-held change as a signed value, with "--" as the fallback text, and
        // colours it by that same value.
        mTvHoldNumber.setText(PercentFormatter2.signedChange(item.getSharesHeldChange(), "--"));
        mTvHoldNumber.setTextColorByRefer(item.getSharesHeldChange(), true);

        mTvPortfolio.setText(TextFormatUtils.orDoubleDash(item.getPortfolioPer()));
        // A new listener is set on each bind, so a recycled row always opens the item it currently
        // shows.
        holder.getItemView().setOnClickListener(v -> {
            onItemClick(item, v);

        });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_distributed_particular_recent_item;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpaceItemDecoration.Builder2()
                .setSpace(ResourceUtils.getDimensionOffset(R.dimen.content_padding))
                .build();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_sh_recyler_list;
    }

    @Override
    public View getScrollableView() {
        // ScrollableHelper scrolls this list, so the list must exist by the time the helper asks
        // for it.
        return recyclerView;
    }

    @Override
    protected void initHeaderView(@NonNull View headerView) {
        super.initHeaderView(headerView);
        tabGroup = headerView.findViewById(R.id.tab);
        fixedLayout = headerView.findViewById(R.id.ll_fixed);
        buySellHeader = headerView.findViewById(R.id.tv_buysell_header);

        // The listener is set only once the header views are bound, because switchTab writes to
        // buySellHeader and fixedLayout.
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            onTabChecked(radioGroup, checkedId);
        });
    }

    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the ordering column after the base setup, so each loadData call sends
        // "portfolioPer" together with the inherited orderDirection.
        orderField = "portfolioPer";
        lineView = view.findViewById(R.id.lineView);
        lineView.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    private void onTabChecked(RadioGroup radioGroup, int checkedId) {
        // stockInfo comes from parseArgs; the event is logged before the tab switch starts a
        // reload.
        EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击",
                new String[]{"datatype", "" + stockInfo.dataType},
                new String[]{"code", "" + stockInfo.stockCode},
                new String[]{"para", "股东分布"});
        switchTab(checkedId);
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);

    }

    private void switchTab(int id) {
        if (id == R.id.tab1) {
            buySellHeader.setText(ResourceUtils.getStringById(R.string.qt_shareholder_buy_number));
            sortDirection = "0";
        } else {
            buySellHeader.setText(ResourceUtils.getStringById(R.string.qt_shareholder_sell_number));
            sortDirection = "1";
        }
        // Undoes showEmptyState: if the previous result was empty, the header row and list would
        // otherwise stay hidden after switching tabs.
        fixedLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        onRefresh();
    }

    /**
     * Static package-level bridge so RecentSharesObserver, a separate class, can reach the private
     * showEmptyState.
     */
    static void showEmptyStateOf(DistributedParticularRecentFragment fragment) {
        fragment.showEmptyState();
    }

    /**
     * Used both for an empty result and for a failed request, so the user sees the same empty-data
     * text in either case.
     */
    private void showEmptyState() {
        statusView.emptyOnlyText(getString(R.string.c_empty_data));
        fixedLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull @NotNull Bundle arguments) {
        stockInfo = getArguments().getParcelable("stock_base_info");
        investorId = arguments.getString("investorId");
        return super.parseArgs(context, arguments);

    }

    @SensorsDataInstrumented
    private void onItemClick(HolderSharesHeldChangeBean.HolderSharesHeldChangeContent item, View v) {
        MethodInfo.onClickEventEnter(v, DistributedParticularRecentFragment.class);
        // The "para" value here is "近期变动", while tab clicks log "股东分布".
        EventTracker2.logEventArgs("hq_Stock_F10_ShareholerClick", "个股-资料-股东股本的小模块点击",
                new String[]{"datatype", "" + stockInfo.dataType},
                new String[]{"code", "" + stockInfo.stockCode},
                new String[]{"para", "近期变动"});
        // Builds a fresh StockBaseInfo from the row rather than reusing the fragment's own
        // stockInfo, so the quote page opens the row's security. For example, a row with data type
        // "1" gives dataType 1.
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = item.getSecurityCode();
        stockBaseInfo.stockName = item.getSecurityName();
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
        ProviderHub.openQuotesDetail(getActivity(), stockBaseInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void loadData() {
        // Asks for a page of 10 rows starting at loadedCount, filtered by investorId and the sort
        // direction from the current tab.
        ApiLocator.getEtfApi().queryHolderSharesHeldChange(investorId, sortDirection, loadedCount, 10, orderDirection, orderField).subscribe(new RecentSharesObserver(this));
    }

}
