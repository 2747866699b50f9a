/*
 * Base fragment for a stock list whose rows and header scroll sideways; subclasses supply the
 * columns, the sort handling and the data. getListMode picks one of four layouts and, through
 * isPtrEnabled and isLoadMoreEnabled, decides which of pull-to-refresh and load-more initViews
 * wires up. The adapter binds each row's stock info and calls bindTvItem for the remaining
 * columns, and tapping a row opens that stock's quote detail. pageSize starts at 20, grows with
 * each load-more request and goes back to 20 on a refresh or a sort change.
 */
package com.draledor.stock.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Objects;

import router.ProviderHub;

/**
 * 横向滑动的列表页面基类
 */
@Instrumented
public abstract class HorScrollBaseFragment<T extends StockBase> extends LazyTimerFragment {
    private RecyclerView recyclerView;
    private LoadMoreRecyclerContainer loadMoreContainer;
    private ScrollItemView scrollHeaderView;
    private LinearLayout titleContainer;
    protected HeaderFooterAdapter<T> adapter;
    /**
     * Set on each header scroll and cleared by resetScrollRunnable 500 ms after the last one.
     */
    private boolean recentlyScrolled;
    /**
     * True while the list is dragging or settling, false once it is idle.
     */
    private boolean scrolling;
    private Runnable resetScrollRunnable = new Runnable() {
        @Override
        public void run() {
            recentlyScrolled = false;
        }
    };

    private LoadingStatusView loadingStatusView;

    /**
     * Number of rows to request; updatePageSize grows it and a refresh or a sort tap sets it back
     * to 20.
     */
    protected int pageSize = 20;

    protected abstract void bindItemContainer(LinearLayout containerTv);

    protected abstract void bindHeaderContainer(LinearLayout containerTv);

    protected abstract void bindTvItem(ViewGroup containerTv, T data);

    protected abstract void onSortChanged(OrderIconTextView view, Boolean descending);


    /**
     * 复写此方法返回不同的整型常量来决定列表的加载模式
     */
    protected int getListMode() {
        // The default mode 0 gives the plain list with neither refresh nor load-more; getLayoutRes
        // maps modes 1 to 3.
        return 0;
    }

    /**
     * 获取当前页面存在的数据数量
     */
    protected int getDataCount() {
        // Relies on the adapter created in initRecyclerView, so it is valid only after
        // onCreateView.
        return adapter.getDataSize();
    }

    public boolean isLoadMoreEnabled() {
        int mode = getListMode();
        // Modes 1 and 3 are the load-more layouts in getLayoutRes.
        return mode == 1 || mode == 3;
    }

    @Override
    protected int getLayoutRes() {
        int layoutId;
        int mode = getListMode();
        switch (mode) {
            case 1:
                layoutId = R.layout.hor_scroll_recyclerview_with_loadmore;
                break;
            case 2:
                layoutId = R.layout.hor_scroll_recyclerview_with_ptr;
                break;
            case 3:
                layoutId = R.layout.hor_scroll_recyclerview_with_ptr_loadmore;
                break;
            case 0:
            default:
                layoutId = R.layout.hor_scroll_recyclerview;
                break;
        }
        return layoutId;
    }

    protected void updatePageSize() {
        // Asks for the next 20 rows on top of those already present: with 40 rows loaded, pageSize
        // becomes 60.
        pageSize = getDataCount() + 20;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutRes();

        View  rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = (View) inflater.inflate(layoutId, container, false);
        }else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // The views are wired before the root is returned, so the subclass binding methods run
        // during onCreateView.
        initViews(rootView);
        return rootView;
    }

    /**
     * Goes back to the first page of 20 rows.
     */
    protected void onRefresh() {
        //有分页的需求的子类在复写此方法的时候需要先执行super
        pageSize = 20;
    }

    private boolean isPtrEnabled() {
        int listMode = getListMode();
        return listMode == 2 || listMode == 3;
    }

    private void initViews(View view) {
        // Order matters: the list is created before load-more, which reads its layout manager, and
        // before the header, which is linked to it. The sort views need the title container that
        // initHeader finds.
        if (isPtrEnabled()) {
            initPtr(view);
        }
        initRecyclerView(view);
        if (isLoadMoreEnabled()) {
            initLoadMore(view);
        }
        initHeader(view);
        initSortViews();
    }

    private void initHeader(View view) {
        scrollHeaderView = view.findViewById(R.id.hsv_header);
        // Built with the list, the header scroll view and the row scroll view id; the instance is
        // not kept in a field.
        new ScrollItemGroup(recyclerView, scrollHeaderView, R.id.hsv_item);
        titleContainer = view.findViewById(R.id.container_tv);
        bindHeaderContainer(titleContainer);
        scrollHeaderView.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onHeaderScrolled(v, scrollX, scrollY, oldScrollX, oldScrollY));
        loadingStatusView = view.findViewById(R.id.loading_status);
        // The loading state shows as soon as the views are built.
        loadingStatusView.loading();
    }

    private void onHeaderScrolled(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        recentlyScrolled = true;
        // Removing the pending reset before posting it again means only the last scroll in a burst
        // counts: scrolls at 0 ms and 300 ms clear the flag at 800 ms.
        scrollHeaderView.removeCallbacks(resetScrollRunnable);
        scrollHeaderView.postDelayed(resetScrollRunnable, 500);
    }


    private void initLoadMore(View view) {
        loadMoreContainer = view.findViewById(R.id.load_more);
        // Passes the LinearLayoutManager set in initRecyclerView, which the container's bottom
        // check casts to.
        loadMoreContainer.setRecyclerLayoutManager(recyclerView.getLayoutManager());
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(container -> onLoadMore(container));
        // Starts with loading disabled and no further page, so the container requests nothing
        // until loadMoreFinish reports more.
        loadMoreContainer.loadMoreFinish(false, false);
    }

    private void onLoadMore(LoadMoreContainer container) {
        // Only widens pageSize for the next data request.
        updatePageSize();
    }

    private void initSortViews() {
        Runnable routeSelfIcons = this::resetSortIcons;
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView sortView = ((OrderIconTextView) child);
                // The index counts every child of the title container, not only the sort views.
                onSortViewBound(sortView, i);
                sortView.setOnClickListener(view -> onSortClicked(sortView, routeSelfIcons, view));
            }
        }

    }

    @SensorsDataInstrumented
    private void onSortClicked(OrderIconTextView sortView, Runnable routeSelfIcons, View view) {
        MethodInfo.onClickEventEnter(view, HorScrollBaseFragment.class);
        //点击重置pageSize大小
        pageSize = 20;
        // Read before routeSelfIcons clears the order type of every sort view, this one included,
        // so the subclass gets the value from before the reset.
        Boolean descending = sortView.isDescending();
        routeSelfIcons.run();
        onSortChanged(sortView, descending);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    protected void onSortViewBound(OrderIconTextView sortView, int index) {
    }

    private void initPtr(View view) {
        PtrClassicFrameLayout ptrFrame = view.findViewById(R.id.ptr_frame);
        // Horizontal swipes on the rows must not start a refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the list instead of the content view, so a refresh starts only when the
                // list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
                // Completed as soon as onRefresh returns, so the header closes without waiting for
                // any data.
                frame.refreshComplete();
            }
        });
    }


    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        adapter = new HeaderFooterAdapter<T>(activity, R.layout.item_hor_scrollview) {

            @Override
            protected void convert(ItemViewHolder viewHolder, T data) {
                // Runs for each bound row: this fills the fixed stock info column, and bindTvItem
                // fills the scrolling columns.
                StockBaseInfoView baseInfoView = viewHolder.findView(R.id.stock_base);
                baseInfoView.setStockBaseInfo(data.getStockName(), data.getStockCode(), data.getDataType(), data.getStockStatus());
                LinearLayout containerTv = viewHolder.findView(R.id.container_tv);

                bindTvItem(containerTv, data);
                View.OnClickListener itemClickListener = view -> onItemClick(data, view);
                viewHolder.getItemView().setOnClickListener(itemClickListener);
                // The horizontal scroll view gets the same listener, so a tap on the scrolling
                // part of a row also opens the detail page.
                viewHolder.setOnClickListener2(R.id.hsv_item, itemClickListener);
            }

            @Override
            protected void onCreateItemView(View itemView, int viewType) {
                // Runs once for each created row view, so bindItemContainer can build the column
                // views before any data is bound.
                LinearLayout containerTv = itemView.findViewById(R.id.container_tv);
                bindItemContainer(containerTv);
            }


            @SensorsDataInstrumented
            private void onItemClick(T data, View view) {
                MethodInfo.onClickEventEnter(view, HorScrollBaseFragment.class);
                StockBaseInfo base = new StockBaseInfo();
                // Only the code, name and data type are passed to the detail page.
                base.stockCode = TextFormatUtils.orDoubleDash(data.getStockCode());
                base.stockName = TextFormatUtils.orDoubleDash(data.getStockName());
                base.dataType = data.getDataType();
                ProviderHub.openQuotesDetail(getActivity(), base);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        };
        recyclerView.setAdapter(adapter);
    }



    private void resetSortIcons() {
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView sortView = ((OrderIconTextView) child);
                // A null order type is set on every sort view, including the one just tapped.
                sortView.setOrderType(null);
            }
        }
    }
}
