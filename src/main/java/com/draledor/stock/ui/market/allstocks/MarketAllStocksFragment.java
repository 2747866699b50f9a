/*
 * Shows one paged stock list whose query, title, header and analytics labels all depend on an
 * integer listType read in parseArgs. It runs in two modes: embedded in a market page, where each
 * load adds a footer that opens the same list full-screen through start(Fragment, …) with request
 * code 1, or shown as an activity, where a sort change is returned with result code 1 so the
 * embedded list can apply it in onActivityResult. Network recovery, pull-to-refresh and, for Hong
 * Kong-gated lists, realtime-status changes trigger onRefresh.
 */
package com.draledor.stock.ui.market.allstocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.dordevo.annotation.Redirect;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailExtKt;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.MarketStockInfoBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.widget.MarketCommonHeader;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.market.ClickTracker;
import app.network2.NetworkChangeListener;
import app.network2.NetworkType;
import app.quotes.QuotesPermission;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * 市场全部个股列表
 */
@Instrumented
@Route(path = "/quotes/stockList")
@Redirect(
        androidType = "/quotes/stockList",
        redirectType =
                "marketAllStockList\n股票列表\n{\n    \"stockType\": \"\"\n}" +
                        "\nandroidValue\n{\n    \"params\": [\n         {\n            \"classType\": \"String\",\n" +
                        "            \"key\": \"stockType\",\n            \"value\": \"#{stockType}\"\n        }\n    ],\n    \"hasTitle\": true\n}"
)

public class MarketAllStocksFragment
        extends HorizontalScrollBaseFragment<List<MarketStockInfoBean>, MarketStockInfoBean>
        implements PtrRefresh, NetworkChangeListener {

    /**
     * Market label set by getTitle and passed to the detail page and click tracking; stays null
     * until getTitle has run for a listType it maps.
     */
    private String marketName;
    /**
     * Page name set by getTitle and logged as the trade and collect entrance when a stock is
     * opened.
     */
    private String statPageName;
    /**
     * Selects the list; set in parseArgs, default 1.
     */
    public int listType;
    /**
     * True when the list fills its own activity; switches load mode, footer, detail return and
     * sort-result behavior.
     */
    public boolean showAsActivity;
    /**
     * Guards onFirstVisible so the base first-visible work runs at most once after initViews
     * enables it.
     */
    private boolean firstLoad = true;

    public static MarketAllStocksFragment newInstance(int listType) {
        MarketAllStocksFragment fragment = new MarketAllStocksFragment();
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the list as its own activity for a result, carrying the current sort; the caller's
     * onActivityResult matches request code 1. orderType is unboxed by putBoolean, so it must not
     * be null.
     */
    public static void start(
            Fragment context,
            int listType,
            String orderKey,//排序的字段key
            Boolean orderType,// 是否是降序
            boolean showAsActivity
    ) {
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putString("order_key", orderKey);
        args.putBoolean("order_type", orderType);
        args.putBoolean("is_show_as_activity", showAsActivity);
        new CommonActivity.ActivityBuilder()
                .setBundle(args)
                .setTitleBar(showAsActivity)
                .setTargetClass(MarketAllStocksFragment.class)
                .startFragmentForResult(context, 1);
    }

    /**
     * Opens the list full-screen with a title bar and no sort preset, so parseArgs falls back to
     * descending order and a null key.
     */
    public static void start(
            Context context,
            int listType
    ) {
        Bundle args = new Bundle();
        args.putInt("listType", listType);
        args.putBoolean("is_show_as_activity", true);
        new CommonActivity.ActivityBuilder()
                .setTargetClass(MarketAllStocksFragment.class)
                .setTitleBar(true)
                .setBundle(args)
                .start3(context);
    }

    @Override
    protected void onFirstVisible() {
        // initViews sets firstLoad from canAutoRefresh before calling this, so when auto refresh
        // is off neither that call nor later visibility calls reach the base implementation.
        if (firstLoad) {
            super.onFirstVisible();
            firstLoad = false;
        }
    }

    @Override
    protected int getHeaderLayoutRes() {

        // Only the embedded listType 1 list uses the layout containing the common header that
        // initHeaderView configures.
        if (listType == 1
                && showAsActivity == false) {
            return R.layout.horizontal_scroll_with_common_header_layout;
        }
        return super.getHeaderLayoutRes();
    }

    @Override
    protected int getLoadMode() {
        return showAsActivity ? 3 : 0;
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<List<MarketStockInfoBean>>> createHsObservable(int pageIndex, int pageSize) {
        // Each page request sends listType, paging and the current sort key and direction; the
        // final argument is always 1.
        return ApiLocator.getIpoApi().queryAllHqDetail(listType, pageIndex, pageSize, getOrderKey(), getOrderType(), 1);
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        return new FontScaledWarrantBuilder();
    }

    @Override
    protected boolean isListDetailReturnEnabled() {
        return showAsActivity;
    }

    /**
     * 网络切换时刷新
     */
    @Override
    public void doChanged(NetworkType networkType) {
        // Refreshes only when a connection is available again and the fragment is still attached,
        // so losing the network or a detached fragment causes no reload.
        if (networkType != NetworkType.NETWORK_NONE && isAdded()) {
            onRefresh();
        }
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        // These titles are fixed strings, separate from the resource titles of getTitle; unlisted
        // types get an empty title.
        switch (listType) {
            case 1:
                return "所有港股";
            case 3:
            case 6:
                return "所有沪深";
            case 9:
            case 11:
                return "沪股通";
            case 22:
                return "所有美股";
            default:
                return "";
        }
    }

    @Override
    protected void initHeaderView(View header) {
        MarketCommonHeader marketCommonHeader = header.findViewById(R.id.common_header);
        // Other header layouts may lack common_header, hence the null check alongside the listType
        // test.
        if (listType == 1 && marketCommonHeader != null) {
            marketCommonHeader.setTitleText(getString(R.string.all_hk_stocks));
            marketCommonHeader.setMarginTop(5);
            marketCommonHeader.setRightBtnInVisible();
        }
    }

    @Override
    protected void initViews(View rootView) {

        super.initViews(rootView);

        // getTitle is called even when no title bar is shown, because it also sets marketName and
        // statPageName used by item clicks.
        String title = getTitle();
        if (showAsActivity) {
            HsTitleBar hsTitleBar = getHsTitleBar();
            if (hsTitleBar != null) {
                hsTitleBar.setTitleText(title);
            }
        }

        // Each Hong Kong realtime-status notification routes to refreshOnHkListChange, which
        // reloads only lists that depend on that permission.
        PermissionsKt.monitorHKRealTime(this, this::onRealtimeNotify);

        firstLoad = canAutoRefresh();
        onFirstVisible();
    }

    private Unit onRealtimeNotify(RealtimeNotifyData realtimeNotifyData) {
        refreshOnHkListChange();
        return null;
    }

    @Override
    public void onDataLoaded(@Nullable List<MarketStockInfoBean> result) {
        super.onDataLoaded(result);
        // In embedded mode the footer is cleared first because addFooterView returns early when
        // one exists; so each load rebuilds it, unless the list is a Hong Kong one without
        // realtime permission.
        if (!showAsActivity) {
            adapter.setFooterView(null, true);
            addFooterView();
        }
    }

    /**
     * 港股实时行情状态变化时刷新
     */
    public void refreshOnHkListChange() {
        // Non-Hong Kong lists ignore realtime-status changes.
        if (isHkStockList()) {
            onRefresh();
        }
    }

    private void addFooterView() {
        if (adapter.getFooterView() != null) {
            return;
        }
        if (isHkStockList()&& !QuotesPermission.INSTANCE.isRealtimeEnabled()) {
            // 无港股实时行情权限时，港股相关列表不显示查看更多
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        @LayoutRes int layout = R.layout.market_all_stock_footer;
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layout, recyclerView, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layout, recyclerView, false);
        }
        adapter.setFooterView(view, true);
        view.setOnClickListener(this::onMoreClick);
    }

    @SensorsDataInstrumented
    private void onMoreClick(View view) {
        MethodInfo.onClickEventEnter(view, MarketAllStocksFragment.class);
        // Types 1 and 6 log a market-more event; every other type goes to trackStockConnectEvent,
        // which logs only for 11–14.
        if (listType == 1) {
            EventTracker2.logEventArgs("Market_Plate_More_attack", "市场更多按钮点击",
                    new String[]{"type", "港股tab"}, new String[]{"para", "港股更多"});
        } else if (listType == 6) {
            EventTracker2.logEventArgs("Market_Plate_More_attack", "市场更多按钮点击",
                    new String[]{"type", "沪深tab"}, new String[]{"para", "沪深更多"});
        } else {
            trackStockConnectEvent("stockconnect_MoreStockClicks", "市场-沪深港通-查看更多点击数");
        }
        // Passes the current sort to the full-screen list and requests a result, so a new sort
        // chosen there comes back through onActivityResult.
        start(this, listType, getOrderKey(), Boolean.valueOf(isOrderDesc()), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 沪深港通列表上报埋点，其他列表不上报
     */
    private void trackStockConnectEvent(String eventId, String eventName) {
        String type;
        // Maps each stock-connect listType to its direction label, e.g. 13 becomes HK2SZ; any
        // other type returns before logging.
        switch (listType) {
            case 11:
                type = "HK2SH";
                break;
            case 12:
                type = "SH2HK";
                break;
            case 13:
                type = "HK2SZ";
                break;
            case 14:
                type = "SZ2HK";
                break;
            default:
                return;
        }
        EventTracker2.logEventArgs(eventId, eventName, new String[][]{{"type", type}});
    }

    /**
     * 是否为依赖港股实时行情权限的列表
     */
    private boolean isHkStockList() {
        // Types 1, 12 and 14 are the lists gated by Hong Kong realtime permission in the footer
        // and timeout logic.
        return listType == 1
                || listType == 14
                || listType == 12;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the embedded list applies a sort returned under request code 1; a missing
        // order_type counts as descending.
        if (showAsActivity == false
                && requestCode == 1
                && data != null) {
            ScrollItemRecyclerView recyclerView = getScrollRecyclerView();
            if (recyclerView != null) {
                recyclerView.performOrder(
                        data.getStringExtra("order_key"),
                        data.getBooleanExtra("order_type", true)
                );
            }
        }
    }

    /**
     * Besides returning the resource title for listType, sets marketName and statPageName; the
     * default case returns the Hong Kong title but leaves both fields as they were.
     */
    private String getTitle() {
        String title;
        switch (listType) {
            case 1:
                title = ResourceUtils.getStringById(R.string.all_hk_stocks);
                marketName = "港股";
                statPageName = "市场-港股列表";
                break;
            case 3:
                title = ResourceUtils.getStringById(R.string.title_zgg);
                marketName = "美股";
                statPageName = "市场-美股列表";
                break;
            case 6:
                title = ResourceUtils.getStringById(R.string.all_A_stocks);
                marketName = "沪深";
                statPageName = "市场-沪深列表";
                break;
            case 9:
                title = ResourceUtils.getStringById(R.string.all_A_GEM_stocks);
                marketName = "沪深";
                statPageName = "市场-沪深列表";
                break;
            case 16:
                title = ResourceUtils.getStringById(R.string.all_A_STAR_stocks);
                marketName = "沪深";
                statPageName = "市场-沪深列表";
                break;

            case 22:
                title = ResourceUtils.getStringById(R.string.all_us_stocks);
                marketName = "美股";
                statPageName = "市场-美股列表";
                break;

            case 11:
                title = ResourceUtils.getStringById(R.string.hk_2_sh);
                marketName = "沪深港通";
                statPageName = "市场-沪深港通列表";
                break;
            case 12:
                title = ResourceUtils.getStringById(R.string.sh_2_hk);
                marketName = "沪深港通";
                statPageName = "市场-沪深港通列表";
                break;
            case 13:
                title = ResourceUtils.getStringById(R.string.hk_2_sz);
                marketName = "沪深港通";
                statPageName = "市场-沪深港通列表";
                break;
            case 14:
                title = ResourceUtils.getStringById(R.string.sz_2_hk);
                marketName = "沪深港通";
                statPageName = "市场-沪深港通列表";
                break;
            default:
                title = ResourceUtils.getStringById(R.string.all_hk_stocks);
                break;
        }
        return title;
    }

    @Override
    protected void performOrder(@NonNull String orderKey) {
        // In activity mode the new sort is stored as this activity's result code 1 with order_key
        // and order_type, which the embedded list reads in onActivityResult.
        if (showAsActivity) {
            Intent intent = new Intent();
            intent.putExtra("order_key", getOrderKey());
            intent.putExtra("order_type", isOrderDesc());
            activity.setResult(1, intent);
        }
        // The list is reloaded with the new sort, then the click is logged with the list title and
        // the chosen key.
        onRefresh();
        EventTracker2.logEventArgs(
                " hq_sc_stocklist_click",
                "市场股票列表排序字段点击",
                new String[]{"from", getTitle()},
                new String[]{"value", orderKey});
    }

    @Override
    protected void onLoadingTimeout() {
        // 无港股实时行情权限时，港股相关列表不走父类逻辑
        if (!QuotesPermission.INSTANCE.isRealtimeEnabled() && isHkStockList()) {
            return;
        }
        super.onLoadingTimeout();
    }

    @Override
    protected void performItemClick(MarketStockInfoBean mBean) {
        // Builds the minimal stock identity the detail page is opened with from the tapped row.
        StockBaseInfo baseInfo = new StockBaseInfo();
        baseInfo.stockCode = mBean.getStockCode();
        baseInfo.stockName = mBean.getStockName();
        baseInfo.dataType = mBean.getDataType();


        // The detail page also receives the whole loaded list, its title and the current sort;
        // order type is encoded 1 for descending and 2 for ascending.
        ArrayList<StockBaseInfo> list = getAllList();
        Bundle extras = new Bundle();
        DetailExtKt.putDetailList(extras, list);
        extras.putString("extra_stock_list_name", getTitle());
        extras.putInt("extra_stock_order_type", isOrderDesc() ? 1 : 2);
        extras.putString("extra_stock_order_key", getOrderKey());

        // marketName here reflects this listType because getTitle ran just above.
        PageContentBundles.putContent(extras,
                "quotes",
                "市场",
                marketName,
                getTitle());
        ProviderHub.openQuotesDetail(activity, baseInfo, extras);
        EventTracker2.logStart("TradeEntrance_evar", statPageName);
        EventTracker2.logStart("CollectEntrance_evar", statPageName);
    }

    /**
     * 点击全部个股列表中的股票，上报埋点。
     */
    @Override
    protected void performStatisticalPoint(MarketStockInfoBean bean) {
        // Relies on marketName having been set by an earlier getTitle call, such as the one in
        // initViews.
        ClickTracker.trackStockClick(bean.getStockCode(), String.valueOf(bean.getDataType()), marketName, getTitle());
    }

    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    @Override
    public boolean parseArgs(Context mContext, @NonNull Bundle args) {

        // Arguments carrying stockType come from the redirect route; they are marked as activity
        // mode and stockType is turned into a listType, e.g. "4" becomes 9 and any unlisted string
        // becomes 1.
        Bundle arguments = getArguments();
        if (arguments != null
                && arguments.containsKey("stockType")) {

            arguments.putBoolean("is_show_as_activity", true);
            String type = arguments.getString("stockType");
            switch (type) {
                case "1":
                    arguments.putInt("listType", 22);
                    break;
                case "2":
                    arguments.putInt("listType", 3);
                    break;
                case "3":
                    arguments.putInt("listType", 6);
                    break;
                case "4":
                    arguments.putInt("listType", 9);
                    break;
                case "5":
                    arguments.putInt("listType", 16);
                    break;
                case "6":
                    arguments.putInt("listType", 11);
                    break;
                case "7":
                    arguments.putInt("listType", 13);
                    break;
                case "8":
                    arguments.putInt("listType", 12);
                    break;
                case "9":
                    arguments.putInt("listType", 14);
                    break;
                default:
                    arguments.putInt("listType", 1);
                    break;

            }
        }
        // Fields are then read from args, defaulting to listType 1, descending order, a null key
        // and embedded mode when keys are missing.
        FontManager.changeAllQuoteFragment(this);
        listType = args.getInt("listType", 1);

        setOrderDesc(args.getBoolean("order_type", true));
        setOrderKey(args.getString("order_key"));
        showAsActivity = args.getBoolean("is_show_as_activity");
        return true;
    }

}
