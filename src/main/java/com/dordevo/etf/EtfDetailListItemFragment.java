/*
 * Shows the paged ETF list for one market code, which parseArgs takes from "stock_code" and
 * defaults to EM0001. Each request sends that code with the page, count and current order. Each
 * response map is looked up by the same code, and the list is set on the first load, replaces the
 * visible rows on refresh, or is appended on load-more. A change of sort key only triggers a
 * refresh, and the new order is read when the request is built.
 */
package com.dordevo.etf;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.MarketEtfDetailBean;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;

import app.api.market.ApiLocator;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EtfDetailListItemFragment extends HorizontalScrollBaseFragment<MarketEtfDetailBean, MarketEtfDetailBean.DetailBean> {
    // fields
    private String stockCode;

    @Override
    protected boolean useRsObservable() {
        return false;
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        return true;
    }

    @Override
    protected void onRequestData(@Nullable MarketEtfDetailBean data) {
        if (data == null) return;
        Map<String, List<MarketEtfDetailBean.DetailBean>> map = data.getData();
        if (map == null) return;
        // map.get gives null when the code is missing from the response, and that null is passed
        // on as it is.
        List<MarketEtfDetailBean.DetailBean> list = map.get(stockCode);
        setListData(list);
    }

    @Override
    protected void onRefreshData(@Nullable MarketEtfDetailBean data) {
        if (data == null) return;
        Map<String, List<MarketEtfDetailBean.DetailBean>> map = data.getData();
        if (map == null) return;
        List<MarketEtfDetailBean.DetailBean> list = map.get(stockCode);
        replaceVisibleData(list);
    }

    @Override
    protected void onLoadMoreData(@Nullable MarketEtfDetailBean data) {
        if (data == null) return;
        Map<String, List<MarketEtfDetailBean.DetailBean>> map = data.getData();
        if (map == null) {
            // Load-more is finished explicitly when the map is missing.
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }
        List<MarketEtfDetailBean.DetailBean> list = map.get(stockCode);
        appendLoadMoreData(list);
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    @Nullable
    protected MainThreadObservable<MarketEtfDetailBean> createHsBadObservable(int page, int count) {
        // Only one market is requested, so the second argument is empty.
        return ApiLocator.getNewsApi().getEtfMarketDetail(stockCode, "", page, count, getOrderKey(), getOrderType());
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new EtfDetailScrollItemBuilder();
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        stockCode = bundle.getString("stock_code");
        // A null or empty code falls back to EM0001, e.g. when a tab supplies no "stock_code".
        if (TextUtils.isEmpty(stockCode)) stockCode = "EM0001";
        return true;
    }

    // methods
    @Override
    protected void performOrder(@NotNull String key) {
        // The key argument is not used; createHsBadObservable reads the order through getOrderKey
        // and getOrderType.
        onRefresh();
    }
}
