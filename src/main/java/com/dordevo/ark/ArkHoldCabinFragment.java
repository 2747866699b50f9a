/*
 * Shows a paged list of current holdings, on top of ArkListFragment, and tracks it under the 持仓
 * type. loadData resets startPage to 1 and sends the first page to HoldCabinFirstPageCallback.
 * onLoadMore advances startPage and sends the next page to HoldCabinLoadMoreCallback. Unlike the
 * reduction list, the request carries no period, only tagFilter, the page number and pageSize11.
 * Rows are spaced by a custom decoration, and tapping a row opens ArkRecordParticularFragment for
 * that stock.
 */
package com.dordevo.ark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.ark.bean.ArkStockBaseInfo;
import com.dordevo.ark.bean.HoldCabinBean;
import com.dordevo.ark.net.APIKt;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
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
public class ArkHoldCabinFragment<P extends Presenter> extends ArkListFragment<HoldCabinBean.Content, P> implements PtrRefresh {

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.qt_fragment_ask_hold_cabin_header;
    }

    /**
     * Logs only the tag filter with the 持仓 type, reporting 全部 when tagFilter is null or empty; no
     * period is sent because this list's query does not use one.
     */
    @Override
    void onFilterChanged() {
        String[] para = {"para", TextUtils.isEmpty(tagFilter) ? "全部" : tagFilter};
        EventTracker2.logEventArgs("hq_arkTracking_PositionDynamic", "行情-ARK追踪模块-持仓动态",  new String[]{"Type", "持仓"}, para);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.qt_fragment_ask_hold_cabin_item;
    }

    /**
     * Binds one row: stock identity, last price, change percent, holding share and share count,
     * then the click handler; the views are looked up again on every bind.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, HoldCabinBean.Content item) {
        StockBaseInfoView infoView = holder.findView(R.ViewIds.stock_base);
        RiseFallTextView new_price = holder.findView(R.ViewIds.tv_ark_new_price);
        RiseFallTextView yestday_price = holder.findView(R.ViewIds.tv_ark_yestday_price);
        RiseFallTextView create_percent = holder.findView(R.ViewIds.tv_ark_etf_percent);
        RiseFallTextView create_number = holder.findView(R.ViewIds.tv_ark_create_number);
        // isOptional marks stocks in any watch list group, and isDelayed is true when ConfigGate
        // does not allow the row's data type.
        final boolean isOptional = WatchList.isStockInAnyGroup(item.getStockCode(), item.getDataType());
        final boolean isDelayed = !ConfigGate.isAllowed(item.getDataType());
        infoView.setStockBaseInfo(item.getStockName(), item.getStockCode(), item.getDataType(), "0", isDelayed, false,
                false, isOptional);
        // Last price shows "--" through orDoubleDash, but its color follows the change value from
        // getHighAndLowLimited, not the price itself.
        new_price.setText(StringUtils2.orDoubleDash(item.getLastPrice()));
        new_price.setTextColorByRefer(item.getHighAndLowLimited());
        //涨跌幅
        yestday_price.setText(StringUtils2.appendSignedPercentOrFallback(item.getHighAndLowLimited(), "--"));
        // The view named yestday_price shows the signed change percent, with "--" as its fallback,
        // colored by the same value.
        yestday_price.setTextColorByRefer(item.getHighAndLowLimited());
        create_percent.setText(StringUtils2.appendPercentOrDash(item.getEtfPercentage()));
        // Share count is formatted with a sign and two decimal places.
        create_number.setText(NumberFormatter.formatWithSign(item.getShares(),2));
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
    private void openStockDetail(HoldCabinBean.Content item, View view) {
        MethodInfo.onClickEventEnter(view, ArkHoldCabinFragment.class);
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
     * Spaces rows by the content_padding dimension.
     */
    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new SpaceItemDecoration
                .Builder2()
                .setSpace(ResourceUtils.getDimensionOffset(R.dimen.content_padding))
                .build();
    }

    /**
     * Advances startPage before the request; if it fails the callback steps it back, so after page
     * 1 a failed request for page 2 leaves startPage at 1 and the next try asks for page 2 again.
     */
    @Override
    public void onLoadMore() {
        startPage++;
        APIKt.transEXtUrlApi().querycurrentPosition(tagFilter, startPage + "", pageSize11 + "")
                .subscribeOnMainThread(new HoldCabinLoadMoreCallback(this));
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
     * Resets paging to page 1 and sends the first page to HoldCabinFirstPageCallback; a failure
     * there shows the empty state and leaves startPage at 1.
     */
    @Override
    protected void loadData() {
        startPage = 1;
        APIKt.transEXtUrlApi().querycurrentPosition(tagFilter, startPage + "", pageSize11 + "")
                .subscribeOnMainThread(new HoldCabinFirstPageCallback(this));
    }

}
