/*
 * Lists the ETFs tied to one index as a sortable, three-column horizontal scroll list with a
 * refreshable title header. parseArgs reads the index from the arguments and picks the query path
 * and market flag from its data type. Loading, header visibility, item clicks and sort logging all
 * read that index afterwards, so they depend on parseArgs having found it. Data reloads on a
 * header tap, pull-to-refresh, a sort change or a real-time push. A click opens the detail page
 * together with the whole list.
 */
package com.dordevo.etf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.quotes.ui.detail.util.Detail;
import com.dordevo.quotes.ui.detail.util.DetailExtKt;
import com.dordevo.quotes.util.QuoteUtils;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.ETFDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IndexETFFragment extends HorizontalScrollBaseFragment<List<ETFDetailBean>,ETFDetailBean>
        implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    /**
     * Default value, kept when no index info arrives; otherwise parseArgs sets it by market.
     */
    private String queryPath = "/hq/queryIndexEtfBySina";
    private StockBaseInfo stockBaseInfo;
    /**
     * Starts true and is set from StockCodeUtils.isHkMarket in parseArgs. It hides the
     * rolling-performance columns and controls whether the loading-timeout handling is skipped.
     */
    private boolean isCnMarket = true;

    protected View titleContainer;
    protected View refreshView;
    private boolean ptrEnabled = false;

    @Override
    protected int getHeaderLayoutRes() {
        return com.dordevo.etf.R.layout.qt_layout_component_head_title;
    }

    private void updateHeader() {
        // The refresh icon's visibility follows the index's data type.
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView,stockBaseInfo.dataType);
    }

    protected int getColumnCount() {
        return 3;
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<List<ETFDetailBean>>> createHsObservable(int page, int pageSize) {
        // The arguments are positional: path, code, page size, page, sort key, sort type.
        return ApiLocator.getFuturesApi().getEtfDetailList(
                queryPath,
                stockBaseInfo.stockCode,
                pageSize,
                page,
                getOrderKey(),
                getOrderType()
        );
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        // Reads isCnMarket at call time, so the rolling columns reflect parseArgs only if it has
        // already run.
        return new EtfFilterScrollItemBuilder(isCnMarket);
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return com.dordevo.etf.R.layout.qt_disallow_base_recyler_ptr_loadmore;
    }

    @Override
    public View getScrollableView() {
        // Exposes the list view for the ScrollableViewProvider contract.
        return recyclerView;
    }

    @Override
    protected void initHeaderView(@NonNull View view) {
        super.initHeaderView(view);
        //处理标题栏
        titleContainer = view.findViewById(com.dordevo.quotes.R.id.tittle_container);
        refreshView = view.findViewById(com.dordevo.quotes.R.id.refresh);
        // A tap on the title refreshes only while the refresh icon is shown, so the icon's
        // visibility also acts as the enable switch.
        titleContainer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                //刷新
                if (refreshView.getVisibility() == View.VISIBLE) {
                    IndexETFFragment.this.onRefresh();
                }
            }
        });
        updateHeader();
    }

    @Override
    protected void initViews(@NonNull View view) {
        super.initViews(view);
        QuoteUtils.Companion.setDisallowIntercept(recyclerView,getArguments());

        //实时行情推送
        PermissionsKt.monitorHKRealTime(this, (realtimeNotifyData -> {
            // Each push reloads the list and recomputes the refresh icon's visibility.
            refreshData();
            return null;
        }));
    }

    public void refreshData(){
        onRefresh();
        updateHeader();
    }

    @Override
    protected void performItemClick(ETFDetailBean bean) {
        StockBaseInfo info = new StockBaseInfo();
        info.stockCode = bean.getStockCode();
        info.stockName = bean.getStockName();
        info.dataType = bean.getDataType();
        // The whole current list is passed along with the current sort key and order (1 for
        // descending, 2 otherwise).
        ArrayList<StockBaseInfo> list = getAllList();
        Bundle bundle = new Bundle();
        DetailExtKt.putDetailList(bundle, list);
        // The list name is the index name plus "-ETF", e.g. an index named "ABC" gives "ABC-ETF".
        bundle.putString("extra_stock_list_name", stockBaseInfo.stockName + "-ETF");
        bundle.putInt("extra_stock_order_type", isOrderDesc() ? 1 : 2);
        bundle.putString("extra_stock_order_key", getOrderKey());
        Detail.INSTANCE.detail2detail(activity, info, bundle);
    }

    //下拉刷新
    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    @Override
    public boolean parseArgs(Context realContext, @NonNull Bundle mBundle) {
        // A missing index leaves queryPath and isCnMarket at their defaults; the method returns
        // true either way.
        stockBaseInfo = mBundle.getParcelable("stock_base_info");
        ptrEnabled = mBundle.getBoolean("ptr_enable",false);
        if (stockBaseInfo != null) {
            // The assignment happens inside the condition. HK data types set the flag to true and
            // keep the default path; other data types set it to false and use the US path.
            if (isCnMarket = StockCodeUtils.isHkMarket(stockBaseInfo.dataType)) {
                queryPath = "/hq/queryIndexEtfBySina";
            } else {
                queryPath = "/hq/queryUsIndexETFBySina";
            }
        }
        return true;
    }

    @Override
    protected void performOrder(@NotNull String orderKey) {
        // Reloads before logging. The event carries the clicked key, the index's data type as text
        // and its code.
        onRefresh();

        String[] valueArg = {"value", orderKey};
        String[] dataTypeArg = {"datatype", stockBaseInfo.dataType+""};
        String[] codeArg = {"code", stockBaseInfo.stockCode};
        EventTracker2.logEventArgs(" HQ_Details_stocklist_click",
                "\u8be6\u60c5\u9875\u80a1\u7968\u5217\u8868\u6392\u5e8f\u5b57\u6bb5\u70b9\u51fb",
                new String[]{"from", "\u6307\u6570ETF\u6210\u5206\u80a1"},
                valueArg, dataTypeArg, codeArg);


    }

    @Override
    protected void onLoadingTimeout() {
        //满足条件时跳过基类的超时处理
        if (isCnMarket && QuotesConfig.INSTANCE.isNoRealtime()) {
            return;
        }
        super.onLoadingTimeout();
    }
}
