/*
 * Shows a paged, horizontally scrolling list of marginable stocks for one margin category. The
 * category is the "MARGIN_TYPE" int read in parseArgs, and it drives the request, the row builder
 * and the tracking label. Each page comes from queryUsMarginableStocks with the current sort key
 * and order. Tapping a row opens the quote detail page and then logs the click. Auto refresh is
 * off, so reloads come only from sort changes and the base-class timeout handling.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.margin;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.market.ApiLocator;
import app.quotes.QuotesPermission;
import analytics.stock.page.StockPageTracker;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.USMarginAbleStockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import router.ProviderHub;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HKMarginAbleStocksFragment extends HorizontalScrollBaseFragment<List<USMarginAbleStockBean>, USMarginAbleStockBean> {

    private int marginType;

    /**
     * Only 0 and 1 have their own labels; every other value, including 2 or an unexpected number,
     * falls through to the last label.
     */
    private String getMarginTypeLabel() {
        if (marginType == 0) {
            return "两融股票";
        } else if (marginType == 1) {
            return "仅可融资";
        }
        return "仅可融券";
    }

    @Override protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        StockPageTracker.viewHkMarginablePage(getMarginTypeLabel());
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        return true;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    @Nullable
    protected MainThreadObservable<Rs<List<USMarginAbleStockBean>>> createHsObservable(int page, int pageSize) {
        // marginType is only set in parseArgs, so requests built before it ran use 0. The trailing
        // argument is fixed at 10000 here, while the US list passes 20000.
        return ApiLocator.getIpoApi().queryUsMarginableStocks(getOrderKey(), getOrderType(), page, pageSize, marginType, 10000);
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new HKMarginBuilder(marginType);
    }


    @Override protected void performItemClick(USMarginAbleStockBean item) {
        StockBaseInfo sb=new StockBaseInfo();
        sb.stockCode = item.getStockCode();
        sb.stockName = item.getStockName();
        sb.dataType = item.getDataType();
        ProviderHub.openQuotesDetail(activity, sb, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));
        StockPageTracker.clickHkMarginableStock(sb.stockCode,getMarginTypeLabel());
    }

    @Override public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing argument selects the first
        // category.
        marginType = bundle.getInt("MARGIN_TYPE");
        return true;
    }

    @Override protected void performOrder(@NotNull String orderKey) {
        // A sort change only reloads, and the next createHsObservable call picks up the new key
        // through getOrderKey().
        onRefresh();
    }

    @Override protected void onLoadingTimeout() {
        // Timeouts are ignored unless realtime quotes are enabled; only then does the base-class
        // timeout handling run.
        if(!QuotesPermission.INSTANCE.isRealtimeEnabled()){
            return;
        }
        super.onLoadingTimeout();
    }

    @Override protected void onRequestData(@org.jetbrains.annotations.Nullable List<USMarginAbleStockBean> data) {
        super.onRequestData(data);
    }
}
