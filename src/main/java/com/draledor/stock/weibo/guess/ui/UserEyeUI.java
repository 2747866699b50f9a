/*
 * Activity showing the user's own guess records, with this-week and last-week rank and win-rate
 * headers, paged loading and per-row mini charts. onCreate binds the views and calls onRefresh,
 * whose GuessRecordCallback fills guessRecords and statisticsList and builds the adapter.
 * onLoadMore advances the offset, and LoadMoreRecordCallback appends to the same lists. Chart data
 * is fetched lazily: getKLine requests each visible unloaded row, and KLineCallback stores the
 * prices and posts message 272 to uiHandler, which redraws that row only if it is still visible
 * and the list is idle. The callbacks read and write this activity's package-visible fields
 * directly.
 */
package com.draledor.stock.weibo.guess.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.community.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.EdgePaddingDecoration;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.widget.recyclerview.OnLoadMoreListener;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiProvider;
import api.ApiServices;
import app.guess.GuessRecordAdapter;
import router.ProviderHub;

public class UserEyeUI extends BaseActivity implements OnLoadMoreListener {
    /**
     * Always null, and passed as the token argument to both record queries.
     */
    private final String emptyToken = null;
    /**
     * Serves both as the page size sent to the server and as the step by which the offset grows.
     */
    final int pageSize = 10;
    /**
     * An item offset, not a page number: 0 for the first page, then 10, 20 and so on.
     */
    private int pageIndex = 0;
    /**
     * Shared with the adapter and the callbacks. Row positions are indexes into this list, and
     * KLineCallback writes loaded prices back into its records.
     */
    final List<StockGuessRecordDataBean.StockGuessRecordBean> guessRecords = new ArrayList<>();
    final List<StockGuessRecordDataBean.CountBean> statisticsList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    LoadMoreRecyclerContainer loadMoreContainer;
    RecyclerView recordRecycler;
    GuessRecordAdapter recordAdapter;

    private HsTitleBar titleBar;
    private TextView historyRecord;
    CustomTextView guessCount;
    LinearLayout thisWeekContainer, lastWeekContainer;
    CustomTextView lastWeekRank;
    TextView lastWeekWinRate;
    LinearLayout noDataRoot;
    private ImageView noDataIcon;
    private TextView noDataTip;
    CustomTextView thisWeekRank;
    TextView thisWeekWinRate;
    ImageView lastWeekRankShare;
    /**
     * Last visible range seen in onScrolled, read when scrolling goes idle and by uiHandler. Both
     * stay 0 until the list has scrolled.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    private AppBarLayout appBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye);
        guessCount = findViewById(R.ViewIds.guessCount);
        titleBar = findViewById(R.ViewIds.hs_title_bar);
        titleBar.addIconForRight(R.drawable.icon_badege, v -> onBadgeClick(v));
        lastWeekRankShare = findViewById(R.ViewIds.lastWeekRankShare);
        appBar = findViewById(R.ViewIds.appBar);
        thisWeekContainer = findViewById(R.ViewIds.thisWeekContainer);
        lastWeekContainer = findViewById(R.ViewIds.lastWeekContainer);
        noDataRoot = findViewById(R.ViewIds.no_data_root);
        noDataIcon = findViewById(R.ViewIds.no_data_icon);
        noDataTip = findViewById(R.ViewIds.no_data_tip);

        thisWeekRank = findViewById(R.ViewIds.thisWeekRank);
        thisWeekWinRate = findViewById(R.ViewIds.thisWeekWinRate);
        lastWeekRank = findViewById(R.ViewIds.lastWeekRank);
        lastWeekWinRate = findViewById(R.ViewIds.lastWeekWinRate);
        historyRecord = findViewById(R.ViewIds.historyRecord);
        loadMoreContainer = findViewById(R.ViewIds.load_more);
        recordRecycler = findViewById(R.ViewIds.recordRecycle);
        // The same layout manager is given to the load-more container, so it and the visible-range
        // lookups see the same positions.
        layoutManager = new LinearLayoutManager(getContext());
        recordRecycler.setLayoutManager(layoutManager);
        EdgePaddingDecoration decoration = new EdgePaddingDecoration(0, UiUtil.dipToPxInt(10), 0, 0, false);
        recordRecycler.addItemDecoration(decoration);
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.useDefaultFooter();
        // Load-more requests from the container are routed to onLoadMore.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                UserEyeUI.this.onLoadMore();
            }
        });
        loadMoreContainer.setSiftEndForCoordinator(true);
        // Opens the full history screen and logs the tap.
        historyRecord.setOnClickListener( v -> {
            MethodInfo.onClickEventEnter(v, UserEyeUI.class);
            Intent intent = new Intent(getActivity(), GuessRecordUI.class);
            getContext().startActivity(intent);
            EventTracker2.logPair("guessud_mypage_history", "我的猜涨跌查看更多点击（历史记录入口）");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        recordRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Charts are requested only when scrolling stops, using the range from the last
                // onScrolled, so flinging past rows sends no requests.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        getKLine(firstVisiblePos, lastVisiblePos);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            }
        });
        // The first page is requested as soon as the views are bound.
        onRefresh();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides the list and stops the app bar from being dragged, so the header stays in place over
     * the empty view. When requestSuccess is true it shows the empty-data text and icon; when
     * false, the network-error ones.
     */
    void showEmptyView(boolean requestSuccess) {
        loadMoreContainer.setVisibility(View.GONE);
        // The cast assumes the app bar's layout params are CoordinatorLayout params, and the
        // behavior may still be null.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
        noDataRoot.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        noDataRoot.setVisibility(View.VISIBLE);

        if (requestSuccess) {
            noDataTip.setText(R.string.guess_rank_record_empty);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_empty_data));
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_net_err));
        }
    }

    @Override
    public void onLoadMore() {
        // The offset grows before the request, so the first load-more asks for offset "10".
        pageIndex += pageSize;
        String userId;
        // Without a forum user, the query is sent with an empty user id.
        if (AppSession.forumUser == null) {
            userId = "";
        } else {
            userId = AppSession.forumUser.memberId + "";
        }
        ApiServices.getSocialApi().queryStockGuessRecord(pageIndex + "", pageSize, emptyToken, userId)
                .subscribe(new LoadMoreRecordCallback(this));
    }

    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    protected String getPageTitle() {
        return "我的猜涨跌";
    }

    @SensorsDataInstrumented
    private void onBadgeClick(View v) {
        MethodInfo.onClickEventEnter(v, UserEyeUI.class);
        EventTracker2.logPair("guessud_mypage_honorbadge", "我的猜涨跌徽章点击");
        // Needs both a configured badge URL and a signed-in forum user, and appends the user's id
        // to that URL.
        if (AppConfigBean.getH5Url().snsMemberBadgeV3 != null && AppSession.forumUser != null) {
            ProviderHub.openLiveUrl(getActivity(), AppConfigBean.getH5Url().snsMemberBadgeV3 + AppSession.forumUser.id);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * True only when the list is neither scrolling nor computing a layout, the state in which this
     * class notifies the adapter.
     */
    private boolean isListIdle() {
        return recordRecycler.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recordRecycler.isComputingLayout();
    }

    // Refreshes a record row once its chart data has arrived, if it is still on screen.
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            // msg.obj holds the row index put there by KLineCallback.
            int index = (int) msg.obj;
            // Rows that have scrolled off screen are skipped, as are rows whose data arrives
            // mid-scroll; only a visible row in an idle list is redrawn.
            if (index >= firstVisiblePos && index <= lastVisiblePos) {
                if (isListIdle()) {
                    recordAdapter.notifyItemChanged(index);
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public void onRefresh() {
        // Resets the offset, so a following load-more starts at 10 again.
        pageIndex = 0;
        ApiServices.getSocialApi().queryMyStockGuessRecord(pageIndex + "", pageSize, emptyToken)
                .subscribe(new GuessRecordCallback(this));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserEyeUI.class);
        context.startActivity(intent);
    }

    /**
     * Reads the visible range from the layout manager directly, since firstVisiblePos and
     * lastVisiblePos are set only once the list has scrolled.
     */
    public void getFristKLine() {
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        getKLine(firstVisibleItemPosition, lastVisibleItemPosition);
    }

    // Requests chart data for every record in the range that has not been loaded yet.
    public void getKLine(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // The range is clamped to the list. When nothing is visible, the layout manager reports -1
        // for both ends and the loop requests nothing.
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            if (i >= 0 && i < guessRecords.size()) {
                // Rows already marked loaded, whether they succeeded or failed, are skipped.
                if (!guessRecords.get(i).isLoad()) {
                    // Dashes are stripped from the trade date before it is sent.
                    queryMiniMinuteKline(guessRecords.get(i).getStockCode(), guessRecords.get(i).getDataType(),
                            guessRecords.get(i).getTradeDate().replaceAll("-", ""), i);
                }
            }
        }
    }

    public void queryMiniMinuteKline(String stockCode, int dataType, String tradeDate, int index) {
        // Each request gets its own callback bound to the row index, which is how the result finds
        // its record.
        KLineCallback kLineCallback = new KLineCallback(this, index);
        ApiProvider.getStockQuoteApi().queryMiniMinuteKline(stockCode, 13,
                1, tradeDate, 0,
                1, dataType).observe(kLineCallback);
    }
}
