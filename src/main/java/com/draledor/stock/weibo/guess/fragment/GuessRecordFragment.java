/*
 * Shows a paged list of stock guess records for the week passed in the "weekNo" argument, with a
 * count and a win-rate header above it. onRefresh and onLoadMore request pages from the social
 * API. RefreshCallback2 replaces, and LoadMoreCallback2 appends to, guessList and statisticsList,
 * which are the same list objects the adapter reads. Each row's line data is fetched lazily: when
 * scrolling stops, or once a refreshed list is laid out, visible rows not yet flagged as loaded go
 * through loadGuessLine. Its LineCallback stores the line and posts a message to handler, which
 * redraws that row only if it is still visible and the list is idle.
 */
package com.draledor.stock.weibo.guess.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.EdgePaddingDecoration;
import com.draledor.controls.text.CustomTextView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.widget.recyclerview.OnLoadMoreListener;
import com.draledor.stock.ui.widget.recyclerview.OnRefreshListener;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;

import java.util.ArrayList;
import java.util.List;

import app.guess.GuessRecordAdapter;
import api.ApiServices;
import app.api2.ApiProvider;

@Instrumented
public class GuessRecordFragment extends LazyFragment implements OnRefreshListener, OnLoadMoreListener {


    /**
     * Read from the arguments in onCreateView and sent as a string with every page request; getInt
     * yields 0 if the bundle lacks the key.
     */
    private int weekNo = 0;
    RecyclerView recyclerView;
    GuessRecordAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Rows requested per page; the callbacks end paging when a reply holds fewer rows than this.
     */
    int pageSize = 10;
    /**
     * Start index of the next page request: onRefresh resets it to 0 and each onLoadMore adds 10
     * before sending, so successive load-more calls ask for offsets 10, 20 and 30.
     */
    private int pageOffset = 0;
    /**
     * Shared by reference with the adapter and the callbacks, which change it in place and then
     * notify the adapter; assigning a new list here would leave the adapter reading the old one.
     */
    List<StockGuessRecordDataBean.StockGuessRecordBean> guessList = new ArrayList<StockGuessRecordDataBean.StockGuessRecordBean>();
    List<StockGuessRecordDataBean.CountBean> statisticsList = new ArrayList<StockGuessRecordDataBean.CountBean>();
    LoadMoreRecyclerContainer loadMoreContainer;
    CustomTextView guessTimeText, winRateText;
    private LinearLayout noDataRoot;
    private ImageView noDataIcon;
    private TextView noDataTip;
    private CoordinatorLayout contentLayout;
    private AppBarLayout appBarLayout;
    /**
     * Updated on every scroll callback, and read both when scrolling stops and by handler to
     * decide whether a finished line still belongs to an on-screen row.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = XMLParseInstrumentation.inflate(inflater, R.layout.guess_record_fragment,null);
        // getArguments() must be non-null here, so the fragment has to be created with an argument
        // bundle.
        weekNo = getArguments().getInt("weekNo");
        contentLayout = view.findViewById(R.id.content);
        appBarLayout = view.findViewById(R.id.appBar);
        noDataRoot = view.findViewById(R.id.no_data_root);
        noDataIcon = view.findViewById(R.id.no_data_icon);
        noDataTip = view.findViewById(R.id.no_data_tip);
        guessTimeText = view.findViewById(R.id.guessTime);
        winRateText = view.findViewById(R.id.winRate);
        loadMoreContainer = view.findViewById(R.id.load_more);
        recyclerView = view.findViewById(R.id.recordRecycle);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new EdgePaddingDecoration(0, UiUtil.dipToPxInt(10), 0, 0, false));
        adapter = new GuessRecordAdapter(getContext(), guessList,statisticsList);
        adapter.setMode(1);
        recyclerView.setAdapter(adapter);
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                GuessRecordFragment.this.onLoadMore();
            }
        });
        loadMoreContainer.setSiftEndForCoordinator(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the list settles, lines are requested for the range last recorded by
                // onScrolled; while dragging or flinging, queued redraw messages are dropped so
                // rows are not rebound mid-scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadItemsInRange(firstVisiblePosition, lastVisiblePosition);
                }else {
                    handler.removeMessages(0x110);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // These return RecyclerView.NO_POSITION (-1) when nothing is shown, which
                // loadItemsInRange filters out.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

            }
        });
        return view;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The first page is requested the first time the fragment becomes visible, not in
        // onCreateView.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        pageOffset += 10;
        ApiServices.getSocialApi().queryMyStockGuessRecord("" + pageOffset, pageSize,"" + weekNo).subscribe(new LoadMoreCallback2(this));
    }

    @Override
    public void onRefresh() {
        pageOffset = 0;
        ApiServices.getSocialApi().queryMyStockGuessRecord("" + pageOffset, pageSize,"" + weekNo).subscribe(new RefreshCallback2(this));
    }

    /**
     * Reads the range from the layout manager instead of the cached fields, because right after a
     * refresh no scroll callback has fired yet.
     */
    public void loadVisibleItems() {
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();
        loadItemsInRange(first, last);

    }
    /**
     * Walks from start to end inclusive and skips -1, indexes past the list, and rows whose load
     * flag is already set. For example, with start 3 and end 6 on a list of 5 rows, only rows 3
     * and 4 are requested, and only if neither is loaded.
     */
    public void loadItemsInRange(int start, int end) {
        for (int i = start; i <= end; i++) {
            if (i >= 0 && i < guessList.size() && !guessList.get(i).isLoad()) {
                // Dashes are stripped from the trade date, so a value like YYYY-MM-DD is passed as
                // YYYYMMDD.
                loadGuessLine(guessList.get(i).getStockCode(), guessList.get(i).getDataType(),  guessList.get(i).getTradeDate().replaceAll("-",""),i);
            }
        }
    }

    /**
     * Each request gets its own LineCallback carrying the row index, so the reply is written to
     * the row at that index in guessList.
     */
    public void loadGuessLine(String stockCode, int dataType,String tradeDate,int position){
        LineCallback valueObserver = new LineCallback(this, position);
        ApiProvider.getStockQuoteApi().queryMiniMinuteKline(stockCode,13,1,
                tradeDate,0,1,dataType).observe(valueObserver);
    }

    /**
     * RecyclerView throws if an item change is notified while it computes a layout, so the redraw
     * waits for both idle scrolling and no layout pass.
     */
    private boolean isScrollIdle() {
        return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                !recyclerView.isComputingLayout();
    }

    /**
     * Hides the content, shows the no-data panel and makes the app bar refuse drags. true picks
     * the empty-record text and icon, and false picks the network-error ones.
     */
    void showEmptyView(boolean isEmpty) {
        noDataRoot.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        contentLayout.setVisibility(View.GONE);
        noDataRoot.setVisibility(View.VISIBLE);
        CoordinatorLayout.LayoutParams abLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) abLayoutParams.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        if (isEmpty) {
            noDataTip.setText(R.string.guess_rank_record_empty);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_empty_data));
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_net_err));
        }
    }


    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment; LineCallback sends it 0x110 messages whose obj is a row index.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            int position = (int) msg.obj;
            // A message for a row outside the last recorded range, or one that arrives while the
            // list is busy, is dropped without retry.
            if (position >= firstVisiblePosition && position <= lastVisiblePosition && isScrollIdle()) {
                adapter.notifyItemChanged(position);
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
}
