/*
 * Lists ETFs that match a filter chosen elsewhere, paged and sortable, for the market picked by
 * isHk. The arguments set the market path, the initial order, whether to load at once, and the
 * page params. onSelected receives a JSON array string as the filter and refreshes only when the
 * filter really changes. Requests carry marketCode, filterValue, the order and the paging. Sorting
 * puts the order into the activity result and refreshes, and an item click opens quote detail with
 * the page params.
 */
package com.dordevo.etf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.ETFDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;

import app.api.market.ApiLocator;
import app.etf.filter.EtfFilterJson;
import app.log.Logger;
import router.ProviderHub;

import j$.util.Objects;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class EtfFilterListFragment extends HorizontalScrollBaseFragment<List<ETFDetailBean>, ETFDetailBean> implements SelectionListener {
    // fields
    private boolean isHk;
    private boolean needRequestNow;
    private String marketCode;
    private String filterValue;
    private Map<String, String> filterParams;

    /**
     * Returns true for an empty string, an empty JSON array, or text that fails to parse, which is
     * logged. For example "[]" gives true and "abc" gives true.
     */
    private boolean isFilterEmpty(String filterValue) {
        try {
            return TextUtils.isEmpty(filterValue) ||
                    CollectionUtils2.isEmptyCollection(JSON.parseArray(filterValue));
        } catch (Exception e) {
            Logger.debug("EtfFilterListFragment", "isArrayEmpty error: " + e.toString());
            return true;
        }
    }

    public static Fragment instance(boolean isHk, boolean needRequestNow, String orderKey, Boolean orderType, Map<String, String> pageParams) {
        Fragment fragment = new EtfFilterListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_hk", isHk);
        bundle.putBoolean("need_request_now", needRequestNow);
        bundle.putString("order_key", orderKey);
        bundle.putBoolean("order_type", orderType);
        PageContentBundles.putMap(bundle, pageParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSelected(String filterValue) {
        // Selections are ignored while the fragment is not live or not attached.
        if (!isLive() || !isAdded()) return;
        // When both the old and the new filter are empty, nothing changes. For example, going from
        // null to "[]" does not refresh.
        if (TextUtils.isEmpty(this.filterValue) && isFilterEmpty(filterValue)) return;
        // An identical string is skipped too, so only a real change stores filterValue and
        // refreshes.
        if (Objects.equals(this.filterValue, filterValue)) return;
        this.filterValue = filterValue;
        onRefresh();
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<List<ETFDetailBean>>> createHsObservable(int page, int count) {
        // filterValue stays null until the first onSelected call.
        return ApiLocator.getNewsApi().getEtfDetailList(marketCode, filterValue, getOrderType(), page, count, getOrderKey());
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new QuoteScaledItemBuilder(isHk);
    }

    @Override
    protected void performItemClick(ETFDetailBean bean) {
        StockBaseInfo info = new StockBaseInfo();
        info.stockCode = bean.getStockCode();
        info.stockName = bean.getStockName();
        info.dataType = bean.getDataType();
        // The page params are passed as a bundle to the detail screen.
        ProviderHub.openQuotesDetail(getActivity(), info, PageContentBundles.toBundle(filterParams));
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        return true;
    }

    @Override
    protected Object listDetailReturnKey() {
        // The base key is combined with isHk and filterValue, so lists that differ in market or
        // filter get distinct keys.
        return Arrays.asList(super.listDetailReturnKey(), isHk, filterValue);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        isHk = bundle.getBoolean("is_hk");
        needRequestNow = bundle.getBoolean("need_request_now");
        filterParams = PageContentBundles.getMapFromBundle(bundle);
        // The market path is derived only from isHk.
        marketCode = EtfFilterJson.getEtfDetailPath(isHk);
        setOrderKey(bundle.getString("order_key"));
        setOrderDesc(bundle.getBoolean("order_type"));
        return true;
    }

    // methods
    @Override
    protected void performOrder(@NotNull String key) {
        // The current order key and direction go into the activity result under code 1. The list
        // then refreshes, and the click is logged with the column key.
        Intent intent = new Intent();
        intent.putExtra("order_key", getOrderKey());
        intent.putExtra("order_type", isOrderDesc());
        activity.setResult(1, intent);
        onRefresh();
        String[] keyAndValue = {"value", key};
        EventTracker2.logEventArgs(" hq_sc_stocklist_click", "市场股票列表排序字段点击", new String[]{"from", "ETF"}, keyAndValue);
    }

    @Override
    protected void onLoadingTimeout() {
        // Timeout handling is skipped when isHk is set and the quotes config reports no realtime
        // data.
        if (isHk && QuotesConfig.instance.isNoRealtime()) return;
        super.onLoadingTimeout();
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getLoadingMode() {
        // Mode 1 is used only when not restoring and needRequestNow is set; every other case
        // returns 2.
        if (isRestoring()) {
            return 2;
        } else if (needRequestNow) {
            return 1;
        } else {
            return 2;
        }
    }
}
