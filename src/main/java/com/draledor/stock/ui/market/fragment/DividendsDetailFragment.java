/*
 * Lists dividend records in a table, one row per FhpxBean with three text cells. newInstance
 * stores the stock code and data type in the arguments, and onCreate reads them back. A refresh or
 * a load-more re-fetches the whole list through FinancialDataFetcher with a requested size that
 * starts at 20 and grows by 20 on each load-more. A separate header view scrolls sideways in step
 * with the rows. Flags record whether the list is scrolling and whether the header moved in the
 * last 500 ms.
 */
package com.draledor.stock.ui.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewHolder;

import base.presenter.Presenter;

import com.hs.kmp.biz.quote.biz.financial.bean.FhpxBean;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.stock.ui.base.RecyclerFragment;

import java.util.List;

import kotlin.Pair;

import app.etf.FinancialDataFetcher;

import callback.ResultCallback;

/**
 * 分红派息详情，表格
 */
public class DividendsDetailFragment<P extends Presenter> extends RecyclerFragment<FhpxBean, P> {
    /**
     * Horizontal scroller inside the header; initScrollHelper links it to the rows' hsv_item
     * scrollers.
     */
    private ScrollItemView headerScrollView;
    private String stockCode;
    private int dataType;
    /**
     * True while the RecyclerView is not idle; set by the scroll listener added in initViews.
     */
    private boolean scrolling;
    /**
     * Set on each header scroll change and cleared by clearScrollChangeTask once 500 ms pass with
     * no further change.
     */
    private boolean scrollChangePending;
    private Runnable clearScrollChangeTask = new Runnable() {
        @Override
        public void run() {
            scrollChangePending = false;
        }
    };

    @Override
    protected boolean canAutoRefresh() {
        return true;
    }

    @Override
    public boolean isFirstPage() {
        return true;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.dividends_listed_header;
    }

    @Override
    protected int getPagingType() {
        return 1;
    }

    @Override
    protected int getLoadMode() {
        return 18;
    }

    @Override
    protected boolean shouldSiftEnd() {
        return true;
    }

    @Override
    protected void convertItem(ItemViewHolder h, FhpxBean itemData) {
        // Each cell goes through TextFormatUtils.orDoubleDash before it is shown.
        h.setText3(R.id.dividends_pxcqr, TextFormatUtils.orDoubleDash(itemData.getPxcqr()));
        h.setText3(R.id.dividends_pxrq, TextFormatUtils.orDoubleDash(itemData.getPxrq()));
        h.setText3(R.id.dividends_mgzgx, TextFormatUtils.orDoubleDash(itemData.getPxnr()));
    }

    /**
     * The argument keys must match the ones onCreate reads; the raw type is returned, so callers
     * get no generic presenter type.
     */
    public static DividendsDetailFragment newInstance(String code, int dataType) {
        DividendsDetailFragment detailFragment = new DividendsDetailFragment();
        Bundle args = new Bundle();
        args.putString("dividends_stock_code", code);
        args.putInt("dividends_dataType", dataType);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    protected void initViews(View layout) {
        super.initViews(layout);
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        // Only the scroll state matters here, so onScrolled is left empty.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Larger recycled pool for view type 257
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);

        // Inflated with the root only for layout params and not attached; inflateTopLayout adds it
        // above the list.
        View headerView = getLayoutInflater().inflate(R.layout.dividends_listed_header, (ViewGroup) layout, false);
        headerScrollView = headerView.findViewById(R.id.hsv_header);
        //设置 recycle view 与其他item的横向滚动同步
        initScrollHelper(R.id.hsv_item, headerScrollView);
        headerScrollView.addOnScrollChangeListener(this::onHeaderScrollChanged);

        inflateTopLayout(headerView);
    }

    /**
     * Marks the header as scrolling; the flag is cleared 500 ms after the last scroll change.
     */
    private void onHeaderScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Removing the pending task before posting it again debounces it: changes at 0 ms and 300
        // ms clear the flag at 800 ms, not at 500 ms.
        scrollChangePending = true;
        headerScrollView.removeCallbacks(clearScrollChangeTask);
        headerScrollView.postDelayed(clearScrollChangeTask, 500);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, stockCode stays null and dataType stays 0, and both are passed to the
        // fetch as they are.
        if (getArguments() != null) {
            stockCode = getArguments().getString("dividends_stock_code");
            dataType = getArguments().getInt("dividends_dataType");
        }
    }

    private void loadDividends() {
        // dataType is sent as its decimal string, so 2 becomes "2".
        FinancialDataFetcher.INSTANCE.fetchFhpx(stockCode, String.valueOf(dataType), new ResultCallback<List<FhpxBean>>() {
            @Override
            public void onResult(List<FhpxBean> result) {
                onDataLoaded(result);

                // A null result counts as 0 rows. More pages are reported only when a full page
                // came back: asking for 40 and getting 40 allows another load, but getting 35 ends
                // paging.
                int size = result != null ? result.size() : 0;
                if (adapter.getDataCount() > 0) {
                    loadMoreContainer.loadMoreFinish(false, size == pageSize);
                }
                // Resets the base class's counter after each full reload, because every fetch
                // replaces the whole list.
                loadedCount = 0;
            }
        }, new ResultCallback<Pair<String, String>>() {
            @Override
            public void onResult(Pair<String, String> result) {
                showError();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more asks again for everything with a larger size, so 20 becomes 40 and the list is
        // reloaded from the start.
        pageSize += 20;
        loadDividends();
    }

    @Override
    public void onRefresh() {
        // A refresh returns to the first 20 rows, whatever load-more had grown the size to.
        pageSize = 20;
        loadDividends();
    }
}
