/*
 * Shows a paged list of holding changes filtered by period and tag, on top of the shared list
 * behaviour of ArkListFragment. loadData restarts at page 1 and onLoadMore requests the following
 * pages with the same period and tag filter. Each row opens a detail screen for its stock, and the
 * header label and analytics event follow the period and tag filter kept by the base class.
 */
package com.dordevo.ark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.ark.bean.ArkStockBaseInfo;
import com.dordevo.ark.bean.InsertDeleteCabinBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.finance.ConfigGate;
import base.presenter.Presenter;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Map;

/**
 * Also answers a host's pull-to-refresh through onPtrRefresh.
 */
@Instrumented
public class ArkInsertCabinFragment<P extends Presenter> extends ArkListFragment<InsertDeleteCabinBean.Content, P> implements PtrRefresh {
    /**
     * Header label bound in initHeaderView; onPeriodChanged writes to it, so the header must be
     * initialized first.
     */
    private TextView percentageText;

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_fragment_ask_insert_cabin_header;
    }

    @Override
    protected void onPeriodChanged() {
        super.onPeriodChanged();
        // The label is the accumulated-change format filled with the current period and an empty
        // second argument.
        percentageText.setText(String.format(ResourceUtils.getStringById(R.string.qt_ark_accumulative_chg), period, ""));
    }

    /**
     * Logs the filter state: the period becomes the "from" text and an empty tag filter is
     * reported with the all-tags label.
     */
    @Override
    void onFilterChanged() {
        String type = "增持";
        String from = "近" + period + "日";
        String tag = TextUtils.isEmpty(tagFilter) ? "全部" : tagFilter;
        String[][] args = {
                {"Type", type},
                {"from", from},
                {"para", tag}
        };
        EventTracker2.logEventArgs("hq_arkTracking_PositionDynamic", "行情-ARK追踪模块-持仓动态", args);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_ask_insert_cabin_item;
    }

    /**
     * The follow flag is true when the stock is in any watch group, and the subscribed argument is
     * the negation of ConfigGate.isAllowed for the data type. The signed percentages pass "--" as
     * their fallback. The same listener goes on the row and on the hsv_item view, so a tap on
     * either opens the detail.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, InsertDeleteCabinBean.Content item) {
        StockBaseInfoView stockBaseInfoView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        RiseFallTextView upAndDownView = (RiseFallTextView) holder.findView(R.id.tv_insert_upanddown);
        TextView sharePercentView = (RiseFallTextView) holder.findView(R.id.tv_insert_etf_percent);
        TextView changePercentView = (RiseFallTextView) holder.findView(R.id.tv_insert_change);
        boolean alreadyFollowed = WatchList.isStockInAnyGroup(item.getStockCode(), item.getDataType());
        boolean subscribed = !ConfigGate.isAllowed(item.getDataType());
        stockBaseInfoView.setStockBaseInfo(item.getStockName(), item.getStockCode(), item.getDataType(), "0", subscribed, false, false, alreadyFollowed);
        upAndDownView.setText(TextFormatUtils.signedPercentOrFallback(item.getClosePercent(), "--"));
        upAndDownView.setTextColorByRefer(item.getClosePercent());
        sharePercentView.setText(TextFormatUtils.appendPercentOrDash(item.getEtfPercentage()));
        changePercentView.setText(TextFormatUtils.signedPercentOrFallback(item.getEtfPercentageChange(), "--"));
        View.OnClickListener onClickListener = v -> onItemClick(item, v);
        holder.getItemView().setOnClickListener(onClickListener);
        holder.setOnClickListener2(R.id.hsv_item, onClickListener);
    }

    @SensorsDataInstrumented
    private void onItemClick(InsertDeleteCabinBean.Content item, View view) {
        MethodInfo.onClickEventEnter(view, ArkInsertCabinFragment.class);
        ArkStockBaseInfo baseInfo = new ArkStockBaseInfo();
        baseInfo.stockCode = item.getStockCode();
        baseInfo.stockName = item.getStockName();
        baseInfo.dataType = item.getDataType();
        baseInfo.cusip = item.getCusip();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", baseInfo);
        Map map = PageContentBundles.getMapFromActivity(activity);
        PageContentBundles.putMap(bundle, map);
        ArkRecordParticularFragment.start(getContext(), bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void initHeaderView(View view) {
        super.initHeaderView(view);
        percentageText = view.findViewById(R.id.mTvPercentageInsert);
        percentageText.setText(String.format(ResourceUtils.getStringById(R.string.qt_ark_accumulative_chg), period, ""));
    }

    /**
     * Resets to page 1 before each full load. On success the rows are replaced through
     * onDataLoaded and quotes are then loaded; on failure the status view shows empty. The first
     * argument and both numbers are sent as strings.
     */
    @Override
    protected void loadData() {
        startPage = 1;
        APIKt.transEXtUrlApi().queryholdingsChange("4", period, tagFilter, startPage + "", pageSize + "").subscribe(new BeanObserver<InsertDeleteCabinBean>() {
            @Override
            public void onResult(InsertDeleteCabinBean value) {
                onDataLoaded(value.getStockList());
                loadQuotes(true);
            }

            @Override
            public void onFailed(String code, String msg) {
                statusView.empty();
            }
        });
    }

    /**
     * startPage is raised before the request, so after a first load the next call asks for page 2.
     */
    @Override
    public void onLoadMore() {
        startPage++;
        APIKt.transEXtUrlApi().queryholdingsChange("4", period, tagFilter, startPage + "", pageSize + "").subscribe(new BeanObserver<InsertDeleteCabinBean>() {
            @Override
            public void onResult(InsertDeleteCabinBean value) {
                appendLoadMoreData(value.getStockList());
            }

            @Override
            public void onFailed(String code, String msg) {
                // The page was not loaded, so the next load more asks for it again.
                startPage--;
            }
        });
    }

    /**
     * Delegates to onRefresh, so a host refresh reloads the list from page 1.
     */
    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    /**
     * Sets orderField to etfPercentage after super.onViewCreated returns.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderField = "etfPercentage";
    }

}
