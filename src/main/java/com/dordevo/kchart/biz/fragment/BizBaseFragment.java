/*
 * Abstract base for the chart fragments, holding the state they share: the stock being charted,
 * index and period selections, touch and tab state, chart data, a trade-list cache and
 * per-chart-type event maps. loadStockInfo fills in the stock fields from the fragment arguments
 * and then calls the onStockInfoReady hook. onViewCreated runs initSelfView to look up the common
 * views. Each time the page becomes visible, the saved chart settings are reapplied. Subclasses
 * provide setupChart and extend the hooks for their own views.
 */
package com.dordevo.kchart.biz.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dordevo.kchart.biz.view.CommonMultiStockView;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.chart.R;
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.EventListBean;
import com.draledor.stock.ui.market.chart.util.KChartSettingsLoader;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.tab.CustomItemView;
import com.draledor.stock.ui.widget.tab.CustomTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BizBaseFragment extends LazyFragment {

    // ==================== UI 组件 ====================
    protected RelativeLayout container;
    /**
     * The chart fields below are filled in by subclasses; this class only declares them.
     */
    protected IndexContainer indexContainer;
    protected IndicatorPopup indicatorDialog;
    protected IndicatorPopup loadingDialog;
    protected ProgressBar loadingBar;

    public CustomItemView tabItem;
    protected CustomItemView secondTabItem;
    protected CustomTabLayout tabLayout;

    // ==================== 手势相关 ====================
    public BaseGestureLayout gestureLayout;
    protected TouchEvent touchEvent;

    /**
     * Two chart servers are kept side by side; this class reads neither of them.
     */
    protected AbstractChartServer dataSource;
    protected AbstractChartServer rawDataSource;

    public CommonMultiStockView multiStockView;

    // ==================== Fragment 状态 ====================
    protected Bundle arguments;
    protected StockBaseInfo stockInfo;
    /**
     * These default to empty strings and 0 until loadStockInfo copies them from the arguments.
     */
    protected String stockCode = "";
    protected String stockName = "";
    protected int dataType = 0;

    protected int indexType = 0;
    protected int subIndexType = 0;
    protected int mainIndexType = 0;
    protected int periodType;

    /**
     * -1 marks that no position, index or touch has been chosen yet.
     */
    protected int selectedPosition = -1;
    protected int selectedTab  = 1;
    protected int lastSelectedIndex = -1;
    protected int lastTouchIndex    = -1;


    public int visibleCount = 5;
    public int spacing = 2;

    public TechnicalIndexEntity timeData;
    public MinsChartData chartData;
    public IndexCandleEntity indexData;

    // ==================== 缓存 ====================
    protected final Map<Integer, HashMap<String, ArrayList<TradeListBean>>> tradeListCache = new HashMap<>();
    /**
     * A counter of outstanding loads, starting at 0. Subclasses update it.
     */
    protected int pendingLoadCount = 0;
    /** The selected period tab; chart answers tagged with another period are ignored. */
    protected int chartType = 0;
    /** A further page of chart data is being loaded. */
    protected boolean loadingFlag = false;
    /** The first tab's session list is offered (trading session open, or the minute tab shown). */
    protected boolean readyFlag = false;
    /** The page's arguments, read when the page's views are made. */
    protected Bundle bundle;
    /** Company events bound to the chart's time points, one map per chart type. */
    protected LinkedHashMap<String, ArrayList<EventListBean>> minEventMap, preEventMap, mins5EventMap, minuteEventMap, klineEventMap;

    /**
     * The five setters only replace the reference, so the caller keeps ownership of the map it
     * passes in.
     */
    protected void setMinEventMap(LinkedHashMap<String, ArrayList<EventListBean>> map) {
        minEventMap = map;
    }

    protected void setPreEventMap(LinkedHashMap<String, ArrayList<EventListBean>> map) {
        preEventMap = map;
    }

    protected void setMins5EventMap(LinkedHashMap<String, ArrayList<EventListBean>> map) {
        mins5EventMap = map;
    }

    protected void setMinuteEventMap(LinkedHashMap<String, ArrayList<EventListBean>> map) {
        minuteEventMap = map;
    }

    protected void setKlineEventMap(LinkedHashMap<String, ArrayList<EventListBean>> map) {
        klineEventMap = map;
    }

    /**
     * The chart settings are reapplied on every visibility change, not only the first, so changes
     * made while the page was hidden still take effect.
     */
    @Override
    protected void notifyVisible(boolean firstVisible) {
        super.notifyVisible(firstVisible);
        KChartSettingsLoader.getInstance().applyChartSettings();
    }

    /**
     * Requires arguments carrying a "stock_base_info" parcelable. Missing arguments or a missing
     * entry throw NullPointerException before the hook runs. The hook is called last, so
     * subclasses see all three stock fields already set.
     */
    protected void loadStockInfo() {
        arguments = getArguments();
        stockInfo =  arguments.getParcelable("stock_base_info");
        stockCode = stockInfo.stockCode;
        dataType = stockInfo.dataType;
        stockName = stockInfo.stockName;
        onStockInfoReady();
    }

    /**
     * Empty hook; subclasses override it to start loading once the stock fields are known.
     */
    protected void onStockInfoReady() {}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSelfView(view);
    }

    /** Looks up the chart views of kchart_biz_fragment_common; each subclass adds its own. */
    protected void initSelfView(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        multiStockView = view.findViewById(R.id.multi_stock_view);
        loadingBar = view.findViewById(R.id.loading_bar);
    }

    /** Shows or hides the loading bar (View.VISIBLE, View.INVISIBLE, View.GONE). */
    protected void applyVisibility(int visibility) {
        if (loadingBar != null) {
            loadingBar.setVisibility(visibility);
        }
    }

    /** Opened from the landscape chart page, read from the arguments as the stock page's chart does. */
    protected boolean isSameAsAfter() {
        // The arguments field is only set by loadStockInfo, so this returns false until that has
        // run.
        return arguments != null && arguments.getBoolean("isFromLandActivity", false);
    }

// 抽象方法
    protected abstract void setupChart();


}
