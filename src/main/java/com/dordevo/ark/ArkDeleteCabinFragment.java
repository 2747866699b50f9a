/*
 * Shows a paged list of stocks whose holdings changed, on top of ArkListFragment, and tracks it
 * under the 减持 type. loadData resets startPage to 1 and sends the first page to
 * DeleteCabinFirstPageCallback. onLoadMore advances startPage and sends the next page to
 * DeleteCabinLoadMoreCallback. Both requests read the shared period, tagFilter and pageSize11
 * state from the base class. The header label is bound in initHeaderView and rewritten on each
 * period change, and tapping a row opens ArkRecordParticularFragment for that stock.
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
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.finance.ConfigGate;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import in.srain.cube.views.ptr.PtrRefresh;

@Instrumented
public class ArkDeleteCabinFragment<P extends Presenter> extends ArkListFragment<InsertDeleteCabinBean.Content, P> implements PtrRefresh {

    /**
     * Header label for the accumulated change; it is null until initHeaderView binds it, so
     * onPeriodChanged must not run before the header is set up.
     */
    private TextView tvPercentage;

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_fragment_ask_delete_cabin_header;
    }

    /**
     * Lets the base class handle the change first, then rewrites the header label from the current
     * period value.
     */
    @Override
    protected void onPeriodChanged() {
        super.onPeriodChanged();
        tvPercentage.setText(String.format(ResourceUtils.getStringById(R.string.qt_ark_accumulative_chg), period, ""));
    }

    /**
     * Logs the filter change with the 减持 type, the period as a 近N日 label (a period of 5 gives 近5日)
     * and the tag filter, reporting 全部 when tagFilter is null or empty.
     */
    @Override
    void onFilterChanged() {
        String[] from = {"from", "近" + period + "日"};
        String[] para = {"para", TextUtils.isEmpty(tagFilter) ? "全部" : tagFilter};
        EventTracker2.logEventArgs("hq_arkTracking_PositionDynamic", "行情-ARK追踪模块-持仓动态", new String[]{"Type", "减持"}, from, para);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_ask_delete_cabin_item;
    }

    /**
     * Binds one row: stock identity into the StockBaseInfoView, then three percentage columns,
     * then the click handler; the views are looked up again on every bind.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, InsertDeleteCabinBean.Content item) {
        StockBaseInfoView infoView = holder.findView(R.ViewIds.stock_base);
        //涨跌幅
        RiseFallTextView tvChgPercent = holder.findView(R.ViewIds.tv_delete_highAndLowLimited);
        //持仓占比
        RiseFallTextView tvEtfPercent = holder.findView(R.ViewIds.tv_delete_etf_percent);
        //持仓变化
        RiseFallTextView tvPositionChg = holder.findView(R.ViewIds.tv_delete_change);

        // True when the stock is in any watch list group.
        final boolean isOptional = WatchList.isStockInAnyGroup(item.getStockCode(), item.getDataType());
        // True when ConfigGate does not allow this row's data type.
        final boolean isDelayed = !ConfigGate.isAllowed(item.getDataType());
        infoView.setStockBaseInfo(item.getStockName(), item.getStockCode(), item.getDataType(), "0", isDelayed, false,
                false, isOptional);
        // Price change and position change both get "--" as their fallback text, and the price
        // change color follows the same close percent it shows.
        tvChgPercent.setText(StringUtils2.appendSignedPercentOrFallback(item.getClosePercent(), "--"));
        tvChgPercent.setTextColorByRefer(item.getClosePercent());
        tvEtfPercent.setText(StringUtils2.appendPercentOrDash(item.getEtfPercentage()));
        tvPositionChg.setText(StringUtils2.appendSignedPercentOrFallback(item.getEtfPercentageChange(), "--"));

        // One listener serves both the row and the hsv_item child, so a tap on either opens the
        // same detail page for this item.
        View.OnClickListener listener = view -> openStockDetail(item, view);
        holder.getItemView().setOnClickListener(listener);
        holder.setOnClickListener2(R.ViewIds.hsv_item, listener);

    }

    /**
     * The MethodInfo enter and end calls bracket the whole handler, and the click is reported to
     * Sensors Data just before the end call.
     */
    @SensorsDataInstrumented
    private void openStockDetail(InsertDeleteCabinBean.Content item, View view) {
        MethodInfo.onClickEventEnter(view, ArkDeleteCabinFragment.class);
        ArkStockBaseInfo stockInfo = new ArkStockBaseInfo();
        stockInfo.dataType = item.getDataType();
        stockInfo.stockCode = item.getStockCode();
        stockInfo.stockName = item.getStockName();
        stockInfo.cusip = item.getCusip();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockInfo);
        // Copies the page content map from the hosting activity into the bundle next to the stock
        // info, so the detail page receives both.
        PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity));
        ArkRecordParticularFragment.start(getContext(), bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Binds tvPercentage from the inflated header and fills it at once, since onPeriodChanged only
     * updates it on later changes.
     */
    @Override
    protected void initHeaderView(View headerView) {
        super.initHeaderView(headerView);
        tvPercentage = headerView.findViewById(R.ViewIds.mTvPercentageDelete);
        tvPercentage.setText(String.format(ResourceUtils.getStringById(R.string.qt_ark_accumulative_chg), period, ""));
    }

    /**
     * Advances startPage before the request; if it fails the callback steps it back, so after a
     * first load at page 1 a failed load more for page 2 leaves startPage at 1 and the next try
     * asks for page 2 again.
     */
    @Override
    public void onLoadMore() {
        startPage++;
        // Page number and page size go out as strings, together with the fixed first argument, the
        // period and the tag filter.
        APIKt.transEXtUrlApi().queryholdingsChange("5", period, tagFilter, startPage + "", pageSize11 + "")
                .subscribeOnMainThread(new DeleteCabinLoadMoreCallback(this));
    }

    /**
     * orderField is set only after super.onViewCreated returns, so anything the base class does in
     * that call sees the earlier value.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderField = "etfPercentage";
    }

    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    /**
     * Resets paging to page 1 and sends the first page to DeleteCabinFirstPageCallback; a failure
     * there shows the empty state and leaves startPage at 1.
     */
    @Override
    protected void loadData() {
        startPage = 1;
        APIKt.transEXtUrlApi().queryholdingsChange("5", period, tagFilter, startPage + "", pageSize11 + "")
                .subscribeOnMainThread(new DeleteCabinFirstPageCallback(this));
    }

}
