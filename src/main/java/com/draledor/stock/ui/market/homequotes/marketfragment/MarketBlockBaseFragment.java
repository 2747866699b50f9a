/*
 * Base for the market block grids: it inflates one layout, sets up a three-column grid with the
 * subclass's adapter, then lets the subclass build its header. Loading is left to loadData, which
 * runs on first visibility, on each timer tick and on pull-to-refresh. Paging fields default to
 * page 0 of three items in "DESC" order, which is one full grid row.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.stock.ui.base.LazyTimerFragment;

import adapter.HeaderFooterAdapter;
import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

@Instrumented
public abstract class MarketBlockBaseFragment<T> extends LazyTimerFragment implements PtrRefresh {
    protected int pageIndex = 0;
    protected int pageSize = 3;
    protected String sortOrder = "DESC";
    protected int stockType;

    //etf默认是关闭自动刷新
    protected boolean refreshEnabled = true;

    protected RecyclerView recyclerView;
    /**
     * Null until onCreateView has run; subclasses' load callbacks call setData on it.
     */
    public HeaderFooterAdapter<T> recyclerAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_market_block;
    }

    protected abstract void loadData();

    protected abstract HeaderFooterAdapter<T> getRecyclerAdapter();

    protected abstract void initHeaderView(View view);

    protected int getStockType() {
        return stockType;
    }

    protected int getSpanCount() {
        return 3;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), getSpanCount());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutRes = getLayoutRes();
        View root;
        if (!Objects.nonNull(inflater)) {
            root = inflater.inflate(layoutRes, container, false);
        } else {
            root = XMLParseInstrumentation.inflate(inflater, layoutRes, container, false);
        }
        // Adapter and header are built during onCreateView, so subclass fields they read must be
        // set earlier, as the subclasses do in onAttach.
        initRecyclerView(root);
        return root;
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.block_recyclerview);
        // The pool may hold up to 20 recycled views of view type 257.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(getLayoutManager());
        // With no item animator, each setData on a tick swaps rows without change animations.
        recyclerView.setItemAnimator(null);
        // The adapter is created before initHeaderView, so the header is set up last.
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        initHeaderView(view);
    }


    @Override
    protected void onFirstVisible() {
        loadData();
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    @Override
    public void onTimingTick() {
        //港股关闭了刷新且非实时行情时，不刷新
        if (!refreshEnabled && StockCodeUtils.isHkMarket(stockType) && QuotesConfig.instance.isNoRealtime()) {
            return;
        }
        loadData();
    }

    @Override
    public void onPtrRefresh() {
        loadData();
    }
}
