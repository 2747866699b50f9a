/*
 * Shows the option chain for one underlying stock: a header with name, last price and change, a
 * tab container with chain, position, volatility and change pages, and in landscape a search
 * drawer plus direction and trade-session entries. Launch extras fill the fields and the
 * OptionChainFilter, which is shared with the tab fragment so style and direction choices made
 * here reach the first page. Prices come from polling on each timing tick until a
 * SnapshotQueryCallback reply subscribes to pushes; pushed statistics are posted to the main
 * thread and turned into change and percent against the pre-close price. A
 * PreMarketFilterController is acquired from PreMarketFilterRegistry per stock code and released
 * when the page ends or switches stock.
 */
package com.draledor.stock.ui.market.optionchain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.common.library.MR;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.dordevo.core.model.StockCode;
import com.dordevo.quote.model.SimpleSnapshotResp;
import com.dordevo.quotes.R;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.BaseRefreshActivity;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.optionchain.changed.OptionChangeFragment;
import com.draledor.stock.ui.market.optionchain.changed.UnusualTipsDialog;
import com.draledor.stock.ui.market.optionchain.dialog.OptionRowChoiceDialogFragment;
import com.draledor.stock.ui.market.optionchain.fragment.OptionPositionFragment;
import com.draledor.stock.ui.market.optionchain.fragment.OptionTabFragment;
import com.draledor.stock.ui.market.optionchain.fragment.VolatilityFragment;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper;
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking;
import com.draledor.stock.ui.market.optionchain.util.OptionChangeInfo;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.widget.OptionChainDropEntryView;
import com.draledor.stock.ui.widget.OnTabSelectedListener;
import com.draledor.stock.ui.utils.AdBannerHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import app.quotes.AppConfig;
import handler.HandlerUtil;
import app.network2.NetworkManager;
import app.push.notify.StatisticsNotifyAltData;
import router.ProviderHub;
import app.snapshot.SnapshotListener;
import app.snapshot.SnapshotProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Receives pushed statistics for the shown stock as a SnapshotListener and exposes the page map
 * parsed from the launch extras as a MapProvider.
 */
public class OptionChainActivity extends BaseRefreshActivity implements SnapshotListener<StatisticsNotifyAltData>, MapProvider {

    // 请求码
    public static final int REQUEST_CODE = 1;

    public static final String STOCK_NAME = "stock_name";
    public static final String STOCK_CODE = "stock_code";
    public static final String DATA_TYPE = "data_type";
    public static final String PRE_CLOSE_PRICE = "pre_close_price";
    public static final String IS_LAND = "is_land";// 外部定义是否横屏
    public static final String OPTION_CHANGE_INFO = "option_change_info";

    public static final String CURRENT_DIRECTION_CODE = "current_direction_code";

    public static final String CHECK_TYPE = "check_type";

    public static final String VIEW_TYPE = "view_type";

    public static final String STOCK_DETAIL_NEW = "stock_detail_new";

    // 横屏或竖屏切换 点击到返回
    public static final int LAND_BACK = 300;


    public static final String STRATEGY_ID = "strategy_id";
    public static final String LAND_VIEW_TYPE = "land_view_type";
    public static final String SELECT_TAB_INDEX = "select_tab_index";
    /**
     * Tag of the tab container; findChainFragment and findStyleReceiver look it up by the same
     * literal string, so the two must stay equal.
     */
    public static final String FRAGMENT_TAG = "target_fragment";

    public static final String PARAM_FROM = "param_from";


    DrawerLayout drawer;
    LinearLayout drawerContent;

    private OptionTabFragment tabFragment;

    /**
     * Restyles the custom tab title: the selected tab gets the numeric typeface and accent colour,
     * an unselected one goes back to the light typeface and title colour; tabs with no custom view
     * are left alone.
     */
    private final OnTabSelectedListener tabListener = new OnTabSelectedListener() {
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            CustomTextView textView = (CustomTextView) tab.getCustomView();
            if (textView != null) {
                textView.setTextFontType(AppConfig.typefaceLight);
                textView.setTextColor(ResourceUtils.getColor(R.color.option_chain_title_text));
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            CustomTextView textView = (CustomTextView) tab.getCustomView();
            if (textView != null) {
                textView.setTextFontType(AppConfig.typefaceNumeric);
                textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
            }
        }
    };

    private UnusualTipsDialog unusualTipsDialog;

    /**
     * Filter state shared with the tab fragment: selectedType is the style on screen, typeCache
     * keeps the last T or double choice so clearing a direction filter can return to it, and
     * directionFilter holds all, call or put.
     */
    private final OptionChainFilter optionChain = new OptionChainFilter();

    private int dataType = 20000;


    // view

    ViewGroup layoutRoot;

    public ImageView ivTips;

    public View headerView;

    String preClosePrice;

    FrameLayout headerContainer;

    private String stockName;
    private String stockCode = "BABA";
    private double lastPriceValue = 0;
    private Map<String, String> map;
    private String queryParams;
    private OptionChangeInfo optionChangeInfo = null;

    private boolean isNewDetail = false;

    /**
     * Initial typeCache, read from CHECK_TYPE in init.
     */
    private OptionStyle checkType = OptionStyle.OPTION_STYLE_T;

    /**
     * Initial selectedType, read from VIEW_TYPE in init.
     */
    private OptionStyle viewType = OptionStyle.OPTION_STYLE_T;// 新详情界面期权展示样式
    private int currentDirectionCode = OptionDirectionFilter.ALL.getCode(); //当前涨跌过滤器的id

    /**
     * Orientation toggle: portrait goes fullscreen landscape; landscape either returns LAND_BACK
     * to the new detail screen and finishes, or drops fullscreen and goes back to portrait.
     */
    private final SingleClickListener multiClickListener = new SingleClickListener() {
        @Override
        public void onMultiClick(View v) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                OptionChainEventTracking.report("Show_Type", OptionChainEventTracking.stockInfoFromBundle(getIntent().getExtras()));
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
                // When the activity receives the resulting configuration change,
                // onConfigurationChanged rebuilds the header for the new orientation.
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (isNewDetail) {
                setResult(LAND_BACK, getResultIntent());
                finish();
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //返回
                setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            EventTracker2.logPair("OptionsChain_trandpositionClicks", "期权链横屏击数");
        }
    };

    FrameLayout search;

    private SimpleSnapshotResp snapshot;
    private boolean isLand = false;
    /**
     * True while push updates are subscribed; onTimingTick polls the snapshot only while this is
     * false. subscribeQuote sets it, onPause and handleIntent clear it.
     */
    private boolean active; // 已订阅推送时不再定时查询快照
    private final View.OnClickListener stockNameClickListener = this::onNavigateStock;
    private final View.OnClickListener searchClickListener = this::onSearchClick;
    private final View.OnClickListener styleClickListener = this::onStyleToggleClick;
    /**
     * Keeps the landscape search fragment from being added again each time the header is rebuilt
     * in landscape.
     */
    private boolean searchShown;

    // ---- 成交时段：Controller 由 acquire(key) 获取 ----
    @Nullable
    private PreMarketFilterController filterController;
    @Nullable
    private String filterKey;
    @Nullable
    private OptionChainDropEntryView tradeSessionEntry;

    @Nullable
    public PreMarketFilterController getPreMarketFilterController() {
        return filterController;
    }

    /**
     * Whether the pre-market LiveData of the current controller is already observed; handleIntent
     * clears it when the controller is swapped so the next landscape bind observes the new one.
     */
    private boolean tradeSessionBound;

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // init has to run first because it reads the code, type, name, styles and landscape flag
        // that every later step uses.
        init();

        // 根据 stockCode 取 Controller
        if (!TextUtils.isEmpty(stockCode)) {
            // Each acquire is paired with a release of filterKey in onDestroy or handleIntent;
            // with an empty code no controller is taken, so every user of filterController checks
            // for null.
            filterController = PreMarketFilterRegistry.acquire(stockCode);
            filterKey = stockCode;
            filterController.refreshEntryVisibility();
        }

        setContentView(R.layout.activity_option_chain);
        initView();
        NetworkManager.register(this);
        // The shared filter is filled before initTabs hands it to the tab fragment; an unknown
        // direction code falls back to ALL through parseDirectionFilter.
        optionChain.selectedType = viewType;
        optionChain.typeCache = checkType;
        optionChain.directionFilter = parseDirectionFilter(currentDirectionCode);
        // The top container is shown only when the launcher asked for landscape through IS_LAND.
        topLayout.setVisibility(isLand ? View.VISIBLE : View.GONE);
        initTabs();
        EventTracker2.logEventArgs("OptionsChainDuration", "期权链页面访问时长");
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        active = false;
        // With active cleared and subscriptions dropped, onTimingTick polls snapshots again until
        // a matching reply resubscribes.
        SnapshotProvider.getInstance().unsubscribeAll(this);
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = true;
        SnapshotProvider.getInstance().unsubscribeAll(this);
        if (isNewDetail) {
            OptionChainEventTracking.horizontalScreenClick("竖屏", stockCode, String.valueOf(dataType));
        }
        // Releases the controller taken for the last stock code so the registry can drop it;
        // clearing the key keeps a second release from happening.
        if (filterKey != null) {
            PreMarketFilterRegistry.release(filterKey);
            filterKey = null;
            filterController = null;
        }
    }

    @Override
    public void onTimingTick() {
        if (!active) {
            queryQuotations(stockCode);
        }
    }

    private void init() {
        final Intent intent = getIntent();
        // Overwrites the field default with the launch code, which is null when the extra is
        // missing.
        stockCode = intent.getStringExtra(STOCK_CODE);
        dataType = intent.getIntExtra(DATA_TYPE, 20000);
        stockName = intent.getStringExtra(STOCK_NAME);
        preClosePrice = intent.getStringExtra(PRE_CLOSE_PRICE);
        final Bundle extras = intent.getExtras();

        map = PageContentBundles.getMapFromBundle(extras);
        // Assumes the intent has extras, which holds for intents made by the static builders here
        // since they always put code, type and name.
        optionChangeInfo = extras.getParcelable(OPTION_CHANGE_INFO);
        isNewDetail = extras.getBoolean(STOCK_DETAIL_NEW);

        checkType = OptionStyle.getTypeById(
                extras.getInt(CHECK_TYPE, 0)
        );
        // Without VIEW_TYPE the starting style comes from OptionChainStrategyHelper.getDirection.
        viewType = OptionStyle.getTypeById(
                extras.getInt(VIEW_TYPE, OptionChainStrategyHelper.getDirection())
        );
        currentDirectionCode = extras.getInt(CURRENT_DIRECTION_CODE, OptionDirectionFilter.ALL.getCode());

        isLand = extras.getBoolean(IS_LAND);
    }

    private void initView() {
        headerContainer = findViewById(R.id.header_container);
        layoutRoot = findViewById(R.id.layout_root);
        search = findViewById(R.id.search);
        drawerContent = findViewById(R.id.drawerContent);
        drawer = findViewById(R.id.drawer);
        topLayout = findViewById(R.id.top_container);
    }

    View topLayout;

    @SensorsDataInstrumented
    private void onNavigateStock(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainActivity.class);
        ProviderHub.getQuotesProvider()
                .openStockDetail(getActivity(), new StockBaseInfo(stockName, stockCode, dataType), null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainActivity.class);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the search fragment already sits in the drawer, added by
            // showSearchFragment, so opening the drawer is enough.
            drawer.openDrawer(drawerContent, true);
        } else {
            // Portrait search first tells the chain page its filter changed, then opens the search
            // screen for a result that onActivityResult passes to handleIntent.
            if (tabFragment.getFragment(0) instanceof OptionChainFragment) {
                OptionChainFragment fragment = (OptionChainFragment) tabFragment.getFragment(0);
                if (fragment != null) {
                    fragment.onFilterChanged(true);
                }
            }
            CommonActivity.ActivityBuilder builder = new CommonActivity.ActivityBuilder();
            builder.setTargetClass(OptionChainSearchFragment.class)
                    .setTitleBar(true)
                    .startForResult(getActivity(), REQUEST_CODE);
        }
        OptionSensorManager.trackDetailSearchClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStyleToggleClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainActivity.class);
        // Only T and double can be toggled; a call or put direction filter sets the rise or fall
        // style, so the toggle is refused with a toast and click tracking is still closed before
        // returning.
        if (optionChain.selectedType != OptionStyle.OPTION_STYLE_T && optionChain.selectedType != OptionStyle.OPTION_STYLE_DOUBLE) {
            ToastUtil.showShortToast(R.string.can_not_change_type);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }

        ImageView actionView = (ImageView) view;
        if (optionChain.selectedType == OptionStyle.OPTION_STYLE_T) {
            // Writing both fields lets applyDirectionFilter restore this choice when the direction
            // goes back to ALL.
            optionChain.typeCache = optionChain.selectedType = OptionStyle.OPTION_STYLE_DOUBLE;
            actionView.setImageResource(R.drawable.icon_option_chain_double);
        } else {
            optionChain.typeCache = optionChain.selectedType = OptionStyle.OPTION_STYLE_T;
            actionView.setImageResource(R.drawable.icon_option_chain_t);
        }
        // The tag records the style now on screen next to the icon that shows it.
        view.setTag(optionChain.selectedType);

        // The first tab page redraws in the new style; if it is absent or does not listen, only
        // the icon and filter change.
        OptionChainLoadListener fragment = findStyleReceiver();
        if (fragment != null) {
            fragment.onOptionChainLoaded(optionChain.selectedType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Applies a push only while the page is live, the push is for the shown code and a pre-close
     * price is known; otherwise nothing on screen changes.
     */
    private void onSnapshotUpdate(final StatisticsNotifyAltData snapShotInfo) {
        if (isLive() && Objects.equals(stockCode, snapShotInfo.getStatisticsNotify().getStockCode()) && !TextUtils.isEmpty(preClosePrice)) {
            final String lastPrice = snapShotInfo.getStatisticsNotify().getLastPrice();
            if (!TextUtils.isEmpty(lastPrice)) {
                final double preClose = TextFormatUtils.parseDoubleOrZero(preClosePrice);
                final double lastPriceD = TextFormatUtils.parseDoubleOrZero(lastPrice);
                final double zxj = DecimalUtils.subtract(lastPriceD, preClose);
                // Change and percent against pre-close, e.g. pre-close "100" and last "103" give
                // 3.0 and 3.0, shown as "3.00" after two-decimal formatting.
                final double zdf = (DecimalUtils.divide(zxj, preClose) * 100);

                // The computed change fills the highAndLow slot and the percent the
                // highAndLowLimited slot of updatePriceViews.
                updatePriceViews(lastPrice, String.valueOf(zxj), TextFormatUtils.formatFixedDouble(zdf, 2));
            }
        }
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainActivity.class);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDirectionClick(OptionChainDropEntryView entry, View view) {
        MethodInfo.onClickEventEnter(view, OptionChainActivity.class);
        showDirectionDialog(entry);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onSettingClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainActivity.class);
        OptionChainChangeListener optionChainFragment = findChainFragment();
        if (optionChainFragment != null) {
            optionChainFragment.onChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The dialog returns the row text, which is mapped back to a filter; the style is reapplied
     * only when the filter really changes, while the entry text is always refreshed.
     */
    private void applyDirectionSelection(String allText, String riseText, String fallText, OptionChainDropEntryView entry, String value) {
        OptionDirectionFilter previousFilter = optionChain.directionFilter;
        OptionDirectionFilter newFilter = resolveDirectionFilter(value, allText, riseText, fallText);

        if (previousFilter != newFilter) {
            applyDirectionFilter(newFilter);
        }
        updateDirectionText(entry);
    }

    /**
     * Call shows the rise style, put the fall style, and ALL restores the cached T or double
     * style, e.g. choosing put then all brings back whichever of T and double was last picked.
     */
    private void applyDirectionFilter(OptionDirectionFilter filter) {
        OptionStyle optionStyle;
        if (filter == OptionDirectionFilter.CALL) {
            optionStyle = OptionStyle.OPTION_STYLE_RISE;
        } else if (filter == OptionDirectionFilter.PUT) {
            optionStyle = OptionStyle.OPTION_STYLE_FALL;
        } else {
            optionStyle = optionChain.typeCache;
        }

        optionChain.directionFilter = filter;
        optionChain.selectedType = optionStyle;

        OptionChainLoadListener fragment = findStyleReceiver();
        if (fragment != null) {
            fragment.onOptionChainLoaded(optionStyle);
        }
    }

    private void updateDirectionText(OptionChainDropEntryView entry) {
        if (entry == null) return;
        OptionDirectionFilter filter = optionChain.directionFilter;
        String text = getString(R.string.option_chain_all);
        if (filter == OptionDirectionFilter.CALL) {
            text = getString(R.string.option_chain_rise_2);
        } else if (filter == OptionDirectionFilter.PUT) {
            text = getString(R.string.option_chain_fall_2);
        }

        entry.setText(text);
    }

    /**
     * Falls back to ALL when fromCode finds no filter for the code.
     */
    private OptionDirectionFilter parseDirectionFilter(int code) {
        OptionDirectionFilter filter = OptionDirectionFilter.Companion.fromCode(code);
        return filter != null ? filter : OptionDirectionFilter.ALL;
    }

    /**
     * Picks which of the three display texts is preselected in the direction dialog for the
     * current filter.
     */
    private String pickByFilter(OptionDirectionFilter filter, String all, String rise, String fall) {
        if (filter == OptionDirectionFilter.CALL) {
            return rise;
        } else if (filter == OptionDirectionFilter.PUT) {
            return fall;
        }
        return all;
    }

    /**
     * Matches by displayed text, so rise and fall must use the same strings as the dialog rows;
     * any other text yields ALL.
     */
    private OptionDirectionFilter resolveDirectionFilter(String selected, String allText, String riseText, String fallText) {
        if (riseText.equals(selected)) {
            return OptionDirectionFilter.CALL;
        }
        if (fallText.equals(selected)) {
            return OptionDirectionFilter.PUT;
        }
        return OptionDirectionFilter.ALL;
    }

    /**
     * Request body for the snapshot query, e.g. code "X" and type 1 give
     * [{"dataType":1,"securityCode":"X"}]; it is built once in initTabs and again on each stock
     * switch.
     */
    private String buildQueryParams() {
        return "[{\"dataType\":" + dataType + ",\"securityCode\":\"" + stockCode + "\"}]";
    }

    private void queryQuotations(String code) {
        // The request always sends the queryParams field; the code argument only lets
        // SnapshotQueryCallback accept a reply for that code, so queryParams must be rebuilt
        // before querying a new stock.
        ApiLocator.getIpoApi().queryQuotationsByCodes(queryParams).subscribeOnMainThread(new SnapshotQueryCallback(this, code));
    }

    void subscribeQuote() {
        // Called only after a matching snapshot was bound; setting active stops the timer polling
        // while pushes arrive.
        SnapshotProvider.getInstance().subscribeStatistics(this, new StockCode(stockCode, dataType));
        active = true;
    }

    /**
     * Pages are looked up by fixed index: 0 chain, 1 position, 2 volatility, 3 change; an index
     * holding another type, or no fragment, is skipped by the instanceof check.
     */
    private void refreshTabFragments() {
        if (tabFragment == null) return;

        tabFragment.setStockCode(stockCode);
        tabFragment.setDataType(dataType);
        tabFragment.setStockName(stockName);

        Fragment centerFragment = tabFragment.getFragment(0);
        if (centerFragment instanceof OptionChainFragment) {
            OptionChainFragment f = (OptionChainFragment) centerFragment;
            if (f != null) {
                f.setStockCode(stockCode);
                f.setDataType(dataType);
                f.setStockName(stockName);
                // Reloads the chain for the new stock, passing null for every load argument.
                f.loadChain(null, null, null, null);
            }
        }

        Fragment positionFragment = tabFragment.getFragment(1);
        if (positionFragment instanceof OptionPositionFragment) {
            OptionPositionFragment f = (OptionPositionFragment) positionFragment;
            if (f != null) {
                f.setStockCode(stockCode);
                f.setDataType(dataType);
                f.setStockName(stockName);
                f.resetAndReload();
                f.refreshData();
            }
        }
        Fragment volatilityFragment = tabFragment.getFragment(2);
        if (volatilityFragment instanceof VolatilityFragment) {
            VolatilityFragment f = (VolatilityFragment) volatilityFragment;
            if (f != null) {
                f.setStockCode(stockCode);
                f.reloadAll();
            }
        }

        Fragment changeFragment = tabFragment.getFragment(3);
        if (changeFragment instanceof OptionChangeFragment) {
            OptionChangeFragment f = (OptionChangeFragment) changeFragment;
            if (f != null) {
                f.setStockCode(stockCode);
                f.refreshData();
            }
        }

    }

    /**
     * Switches the page to another stock from a search result, reusing the existing views and
     * fragments instead of restarting the activity.
     */
    private void handleIntent(Intent intent) {
        final String newCode = intent.getStringExtra(STOCK_CODE);

        final int newType = intent.getIntExtra(DATA_TYPE, 20000);

        final String newName = intent.getStringExtra(STOCK_NAME);

        // Same code and type means nothing to switch, so no controller, query or page reload
        // happens.
        if (Objects.equals(stockCode, newCode) && dataType == newType) return;

        // 标的切换：按新标的重新获取成交时段控制器
        if (filterKey != null) {
            // The old stock's controller is released before the new one is acquired, keeping
            // exactly one registry hold for this page.
            PreMarketFilterRegistry.release(filterKey);
            filterKey = null;
            filterController = null;
        }
        if (!TextUtils.isEmpty(newCode)) {
            filterController = PreMarketFilterRegistry.acquire(newCode);
            filterKey = newCode;
            filterController.refreshEntryVisibility();
        }

        // Lets the next landscape header bind observe the new controller's pre-market state.
        this.tradeSessionBound = false;

        stockCode = newCode;
        dataType = newType;
        stockName = newName;

        stockNameView.setText(newName);

        // Must come before queryQuotations, which sends this field rather than its argument.
        queryParams = buildQueryParams();
        queryQuotations(stockCode);
        refreshTabFragments();
        // Polling stays on for the new stock until its first snapshot reply subscribes to pushes.
        active = false;
    }

    /**
     * Shows the pre-market or intraday label on the landscape trade-session entry, if that entry
     * exists.
     */
    private void updateTradeSessionText(boolean isPreMarket) {
        if (tradeSessionEntry != null) {
            tradeSessionEntry.setText(isPreMarket
                    ? getString(R.string.qt_trade_session_before)
                    : getString(R.string.qt_trade_session_inner));
        }
    }

    private void showTradeSessionDialog() {
        PreMarketFilterController controller = filterController;
        // Without a controller there is no session state to show, and a finishing activity skips
        // the dialog.
        if (controller == null || isFinishing()) return;
        final String sessionBefore = getString(R.string.qt_trade_session_before);
        final String sessionInner = getString(R.string.qt_trade_session_inner);
        List<String> trades = new ArrayList<>(2);
        trades.add(sessionBefore);
        trades.add(sessionInner);
        OptionRowChoiceDialogFragment dialog = new OptionRowChoiceDialogFragment();
        // Preselects pre-market only when the controller's LiveData holds true; a null value
        // counts as intraday.
        dialog.setTitle(getString(MR.strings.INSTANCE.getTrade_app_1000_1_9().getResourceId()))
                .setKeys(trades).setSelectedKey(Boolean.TRUE.equals(controller.isPreMarketCheckedLiveData().getValue()) ? sessionBefore : sessionInner);
        dialog.setSelectListener(value -> applyTradeSession(sessionBefore, value));
        dialog.show(getSupportFragmentManager(), "option_chain_trade_session_land");
    }

    /**
     * Picking the row equal to the pre-market text means pre-market, any other row means intraday;
     * an unchanged choice returns without touching the controller.
     */
    private void applyTradeSession(String before, String value) {
        final boolean isPreMarket = before.equals(value);
        final Boolean previous = filterController.isPreMarketCheckedLiveData().getValue();
        if (isPreMarket == Boolean.TRUE.equals(previous)) return;
        // The entry text is not set here; the pre-market observer added in bindTradeSessionEntry
        // updates it through onPreMarketChanged.
        filterController.setPreMarketChecked(isPreMarket);
    }

    private void onPreMarketChanged(Boolean isPreMarket) {
        updateTradeSessionText(Boolean.TRUE.equals(isPreMarket));
    }

    private void onEntryVisibilityChanged(Boolean entryVisible) {
        if (tradeSessionEntry != null) {
            tradeSessionEntry.setVisibility(Boolean.TRUE.equals(entryVisible) ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTabs() {
        // The tab fragment gets the launch extras plus code, name, type, the shared filter and the
        // launch pre-close price before it is attached.
        tabFragment = new OptionTabFragment();
        tabFragment.setArguments(getIntent().getExtras());
        tabFragment.setStockCode(stockCode);
        tabFragment.setStockName(stockName);
        tabFragment.setDataType(dataType);
        tabFragment.setOptionChainHelper(optionChain);
        tabFragment.setPreClosePrice(TextFormatUtils.parseDoubleOrZero(preClosePrice));

        // Attached under FRAGMENT_TAG so findChainFragment and findStyleReceiver can find it
        // later.
        replaceFragment(R.id.content_container, tabFragment, FRAGMENT_TAG);

        LayoutInflater inflater = getLayoutInflater();
        if (!Objects.nonNull(inflater)) {
            headerView = inflater.inflate(R.layout.activity_option_chain_header_vertical_new, headerContainer);
        } else {
            headerView = XMLParseInstrumentation.inflate(inflater, R.layout.activity_option_chain_header_vertical_new, headerContainer);
        }
        ivTips = headerView.findViewById(R.id.iv_qt_option_chain_header_tips);
        ivTips.setOnClickListener(this::onUnusualTipsClick);

        bindHeaderViews(layoutRoot, isLand);

        // Clears the header container and inflates the header again for the launch orientation,
        // rebinding every header view.
        updateHeaderLayout(isLand);

        // Locks the drawer open once it opens and closed once it closes, so swipes never move it;
        // it opens only from the landscape search icon and closes from code.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            @SensorsDataInstrumented
            public void onDrawerOpened(@NonNull View drawerView) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                SensorsDataAutoTrackHelper.trackDrawerOpened(drawerView);
            }

            @Override
            @SensorsDataInstrumented
            public void onDrawerClosed(@NonNull View drawerView) {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                SensorsDataAutoTrackHelper.trackDrawerClosed(drawerView);
            }
        });
        // Any touch-down on the drawer closes it, while the touch still passes on to the views
        // below.
        drawer.setOnTouchListener(this::onDrawerTouch);

        // Built here so the first timing tick already has a request body.
        queryParams = buildQueryParams();
    }

    private boolean onDrawerTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            drawer.closeDrawers();
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    /**
     * Rebuilds the header for an orientation: landscape uses the land layout with no tips icon,
     * portrait uses the vertical layout with the tips icon wired to the unusual-tips dialog.
     */
    private void updateHeaderLayout(boolean isLand) {
        headerContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        if (isLand) {
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(R.layout.activity_option_chain_header_land, headerContainer);
            } else {
                XMLParseInstrumentation.inflate(inflater, R.layout.activity_option_chain_header_land, headerContainer);
            }
            // The land layout has no tips icon, so these references are cleared.
            headerView = null;
            ivTips = null;
        } else {
            if (!Objects.nonNull(inflater)) {
                headerView = inflater.inflate(R.layout.activity_option_chain_header_vertical_new, headerContainer);
            } else {
                headerView = XMLParseInstrumentation.inflate(inflater, R.layout.activity_option_chain_header_vertical_new, headerContainer);
            }
            ivTips = headerView.findViewById(R.id.iv_qt_option_chain_header_tips);
            ivTips.setOnClickListener(this::onUnusualTipsClick);
        }
        bindHeaderViews(layoutRoot, isLand);
        // The drawer search is added the first time the header is built in landscape; searchShown
        // stops it being replaced on later rebuilds.
        if (isLand && !searchShown) {
            showSearchFragment();
        }
    }

    private void showSearchFragment() {
        // The search result comes back through the listener instead of an activity result, so
        // landscape search switches stock in place.
        OptionChainSearchFragment search = new OptionChainSearchFragment();
        search.setResultListener(this::onSearchResult);
        replaceFragment(R.id.search, search);
        searchShown = true;
    }

    /**
     * Closes the drawer, then reloads the page for the chosen stock.
     */
    private void onSearchResult(Intent intent) {
        drawer.closeDrawers();
        handleIntent(intent);
    }

    private TextView stockNameView;
    private RiseFallTextView lastPriceView;
    private RiseFallTextView changeView;
    private RiseFallTextView changePercentView;

    /**
     * Called with layoutRoot, so lookups cover the whole screen; both header layouts must contain
     * stock_name, zxj, zd and zdf, which are used below with no null check.
     */
    private void bindHeaderViews(ViewGroup header, boolean isLand) {
        // Each rebind starts with the drawer locked closed.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ImageView backView = findViewById(R.id.back_finish);
        if (backView != null) {
            backView.setOnClickListener(this::onBackClick);
        }
        ImageView searchView = header.findViewById(R.id.search_iv);
        if (searchView != null) {
            searchView.setOnClickListener(searchClickListener);
            // Pages opened from the new detail screen hide the search icon.
            if (isNewDetail) {
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setVisibility(View.VISIBLE);
            }
        }

        // Strategy entry is hidden and direction, orientation, setting and trade-session entries
        // are wired only for the landscape header.
        if (isLand) {
            View strategyView = header.findViewById(R.id.layout_strategy_entry);
            if (strategyView != null) {
                strategyView.setVisibility(View.GONE);
            }

            OptionChainDropEntryView directionEntry = header.findViewById(R.id.layout_direction_entry);
            if (directionEntry != null) {
                directionEntry.setVisibility(View.VISIBLE);
                updateDirectionText(directionEntry);
                directionEntry.setOnClickListener(view -> onDirectionClick(directionEntry, view));
            }

            View horizontal = header.findViewById(R.id.horizontal_to_land);
            if (horizontal != null) {
                horizontal.setOnClickListener(multiClickListener);
            }

            View setting = header.findViewById(R.id.iv_setting);
            if (setting != null) {
                setting.setOnClickListener(this::onSettingClick);
            }

            bindTradeSessionEntry(header);// 成交时段
        }

        stockNameView = header.findViewById(R.id.stock_name);
        lastPriceView = header.findViewById(R.id.zxj);
        changeView = header.findViewById(R.id.zd);
        changePercentView = header.findViewById(R.id.zdf);

        stockNameView.setText(stockName);
        stockNameView.setOnClickListener(stockNameClickListener);
        lastPriceView.setOnClickListener(stockNameClickListener);
        changeView.setOnClickListener(stockNameClickListener);
        changePercentView.setOnClickListener(stockNameClickListener);

        // A cached snapshot is bound again so a rebuilt header shows the last known name and
        // prices at once.
        if (snapshot != null) {
            bindSnapshot(snapshot);
        }

        // The portrait header gets the network notice banner in its container.
        if (!isLand) {
            ViewGroup networkNoticeLayout = findViewById(R.id.network_notice_container);
            AdBannerHelper.showBanner(this.getActivity(), networkNoticeLayout, 87);
        }

    }

    /**
     * Wires the landscape trade-session entry to the controller; nothing happens without a
     * controller or without the entry in the layout.
     */
    private void bindTradeSessionEntry(ViewGroup header) {
        PreMarketFilterController controller = filterController;
        if (controller == null) return;
        tradeSessionEntry = header.findViewById(R.id.layout_trade_session_entry);
        if (tradeSessionEntry == null) return;
        // The pre-market observer is added once per controller, guarded by tradeSessionBound.
        if (!tradeSessionBound) {
            controller.isPreMarketCheckedLiveData().observe(this, this::onPreMarketChanged);
            tradeSessionBound = true;
        }
        controller.getEntryVisibleLiveData().observe(this, this::onEntryVisibilityChanged);
        updateTradeSessionText(Boolean.TRUE.equals(controller.isPreMarketCheckedLiveData().getValue()));
        tradeSessionEntry.setOnClickListener(this::onTradeSessionClick);
    }

    @SensorsDataInstrumented
    private void onTradeSessionClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainActivity.class);
        showTradeSessionDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Caches the snapshot so bindHeaderViews can rebind it; needs the price views, so it must run
     * after the header is bound.
     */
    void bindSnapshot(SimpleSnapshotResp model) {
        this.snapshot = model;
        stockNameView.setText(model.getName());
        updatePriceViews(model.getLastPrice(), model.getHighAndLow(), model.getHighAndLowLimited());
    }

    /**
     * Empty values show as "--", change and percent are colour-coded by the sign of the change
     * text, and the parsed last price is passed to the tab fragment through setPreClosePrice.
     */
    private void updatePriceViews(String lastPrice, String highAndLow, String highAndLowLimited) {
        final String safeLastPrice = TextFormatUtils.fallbackIfEmpty(lastPrice, "--");
        final String safeHighAndLow = TextFormatUtils.signedOrFallback(highAndLow, "--");
        final String safeHighAndLowLimited = TextFormatUtils.signedPercentOrFallback(highAndLowLimited, "--");
        lastPriceView.setText(safeLastPrice);
        lastPriceView.setTextColorByRefer(safeHighAndLow);

        lastPriceValue = TextFormatUtils.parseDoubleOrZero(safeLastPrice);
        if (tabFragment != null) {
            tabFragment.setPreClosePrice(lastPriceValue);
        }

        changeView.setText(safeHighAndLow);
        changeView.setTextColorByRefer(safeHighAndLow);
        changePercentView.setText(safeHighAndLowLimited);
        changePercentView.setTextColorByRefer(safeHighAndLowLimited);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the portrait search screen with data switch the stock.
        if (requestCode == REQUEST_CODE && data != null) {
            //重新初始化
            handleIntent(data);
        }
    }


    /**
     * Returns the first tab page when the tab container is attached and the page listens for chain
     * changes; otherwise null.
     */
    private OptionChainChangeListener findChainFragment() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag("target_fragment");
        if (target instanceof OptionTabFragment) {
            Fragment fragment = ((OptionTabFragment) target).getFragment(0);
            if (fragment instanceof OptionChainChangeListener) {
                return (OptionChainChangeListener) fragment;
            }
        }
        return null;
    }

    /**
     * Same lookup as findChainFragment, for the page that redraws when the style changes.
     */
    private OptionChainLoadListener findStyleReceiver() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment target = fm.findFragmentByTag("target_fragment");
        if (target instanceof OptionTabFragment) {
            Fragment fragment = ((OptionTabFragment) target).getFragment(0);
            if (fragment instanceof OptionChainLoadListener) {
                return (OptionChainLoadListener) fragment;
            }
        }
        return null;
    }


    @Override
    public void onBackPressed() {
        // From the new detail screen, back returns LAND_BACK and the current view type instead of
        // the default back handling.
        if (isNewDetail) {
            setResult(LAND_BACK, getResultIntent());
            finish();
            return;
        }
        super.onBackPressed();
    }

    private Intent getResultIntent() {
        Intent intent = new Intent();
        intent.putExtra(LAND_VIEW_TYPE, tabToLandViewType());
        return intent;
    }

    /**
     * Maps the direction filter to the style id for the caller, e.g. put gives the fall style id,
     * and all gives the T style id whatever style was last chosen.
     */
    private int tabToLandViewType() {
        if (optionChain.directionFilter == OptionDirectionFilter.CALL) {
            return OptionStyle.OPTION_STYLE_RISE.getId();
        } else if (optionChain.directionFilter == OptionDirectionFilter.PUT) {
            return OptionStyle.OPTION_STYLE_FALL.getId();
        }
        return OptionStyle.OPTION_STYLE_T.getId();
    }

    @SensorsDataInstrumented
    private void onUnusualTipsClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainActivity.class);
        // The dialog is created once and shown again on later taps.
        if (unusualTipsDialog == null) {
            unusualTipsDialog = new UnusualTipsDialog();
        }
        unusualTipsDialog.show(getSupportFragmentManager(), "unusual_tips_dialog");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Extras from extraBundle are added after code, type and name, so matching keys in the bundle
     * replace those values.
     */
    public static Intent getIntent(Context context, String stockCode, int dataType, String stockName, Bundle extraBundle) {
        Intent intent = new Intent();
        intent.setClass(context, OptionChainActivity.class);
        intent.putExtra(STOCK_CODE, stockCode);
        intent.putExtra(DATA_TYPE, dataType);
        intent.putExtra(STOCK_NAME, stockName);
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        return intent;
    }

    /**
     * Same extras as getIntent but targets OptionChainLandActivity.
     */
    public static Intent getLandIntent(Context context, String stockCode, int dataType, String stockName, Bundle extraBundle) {
        Intent intent = new Intent();
        intent.setClass(context, OptionChainLandActivity.class);
        intent.putExtra(STOCK_CODE, stockCode);
        intent.putExtra(DATA_TYPE, dataType);
        intent.putExtra(STOCK_NAME, stockName);
        if (extraBundle != null) {
            intent.putExtras(extraBundle);
        }
        return intent;
    }


    public static void start(Context context, String stockCode, int dataType, String stockName) {
        start(context, stockCode, dataType, stockName, null);
    }

    public static void start(Context context, String stockCode, int dataType, String
            stockName, Bundle extraBundle) {
        context.startActivity(getIntent(context, stockCode, dataType, stockName, extraBundle));
    }

    /**
     * Passes the pre-close price so push updates can compute change before any snapshot reply
     * arrives.
     */
    public static void start(Context context, String stockCode, String preClosePrice, int dataType, String stockName) {
        Intent intent = new Intent();
        intent.setClass(context, OptionChainActivity.class);
        intent.putExtra(STOCK_CODE, stockCode);
        intent.putExtra(DATA_TYPE, dataType);
        intent.putExtra(STOCK_NAME, stockName);
        intent.putExtra(PRE_CLOSE_PRICE, preClosePrice);
        context.startActivity(intent);
    }

    @Override
    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the orientation from the current resources and rebuilds the header to match.
        int orientation = getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateHeaderLayout(isLandscape);
    }

    /**
     * Offers all, rise and fall with the current filter preselected; the chosen text goes through
     * applyDirectionSelection.
     */
    private void showDirectionDialog(OptionChainDropEntryView entry) {
        if (isFinishing()) return;
        final String allText = getString(R.string.option_chain_all);
        final String riseText = getString(R.string.option_chain_rise_2);
        final String fallText = getString(R.string.option_chain_fall_2);
        List<String> directions = new ArrayList<>(3);
        directions.add(allText);
        directions.add(riseText);
        directions.add(fallText);
        String selected = pickByFilter(optionChain.directionFilter, allText, riseText, fallText);
        OptionRowChoiceDialogFragment dialog = new OptionRowChoiceDialogFragment();
        dialog.setTitle(getString(R.string.title_direction))
                .setKeys(directions).setSelectedKey(selected);
        dialog.setSelectListener(value -> applyDirectionSelection(allText, riseText, fallText, entry, value));
        dialog.show(getSupportFragmentManager(), "option_chain_direction_land");
    }

    @Override
    public void onSnapshot(final StatisticsNotifyAltData data) {
        // Push data is handed to onSnapshotUpdate through HandlerUtil.post, which defers the view
        // update instead of running it inside the listener call.
        HandlerUtil.post(() -> onSnapshotUpdate(data));
    }

    public interface IntentCallback {
        void accept(Intent intent);
    }
}
