/*
 * Paged, horizontally scrolling list of OTC stocks. parseArgs runs initArgs, which sets the OTC
 * type, the session, the sort state and labels. Each page is loaded by queryAllHqDetail using
 * those values. When a host reports a new session through onTradingTypeChanged, the column headers
 * are relabelled through TradeTitles, and the list reloads if visible. Sorting triggers a reload.
 * A row tap opens the quote detail with the list name and sort state, and logs tracking events.
 */
package com.draledor.stock.ui.market.allstocks.otc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.quotes.common.util.PermissionChecker;
import com.dordevo.quotes.R;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.MarketStockInfoBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.allstocks.AllStocksBuilder;
import com.draledor.stock.ui.market.allstocks.TradeTitles;
import com.draledor.stock.ui.market.allstocks.TradingTypeListener;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollConfig;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;

import app.api.market.ApiLocator;
import app.market.ClickTracker;
import router.ProviderHub;
import j$.util.Objects;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * OTC市场股票列表fragment
 */
public class OTCBaseFragment extends HorizontalScrollBaseFragment<List<MarketStockInfoBean>, MarketStockInfoBean>
        implements TradingTypeListener {
    /**
     * Market list code sent with each page request; subclasses choose it in setOtcTypeDefault.
     */
    protected int otcType;
    /**
     * Session code used both in the request and to pick the header titles.
     */
    protected int tradingType;
    protected String fromTitle;
    protected boolean isFromMarket;
    protected String listName;

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Only code 20 is reported as "精选"; every other code, including the default 19, is
        // reported as "全部".
        String viewPara = otcType == 20 ? "精选" : "全部";
        Map<String, Object> properties = new HashMap<>();
        properties.put("View_para", viewPara);
        properties.put("if_havepermission", PermissionChecker.INSTANCE.hasPermissionO());
        SensorsTracker.trackEventWithProps("OTCMarket_Page_View", "OTC市场界面曝光", properties);
    }

    @Override
    public void showEmpty3() {
        super.showEmpty3();
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<List<MarketStockInfoBean>>> createHsObservable(int pageId, int pageSize) {
        // Sort key, order and session are read at call time, so a refresh after performOrder or
        // onTradingTypeChanged requests the new state.
        return ApiLocator.getIpoApi().queryAllHqDetail(otcType, pageId, pageSize, getOrderKey(), getOrderType(), tradingType);
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new AllStocksBuilder(tradingType, true);
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        // Both shown subclasses return load mode 3, so detail return is enabled for them.
        return getLoadMode() == 3;
    }

    protected void setOtcTypeDefault() {
        otcType = 19;
    }

    protected void initArgs(@NonNull Bundle args) {
        // Runs first so the otcType checks below see the subclass value.
        setOtcTypeDefault();
        tradingType = args.getInt("trading_type", 1);
        // This default is true, unlike the false default used by TradeAroundTabFragment.
        isFromMarket = args.getBoolean("is_from_market", true);
        setOrderDesc(args.getBoolean("order_type", true));
        setOrderKey(args.getString("order_key"));
        // fromTitle and listName are set only for codes 22 and 3. For 19 and 20 this method leaves
        // them untouched.
        if (otcType == 22) {
            fromTitle = "所有美股";
            listName = ResourceUtils.getStringById(R.string.all_us_stocks);
        } else if (otcType == 3) {
            fromTitle = "中概股";
            listName = ResourceUtils.getStringById(R.string.qt_title_zgg);
        }
    }

    @Override
    protected Object listDetailReturnKey() {
        // Adding otcType and tradingType gives each list and session its own key.
        return Arrays.asList(super.listDetailReturnKey(), otcType, tradingType);
    }

    @Override
    public void onTradingTypeChanged(int tradingType) {
        // Ignored when the fragment is not live or the session is unchanged. The headers are
        // relabelled even while hidden, but data is reloaded only when visible. Example: a change
        // from 1 to -1 switches the price column to pre_last_price.
        if (isLive()) {
            if (this.tradingType == tradingType) {
                return;
            }
            this.tradingType = tradingType;
            refreshTitles();
            if (isEffectivelyVisible()) {
                onRefresh();
            }
        }
    }

    private void refreshTitles() {
        ScrollItemRecyclerView recyclerView = getScrollRecyclerView();
        // No recycler view yet means there are no headers to relabel.
        if (recyclerView == null) {
            return;
        }
        List<ScrollConfig> configs = recyclerView.getData();
        // For each tag, only the first config whose title equals the tag is updated; the break
        // skips any later duplicates.
        for (String tag : AllStocksBuilder.getTittleChangeItemTags()) {
            for (ScrollConfig config : configs) {
                if (Objects.equals(tag, config.getTitle())) {
                    config.setTextRes(TradeTitles.getColumnTitle(tag, tradingType));
                    break;
                }
            }
        }
        // Notifies the view so the new header texts are drawn.
        recyclerView.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result for request 1 reapplies the returned sort key. A missing order_type extra
        // counts as ascending (false).
        if (requestCode == 1 && data != null) {
            ScrollItemRecyclerView recyclerView = getScrollRecyclerView();
            if (recyclerView != null) {
                recyclerView.performOrder(data.getStringExtra("order_key"), data.getBooleanExtra("order_type", false));
            }
        }
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        initArgs(args);
        return true;
    }

    @Override
    protected void performOrder(@NotNull String key) {
        // The key is not passed to the reload. The request picks the sort from getOrderKey and
        // getOrderType, and the key is used here only for logging.
        onRefresh();

        EventTracker2.logEventArgs(" hq_sc_stocklist_click", "市场股票列表排序字段点击", new String[]{"from", isFromMarket ? fromTitle : "盘前盘后榜"},
                new String[]{"value", key});
    }

    @Override
    protected void performItemClick(MarketStockInfoBean itemData) {
        StockBaseInfo bean = new StockBaseInfo();
        bean.stockCode = itemData.getStockCode();
        bean.stockName = itemData.getStockName();
        bean.dataType = itemData.getDataType();
        getAllList();

        Bundle bundle = new Bundle();
        // The market entry uses listName; any other entry uses the pre/after-trading list name.
        bundle.putString("extra_stock_list_name", isFromMarket ? listName : ResourceUtils.getStringById(R.string.function_before_after_trade));
        // 1 means descending and 2 ascending.
        bundle.putInt("extra_stock_order_type", isOrderDesc() ? 1 : 2);
        bundle.putString("extra_stock_order_key", getOrderKey());
        // Carries the activity's page-content map into the detail page's extras.
        PageContentBundles.putMap(bundle, PageContentBundles.getMapFromActivity(activity));
        ProviderHub.openQuotesDetail(activity, bean, bundle);

        EventTracker2.logEventArgs("sc_otclist_stockclick", "OTC市场tab点击", new String[]{"para", otcType == 20 ? "精选" : "全部"},
                new String[]{"code", itemData.getStockCode()});
        SensorsTracker.trackEventWithPairs("OTCMarket_Page_Stock_Click", "OTC市场界面股票点击", new String[]{"View_para", otcType == 20 ? "精选" : "全部"},
                new String[]{"Stock_ID", itemData.getStockCode()});
    }

    @Override
    protected void performStatisticalPoint(MarketStockInfoBean itemData) {
        // The market label is always "美股", and the source is fromTitle.
        ClickTracker.trackStockClick(itemData.getStockCode(), String.valueOf(itemData.getDataType()), "美股", fromTitle);
    }
}
