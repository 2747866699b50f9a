/*
 * Base activity for market list screens. It inflates a shared layout, looks up the title bar,
 * headers, RecyclerView, pull-to-refresh frame and load-more container, and routes refresh,
 * load-more and reorder actions to a MarketListPresenter set by a subclass through setPresenter. A
 * periodic task calls the presenter's autoRefresh while the activity is resumed: it starts in
 * onResume and stops in onPause, and both steps are skipped while no presenter is set. The
 * forwarding methods read the presenter directly, so it must be set before any of them runs.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.utils.PeriodicTask;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.concurrent.TimeUnit;

public class MarketListBaseActivity extends BaseActivity {
    /**
     * Three seconds, that is 3000 ms. Subclasses can override getTimerInterval to use another
     * value.
     */
    private final static long timerIntervalMillis = TimeUnit.SECONDS.toMillis(3);
    private MarketListPresenter presenter;

    protected PtrClassicFrameLayout mPtrFrame;
    protected LoadMoreRecyclerContainer mLoadMoreLayout;

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    protected HsTitleBar hsTitleBar;
    protected LinearLayout header_message;
    protected LinearLayout list_header;
    //定时器,每次运行就会执行一次autoRefresh()方法
    protected PeriodicTask timer = new PeriodicTask(getTimerInterval()) {
        @Override
        public void execute() {
            autoRefresh();
        }
    };

    private void initView() {
        header_message = (LinearLayout) findViewById(R.id.header_message);
        list_header = (LinearLayout) findViewById(R.id.list_header);
        hsTitleBar = (HsTitleBar) findViewById(R.id.hs_title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        // The RecyclerView is the frame's content view, so a pull-down starts only when the list
        // is scrolled to its top.
        checkAndInitPtrFrame(mPtrFrame, recyclerView);
        // The load-more container is only looked up here. Its footer and handler are set only if a
        // subclass calls checkAndInitLoadMoreView.
        mLoadMoreLayout = (LoadMoreRecyclerContainer) findViewById(R.id.ptr_loadMore);
    }

    protected void autoRefresh() {
        presenter.autoRefresh();
    }

    /**
     * Binds the container to the list's layout manager, adds the default footer, and makes
     * reaching the end call getMoreData, which asks the presenter for the next page.
     */
    protected void checkAndInitLoadMoreView(RecyclerView.LayoutManager layoutManager,
                                            LoadMoreRecyclerContainer loadMoreLayout) {
        loadMoreLayout.setRecyclerLayoutManager(layoutManager);
        loadMoreLayout.useDefaultFooter();
        loadMoreLayout.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getMoreData();
            }
        });
    }


    protected void checkAndInitPtrFrame(final PtrClassicFrameLayout ptrFrame, final View contentView) {
        // Ties the frame's last-update time to this activity. Horizontal drags no longer count as
        // a pull.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Asks the presenter for data, then closes the refresh header straight away.
                getRefresh();
                ptrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView, header);
            }
        });
    }

    protected void getData() {
        presenter.getDataList();
    }

    protected void getMoreData() {
        presenter.loadMore();
    }

    protected String getOrderBy() {
        return presenter.getOrderBy();
    }

    protected void reOrderList() {
        presenter.reOrderList();
    }

    /**
     * Pull-to-refresh and getData both end up in the presenter's getDataList.
     */
    protected void getRefresh() {
        presenter.getDataList();
    }

    protected long getTimerInterval() {
        return timerIntervalMillis;
    }

    /**
     * Overload that reorders by a named field, while the no-argument reOrderList calls the
     * presenter's reOrderList.
     */
    protected void reOrderList(String orderBy) {
        presenter.reOrderByField(orderBy);
    }

    protected void setPresenter(MarketListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because every findViewById there reads
        // this layout.
        setContentView(R.layout.activity_list_reload_with_loadmore);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            // Stops the timer only if it is still running.
            if (!timer.isStopped()) {
                timer.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Started on every resume, so auto-refresh runs only while the screen is in the
            // foreground.
            timer.start();
        }
    }
}
