/*
 * Shows one page of a horizontally scrolling warrant list for a single category tab and a single
 * warrant type, both read from the fragment arguments in parseArgs. The base fragment drives
 * loading: it calls createHsObservable with a page and size, then hands the response to
 * onRequestData, onRefreshData or onLoadMoreData, each of which unwraps the bean's warrant list.
 * The nested builder decides the columns, their formats and colouring, and the default sort
 * column, using the same tab and type. Visibility and item clicks also send analytics events whose
 * tab label comes from the warrant type.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.dordevo.warrant.bean.WarrantDataListBean;
import com.dordevo.warrant.net.APIKt;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.domain.Rs;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.IFormat;
import com.draledor.stock.ui.widget.scroll.PercentFormat;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.SinglePercentFormat;
import router.ProviderHub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class WarrantListSubFragment extends HorizontalScrollBaseFragment<WarrantDataListBean, WarrantDataListBean.WarrantDataBean> {

    /**
     * Category tab from the "index" argument: 1, 2 and 3 select different columns, sort keys and
     * analytics events, and any other value falls to the else branches.
     */
    private int warrantTab;
    /**
     * Type code from the "warrantType" argument ("DC", "DP", "BU" or "BE"); it may be null if the
     * argument is absent.
     */
    private String warrantType;

    /**
     * 重写该方法用于页面收集
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);

        // Stays empty when the type code matches none of the four cases, so the event is still
        // sent, with an empty Tab_Name.
        String sensorsTabNameStr = "";
        // Switching on a String needs warrantType to be set, so parseArgs must run before the page
        // becomes visible.
        switch (warrantType) {
            case "DC":
                //认购
                sensorsTabNameStr = "认购";
                break;
            case "DP":
                //认沽
                sensorsTabNameStr = "认沽";
                break;
            case "BU":
                //牛证
                sensorsTabNameStr = "牛证";
                break;
            case "BE":
                //熊证
                sensorsTabNameStr = "熊证";
                break;
        }

        // Tabs other than 1, 2 or 3 send no page-view event.
        switch (warrantTab) {
            case 1:
                SensorsTracker.trackEvent("WarrantsCBBSs_Featured_PageView", "轮证精选界面曝光", new String[][]{{"Tab_Name", sensorsTabNameStr}});
                break;
            case 2:
                SensorsTracker.trackEvent("WarrantsCBBSs_NearKO_PageView", "贴价轮证界面曝光", new String[][]{{"Tab_Name", sensorsTabNameStr}});
                break;
            case 3:
                SensorsTracker.trackEvent("WarrantsCBBSs_Expiring_PageView", "末日轮界面曝光", new String[][]{{"Tab_Name", sensorsTabNameStr}});
                break;
        }
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<WarrantDataListBean>> createHsObservable(int page, int pageSize) {
        // Sort key and direction are read from the base class at request time, so a new request
        // picks up the current sort.
        return APIKt.warrantApi().requestWarrantDataList(warrantType, getOrderKey(), getOrderType(), page, pageSize, warrantTab);
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new WarrantBuilder(warrantTab, warrantType);
    }

    /**
     * A null response is ignored, leaving the rows already loaded in place.
     */
    @Override
    protected void onLoadMoreData(@Nullable WarrantDataListBean bean) {
        if (bean != null) {
            appendLoadMoreData(bean.getWarrantData());
        }
    }

    /**
     * The first load goes through onDataLoaded, while a refresh replaces only the visible data.
     */
    @Override
    protected void onRequestData(@Nullable WarrantDataListBean bean) {
        if (bean != null) {
            onDataLoaded(bean.getWarrantData());
        }
    }

    @Override
    protected void onRefreshData(@Nullable WarrantDataListBean bean) {
        if (bean != null) {
            replaceVisibleData(bean.getWarrantData());
        }
    }

    @Override
    protected boolean hasMoreData(List<WarrantDataListBean.WarrantDataBean> newDataBeans) {
        // In no-realtime mode the list never reports more pages, so loading stops after the first
        // page.
        if (QuotesConfig.instance.isNoRealtime()) {
            return false;
        } else {
            return super.hasMoreData(newDataBeans);
        }
    }

    @Override
    protected void onLoadingTimeout() {
        // In no-realtime mode a loading timeout is ignored rather than passed to the base
        // handling.
        if (QuotesConfig.instance.isNoRealtime()) {
            return;
        }
        super.onLoadingTimeout();
    }

    @Override
    protected boolean isScrolling() {
        // Reports scrolling only when the base class does, no-realtime mode is on, and the list
        // holds data.
        return super.isScrolling() && QuotesConfig.instance.isNoRealtime() && !isDataEmpty();
    }

    /**
     * Holds its own copies of tab and type so that column setup does not read the fragment's
     * fields.
     */
    private static class WarrantBuilder extends ScrollItemBuilder {
        private final int warrantTab;
        private final String warrantType;

        private final String lastPriceKey = "lastPrice";
        private final String highAndLowLimitedKey = "highAndLowLimited";
        private final String volumeKey = "volume";
        private final String premiumKey = "premium";
        private final String priceInOutKey = "priceInOut";
        private final String streetGoodRatioKey = "streetGoodRatio";
        /**
         * Key string used for the implied volatility column, both as a header and for its percent
         * format.
         */
        private final String impliedVolatilityKey = "impliedVolatili";
        private final String warrantScoreKey = "warrantScore";
        private final String recoveryPriceRateKey = "recoveryPriceRate";
        private final String strikePriceRateKey = "strikePriceRate";
        private final String compareToDueDateKey = "compareToDueDate";

        private WarrantBuilder(int warrantTab, String warrantType) {
            this.warrantTab = warrantTab;
            this.warrantType = warrantType;
        }

        @NotNull
        @Override
        protected LinkedHashMap<String, Integer> getAllItems() {
            // The tab-specific column is put first, before the shared columns; insertion order is
            // kept because the map is a LinkedHashMap.
            LinkedHashMap<String, Integer> items = super.getAllItems();
            if (warrantTab == 1) {
                items.put(warrantScoreKey, R.string.header_warrant_score);
            } else if (warrantTab == 2) {
                // On tab 2, "BU" and "BE" show the recovery-price rate column and every other type
                // shows the strike-price rate column; for example, tab 2 with "DP" adds
                // strikePriceRate.
                if (warrantType.equals("BU") || warrantType.equals("BE")) {
                    items.put(recoveryPriceRateKey, R.string.near_recovery_priceRate);
                } else {
                    items.put(strikePriceRateKey, R.string.strike_priceRate);
                }
            } else {
                items.put(compareToDueDateKey, R.string.compare_To_DueDate);
            }
            items.put(lastPriceKey, R.string.last_price);     //价格
            items.put(highAndLowLimitedKey, R.string.option_up_down_rate);  //涨幅
            items.put(volumeKey, R.string.volume); //成交量
            items.put("strikePrice", R.string.title_StrikePrice); //行权价
            items.put("leverage", R.string.title_EffectiveGearing);
            items.put("leverageRatio", R.string.title_leverageRatio);
            items.put(premiumKey, R.string.premium);
            items.put("recoveryPrice", R.string.title_callPrice);
            items.put("dueDate", R.string.title_dueDate);
            items.put(priceInOutKey, R.string.turbo_jnjw);
            items.put(streetGoodRatioKey, R.string.turbo_jhb);  //街货比
            items.put(impliedVolatilityKey, R.string.title_ImpliedVolatility);
            items.put("exchangeRate", R.string.turbo_hgbl);
            return items;
        }

        @NotNull
        @Override
        protected Map<String, IFormat> getFormatItems() {
            // Only the change, street ratio and implied volatility columns get special formats;
            // the rest keep whatever the base class supplies.
            Map<String, IFormat> items = super.getFormatItems();
            items.put(highAndLowLimitedKey, new SinglePercentFormat());
            items.put(streetGoodRatioKey, new PercentFormat());
            items.put(impliedVolatilityKey, new PercentFormat());
            return items;
        }

        @NotNull
        @Override
        protected Map<String, String> getRiseFallItems() {
            Map<String, String> items = super.getRiseFallItems();
            // Price and change both take their rise or fall state from the change column, so a row
            // with a negative change shows both in the falling style.
            items.put(lastPriceKey, highAndLowLimitedKey);    //价格
            items.put(highAndLowLimitedKey, highAndLowLimitedKey);  //涨幅
            return items;
        }

        @Override
        public Boolean getVisible() {
            // True for tab 1 and for any tab other than 2 or 3.
            return warrantTab != 2 && warrantTab != 3;
        }

        @Override
        public String getOrderKey2() {
            // Returns the key of the same column that getAllItems puts first for this tab and
            // type; the tab 1 literal equals warrantScoreKey.
            if (warrantTab == 1) {
                return "warrantScore";
            } else if (warrantTab == 2) {
                if (warrantType.equals("BU") || warrantType.equals("BE")) {
                    return recoveryPriceRateKey;
                } else {
                    return strikePriceRateKey;
                }
            } else {
                return compareToDueDateKey;
            }
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // Both fields are set before the base parsing runs; a missing "index" gives 0 and a
        // missing "warrantType" gives null.
        warrantTab = bundle.getInt("index", 0);
        warrantType = bundle.getString("warrantType");
        return super.parseArgs(context, bundle);
    }

    @Override
    protected void performOrder(@NotNull String type) {
        // The sort type is ignored; any sort change reloads the list, and the new request reads
        // the current order key and type.
        onRefresh();
    }

    @Override
    protected void performItemClick(@NonNull WarrantDataListBean.WarrantDataBean item) {
        // Only the code, name and data type are copied into the stock info that opens the detail
        // page.
        StockBaseInfo stock = new StockBaseInfo();
        stock.stockCode = item.getStockCode();
        stock.stockName = item.getStockName();
        stock.dataType = item.getDataType();
        // Page content values from the host activity are forwarded as extras to the detail screen.
        Map<String, String> map = PageContentBundles.getMapFromActivity(activity);
        Bundle data = PageContentBundles.toBundle(map);

        ProviderHub.openQuotesDetail(getActivity(), stock, data);
    }

    @Override
    protected void performStatisticalPoint(@NotNull WarrantDataListBean.WarrantDataBean item) {
        super.performStatisticalPoint(item);

        // Uses the same type-to-label mapping as notifyVisible, so the click event and the
        // page-view event carry the same Tab_Name.
        String sensorsTabNameStr = "";
        switch (warrantType) {
            case "DC":
                //认购
                sensorsTabNameStr = "认购";
                break;
            case "DP":
                //认沽
                sensorsTabNameStr = "认沽";
                break;
            case "BU":
                //牛证
                sensorsTabNameStr = "牛证";
                break;
            case "BE":
                //熊证
                sensorsTabNameStr = "熊证";
                break;
        }
        // Click events mirror the page-view events of tabs 1 to 3, and any other tab sends
        // nothing.
        switch (warrantTab) {
            case 1:
                SensorsTracker.trackEvent("WarrantsCBBSs_Featured_WarrantsView", "轮证精选界面股票点击", new String[][]{{"Tab_Name", sensorsTabNameStr}});
                break;
            case 2:
                SensorsTracker.trackEvent("WarrantsCBBSs_NearKO_WarrantsView", "贴价轮证界面股票点击", new String[][]{{"Tab_Name", sensorsTabNameStr}});
                break;
            case 3:
                SensorsTracker.trackEvent("WarrantsCBBSs_Expiring_WarrantsView", "末日轮界面股票点击", new String[][]{{"Tab_Name", sensorsTabNameStr}});
                break;
        }
    }
}
