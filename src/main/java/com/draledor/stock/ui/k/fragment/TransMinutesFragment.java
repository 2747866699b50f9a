/*
 * Draws an intraday minute chart with a volume sub-chart under it, a header that shows the quote
 * under the touch crosshair, and a right-hand panel of swappable child fragments. Subclasses
 * supply the data loading, the realtime refresh and the main draw server. onStockUpdated drives a
 * stock change: it clears old data, decides whether the stock really changed, loads data and
 * starts a poll that reposts itself on HandlerUtil every NetworkRefreshConfig.interval until
 * stopRefresh or a lifecycle hook pauses it. The position cost view model's cost price becomes the
 * draw server's title through a LiveData observer and EventBus hold events. EventBus registration
 * is paired between onAttach and onDetach.
 */
package com.draledor.stock.ui.k.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.chart5.ChartDimens;
import app.chart5.ChartSizes;

import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil;
import com.hs.kmp.biz.quote.biz.basic.StockBasicExtKt;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.util.FunctionPermissions;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.hs.quotes.common.util.KmpQuoteCalculate;
import com.dordevo.kchart.biz.server.MinIndexServer;
import com.dordevo.kchart.biz.server.PreMarketServer;
import com.dordevo.kchart.biz.util.CalculateUtil;
import com.dordevo.kchart.biz.view.CommonMultiStockView;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.ChartPositionCostVM;
import com.dordevo.quotes.ui.detail.k.server.DetailSessionMinServer;
import com.dordevo.quotes.ui.detail.k.server.MinuteChartServer;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringExtKt;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.FormatUtil;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.ui.market.QuoteBeanMapper;
import com.draledor.stock.ui.market.StockCalc;
import com.draledor.stock.ui.market.chart.util.KChartSettingsLoader;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.kChart.views.MultiStockView;

import chartentity.StockChartEntity;

import app.view.BasicDataEvent;

import handler.HandlerUtil;

import java.math.BigDecimal;

import kotlin.Unit;

import app.log.Logger;

import app.model.Marker;

import network.NetworkRefreshConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import quote.PageDelegate;
import quote.StockCallback;

/**
 * Subclasses fill in the four abstract hooks, and this base class handles lifecycle, polling,
 * touch, permission and right-panel handling around them.
 */
public abstract class TransMinutesFragment extends LazyFragment implements StockCallback {

    protected ProgressBar progressBar;
    public MultiStockView mainView;
    protected PreMarketServer kchartServer;

    /**
     * Replaced by each non-null stock's data type in onStockUpdated; when the stock becomes null
     * it keeps the last value, which is then passed to the cost view model.
     */
    private int dataType = 10000;

    protected StockBean stockBean;
    public BaseGestureLayout gestureLayout;
    protected MinuteChartServer detailServer;
    protected DetailSessionMinServer sessionMinServer;
    private View minsTopView;


    /**
     * 手指按下 地点数据
     */
    protected TouchEvent touchEvent;

    /**
     * Starts at -1, so the first onStockUpdated with any other position counts as a new stock.
     */
    protected int position = -1;


    protected IndexContainer indexContainer;
    protected FrameLayout rightLayout;
    private TextView priceView, dynamicValue1, dynamicValue2, dynamicValue3, dynamicValue4,
            dynamicTitle1, dynamicTitle2, dynamicTitle3, dynamicTitle4, changeView, changePercentView;
    private View minDynamicParent;
    /**
     * Recomputed on every onStockUpdated before loadData runs, so subclasses can read it while
     * loading.
     */
    protected boolean dataChanged;

    private ChartPositionCostVM positionCostVM;

    /**
     * The child fragment now in rightLayout; set only by switchFragment and used as the hide or
     * show target by hideRightPanel, onRefresh and onFailed.
     */
    private Fragment currentFragment;

    protected KlineRightBaseFragment klineRightFragment;
    protected PreRightFragment preRightFragment;

    /**
     * Starts true so the first startRefresh posts the poll; while false a chain is already
     * pending, which keeps repeated starts from stacking runnables.
     */
    private boolean updatesPaused = true;

    /**
     * Each run first checks the pause flag, so a run that still fires after stopRefresh ends the
     * chain; otherwise it reposts itself whether or not refreshRealtime was called.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPaused(TransMinutesFragment.this)) return;
            if (shouldBlockRefresh(TransMinutesFragment.this)) {
                refreshRealtime();
            }
            HandlerUtil.postDelayed(this, NetworkRefreshConfig.interval);
        }
    };
    private boolean touching;

    /**
     * Called by the polling runnable on each tick that passes shouldBlockRefresh.
     */
    protected abstract void refreshRealtime();

    /**
     * Called after each non-null stock update and when a clearing notice matches this data type.
     */
    protected abstract void loadData();

    /**
     * When true, hideRightPanel does nothing.
     */
    protected abstract boolean isEmpty();

    /**
     * Main chart server; updateCostPrice and onHoldChange check it for null, while onStockUpdated
     * calls it directly.
     */
    protected abstract AbstractChartServer getDrawServer();



    /**
     * Shared by the main and volume charts through touchEvent, so one crosshair drives the header
     * for both.
     */
    private TouchEvent.TouchListener touchListener = new TouchEvent.TouchListener<LastDayQuote>() {

        @Override
        public void onTouch(LastDayQuote touchData, int touchType, float x, float y, String text) {
            // Passes the touched point to the gesture layout so it can draw the crosshair at x and
            // y.
            gestureLayout.setTouchXY(touchData, x, y);

            // Shows the header only on the first touch; onTouchCrossCleared hides it again.
            if (!getMinsTopView(TransMinutesFragment.this).isShown()) {
                getMinsTopView(TransMinutesFragment.this).setVisibility(View.VISIBLE);
            }

            updateDynamicInfo(touchData);

            setTouching(TransMinutesFragment.this, true);
        }

        @Override
        public void onRelease(LastDayQuote touchData) {
            // A release with no data point leaves the decimal scale unchanged.
            if (touchData == null) return;
            // For crypto the price is first rounded to the stock's tick size, so the measured
            // decimal scale follows the tick and not the raw text.
            if (MarketTypeChecker.INSTANCE.isCrypto(dataType + "")) {
                String ctClose = CryptocurrencyUtil.INSTANCE.roundPriceToTickSize(touchData.text, stockBean.getWindCode());
                updatePriceScale(TransMinutesFragment.this, ctClose);
                return;
            }
            updatePriceScale(TransMinutesFragment.this, touchData.text);
        }
    };
    /**
     * Decimal places of the last released price; -1 until a price has parsed.
     */
    private int scale = -1;

    protected void onBeforeStockChange() {

    }


    /**
     * Must run after touchEvent is created in onCreateView, because the MinIndexServer is built
     * with that same touchEvent.
     */
    private void addVolumeChart() {

        CommonMultiStockView mStockView = new CommonMultiStockView(getActivity());
        mStockView.setTopInVisible();
        mStockView.getQuotaView().setStockChartEntity(createVolumeChartEntity());
        // Fixed 65dp height, full width.
        mStockView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(65)));

        AbstractChartServer<MinsChartData> INDEX = new MinIndexServer(touchEvent, false);
        INDEX.setExtraText("VOL");
        mStockView.init("VOL", 0);
        mStockView.getQuotaView().setBaseDrawServer(INDEX);
        indexContainer.addView(mStockView);
    }

    /**
     * 获取成本价赋值
     */
    private ChartPositionCostVM getPositionCostVM() {
        // Created lazily and scoped to this fragment, so onViewCreated, notifyVisible and
        // onHoldChange all get the same instance.
        if (positionCostVM == null) {
            this.positionCostVM = new ViewModelProvider(TransMinutesFragment.this).get(ChartPositionCostVM.class);
        }
        return this.positionCostVM;
    }

    /**
     * Does nothing unless the parent fragment implements PageDelegate.
     */
    protected void onInterceptRequested() {
        Fragment pageFragment = getParentFragment();
        if (pageFragment instanceof PageDelegate) {
            ((PageDelegate) pageFragment).interceptPanel();
        }
    }

    private void hideFragment(Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss lets the hide go through even after the host state has been
            // saved.
            getChildFragmentManager().beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 成交量图表默认值的一些属性
     */
    protected StockChartEntity createVolumeChartEntity() {
        StockChartEntity entity = new StockChartEntity();
        entity.marginTop = 0;
        entity.marginBottom = 0;
        entity.marginRight = 0;
        entity.marginLeft = 0;
        // 10dp top padding leaves room above the bars; all margins and side spaces are zero so it
        // lines up under the main chart.
        entity.topRectPaddingTop = UiUtil.dipToPxInt(10);
        entity.topRectPaddingBottom = 0;
        entity.leftSpace = 0;
        entity.rightSpace = 0;
        entity.drawTopBorder = true;
        entity.showGrid = true;
        entity.noRealtime = QuotesConfig.INSTANCE.isNoRealtime();
        return entity;
    }


    @Override
    public void onStockUpdated(@Nullable StockBean stockBean, int position) {
        // A different list position alone is enough to count as a new stock, even for the same
        // code.
        boolean newStock = this.position != position;
        this.position = position;
        onBeforeStockChange();
        // Old series are cleared before loading so the previous stock is never drawn against the
        // new one.
        getDrawServer().setData(null);
        indexContainer.clearData();
        // True if either bean is null, the wind codes differ, the data types differ, or the
        // position changed; the same code, type and position give false, so the title and right
        // panel are kept.
        dataChanged = stockBean == null || this.stockBean == null ||
                !TextUtils.equals(stockBean.getWindCode(), this.stockBean.getWindCode()) ||
                stockBean.getDataType() != this.stockBean.getDataType() || newStock;

        this.stockBean = stockBean;
        if (dataChanged) {
            // Clears the previous stock's cost-price title; onHoldChange sets it again later.
            getDrawServer().setTitle(null);
        }
        if (stockBean != null) {
            dataType = stockBean.getDataType();
            if (dataChanged) {
                hideRightPanel();
            }
            loadData();
            startRefresh();
        }

        // A null stock stops polling and clears the view model's stock, using the last known data
        // type.
        if (stockBean == null) {
            if (positionCostVM != null) {
                positionCostVM.setStock(null, dataType);
            }
            stopRefresh();

        } else {
            indexContainer.setViewType(0, dataType, stockBean.getWindCode());
            // Re-reads the cost price for the new stock without forcing a view model refresh.
            onHoldChange(null);
        }

    }

    public void resetRightPanel() {
        this.hideRightPanel();
    }

    private void hideRightPanel() {
        if (isEmpty()) {
            return;
        }
        hideFragment(currentFragment);
        rightLayout.setVisibility(View.GONE);
        indexContainer.clearDraw();
    }


    protected StockChartEntity getStockChartEntity_mins() {
        StockChartEntity entity = new StockChartEntity();
        entity.leftSpace = 0;
        entity.topRectPaddingTop = 0;
        entity.marginBottom = 0;
        entity.topRectPaddingBottom = 0;
        // Left margin equals the volume bar width, and the right margin uses the shared zero
        // offset.
        entity.marginLeft = ChartSizes.volumeBarWidth;
        entity.marginRight = ChartDimens.zeroOffset;
        entity.drawTopBorder = true;
        entity.noRealtime = QuotesConfig.INSTANCE.isNoRealtime();
        return entity;
    }


    static boolean isPaused(TransMinutesFragment transMinutesFragment) {
        return transMinutesFragment.updatesPaused;
    }

    /**
     * Returns true, which lets the poll call refreshRealtime, when realtime is available or when
     * isRetryableError is false for the data type; the call is skipped only when both noRealtime
     * and a retryable type hold.
     */
    static boolean shouldBlockRefresh(TransMinutesFragment transMinutesFragment) {
        return !QuotesConfig.INSTANCE.isNoRealtime() || !NetworkRefreshConfig.isRetryableError(transMinutesFragment.dataType);
    }

    /**
     * Subscribes to permission changes of every type; the lambda adapts the Java method to the
     * Kotlin callback.
     */
    private void registerPermissionMonitor() {
        // 모든 타입의 변경사항 감지, 권한 변경 통지 (일반 변경)
        PermissionsKt.monitorPermissions(this, FunctionPermissions.PermissionChangeForAnyType.getBitMask(),
                (it, flag) -> onPermissionChanged(it, flag));
    }

    /**
     * Only HK Lv2 changes reset the panel for HK data types, and only the listed US and Cboe
     * permissions reset it for US types; others are ignored. It returns null to satisfy the Kotlin
     * Unit return.
     */
    private Unit onPermissionChanged(PermissionType permissionType, Boolean enabled) {
        // 监听Lv2权限
        if (permissionType == PermissionType.CurrentHkLv2.INSTANCE || permissionType == PermissionType.AccountHkLv2.INSTANCE) {
            if (StockCodeUtils.isHkMarket(dataType)) {
                resetRightPanel();
            }
        }
        // 监听美股权限
        else if ((permissionType == PermissionType.CurrentUsAll.INSTANCE || permissionType == PermissionType.CurrentUsBasic.INSTANCE || permissionType == PermissionType.CurrentUsOption.INSTANCE || permissionType == PermissionType.CboeIndex.INSTANCE)) {
            if (StockCodeUtils.isUsMarket(dataType)) {
                resetRightPanel();
            }
        }
        return null;
    }

    /**
     * LiveData observer for the cost price; it sets the title and invalidates the quota view so
     * the new price is drawn.
     */
    private void updateCostPrice(String price) {
        if (getDrawServer() == null) return;
        getDrawServer().setTitle(price);
        mainView.getQuotaView().invalidate();
    }

    private static void updatePriceScale(TransMinutesFragment fragment, String priceStr) {
        fragment.applyDecimalScale(priceStr);
    }

    static View getMinsTopView(TransMinutesFragment fragment) {
        return fragment.minsTopView;
    }

    static void setTouching(TransMinutesFragment fragment, boolean touching) {
        fragment.touching = touching;
    }

    /**
     * Outside futures and crypto the stored scale on all three servers is reset to -1. Otherwise
     * the scale is the number of decimal digits: "12.350" gives 3 and "100" gives 0.
     */
    private void applyDecimalScale(String priceStr) {
        if (!FutureDataTypeUtil.isFutureDataType(dataType) &&
                !MarketTypeChecker.INSTANCE.isCrypto(TextFormatUtils.toStringOrEmpty(dataType))) {
            // 非期货、非加密货币时重置
            if (detailServer != null) detailServer.setTouchIndex(-1);
            if (kchartServer != null) kchartServer.setTouchIndex(-1);
            if (sessionMinServer != null) sessionMinServer.setTouchIndex(-1);
            return;
        }
        try {
            scale = new BigDecimal(priceStr).scale();
            // Each server is updated only when its stored value differs, so each present server
            // ends with the same scale.
            if (detailServer != null && scale != detailServer.getTouchIndex()) {
                detailServer.setTouchIndex(scale);
            }
            if (kchartServer != null && scale != kchartServer.getTouchIndex()) {
                kchartServer.setTouchIndex(scale);
            }
            if (sessionMinServer != null && scale != sessionMinServer.getTouchIndex()) {
                sessionMinServer.setTouchIndex(scale);
            }
        } catch (Exception e) {
            // 忽略异常
        }
    }

    private void startRefresh() {
        // The first tick runs one interval after the start, not at once.
        if (updatesPaused) {
            updatesPaused = false;
            HandlerUtil.postDelayed(refreshRunnable, NetworkRefreshConfig.interval);
        }
    }

    private void stopRefresh() {
        // The flag is set as well as the callbacks removed, so a run that still fires returns
        // without reposting.
        updatesPaused = true;
        HandlerUtil.getHandler().removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Tells the cost view model the chart is hidden before polling stops.
        if (null != positionCostVM) {
            positionCostVM.setVisible(false);
        }
        // 停止轮询
        stopRefresh();
    }

    @Override
    protected void notifyVisible(boolean visibleToUser) {
        super.notifyVisible(visibleToUser);
        // 开启轮询
        startRefresh();
        // Restarts polling and pushes the current stock to the cost view model.
        onHoldChange(null);

        // The view model is created only once the fragment is added.
        if (this.isAdded()) {
            getPositionCostVM().setVisible(true);
        }

        if (visibleToUser) {
            onFailed();
        }
    }

    @Override
    public void onRefresh() {
        // Returns at once if the fragment is not added.
        if (!this.isAdded()) {
            return;
        }

        // Passing false restarts polling and re-reads the cost price without going through
        // onFailed.
        notifyVisible(false);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.getFragments();
        // Shows the right panel again if an earlier onFailed hid it.
        if (currentFragment != null && currentFragment.isHidden()) {
            transaction.show(currentFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onFailed() {
        if (!this.isAdded()) {
            return;
        }

        // Stops polling and marks the cost view model hidden, then hides the right panel if it is
        // visible.
        onInvisible2();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.getFragments();
        if (currentFragment != null && currentFragment.isVisible()) {
            transaction.hide(currentFragment);
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here instead of in onCreateView keeps events arriving across view recreation
        // until onDetach.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Chart settings are applied before the views are configured, and again on each onResume.
        View view = inflater.inflate(R.layout.fragment_trans_minute, container, false);
        KChartSettingsLoader.getInstance().applyChartSettings();

        mainView = view.findViewById(R.id.main_view);
        mainView.setTopInVisible();
        mainView.setTag("MAIN");
        mainView.getQuotaView().setStockChartEntity(getStockChartEntity_mins());

        progressBar = view.findViewById(R.id.progressbar);
        gestureLayout = view.findViewById(R.id.gesture);
        gestureLayout.setTop_padding(false);
        indexContainer = view.findViewById(R.id.container);
        indexContainer.setViewType(0);
        rightLayout = view.findViewById(R.id.rightLayout);
        minsTopView = view.findViewById(R.id.minsTop);
        // The cached header views are nulled so updateDynamicInfo looks them up again inside the
        // newly inflated minsTop view.
        priceView = dynamicValue1 = dynamicValue2 = dynamicValue3 = dynamicValue4 = null;
        dynamicTitle1 = dynamicTitle2 = dynamicTitle3 = dynamicTitle4 = changeView = changePercentView = null;
        minDynamicParent = null;
        // Created before addVolumeChart, which hands it to the volume server.
        touchEvent = new TouchEvent(getActivity());
        touchEvent.setListener(touchListener);

        addVolumeChart();

        gestureLayout.setOnInterceptListener(new BaseGestureLayout.InterceptListener() {
            @Override
            public void onInterceptRequested() {
                TransMinutesFragment.this.onInterceptRequested();
            }
        });

        gestureLayout.setScrollListener(new BaseGestureLayout.ScrollListener() {

            @Override
            public void stopScroll() {

            }

            @Override
            public void onScrolled(float percent) {

            }

            // Ends the crosshair on the volume chart, clears the touching flag and hides the
            // header.
            @Override
            public void onTouchCrossCleared() {
                indexContainer.setTouchUp();
                TransMinutesFragment.setTouching(TransMinutesFragment.this, false);
                getMinsTopView(TransMinutesFragment.this).setVisibility(View.GONE);
            }
        });
        KChartSettingsLoader.getInstance().loadDisplayFlags();
        // Registered on every view creation, after all views are bound.
        registerPermissionMonitor();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Marks the cost view model hidden before the view goes.
        if (null != positionCostVM) {
            positionCostVM.setVisible(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoldChange(Marker listener) {
        if (!this.isAdded()) {
            return;
        }
        if (null != stockBean) {
            String windCode = stockBean.getWindCode();
            getPositionCostVM().setStock(windCode, dataType);
            if (listener != null) {
                getPositionCostVM().refresh();
            }
            if (getView() == null || getDrawServer() == null) return;
            // Uses the value the cost-price LiveData holds now; a later value reaches the title
            // through updateCostPrice.
            getDrawServer().setTitle(getPositionCostVM().getCostPrice().getValue());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
        // Reloads only when the clearing event type matches this fragment's data type; the log
        // line records the match for each event.
        boolean isCleared = QuoteBeanMapper.isCleared(event.getType(), dataType, "");
        boolean isUsOption = MarketTypeChecker.INSTANCE.isUsOption(dataType + "");
        Logger.debug("ClearingNotice", "[清盘通知] TransMinutesFragment | type=" + event.getType() + " | dataType=" + dataType + "(isOption=" + isUsOption + ") | matched=" + isCleared);
        if (isCleared) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KChartSettingsLoader.getInstance().applyChartSettings();

    }

    @Override
    public void onStop() {
        if (null != positionCostVM) {
            positionCostVM.setVisible(false);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view lifecycle so the observer goes away with the view, then the current
        // stock is pushed so a price can arrive.
        getPositionCostVM().getCostPrice().observe(getViewLifecycleOwner(), this::updateCostPrice);
        onHoldChange(null);
    }

    protected void switchFragment(Fragment to) {
        // Does nothing unless isLive is true.
        if (!isLive()) {
            return;
        }
        // The first panel is added without hiding anything; later switches hide the current
        // fragment, then add the target if it is new or show it if it is already added.
        if (currentFragment == null) {
            getChildFragmentManager().beginTransaction().add(R.id.rightLayout, to).commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).add(R.id.rightLayout, to).commitAllowingStateLoss();
                }
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).show(to).commitAllowingStateLoss();
                }
            }
        }

        // Runs the transaction at once so the target is attached before it becomes
        // currentFragment.
        getChildFragmentManager().executePendingTransactions();
        currentFragment = to;
    }

    protected void updateDynamicInfo(LastDayQuote minuteQuote) {
        // Each header view is looked up once and cached until onCreateView nulls it.
        if (priceView == null) {
            priceView = minsTopView.findViewById(R.id.priceTV);
        }

        if (minDynamicParent == null) {
            minDynamicParent = minsTopView.findViewById(R.id.min_dynamic_parent_1);
        }

        if (dynamicValue1 == null) {
            dynamicValue1 = minsTopView.findViewById(R.id.dynamic_value_1);
        }

        if (dynamicTitle1 == null) {
            dynamicTitle1 = minsTopView.findViewById(R.id.dynamic_tittle_1);
        }

        if (dynamicValue2 == null) {
            dynamicValue2 = minsTopView.findViewById(R.id.dynamic_value_2);
        }

        if (dynamicTitle2 == null) {
            dynamicTitle2 = minsTopView.findViewById(R.id.dynamic_tittle_2);
        }

        if (dynamicValue3 == null) {
            dynamicValue3 = minsTopView.findViewById(R.id.dynamic_value_3);
        }

        if (dynamicTitle3 == null) {
            dynamicTitle3 = minsTopView.findViewById(R.id.dynamic_tittle_3);
        }

        if (dynamicValue4 == null) {
            dynamicValue4 = minsTopView.findViewById(R.id.dynamic_value_4);
        }

        if (dynamicTitle4 == null) {
            dynamicTitle4 = minsTopView.findViewById(R.id.dynamic_tittle_4);
        }

        if (changeView == null) {
            changeView = minsTopView.findViewById(R.id.zd);
        }

        if (changePercentView == null) {
            changePercentView = minsTopView.findViewById(R.id.zdf);
        }

        // Price text is formatted for the data type and wind code.
        priceView.setText(StockBasicExtKt.priceShow(minuteQuote.text, dataType + "", stockBean.getWindCode()));

        CalculateUtil.Companion calculateUtil = CalculateUtil.Companion;
        // The average price is formatted from textValue, with text as the second input.
        String pjjg = calculateUtil.formatPrice(minuteQuote.textValue, minuteQuote.text, dataType, stockBean.getWindCode());
        // Change percent comes from numericValue and currentValue.
        String kHighAndLow = KmpQuoteCalculate.INSTANCE.kHighAndLowLimited(minuteQuote.numericValue + "", minuteQuote.currentValue + "");
        changePercentView.setText(kHighAndLow);
        // This difference of text and currentValue is used only to pick the change colours at the
        // end.
        String highAndLow = StockCalc.subtractDecimalRounded(minuteQuote.text, minuteQuote.currentValue + "", dataType, true);
        changeView.setText(StockBasicExtKt.highAndLowShow(minuteQuote.text, minuteQuote.currentValue + "", dataType + "", stockBean.getWindCode()));
        // Colour compares currentValue with numericValue; it is used for the price and the average
        // price.
        int color = ColorUtils2.getCompareColor(activity, minuteQuote.currentValue + "", minuteQuote.numericValue + "");
        // Visible by default; the first two branches hide it and use only slots 3 and 4.
        minDynamicParent.setVisibility(View.VISIBLE);
        // Data types 10001 and 30001 show turnover from secondValue in slot 3 and the average
        // price in slot 4.
        if (dataType == 10001 || dataType == 30001) {
            String value3 = NumberFormatter.formatByUnitOrDash(minuteQuote.getSecondValue() + "", "none", 2);
            dynamicTitle3.setText(ResourceUtils.getStringById(R.string.turnOver));
            dynamicValue3.setText(value3);

            dynamicTitle4.setText(ResourceUtils.getStringById(R.string.average_price));
            dynamicValue4.setText(pjjg);
            dynamicValue4.setTextColor(color);
            minDynamicParent.setVisibility(View.GONE);
        } else if (MarketTypeChecker.INSTANCE.isUsIndex(dataType + "")) {
            // US index types show volume formatted by data type in slot 3.
            double volume = minuteQuote.getValue();
            String value = NumberFormatter.formatByType(volume + "", dataType, 2);
            dynamicTitle3.setText(ResourceUtils.getStringById(R.string.volume));
            dynamicValue3.setText(value);

            dynamicTitle4.setText(ResourceUtils.getStringById(R.string.average_price));
            dynamicValue4.setText(pjjg);
            dynamicValue4.setTextColor(color);
            minDynamicParent.setVisibility(View.GONE);
        } else if (dataType == 30006 || dataType == 30007
                || dataType == 30000 || dataType == 30002) {

            // For these four types the volume is multiplied by 100 before formatting, so a value
            // of 25.0 is formatted as 2500.0.
            double volume = minuteQuote.getValue() * 100.0;
            String value = NumberFormatter.formatByType(volume + "", dataType, 2);
            dynamicTitle1.setText(ResourceUtils.getStringById(R.string.volume));
            dynamicValue1.setText(value);


            String zhuliwc = NumberFormatter.formatByUnitOrDash(minuteQuote.getSecondValue() + "", "none", 2);
            dynamicTitle2.setText(ResourceUtils.getStringById(R.string.turnOver));
            dynamicValue2.setText(zhuliwc);


            dynamicTitle3.setText(ResourceUtils.getStringById(R.string.average_price));
            dynamicValue3.setText(pjjg);
            dynamicValue3.setTextColor(color);
        } else {
            // Any other type formats volume with the wind code, and turnover from secondText, in
            // slots 1 to 3.
            String value = FormatUtil.formatVolume(StringExtKt.doubleToPlainString(minuteQuote.getValue()), dataType, 2, stockBean.getWindCode());
            dynamicTitle1.setText(ResourceUtils.getStringById(R.string.volume));
            dynamicValue1.setText(value);

            String value2 = FormatUtil.formatTurnOver(minuteQuote.getSecondText(), 2, dataType, stockBean.getWindCode());
            dynamicTitle2.setText(ResourceUtils.getStringById(R.string.turnOver));
            dynamicValue2.setText(value2);

            dynamicTitle3.setText(ResourceUtils.getStringById(R.string.average_price));
            dynamicValue3.setText(pjjg);
            dynamicValue3.setTextColor(color);

        }
        priceView.setTextColor(color);
        changeView.setTextColor(ColorUtils2.getTextColor(activity, highAndLow));
        changePercentView.setTextColor(ColorUtils2.getTextColor(activity, highAndLow));
    }
}
