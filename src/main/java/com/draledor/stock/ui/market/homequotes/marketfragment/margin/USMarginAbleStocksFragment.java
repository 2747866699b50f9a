/*
 * Shows a paged, horizontally scrolling list of US marginable stocks for one margin category,
 * given by the "MARGIN_TYPE" int read in parseArgs. That category picks the request filter, the
 * USMarginBuilder rows and the tracking label. Pages come from queryUsMarginableStocks with the
 * current sort key and order. Tapping a row opens the quote detail page and logs the click. Auto
 * refresh is off, so sort changes trigger reloads.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.margin;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.market.ApiLocator;
import analytics.stock.page.StockPageTracker;
import com.dordevo.widget.manager.FontManager;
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

public class USMarginAbleStocksFragment extends HorizontalScrollBaseFragment<List<USMarginAbleStockBean>,USMarginAbleStockBean> {

    private int marginType;

    /**
     * Only 0 and 1 map to their own labels; any other value, such as 2, gets the last one.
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
        StockPageTracker.viewUsMarginablePage(getMarginTypeLabel());
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        return true;
    }

    @Override protected int getLoadMode() {
        return 3;
    }


    @Override
    @Nullable
    protected MainThreadObservable<Rs<List<USMarginAbleStockBean>>> createHsObservable(int page, int pageSize) {
        // marginType must already be set by parseArgs; the trailing argument is fixed at 20000 for
        // this list.
        return ApiLocator.getIpoApi().queryUsMarginableStocks(getOrderKey(),getOrderType(),page,pageSize,marginType, 20000);
    }

    @NonNull @Override public ScrollItemBuilder createItemBuilder() {
        return new USMarginBuilder(marginType);
    }


    @Override protected void performItemClick(USMarginAbleStockBean item) {
        StockBaseInfo sb=new StockBaseInfo();
        sb.stockCode = item.getStockCode();
        sb.stockName = item.getStockName();
        sb.dataType = item.getDataType();

        // The activity's page-content map is forwarded as a bundle so the detail page receives the
        // same context.
        ProviderHub.openQuotesDetail(activity, sb, PageContentBundles.toBundle(PageContentBundles.getMapFromActivity(activity)));
        StockPageTracker.clickUsMarginableStock(sb.stockCode,getMarginTypeLabel());
    }

    @Override public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        marginType = bundle.getInt("MARGIN_TYPE");
        // Bundle.getInt yields 0 for a missing key, and the quote font setting is applied while
        // arguments are parsed.
        FontManager.changeAllQuoteFragment(this);
        return true;
    }

    @Override protected void performOrder(@NotNull String orderKey) {
        // The base class records the sort first, then onRefresh reloads so the next request uses
        // the new order.
        super.performOrder(orderKey);
        onRefresh();
    }
}
