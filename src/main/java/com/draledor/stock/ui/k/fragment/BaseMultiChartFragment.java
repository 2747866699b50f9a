/*
 * Base for chart fragments that read a stock from their arguments and poll for data. startRefresh
 * clears the paused flag and posts refreshTask. refreshTask calls refreshData whenever isDataReady
 * holds and reposts itself every NetworkRefreshConfig.interval until stopRefresh or onDestroy
 * removes it. Subclasses supply readiness, refresh, draw server creation and indicator binding,
 * and switchPage runs those hooks in a fixed order.
 */
package com.draledor.stock.ui.k.fragment;

import android.os.Bundle;
import android.os.Handler;

import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;

import network.NetworkRefreshConfig;

public abstract class BaseMultiChartFragment extends LazyFragment {
    protected Bundle arguments;

    protected StockBaseInfo stockInfo;
    protected String stockCode = "";
    protected String stockName = "";
    protected int dataType = 0;
    public int adjustType = 1;
    protected int pageIndex = 0;
    protected boolean fromLandActivity = false;

    protected AbstractChartServer drawServer;

    /**
     * Starts true, so nothing refreshes until startRefresh runs; a run that finds it set returns
     * without reposting.
     */
    private boolean paused = true;
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (paused) {
                return;
            }
            if (isDataReady()) {
                refreshData();
            }
            // Reposts even when data is not ready yet, so the loop keeps waiting for it.
            handler.postDelayed(this, NetworkRefreshConfig.interval);
        }
    };

    private Handler handler = new Handler();

    @Override
    protected void onInvisible2() {
        stopRefresh();
        super.onInvisible2();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // startRefresh runs here for either value of visible.
        startRefresh();
    }

    /**
     * Needs an argument bundle holding a StockBaseInfo under stock_base_info; the interval is
     * updated before setupCharts, so the loop uses the new value.
     */
    protected void loadArguments() {
        arguments = getArguments();
        stockInfo = arguments.getParcelable("stock_base_info");
        stockCode = stockInfo.stockCode;
        dataType = stockInfo.dataType;
        stockName = stockInfo.stockName;
        fromLandActivity = arguments.getBoolean("isFromLandActivity", false);
        adjustType = StockTypeUtil.getIndexFlag(dataType);
        NetworkRefreshConfig.updateInterval(getActivity());
        
        setupCharts();
    }

    protected void setupCharts() {
    }

    public abstract boolean isDataReady();

    protected abstract void refreshData();

    /**
     * Clears drawServer before the subclass hooks run; the value getDrawServer returns is not kept
     * here.
     */
    public void switchPage(int index) {
        pageIndex = index;
        drawServer = null;
        createDrawServer();
        getDrawServer();
        bindIndicators();
        loadIndicators();
    }

    public abstract void createDrawServer();

    public abstract AbstractChartServer getDrawServer();

    protected abstract void bindIndicators();

    protected abstract void loadIndicators();

    protected void startRefresh() {
        paused = false;
        handler.postDelayed(refreshTask, NetworkRefreshConfig.interval);
    }

    public void stopRefresh() {
        paused = true;
        // removeCallbacks drops every pending post of refreshTask.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes all pending callbacks and messages on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
